package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnableGanttAction extends AbstractAction {
  private SimulatorPanel chart;

  EnableGanttAction(SimulatorPanel panel) {
    this.chart = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Passes true to zoomStep; DisableGanttAction passes false for the opposite step.
    this.chart.ganttPane.chart.zoomStep(true);
  }
}
