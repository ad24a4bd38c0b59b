package unnamed;

/**
 * Told on the event thread when the plot data of a PlotDataManager changed.
 */
interface PlotUpdateListener {
    void plotDataChanged();
}
