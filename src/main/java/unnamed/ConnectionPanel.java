package unnamed;

import com.uppaal.engine.connection.Connection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One row of the connections dialog: the kind, the name, the kind's own fields (added by the
 * subclass to fieldPanel) and a Remove button.
 */
abstract class ConnectionPanel extends JPanel {
  final JTextField nameField;
  final JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

  ConnectionPanel(ConnectionsDialog dialog, String kind, String name) {
    super(new BorderLayout());
    JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    namePanel.add(new JLabel(kind));
    this.nameField = new JTextField(name, 10);
    namePanel.add(this.nameField);
    this.add(namePanel, BorderLayout.WEST);
    this.add(this.fieldPanel, BorderLayout.CENTER);
    JButton removeButton = new JButton("Remove");
    // Like the other edits, a removal only reaches the preferences on Save.
    removeButton.addActionListener((event) -> {
      dialog.connectionPanels.remove(this);
      dialog.listPanel.remove(this);
      dialog.listPanel.revalidate();
      dialog.listPanel.repaint();
    });
    this.add(removeButton, BorderLayout.EAST);
  }

  /** A connection made from the fields as they are now. */
  abstract Connection getConnection();
}
