/*
 * Plots one TrajectoryPlot's curves against time for the concrete trace. collect gathers the
 * initial data set, each transition row's trajectory and the pending last one. paintComponent
 * scales all their points into the area inside fixed margins and draws the axes with their bounds,
 * one coloured curve per variable and a red line at the time given to setCurrentTime. A failure
 * while building the data sets is reported once and leaves only the background painted.
 */
package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.Data2D;
import com.uppaal.model.core2.DataSet2D;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws one TrajectoryPlot over the trace: the initial point, each step's trajectory over its delay
 * and the pending one from the last state, with a line at the chosen time.
 */
final class TrajectoryChart extends JPanel {
    /**
     * These are margins in pixels around the plot area: LEFT leaves room for the y labels drawn at
     * x 2, and TOP leaves room for the legend row.
     */
    private static final int LEFT = 50, RIGHT = 10, TOP = 20, BOTTOM = 20;
    private final PlotDataManager plotData;
    private final TrajectoryPlot plot;
    private double currentTime = 0.0;
    /**
     * This is set after the first failed collect, so the error dialog appears at most once per
     * chart.
     */
    private boolean told = false;

    TrajectoryChart(PlotDataManager plotData, TrajectoryPlot plot) {
        this.plotData = plotData;
        this.plot = plot;
        this.setBackground(ThemeColor.getProcBackground());
    }

    final void setCurrentTime(double time) {
        this.currentTime = time;
        this.repaint();
    }

    // The plot's curves from every data set the trace holds so far.
    private List<DataSet2D> collect() {
        List<DataSet2D> buffers = new ArrayList<>();
        buffers.add(this.plotData.initialPlot);
        ConcreteTraceModel trace = this.plotData.traceModel;
        // Odd rows are transition rows, and each one carries its trajectory; a null trace model
        // adds none.
        for (int i = 1; trace != null && i < trace.getSize(); i += 2) {
            buffers.add(trace.getTraceElement(i).getTrajectory());
        }
        buffers.add(this.plotData.lastPlot);
        List<DataSet2D> sets = new ArrayList<>();
        for (DataSet2D buffer : buffers) {
            if (buffer != null) {
                sets.add(this.plot.buildDataSet(buffer));
            }
        }
        return sets;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics();
        List<DataSet2D> sets;
        try {
            sets = this.collect();
        } catch (RuntimeException e) {
            // A plotted variable the engine does not know: told once, not on every paint, and no
            // half plot is drawn.
            if (!this.told) {
                this.told = true;
                EventQueue.invokeLater(() -> Main.errorDialog.showError(e));
            }
            return;
        }
        // The ranges start at x 0..1, or up to the current time, and y 0..1, so the scales stay
        // finite and 0 stays in view. With no points, a current time of 4 and a width of 100
        // pixels, sx is 25.
        double maxX = Math.max(1.0, this.currentTime), minY = 0.0, maxY = 1.0;
        for (DataSet2D set : sets) {
            for (Data2D data : set) {
                for (Point2D.Double p : data) {
                    maxX = Math.max(maxX, p.x);
                    minY = Math.min(minY, p.y);
                    maxY = Math.max(maxY, p.y);
                }
            }
        }
        int w = this.getWidth() - LEFT - RIGHT, h = this.getHeight() - TOP - BOTTOM;
        // These are pixels per unit. y is measured up from minY, so a point at minY lands on the x
        // axis at y0.
        double sx = w / maxX, sy = h / (maxY - minY);
        int y0 = TOP + h;
        g.setColor(this.getForeground());
        g.drawLine(LEFT, TOP, LEFT, y0);
        g.drawLine(LEFT, y0, LEFT + w, y0);
        g.drawString(String.valueOf((float) maxY), 2, TOP + fm.getAscent());
        g.drawString(String.valueOf((float) minY), 2, y0);
        g.drawString(String.valueOf((float) maxX), LEFT + w - fm.stringWidth(String.valueOf((float) maxX)), y0 + fm.getAscent());
        // One colour per variable, by its place in the plot, the same in every data set.
        DataSet2D legend = this.plot.buildDataSet(null);
        // Legend titles run along the top edge, each one 10 pixels after the previous title.
        int lx = LEFT;
        for (int v = 0; v < legend.size(); v++) {
            g.setColor(colour(v));
            String title = legend.get(v).getTitle();
            g.drawString(title, lx, fm.getAscent());
            lx += fm.stringWidth(title) + 10;
            for (DataSet2D set : sets) {
                for (Data2D data : set) {
                    // Curves are matched to a legend entry by title, so a curve whose title is not
                    // in the legend is not drawn.
                    if (!data.getTitle().equals(title)) {
                        continue;
                    }
                    // Consecutive points are joined by straight segments; a curve with a single
                    // point draws nothing.
                    for (int i = 1; i < data.size(); i++) {
                        Point2D.Double a = data.get(i - 1), b = data.get(i);
                        g.drawLine(LEFT + (int) (a.x * sx), y0 - (int) ((a.y - minY) * sy), LEFT + (int) (b.x * sx), y0 - (int) ((b.y - minY) * sy));
                    }
                }
            }
        }
        g.setColor(Color.red);
        int x = LEFT + (int) (this.currentTime * sx);
        g.drawLine(x, TOP, x, y0);
    }

    /**
     * Hues step 0.27 around the colour wheel at fixed saturation and brightness, so neighbouring
     * variables get distinct colours.
     */
    private static Color colour(int index) {
        return Color.getHSBColor(index * 0.27f, 0.9f, 0.8f);
    }
}
