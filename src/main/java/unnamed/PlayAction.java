package unnamed;

import java.awt.event.ActionEvent;

/**
 * Holds only the controller; each action switches it to stepRunnable.
 */
final class PlayAction extends ActionAdapter {
    private SimulationThread controller;

    PlayAction(SimulationThread controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Play hands the controller its stepRunnable, not the random one.
        controller.setRunning(controller.stepRunnable);
    }
}
