/*
 * A connections-dialog row for a connection that starts the engine by a command: the constructor
 * fills the command field from the given connection, and getConnection builds a connection from
 * the current field texts.
 */
package unnamed;

import com.uppaal.engine.connection.CommandConnection;
import com.uppaal.engine.connection.Connection;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** Edits a connection that starts the engine through a command line. */
final class CommandConnectionPanel extends ConnectionPanel {
  private final JTextField commandField;

  CommandConnectionPanel(ConnectionsDialog dialog, CommandConnection connection) {
    super(dialog, "Command", connection.getName());
    this.commandField = new JTextField(connection.getCommand(), 30);
    this.fieldPanel.add(new JLabel("Command:"));
    this.fieldPanel.add(this.commandField);
  }

  @Override
  final Connection getConnection() {
    // Built anew on each call from the name and command texts as they are now, so later edits are
    // picked up and the connection passed in is not changed.
    return new CommandConnection(this.nameField.getText(), this.commandField.getText());
  }
}
