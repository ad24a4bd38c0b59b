/*
 * Draws one template through three painters, each pointed back at this source, and holds one
 * element slot per node of the template. painterFor sends each node to a painter by its type.
 * paint walks the order array front to back, and indexAt walks it back to front, so what is drawn
 * last is hit first. getDrawnBounds caches its result and is the origin that every drawing and hit
 * test is shifted by. export and createImage build a fresh source with their own translator and
 * font, measure it, and draw it scaled by zoom.
 */
package unnamed;

import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.Nail;
import com.uppaal.model.core2.Node;
import com.uppaal.model.system.EmptyTranslator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.swing.JComponent;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsbase.util.UserProperties;

/**
 * The drawing of one template (or of one process, its texts translated): edges, nails and
 * locations by index, painted in that order so locations lie on top.
 */
public final class ProcessSource extends PaintContext {
    /**
     * Added on each side of the drawn bounds, so labels and strokes at the edge are not clipped.
     */
    private static final int MARGIN = 8;
    final AbstractTemplate template;
    final String title;
    private final LocationPainter locationPainter = new LocationPainter();
    private final NailPainter nailPainter = new NailPainter();
    private final EdgePainter edgePainter = new EdgePainter();
    /**
     * This order decides both what is painted on top and, reversed, which element a click hits
     * first, so changing it changes both.
     */
    private final ElementPainter[] order = {this.edgePainter, this.nailPainter, this.locationPainter};

    public ProcessSource(AbstractTemplate template, String title) {
        this.template = template;
        this.title = title;
        for (ElementPainter painter : this.order) {
            // Each painter gets its context before any node is added below.
            painter.context = this;
        }
        // Nodes are added in the template's own list order, from getFirst through getNext until
        // null.
        for (Node node = template.getFirst(); node != null; node = node.getNext()) {
            this.add(node);
        }
    }

    @Override
    final ElementPainter painterFor(Node node) {
        if (node instanceof Location) {
            return this.locationPainter;
        }
        if (node instanceof Nail) {
            return this.nailPainter;
        }
        // Any other node type gets no painter, so paint and indexAt, which match slots against the
        // painters in order, never draw or hit it.
        return node instanceof Edge ? this.edgePainter : null;
    }

    // Shown in a view, model edits repaint it; the listener goes with the view.
    final void setView(JComponent view) {
        // The listener is registered only while a view is set, and passing null removes it again.
        if (view != null) {
            this.template.addListener(this.locationPainter.listener);
        } else {
            this.template.removeListener(this.locationPainter.listener);
        }
        this.view = view;
    }

    final boolean isInitial(Element location) {
        // An identity comparison: the template's "init" property must be this very element.
        return this.template.getPropertyValue("init") == location;
    }

    // Everything drawn, labels of locations included, with a margin; measured again only after a
    // change, not on every paint.
    final Rectangle2D getDrawnBounds() {
        if (this.drawnBounds != null) {
            return this.drawnBounds;
        }
        Rectangle2D all = this.getBounds();
        for (int i = 0; i < this.elements.length; ++i) {
            // Only locations add their label bounds, because their labels can extend past the
            // shape that getBounds covers.
            if (this.elements[i] != null && this.painterAt(i) == this.locationPainter) {
                all.add(this.locationPainter.labelBounds(this, (Element) this.elements[i]));
            }
        }
        // For example, bounds at (10, 20) with size 100 x 50 become (2, 12) with size 116 x 66.
        all.setRect(all.getX() - MARGIN, all.getY() - MARGIN, all.getWidth() + 2 * MARGIN, all.getHeight() + 2 * MARGIN);
        this.drawnBounds = all;
        return all;
    }

    // The topmost element containing the point, or -1: the last painted is on top.
    final int indexAt(double x, double y) {
        // If a location at slot 3 and an edge at slot 1 both contain the point, locations are
        // checked first (k = 2), so 3 is returned. Within one painter the lowest slot wins.
        for (int k = this.order.length - 1; k >= 0; --k) {
            for (int i = 0; i < this.elements.length; ++i) {
                if (this.elements[i] != null && this.painterAt(i) == this.order[k] && this.order[k].contains(this, i, x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    final void paint(Graphics2D graphics) {
        // Antialiasing is set here for both shapes and text, so views, exports and images all look
        // alike.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (ElementPainter painter : this.order) {
            for (int i = 0; i < this.elements.length; ++i) {
                if (this.elements[i] != null && this.painterAt(i) == painter) {
                    painter.paint(this, i, graphics);
                }
            }
        }
    }

    // The constructor measures with the defaults, so a source for another translator or font is
    // measured again.
    private static ProcessSource measured(AbstractTemplate template, EmptyTranslator translator, Font font) {
        ProcessSource source = new ProcessSource(template, null);
        source.translator = translator;
        source.font = font;
        // refresh must follow the two assignments, so that sizes are measured with this translator
        // and font.
        source.refresh();
        return source;
    }

    // Draws the template to the provider's graphics, its top left corner at the origin.
    public static Dimension export(AbstractTemplate template, OutputStream out, VectorGraphicsProvider provider,
                                   UserProperties properties, LookOptions options, EmptyTranslator translator, double zoom) {
        // The export font is the location font scaled by options.fontScale.
        ProcessSource source = measured(template, translator, LocationPainter.FONT.deriveFont(LocationPainter.FONT.getSize2D() * options.fontScale));
        Rectangle2D bounds = source.getDrawnBounds();
        // Rounded up so that nothing is cut off. For example, 116 x 66 at zoom 1.5 gives 174 x 99.
        Dimension size = new Dimension((int) Math.ceil(bounds.getWidth() * zoom), (int) Math.ceil(bounds.getHeight() * zoom));
        VectorGraphics graphics = provider.createGraphics(out, size);
        graphics.setProperties(properties);
        graphics.startExport();
        // The scale comes first, so the translate below is in model units and the bounds corner
        // lands on the origin.
        graphics.scale(zoom, zoom);
        graphics.translate(-bounds.getX(), -bounds.getY());
        source.paint(graphics);
        graphics.endExport();
        return size;
    }

    // The drawing on white, for the clipboard's image flavor.
    public static BufferedImage createImage(AbstractTemplate template, EmptyTranslator translator, double zoom) {
        ProcessSource source = measured(template, translator, LocationPainter.FONT);
        Rectangle2D bounds = source.getDrawnBounds();
        BufferedImage image = new BufferedImage((int) Math.ceil(bounds.getWidth() * zoom),
            (int) Math.ceil(bounds.getHeight() * zoom), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The whole image is filled before scaling, since an RGB image has no transparent
        // background.
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.scale(zoom, zoom);
        graphics.translate(-bounds.getX(), -bounds.getY());
        source.paint(graphics);
        graphics.dispose();
        return image;
    }
}
