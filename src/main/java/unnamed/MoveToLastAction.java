package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects the last list entry of the trace.
 */
final class MoveToLastAction extends AbstractAction {
  private SimulatorPanel chart;

  MoveToLastAction(SimulatorPanel panel) {
    this.chart = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Skips the call when the last entry is already the current one.
    if (this.chart.getSelectedIndex() != this.chart.traceModel.getSize() - 1) {
      this.chart.selectStep(this.chart.traceModel.getSize() - 1);
    }
  }
}
