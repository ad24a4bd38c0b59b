package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisableGanttAction extends AbstractAction {
  private SimulatorPanel chart;

  DisableGanttAction(SimulatorPanel panel) {
    this.chart = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Passes false to zoomStep; EnableGanttAction passes true for the opposite step.
    this.chart.ganttPane.chart.zoomStep(false);
  }
}
