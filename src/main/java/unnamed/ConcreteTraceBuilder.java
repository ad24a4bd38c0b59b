/*
 * Builds and extends a concrete simulation trace by querying the engine asynchronously and queuing
 * every change to the shared trace model with invokeLater. Because of that queuing, a returned
 * future may complete before the model shows its element. extendTrace first widens the stored
 * horizon when the delay reaches past it, then computes the successor through computeSuccessor.
 */
package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.engine.Engine;
import com.uppaal.engine.Result;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;

import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

public class ConcreteTraceBuilder {
  ConcreteTraceModel traceModel;
  static final boolean assertionsOff = !ConcreteTraceBuilder.class.desiredAssertionStatus();

  public ConcreteTraceBuilder(ConcreteTraceModel traceModel) {
    this.traceModel = traceModel;
  }

  public final CompletableFuture initTrace(UppaalSystem system, Engine engine) {
    CompletableFuture future = new CompletableFuture();
    // A null system empties the model at once and returns a future already completed with
    // Result.fromResult(null).
    if (system == null) {
      this.traceModel.reset(null, null);
      future.complete(Result.fromResult(null));
      return future;
    } else {
      return engine.getConcreteInitialState(system).thenApplyAsync((initial) -> {
        return initial.nestedMap((state) -> {
          return engine.getConcreteSuccessor(system, state, 10.0).thenApplyAsync((next) -> {
            return next.map((successor) -> {
              // The first element has zero delay, no edges and no source; the successor query with
              // horizon 10.0 supplies its transitions, Gantt chart and max delay.
              ConcreteTraceElement element = new ConcreteTraceElement(0.0, new SystemEdgeSelect[0], null, state, successor.getTransitions(), successor.getGanttChart(), successor.getMaxDelay());
              SwingUtilities.invokeLater(() -> {
                this.traceModel.reset(system, element);
              });
              return element;
            });
          }).join();
        });
      });
    }
  }

  public final CompletableFuture extendTrace(Engine engine, int index, SystemEdgeSelect[] selects, double delay) {
    if (!assertionsOff && (index < 0 || index >= this.traceModel.getSize())) {
      throw new AssertionError("Tried to apply a transition to an element not in the trace");
    } else {
      ConcreteTraceElement element = this.traceModel.getTraceElement(index);
      // The needed horizon is the delay plus one, rounded up, so delay 3.2 gives 5.0; the engine
      // is asked again only when the stored horizon is smaller.
      double horizon = Math.ceil(delay + 1.0);
      if (element.getHorizon() < horizon) {
        return engine.getConcreteSuccessor(this.traceModel.system, (ConcreteState)this.traceModel.getStateAt(index), horizon).thenApplyAsync((result) -> {
          return result.nestedMap((successor) -> {
            // The element's update is only queued here, and computeSuccessor starts without
            // waiting for that update to run.
            SwingUtilities.invokeLater(() -> {
              element.setHorizon(horizon);
              element.setTransitions(successor.getTransitions());
              element.setMaxDelay(successor.getMaxDelay());
            });
            return (Result)this.computeSuccessor(engine, index, selects, delay).join();
          });
        });
      } else {
        return this.computeSuccessor(engine, index, selects, delay);
      }
    }
  }

  private CompletableFuture computeSuccessor(Engine engine, int index, SystemEdgeSelect[] selects, double delay) {
    return engine.getConcreteSuccessor(this.traceModel.system, (ConcreteState)this.traceModel.getStateAt(index), selects, delay, 10.0).thenApply((result) -> {
      return result.map((successor) -> {
        // The new element's max delay is capped at 10.0, and the future yields the reached state
        // rather than the element.
        ConcreteTraceElement element = new ConcreteTraceElement(delay, selects, (ConcreteState)this.traceModel.getStateAt(index), successor.getState(), successor.getTransitions(), successor.getGanttChart(), Double.min(10.0, successor.getMaxDelay()));
        // A transition row is replaced by the row before it, because insertTransition accepts only
        // state rows.
        int position = ConcreteTraceModel.isTransition(index) ? index - 1 : index;
        SwingUtilities.invokeLater(() -> {
          this.traceModel.insertTransition(position, element);
        });
        return successor.getState();
      });
    });
  }
}
