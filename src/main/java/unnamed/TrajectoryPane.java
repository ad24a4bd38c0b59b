package unnamed;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One tab per trajectory plot of the document; shown only while there is a plot.
 */
public final class TrajectoryPane extends JPanel implements PlotUpdateListener {
    final JTabbedPane tabs = new JTabbedPane();
    private PlotDataManager plotData;
    // The plot map the tabs were built from; PlotDataManager.setSource replaces the map.
    private Map shownPlots;

    public TrajectoryPane() {
        super(new BorderLayout());
        this.add(this.tabs);
    }

    final void setPlotData(PlotDataManager plotData) {
        this.plotData = plotData;
        if (!plotData.listeners.contains(this)) {
            plotData.listeners.add(this);
        }
        this.plotDataChanged();
    }

    @Override
    public final void plotDataChanged() {
        if (this.shownPlots != this.plotData.plotsByName) {
            this.shownPlots = this.plotData.plotsByName;
            this.tabs.removeAll();
            for (Object plot : this.shownPlots.values()) {
                this.tabs.addTab(((TrajectoryPlot) plot).title, new TrajectoryChart(this.plotData, (TrajectoryPlot) plot));
            }
            this.setVisible(this.tabs.getTabCount() > 0);
            this.revalidate();
        }
        this.repaint();
    }
}
