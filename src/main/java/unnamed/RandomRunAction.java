package unnamed;

import java.awt.event.ActionEvent;

/**
 * Holds only the controller; each action switches it to randomRunnable.
 */
final class RandomRunAction extends ActionAdapter {
    private SimulationThread controller;

    RandomRunAction(SimulationThread controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Random hands the controller its randomRunnable, not the step one.
        controller.setRunning(controller.randomRunnable);
    }
}
