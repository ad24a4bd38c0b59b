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
        return SystemEdgeSelect.join(this.edges);
    }
}
