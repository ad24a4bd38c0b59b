package unnamed;

import java.awt.Point;

import javax.swing.JViewport;

/**
 * Moves a viewport to a position; queued so it runs after the view's new size is laid out.
 */
final class ViewportScroller implements Runnable {
    private final JViewport viewport;
    private final Point position;

    ViewportScroller(JViewport viewport, Point position) {
        this.viewport = viewport;
        this.position = position;
    }

    @Override
    public final void run() {
        this.viewport.setViewPosition(this.position);
    }
}
