// Replacement in stubs/ for the outside class com.uppaal.model.system.symbolic.SymbolicTrace: an
// initial state and the transitions taken from it, in order.
package com.uppaal.model.system.symbolic;

import java.util.ArrayList;

public final class SymbolicTrace extends ArrayList<SymbolicTransition> {
    private final SymbolicState initial;

    /** The empty trace: no initial state. */
    public SymbolicTrace() {
        this(null);
    }

    public SymbolicTrace(SymbolicState initial) {
        this.initial = initial;
    }

    public final SymbolicState getInitialState() {
        return this.initial;
    }

    // The tab extends a trace in place, and the registry fires no change between equal values
    // (ArrayList equality ignores the initial state), so each trace equals only itself: a new trace
    // always replaces the shown one.
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
