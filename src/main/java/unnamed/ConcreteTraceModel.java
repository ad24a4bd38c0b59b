/*
 * Exposes a concrete trace as a flat list model in which states and transitions alternate, so a
 * trace of n elements shows as 2n - 1 rows. The first element contributes only its target state.
 * Row indices map to trace elements by integer division, and each change fires list-model interval
 * events so that views stay in step. insertTransition drops every element after the chosen state,
 * appends the new one and sets its target's time. read and write convert the trace to and from
 * JSON.
 */
package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.engine.protocol.JsonMessageParser;
import com.uppaal.engine.protocol.JsonMessageWriter;
import com.uppaal.engine.protocol.TAModelInterpreter;
import com.uppaal.engine.protocol.viewmodel.ConcreteStateViewModel;
import com.uppaal.engine.protocol.viewmodel.ConcreteTraceNode;
import com.uppaal.engine.protocol.viewmodel.ConcreteTraceViewModel;
import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteTrace;

import java.awt.EventQueue;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class ConcreteTraceModel extends TraceModelSource {
  ConcreteTrace trace = new ConcreteTrace();
  UppaalSystem system;
  private static boolean assertionsOff = !ConcreteTraceModel.class.desiredAssertionStatus();

  public final void reset(UppaalSystem system, ConcreteTraceElement element) {
    this.system = system;
    int size = this.getSize();
    // While trace is null, getSize reports 0, so listeners that handle the removal event see an
    // empty model.
    this.trace = null;
    if (size > 0) {
      this.fireIntervalRemoved(this, 0, size - 1);
    }

    this.trace = new ConcreteTrace();
    if (element != null) {
      this.trace.add(element);
      this.fireIntervalAdded(this, 0, 0);
    }
  }

  protected final void insertTransition(int pos, ConcreteTraceElement element) {
    if (!assertionsOff && !EventQueue.isDispatchThread()) {
      throw new AssertionError();
    } else if (!assertionsOff && pos < 0) {
      throw new AssertionError("pos cant be negative");
    } else if (!assertionsOff && pos >= this.getSize()) {
      throw new AssertionError("pos must be within range");
    } else if (!assertionsOff && !isState(pos)) {
      throw new AssertionError("pos must be a state");
    } else {
      // Element k holds rows 2k-1 and 2k, so state row pos belongs to element pos / 2. For
      // example, pos 4 in a 5-element trace of 9 rows removes elements 4 and 3 and fires removal
      // of rows 5 to 8.
      int traceIndex = pos / 2;
      int traceSize = this.trace.size();
      int listSize = this.getSize();
      if (traceIndex < traceSize - 1) {
        for(traceSize -= 1; traceSize > traceIndex; --traceSize) {
          this.trace.remove(traceSize);
        }

        this.fireIntervalRemoved(this, pos + 1, listSize - 1);
      }

      ConcreteState target = element.getTarget();
      ConcreteState source;
      if (isState(pos)) {
        source = (ConcreteState)this.getElementAt(pos);
      } else {
        if (!assertionsOff && pos - 1 < 0) {
          throw new AssertionError();
        }

        source = (ConcreteState)this.getElementAt(pos - 1);
      }

      // The target's time is the source state's time plus the element's delay, so 2.5 plus a delay
      // of 1.0 gives 3.5.
      target.setTime(source.getTime() + element.getDelay());
      this.trace.add(element);
      if (!assertionsOff && !isTransition(pos + 1)) {
        throw new AssertionError(pos + 1 + " is not a transition");
      } else if (!assertionsOff && !isState(pos + 2)) {
        throw new AssertionError(pos + 2 + "is not a state");
      } else {
        this.fireIntervalAdded(this, pos + 1, pos + 2);
      }
    }
  }

  /**
   * Fires removal of all old rows, then addition of all new rows; an empty trace on either side
   * gives the range 0 to -1.
   */
  public final void setTrace(ConcreteTrace trace) {
    int oldSize = this.trace.size();
    int newSize = trace.size();
    this.trace = trace;
    this.fireIntervalRemoved(this, 0, traceToListSize(oldSize) - 1);
    this.fireIntervalAdded(this, 0, traceToListSize(newSize) - 1);
  }

  static boolean isState(int index) {
    return !isTransitionRow(index);
  }

  static boolean isTransition(int index) {
    return isTransitionRow(index);
  }

  // each trace element after the first adds a transition and a state to the list
  private static int traceToListSize(int traceSize) {
    // For example, 4 elements give 7 rows, and 0 elements give 0 rows.
    return traceSize == 0 ? 0 : (traceSize << 1) - 1;
  }

  @Override
  public int getSize() {
    // A null trace, as during reset, counts as empty.
    return this.trace != null && !this.trace.isEmpty() ? traceToListSize(this.trace.size()) : 0;
  }

  @Override
  public Object getElementAt(int index) {
    // State rows return the element's target state and transition rows return the element itself;
    // row 0 maps to element 0, and rows 1 and 2 map to element 1.
    return isState(index) ? this.trace.get((index + 1) / 2).getTarget() : this.trace.get((index + 1) / 2);
  }

  public final ConcreteTraceElement getTraceElement(int index) {
    return this.trace.get((index + 1) / 2);
  }

  /**
   * Uses index / 2, which matches (index + 1) / 2 for even rows, so row 4 gives element 2 either
   * way.
   */
  public final SystemState getStateAt(int index) {
    return this.trace.get(index / 2).getTarget();
  }

  @Override
  public final void read(UppaalSystem system, InputStream stream) {
    // Parses the JSON as UTF-8 and interprets it against system, then swaps the result in through
    // setTrace so that listeners are notified.
    JsonMessageParser parser = new JsonMessageParser(new InputStreamReader(stream, StandardCharsets.UTF_8));
    ConcreteTraceViewModel model = parser.visitObject(ConcreteTraceViewModel.class);
    TAModelInterpreter interpreter = new TAModelInterpreter(system);
    this.setTrace(interpreter.interpretConcreteTrace(model));
  }

  @Override
  public final void write(OutputStream stream) {
    JsonMessageWriter writer = new JsonMessageWriter(new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8)));
    ConcreteTraceViewModel model = new ConcreteTraceViewModel();
    // The first element is written as init and each later element as a transition node, mirroring
    // the list layout.
    model.init = new ConcreteStateViewModel(this.trace.get(0).getTarget());
    model.transitions = new ArrayList();
    boolean first = true;
    Iterator iterator = this.trace.iterator();

    while(iterator.hasNext()) {
      ConcreteTraceElement element = (ConcreteTraceElement)iterator.next();
      if (first) {
        first = false;
      } else {
        model.transitions.add(new ConcreteTraceNode(element));
      }
    }

    writer.visit(model);
    writer.flush();
  }

  @Override
  public final String getFormatName() {
    return "uctr";
  }

  @Override
  public boolean equals(Object o) {
    // Models are equal when their row counts match and each row is equal, compared through
    // getElementAt.
    if (!(o instanceof ConcreteTraceModel)) {
      return false;
    } else {
      ConcreteTraceModel other = (ConcreteTraceModel)o;
      if (this.getSize() != other.getSize()) {
        return false;
      } else {
        for(int i = 0; i < this.getSize(); ++i) {
          if (!this.getElementAt(i).equals(other.getElementAt(i))) {
            return false;
          }
        }

        return true;
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("(ConcreteTransitionModel (");
    if (this.trace != null) {
      for(Iterator iterator = this.trace.iterator(); iterator.hasNext(); builder.append(", \n")) {
        ConcreteTraceElement element = (ConcreteTraceElement)iterator.next();
        builder.append(element.toString());
      }
    } else {
      builder.append("null");
    }

    builder.append("))");
    return builder.toString();
  }
}
