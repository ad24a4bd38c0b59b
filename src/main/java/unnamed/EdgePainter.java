/*
 * Draws a model edge as a polyline from its source through its nails to its target, with both ends
 * pulled back to the location circles, an arrow head on the last segment and each non-empty label
 * on its own line at the middle segment. points, kinds and baselines are recomputed on every call
 * from the model, so updateBounds, paint and contains keep no geometry between calls and agree as
 * long as the model and texts stay the same. The colour is chosen from part coverage first, then
 * trace coverage, then the edge's own colour property, and is then passed through colorOf.
 */
package unnamed;

import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.ThemeColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws edges as lines from source through the nails to target, ending in an arrow, with their
 * labels beside the middle segment.
 */
final class EdgePainter extends ElementPainter {
    /**
     * Property names of the label kinds; the index also picks the colour in labelColor and the
     * stacking order, with select on top and assignment lowest.
     */
    private static final String[] LABELS = {"select", "guard", "synchronisation", "assignment"};
    /**
     * Used only to measure label texts, so label widths and heights come out the same in
     * updateBounds and paint.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /**
     * Used for the edge the context marks as current; paint puts the previous stroke back before
     * drawing the arrow head.
     */
    private static final Stroke CURRENT_STROKE = new BasicStroke(2.5f);

    /**
     * Any index other than 0, 1 and 2 gets the assignment colour.
     */
    private static Color labelColor(int label) {
        switch (label) {
            case 0: return ThemeColor.getLabelSelect();
            case 1: return ThemeColor.getLabelGuard();
            case 2: return ThemeColor.getLabelSync();
            default: return ThemeColor.getLabelAssign();
        }
    }

    EdgePainter() {
        // Label gap and hit distance.
        super(4);
    }

    @Override
    protected final boolean isFilled() {
        // An edge is drawn as an outline, never as a filled shape.
        return false;
    }

    // Source, nails, target, the ends cut back to the location circles. A loop without nails gets
    // two bends so that it shows.
    private static List<Point2D> points(Element edge) {
        Element source = ((Edge) edge).getSource();
        Element target = ((Edge) edge).getTarget();
        List<Point2D> points = new ArrayList<>();
        points.add(point(source));
        for (Node nail = ((Node) edge).getFirst(); nail != null; nail = nail.getNext()) {
            points.add(point(nail));
        }
        points.add(point(target));
        // Example: a loop on a location at (100, 50) gets bends at (130, 35) and (130, 65), so the
        // path runs out to the right and back instead of collapsing to one point.
        if (points.size() == 2 && source == target) {
            Point2D p = points.get(0);
            points.add(1, new Point2D.Double(p.getX() + 30, p.getY() - 15));
            points.add(2, new Point2D.Double(p.getX() + 30, p.getY() + 15));
        }
        // Cut only after the loop bends are added, so both ends leave the circle toward the first
        // and last bend. The points are new objects, so moving them does not move the model.
        cut(points.get(0), points.get(1));
        cut(points.get(points.size() - 1), points.get(points.size() - 2));
        return points;
    }

    private static Point2D point(Element element) {
        // Any Number subtype is accepted for x and y.
        return new Point2D.Double(((Number) element.getPropertyValue("x")).doubleValue(),
            ((Number) element.getPropertyValue("y")).doubleValue());
    }

    // Moves the end point onto the circle around it, toward the next point.
    private static void cut(Point2D end, Point2D next) {
        double dx = next.getX() - end.getX();
        double dy = next.getY() - end.getY();
        double length = Math.hypot(dx, dy);
        // A point within the radius is left where it is, which also avoids a division by zero when
        // both points coincide. Otherwise end moves RADIUS units along the line toward next: with
        // next straight below end, end.y grows by RADIUS and end.x stays.
        if (length > LocationPainter.RADIUS) {
            end.setLocation(end.getX() + dx * LocationPainter.RADIUS / length,
                end.getY() + dy * LocationPainter.RADIUS / length);
        }
    }

    // Label kinds (indices into LABELS) the edge has text for.
    private static List<Integer> kinds(PaintContext context, Element edge) {
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < LABELS.length; ++i) {
            // An empty text means the label is absent and gets no line.
            if (!context.text(edge, LABELS[i]).isEmpty()) {
                kinds.add(i);
            }
        }
        return kinds;
    }

    // Baselines of the label lines: above a flat middle segment and centred on it, right of a
    // steep one.
    private List<Point2D> baselines(PaintContext context, Element edge, List<Point2D> points, List<Integer> kinds) {
        // k is the first point of the middle segment: 2 points give k = 0, 4 points (two nails, or
        // a loop) give k = 1, and 5 points give k = 2.
        int k = (points.size() - 1) / 2;
        Point2D a = points.get(k);
        Point2D b = points.get(k + 1);
        double midX = (a.getX() + b.getX()) / 2;
        double midY = (a.getY() + b.getY()) / 2;
        double height = context.font.getSize2D() + 2;
        // Flat when the segment spans more in x than in y; a diagonal at exactly 45 degrees counts
        // as steep.
        boolean flat = Math.abs(b.getX() - a.getX()) > Math.abs(b.getY() - a.getY());
        // Flat: the last line sits gap above the middle and the earlier lines stack above it.
        // Steep: the lines are centred vertically on the middle, and adding the font size turns
        // the block's top into the first baseline. Example with font size 10, a gap of 4, three
        // labels and midY 100: flat starts at 100 - 4 - 2 * 12 = 72, steep at 100 - 18 + 10 = 92.
        double y = flat ? midY - this.gap - (kinds.size() - 1) * height : midY - kinds.size() * height / 2 + context.font.getSize2D();
        List<Point2D> baselines = new ArrayList<>();
        for (int kind : kinds) {
            double width = context.font.getStringBounds(context.text(edge, LABELS[kind]), FRC).getWidth();
            // Flat lines are centred on midX by their measured width; steep ones start gap to the
            // right of it.
            baselines.add(new Point2D.Double(flat ? midX - width / 2 : midX + this.gap, y));
            y += height;
        }
        return baselines;
    }

    @Override
    public final void updateBounds(PaintContext context, Element element, int index) {
        List<Point2D> points = points(element);
        // Starts as an empty rectangle at the first point, so adding grows it around the points
        // and labels without taking in the origin.
        Rectangle2D all = new Rectangle2D.Double(points.get(0).getX(), points.get(0).getY(), 0, 0);
        for (Point2D p : points) {
            all.add(p);
        }
        List<Integer> kinds = kinds(context, element);
        List<Point2D> baselines = this.baselines(context, element, points, kinds);
        for (int i = 0; i < kinds.size(); ++i) {
            Rectangle2D r = context.font.getStringBounds(context.text(element, LABELS[kinds.get(i)]), FRC);
            // The string bounds are relative to the baseline, with y negative above it, so adding
            // y to the baseline gives the text's top.
            all.add(new Rectangle2D.Double(baselines.get(i).getX(), baselines.get(i).getY() + r.getY(), r.getWidth(), r.getHeight()));
        }
        // The padding of gap on every side also takes in the hit distance that contains uses near
        // the line's ends.
        all.add(all.getMinX() - this.gap, all.getMinY() - this.gap);
        all.add(all.getMaxX() + this.gap, all.getMaxY() + this.gap);
        // Given as the min and max corners, not as a width and height.
        context.setBounds(index, all.getMinX(), all.getMinY(), all.getMaxX(), all.getMaxY());
    }

    @Override
    public final void paint(PaintContext context, int index, Graphics2D graphics) {
        Element edge = (Element) context.elements[index];
        List<Point2D> points = points(edge);
        Color color = (Color) edge.getPropertyValue("color");
        // Part coverage wins over trace coverage, which wins over the edge's own colour.
        if (context.partCoverage(index) > 0) {
            color = PART_COV_COL;
        } else if (context.traceCoverage(index) > 0) {
            color = TRACE_COV_COL;
        }
        graphics.setColor(this.colorOf(context, index, color));
        Stroke stroke = graphics.getStroke();
        if (context.isCurrent(index)) {
            graphics.setStroke(CURRENT_STROKE);
        }
        Path2D path = new Path2D.Double();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        for (int i = 1; i < points.size(); ++i) {
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        graphics.draw(path);
        // The stroke is put back before the arrow head, so the head and the labels are drawn with
        // the previous stroke.
        graphics.setStroke(stroke);
        // Arrow head along the last segment.
        Point2D end = points.get(points.size() - 1);
        Point2D from = points.get(points.size() - 2);
        // Example: a last segment pointing straight right gives angle 0, and the two back corners
        // lie 9 units behind the tip at plus and minus 0.4 radians, about 23 degrees.
        double angle = Math.atan2(end.getY() - from.getY(), end.getX() - from.getX());
        Path2D head = new Path2D.Double();
        head.moveTo(end.getX(), end.getY());
        head.lineTo(end.getX() - 9 * Math.cos(angle - 0.4), end.getY() - 9 * Math.sin(angle - 0.4));
        head.lineTo(end.getX() - 9 * Math.cos(angle + 0.4), end.getY() - 9 * Math.sin(angle + 0.4));
        head.closePath();
        graphics.fill(head);

        // The same baselines as in updateBounds, so the drawn labels lie inside the bounds set
        // there as long as the texts have not changed since.
        graphics.setFont(context.font);
        List<Integer> kinds = kinds(context, edge);
        List<Point2D> baselines = this.baselines(context, edge, points, kinds);
        for (int i = 0; i < kinds.size(); ++i) {
            context.drawLabel(graphics, edge, LABELS[kinds.get(i)], labelColor(kinds.get(i)), (float) baselines.get(i).getX(), (float) baselines.get(i).getY());
        }
    }

    // Within the hit distance of the line.
    @Override
    public final boolean contains(PaintContext context, int index, double x, double y) {
        // Each segment is tested in turn and the first one within gap returns at once; a distance
        // of exactly gap counts as a hit.
        List<Point2D> points = points((Element) context.elements[index]);
        for (int i = 1; i < points.size(); ++i) {
            if (Line2D.ptSegDist(points.get(i - 1).getX(), points.get(i - 1).getY(),
                points.get(i).getX(), points.get(i).getY(), x, y) <= this.gap) {
                return true;
            }
        }
        return false;
    }
}
