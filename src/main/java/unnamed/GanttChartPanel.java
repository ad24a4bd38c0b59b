/*
 * Draws a Gantt chart of time intervals as coloured bars inside a scroll pane, and handles zooming
 * and scrolling of that view. The model supplies the chart and the current time. paintComponent
 * re-reads the chart, and paintBars lays the rows out top to bottom, converts times to pixels
 * through pixelsPerUnit and stores each bar's pixel box on the bar. Zooming changes pixelsPerUnit,
 * recomputes the preferred size and moves the viewport so that the time under the anchor stays
 * put, then asks the scroll pane to pass the scale on. Sizes depend on the text height measured at
 * the last paint, and the panel expects its parent to be a JViewport.
 */
package unnamed;

import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.GanttBar;
import com.uppaal.model.system.GanttChart;
import com.uppaal.model.system.GanttRow;
import com.uppaal.model.system.concrete.Limit;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

public final class GanttChartPanel extends JPanel implements MouseWheelListener {

    /**
     * Horizontal scale in pixels per time unit: 30 by default and again after resetZoom, and
     * changed by zoomAt and setScale. Time t is drawn at pixel 5 + t * pixelsPerUnit.
     */
    public Double pixelsPerUnit = 30.0;
    /**
     * Font line height measured in paintBars; it is 0 until the first paint, so computeSize then
     * counts only the 3-pixel row gaps.
     */
    private int textHeight = 0;

    private static final Color backgroundColor = ThemeColor.getProcBackground();
    private static final Color foregroundColor = UIManager.getColor("EditorPanel.foreground");

    private int rowHeight = 0;

    /**
     * Horizontal bar of the enclosing scroll pane; updateSize sets its unit increment to one time
     * unit in pixels.
     */
    private JScrollBar horizontalBar;

    final PlaceholderPanel placeholderPanel = new PlaceholderPanel();

    protected static ResourceBundle localeBundle = ResourceBundle
        .getBundle("locale.Simulator");

    public final GanttScrollPane scrollPane;
    GanttChart chart;
    GanttModel model;
    private final MouseInputAdapter mouseHandler = new GanttMouseHandler(this);
    JPopupMenu popupMenu;

    /**
     * The panel becomes the pane's viewport view before the model is checked, then wires the popup
     * menu and the mouse handlers; the panel itself takes the wheel events.
     */
    public GanttChartPanel(final GanttModel model, final GanttScrollPane parentpane) {
        super();

        this.scrollPane = parentpane;
        parentpane.setViewportView(this);

        if (model == null) {
            throw new IllegalArgumentException("gantt model must be non null");
        }
        this.model = model;

        this.setAutoscrolls(true);

        this.setBackground(backgroundColor);

        this.popupMenu = new GanttPopupMenu(parentpane);

        this.addMouseListener(this.mouseHandler);
        this.addMouseMotionListener(this.mouseHandler);
        this.addMouseWheelListener(this);
        this.horizontalBar = parentpane.getHorizontalScrollBar();
    }

    /**
     * Inverse of timeToPixel without the 5-pixel left margin, so callers subtract the margin
     * first, as zoomAt does.
     */
    final Double pixelToTime(final int x) {
        return x / this.pixelsPerUnit;
    }

    /**
     * Truncates toward zero, e.g. 2.5 units at 30 px/unit gives 75.
     */
    private int timeToPixel(final double t) {
        return (int) (this.pixelsPerUnit * t);
    }

    /**
     * Rows start at y=5, each rowHeight tall with a 3-pixel gap. Rows wholly above the clip are
     * skipped, and drawing stops at the first row below the clip. Each bar gets a colour, its
     * pixel box is stored on the bar and filled, and each bounded end gets a marker. A
     * half-transparent red line then marks the model's current time, and that composite stays set
     * on g2 afterwards.
     */
    public final void paintBars(final Graphics2D g2) {
        final Rectangle clipRect = g2.getClipBounds();

        this.textHeight = g2.getFontMetrics().getMaxAscent()
            + g2.getFontMetrics().getMaxDescent();

        this.rowHeight = textHeight;

        int rowY = 5;
        for (int r = 0; r < this.chart.noOfRows(); r++) {
            final GanttRow row = this.chart.getRow(r);

            // if below clip;
            if (rowY > clipRect.getMaxY()) {
                break;
            }
            // if above clip;
            if (rowY + rowHeight <= clipRect.y) {
                rowY += this.rowHeight + 3;
                continue;
            }

            int barY = rowY;

            for (int b = 0; b < row.noOfBars(); b++) {
                final GanttBar bar = row.getFromNum(b);

                Color c;
                // Values 0 and 1 get fixed red and green; every other value is hashed to a hue.
                if (bar.value == 0) {
                    c = Color.red;
                }
                else if (bar.value == 1) {
                    c = Color.green;
                }
                else {
                    // Derive a hue from the bar value.
                    int t = bar.value;
                    final int offset = 4;
                    // Negative values are moved into a range above 32768 before hashing, e.g. -1
                    // becomes 32769.
                    if (t < 0) {
                        t = (1 << 15) - t;
                    }
                    t += offset;
                    t *= 7589; // Multiply by prime
                    t += 65536 - 1;
                    // Example: value 2 gives (2+4)*7589 = 45534; adding 65535 gives 111069, and
                    // mod 65536 gives 45533, a hue of about 0.695.
                    t %= 65536;
                    final float hue = t / 65536f;
                    c = new Color(Color.HSBtoRGB(hue, 0.9f, 1.0f));
                }

                g2.setColor(c);

                // An unbounded start begins at pixel 0, the chart's left edge, not at the 5-pixel
                // margin.
                bar.xStart = 0;

                if (!bar.fromTime.isUnbounded()) {
                    bar.xStart = 5 + this.timeToPixel(bar.fromTime.getDoubleValue());
                }

                bar.yStart = barY;
                // Markers are 6 pixels wide, so the -3 offsets below centre them on the bar's ends
                // and on this midline.
                final int markerY = bar.yStart + rowHeight / 2;
                bar.yEnd = bar.yStart + rowHeight;

                if (!bar.toTime.isUnbounded()) {
                    final int width = this.timeToPixel(bar.toTime.getValue()
                        - bar.fromTime.getValue());
                    bar.xEnd = bar.xStart + width;

                    // if inside clip
                    if (bar.xEnd + 3 > clipRect.x && bar.xStart - 3 < clipRect.getMaxX()) {
                        g2.fillRect(bar.xStart, bar.yStart, width, rowHeight);
                        drawMarker(g2, bar.xStart - 3, markerY - 3,
                            bar.fromTime.isStrict(), clipRect);
                        drawMarker(g2, bar.xEnd - 3, markerY - 3,
                            bar.toTime.isStrict(), clipRect);
                    }
                }
                else {
                    // An open bar runs to the chart's right edge.
                    bar.xEnd = this.getWidth();
                    if (bar.xEnd + 3 > clipRect.x && bar.xStart - 3 < clipRect.getMaxX()) {
                        g2.fillRect(bar.xStart, bar.yStart, this.getWidth() - bar.xStart,
                            rowHeight);
                        drawMarker(g2, bar.xStart - 3, markerY - 3, bar.fromTime
                            .isStrict(), clipRect);
                    }
                }
            }

            rowY += this.rowHeight + 3;
        }

        // Drawn after all rows so the line lies on top of the bars.
        int currentX = 5 + this.timeToPixel(this.model.currentTime);

        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2.setColor(Color.RED);

        g2.drawLine(currentX, clipRect.y, currentX, (int) clipRect.getMaxY());
    }

    /**
     * Draws a 6-pixel circle with its top-left corner at (x, y). A strict bound gets a circle
     * filled in the foreground colour; otherwise the circle is white with a foreground outline.
     * Nothing is drawn when the circle's box lies wholly outside the clip.
     */
    private static void drawMarker(
        final Graphics2D g2, final int x, final int y, final boolean strict, final Rectangle clip
    ) {

        // if outside clip
        if (clip.getX() > x + 6 || clip.getY() > y + 6 || clip.getMaxX() < x
            || clip.getMaxY() < y)
            return;

        final int diam = 6;
        if (strict) {
            g2.setColor(foregroundColor);
            g2.fillOval(x, y, diam, diam);
        }
        else {
            g2.setColor(Color.white);
            g2.fillOval(x, y, diam, diam);
            g2.setColor(foregroundColor);
            g2.drawOval(x, y, diam, diam);
        }
    }

    /**
     * Moves the view so the right end of the preferred width shows, keeping the vertical position;
     * content narrower than the viewport scrolls to 0.
     */
    private void scrollToEnd() {
        final JViewport vp = (JViewport) this.getParent();
        final double vpw = vp.getExtentSize().getWidth();
        final double vpy = vp.getViewPosition().getY();
        final double d = Math.max(0, this.getPreferredSize().getWidth() - vpw);
        vp.setViewPosition(new Point((int) d, (int) vpy));
    }

    public final Dimension getChartSize() {
        return this.computeSize(this.pixelsPerUnit);
    }

    /**
     * Width is a 5-pixel margin, plus the time span at the given scale, plus 20 spare pixels;
     * height is 5 plus textHeight + 3 for each row. Example: 30 px/unit and max time 10 give width
     * 325. For a huge scale the int cast saturates and adding the margins wraps the width
     * negative, which zoomAt checks for.
     */
    private Dimension computeSize(final double ppu) {
        final int height = 5 + (this.textHeight + 3) * this.chart.noOfRows();
        final int width = 5 + (int) (ppu * this.getMaxTime()) + 20;

        return new Dimension(width, height);
    }

    /**
     * One arrow-button step becomes one time unit (30 px at the default scale); revalidate makes
     * the scroll pane lay out the new size.
     */
    public final void updateSize() {
        this.setPreferredSize(getChartSize());
        this.horizontalBar.setUnitIncrement(this.pixelsPerUnit.intValue());
        this.revalidate();
    }

    /**
     * Right end of the time axis: the largest finite bar end (0 if that limit is unbounded), or
     * the current time if that is later, rounded up. Example: end 7.2 and current time 3 give 8.
     */
    int getMaxTime() {
        final Limit l = this.model.getChart().maximalNonInfiniteEndTime();

        double m;

        if (l.isUnbounded()) {
            m = 0;
        }
        else {
            m = l.getValue();
        }

        if (this.model.currentTime > m) {
            m = this.model.currentTime;
        }

        return (int) Math.ceil(m);
    }

    /**
     * Only the scale is restored and passed on through the scroll pane; the preferred size is not
     * recomputed here.
     */
    public final void resetZoom() {
        this.pixelsPerUnit = 30.0;
        this.scrollPane.updateZoom();
    }

    /**
     * Stores the scale and repaints; unlike zoomAt, it leaves the preferred size as it is.
     */
    final void setScale(final double v) {
        this.pixelsPerUnit = v;
        this.repaint();
    }

    /**
     * Zooms by 1.7 around the middle of the visible part, using the content width when the content
     * is narrower than the viewport.
     */
    public final void zoomStep(final boolean zoomIn) {
        final JViewport vp = (JViewport) this.getParent();
        final int viewX = (int) vp.getViewPosition().getX();
        final int anchorX = viewX + Math.min((int) this.getPreferredSize()
            .getWidth(), vp.getWidth()) / 2;
        this.zoomAt(zoomIn, 1.7, anchorX);
    }

    /**
     * Keeps the time under anchorX at the same place in the viewport. Example: at 30 px/unit,
     * anchor 305 with the view at 200 is time 10 at offset 105. Zooming in gives 51 px/unit, time
     * 10 lands at 515, and the view moves to 410, clamped to the new width.
     */
    private void zoomAt(final boolean zoomIn, final double zoomFactor, int anchorX) {
        // Nothing to scale at max time 0; this also keeps scaleForWidth from dividing by zero.
        if (this.getMaxTime() == 0)
            return;

        final JViewport vp = (JViewport) this.getParent();
        // When the view already shows the end of the chart, the anchor snaps to that end, so the
        // end stays in view.
        if (vp.getViewPosition().getX() + vp.getWidth() == this.getPreferredSize()
            .getWidth()) {
            anchorX = (int) this.getPreferredSize().getWidth();
        }

        final double fixedpoint = this.pixelToTime(anchorX - 5);

        final int offset = anchorX - (int) vp.getViewPosition().getX();

        double nppu;
        if (zoomIn) {
            nppu = this.pixelsPerUnit * zoomFactor;
            // Guard against overflow of the chart width
            if (nppu < this.pixelsPerUnit
                || this.computeSize(nppu).getWidth() < 0) {
                // Falls back to the scale whose width stays 1000 below Integer.MAX_VALUE.
                this.pixelsPerUnit = this.scaleForWidth(Integer.MAX_VALUE - 1000);
            }
            else {
                this.pixelsPerUnit = nppu;
            }
        }
        else {
            nppu = this.pixelsPerUnit / zoomFactor;

            // Zooming out stops at 0.1 px/unit; from 30 it goes 17.6, 10.4 and so on.
            nppu = Math.max(nppu, 0.1);
            this.pixelsPerUnit = nppu;
        }

        final int newAnchorX = 5
            + this.timeToPixel(fixedpoint);

        // Clamped to the range from 0 to the new width minus the viewport width; the outer max
        // wins when the content is narrower than the viewport.
        final int newx = Math.max(
            Math.min(newAnchorX - offset,
                (int) this.computeSize(nppu).getWidth() - vp.getWidth()), 0);
        final int newy = (int) vp.getViewPosition().getY();

        final Point new_pos = new java.awt.Point(newx, newy);
        this.updateSize();

        // The view position is applied later, once the new size has been laid out.
        SwingUtilities.invokeLater(new ViewportScroller(vp, new_pos));
        this.scrollPane.updateZoom();
    }

    /**
     * Inverse of computeSize: the scale at which the chart is x pixels wide, e.g. 325 with max
     * time 10 gives 30. With max time 0 the double division gives an infinite or NaN result.
     */
    public final double scaleForWidth(final int x) {
        return (double) (x - 20 - 5) / this.getMaxTime();
    }

    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);

        final Graphics2D g2 = (Graphics2D) g;

        // Re-read on each paint so that the drawing follows what the model holds now.
        this.chart = this.model.getChart();

        this.paintBars(g2);
    }

    /**
     * updateSize must come before scrollToEnd, which reads the preferred width to find the end.
     */
    public final void refreshChart() {
        this.chart = this.model.getChart();
        this.updateSize();
        this.scrollToEnd();
        this.repaint();
    }

    @Override
    public final void mouseWheelMoved(final MouseWheelEvent e) {
        // Ctrl+wheel zooms around the mouse x: turning the wheel toward the user (positive) zooms
        // out, turning it away zooms in.
        if (e.isControlDown()) {
            if (e.getWheelRotation() > 0) {
                this.zoomAt(false, 1.7f, e.getX());
                return;
            }
            else if (e.getWheelRotation() < 0) {
                this.zoomAt(true, 1.7f, e.getX());
            }
            return;
        }
        else if (e.isAltDown()) {
            final JViewport vp = (JViewport) this.getParent();
            final Point p = vp.getViewPosition();
            p.x += 3 * e.getScrollAmount() * e.getWheelRotation();
            p.x = Math.min((int) (this.getPreferredSize().getWidth() - vp.getWidth()),
                p.x);
            p.x = Math.max(p.x, 0);
            vp.setViewPosition(p);
        }
        else {
            final JViewport vp = (JViewport) this.getParent();
            final Point p = vp.getViewPosition();
            p.y += 3 * e.getScrollAmount() * e.getWheelRotation();
            // Note: when scrolling up, getWheelRotation is negative.
            p.y = Math.min((int) (this.getPreferredSize().getHeight() - vp.getHeight()),
                p.y);
            p.y = Math.max(p.y, 0);

            vp.setViewPosition(p);
        }
    }
}
