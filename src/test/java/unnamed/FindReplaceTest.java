/*
 * Exercises the editor's find-and-replace panel on the example model: matching with and without
 * case, wrap-around, single and bulk replace with undo, the occurrence marks kept on properties,
 * and the detached popup. It also checks delete with undo and the line editor. The static helpers
 * here, which read the model, walk component trees, build an editor tab and find named children,
 * are shared with other tests. Each test runs its whole body on the event thread through onEdt,
 * which rethrows on the test thread any Exception the body throws.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uppaal.engine.Engine;
import com.uppaal.gui.Main;
import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.io2.XMLReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class FindReplaceTest {
  interface Body {
    void run() throws Exception;
  }

  // The registry and the widgets belong to the event thread.
  static void onEdt(Body body) throws Exception {
    // A one-slot array, since the lambda may only write to effectively final locals.
    Exception[] failure = new Exception[1];
    EventQueue.invokeAndWait(() -> {
      try {
        body.run();
      } catch (Exception e) {
        // Only Exception is caught here; an AssertionError escapes, and invokeAndWait rethrows it
        // wrapped in InvocationTargetException, which still fails the test.
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  static Document read() throws Exception {
    // The path is relative to the working directory; try-with-resources closes the stream whether
    // or not parsing fails.
    try (InputStream in = new FileInputStream("models/example.xml")) {
      return XMLReader.read(in);
    }
  }

  static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
    // Depth-first, adding matches to found in tree order, which tests rely on when they pick
    // fields by index; found is returned so that callers can pass a new list inline.
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        all((Container) child, type, found);
      }
    }
    return found;
  }

  // The Editor tab of a main window on the model file, as the start builds it.
  static EditorTab editorTab() throws Exception {
    Main.mainOptions.darkMode = false;
    ThemeManager.setOptions(Main.mainOptions);
    RepositoryRegistry registry = new RepositoryRegistry();
    // The document is put before EngineHolder is built, so the window's editor tab opens on it.
    registry.getEditorDocument().put(read());
    return new EngineHolder(registry, new Engine()).editorTab;
  }

  static Node child(Node parent, String name) {
    // Only direct children are scanned, in order; the first one with that name property wins, and
    // null means there is none.
    for (Node n = parent.getFirst(); n != null; n = n.getNext()) {
      if (name.equals(n.getPropertyValue("name"))) {
        return n;
      }
    }
    return null;
  }

  @Test
  void findsWithAndWithoutCaseAndWrapsAround() throws Exception {
    onEdt(() -> {
      Document document = read();
      FindReplacePanel panel = new FindReplacePanel();
      panel.setContext(document, document);
      panel.showFind(false, "gate");
      // Twice in the global declaration, the system line and the template name.
      assertEquals(4, panel.occurrences.size());
      assertSame(document.getProperty("system"), panel.occurrences.get(2).property);
      // Turning the first toggle on cuts the matches to the two in the global declaration, so it
      // is the case switch; the second click below turns it off and brings back all four.
      all(panel, JToggleButton.class, new ArrayList<>()).get(0).doClick();
      assertEquals(2, panel.occurrences.size());
      assertEquals(document.getProperty("declaration"), panel.occurrences.get(0).property);
      all(panel, JToggleButton.class, new ArrayList<>()).get(0).doClick();

      // With four matches, prev lands on 3, the last one, and next from there wraps to 0.
      panel.prevMatchAction.actionPerformed(null);
      assertEquals(3, panel.currentIndex);
      panel.nextMatchAction.actionPerformed(null);
      assertEquals(0, panel.currentIndex);
    });
  }

  @Test
  void replaceOneAndReplaceAllAsOneUndoableCommand() throws Exception {
    onEdt(() -> {
      EditorTab tab = editorTab();
      Document document = tab.document;
      AbstractTemplate gate = (AbstractTemplate) child(document, "Gate");
      tab.replaceAction.actionPerformed(null);
      List<JTextField> fields = all(tab.findPanel, JTextField.class, new ArrayList<>());
      // Field 1 is the replacement and field 0 the search; the count is checked right after the
      // search text is set, so editing that field runs the search.
      fields.get(1).setText("shut");
      fields.get(0).setText("closed");
      // Gate's declaration, the location name and twice in an assignment.
      assertEquals(4, tab.findPanel.occurrences.size());

      tab.findPanel.replaceAction.actionPerformed(null);
      // The first match, in the declaration, is replaced, which leaves three.
      assertEquals("clock y;\nint shut = 0;", gate.getPropertyValue("declaration"));
      assertEquals(3, tab.findPanel.occurrences.size());

      tab.findPanel.replaceAllAction.actionPerformed(null);
      // The location named Closed becomes shut, so the replace matched regardless of case.
      assertEquals("shut", child(gate, "shut").getPropertyValue("name"));
      assertTrue(tab.findPanel.occurrences.isEmpty());
      // One undo reverts the whole replace-all, bringing back three matches and the name Closed,
      // but it does not undo the earlier single replace in the declaration.
      document.getCommandManager().undo();
      assertEquals(3, tab.findPanel.occurrences.size());
      assertEquals("Closed", child(gate, "Closed").getPropertyValue("name"));
      assertEquals("clock y;\nint shut = 0;", gate.getPropertyValue("declaration"));
    });
  }

  // Ctrl+R after an edit made while the panel was closed must not replace at the old offsets.
  @Test
  void replaceReopenedAfterAnEditWorksOnTheNewText() throws Exception {
    onEdt(() -> {
      EditorTab tab = editorTab();
      Element far = child(child(tab.document, "Train"), "Far");
      tab.findAction.actionPerformed(null);
      List<JTextField> fields = all(tab.findPanel, JTextField.class, new ArrayList<>());
      fields.get(0).setText("ar");
      tab.findPanel.closeAction.actionPerformed(null);
      // The name XXFar puts ar at offset 3 instead of 1; the result XXFee shows that the replace
      // searched the new text.
      far.setProperty("name", "XXFar");
      tab.replaceAction.actionPerformed(null);
      fields.get(1).setText("ee");
      tab.findPanel.replaceAction.actionPerformed(null);
      assertEquals("XXFee", far.getPropertyValue("name"));
    });
  }

  @Test
  void marksAreHiddenWithThePanelAndTheDetachedPopupReleasesItOnEscape() throws Exception {
    onEdt(() -> {
      EditorTab tab = editorTab();
      Element near = child(child(tab.document, "Train"), "Near");
      tab.findAction.actionPerformed(null);
      all(tab.findPanel, JTextField.class, new ArrayList<>()).get(0).setText("near");
      // The panel's matches are also stored on each matched property under #findOccurrences, in
      // the same order.
      Collection<?> marks = (Collection<?>) near.getProperty("name").getPropertyValue("#findOccurrences");
      assertEquals(tab.findPanel.occurrences, new ArrayList<>(marks));
      tab.findPanel.closeAction.actionPerformed(null);
      // Closing clears those marks; reopening keeps the search text and marks the one match in
      // Near's name again.
      assertTrue(((Collection<?>) near.getProperty("name").getPropertyValue("#findOccurrences")).isEmpty());
      tab.findAction.actionPerformed(null);
      assertEquals(1, ((Collection<?>) near.getProperty("name").getPropertyValue("#findOccurrences")).size());

      // Ctrl+Shift+F moves the panel into the popup; Escape there gives it back.
      tab.showFind(true);
      FindPopup popup = tab.popup;
      assertSame(popup.getContentPane(), tab.findPanel.getParent());
      popup.keyDispatcher.dispatchKeyEvent(new KeyEvent(popup, KeyEvent.KEY_PRESSED, 0, 0,
          KeyEvent.VK_ESCAPE, (char) 27));
      assertFalse(popup.isShowing());
      // Escape hides the popup and leaves the panel without a parent until findAction takes it
      // back.
      assertNull(tab.findPanel.getParent());
      assertTrue(((Collection<?>) near.getProperty("name").getPropertyValue("#findOccurrences")).isEmpty());
      tab.findAction.actionPerformed(null);
      assertTrue(tab.findPanel.isVisible());
      assertEquals(1, ((Collection<?>) near.getProperty("name").getPropertyValue("#findOccurrences")).size());
      popup.dispose();
    });
  }

  @Test
  void deletingALocationTakesItsEdgesAndOneUndoPutsAllBack() throws Exception {
    onEdt(() -> {
      EditorTab tab = editorTab();
      Node train = child(tab.document, "Train");
      List<Node> before = new ArrayList<>();
      for (Node n = train.getFirst(); n != null; n = n.getNext()) {
        before.add(n);
      }
      tab.delete(child(train, "Near"));
      // The first, second and last remaining children are the old first, third and sixth; Near and
      // the nodes tied to it are gone.
      assertEquals(List.of(before.get(0), before.get(2), before.get(5)), List.of(train.getFirst(),
          train.getFirst().getNext(), train.getLast()));
      tab.document.getCommandManager().undo();
      List<Node> after = new ArrayList<>();
      for (Node n = train.getFirst(); n != null; n = n.getNext()) {
        after.add(n);
      }
      // One undo restores every removed node, in the old order.
      assertEquals(before, after);
    });
  }

  @Test
  void lineEditorsEmptyInputClearsTheProperty() throws Exception {
    onEdt(() -> {
      Document document = read();
      Element near = child(child(document, "Train"), "Near");
      LineEditorDialog dialog = new LineEditorDialog(null, near, "Name", "invariant");
      JTextField field = all(dialog.getContentPane(), JTextField.class, new ArrayList<>()).get(0);
      assertEquals("x <= 5", field.getText());
      // Blank input counts as empty: the invariant is cleared to null, and one undo brings the old
      // text back.
      field.setText("  ");
      dialog.commit();
      assertNull(near.getPropertyValue("invariant"));
      document.getCommandManager().undo();
      assertEquals("x <= 5", near.getPropertyValue("invariant"));
    });
  }
}
