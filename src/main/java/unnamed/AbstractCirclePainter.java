/*
 * Draws and hit-tests a model element as a circle around its coordinates, for painters that
 * subclass it. The shape objects held by the painter are reset and reused by each drawing call.
 * paint picks the outline colour from coverage data in the PaintContext, and updateBounds and
 * contains use the same radius as paint. Model events reach the painter through its
 * PainterEventListener, which calls back into refreshNode, addNode and removeNode.
 */
package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.EventListener;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

/**
 * Paints each element as a circle of the given radius centred on its position; hit-testing uses the
 * same radius.
 */
public abstract class AbstractCirclePainter extends ElementPainter {
    /**
     * Radius in pixels for painting, bounds and hit-testing; diameter is cached as twice this
     * value.
     */
    private int radius;
    private int diameter;
    /**
     * Shape instances are reused across calls; each call resets the frame or angles before
     * drawing, so nothing from an earlier element carries over.
     */
    private Arc2D arc;
    private Ellipse2D circle;
    protected EventListener listener;

    public AbstractCirclePainter(int gap, int radius) {
        super(gap);
        this.arc = new Arc2D.Double(0);
        this.circle = new Ellipse2D.Double();
        // Forwards model property, insertion and removal events back to this painter; subclasses
        // reach it through the protected field.
        this.listener = new PainterEventListener(this);
        this.radius = radius;
        // For example, radius 7 gives diameter 14.
        this.diameter = 2 * this.radius;
    }

    /**
     * Outlines a circle of radius 8 (a 16-pixel box) around (x, y), whatever the radius field
     * holds, reusing the shared ellipse.
     */
    protected final void drawCircle(Graphics2D graphics, double x, double y, Color color) {
        this.circle.setFrame(x - 8.0, y - 8.0, 16.0, 16.0);
        graphics.setColor(color);
        graphics.draw(this.circle);
    }

    protected final void drawArc(Graphics2D graphics, double x, double y, Color color, int start, int extent) {
        // Arc of radius 5 centred on (x, y), with start and extent in degrees; the closure type 0
        // is Arc2D.OPEN, so no chord or pie lines are drawn.
        this.arc.setArcByCenter(x, y, 5.0, start, extent, 0);
        graphics.setColor(color);
        graphics.draw(this.arc);
    }

    @Override
    public final void updateBounds(PaintContext context, Element element, int index) {
        // With radius 7 at (100, 50), left is 93 and top is 43, so setBounds receives 92, 42, 109,
        // 59.
        double left = this.getX(element) - this.radius;
        double top = this.getY(element) - this.radius;
        context.setBounds(index, left - 1.0, top - 1.0, left + this.diameter + 2.0, top + this.diameter + 2.0);
    }

    @Override
    public void paint(PaintContext context, int index, Graphics2D graphics) {
        Element element = (Element) context.elements[index];
        int x = this.getX(element);
        int y = this.getY(element);
        Color color = (Color) element.getPropertyValue("color");
        Color border = ThemeColor.getLocationOutline();
        // Partial coverage outranks trace coverage; with neither, the theme outline is kept.
        if (context.partCoverage(index) > 0) {
            border = PART_COV_COL;
        } else if (context.traceCoverage(index) > 0) {
            border = TRACE_COV_COL;
        }

        // colorOf derives the fill for this index, starting from the element's own color property.
        Color fill = this.colorOf(context, index, color);
        this.circle.setFrame(x - this.radius, y - this.radius, this.radius + this.radius, this.radius + this.radius);
        graphics.setColor(fill);
        graphics.fill(this.circle);
        graphics.setColor(border);
        graphics.draw(this.circle);
    }

    @Override
    public final boolean contains(PaintContext context, int index, double x, double y) {
        Element element = (Element) context.elements[index];
        double dx = x - this.getX(element);
        double dy = y - this.getY(element);
        // Inclusive squared-distance test with no square root: with radius 7, a point 5 right and
        // 5 down gives 50 > 49 and misses, while 4 and 5 gives 41 and hits.
        return dx * dx + dy * dy <= this.radius * this.radius;
    }
}
