// Replacement in stubs/ for the outside class com.uppaal.model.system.symbolic.SymbolicTransition: a
// step from one symbolic state to the next over one edge, or a sender and receiver edge pair.
package com.uppaal.model.system.symbolic;

import com.uppaal.model.system.SystemEdgeSelect;

public final class SymbolicTransition {
    private final SymbolicState source, target;
    private final SystemEdgeSelect[] edges;

    public SymbolicTransition(SymbolicState source, SystemEdgeSelect[] edges, SymbolicState target) {
        this.source = source;
        this.edges = edges;
        this.target = target;
    }

    public final SymbolicState getSource() {
        return this.source;
    }

    public final SystemEdgeSelect[] getEdges() {
        return this.edges;
    }

    /** Null when the transition cannot be taken. */
    public final SymbolicState getTarget() {
        return this.target;
    }

    /** The edges as the choice list shows them. */
    @Override
    public String toString() {
        return SystemEdgeSelect.join(this.edges);
    }
}
