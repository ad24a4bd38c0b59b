// Replacement in stubs/ for the outside class com.uppaal.model.core2.DataSet2D: a titled set of
// curves with axis labels.
package com.uppaal.model.core2;

import java.util.ArrayList;

public final class DataSet2D extends ArrayList<Data2D> {
    private final String title;
    private final String xLabel;
    private final String yLabel;

    public DataSet2D(String title, String xLabel, String yLabel) {
        this.title = title;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getXLabel() {
        return this.xLabel;
    }

    public final String getYLabel() {
        return this.yLabel;
    }

    /** Adds an empty curve and returns it for filling. */
    public final Data2D addData(String title, String type) {
        Data2D d = new Data2D(title, type);
        add(d);
        return d;
    }

    public final void addData2D(Data2D data) {
        add(data);
    }
}
