package unnamed;

import com.uppaal.model.system.GanttChart;
import com.uppaal.model.system.GanttRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gantt charts of the trace steps, by trace element index, and the time of the newest state.
 * The chart shown lays the steps' bars over each other in step order, so each step's bars show
 * until a later step's cover them.
 */
final class GanttModel {
    final List<GanttChart> entries = new ArrayList<>();
    double currentTime = 0.0;
    // The system's chart: its rows without bars.
    private GanttChart rows = new GanttChart();

    final GanttChart getChart() {
        GanttChart merged = new GanttChart();
        List<GanttChart> charts = new ArrayList<>(this.entries);
        charts.add(0, this.rows);
        for (GanttChart chart : charts) {
            for (int r = 0; r < chart.noOfRows(); r++) {
                GanttRow row = chart.getRow(r);
                if (r == merged.noOfRows()) {
                    merged.add(new GanttRow(row.getName()));
                }
                for (int b = 0; b < row.noOfBars(); b++) {
                    merged.getRow(r).add(row.getFromNum(b));
                }
            }
        }
        return merged;
    }

    // A chart without bars (the system's) only names the rows. A step's chart replaces the charts
    // of that step and later ones, which belong to a branch of the trace it cuts off; steps never
    // loaded stay empty.
    final void loadGanttChart(GanttChart chart, int step) {
        boolean bars = false;
        for (int r = 0; r < chart.noOfRows(); r++) {
            bars |= chart.getRow(r).noOfBars() > 0;
        }
        if (!bars) {
            this.rows = chart;
            return;
        }
        while (this.entries.size() > Math.max(step, 0)) {
            this.entries.remove(this.entries.size() - 1);
        }
        while (this.entries.size() < step) {
            this.entries.add(new GanttChart());
        }
        this.entries.add(chart);
    }
}
