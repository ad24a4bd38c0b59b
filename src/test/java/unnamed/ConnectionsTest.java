/*
 * Drives the connections dialog through its buttons and checks the rows it lists and what Save
 * writes to user preferences. The dialog is built and clicked on the Swing event thread, while the
 * test thread polls for it with shownDialog and waits on an empty invokeAndWait, which runs only
 * after every event queued before it. The preference test exports the connections node first and
 * puts it back in a finally block, so the user's own settings survive the run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.uppaal.engine.connection.CommandConnection;
import com.uppaal.engine.connection.Connection;
import com.uppaal.engine.connection.RemoteConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ConnectionsTest {
  /** The user's node as it was, to be put back by restoreNode; null when there was none. */
  private static byte[] saveNode(String path) throws Exception {
    if (!Preferences.userRoot().nodeExists(path)) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // exportSubtree takes the child nodes too, so the node of each stored connection comes back on
    // import.
    Preferences.userRoot().node(path).exportSubtree(out);
    return out.toByteArray();
  }

  private static void restoreNode(String path, byte[] saved) throws Exception {
    if (Preferences.userRoot().nodeExists(path)) {
      // Removed first so that nodes the test created do not outlive the restore, which only
      // imports the old ones.
      Preferences.userRoot().node(path).removeNode();
    }
    if (saved != null) {
      Preferences.importPreferences(new ByteArrayInputStream(saved));
    }
    Preferences.userRoot().flush();
  }

  /** Clicks the button on the event thread without waiting, as a modal dialog may block it. */
  private static void click(Container in, String text) throws Exception {
    AbstractButton button = find(in, text);
    SwingUtilities.invokeLater(button::doClick);
  }

  private static AbstractButton find(Container in, String text) {
    // A JMenu keeps its items in a popup that getComponents does not list, so menus are searched
    // through getMenuComponents; the walk is depth-first and returns the first button whose text
    // matches exactly.
    for (Component child : in instanceof javax.swing.JMenu menu ? menu.getMenuComponents() : in.getComponents()) {
      if (child instanceof AbstractButton button && text.equals(button.getText())) {
        return button;
      }
      AbstractButton found = child instanceof Container container ? find(container, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static ConnectionsDialog shownDialog() throws Exception {
    // Up to 200 checks, 50 ms apart, which is about ten seconds before failing.
    for (int i = 0; i < 200; ++i) {
      for (Window window : Window.getWindows()) {
        if (window instanceof ConnectionsDialog dialog && dialog.isShowing()) {
          // Lets the events queued so far run before the dialog is handed back.
          SwingUtilities.invokeAndWait(() -> { });
          return dialog;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no connections dialog");
  }

  private static ConnectionsDialog open(List<Connection> list) throws Exception {
    // invokeLater, since a modal dialog shown inside invokeAndWait would hold the test thread
    // until it closed; shownDialog only finds the dialog once it is showing.
    SwingUtilities.invokeLater(() -> new ConnectionsDialog(null, list));
    return shownDialog();
  }

  /** Clicks on the event thread and waits for the click's effects. */
  private static void clickAndWait(Container in, String text) throws Exception {
    click(in, text);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static List<String> names(List<Connection> list) {
    return list.stream().map(Connection::getName).collect(Collectors.toList());
  }

  private static List<String> names(ConnectionsDialog dialog) {
    return dialog.connectionPanels.stream().map((panel) -> panel.getConnection().getName()).collect(Collectors.toList());
  }

  @Test
  void menuSavesEachConnectionButThePlaceholder() throws Exception {
    byte[] saved = saveNode(ConnectionDefaults.NODE);
    EngineHolder window = null;
    try {
      // With no stored node, the dialog opened from the menu lists only the Default row.
      Preferences.userRoot().node(ConnectionDefaults.NODE).removeNode();
      window = StartTest.open();
      click(window.getJMenuBar(), "Engine Connections...");
      ConnectionsDialog dialog = shownDialog();
      assertEquals(List.of("Default"), names(dialog));
      clickAndWait(dialog, "Add Remote");
      clickAndWait(dialog, "Add Command");
      clickAndWait(dialog, "Save");
      Preferences root = Preferences.userRoot().node(ConnectionDefaults.NODE);
      // childrenNames has no fixed order, hence the sort; the Default row gets no node of its own.
      assertEquals(List.of("Command", "Remote"), List.of(root.childrenNames()).stream().sorted().collect(Collectors.toList()));
      assertEquals("localhost", root.node("Remote").get("serverHost", null));
      assertEquals(2350, root.node("Remote").getInt("serverPort", 0));
      String path = new PlaceholderConnection().getServerBinary().getPath();
      // A new command row takes the placeholder's server binary path, stored inside double quotes.
      assertEquals("\"" + path + "\"", root.node("Command").get("command", null));
      assertEquals(List.of("Default", "Command", "Remote"), names(ConnectionDefaults.saved()));
      // The window hands the saved list to the next dialog.
      click(window.getJMenuBar(), "Engine Connections...");
      dialog = shownDialog();
      // The reopened dialog keeps the order in which the rows were added, not the
      // Command-before-Remote order that saved() reads back.
      assertEquals(List.of("Default", "Remote", "Command"), names(dialog));
      clickAndWait(dialog, "Cancel");
    } finally {
      if (window != null) {
        SwingUtilities.invokeAndWait(window::dispose);
      }
      restoreNode(ConnectionDefaults.NODE, saved);
    }
  }

  @Test
  void resetLoadsTheDefaults() throws Exception {
    ConnectionsDialog dialog = open(List.of(new RemoteConnection("Far", "example.org", 2350)));
    clickAndWait(dialog, "Reset");
    // Reset drops the Far row and shows the same names as ConnectionDefaults.defaults().
    assertEquals(names(ConnectionDefaults.defaults()), names(dialog));
    clickAndWait(dialog, "Cancel");
  }

  @Test
  void addedNamesAreUniqueAndLocalOrCommandOnesNeedNoLocalFirstRow() throws Exception {
    ConnectionsDialog dialog = open(List.of(new RemoteConnection("Remote", "example.org", 2350)));
    clickAndWait(dialog, "Add Remote");
    clickAndWait(dialog, "Add Remote");
    clickAndWait(dialog, "Add Local");
    clickAndWait(dialog, "Add Command");
    // A name that is already taken gets a number counting from 2: Remote exists, so the first Add
    // Remote yields Remote2 and the second yields Remote3.
    assertEquals(List.of("Remote", "Remote2", "Remote3", "Local", "Command"), names(dialog));
    // An added command row starts with an empty command.
    assertEquals("", ((CommandConnection) dialog.connectionPanels.get(4).getConnection()).getCommand());
    clickAndWait(dialog, "Cancel");
  }
}
