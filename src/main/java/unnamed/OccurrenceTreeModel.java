package unnamed;

import com.uppaal.model.core2.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The results tree: the scope at the root, down through the elements holding results to the
 * occurrences themselves.
 */
public final class OccurrenceTreeModel extends FindListener implements TreeModel {
  private Object root;
  private final Map<Object, List<Object>> children = new LinkedHashMap<>();
  private final EventListenerList listeners = new EventListenerList();

  public OccurrenceTreeModel(Element root) {
    this.root = root;
  }

  /**
   * Groups the results by element and makes them the tree's content. The panel calls this before
   * expanding the paths to the results, so the tree must hold them by then.
   */
  public final Map<Element, List<Occurrence>> groupByElement(List<Occurrence> occurrences) {
    Map<Element, List<Occurrence>> groups = new LinkedHashMap<>();
    this.children.clear();
    for (Occurrence o : occurrences) {
      groups.computeIfAbsent(o.getElement(), k -> new ArrayList<>()).add(o);
      this.children.computeIfAbsent(o.getElement(), k -> new ArrayList<>()).add(o);
      // Links the element's ancestors up to the root, each once.
      for (Element e = o.getElement(); e != this.root && e.getParent() != null; e = e.getParent()) {
        List<Object> siblings = this.children.computeIfAbsent(e.getParent(), k -> new ArrayList<>());
        if (siblings.contains(e)) {
          break;
        }
        siblings.add(e);
      }
    }
    TreeModelEvent event = new TreeModelEvent(this, new TreePath(this.root));
    for (TreeModelListener l : this.listeners.getListeners(TreeModelListener.class)) {
      l.treeStructureChanged(event);
    }
    return groups;
  }

  @Override
  public final void onScopeChanged(Element newScope) {
    this.root = newScope;
    groupByElement(new ArrayList<>());
  }

  @Override
  public final Object getRoot() {
    return this.root;
  }

  @Override
  public final Object getChild(Object parent, int index) {
    return this.children.get(parent).get(index);
  }

  @Override
  public final int getChildCount(Object parent) {
    List<Object> list = this.children.get(parent);
    return list == null ? 0 : list.size();
  }

  @Override
  public final boolean isLeaf(Object node) {
    return node instanceof Occurrence;
  }

  @Override
  public final void valueForPathChanged(TreePath path, Object newValue) {
  }

  @Override
  public final int getIndexOfChild(Object parent, Object child) {
    List<Object> list = this.children.get(parent);
    return list == null ? -1 : list.indexOf(child);
  }

  @Override
  public final void addTreeModelListener(TreeModelListener l) {
    this.listeners.add(TreeModelListener.class, l);
  }

  @Override
  public final void removeTreeModelListener(TreeModelListener l) {
    this.listeners.remove(TreeModelListener.class, l);
  }
}
