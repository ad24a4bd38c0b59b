// Replacement in stubs/ for the outside class com.uppaal.model.system.GanttBar: one coloured span of
// a Gantt row. The chart panel writes the pixel fields back while painting.
package com.uppaal.model.system;

import com.uppaal.model.system.concrete.Limit;

public final class GanttBar {
    public final Limit fromTime, toTime;
    public final int value;
    public int xStart, xEnd, yStart, yEnd;

    public GanttBar(Limit fromTime, Limit toTime, int value) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.value = value;
    }
}
