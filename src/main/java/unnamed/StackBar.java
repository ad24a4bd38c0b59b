package unnamed;

import javax.swing.JPanel;

// Layout tag class: A bar of stacked controls.
public class StackBar extends JPanel {
}
