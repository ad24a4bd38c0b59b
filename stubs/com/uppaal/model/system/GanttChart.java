// Replacement in stubs/ for the outside class com.uppaal.model.system.GanttChart: the rows of a
// Gantt chart.
package com.uppaal.model.system;

import com.uppaal.model.system.concrete.Limit;

import java.util.ArrayList;
import java.util.List;

public final class GanttChart {
    private final List<GanttRow> rows = new ArrayList<>();

    public final void add(GanttRow row) {
        this.rows.add(row);
    }

    public final int noOfRows() {
        return this.rows.size();
    }

    public final GanttRow getRow(int i) {
        return this.rows.get(i);
    }

    /** The latest bounded bar end; unbounded when no bar has a bounded end. */
    public final Limit maximalNonInfiniteEndTime() {
        Limit max = Limit.INFINITY;
        for (GanttRow row : this.rows) {
            for (int b = 0; b < row.noOfBars(); b++) {
                Limit end = row.getFromNum(b).toTime;
                if (!end.isUnbounded() && (max.isUnbounded() || end.getValue() > max.getValue())) {
                    max = end;
                }
            }
        }
        return max;
    }
}
