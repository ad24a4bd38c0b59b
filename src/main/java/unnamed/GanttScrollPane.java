/*
 * Scroll pane that holds the chart, header and timeline panels and keeps them in step. Its public
 * fields must be set before refresh, setModel or updateZoom run.
 */
package unnamed;

import java.awt.EventQueue;

import javax.swing.JScrollPane;

public class GanttScrollPane extends JScrollPane {
    public GanttChartPanel chart;
    public GanttHeaderPanel headerPanel;
    public GanttTimelinePanel timelinePanel;

    private static boolean assertionsOff = true;
    static {
        // Read once per class load; when assertions are on, refresh rejects calls from outside the
        // event dispatch thread.
        assertionsOff = !GanttScrollPane.class.desiredAssertionStatus();
    }

    public final void refresh() {
        if (!assertionsOff && !EventQueue.isDispatchThread()) {
            throw new AssertionError();
        }

        // Update chart contents and sizing
        this.chart.refreshChart();
        // New rows widen the names: the header's cached size must go, or they show cut off.
        this.headerPanel.revalidate();
        this.headerPanel.repaint();
        this.timelinePanel.repaint();
    }

    public final void setModel(final GanttModel gm) {
        this.chart.model = gm;
        // resetZoom calls back into updateZoom, so timelinePanel must already exist; header and
        // timeline get the new model only after that.
        this.chart.resetZoom();
        this.headerPanel.model = gm;
        this.timelinePanel.model = gm;
    }

    public final void updateZoom() {
        this.timelinePanel.setScale(this.chart.pixelsPerUnit.doubleValue());
        this.chart.setScale(this.chart.pixelsPerUnit);
    }
}
