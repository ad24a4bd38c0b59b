/*
 * Flips the simulator's full-variables flag and redraws the variable tree for its current source
 * state with the new setting.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleVariablesAction extends AbstractAction {
    private SymbolicSimulator simulator;

    ToggleVariablesAction(SymbolicSimulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.simulator.showFullVariables = !this.simulator.showFullVariables;
        this.simulator.variableTree.showState(this.simulator.sourceState, this.simulator.showFullVariables);
    }
}
