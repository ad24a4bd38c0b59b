package unnamed;

import javax.swing.JComboBox;

// Layout tag class: A combo box of the layouts.
public class DomComboBox extends JComboBox {
}
