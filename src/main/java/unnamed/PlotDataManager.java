/*
 * Holds the plot data for a concrete simulation trace. setSource builds one TrajectoryPlot per
 * trajectory in the system's document, attaches a PlotListener to the trace model and asks the
 * engine, asynchronously, for the initial state, its trajectory at delay 0 and its successor.
 * These fill initialPlot and maxDelay. Engine results are moved to the Swing event thread before
 * fields change. notifyListeners defers the callbacks to the event queue, and listeners must hold
 * PlotUpdateListener objects.
 */
package unnamed;

import com.uppaal.engine.Engine;
import com.uppaal.gui.Main;
import com.uppaal.model.core2.DataSet2D;
import com.uppaal.model.core2.Series;
import com.uppaal.model.core2.Trajectory;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteSuccessor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

@SuppressWarnings({"rawtypes"})
public class PlotDataManager {
  public ConcreteTraceModel traceModel;
  public DataSet2D initialPlot = null, lastPlot = null;
  Engine engine;
  public List listeners = new ArrayList();

  private UppaalSystem system;
  public HashMap plotsByName = new HashMap();      // String (plot name) -> TrajectoryPlot

  private double maxDelay = 0;

  private final ListDataListener modelListener = new PlotListener(this);

  public final void notifyListeners() {
    // Callbacks run on the event thread after the current event, even when called from the event
    // thread.
    EventQueue.invokeLater(() -> {
      for(final Object o : this.listeners)
        ((PlotUpdateListener) o).plotDataChanged();
    });
  }

  public final void setSource(
    final UppaalSystem system, final Engine engine, final ConcreteTraceModel traceModel
  ) {

    assert SwingUtilities.isEventDispatchThread();
    // A fresh map, so plots of an earlier system are dropped.
    this.plotsByName = new HashMap();

    // The listener moves to the new model, so an earlier one no longer updates the plots.
    if(this.traceModel != null) this.traceModel.removeListDataListener(this.modelListener);
    this.traceModel = traceModel;
    this.system = system;
    this.engine = engine;
    this.initialPlot = null;

    if(system != null)
      for(final Trajectory trajectory: system.getDocument().getTrajectoryList()) {
        final TrajectoryPlot plot = new TrajectoryPlot(trajectory.getTitle());
        for(final Series series : trajectory)
          plot.addVariable(series.getExpression());
        this.plotsByName.put(plot.plotName, plot);
      }

    // Requests are chained: the successor is asked for only after the trajectory arrives. Fields
    // are set only when the successor succeeds; a failed trajectory shows an error but maxDelay is
    // still updated.
    engine.getConcreteInitialState(system).thenAccept(r -> {
      if(r.isOk()) {
        final ConcreteState co = r.getValue();
        engine.getConcreteTrajectory(system, co, 0).thenAccept(r1 ->
          engine.getConcreteSuccessor(system, co, 10).thenAccept(r2 ->
            SwingUtilities.invokeLater(() -> {
              if(r2.isOk()) {
                final ConcreteSuccessor cs = r2.getValue();
                if (r1.isOk()) this.initialPlot = r1.getValue();
                else Main.errorDialog.showError(r1.getError());
                this.maxDelay = cs.getMaxDelay();
                this.notifyListeners();
              }
              else Main.errorDialog.showError(r2.getError());
            })
          )
        );
      }
      else SwingUtilities.invokeLater(() -> Main.errorDialog.showError(r.getError()));
    });

    traceModel.addListDataListener(this.modelListener);
  }

  // Maximal delay of the last state; 0 when it cannot be determined.
  public final double getMaxDelay() {
    // A null traceModel gives 0 through the catch, as does an out-of-range index if
    // getTraceElement throws for it.
    try {
      final int index = traceModel.getSize() - 1;
      // With a single element the delay comes from the successor fetched in setSource, not from
      // the element.
      if (index == 0) {
        return this.maxDelay;
      }
      else {
        return traceModel.getTraceElement(index).getMaxDelay();
      }
    }
    catch (final IndexOutOfBoundsException | NullPointerException e) {
      return 0;
    }
  }

  // Fetches the last state's trajectory up to time into lastPlot on the event thread, then
  // notifies; the next added interval clears lastPlot again.
  public final void loadTrajectoryAt(final double time) {
    final ConcreteState co = (ConcreteState) traceModel.getStateAt(traceModel.getSize() - 1);      // last

    this.engine.getConcreteTrajectory(this.system, co, time).thenAccept((r) -> {
      SwingUtilities.invokeLater(() -> {
        if(r.isOk()) {
          this.lastPlot = r.getValue();
          this.notifyListeners();
        }
        else
          Main.errorDialog.showError(r.getError());
      });
    });
  }
}
