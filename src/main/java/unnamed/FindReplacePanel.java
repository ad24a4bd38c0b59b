/*
 * Searches text properties under a scope element, lists the matches in a tree, steps through them,
 * and replaces one or all of them through the owner's command manager. Editing the find field,
 * toggling case sensitivity, or changing the scope while visible reruns search. search refills
 * occurrences from the finder, resets currentIndex to 0, expands tree paths and notifies
 * listeners. The match and replace actions share occurrences, currentIndex and the replacing flag
 * with this panel. search does nothing until showFind or showReplace has set the active flag, and
 * close clears that flag.
 */
package unnamed;

import com.uppaal.model.core2.Command;
import com.uppaal.model.core2.CommandManager;
import com.uppaal.model.core2.CompoundCommand;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Property;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

@Widgets(fieldNames = {
    "findTextField", "statusLabel", "nextButton", "prevButton",
    "replaceTextField", "replaceButton", "replaceAllButton",
    "caseSensitivityButton", "replaceLabel", "replaceButtonPanel",
    "findResults", "resultsPane", "closeButton"
})
public class FindReplacePanel extends JPanel {
  /**
   * Locale-specific resource bundle
   */
  private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

  private JScrollPane resultsPane;
  private JPanel replaceButtonPanel;
  JLabel replaceLabel;
  private JTextField findTextField;
  private JTextField replaceTextField;

  private JToggleButton caseSensitivityButton;
  private JLabel statusLabel;
  private JButton nextButton;
  private JButton prevButton;
  private JButton replaceButton;
  private JButton replaceAllButton;
  private JButton closeButton;
  JTree findResults;

  OccurrenceTreeModel treeModel;

  private final EventListenerList listeners = new EventListenerList();

  /**
   * The root element to search within.
   */
  private Element scope;
  /**
   * The element reported as modified by replacements.
   * It also provides the command manager.
   */
  private Element owner;
  CommandManager commandManager;
  /** Index of currently-displayed or about-to-be-displayed result */
  int currentIndex = 0;

  ArrayList<Occurrence> occurrences = new ArrayList<>();
  final OccurrenceFinder finder = new OccurrenceFinder();
  /** Is the panel shown? */
  private boolean active;
  /** Currently replacing text? => Do not update */
  boolean replacing;

  public AbstractAction nextMatchAction = new NextMatchAction(this);
  public AbstractAction prevMatchAction = new PrevMatchAction(this);
  public AbstractAction replaceAction = new ReplaceAction(this);
  public AbstractAction replaceAllAction = new ReplaceAllAction(this);

  public AbstractAction closeAction = new CloseAction(this);
  private final DocumentListener textListener = new FindTextListener(this);

  /**
   * Builds a compound command replacing all given occurrences,
   * with one replace command per property.
   */
  final Command buildReplaceCommand(Iterable<Occurrence> found, String replaceText) {
    // First group by property, then build each property's replaced text
    Map<Property, List<Occurrence>> occ = new HashMap<>();
    for (Occurrence o : found) {
      occ.putIfAbsent(o.property, new ArrayList<>());
      occ.get(o.property).add(o);
    }

    ArrayList<Command> commands = new ArrayList<>();
    occ.forEach((property, occurrences) -> {
      // Calculate the new property value
      String propText = (String) property.getValue();

      StringBuilder sb = new StringBuilder();
      int lastEnd = 0;
      // Occurrences of one property must arrive in ascending, non-overlapping order, because
      // append(propText, lastEnd, o.start) throws when start is below lastEnd. Example: "a=x+x"
      // with matches 2..3 and 4..5 and replacement "y" appends "a=", "y", "+", "y" and an empty
      // tail, giving "a=y+y".
      for (Occurrence o : occurrences) {
        sb.append(propText, lastEnd, o.start);
        sb.append(replaceText);
        lastEnd = o.end;
      }
      sb.append(propText, lastEnd, propText.length());

      // Each command sets the property by name on its parent element with the full new text, and
      // reports the panel's owner as the modified element.
      commands.add(new ReplaceCommand(owner,
          property.getParent(),
          property.getName(),
          sb.toString()));
    });

    // The per-property commands are wrapped in one compound command so the caller executes them as
    // a single command.
    return new CompoundCommand(commands.toArray(new Command[0]));
  }

  public FindReplacePanel() {
    CustomSwingEngine engine = new CustomSwingEngine(this);
    // The widget fields read below are not assigned anywhere else in this class, so rendering the
    // layout into them must come first.
    engine.renderInto("xml/FindDialog.xml", this);

    // In the find field, Enter and Shift+Enter step forward and back through the results; in the
    // replace field, Enter replaces the current result.
    findTextField.registerKeyboardAction(nextMatchAction,
        KeyStroke.getKeyStroke("ENTER"), WHEN_FOCUSED);
    findTextField.registerKeyboardAction(prevMatchAction,
        KeyStroke.getKeyStroke("shift ENTER"), WHEN_FOCUSED);

    replaceTextField.registerKeyboardAction(replaceAction,
        KeyStroke.getKeyStroke("ENTER"), WHEN_FOCUSED);

    findTextField.getDocument().addDocumentListener(textListener);
    // Toggling case sensitivity updates the finder and reruns search. The line after this listener
    // syncs the finder once at construction, because the listener only fires on later changes.
    caseSensitivityButton.addItemListener(e -> {
      finder.caseSensitive = e.getStateChange() == ItemEvent.SELECTED;
      search();
    });
    finder.caseSensitive = caseSensitivityButton.isSelected();

    // Scroll selected results into view
    findResults.addTreeSelectionListener(e -> {
      findResults.scrollPathToVisible(e.getPath());
    });

    setReplaceVisible(false);

    // Be a focus cycle root to keep focus from leaving the panel
    setFocusCycleRoot(true);

    updateStatus();
  }

  /**
   * Selects the occurrence at the given index.
   */
  public final void selectIndex(int index) {
    // index must lie inside occurrences, because currentOccurrence below throws on an empty list
    // or an out-of-range index; navigateTo wraps indexes before calling this.
    currentIndex = index;
    updateStatus();
    if (resultsPane.isVisible()) {
      // Select the occurrence in the results tree
      Occurrence o = currentOccurrence();
      // Walks up from the occurrence's element until it reaches the tree root or a parentless
      // element, then adds the ancestors root-first. Example: element E under T under the root
      // gives the path root, T, E, with the occurrence as leaf.
      ArrayList<Element> ancestors = new ArrayList<>();
      for (Element element = o.getElement();
           element != treeModel.getRoot() && element.getParent() != null;
           element = element.getParent()) {
        ancestors.add(element);
      }
      TreePath path = new TreePath(treeModel.getRoot());
      for (int i = ancestors.size() - 1; i >= 0; i--) {
        path = path.pathByAddingChild(ancestors.get(i));
      }
      findResults.setSelectionPath(path.pathByAddingChild(o));
    }
    // Listeners are told of the selection even when the results pane is hidden.
    fireOccurrenceSelected(currentOccurrence());
  }

  final Occurrence currentOccurrence() {
    return occurrences.get(currentIndex);
  }

  final void updateStatus() {
    if (occurrences.isEmpty()) {
      statusLabel.setText(bundle.getString("fd_no_results"));
      setNavigationEnabled(false);
    } else {
      // The position is shown one-based, so index 0 of 3 reads 1/3.
      statusLabel.setText((currentIndex + 1) + "/" + occurrences.size());
      setNavigationEnabled(true);
    }
  }

  /**
   * Scan the given scope for the requested occurrences.
   * Should be called whenever
   * - the root element should change
   * - the text should change
   * - the case sensitivity should change
   */
  public final void search() {
    // Skipped while hidden and while a replace-all command runs; ReplaceAllAction calls search
    // once after its command finishes.
    if (!active || replacing) {
      return;
    }

    // The field shows newlines as a backslash followed by n, the form showFind writes; they are
    // turned back into real newlines before matching.
    String text = findTextField.getText().replace("\\n", "\n");

    currentIndex = 0;

    // The finder gets a new list, so the list from the previous search, already handed to
    // listeners, is not the one being refilled.
    finder.occurrences = new ArrayList<>();
    finder.searchText = finder.orEmpty(text);

    // With no text to find, the scope is not scanned and the results stay empty.
    if (!finder.searchText.isEmpty()) {
      finder.searchIn(scope);
    }

    occurrences = finder.occurrences;

    updateStatus();
    // treeModel is not assigned in this class, so expansion is skipped until something sets it.
    if (treeModel != null) {
      treeModel.groupByElement(occurrences)
          .keySet()
          .forEach(e -> {
            // Expand the tree path leading to the element
            ArrayList<Element> ancestors = new ArrayList<>();
            // Builds each result element's path from the root the same way selectIndex does, then
            // expands it so the element's occurrences show in the tree.
            for (Element element = e;
                 element != treeModel.getRoot() && element.getParent() != null;
                 element = element.getParent()) {
              ancestors.add(element);
            }
            TreePath path = new TreePath(treeModel.getRoot());
            for (int i = ancestors.size() - 1; i >= 0; i--) {
              path = path.pathByAddingChild(ancestors.get(i));
            }
            findResults.expandPath(path);
          });
    }
    fireResultsChanged();
  }

  private void setNavigationEnabled(boolean enabled) {
    nextButton.setEnabled(enabled);
    prevButton.setEnabled(enabled);
    replaceButton.setEnabled(enabled);
    replaceAllButton.setEnabled(enabled);
  }

  public final void setContext(Element scope, Element owner) {
    // Owner and command manager are always replaced, and a null owner leaves commandManager null.
    // Listeners are notified only when the scope reference changes, and a rescan also needs the
    // panel to be visible and active.
    Element oldScope = this.scope;
    this.scope = scope;
    this.owner = owner;
    commandManager = owner == null ? null : owner.getCommandManager();
    if (oldScope != this.scope) {
      for (FindListener l : listeners.getListeners(FindListener.class)) {
        l.onScopeChanged(scope);
      }
      if (isVisible()) {
        search();
      }
    }
  }

  /**
   * Hide the panel and notify the listeners.
   */
  public final void close() {
    // Listeners are told only when the panel was active, so repeated close calls notify them once.
    if (active) {
      for (FindListener l : listeners.getListeners(FindListener.class)) {
        l.onHidden();
      }
    }
    active = false;
    setVisible(false);
  }

  public final void showFind(boolean showResults, String searchText) {
    setVisible(true);
    setReplaceVisible(false);
    // showPanel sets active; it must run before search below, which returns early while the panel
    // is inactive.
    showPanel(showResults);
    // With no text given, search reruns on what the field already holds. Otherwise the text is put
    // into the field with newlines escaped as backslash-n and fully selected, so typing overwrites
    // it.
    if (searchText == null || searchText.isEmpty()) {
      search();
    } else {
      findTextField.setText(searchText.replace("\n", "\\n"));
      findTextField.select(0, findTextField.getText().length());
    }
    findTextField.grabFocus();
  }

  public final void showReplace(boolean showResults) {
    setVisible(true);
    setReplaceVisible(true);
    showPanel(showResults);
    replaceTextField.grabFocus();
  }

  private void showPanel(boolean showResults) {
    resultsPane.setVisible(showResults);
    fireShown();
    active = true;
  }

  private void setReplaceVisible(boolean value) {
    replaceLabel.setVisible(value);
    replaceTextField.setVisible(value);
    replaceButtonPanel.setVisible(value);
  }

  final String replacementText() {
    // Undoes the same backslash-n escaping as search, so a replacement can insert newlines.
    return replaceTextField.getText().replace("\\n", "\n");
  }

  final void navigateTo(int index) {
    // floorMod by a size of zero would throw ArithmeticException, so navigating an empty result
    // list does nothing.
    if (occurrences.isEmpty()) {
      return;
    }
    // The target index is wrapped by floorMod. With 5 results, -1 gives 4 and 5 gives 0.
    selectIndex(Math.floorMod(index, occurrences.size()));
  }

  /**
   * Registers a listener for find events.
   */
  public final void addFindListener(FindListener listener) {
    listeners.add(FindListener.class, listener);
  }

  public final void removeFindListener(FindListener listener) {
    listeners.remove(FindListener.class, listener);
  }

  public final void setCloseVisible(boolean visible) {
    closeButton.setVisible(visible);
  }

  // ==========================================================================
  // Events
  // ==========================================================================
  private void fireResultsChanged() {
    for (FindListener l : listeners.getListeners(FindListener.class)) {
      l.onResultsChanged(occurrences);
    }
  }

  private void fireOccurrenceSelected(Occurrence selected) {
    for (FindListener l : listeners.getListeners(FindListener.class)) {
      l.onOccurrenceSelected(selected);
    }
  }

  private void fireShown() {
    for (FindListener l : listeners.getListeners(FindListener.class)) {
      l.onShown();
    }
  }
}
