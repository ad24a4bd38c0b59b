package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 * The chart's popup on the platform's popup trigger, and dragging to pan the view.
 */
final class GanttMouseHandler extends MouseInputAdapter {
    private final GanttChartPanel chart;
    // Where the last drag event was, in screen coordinates, so panning follows the pointer.
    private Point lastDragPoint;

    GanttMouseHandler(GanttChartPanel chart) {
        this.chart = chart;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        this.lastDragPoint = e.getLocationOnScreen();
        this.maybeShowPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        this.lastDragPoint = null;
        this.maybeShowPopup(e);
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        if (this.lastDragPoint == null || !(this.chart.getParent() instanceof JViewport)) {
            return;
        }
        JViewport vp = (JViewport) this.chart.getParent();
        Point now = e.getLocationOnScreen();
        Point p = vp.getViewPosition();
        p.translate(this.lastDragPoint.x - now.x, this.lastDragPoint.y - now.y);
        // Kept inside the chart, as the wheel scrolling does.
        p.x = Math.max(0, Math.min(p.x, this.chart.getWidth() - vp.getWidth()));
        p.y = Math.max(0, Math.min(p.y, this.chart.getHeight() - vp.getHeight()));
        vp.setViewPosition(p);
        this.lastDragPoint = now;
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.chart.popupMenu.show(this.chart, e.getX(), e.getY());
        }
    }
}
