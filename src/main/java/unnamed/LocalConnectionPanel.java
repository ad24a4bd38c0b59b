package unnamed;

import com.uppaal.engine.connection.Connection;
import com.uppaal.engine.connection.LocalConnection;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** Edits a connection that starts the engine binary at a path on this machine. */
final class LocalConnectionPanel extends ConnectionPanel {
  final JTextField pathField;
  private final LocalConnection original;

  LocalConnectionPanel(ConnectionsDialog dialog, LocalConnection connection) {
    super(dialog, "Local", connection.getName());
    this.original = connection;
    this.pathField = new JTextField(connection.getServerBinary().getPath(), 30);
    this.fieldPanel.add(new JLabel("Executable:"));
    this.fieldPanel.add(this.pathField);
  }

  @Override
  final Connection getConnection() {
    String name = this.nameField.getText();
    File binary = new File(this.pathField.getText());
    // An unedited placeholder stays one, so Save keeps skipping it; once edited it is the user's.
    if (this.original instanceof PlaceholderConnection && name.equals(this.original.getName())
        && binary.equals(this.original.getServerBinary())) {
      return this.original;
    }
    return new LocalConnection(name, binary);
  }
}
