package unnamed;

import java.awt.event.ActionEvent;

/**
 * ENTER: takes the selected enabled transition into the trace.
 */
final class StepAction extends ActionAdapter {
    private final SymbolicSimulator owner;

    StepAction(SymbolicSimulator owner) {
        super();
        this.owner = owner;
        this.putValue(NAME, SimulatorTab.messages.getString("s_take"));
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The engine is only asked for choices when licensed, so without a licence there is none.
        if (this.owner.getSelectedTransition() != null) {
            this.owner.insertTransition(this.owner.getSelectedTransition());
        }
    }
}
