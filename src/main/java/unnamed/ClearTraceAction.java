/*
 * Clears the simulator's trace when an action fires, and skips the call when the trace model is
 * already empty.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ClearTraceAction extends ActionAdapter {
  private SymbolicSimulator owner;

  ClearTraceAction(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (this.owner.traceModel.getSize() > 0) {
      this.owner.clearTrace();
    }
  }
}
