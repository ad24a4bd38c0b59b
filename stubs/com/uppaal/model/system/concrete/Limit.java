// Replacement in stubs/ for the outside class com.uppaal.model.system.concrete.Limit: a time bound,
// strict or not, possibly unbounded.
package com.uppaal.model.system.concrete;

public final class Limit {
    public static final Limit INFINITY = new Limit(Double.POSITIVE_INFINITY, true);

    private final double value;
    private final boolean strict;

    public Limit(double value, boolean strict) {
        this.value = value;
        this.strict = strict;
    }

    public final double getValue() {
        return this.value;
    }

    public final double getDoubleValue() {
        return this.value;
    }

    public final boolean isStrict() {
        return this.strict;
    }

    public final boolean isUnbounded() {
        return Double.isInfinite(this.value);
    }
}
