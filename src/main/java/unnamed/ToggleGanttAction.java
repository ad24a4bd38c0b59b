/*
 * Shows or hides the Gantt chart area from a check-box menu item, stores the choice as the
 * auto-open option, and reloads the chart for the selected row. The row index is halved to pick
 * the step, so row 5 gives step 2.
 */
package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.system.UppaalSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

final class ToggleGanttAction extends AbstractAction {
  private SimulatorPanel simulator;

  ToggleGanttAction(SimulatorPanel panel) {
    this.simulator = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    UppaalSystem system = this.simulator.systemHolder.get();
    boolean state = ((JCheckBoxMenuItem)event.getSource()).getState();
    this.simulator.ganttPaneParent.setVisible(state);
    Main.mainOptions.autoOpenGanttChart = state;
    this.simulator.ganttChartModel.loadGanttChart(system.getGanttChart(),this.simulator.getSelectedIndex()/2);
    this.simulator.ganttPane.refresh();
  }
}
