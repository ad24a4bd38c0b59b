/*
 * Selects the last row of the simulator's trace, and does nothing when the trace is empty, so
 * selectStep never receives -1 here.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectLastAction extends AbstractAction {
  private SymbolicSimulator owner;

  SelectLastAction(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (this.owner.traceModel.getSize() > 0) {
      this.owner.selectStep(this.owner.traceModel.getSize() - 1);
    }
  }
}
