/*
 * Property listener on the simulation thread that enables the trace list only while no random run
 * is active. Every property change re-checks this and ignores the event's contents.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TraceListEnabler implements PropertyChangeListener {
    private SimulatorPanel simulator;

    TraceListEnabler(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        boolean idle = !this.simulator.simulationControl.isRandomRunning();
        this.simulator.traceList.setEnabled(idle);
    }
}
