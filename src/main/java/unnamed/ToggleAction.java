package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * SPACE: stops a running replay of either kind, otherwise starts replaying the trace.
 */
final class ToggleAction extends AbstractAction {
    private final SymbolicSimulator owner;

    ToggleAction(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The same switch as the Replay button.
        this.owner.replayAction.actionPerformed(event);
    }
}
