package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Ends a play once the selection reaches the last trace row, so the play button is released there.
 */
final class SelectionHandler implements ListSelectionListener {
    private final SimulationThread controller;

    SelectionHandler(SimulationThread controller) {
        this.controller = controller;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        SimulatorPanel simulator = this.controller.simulator;
        if (!e.getValueIsAdjusting() && this.controller.getPending() == this.controller.stepRunnable
                && simulator.getSelectedIndex() == simulator.traceModel.getSize() - 1) {
            this.controller.setRunning(null);
        }
    }
}
