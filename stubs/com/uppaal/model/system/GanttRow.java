// Replacement in stubs/ for the outside class com.uppaal.model.system.GanttRow: a named row of bars.
package com.uppaal.model.system;

import java.util.ArrayList;
import java.util.List;

public final class GanttRow {
    private final String name;
    private final List<GanttBar> bars = new ArrayList<>();

    public GanttRow(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void add(GanttBar bar) {
        this.bars.add(bar);
    }

    public final int noOfBars() {
        return this.bars.size();
    }

    public final GanttBar getFromNum(int i) {
        return this.bars.get(i);
    }
}
