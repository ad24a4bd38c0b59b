package unnamed;

import com.uppaal.engine.connection.Connection;
import com.uppaal.engine.connection.RemoteConnection;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/** Edits a connection to an engine server at a host and port. */
final class RemoteConnectionPanel extends ConnectionPanel {
  private final JTextField hostField;
  // A spinner bounded to the port range, so Save never meets a port it cannot store.
  private final JSpinner portSpinner;

  RemoteConnectionPanel(ConnectionsDialog dialog, RemoteConnection connection) {
    super(dialog, "Remote", connection.getName());
    this.hostField = new JTextField(connection.getServerHost(), 20);
    this.portSpinner = new JSpinner(new SpinnerNumberModel(connection.getServerPort(), 1, 65535, 1));
    this.fieldPanel.add(new JLabel("Host:"));
    this.fieldPanel.add(this.hostField);
    this.fieldPanel.add(new JLabel("Port:"));
    this.fieldPanel.add(this.portSpinner);
  }

  @Override
  final Connection getConnection() {
    return new RemoteConnection(this.nameField.getText(), this.hostField.getText(),
        (Integer) this.portSpinner.getValue());
  }
}
