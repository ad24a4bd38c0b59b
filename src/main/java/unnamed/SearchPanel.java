package unnamed;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The search field above the template list. Enter lists the elements holding the text in the
 * view's content panel; Escape and leaving the field bring the template list back.
 */
public final class SearchPanel extends JPanel {
  final EditorTab view;

  SearchPanel(EditorTab view) {
    super(new BorderLayout());
    this.view = view;
    JTextField field = new JTextField();
    field.addActionListener(new SearchFieldActionListener(this, field));
    field.addKeyListener(new SearchFieldKeyListener(this, field));
    field.addFocusListener(new SearchFocusListener(this));
    add(new JLabel(ResourceBundle.getBundle("locale.Editor").getString("ed_search")), BorderLayout.WEST);
    add(field, BorderLayout.CENTER);
  }
}
