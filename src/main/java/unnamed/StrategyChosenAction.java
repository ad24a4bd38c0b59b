/*
 * Forwards each choice made in the strategy combo to the symbolic simulator's onStrategyChanged;
 * it keeps no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The strategy combo's action.
 */
final class StrategyChosenAction extends AbstractAction {
    private final SymbolicSimulator owner;

    StrategyChosenAction(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.onStrategyChanged();
    }
}
