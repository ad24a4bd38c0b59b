package unnamed;

import javax.swing.JPanel;

// Layout tag class: One page of a tabbed pane in the layouts.
public class Tab extends JPanel {
}
