/*
 * Listens to the transition chooser's trace state. When time advances, it sets every trajectory
 * chart's current time to the selected state's time plus the pending delta: 0 plus delta with no
 * selection, and -1 plus delta on an empty trace. An update request marks edges for redraw through
 * the panel's batched update, and delay and idle events are ignored.
 */
package unnamed;

import com.uppaal.model.system.concrete.ConcreteState;

final class TrajectoryListener implements TraceStateListener {
    private SimulatorPanel simulator;

    TrajectoryListener(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void onTimeAdvanced(TraceModel traceState) {
        TrajectoryPane trajectoryPane = this.simulator.trajectoryPane;
        int selected = this.simulator.getSelectedIndex();
        double time = (this.simulator.traceModel.getSize() <= 0 ? -1.0 : (selected >= 0 ? ((ConcreteState)this.simulator.traceModel.getStateAt(selected)).getTime() : 0.0)) + traceState.delta;
        int tab = 0;
        while (tab < trajectoryPane.tabs.getTabCount()) {
            TrajectoryChart chart = (TrajectoryChart)trajectoryPane.tabs.getComponentAt(tab);
            chart.setCurrentTime(time);
            ++tab;
        }
    }

    @Override
    public final void onTimeDelayed(TraceModel traceState) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onRequestUpdate() {
        this.simulator.markStateChanged();
    }
}
