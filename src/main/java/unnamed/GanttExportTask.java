/*
 * Writes the header, timeline and chart of a GanttScrollPane onto one vector graphics page made by
 * the inherited createGraphics. The page is header width plus chart width across, and timeline
 * height plus chart height down. Each part is painted with its own translation and clip. The
 * header goes below the timeline at the left. The timeline goes at the top and the chart below it,
 * both starting 3 pixels left of the header's right edge. exportFile either returns true or
 * throws.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileOutputStream;

import org.freehep.graphics2d.VectorGraphics;

final class GanttExportTask extends ExportProperties {
    private GanttScrollPane scrollPane;

    GanttExportTask(final GanttScrollPane gsp, final File initialFile) {
        super(initialFile);
        this.scrollPane = gsp;
    }

    @Override
    public final boolean exportFile(final File file) {
        try {
            final Dimension headerpanelDim = this.scrollPane.headerPanel.getContentSize();
            final Dimension timelinePanelDim = this.scrollPane.timelinePanel.getContentSize();
            final Dimension chartDim = this.scrollPane.chart.getChartSize();
            final Dimension pageSize = new Dimension(headerpanelDim.width + chartDim.width,
                timelinePanelDim.height + chartDim.height);

            // The chart size comes from getChartSize, which uses the text height from the last
            // on-screen paint.
            final VectorGraphics g = this.createGraphics(new FileOutputStream(file), pageSize);

            g.startExport();

            //header
            g.setTransform(AffineTransform.getTranslateInstance(0, timelinePanelDim.height));
            g.setClip(0, 0, headerpanelDim.width, headerpanelDim.height);
            this.scrollPane.headerPanel.paintComponent(g);

            //Timeline
            g.setTransform(AffineTransform.getTranslateInstance(headerpanelDim.width - 3, 0));
            g.setClip(0, 0, timelinePanelDim.width, timelinePanelDim.height);
            this.scrollPane.timelinePanel.paintComponent(g);

            //Gantt chart
            g.setTransform(AffineTransform
                .getTranslateInstance(headerpanelDim.width - 3, timelinePanelDim.height));
            g.setClip(0, 0, chartDim.width, chartDim.height);
            this.scrollPane.chart.paintBars(g);

            g.endExport();

            return true;
        }
        catch (final Throwable e) {
            // Any failure, checked or not, leaves as the original Throwable without wrapping.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws T {
        throw (T) e;
    }
}
