/*
 * Moves the selection one row forward. With no selection, shown by a negative index, it selects
 * row 0, and at the last row it stays put.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectNextAction extends AbstractAction {
  private SymbolicSimulator owner;

  SelectNextAction(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int current = this.owner.getSelectedIndex();
    if (current < 0) {
      this.owner.selectStep(0);
    } else if (!this.owner.traceModel.isLast(current)) {
      this.owner.selectStep(current + 1);
    }
  }
}
