// Replacement in stubs/ for the outside class com.uppaal.model.core2.DataSet2D: a set of curves.
package com.uppaal.model.core2;

import java.util.ArrayList;

public final class DataSet2D extends ArrayList<Data2D> {
    // The chart draws neither a title nor axis labels, so they are not kept.
    public DataSet2D(String title, String xLabel, String yLabel) {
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
