/*
 * Sets the simulator's autoStepPending flag and schedules an update, which leaves any stepping to
 * whatever that update does with the flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RandomReplayListener implements ActionListener {
  private SymbolicSimulator owner;

  RandomReplayListener(SymbolicSimulator simulator) {
    this.owner = simulator;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    this.owner.autoStepPending = true;
    this.owner.scheduleUpdate();
  }
}
