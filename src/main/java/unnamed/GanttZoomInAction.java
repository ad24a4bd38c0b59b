package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GanttZoomInAction extends AbstractAction {
  private SimulatorPanel simulator;

  GanttZoomInAction(SimulatorPanel panel) {
    this.simulator = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Passes true to zoomStep; GanttZoomOutAction passes false for the opposite step.
    this.simulator.ganttPane.chart.zoomStep(true);
  }
}
