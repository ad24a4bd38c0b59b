/*
 * Swing action that moves the trace selection one step forward. It does nothing with no selection
 * (index -1) or at the last step, e.g. index 4 in a 5-step trace.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextAction extends AbstractAction {
    private SimulatorPanel simulator;

    NextAction(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int selected = this.simulator.getSelectedIndex();
        if (selected >= 0 && selected < this.simulator.traceModel.getSize() - 1) {
            this.simulator.selectStep(selected + 1);
        }
    }
}
