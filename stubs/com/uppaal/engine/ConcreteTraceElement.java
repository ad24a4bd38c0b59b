// Replacement in stubs/ for the outside class com.uppaal.engine.ConcreteTraceElement: one step of a
// concrete trace: a delay, the edges taken, the states before and after, and what the state after
// offers (transitions, Gantt bars, max delay, trajectory over the delay).
package com.uppaal.engine;

import com.uppaal.model.core2.DataSet2D;
import com.uppaal.model.system.GanttChart;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;

import java.util.Arrays;
import java.util.Objects;

public final class ConcreteTraceElement {
    private final double delay;
    private final SystemEdgeSelect[] edges;
    private final ConcreteState start, target;
    private ConcreteTransitionDelays[] transitions;
    private final GanttChart ganttChart;
    private double maxDelay;
    private double horizon;
    private DataSet2D trajectory;

    public ConcreteTraceElement(double delay, SystemEdgeSelect[] edges, ConcreteState start, ConcreteState target,
                                ConcreteTransitionDelays[] transitions, GanttChart ganttChart, double maxDelay) {
        this.delay = delay;
        this.edges = edges;
        this.start = start;
        this.target = target;
        this.transitions = transitions;
        this.ganttChart = ganttChart;
        this.maxDelay = maxDelay;
        // The transitions were asked for up to at least the max delay.
        this.horizon = maxDelay;
    }

    public final double getDelay() {
        return this.delay;
    }

    public final SystemEdgeSelect[] getEdges() {
        return this.edges;
    }

    /** The state the delay starts from; null for the first element. */
    public final ConcreteState getStart() {
        return this.start;
    }

    public final ConcreteState getTarget() {
        return this.target;
    }

    public final ConcreteTransitionDelays[] getTransitions() {
        return this.transitions;
    }

    public final void setTransitions(ConcreteTransitionDelays[] transitions) {
        this.transitions = transitions;
    }

    public final GanttChart getGanttChart() {
        return this.ganttChart;
    }

    public final double getMaxDelay() {
        return this.maxDelay;
    }

    public final void setMaxDelay(double maxDelay) {
        this.maxDelay = maxDelay;
    }

    public final double getHorizon() {
        return this.horizon;
    }

    public final void setHorizon(double horizon) {
        this.horizon = horizon;
    }

    public final DataSet2D getTrajectory() {
        return this.trajectory;
    }

    public final void setTrajectory(DataSet2D trajectory) {
        this.trajectory = trajectory;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConcreteTraceElement)) {
            return false;
        }
        ConcreteTraceElement e = (ConcreteTraceElement)o;
        return this.delay == e.delay && Arrays.equals(this.edges, e.edges) && Objects.equals(this.target, e.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.delay, Arrays.hashCode(this.edges), this.target);
    }

    @Override
    public String toString() {
        return "(delay " + this.delay + " " + Arrays.toString(this.edges) + " -> " + this.target + ")";
    }
}
