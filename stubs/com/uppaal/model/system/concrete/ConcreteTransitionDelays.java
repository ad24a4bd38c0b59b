// Replacement in stubs/ for the outside class
// com.uppaal.model.system.concrete.ConcreteTransitionDelays: a transition that a state offers and
// the delays after which it may be taken.
package com.uppaal.model.system.concrete;

import com.uppaal.model.system.SystemEdgeSelect;

public final class ConcreteTransitionDelays {
    private final SystemEdgeSelect[] edges;
    private final double minDelay, maxDelay;

    public ConcreteTransitionDelays(SystemEdgeSelect[] edges, double minDelay, double maxDelay) {
        this.edges = edges;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
    }

    public final SystemEdgeSelect[] getEdges() {
        return this.edges;
    }

    public final double getMinDelay() {
        return this.minDelay;
    }

    public final double getMaxDelay() {
        return this.maxDelay;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (SystemEdgeSelect e : this.edges) {
            b.append(b.length() == 0 ? "" : ", ").append(e);
        }
        return b.toString();
    }
}
