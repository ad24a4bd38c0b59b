/*
 * Context menu with zoom in, zoom out and export entries for the Gantt view. The zoom entries call
 * zoomStep on the scroll pane's chart, which is read at click time. Export builds a
 * GanttExportTask with portrait orientation and a default gantt.eps in the export directory, then
 * shows its dialog. Labels come from GanttChartPanel's locale bundle.
 */
package unnamed;

import com.uppaal.gui.Main;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.freehep.graphicsbase.util.UserProperties;
import org.freehep.graphicsio.ps.PSGraphics2D;

/**
 * A context menu for the Gantt chart panel.
 */
public final class GanttPopupMenu extends JPopupMenu {
    /**
     * Icons are 16 pixels scaled by the font scale and rounded, e.g. 24 at scale 1.5.
     */
    private static final Icon zoomInIcon = IconLoader.getIcon("zoom-in.svg",
        Math.round(16 * Main.mainOptions.fontScale),
        Math.round(16 * Main.mainOptions.fontScale));

    private static final Icon zoomOutIcon = IconLoader.getIcon("zoom-out.svg",
        Math.round(16 * Main.mainOptions.fontScale),
        Math.round(16 * Main.mainOptions.fontScale));

    private static final Icon exportIcon = IconLoader.getIcon("export.svg",
        Math.round(16 * Main.mainOptions.fontScale),
        Math.round(16 * Main.mainOptions.fontScale));

    private final JMenuItem zoomInItem;
    private final JMenuItem zoomOutItem;
    private final JMenuItem exportItem;
    private final GanttScrollPane ganttPanel;

    public GanttPopupMenu(final GanttScrollPane ganttPanel) {
        super();

        this.ganttPanel = ganttPanel;

        this.zoomInItem = new JMenuItem(
            GanttChartPanel.localeBundle.getString("ptdp_zoomIn"), zoomInIcon);
        this.add(this.zoomInItem);

        this.zoomOutItem = new JMenuItem(
            GanttChartPanel.localeBundle.getString("ptdp_zoomOut"), zoomOutIcon);
        this.add(this.zoomOutItem);

        this.addSeparator();

        this.exportItem = new JMenuItem(
            GanttChartPanel.localeBundle.getString("ptdp_export"), exportIcon);
        this.add(this.exportItem);

        // The lambdas read ganttPanel.chart at click time, so a chart assigned after the menu is
        // built is still used.
        this.zoomInItem.addActionListener(evt -> this.ganttPanel.chart.zoomStep(true));

        this.zoomOutItem.addActionListener(evt -> this.ganttPanel.chart.zoomStep(false));

        this.exportItem.addActionListener(evt -> {
            final ExportProperties export = new GanttExportTask(this.ganttPanel, Main.getExportDir());
            final UserProperties up = new UserProperties();
            up.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
            // The portrait orientation set here travels to the export through the properties
            // field.
            export.properties = up;

            export.setDefaultPath(new File(Main.getExportDir(), "gantt.eps").getAbsolutePath());
            export.showDialog(this.ganttPanel.getParent(), "Export MSC", "export");
        });
    }
}
