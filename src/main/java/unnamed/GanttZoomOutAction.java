package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GanttZoomOutAction extends AbstractAction {
  private SimulatorPanel simulator;

  GanttZoomOutAction(SimulatorPanel panel) {
    this.simulator = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Passes false to zoomStep; GanttZoomInAction passes true for the opposite step.
    this.simulator.ganttPane.chart.zoomStep(false);
  }
}
