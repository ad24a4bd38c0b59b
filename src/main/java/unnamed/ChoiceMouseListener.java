package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on an enabled transition takes it, like ENTER.
 */
final class ChoiceMouseListener extends MouseAdapter {
    private final SymbolicSimulator owner;

    ChoiceMouseListener(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2 && this.owner.stepAction.isEnabled()) {
            this.owner.stepAction.actionPerformed(null);
        }
    }
}
