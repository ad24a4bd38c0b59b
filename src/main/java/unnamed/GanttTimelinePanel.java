package unnamed;

import com.uppaal.model.core2.ThemeColor;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The time axis above the chart: x = 5 + scale * time, as in the chart, with labelled ticks at
 * least 40 px apart.
 */
final class GanttTimelinePanel extends JPanel {
    // Pixels per time unit; the chart's pixelsPerUnit is copied here on every zoom.
    Double scale = 30.0;
    GanttModel model;
    private final GanttScrollPane scrollPane;

    GanttTimelinePanel(GanttModel model, GanttScrollPane parentpane) {
        this.model = model;
        this.scrollPane = parentpane;
        this.setBackground(ThemeColor.getProcBackground());
        parentpane.setColumnHeaderView(this);
    }

    final void setScale(double scale) {
        this.scale = scale;
        this.revalidate();
        this.repaint();
    }

    // As wide as the chart, one text line plus the tick marks high.
    final Dimension getContentSize() {
        FontMetrics fm = this.getFontMetrics(this.getFont());
        int width = this.scrollPane.chart == null ? 0 : this.scrollPane.chart.getPreferredSize().width;
        return new Dimension(width, fm.getHeight() + 8);
    }

    @Override
    public final Dimension getPreferredSize() {
        return this.getContentSize();
    }

    // The smallest of 1, 2, 5 times a power of ten that keeps ticks 40 px apart, e.g. 0.5 at 100
    // px per unit and 2 at 30.
    static double tickStep(double scale) {
        double step = Math.pow(10, Math.floor(Math.log10(40 / scale)));
        for (double f : new double[] {1, 2, 5, 10}) {
            if (f * step * scale >= 40) {
                return f * step;
            }
        }
        return 10 * step;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics(this.getFont());
        int height = fm.getHeight() + 8;
        double step = tickStep(this.scale);
        double end = (this.getContentSize().width - 5) / this.scale;
        g.setFont(this.getFont());
        g.setColor(this.getForeground());
        g.drawLine(0, height - 1, this.getContentSize().width, height - 1);
        for (int i = 0; i * step <= end; i++) {
            double t = i * step;
            int x = 5 + (int) (this.scale * t);
            g.drawLine(x, height - 6, x, height - 1);
            // Whole numbers print without a fraction.
            String label = t == Math.rint(t) ? String.valueOf((long) t) : String.valueOf((float) t);
            g.drawString(label, x + 2, fm.getAscent() + 1);
        }
    }
}
