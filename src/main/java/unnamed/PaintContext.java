package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;
import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.EmptyTranslator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;

/**
 * The drawn elements of one template by index, with each one's painter, bounds, selection and
 * coverage counts.
 */
abstract class PaintContext {
    Object[] elements = new Object[0];
    private ElementPainter[] painters = new ElementPainter[0];
    private Rectangle2D[] bounds = new Rectangle2D[0];
    private boolean[] selected = new boolean[0];
    private int[] partCoverage = new int[0];
    private int[] traceCoverage = new int[0];
    // The element the simulator shows as current: a location and an edge.
    Object currentLocation;
    Object currentEdge;
    // Repainted on every change; null while nothing shows this context.
    JComponent view;
    // A process shows its arguments where the template has parameters.
    EmptyTranslator translator = new EmptyTranslator();
    Font font = LocationPainter.FONT;
    // ProcessSource's measure of all it draws; dropped on every change.
    Rectangle2D drawnBounds;

    // The painter for a node, null for nodes that are not drawn.
    abstract ElementPainter painterFor(Node node);

    // A label's text as the process shows it; empty when the element has none.
    final String text(Element element, String name) {
        Object value = element.getPropertyValue(name);
        return value == null ? "" : this.translator.translate(value.toString().trim());
    }

    // Draws a label, behind it the find highlight while a search marks it: the marks stand on the
    // label's property under "#findOccurrences" (OccurrenceMarker). Only a view shows marks, so an
    // exported or copied picture has none.
    final void drawLabel(Graphics2D graphics, Element element, String name, Color color, float x, float y) {
        String text = this.text(element, name);
        Property property = element.getProperty(name);
        if (this.view != null && property != null && !((Collection<?>) property.getPropertyValue("#findOccurrences")).isEmpty()) {
            Rectangle2D box = this.font.getStringBounds(text, graphics.getFontRenderContext());
            graphics.setColor(ThemeColor.getFindTextHighlightCol());
            graphics.fill(new Rectangle2D.Double(x + box.getX(), y + box.getY(), box.getWidth(), box.getHeight()));
        }
        graphics.setColor(color);
        graphics.drawString(text, x, y);
    }

    final int indexOf(Object element) {
        for (int i = 0; i < this.elements.length; ++i) {
            if (this.elements[i] == element) {
                return i;
            }
        }
        return -1;
    }

    final ElementPainter painterAt(int index) {
        return this.painters[index];
    }

    final void setBounds(int index, double x1, double y1, double x2, double y2) {
        this.bounds[index] = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
    }

    final Rectangle2D getBounds(int index) {
        return this.bounds[index];
    }

    // Union of all element bounds, empty at the origin for an empty template.
    final Rectangle2D getBounds() {
        Rectangle2D all = null;
        for (int i = 0; i < this.elements.length; ++i) {
            if (this.elements[i] != null) {
                if (all == null) {
                    all = (Rectangle2D) this.bounds[i].clone();
                } else {
                    all.add(this.bounds[i]);
                }
            }
        }
        return all == null ? new Rectangle2D.Double() : all;
    }

    final int partCoverage(int index) {
        return this.partCoverage[index];
    }

    final int traceCoverage(int index) {
        return this.traceCoverage[index];
    }

    final void addCoverage(Object element, int part, int trace) {
        int i = this.indexOf(element);
        if (i >= 0) {
            this.partCoverage[i] += part;
            this.traceCoverage[i] += trace;
        }
    }

    final void clearCoverage() {
        Arrays.fill(this.partCoverage, 0);
        Arrays.fill(this.traceCoverage, 0);
    }

    final void setSelection(int index, boolean selected) {
        this.selected[index] = selected;
    }

    final boolean isSelected(int index) {
        return this.selected[index];
    }

    final boolean isCurrent(int index) {
        Object element = this.elements[index];
        return element != null && (element == this.currentLocation || element == this.currentEdge);
    }

    // Appends the node and its drawn children; painting follows this order.
    final void add(Node node) {
        ElementPainter painter = this.painterFor(node);
        if (painter != null && this.indexOf(node) < 0) {
            int i = this.elements.length;
            this.grow(i + 1);
            this.elements[i] = node;
            this.painters[i] = painter;
            painter.updateBounds(this, node, i);
        }
        for (Node child = node.getFirst(); child != null; child = child.getNext()) {
            this.add(child);
        }
        this.changed();
    }

    // Drops the node and its children; the slots stay empty so indices hold.
    final void remove(Node node) {
        for (int i = 0; i < this.elements.length; ++i) {
            if (this.elements[i] == node || (this.elements[i] != null && ((Node) this.elements[i]).getParent() == node)) {
                this.elements[i] = null;
                this.selected[i] = false;
            }
        }
        this.changed();
    }

    // A moved location moves its edges too, so every bound is renewed.
    final void refresh() {
        for (int i = 0; i < this.elements.length; ++i) {
            if (this.elements[i] != null) {
                this.painters[i].updateBounds(this, (Element) this.elements[i], i);
            }
        }
        this.changed();
    }

    final void changed() {
        this.drawnBounds = null;
        if (this.view != null) {
            this.view.revalidate();
            this.view.repaint();
        }
    }

    private void grow(int n) {
        this.elements = Arrays.copyOf(this.elements, n);
        this.painters = Arrays.copyOf(this.painters, n);
        this.bounds = Arrays.copyOf(this.bounds, n);
        this.selected = Arrays.copyOf(this.selected, n);
        this.partCoverage = Arrays.copyOf(this.partCoverage, n);
        this.traceCoverage = Arrays.copyOf(this.traceCoverage, n);
    }
}
