// Replacement in stubs/ for the outside class com.uppaal.engine.Engine: a plain in-process stand-in
// for the model-checking server. It compiles a document into processes, int/bool variables and
// clocks, and steps the system: enabled edges out of the current locations (a c! edge joined with a
// c? edge of another process, an unsynchronised edge alone); guards, invariants and updates are not
// evaluated; delays advance every clock and the time. It holds no licence.
package com.uppaal.engine;

import com.uppaal.model.core2.Data2D;
import com.uppaal.model.core2.DataSet2D;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Template;
import com.uppaal.model.system.GanttBar;
import com.uppaal.model.system.GanttChart;
import com.uppaal.model.system.GanttRow;
import com.uppaal.model.system.Process;
import com.uppaal.model.system.SystemEdge;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteSuccessor;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;
import com.uppaal.model.system.concrete.Limit;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Engine {
    private static final Pattern DECLARATION = Pattern.compile(
        "((?:(?:const|meta|urgent|broadcast)\\s+)*)(int|bool|clock|chan)\\s*(?:\\[[^\\]]*\\])?\\s+(.+)", Pattern.DOTALL);
    private static final Pattern DECLARATOR = Pattern.compile(
        "([A-Za-z_]\\w*)\\s*((?:\\[[^\\]]*\\])*)\\s*(?:=\\s*(.*))?", Pattern.DOTALL);
    private static final Pattern INSTANCE = Pattern.compile("([A-Za-z_]\\w*)\\s*=\\s*([A-Za-z_]\\w*)\\s*\\(.*\\)", Pattern.DOTALL);
    private static final Pattern SYSTEM = Pattern.compile("system\\s+(.+)", Pattern.DOTALL);

    private static final ExecutorService SERVER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "engine");
        thread.setDaemon(true);
        return thread;
    });

    /** Work that may fail with an engine error. */
    private interface Request<T> {
        T run() throws EngineException;
    }

    // The stand-in is unlicensed; nothing turns this on.
    public final boolean getIsLicensed() {
        return false;
    }

    public final UppaalSystem compile(Document document) throws EngineException {
        List<String> variables = new ArrayList<>(), clocks = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        declare(statements(document.getPropertyValue("declaration")), "", variables, values, clocks);
        List<String> system = statements(document.getPropertyValue("system"));
        declare(system, "", variables, values, clocks);

        Map<String, Template> templates = new LinkedHashMap<>();
        for (Node n = document.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Template) {
                templates.put(String.valueOf(n.getPropertyValue("name")), (Template)n);
            }
        }
        // Without a system line every template runs once under its own name.
        Map<String, String> instances = new LinkedHashMap<>();
        List<String> names = new ArrayList<>(templates.keySet());
        for (String s : system) {
            Matcher m = INSTANCE.matcher(s);
            if (m.matches()) {
                instances.put(m.group(1), m.group(2));
            } else if ((m = SYSTEM.matcher(s)).matches()) {
                names.clear();
                for (String name : m.group(1).split("[,<]")) {
                    names.add(name.trim());
                }
            }
        }
        List<Process> processes = new ArrayList<>();
        for (String name : names) {
            Template template = templates.get(instances.getOrDefault(name, name));
            if (template == null) {
                throw new EngineException("No template for process " + name);
            }
            Process process = new Process(processes.size(), name, template);
            if (process.getInitialLocation() == null) {
                throw new EngineException("Process " + name + " has no initial location");
            }
            processes.add(process);
            declare(statements(template.getPropertyValue("declaration")), name + ".", variables, values, clocks);
        }
        return new UppaalSystem(document, processes, variables, values.stream().mapToInt(Integer::intValue).toArray(), clocks);
    }

    // Top-level statements of a declaration text, without comments and function bodies.
    private static List<String> statements(Object text) {
        List<String> out = new ArrayList<>();
        String s = text == null ? "" : text.toString().replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", " ");
        StringBuilder statement = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '{' && depth == 0 && statement.toString().trim().endsWith(")")) {
                for (int d = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '{') {
                        d++;
                    } else if (s.charAt(i) == '}' && --d == 0) {
                        break;
                    }
                }
                statement.setLength(0);
                continue;
            }
            depth += c == '{' || c == '(' || c == '[' ? 1 : c == '}' || c == ')' || c == ']' ? -1 : 0;
            if (c == ';' && depth == 0) {
                out.add(statement.toString().trim());
                statement.setLength(0);
            } else {
                statement.append(c);
            }
        }
        return out;
    }

    // Adds the int/bool variables and clocks the statements declare; constants and channels hold no
    // state. An array with a literal size becomes one entry per cell.
    private static void declare(List<String> statements, String prefix, List<String> variables, List<Integer> values, List<String> clocks) {
        for (String s : statements) {
            Matcher m = DECLARATION.matcher(s);
            if (!m.matches() || m.group(1).contains("const") || m.group(2).equals("chan")) {
                continue;
            }
            for (String declarator : splitTopLevel(m.group(3))) {
                Matcher d = DECLARATOR.matcher(declarator.trim());
                if (!d.matches()) {
                    continue;
                }
                String name = prefix + d.group(1), init = d.group(3) == null ? "" : d.group(3).trim();
                List<String> cells = new ArrayList<>();
                List<String> inits = new ArrayList<>();
                if (d.group(2).matches("\\[\\s*\\d+\\s*\\]")) {
                    int size = Integer.parseInt(d.group(2).replaceAll("[^0-9]", ""));
                    List<String> given = init.startsWith("{") ? splitTopLevel(init.substring(1, init.lastIndexOf('}'))) : List.of();
                    for (int i = 0; i < size; i++) {
                        cells.add(name + "[" + i + "]");
                        inits.add(i < given.size() ? given.get(i) : "");
                    }
                } else {
                    cells.add(name + d.group(2));
                    inits.add(init);
                }
                if (m.group(2).equals("clock")) {
                    clocks.addAll(cells);
                } else {
                    variables.addAll(cells);
                    for (String v : inits) {
                        values.add(value(v.trim()));
                    }
                }
            }
        }
    }

    // Initialisers are not evaluated beyond literals; anything else starts at 0.
    private static int value(String text) {
        if (text.matches("-?\\d+")) {
            return Integer.parseInt(text);
        }
        return text.equals("true") ? 1 : 0;
    }

    private static List<String> splitTopLevel(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            depth += c == '{' || c == '(' || c == '[' ? 1 : c == '}' || c == ')' || c == ']' ? -1 : 0;
            if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    private static <T> CompletableFuture<Result<T>> answer(Request<T> request) {
        // Answers come off the caller's thread in the order asked, as from a server over one
        // connection, so a later request's answer is never overtaken by an earlier one's.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return Result.fromResult(request.run());
            } catch (EngineException e) {
                return Result.fromError(e);
            }
        }, SERVER);
    }

    /** "" clears the strategy; the stand-in learns no strategies, so it knows no other name. */
    public final CompletableFuture<Result<Void>> setStrategy(String name, boolean symbolic) {
        return answer(() -> {
            if (!name.isEmpty()) {
                throw new EngineException("No strategy named " + name);
            }
            return null;
        });
    }

    private static SystemLocation[] initialLocations(UppaalSystem system) throws EngineException {
        if (system == null) {
            throw new EngineException("No system is loaded");
        }
        SystemLocation[] locations = new SystemLocation[system.getNoOfProcesses()];
        for (int p = 0; p < locations.length; p++) {
            locations[p] = system.getProcess(p).getInitialLocation();
        }
        return locations;
    }

    // Pairs of a c! edge and a c? edge of another process, and unsynchronised edges alone.
    private static List<SystemEdgeSelect[]> enabled(UppaalSystem system, SystemState state) {
        List<SystemEdgeSelect[]> out = new ArrayList<>();
        SystemLocation[] at = state.getLocations();
        for (int p = 0; p < at.length; p++) {
            for (SystemEdge e : system.getProcess(p).getEdges()) {
                if (e.getSource() != at[p] || e.getTarget() == null) {
                    continue;
                }
                if (e.getChannel() == null) {
                    out.add(new SystemEdgeSelect[] {new SystemEdgeSelect(e)});
                } else if (e.isSender()) {
                    for (int q = 0; q < at.length; q++) {
                        for (SystemEdge f : system.getProcess(q).getEdges()) {
                            if (q != p && f.getSource() == at[q] && f.getTarget() != null && !f.isSender() && e.getChannel().equals(f.getChannel())) {
                                out.add(new SystemEdgeSelect[] {new SystemEdgeSelect(e), new SystemEdgeSelect(f)});
                            }
                        }
                    }
                }
            }
        }
        return out;
    }

    private static SystemLocation[] moved(SystemState state, SystemEdge[] edges) {
        SystemLocation[] locations = state.getLocations().clone();
        for (SystemEdge e : edges) {
            locations[e.getProcess().getIndex()] = e.getTarget();
        }
        return locations;
    }

    // Clocks are never reset (updates are not evaluated) and delays are unbounded, so every clock
    // stays equal to the first and at least 0.
    private static List<String> zone(UppaalSystem system) {
        List<String> zone = new ArrayList<>();
        for (int i = 0; i < system.getNoOfClocks(); i++) {
            zone.add(i == 0 ? system.getClockName(0) + " >= 0" : system.getClockName(0) + " - " + system.getClockName(i) + " == 0");
        }
        return zone;
    }

    public final CompletableFuture<SymbolicState> getInitialState(UppaalSystem system) {
        return answer(() -> new SymbolicState(initialLocations(system), system.getInitialValues(), zone(system)))
            .thenApply(Result::getValue);
    }

    /** The transitions a symbolic state offers, each with its target state. */
    public final CompletableFuture<Result<List<SymbolicTransition>>> getTransitions(UppaalSystem system, SymbolicState state) {
        return answer(() -> {
            List<SymbolicTransition> out = new ArrayList<>();
            List<String> zone = zone(system);
            for (SystemEdgeSelect[] edges : enabled(system, state)) {
                out.add(new SymbolicTransition(state, edges, new SymbolicState(moved(state, edges), state.getVariableValues(), zone)));
            }
            return out;
        });
    }

    public final CompletableFuture<Result<ConcreteState>> getConcreteInitialState(UppaalSystem system) {
        return answer(() -> new ConcreteState(initialLocations(system), system.getInitialValues(), new double[system.getNoOfClocks()], 0.0));
    }

    /** What the state offers within the horizon. */
    public final CompletableFuture<Result<ConcreteSuccessor>> getConcreteSuccessor(UppaalSystem system, ConcreteState state, double horizon) {
        return answer(() -> successor(system, state, horizon));
    }

    /** Delays, then takes the edges, and tells what the state reached offers within the horizon. */
    public final CompletableFuture<Result<ConcreteSuccessor>> getConcreteSuccessor(UppaalSystem system, ConcreteState state, SystemEdgeSelect[] edges, double delay, double horizon) {
        return answer(() -> {
            for (SystemEdgeSelect e : edges) {
                if (state.getLocations()[e.getProcess().getIndex()] != e.getSource()) {
                    throw new EngineException("Edge " + e + " is not enabled");
                }
            }
            double[] clocks = state.getClockValues().clone();
            for (int i = 0; i < clocks.length; i++) {
                clocks[i] += delay;
            }
            ConcreteState next = new ConcreteState(moved(state, edges), state.getVariableValues(), clocks, state.getTime() + delay);
            return successor(system, next, horizon);
        });
    }

    /**
     * The transitions a concrete state offers (each at any delay up to the horizon, as guards and
     * invariants are not evaluated) and its Gantt chart: per process one bar in the colour of its
     * location from the state's time to the horizon. Also rebuilds elements of a read trace.
     */
    public static ConcreteSuccessor successor(UppaalSystem system, ConcreteState state, double horizon) {
        List<ConcreteTransitionDelays> transitions = new ArrayList<>();
        for (SystemEdgeSelect[] edges : enabled(system, state)) {
            transitions.add(new ConcreteTransitionDelays(edges, 0.0, horizon));
        }
        GanttChart chart = new GanttChart();
        for (int p = 0; p < system.getNoOfProcesses(); p++) {
            GanttRow row = new GanttRow(system.getProcess(p).getName());
            row.add(new GanttBar(new Limit(state.getTime(), false), new Limit(state.getTime() + horizon, false), state.getLocations()[p].getIndex()));
            chart.add(row);
        }
        return new ConcreteSuccessor(state, transitions.toArray(new ConcreteTransitionDelays[0]), chart, horizon);
    }

    /** Every variable and clock over the delay from the state: variables hold, clocks grow. */
    public final CompletableFuture<Result<DataSet2D>> getConcreteTrajectory(UppaalSystem system, ConcreteState state, double delay) {
        return answer(() -> {
            DataSet2D set = new DataSet2D("Trajectory", "time", "Value");
            double t = state.getTime();
            for (int i = 0; i < system.getNoOfVariables(); i++) {
                Data2D d = set.addData(system.getVariableName(i), "pl");
                d.add(new Point2D.Double(t, state.getVariableValues()[i]));
                d.add(new Point2D.Double(t + delay, state.getVariableValues()[i]));
            }
            for (int i = 0; i < system.getNoOfClocks(); i++) {
                Data2D d = set.addData(system.getClockName(i), "pl");
                d.add(new Point2D.Double(t, state.getClockValues()[i]));
                d.add(new Point2D.Double(t + delay, state.getClockValues()[i] + delay));
            }
            return set;
        });
    }
}
