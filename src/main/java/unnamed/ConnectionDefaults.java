package unnamed;

import com.uppaal.engine.connection.CommandConnection;
import com.uppaal.engine.connection.Connection;
import com.uppaal.engine.connection.LocalConnection;
import com.uppaal.engine.connection.RemoteConnection;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/** The connections of a first start and of Reset, and reading back what the dialog saved. */
final class ConnectionDefaults {
  // The node ConnectionsDialog writes.
  static final String NODE = "/com/uppaal/gui/connections";

  static List<Connection> defaults() {
    List<Connection> list = new ArrayList<>();
    list.add(new PlaceholderConnection());
    return list;
  }

  /**
   * The defaults when nothing was saved; else the placeholders (never stored) and the stored
   * connections in name order, as the preferences keep none. Like the dialog's, a failing store
   * is only printed, and the defaults are used.
   */
  static List<Connection> saved() {
    List<Connection> list = defaults();
    try {
      if (!Preferences.userRoot().nodeExists(NODE)) {
        return list;
      }
      Preferences root = Preferences.userRoot().node(NODE);
      String[] names = root.childrenNames();
      Arrays.sort(names);
      for (String name : names) {
        Preferences node = root.node(name);
        switch (node.get("type", "")) {
          case "Remote":
            list.add(new RemoteConnection(name, node.get("serverHost", ""), node.getInt("serverPort", 2350)));
            break;
          case "Local":
            // The dialog stores the binary as a URI path.
            list.add(new LocalConnection(name, new File(new URI("file", null, node.get("executable", "/"), null))));
            break;
          case "Command":
            list.add(new CommandConnection(name, node.get("command", "")));
        }
      }
      return list;
    } catch (BackingStoreException | URISyntaxException ex) {
      ex.printStackTrace();
      return defaults();
    }
  }
}
