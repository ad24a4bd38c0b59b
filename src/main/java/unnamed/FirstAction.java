/*
 * Swing action that jumps the simulator's trace selection back to step 0, but only when the trace
 * has steps and some step is already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FirstAction extends AbstractAction {
    private SimulatorPanel simulator;

    FirstAction(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.simulator.traceModel.getSize() != 0 && this.simulator.getSelectedIndex() >= 0) {
            this.simulator.selectStep(0);
        }
    }
}
