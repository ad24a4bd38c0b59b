package unnamed;

import javax.swing.JPanel;

// Layout tag class: A panel switching between modes; a plain panel here.
public class ModePanel extends JPanel {
}
