/*
 * Paints an element as a filled dot of radius 5 in the theme's location fill and outline, and
 * reports bounds and hits for the same circle. Selection is recorded only in the PaintContext,
 * because setSelected drops the index from the painter's inherited selection.
 */
package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class FilledOvalPainter extends ElementPainter {

    public FilledOvalPainter() {
        super(4);
    }

    @Override
    public final void updateBounds(PaintContext context, Element element, int index) {
        double left = this.getX(element) - 5;
        double top = this.getY(element) - 5;
        // For an element at (20, 30), left is 15 and top is 25, so the bounds passed are 14, 24,
        // 26, 36.
        context.setBounds(index, left - 1.0, top - 1.0, left + 10.0 + 1.0, top + 10.0 + 1.0);
    }

    @Override
    public final void paint(PaintContext context, int index, Graphics2D graphics) {
        Element element = (Element) context.elements[index];
        int x = this.getX(element);
        int y = this.getY(element);
        Color fill = this.colorOf(context, index, ThemeColor.getLocationFill());
        graphics.setColor(fill);
        // Fill goes first and the full 360-degree outline after, so the border stays on top.
        graphics.fillOval((int) (x - 5.0), (int) (y - 5.0), 10, 10);
        Color border = ThemeColor.getLocationOutline();
        graphics.setColor(border);
        graphics.drawArc((int) (x - 5.0), (int) (y - 5.0), 10, 10, 0, 360);
    }

    @Override
    public final boolean contains(PaintContext context, int index, double x, double y) {
        Element element = (Element) context.elements[index];
        double dx = x - this.getX(element);
        double dy = y - this.getY(element);
        // 25 is the radius 5 squared; a point exactly on the edge counts as inside.
        return dx * dx + dy * dy <= 25.0;
    }

    @Override
    public final void setSelected(PaintContext context, int index, boolean selected) {
        context.setSelection(index, selected);
        // Records the selection in the context and keeps the index out of the painter's own
        // selection.
        this.selection.remove(index);
    }

    @Override
    protected final boolean isFilled() {
        return false;
    }
}
