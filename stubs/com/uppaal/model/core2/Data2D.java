// Replacement in stubs/ for the outside class com.uppaal.model.core2.Data2D: one titled curve of
// points (x = time) in a drawing type ("pl" = poly-line).
package com.uppaal.model.core2;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class Data2D extends ArrayList<Point2D.Double> {
    private final String title;
    private final String type;

    public Data2D(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final void addSample(double x, double y) {
        add(new Point2D.Double(x, y));
    }
}
