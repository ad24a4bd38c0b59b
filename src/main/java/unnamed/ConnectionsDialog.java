package unnamed;

import com.uppaal.engine.connection.CommandConnection;
import com.uppaal.engine.connection.Connection;
import com.uppaal.engine.connection.LocalConnection;
import com.uppaal.engine.connection.RemoteConnection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog for editing the list of engine connections, with one panel per connection in a
 * scrolling column. The add buttons append panels whose names are made unique against the current
 * panels, and Reset reloads the defaults. Save collects the panels' connections, hands them to the
 * owner and rewrites the preferences node. Cancel and Save both close the dialog through a
 * window-closing event. Because the dialog is modal, the constructor blocks in setVisible until it
 * closes.
 */
public final class ConnectionsDialog extends JDialog {
  JPanel listPanel;
  private final EngineHolder owner;
  /**
   * Kept in the same order as the panels in listPanel; collectConnections and uniqueName read this
   * list, so each add must update both.
   */
  final ArrayList<ConnectionPanel> connectionPanels = new ArrayList<>();

  public ConnectionsDialog(EngineHolder owner, List<Connection> connectionList) {
    super(owner, "Edit Engine Connections", true);
    this.owner = owner;
    this.rootPane.getContentPane().setLayout(new BorderLayout());
    this.listPanel = new JPanel();
    this.listPanel.setLayout(new BoxLayout(this.listPanel, BoxLayout.Y_AXIS));
    JScrollPane scrollPane = new JScrollPane(this.listPanel);
    scrollPane.getVerticalScrollBar().setUnitIncrement(8);
    this.rootPane.getContentPane().add(scrollPane, BorderLayout.CENTER);
    this.loadConnections(connectionList);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    JLabel filler = new JLabel();
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 1.0D;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(8, 4, 8, 4);
    buttonPanel.add(filler, constraints);
    JButton addLocalButton = new JButton("Add Local");
    addLocalButton.addActionListener((event) -> {
      // Starts from the first panel's path when it is a local one, else from the root directory.
      File binary = new File("/");
      if (!this.connectionPanels.isEmpty() && this.connectionPanels.get(0) instanceof LocalConnectionPanel firstPanel) {
        binary = new File(firstPanel.pathField.getText());
      }

      LocalConnectionPanel panel = new LocalConnectionPanel(this, new LocalConnection(this.uniqueName("Local"), binary));
      this.connectionPanels.add(panel);
      this.listPanel.add(panel);
      this.pack();
    });
    constraints.weightx = 0.0D;
    buttonPanel.add(addLocalButton, constraints);
    JButton addRemoteButton = new JButton("Add Remote");
    addRemoteButton.addActionListener((event) -> {
      // New remote connections start at localhost, port 2350.
      RemoteConnectionPanel panel = new RemoteConnectionPanel(this, new RemoteConnection(this.uniqueName("Remote"), "localhost", 2350));
      this.connectionPanels.add(panel);
      this.listPanel.add(panel);
      this.pack();
    });
    buttonPanel.add(addRemoteButton, constraints);
    JButton addCommandButton = new JButton("Add Command");
    addCommandButton.addActionListener((event) -> {
      String command = "";
      if (!this.connectionPanels.isEmpty() && this.connectionPanels.get(0) instanceof LocalConnectionPanel firstPanel) {
        // The copied path is quoted. Without a local first panel the command stays empty.
        command = "\"" + firstPanel.pathField.getText() + "\"";
      }

      CommandConnectionPanel panel = new CommandConnectionPanel(this, new CommandConnection(this.uniqueName("Command"), command));
      this.connectionPanels.add(panel);
      this.listPanel.add(panel);
      this.pack();
    });
    buttonPanel.add(addCommandButton, constraints);
    JButton resetButton = new JButton("Reset");
    resetButton.addActionListener((event) -> {
      // Reset only replaces the panels, and nothing is stored until Save.
      this.loadConnections(ConnectionDefaults.defaults());
    });
    buttonPanel.add(resetButton, constraints);
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener((event) -> {
      this.closeDialog();
    });
    buttonPanel.add(cancelButton, constraints);
    JButton saveButton = new JButton("Save");
    saveButton.addActionListener((event) -> {
      // The owner receives every collected connection, placeholders included, while the loop below
      // writes only non-placeholder ones to preferences.
      List savedConnections = this.collectConnections();
      this.owner.setConnections(savedConnections);
      Preferences root = Preferences.userRoot().node(ConnectionDefaults.NODE);

      try {
        // The node is removed and recreated so that connections deleted in the dialog do not
        // linger. If removal fails, the stack trace is printed and writing continues into the
        // existing node.
        root.removeNode();
        root = Preferences.userRoot().node(ConnectionDefaults.NODE);
      } catch (BackingStoreException ex) {
        ex.printStackTrace();
      }

      Iterator iterator = savedConnections.iterator();

      // The nested loops walk the list and skip placeholders; once the list is used up, the
      // preferences are synced and the dialog closes.
      while(true) {
        while(true) {
          Connection connection;
          do {
            if (!iterator.hasNext()) {
              try {
                root.sync();
              } catch (BackingStoreException ex) {
                ex.printStackTrace();
              }

              this.closeDialog();
              return;
            }
          } while((connection = (Connection)iterator.next()) instanceof PlaceholderConnection);

          // Each connection becomes a child node keyed by its name, so two connections with the
          // same name share one node.
          Preferences node = root.node(connection.getName());
          if (connection instanceof RemoteConnection) {
            RemoteConnection remote = (RemoteConnection)connection;
            node.put("type", "Remote");
            node.put("serverHost", remote.getServerHost());
            node.putInt("serverPort", remote.getServerPort());
          } else if (connection instanceof LocalConnection) {
            LocalConnection local = (LocalConnection)connection;
            node.put("type", "Local");
            // The executable is stored as the path part of the file's URI.
            node.put("executable", local.getServerBinary().toURI().getPath());
          } else {
            if (!(connection instanceof CommandConnection)) {
              // Any other connection type aborts the save here, after earlier nodes were written
              // but before the sync and the close.
              throw new RuntimeException("Unsupported command type");
            }

            CommandConnection commandConnection = (CommandConnection)connection;
            node.put("type", "Command");
            node.put("command", commandConnection.getCommand());
          }
        }
      }
    });
    constraints.insets = new Insets(4, 4, 4, 8);
    buttonPanel.add(saveButton, constraints);
    this.rootPane.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    this.pack();
    this.setResizable(true);
    this.setLocationRelativeTo(this.owner);
    this.setVisible(true);
  }

  /**
   * Rebuilds both the panel list and the visible column, picking a panel class by connection type;
   * an unknown type throws after the earlier panels were already added.
   */
  private void loadConnections(List<Connection> connectionList) {
    this.listPanel.removeAll();
    this.connectionPanels.clear();

    ConnectionPanel panel;
    // The loop's update step adds each panel to connectionPanels, which keeps it aligned with
    // listPanel.
    for(Iterator iterator = connectionList.iterator(); iterator.hasNext(); this.connectionPanels.add(panel)) {
      Connection connection;
      if ((connection = (Connection)iterator.next()) instanceof LocalConnection) {
        panel = new LocalConnectionPanel(this, (LocalConnection)connection);
      } else if (connection instanceof RemoteConnection) {
        panel = new RemoteConnectionPanel(this, (RemoteConnection)connection);
      } else {
        if (!(connection instanceof CommandConnection)) {
          throw new RuntimeException("Unknown connection type");
        }

        panel = new CommandConnectionPanel(this, (CommandConnection)connection);
      }

      this.listPanel.add(panel);
    }

    this.pack();
  }

  private List<Connection> collectConnections() {
    return this.connectionPanels.stream().map((panel) -> {
      return panel.getConnection();
    }).collect(Collectors.toList());
  }

  /**
   * A linear scan comparing names exactly, case included.
   */
  private static boolean hasConnectionNamed(List<Connection> connectionList, String name) {
    Iterator iterator = connectionList.iterator();

    Connection connection;
    do {
      if (!iterator.hasNext()) {
        return false;
      }
    } while(!(connection = (Connection)iterator.next()).getName().equals(name));

    return true;
  }

  /**
   * Returns base when it is free, or else base with the first free number from 2 up, so with
   * Remote and Remote2 present it returns Remote3.
   */
  private String uniqueName(String base) {
    List<Connection> current = this.collectConnections();
    if (!hasConnectionNamed(current, base)) {
      return base;
    } else {
      int suffix;
      for(suffix = 2; hasConnectionNamed(current, base + suffix); ++suffix) {
      }

      return base + suffix;
    }
  }

  private void closeDialog() {
    // Closing follows the same path as the window's close button.
    this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }
}
