package unnamed;

import com.uppaal.engine.ConcreteTraceElement;

import java.awt.EventQueue;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

final class TraceListDataListener implements ListDataListener {
    private SimulatorPanel simulator;

    TraceListDataListener(SimulatorPanel simulatorPanel) {
        super();
        this.simulator = simulatorPanel;
    }

    @Override
    public final void intervalAdded(ListDataEvent listDataEvent) {
        // Moves the selection to the last added row.
        this.simulator.selectStep(listDataEvent.getIndex1());

        // Visits odd indices from index0 up to, but not including, index1, starting one before an
        // even index0 so the initial state's chart (i = -1, element 0) shows too, e.g. 0..4 gives
        // -1, 1 and 3. Each element that carries a Gantt chart is loaded at its own step.
        for(int i = listDataEvent.getIndex0() + (listDataEvent.getIndex0() % 2 == 0 ? -1 : 0); i < listDataEvent.getIndex1(); i += 2) {
            ConcreteTraceElement element = this.simulator.traceModel.getTraceElement(i);
            if (element.getGanttChart() != null) {
                this.simulator.ganttChartModel.loadGanttChart(element.getGanttChart(), (i + 1) / 2);
                double time = element.getTarget().getTime();
                assert EventQueue.isDispatchThread();
                this.simulator.ganttChartModel.currentTime = time;
                this.simulator.ganttPane.refresh();
            }
        }

    }

    @Override
    public final void intervalRemoved(ListDataEvent listDataEvent) {
        int selected = this.simulator.getSelectedIndex();
        // Only a selection in index0 up to and including index1 is moved, and it goes to the new
        // last row.
        if (selected >= listDataEvent.getIndex0() && selected <= listDataEvent.getIndex1()) {
            this.simulator.selectStep(this.simulator.traceModel.getSize() - 1);
        }

    }

    @Override
    public final void contentsChanged(ListDataEvent event) {
    }
}
