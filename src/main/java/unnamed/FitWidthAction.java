package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JViewport;

final class FitWidthAction extends AbstractAction {
  private SimulatorPanel simulator;

  FitWidthAction(SimulatorPanel panel) {
    this.simulator = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    GanttChartPanel chartPanel = this.simulator.ganttPane.chart;
    // The chart's parent must be a JViewport; its visible width is what gets fitted.
    int width = ((JViewport) chartPanel.getParent()).getWidth();
    // As for zooming, there is nothing to fit at max time 0, where the scale would divide by zero.
    if (chartPanel.getMaxTime() == 0) {
      return;
    }
    chartPanel.pixelsPerUnit = chartPanel.scaleForWidth(width);
    // The size must be updated before the viewport.
    chartPanel.updateSize();
    chartPanel.scrollPane.updateZoom();
  }
}
