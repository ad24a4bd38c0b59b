/*
 * Selects the last trace row when the current selection is elsewhere; with an empty trace the
 * target row is -1.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveToLastAction extends AbstractAction {
  private SimulatorPanel simulator;

  MoveToLastAction(SimulatorPanel panel) {
    this.simulator = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (this.simulator.getSelectedIndex() != this.simulator.traceModel.getSize() - 1) {
      this.simulator.selectStep(this.simulator.traceModel.getSize() - 1);
    }
  }
}
