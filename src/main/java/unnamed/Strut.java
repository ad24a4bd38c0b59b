package unnamed;

import javax.swing.JComponent;

// Layout tag class: empty space whose size the layout sets.
public class Strut extends JComponent {
}
