package unnamed;

import com.uppaal.engine.Engine;
import com.uppaal.engine.Result;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The symbolic trace as list rows: the initial state at row 0, transition k at row 2k+1 and its
 * target state at row 2k+2. A trace of n transitions gives 2n+1 rows; the empty trace none.
 *
 * The xtr file holds the rows, one line each:
 * "state L0 L1 ... | V0 V1 ... | C0; C1; ..." gives each process's location number, each variable's
 * value and the zone constraints; "transition P:E P:E ..." names the edges by process index and edge
 * number within the process.
 */
public final class TraceListModel extends TraceModelSource {
    SymbolicTrace trace;
    StrategyPolicy strategyPolicy;

    TraceListModel(SymbolicTrace trace) {
        this.trace = trace == null ? new SymbolicTrace() : trace;
    }

    // The successors the engine offers from the state, each with its target.
    static CompletableFuture<Result<List<SymbolicTransition>>> computeTransitions(UppaalSystem system, Engine engine, SymbolicState state) {
        return engine.getTransitions(system, state);
    }

    static boolean isOddRow(int index) {
        return isTransitionRow(index);
    }

    final void setTrace(SymbolicTrace trace) {
        int oldSize = this.getSize();
        this.trace = trace == null ? new SymbolicTrace() : trace;
        if (oldSize > 0) {
            this.fireIntervalRemoved(this, 0, oldSize - 1);
        }
        if (this.getSize() > 0) {
            this.fireIntervalAdded(this, 0, this.getSize() - 1);
        }
    }

    // Drops every row after the state row, then appends the transition and its target.
    final void insert(int stateRow, SymbolicTransition transition) {
        int oldSize = this.getSize();
        int kept = stateRow / 2;
        while (this.trace.size() > kept) {
            this.trace.remove(this.trace.size() - 1);
        }
        if (oldSize > stateRow + 1) {
            this.fireIntervalRemoved(this, stateRow + 1, oldSize - 1);
        }
        this.trace.add(transition);
        this.fireIntervalAdded(this, stateRow + 1, stateRow + 2);
    }

    @Override
    public final int getSize() {
        return this.trace.getInitialState() == null ? 0 : 2 * this.trace.size() + 1;
    }

    @Override
    public final Object getElementAt(int index) {
        return isTransitionRow(index) ? this.getTransition(index) : this.getStateAt(index);
    }

    @Override
    public final SymbolicState getStateAt(int index) {
        int state = index / 2;
        return state == 0 ? this.trace.getInitialState() : this.trace.get(state - 1).getTarget();
    }

    // A transition row's own transition, a state row's incoming one. Row 0 gets a transition without
    // edges into the initial state, so covering it covers the initial locations.
    final SymbolicTransition getTransition(int index) {
        if (index == 0) {
            return new SymbolicTransition(null, new SystemEdgeSelect[0], this.trace.getInitialState());
        }
        return this.trace.get((index + 1) / 2 - 1);
    }

    final boolean isLast(int index) {
        return index == this.getSize() - 1;
    }

    // "P:E" per edge, e.g. "0:0 1:0" for a sender and receiver pair; also the identity of a choice.
    static String edgesOf(SymbolicTransition transition) {
        StringBuilder text = new StringBuilder();
        for (SystemEdgeSelect edge : transition.getEdges()) {
            text.append(text.length() == 0 ? "" : " ").append(edge.getProcess().getIndex()).append(':').append(edge.getIndex());
        }
        return text.toString();
    }

    @Override
    public final void write(OutputStream stream) {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
        for (int i = 0; i < this.getSize(); ++i) {
            if (isTransitionRow(i)) {
                out.println("transition " + edgesOf(this.getTransition(i)));
            } else {
                SymbolicState state = this.getStateAt(i);
                StringBuilder line = new StringBuilder("state");
                for (SystemLocation location : state.getLocations()) {
                    line.append(' ').append(location.getIndex());
                }
                line.append(" |");
                for (int value : state.getVariableValues()) {
                    line.append(' ').append(value);
                }
                out.println(line.append(" | ").append(String.join("; ", state.getConstraints())));
            }
        }
        out.flush();
    }

    // Rows must alternate state, transition, state; any other line is an error naming its number.
    @Override
    public final void read(UppaalSystem system, InputStream stream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        SymbolicTrace read = null;
        SymbolicState last = null;
        SystemEdgeSelect[] edges = null;
        String line;
        for (int number = 1; (line = in.readLine()) != null; ++number) {
            if (line.isBlank()) {
                continue;
            }
            try {
                String[] words = line.trim().split("\\s+", 2);
                String rest = words.length > 1 ? words[1] : "";
                if (words[0].equals("state") && (read == null || edges != null)) {
                    SymbolicState state = parseState(system, rest);
                    if (read == null) {
                        read = new SymbolicTrace(state);
                    } else {
                        read.add(new SymbolicTransition(last, edges, state));
                    }
                    last = state;
                    edges = null;
                } else if (words[0].equals("transition") && read != null && edges == null) {
                    edges = parseEdges(system, rest);
                } else {
                    throw new IOException("unexpected line");
                }
            } catch (RuntimeException e) {
                throw new IOException("xtr line " + number + ": " + e, e);
            } catch (IOException e) {
                throw new IOException("xtr line " + number + ": " + e.getMessage(), e);
            }
        }
        if (read == null || edges != null) {
            throw new IOException("xtr trace is incomplete");
        }
        this.setTrace(read);
    }

    private static SymbolicState parseState(UppaalSystem system, String text) throws IOException {
        String[] parts = text.split("\\|", -1);
        if (parts.length != 3) {
            throw new IOException("a state needs locations | values | constraints");
        }
        int[] indices = numbers(parts[0]);
        if (indices.length != system.getNoOfProcesses()) {
            throw new IOException("a state needs one location per process");
        }
        SystemLocation[] locations = system.getLocations(indices);
        int[] values = numbers(parts[1]);
        if (values.length != system.getNoOfVariables()) {
            throw new IOException("a state needs one value per variable");
        }
        List<String> constraints = new ArrayList<>();
        for (String constraint : parts[2].split(";")) {
            if (!constraint.isBlank()) {
                constraints.add(constraint.trim());
            }
        }
        return new SymbolicState(locations, values, constraints);
    }

    private static SystemEdgeSelect[] parseEdges(UppaalSystem system, String text) {
        String[] names = text.trim().split("\\s+");
        SystemEdgeSelect[] edges = new SystemEdgeSelect[names.length];
        for (int i = 0; i < names.length; ++i) {
            String[] pair = names[i].split(":");
            edges[i] = system.getEdge(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
        }
        return edges;
    }

    private static int[] numbers(String text) {
        return text.isBlank() ? new int[0] : Arrays.stream(text.trim().split("\\s+")).mapToInt(Integer::parseInt).toArray();
    }

    @Override
    public final String getFormatName() {
        return "xtr";
    }
}
