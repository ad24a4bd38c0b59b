// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.viewmodel.ConcreteTraceNode:
// one step of a trace file: the delay, the edges as [process, edge number] pairs, the state reached.
package com.uppaal.engine.protocol.viewmodel;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.model.system.SystemEdgeSelect;

public final class ConcreteTraceNode {
    public double delay;
    public int[][] edges;
    public ConcreteStateViewModel target;

    /** For the JSON reader. */
    public ConcreteTraceNode() {
    }

    public ConcreteTraceNode(ConcreteTraceElement element) {
        this.delay = element.getDelay();
        SystemEdgeSelect[] taken = element.getEdges();
        this.edges = new int[taken.length][];
        for (int i = 0; i < taken.length; i++) {
            this.edges[i] = new int[] {taken[i].getProcess().getIndex(), taken[i].getIndex()};
        }
        this.target = new ConcreteStateViewModel(element.getTarget());
    }
}
