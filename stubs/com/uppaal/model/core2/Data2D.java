// Replacement in stubs/ for the outside class com.uppaal.model.core2.Data2D: one titled curve of
// points (x = time).
package com.uppaal.model.core2;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class Data2D extends ArrayList<Point2D.Double> {
    private final String title;

    // Every curve is drawn as a poly-line, so the type is not kept.
    public Data2D(String title, String type) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
