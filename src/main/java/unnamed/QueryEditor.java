package unnamed;

import javax.swing.JTextArea;

// Layout tag class: A text area for a query.
public class QueryEditor extends JTextArea {
}
