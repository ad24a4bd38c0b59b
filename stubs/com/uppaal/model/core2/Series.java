// Replacement in stubs/ for the outside class com.uppaal.model.core2.Series: one plotted expression
// of a trajectory.
package com.uppaal.model.core2;

public final class Series {
    private final String expression;

    public Series(String expression) {
        this.expression = expression;
    }

    public final String getExpression() {
        return this.expression;
    }
}
