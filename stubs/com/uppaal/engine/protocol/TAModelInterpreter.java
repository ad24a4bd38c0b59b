// Replacement in stubs/ for the outside class com.uppaal.engine.protocol.TAModelInterpreter: turns a
// trace file's view model back into a trace of the given system.
package com.uppaal.engine.protocol;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.engine.Engine;
import com.uppaal.engine.protocol.viewmodel.ConcreteStateViewModel;
import com.uppaal.engine.protocol.viewmodel.ConcreteTraceNode;
import com.uppaal.engine.protocol.viewmodel.ConcreteTraceViewModel;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteSuccessor;
import com.uppaal.model.system.concrete.ConcreteTrace;

public final class TAModelInterpreter {
    // The horizon the trace builder asks for, so read elements offer what built ones do.
    private static final double HORIZON = 10.0;
    private final UppaalSystem system;

    public TAModelInterpreter(UppaalSystem system) {
        this.system = system;
    }

    /** Throws ParseException when the file does not fit the system. */
    public final ConcreteTrace interpretConcreteTrace(ConcreteTraceViewModel model) {
        ConcreteTrace trace = new ConcreteTrace();
        ConcreteState state = this.state(model.init);
        trace.add(this.element(0.0, new SystemEdgeSelect[0], null, state));
        if (model.transitions != null) {
            for (ConcreteTraceNode node : model.transitions) {
                SystemEdgeSelect[] edges = new SystemEdgeSelect[node.edges.length];
                for (int i = 0; i < edges.length; i++) {
                    edges[i] = this.system.getEdge(node.edges[i][0], node.edges[i][1]);
                }
                ConcreteState next = this.state(node.target);
                trace.add(this.element(node.delay, edges, state, next));
                state = next;
            }
        }
        return trace;
    }

    private ConcreteTraceElement element(double delay, SystemEdgeSelect[] edges, ConcreteState start, ConcreteState target) {
        ConcreteSuccessor s = Engine.successor(this.system, target, HORIZON);
        return new ConcreteTraceElement(delay, edges, start, target, s.getTransitions(), s.getGanttChart(), s.getMaxDelay());
    }

    private ConcreteState state(ConcreteStateViewModel model) {
        if (model == null || model.locations.length != this.system.getNoOfProcesses()
            || model.variables.length != this.system.getNoOfVariables() || model.clocks.length != this.system.getNoOfClocks()) {
            throw new ParseException("The trace does not fit the system");
        }
        return new ConcreteState(this.system.getLocations(model.locations), model.variables, model.clocks, model.time);
    }
}
