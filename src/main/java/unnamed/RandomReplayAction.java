package unnamed;

import java.awt.event.ActionEvent;

/**
 * R: takes random enabled transitions at the slider's speed; again stops it.
 */
final class RandomReplayAction extends ActionAdapter {
    private final SymbolicSimulator owner;

    RandomReplayAction(SymbolicSimulator owner) {
        this.owner = owner;
        this.putValue(NAME, SimulatorTab.messages.getString("s_random"));
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.owner.replayTimer == null) {
            this.owner.startRandomReplay();
        } else {
            this.owner.stopReplay();
        }
    }
}
