/*
 * Swing action that moves the trace selection one step back. It does nothing at step 0, with no
 * selection (index -1), or when the index lies outside the trace.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrevAction extends AbstractAction {
    private SimulatorPanel simulator;

    PrevAction(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int selected = this.simulator.getSelectedIndex();
        if (selected > 0 && selected < this.simulator.traceModel.getSize()) {
            this.simulator.selectStep(selected - 1);
        }
    }
}
