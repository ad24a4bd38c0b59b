package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChooseStrategyAction extends AbstractAction {
  private SimulatorPanel simulator;

  ChooseStrategyAction(SimulatorPanel panel) {
    this.simulator = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // All the work is delegated to applyStrategy on the panel.
    this.simulator.applyStrategy();
  }
}
