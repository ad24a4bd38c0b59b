package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshGanttAction extends AbstractAction {
  private SimulatorPanel chart;

  RefreshGanttAction(SimulatorPanel panel) {
    this.chart = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // All refresh work is delegated to applyStrategy on the panel.
    this.chart.applyStrategy();
  }
}
