package unnamed;

import javax.swing.JTextField;

// Layout tag class: A text field of the layouts.
public class DomTextField extends JTextField {
}
