/*
 * Relays model events to the AbstractCirclePainter it was built for: a changed property refreshes
 * the node that owns it, an inserted child is added, and a child about to be removed is dropped.
 */
package unnamed;

import com.uppaal.model.core2.AbstractEventListener;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;

final class PainterEventListener extends AbstractEventListener {
    private AbstractCirclePainter painter;

    PainterEventListener(AbstractCirclePainter painter) {
        this.painter = painter;
    }

    public final void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
        this.painter.refreshNode(property.getParent());
    }

    public final void afterInsertion(Node parent, Node child) {
        this.painter.addNode(child);
    }

    /**
     * Runs while the child is still attached to its parent.
     */
    public final void beforeRemoval(Node parent, Node child) {
        this.painter.removeNode(child);
    }
}
