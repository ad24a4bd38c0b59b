package unnamed;

import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.GanttChart;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The row names left of the chart, on the chart's row grid: first row at y 5, rows text height + 3
 * apart.
 */
final class GanttHeaderPanel extends JPanel {
    GanttModel model;

    GanttHeaderPanel(GanttModel model, GanttScrollPane parentpane) {
        this.model = model;
        this.setBackground(ThemeColor.getProcBackground());
        parentpane.setRowHeaderView(this);
    }

    // The widest name plus 10 px of margins, by the rows' grid in height.
    final Dimension getContentSize() {
        FontMetrics fm = this.getFontMetrics(this.getFont());
        GanttChart chart = this.model.getChart();
        int width = 0;
        for (int r = 0; r < chart.noOfRows(); r++) {
            width = Math.max(width, fm.stringWidth(chart.getRow(r).getName()));
        }
        int rowHeight = fm.getMaxAscent() + fm.getMaxDescent();
        return new Dimension(width + 10, 5 + (rowHeight + 3) * chart.noOfRows());
    }

    @Override
    public final Dimension getPreferredSize() {
        return this.getContentSize();
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics(this.getFont());
        GanttChart chart = this.model.getChart();
        int rowHeight = fm.getMaxAscent() + fm.getMaxDescent();
        g.setFont(this.getFont());
        g.setColor(this.getForeground());
        for (int r = 0; r < chart.noOfRows(); r++) {
            g.drawString(chart.getRow(r).getName(), 5, 5 + r * (rowHeight + 3) + fm.getMaxAscent());
        }
    }
}
