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
        TrajectoryPane trajectoryNode = this.simulator.trajectoryPane;
        int selected;
        // Time is the selected state's time plus the pending delay, e.g. 2.5 + 0.5 = 3.0. The base
        // is -1 for an empty trace and 0 when no row is selected.
        double time = (this.simulator.traceModel.getSize() <= 0 ? -1.0 : ((selected = this.simulator.getSelectedIndex()) >= 0 ? ((ConcreteState)this.simulator.traceModel.getStateAt(selected)).getTime() : 0.0)) + traceState.delta;
        int size = 0;
        TrajectoryPane trajectoryPane2 = trajectoryNode;
        // Every chart tab is moved to the same time.
        while (size < trajectoryPane2.tabs.getTabCount()) {
            TrajectoryChart chartP = (TrajectoryChart)trajectoryPane2.tabs.getComponentAt(size);
            chartP.setCurrentTime(time);
            ++size;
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
        // Forwards the request as an edge change, so the next UI pass redraws highlighted edges.
        this.simulator.markStateChanged();
    }
}
