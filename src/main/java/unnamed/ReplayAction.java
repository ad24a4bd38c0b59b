package unnamed;

import java.awt.event.ActionEvent;

/**
 * P: replays the trace from the selected row at the slider's speed; again stops it.
 */
final class ReplayAction extends ActionAdapter {
    private final SymbolicSimulator owner;

    ReplayAction(SymbolicSimulator owner) {
        this.owner = owner;
        this.putValue(NAME, SimulatorTab.messages.getString("s_replay"));
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.owner.replayTimer == null) {
            this.owner.startReplay();
        } else {
            this.owner.stopReplay();
        }
    }
}
