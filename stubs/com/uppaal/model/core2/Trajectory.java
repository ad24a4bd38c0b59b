// Replacement in stubs/ for the outside class com.uppaal.model.core2.Trajectory: a titled plot the
// document asks for, holding the Series to plot.
package com.uppaal.model.core2;

import java.util.ArrayList;

public final class Trajectory extends ArrayList<Series> {
    private final String title;

    public Trajectory(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
