/*
 * Puts a ProcessSource in a Swing component. The preferred size is the source's drawn bounds plus
 * the border insets. paintComponent shifts the drawing so the bounds corner sits at the inset
 * corner, and elementAt undoes that shift to turn a click into source coordinates. addNotify and
 * removeNotify tie the source's model listener to the time the view is displayed. showLocation and
 * showEdge only store into the source and repaint.
 */
package unnamed;

import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Shows one process (or template) under its title, the current location and edge in red and the
 * coverage colours the CoverageTracker counts. A click selects the element under it, Ctrl+click
 * adds to the selection.
 */
public final class ProcessView extends JComponent {
    public final ProcessSource processSource;

    public ProcessView(ProcessSource source) {
        this.processSource = source;
        if (source.title != null) {
            this.setBorder(BorderFactory.createTitledBorder(source.title));
        }
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                ProcessView.this.select(e.getPoint(), e.isControlDown());
            }
        });
    }

    public final void showLocation(Location location) {
        this.processSource.currentLocation = location;
        this.repaint();
    }

    public final void showEdge(Edge edge) {
        this.processSource.currentEdge = edge;
        this.repaint();
    }

    // The topmost element under a point of this view, or null.
    final Element elementAt(Point point) {
        Rectangle2D bounds = this.processSource.getDrawnBounds();
        Insets insets = this.getInsets();
        // This is the inverse of the paint translation. For example, with left inset 5 and bounds
        // x 2, a click at x 50 becomes 50 - 5 + 2 = 47.
        int i = this.processSource.indexAt(point.x - insets.left + bounds.getX(), point.y - insets.top + bounds.getY());
        return i < 0 ? null : (Element) this.processSource.elements[i];
    }

    private void select(Point point, boolean add) {
        Element element = this.elementAt(point);
        ProcessSource source = this.processSource;
        // A plain click first clears every selected element, so a plain click on empty space
        // empties the selection.
        if (!add) {
            for (int i = 0; i < source.elements.length; ++i) {
                if (source.elements[i] != null && source.isSelected(i)) {
                    source.painterAt(i).setSelected(source, i, false);
                }
            }
        }
        if (element != null) {
            int i = source.indexOf(element);
            // The clicked element's selection is toggled: a Ctrl+click on a selected element
            // deselects it, while a plain click always ends with it selected because it was
            // cleared above.
            source.painterAt(i).setSelected(source, i, !source.isSelected(i));
        }
        this.repaint();
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        // The view is attached only after the peer exists, and detached below before the peer goes
        // away.
        this.processSource.setView(this);
    }

    @Override
    public final void removeNotify() {
        this.processSource.setView(null);
        super.removeNotify();
    }

    @Override
    public final Dimension getPreferredSize() {
        Rectangle2D bounds = this.processSource.getDrawnBounds();
        Insets insets = this.getInsets();
        return new Dimension((int) Math.ceil(bounds.getWidth()) + insets.left + insets.right,
            (int) Math.ceil(bounds.getHeight()) + insets.top + insets.bottom);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // Drawing happens on a copy, so the translate does not leak into the border painting and
        // the copy is disposed afterwards.
        Graphics2D graphics = (Graphics2D) g.create();
        graphics.setColor(ThemeColor.getProcBackground());
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        Rectangle2D bounds = this.processSource.getDrawnBounds();
        Insets insets = this.getInsets();
        graphics.translate(insets.left - bounds.getX(), insets.top - bounds.getY());
        this.processSource.paint(graphics);
        graphics.dispose();
    }
}
