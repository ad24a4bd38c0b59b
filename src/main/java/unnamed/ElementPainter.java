package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Draws one kind of model element of a PaintContext, the elements being addressed by index.
 */
abstract class ElementPainter {
    // Covered up to the shown step of the trace.
    static final Color PART_COV_COL = new Color(0, 150, 0);
    // Covered only by later steps of the trace.
    static final Color TRACE_COV_COL = new Color(150, 200, 255);
    static final Color SELECTED_COL = new Color(90, 140, 255);
    static final Color CURRENT_COL = Color.red;

    // Indices this painter holds selected.
    protected final Set<Integer> selection = new HashSet<>();
    // Gap between an element and its labels.
    protected final int gap;
    // The context whose model edits reach this painter.
    PaintContext context;

    ElementPainter(int gap) {
        this.gap = gap;
    }

    public abstract void updateBounds(PaintContext context, Element element, int index);

    public abstract void paint(PaintContext context, int index, Graphics2D graphics);

    public abstract boolean contains(PaintContext context, int index, double x, double y);

    final int getX(Element element) {
        return ((Number) element.getPropertyValue("x")).intValue();
    }

    final int getY(Element element) {
        return ((Number) element.getPropertyValue("y")).intValue();
    }

    // The current element outranks the selection; without a colour of its own a filled shape takes
    // the location fill and a line the edge colour.
    protected final Color colorOf(PaintContext context, int index, Color color) {
        if (context.isCurrent(index)) {
            return CURRENT_COL;
        }
        if (context.isSelected(index)) {
            return SELECTED_COL;
        }
        if (color != null) {
            return color;
        }
        return this.isFilled() ? ThemeColor.getLocationFill() : ThemeColor.getEdge();
    }

    protected boolean isFilled() {
        return true;
    }

    public void setSelected(PaintContext context, int index, boolean selected) {
        context.setSelection(index, selected);
        if (selected) {
            this.selection.add(index);
        } else {
            this.selection.remove(index);
        }
    }

    final void refreshNode(Element element) {
        this.context.refresh();
    }

    final void addNode(Node node) {
        this.context.add(node);
    }

    final void removeNode(Node node) {
        this.context.remove(node);
    }
}
