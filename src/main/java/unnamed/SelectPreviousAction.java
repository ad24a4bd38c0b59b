/*
 * Moves the selection one row back; with no selection it jumps to the last row, and at row 0 it
 * stays put. An empty trace with no selection passes -1 to selectStep.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectPreviousAction extends AbstractAction {
  private SymbolicSimulator owner;

  SelectPreviousAction(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int current = this.owner.getSelectedIndex();
    if (current < 0) {
      this.owner.selectStep(this.owner.traceModel.getSize() - 1);
    } else if (current > 0) {
      this.owner.selectStep(current - 1);
    }
  }
}
