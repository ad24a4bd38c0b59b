// Replacement in stubs/ for the outside class com.uppaal.model.system.concrete.ConcreteSuccessor:
// the engine's answer for a state: the state, what it offers within a horizon, and its Gantt bars.
package com.uppaal.model.system.concrete;

import com.uppaal.model.system.GanttChart;

public final class ConcreteSuccessor {
    private final ConcreteState state;
    private final ConcreteTransitionDelays[] transitions;
    private final GanttChart ganttChart;
    private final double maxDelay;

    public ConcreteSuccessor(ConcreteState state, ConcreteTransitionDelays[] transitions, GanttChart ganttChart, double maxDelay) {
        this.state = state;
        this.transitions = transitions;
        this.ganttChart = ganttChart;
        this.maxDelay = maxDelay;
    }

    public final ConcreteState getState() {
        return this.state;
    }

    public final ConcreteTransitionDelays[] getTransitions() {
        return this.transitions;
    }

    public final GanttChart getGanttChart() {
        return this.ganttChart;
    }

    public final double getMaxDelay() {
        return this.maxDelay;
    }
}
