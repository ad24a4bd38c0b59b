/*
 * Draws a location in three steps: the circle painter draws the base shape, a second circle marks
 * the location as initial when the context, taken as a ProcessSource, says so, and the labels are
 * drawn through PaintContext.drawLabel so a find highlight can show behind them. labelBounds
 * measures the same two texts at the same offsets, so the area it reports covers where paint puts
 * the labels.
 */
package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Draws locations: the circle, an inner ring on the initial one, the name above and the invariant
 * below.
 */
final class LocationPainter extends AbstractCirclePainter {
    static final int RADIUS = 10;
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    LocationPainter() {
        super(4, RADIUS);
    }

    @Override
    public final void paint(PaintContext context, int index, Graphics2D graphics) {
        super.paint(context, index, graphics);
        Element location = (Element) context.elements[index];
        int x = this.getX(location);
        int y = this.getY(location);
        // The cast holds only for contexts that are ProcessSource instances. The extra circle in
        // the outline colour is the initial marker.
        if (((ProcessSource) context).isInitial(location)) {
            this.drawCircle(graphics, x, y, ThemeColor.getLocationOutline());
        }
        graphics.setFont(context.font);
        String name = context.text(location, "name");
        if (!name.isEmpty()) {
            // The name starts at the circle's left edge, with its baseline gap pixels above the
            // circle's top. A location at (100, 100) puts the baseline at x 90, y 90 minus gap.
            context.drawLabel(graphics, location, "name", ThemeColor.getLabelLocationName(), x - RADIUS, y - RADIUS - this.gap);
        }
        String invariant = context.text(location, "invariant");
        if (!invariant.isEmpty()) {
            context.drawLabel(graphics, location, "invariant", ThemeColor.getLabelInvariant(), x - RADIUS, y + RADIUS + this.gap + context.font.getSize());
        }
    }

    // Bounds of the name and invariant, which lie outside the circle's bounds.
    final Rectangle2D labelBounds(PaintContext context, Element location) {
        int x = this.getX(location);
        int y = this.getY(location);
        // Starting from a zero-size rectangle at the centre keeps the centre in the union, even
        // when both texts are empty.
        Rectangle2D all = new Rectangle2D.Double(x, y, 0, 0);
        String name = context.text(location, "name");
        Rectangle2D r = context.font.getStringBounds(name, FRC);
        all.add(new Rectangle2D.Double(x - RADIUS, y - RADIUS - this.gap - r.getHeight(), r.getWidth(), r.getHeight()));
        String invariant = context.text(location, "invariant");
        r = context.font.getStringBounds(invariant, FRC);
        // The box's top is the circle's bottom plus gap. The two extra pixels leave room under the
        // invariant, whose baseline paint puts one font size lower.
        all.add(new Rectangle2D.Double(x - RADIUS, y + RADIUS + this.gap, r.getWidth(), r.getHeight() + 2));
        return all;
    }
}
