package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.concrete.ConcreteTrace;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts, per process view, how often each location and edge is visited: by the steps covered so
 * far (part coverage) and by the whole trace (trace coverage). The painters colour by the counts.
 */
final class CoverageTracker {
    private ProcessSource[] sources = new ProcessSource[0];
    // The edges and target state of every step of the trace; the first step has no edges.
    private final List<SystemEdgeSelect[]> stepEdges = new ArrayList<>();
    private final List<SystemState> stepTargets = new ArrayList<>();

    final void setProcessCount(int count) {
        this.sources = new ProcessSource[count];
    }

    // A view set after the trace gets the trace's coverage at once.
    final void setProcess(int index, ProcessSource source) {
        this.sources[index] = source;
        source.clearCoverage();
        for (int i = 0; i < this.stepEdges.size(); ++i) {
            this.mark(this.stepEdges.get(i), this.stepTargets.get(i), 0, 1, index);
        }
        this.changed();
    }

    final void setTrace(SymbolicTrace trace) {
        this.stepEdges.clear();
        this.stepTargets.clear();
        this.stepEdges.add(null);
        this.stepTargets.add(trace.getInitialState());
        for (SymbolicTransition transition : trace) {
            this.stepEdges.add(transition.getEdges());
            this.stepTargets.add(transition.getTarget());
        }
        this.retrace();
    }

    final void setTrace(ConcreteTrace trace) {
        this.stepEdges.clear();
        this.stepTargets.clear();
        for (ConcreteTraceElement element : trace) {
            this.stepEdges.add(element.getEdges());
            this.stepTargets.add(element.getTarget());
        }
        this.retrace();
    }

    final void cover(SymbolicTransition transition) {
        this.mark(transition.getEdges(), transition.getTarget(), 1, 0, -1);
        this.changed();
    }

    final void uncover(SymbolicTransition transition) {
        this.mark(transition.getEdges(), transition.getTarget(), -1, 0, -1);
        this.changed();
    }

    // A new trace starts with nothing covered so far.
    private void retrace() {
        for (ProcessSource source : this.sources) {
            if (source != null) {
                source.clearCoverage();
            }
        }
        for (int i = 0; i < this.stepEdges.size(); ++i) {
            this.mark(this.stepEdges.get(i), this.stepTargets.get(i), 0, 1, -1);
        }
        this.changed();
    }

    // Adds to the counts of the edges taken and of the locations reached, in every process or only
    // in the one given.
    private void mark(SystemEdgeSelect[] edges, SystemState target, int part, int trace, int process) {
        if (edges != null) {
            for (SystemEdgeSelect edge : edges) {
                int i = edge.getProcess().getIndex();
                if ((process < 0 || process == i) && i < this.sources.length && this.sources[i] != null) {
                    this.sources[i].addCoverage(edge.getEdge(), part, trace);
                }
            }
        }
        if (target != null) {
            SystemLocation[] locations = target.getLocations();
            for (int i = 0; i < locations.length && i < this.sources.length; ++i) {
                if ((process < 0 || process == i) && this.sources[i] != null) {
                    this.sources[i].addCoverage(locations[i].getLocation(), part, trace);
                }
            }
        }
    }

    // The views show the new counts; once per change, not per step marked.
    private void changed() {
        for (ProcessSource source : this.sources) {
            if (source != null) {
                source.changed();
            }
        }
    }
}
