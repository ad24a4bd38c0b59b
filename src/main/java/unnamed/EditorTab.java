/*
 * Builds the Editor tab and keeps it in step with the document published in the registry:
 * setDocument moves the model listener to the new document, points the find panel at it, refills
 * the template list and shows the declarations. Picking a template builds a new ProcessView over a
 * new ProcessSource. Its popup menu edits a label through LineEditorDialog or deletes through one
 * CompoundCommand. Find and replace share the find panel's results with the tree model, the
 * occurrence marker and this tab's listener, which highlights hits in the declarations and reveals
 * the selected hit. The search field instead swaps a list of matching elements into contentPanel.
 */
package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.AbstractEventListener;
import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.Command;
import com.uppaal.model.core2.CompoundCommand;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.EventListener;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.Nail;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;
import com.uppaal.model.core2.Template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.syntax.jedit.JEditTextArea;

/**
 * The Editor tab: the template list under its search field, the chosen template's view, the
 * global declarations and the find/replace panel over the document.
 */
public final class EditorTab extends JPanel {
  /**
   * Holds the ed_ texts; label also takes the name it shows for the declarations from here.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

  final EngineHolder engineHolder;
  /**
   * Null until a document is published; assigned only in setDocument, so the model listener always
   * follows it.
   */
  Document document;
  final JList<AbstractTemplate> templateList = new JList<>(new DefaultListModel<>());
  /** SearchPanel's view: the template list, or the search results in its place. */
  final JPanel contentPanel = new JPanel(new BorderLayout());
  /**
   * contentPanel starts with it, and search puts a result list in its place.
   */
  final JComponent defaultContent = new JScrollPane(this.templateList);
  private final JPanel viewHolder = new JPanel(new BorderLayout());
  /**
   * Null while no template is shown; each template pick replaces it, and copy, the popup and
   * editLabel read it.
   */
  ProcessView processView;
  final JEditTextArea declarations = new JEditTextArea(ThemeManager.getTextAreaDefaults());
  final OccurrenceHighlight highlight = new OccurrenceHighlight();
  final FindReplacePanel findPanel = new FindReplacePanel();
  private final JPanel findDock = new JPanel(new BorderLayout());
  /**
   * Created on the first detached find and reused afterwards through attach.
   */
  FindPopup popup;

  public final Action findAction = new EngineHolder.MenuAction(bundle.getString("ed_find"), e -> this.showFind(false));
  public final Action replaceAction = new EngineHolder.MenuAction(bundle.getString("ed_replace"), e -> this.showReplace(false));
  public final Action copyAction = new EngineHolder.MenuAction(bundle.getString("ed_copy"), e -> this.copy());
  // Takes back the last model edit, such as a whole Replace All.
  public final Action undoAction = new EngineHolder.MenuAction(bundle.getString("ed_undo"), e -> {
    // Does nothing while no document is loaded.
    if (this.document != null) {
      this.document.getCommandManager().undo();
    }
  });

  // Model edits outside the find panel (undo, the line editor) rerun its search.
  private final EventListener modelListener = new AbstractEventListener() {
    @Override
    public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
      // '#' properties are the program's own marks; the marker setting them must not search again.
      if (!name.startsWith("#")) {
        EditorTab.this.modelChanged();
      }
    }

    @Override
    public void afterInsertion(Node parent, Node child) {
      EditorTab.this.modelChanged();
    }

    @Override
    public void beforeRemoval(Node parent, Node child) {
      // Deferred because the child is still in the model before its removal; run after the event,
      // the search and the template count see it gone.
      SwingUtilities.invokeLater(EditorTab.this::modelChanged);
    }
  };

  public EditorTab(EngineHolder engineHolder) {
    super(new BorderLayout());
    this.engineHolder = engineHolder;

    this.contentPanel.add(this.defaultContent, BorderLayout.CENTER);
    // The search listeners swap the content without laying it out again.
    this.contentPanel.addContainerListener(new ContainerAdapter() {
      @Override
      public void componentAdded(ContainerEvent e) {
        EditorTab.this.contentPanel.revalidate();
        EditorTab.this.contentPanel.repaint();
      }
    });
    JPanel left = new JPanel(new BorderLayout());
    left.add(new SearchPanel(this), BorderLayout.NORTH);
    left.add(this.contentPanel, BorderLayout.CENTER);
    // A mouse pick sends an adjusting event first; the view is built once, for the final one.
    this.templateList.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) {
        this.showTemplate(this.templateList.getSelectedValue());
      }
    });

    // Read-only here; the text area's edit actions are replaced by those of
    // NoClipboardEditActionMap.
    this.declarations.setEditable(false);
    this.declarations.setEditActionMap(new NoClipboardEditActionMap());
    // The highlight draws whatever highlightDeclarations last put in its occurrences list.
    this.declarations.getPainter().addCustomHighlight(this.highlight);
    this.declarations.setBorder(BorderFactory.createTitledBorder(bundle.getString("ed_declarations")));
    JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.viewHolder, this.declarations);
    // The process view gets 70% of any extra height, and the left column gets 20% of any extra
    // width.
    right.setResizeWeight(0.7);
    JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    main.setResizeWeight(0.2);
    add(main, BorderLayout.CENTER);
    add(this.findDock, BorderLayout.SOUTH);

    // One object is both the tree's model and a find listener, so the tree is refilled on each
    // change of the results.
    OccurrenceTreeModel treeModel = new OccurrenceTreeModel(null);
    this.findPanel.treeModel = treeModel;
    this.findPanel.findResults.setModel(treeModel);
    this.findPanel.findResults.setVisibleRowCount(8);
    this.findPanel.findResults.setCellRenderer(new DefaultTreeCellRenderer() {
      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
          boolean expanded, boolean leaf, int row, boolean focus) {
        // Rows show label(value) instead of the node's own toString.
        return super.getTreeCellRendererComponent(tree, label(value), selected, expanded, leaf, row, focus);
      }
    });
    // A result picked in the tree becomes the current one.
    this.findPanel.findResults.addTreeSelectionListener(e -> {
      // Anything that is not one of the occurrences gives -1 and is ignored, as are paths being
      // removed from the selection.
      int i = this.findPanel.occurrences.indexOf(e.getPath().getLastPathComponent());
      if (e.isAddedPath() && i >= 0) {
        this.findPanel.selectIndex(i);
      }
    });
    this.findPanel.addFindListener(treeModel);
    this.findPanel.addFindListener(new OccurrenceMarker());
    this.findPanel.addFindListener(new FindListener() {
      @Override
      public void onResultsChanged(ArrayList<Occurrence> results) {
        EditorTab.this.highlightDeclarations(results);
      }

      @Override
      public void onOccurrenceSelected(Occurrence selected) {
        EditorTab.this.reveal(selected);
      }

      @Override
      public void onHidden() {
        EditorTab.this.highlightDeclarations(null);
      }
    });
    // Added to the dock closed; showFind and showReplace open it.
    this.findPanel.close();
    this.findDock.add(this.findPanel, BorderLayout.CENTER);

    // Ctrl+F, Ctrl+R and Ctrl+C are the Edit menu's accelerators.
    bind("ctrl shift F", new EngineHolder.MenuAction("", e -> this.showFind(true)));
    // The shifted keys pass true, which moves the panel out of the dock and into the popup.
    bind("ctrl shift R", new EngineHolder.MenuAction("", e -> this.showReplace(true)));

    RepositoryRegistry registry = engineHolder.registry;
    // Later publications replace the document; the next call picks up one published before this
    // tab existed.
    registry.getEditorDocument().addListener(e -> this.setDocument((Document) e.getNewValue()));
    setDocument((Document) registry.getEditorDocument().get());
  }

  private void bind(String key, Action action) {
    // Active while the focus is anywhere inside the tab; the key string also serves as the
    // action's name.
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key), key);
    getActionMap().put(key, action);
  }

  final void setDocument(Document document) {
    // Taken off the old document first, so its edits no longer rerun the search here.
    if (this.document != null) {
      this.document.removeListener(this.modelListener);
    }
    this.document = document;
    if (document != null) {
      document.addListener(this.modelListener);
    }
    this.findPanel.setContext(document, document);
    listTemplates();
    showDeclarations();
  }

  private void listTemplates() {
    DefaultListModel<AbstractTemplate> model = (DefaultListModel<AbstractTemplate>) this.templateList.getModel();
    // Read before clear, which drops the selection.
    AbstractTemplate shown = this.templateList.getSelectedValue();
    model.clear();
    // Only templates that are direct children of the document are listed, in document order.
    for (Node n = this.document == null ? null : this.document.getFirst(); n != null; n = n.getNext()) {
      if (n instanceof AbstractTemplate) {
        model.addElement((AbstractTemplate) n);
      }
    }
    // The shown template stays selected if it is still in the document; otherwise the first one is
    // picked, and an empty list shows the preview panel.
    if (model.contains(shown)) {
      this.templateList.setSelectedValue(shown, true);
    } else if (!model.isEmpty()) {
      this.templateList.setSelectedIndex(0);
    } else {
      showTemplate(null);
    }
  }

  private void showDeclarations() {
    Object text = this.document == null ? null : this.document.getPropertyValue("declaration");
    String shown = text == null ? "" : text.toString();
    // Set only when the text differs, so model edits that leave the declarations alone do not
    // rewrite the text area.
    if (!shown.equals(this.declarations.getPainter().getText())) {
      this.declarations.setText(shown);
    }
  }

  final void showTemplate(AbstractTemplate template) {
    // Each pick builds a new view and a new source, so no state of the former view carries over.
    this.viewHolder.removeAll();
    if (template == null) {
      this.processView = null;
      this.viewHolder.add(new ProcessPreviewPanel(), BorderLayout.CENTER);
    } else {
      this.processView = new ProcessView(new ProcessSource(template, template.toString()));
      // Both press and release are checked because platforms differ in which of them is the popup
      // trigger.
      this.processView.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          EditorTab.this.maybePopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
          EditorTab.this.maybePopup(e);
        }
      });
      this.viewHolder.add(new JScrollPane(this.processView), BorderLayout.CENTER);
    }
    this.viewHolder.revalidate();
    this.viewHolder.repaint();
  }

  private void modelChanged() {
    // Reruns the search against the edited model before the declarations and the list are
    // refreshed.
    this.findPanel.search();
    showDeclarations();
    DefaultListModel<AbstractTemplate> model = (DefaultListModel<AbstractTemplate>) this.templateList.getModel();
    // Counts the templates the same way listTemplates lists them, so a change in count means one
    // was added or removed.
    int count = 0;
    for (Node n = this.document == null ? null : this.document.getFirst(); n != null; n = n.getNext()) {
      count += n instanceof AbstractTemplate ? 1 : 0;
    }
    // Templates added or removed; a rename only needs a repaint.
    if (count != model.size()) {
      listTemplates();
    }
    this.templateList.repaint();
  }

  // ==========================================================================
  // Element popup
  // ==========================================================================
  private void maybePopup(MouseEvent e) {
    if (!e.isPopupTrigger() || this.processView == null) {
      return;
    }
    Element hit = this.processView.elementAt(e.getPoint());
    // A nail counts as its edge, so a right click on a bend offers the edge's menu.
    Element element = hit instanceof Nail ? hit.getParent() : hit;
    ItemPopupMenu menu;
    if (element instanceof Location) {
      // A location offers editing its name, an edge its guard; anything else gets no menu.
      menu = new ItemPopupMenu(List.of(element), bundle, "ed_",
          list -> this.editLabel(element, "name"), list -> this.delete(element));
    } else if (element instanceof Edge) {
      menu = new ItemPopupMenu(List.of(element),
          list -> this.editLabel(element, "guard"), list -> this.delete(element));
    } else {
      return;
    }
    menu.show(this.processView, e.getX(), e.getY());
  }

  final LineEditorDialog editLabel(Element element, String property) {
    // The title joins the localised text with the property name, such as guard.
    LineEditorDialog dialog = new LineEditorDialog(this.engineHolder, element,
        bundle.getString("ed_edit_title") + " " + property, property);
    // Captured now, so the repaint after the edit reaches the view the dialog was opened from,
    // even if another template has been picked since.
    ProcessView view = this.processView;
    // ActionHost runs this chained action after the dialog's primary handler.
    dialog.host.chainedAction = new EngineHolder.MenuAction("", e -> view.repaint());
    dialog.setVisible(true);
    return dialog;
  }

  // A location goes with its edges; one undo brings all back.
  final void delete(Element element) {
    Node node = (Node) element;
    Node template = (Node) node.getParent();
    List<Command> commands = new ArrayList<>();
    if (node instanceof Location) {
      // Every edge of the template that touches the location, whether incoming, outgoing or a
      // loop, is removed before the location itself; a loop is listed only once.
      for (Node n = template.getFirst(); n != null; n = n.getNext()) {
        if (n instanceof Edge && (((Edge) n).getSource() == node || ((Edge) n).getTarget() == node)) {
          commands.add(new RemoveCommand(n));
        }
      }
    }
    commands.add(new RemoveCommand(node));
    // Needs a loaded document; it is reached from the popup, which needs a shown template.
    this.document.getCommandManager().execute(new CompoundCommand(commands.toArray(new Command[0])));
  }

  /**
   * Removes one node and, on undo, puts it back after the sibling that preceded it when it was
   * removed.
   */
  private static final class RemoveCommand implements Command {
    private final Node node;
    private final Node parent;
    private Node after;

    RemoveCommand(Node node) {
      this.node = node;
      // The parent is fixed when the command is made; the previous sibling is read only in
      // execute.
      this.parent = (Node) node.getParent();
    }

    // The place is taken when removing, after the parts of a compound removed before it.
    @Override
    public void execute() {
      this.after = this.node.getPrevious();
      this.parent.remove(this.node);
    }

    @Override
    public void undo() {
      // Reinserts after the sibling remembered in execute.
      this.parent.insert(this.node, this.after);
    }

    @Override
    public Element getModifiedElement() {
      // Reports the parent, such as the template, as the changed element, not the removed node.
      return this.parent;
    }
  }

  // ==========================================================================
  // Find, search and copy
  // ==========================================================================
  private void select() {
    // Brings this tab to the front when it sits in a tabbed pane; otherwise does nothing.
    if (getParent() instanceof JTabbedPane) {
      ((JTabbedPane) getParent()).setSelectedComponent(this);
    }
  }

  // The popup gives the panel back without a parent; it is docked again before it is shown.
  private void dock() {
    if (this.findPanel.getParent() == null) {
      this.findDock.add(this.findPanel, BorderLayout.CENTER);
      this.findDock.revalidate();
    }
  }

  /**
   * Detached: the panel leaves the dock and goes to the popup, which is created on first use and
   * gives it back through release. Not detached: dock puts it back if the popup let it go.
   */
  private void placeFindPanel(boolean detached) {
    select();
    if (detached && this.findPanel.getParent() == this.findDock) {
      this.findDock.remove(this.findPanel);
      this.findDock.revalidate();
    }
    if (detached && this.findPanel.getParent() == null) {
      if (this.popup == null) {
        this.popup = new FindPopup(this.findPanel, this::release);
      } else {
        this.popup.attach(this.findPanel, this::release);
      }
    }
    dock();
  }

  /**
   * Called back by the popup when it lets the panel go; the panel returns to the dock and its find
   * view is shown there.
   */
  private void release() {
    dock();
    this.findPanel.showFind(true, null);
  }

  final void showFind(boolean detached) {
    placeFindPanel(detached);
    // Opened after it is placed, so it shows where it now lives.
    this.findPanel.showFind(true, null);
  }

  final void showReplace(boolean detached) {
    placeFindPanel(detached);
    this.findPanel.showReplace(true);
    // Unlike showFind it does not search, and results from before edits made while it was
    // closed point at old offsets.
    this.findPanel.search();
  }

  private void highlightDeclarations(List<Occurrence> results) {
    // Only occurrences in the document's declaration property belong in the text area.
    List<Occurrence> shown = new ArrayList<>();
    Property declaration = this.document == null ? null : this.document.getProperty("declaration");
    // A null list, as from onHidden, clears the highlight.
    for (Occurrence o : results == null ? List.<Occurrence>of() : results) {
      // Matched by identity against the document's declaration property object.
      if (o.property == declaration) {
        shown.add(o);
      }
    }
    this.highlight.occurrences = shown;
    this.declarations.repaint();
  }

  // Shows where the occurrence is: its template in the view, or its place in the declarations.
  private void reveal(Occurrence o) {
    if (this.document != null && o.property == this.document.getProperty("declaration")) {
      // Clamped, so an offset past the end of the shown text puts the caret at the end.
      this.declarations.getPainter().setCaretPosition(Math.min(o.start, this.declarations.getPainter().getText().length()));
    } else if (o.getElement().getTemplate() != null) {
      // Selecting the template makes the list's selection listener show it in the view.
      this.templateList.setSelectedValue(o.getElement().getTemplate(), true);
    }
  }

  /** Lists the elements whose texts hold the text in place of the template list. */
  final void search(String text) {
    OccurrenceFinder finder = new OccurrenceFinder();
    finder.searchText = finder.orEmpty(text);
    // An empty text or a missing document leaves the result list empty without searching.
    if (!finder.searchText.isEmpty() && this.document != null) {
      finder.searchIn(this.document);
    }
    // A linked set gives one row per element, however many hits it has, in the order they were
    // found.
    LinkedHashSet<Element> elements = new LinkedHashSet<>();
    for (Occurrence o : finder.occurrences) {
      elements.add(o.getElement());
    }
    JList<Element> results = new JList<>(elements.toArray(new Element[0]));
    // Not focusable, so a click keeps the focus in the field, whose loss would remove the list.
    results.setFocusable(false);
    results.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index,
          boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, label(value), index, selected, focus);
      }
    });
    results.addListSelectionListener(e -> {
      Element picked = results.getSelectedValue();
      // An element without a template is listed but selects nothing.
      if (picked != null && picked.getTemplate() != null) {
        this.templateList.setSelectedValue(picked.getTemplate(), true);
      }
    });
    // The added list fires the container listener, which lays the panel out and repaints it.
    this.contentPanel.removeAll();
    this.contentPanel.add(new JScrollPane(results), BorderLayout.CENTER);
  }

  /**
   * A document reads as the declarations, an edge as its source and target joined by an arrow, and
   * any other element by its name or, if it has none, by its class name; any other value goes
   * through String.valueOf, so null reads as "null".
   */
  static String label(Object value) {
    if (value instanceof Document) {
      return bundle.getString("ed_declarations");
    }
    if (value instanceof Edge) {
      // Example: an edge from a location named A to one named B reads "A → B".
      return label(((Edge) value).getSource()) + " \u2192 " + label(((Edge) value).getTarget());
    }
    if (value instanceof Element) {
      Object name = ((Element) value).getPropertyValue("name");
      return name != null ? name.toString() : value.getClass().getSimpleName();
    }
    return String.valueOf(value);
  }

  private void copy() {
    AbstractTemplate template = this.templateList.getSelectedValue();
    // Does nothing unless a template is selected and shown.
    if (template == null || this.processView == null) {
      return;
    }
    ProcessSource source = this.processView.processSource;
    List<Object> chosen = new ArrayList<>();
    // Empty slots in the source are skipped.
    for (int i = 0; i < source.elements.length; i++) {
      if (source.elements[i] != null && source.isSelected(i)) {
        chosen.add(source.elements[i]);
      }
    }
    try {
      // With nothing selected, or with a template that is not a Template, the whole template is
      // copied; otherwise only the chosen elements are.
      TemplateTransferable data = chosen.isEmpty() || !(template instanceof Template)
          ? new TemplateTransferable(template) : selectiveCopy((Template) template, chosen);
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, null);
    } catch (CloneNotSupportedException ex) {
      // A failed clone is reported to the user, and the clipboard is left untouched.
      Main.errorDialog.showError(ex);
    }
  }

  /** A copy of the chosen locations and edges (with their endpoints) in a template of its own. */
  static TemplateTransferable selectiveCopy(Template source, Collection<?> chosen)
      throws CloneNotSupportedException {
    TemplateTransferable data = new TemplateTransferable(1);
    data.sourceTemplate = source;
    Template target = new Template();
    target.setProperty("name", source.getPropertyValue("name"));
    // The target gets a new document of its own, built from the transferable's prototype, before
    // anything is copied into it.
    new Document(TemplateTransferable.documentPrototype).insert(target, null);
    data.targetTemplate = target;
    data.selected.addAll(chosen);
    // data visits the source template, and what it copies depends on sourceTemplate,
    // targetTemplate and selected, which is why they are all set first.
    source.accept(data);
    return data;
  }
}
