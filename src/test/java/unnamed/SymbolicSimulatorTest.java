/*
 * Drives the symbolic simulator of one main window opened on the example model, which is kept in
 * static fields and shared by every test. Stub dialogs record each question or error in asked and
 * answer questions with answer, so nothing modal blocks. Simulator calls run on the event thread,
 * and results that appear later are awaited with waitFor, which polls on that thread. Before each
 * test the trace is cleared back to the initial state alone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.uppaal.engine.Result;
import com.uppaal.gui.Main;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTransition;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SymbolicSimulatorTest {
    static EngineHolder window;
    static SymbolicSimulator sim;
    /**
     * The questions and errors the stub dialogs saw, in order; the list is cleared before each
     * test.
     */
    static final List<String> asked = new ArrayList<>();
    /**
     * What the stub choice dialog answers.
     */
    static boolean answer;

    @BeforeAll
    static void open() throws Exception {
        Main.choiceDialog = new Main.ChoiceDialog() {
            @Override
            public boolean ask(String question) {
                asked.add(question);
                return answer;
            }
        };
        Main.errorDialog = new Main.ErrorDialog() {
            @Override
            public void showError(Throwable error) {
                asked.add("error: " + error);
            }
        };
        window = StartTest.open("models/example.xml");
        sim = window.symbolicSimulator;
        // A hidden tab only marks new traces dirty.
        EventQueue.invokeAndWait(() -> window.tabs.setSelectedComponent(sim));
    }

    // Each test starts from the engine's initial state, row 0 selected.
    @BeforeEach
    void reset() throws Exception {
        EventQueue.invokeAndWait(sim::clearTrace);
        // Clearing is finished only when the trace holds just the initial row and that row is
        // selected.
        waitFor(() -> sim.traceModel.getSize() == 1 && sim.getSelectedIndex() == 0);
        asked.clear();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        boolean[] met = {false};
        // Up to 100 checks, 20 ms apart, which is about two seconds; the condition is read on the
        // event thread, where the simulator's state is changed.
        for (int i = 0; i < 100 && !met[0]; ++i) {
            EventQueue.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            Thread.sleep(20);
        }
        if (!met[0]) {
            fail("timed out");
        }
    }

    // Past the licence check: what the engine offers at the state of the row.
    static List<SymbolicTransition> choices(int row) throws Exception {
        // Asks the engine directly and blocks on the result, so tests get the choices even though
        // the unlicensed simulator leaves its choice list empty.
        Result<List<SymbolicTransition>> result = TraceListModel.computeTransitions(sim.systemHolder.get(), window.engine, sim.traceModel.getStateAt(row)).get();
        assertTrue(result.isOk());
        return result.getValue();
    }

    static void take(SymbolicTransition transition) throws Exception {
        boolean[] taken = {false};
        // insertTransition reports whether the transition was taken; it may decline.
        EventQueue.invokeAndWait(() -> taken[0] = sim.insertTransition(transition));
        assertTrue(taken[0]);
    }

    @Test
    void takingAnEnabledTransitionExtendsTheTraceAndMovesCoverage() throws Exception {
        assertFalse(window.engine.getIsLicensed());
        assertEquals(0, sim.choiceModel.getSize());
        List<SymbolicTransition> enabled = choices(0);
        // Train's c! joined with Gate's c? is the only move from Far/Open.
        assertEquals(1, enabled.size());
        assertEquals("0:0 1:0", TraceListModel.edgesOf(enabled.get(0)));
        take(enabled.get(0));
        // Rows alternate state, transition, state, so one step leaves three rows, with the new
        // state at index 2.
        waitFor(() -> sim.lastTraceIndex == 2);
        assertEquals(3, sim.traceModel.getSize());
        assertEquals("Near", sim.traceModel.getStateAt(2).getLocations()[0].getName());
        ProcessSource train = sim.processViews[0].processSource;
        Edge farToNear = sim.systemHolder.get().getProcess(0).getEdges().get(0).getEdge();
        // Far to Near is the first edge of process 0; one pass over it counts as 1.
        assertEquals(1, train.partCoverage(train.indexOf(farToNear)));
        // Stepping back uncovers it.
        EventQueue.invokeAndWait(() -> sim.selectStep(0));
        waitFor(() -> sim.lastTraceIndex == 0);
        assertEquals(0, train.partCoverage(train.indexOf(farToNear)));
    }

    @Test
    void overwritingAfterAnEarlierRowAsksFirst() throws Exception {
        // Two steps give five rows; the second choice at row 2 then differs from the transition
        // already at row 3.
        take(choices(0).get(0));
        take(choices(2).get(0));
        EventQueue.invokeAndWait(() -> sim.selectStep(2));
        SymbolicTransition other = choices(2).get(1);
        answer = false;
        boolean[] taken = {true};
        // Inserting at row 2 would overwrite rows 3 and 4, so the user is asked; a no keeps all
        // five rows.
        EventQueue.invokeAndWait(() -> taken[0] = sim.insertTransition(other));
        assertFalse(taken[0]);
        assertEquals(1, asked.size());
        assertEquals(5, sim.traceModel.getSize());
        answer = true;
        // A yes replaces row 3 with the other transition and row 4 with its target, so the size
        // stays 5.
        take(other);
        assertEquals(2, asked.size());
        assertEquals(5, sim.traceModel.getSize());
        assertEquals(TraceListModel.edgesOf(other), TraceListModel.edgesOf(sim.traceModel.getTransition(3)));
    }

    @Test
    void xtrWriteThenReadGivesTheSameTrace() throws Exception {
        take(choices(0).get(0));
        take(choices(2).get(1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sim.traceModel.write(out);
        TraceListModel copy = new TraceListModel(null);
        UppaalSystem system = sim.systemHolder.get();
        // The copy reads the written text against the same compiled system.
        copy.read(system, new ByteArrayInputStream(out.toByteArray()));
        assertEquals(5, copy.getSize());
        // Even rows are states, compared along with their constraints; odd rows are transitions,
        // compared by their edges.
        for (int row = 0; row < 5; row += 2) {
            assertEquals(sim.traceModel.getStateAt(row), copy.getStateAt(row));
            assertEquals(sim.traceModel.getStateAt(row).getConstraints(), copy.getStateAt(row).getConstraints());
        }
        for (int row = 1; row < 5; row += 2) {
            assertEquals(TraceListModel.edgesOf(sim.traceModel.getTransition(row)), TraceListModel.edgesOf(copy.getTransition(row)));
        }
        // A transition without the state it leads to is not a trace.
        String cut = out.toString(StandardCharsets.UTF_8).lines().limit(2).reduce("", (a, b) -> a + b + "\n");
        assertThrows(IOException.class, () -> copy.read(system, new ByteArrayInputStream(cut.getBytes(StandardCharsets.UTF_8))));
        // A failed read leaves the copy's five rows as they were.
        assertEquals(5, copy.getSize());
    }

    @Test
    void navigationStopsAtTheEndsOfTheTrace() throws Exception {
        take(choices(0).get(0));
        int[] at = new int[1];
        EventQueue.invokeAndWait(() -> {
            sim.selectStep(0);
            // At row 0, prev stays put; at the last row, next stays at 2.
            sim.getActionMap().get("prev").actionPerformed(null);
            at[0] = sim.getSelectedIndex();
        });
        assertEquals(0, at[0]);
        EventQueue.invokeAndWait(() -> {
            sim.getActionMap().get("last").actionPerformed(null);
            sim.getActionMap().get("next").actionPerformed(null);
            at[0] = sim.getSelectedIndex();
        });
        assertEquals(2, at[0]);
        // With no row selected, prev goes to the last row and next to the first.
        EventQueue.invokeAndWait(() -> {
            // The selection is cleared before each move, so both moves start from no selection.
            sim.traceList.clearSelection();
            sim.getActionMap().get("prev").actionPerformed(null);
            at[0] = sim.getSelectedIndex();
            sim.traceList.clearSelection();
            sim.getActionMap().get("next").actionPerformed(null);
        });
        assertEquals(2, at[0]);
        assertEquals(0, sim.getSelectedIndex());
    }

    @Test
    void randomChoiceSkipsTransitionsWithoutATarget() throws Exception {
        SymbolicTransition real = choices(0).get(0);
        SymbolicState initial = sim.traceModel.getStateAt(0);
        // A transition with no target state is one the replay must skip.
        SymbolicTransition blocked = new SymbolicTransition(initial, real.getEdges(), null);
        EventQueue.invokeAndWait(() -> {
            sim.choiceModel = new ChoiceListModel(List.of(blocked, blocked, real, blocked));
            // Three blocked entries surround the single real one: whatever the random pick, only
            // real can be taken.
            new RandomReplayListener(sim).actionPerformed(null);
        });
        waitFor(() -> sim.traceModel.getSize() == 3);
        // One step makes three rows, and row 1 must be the very object real.
        assertTrue(sim.traceModel.getTransition(1) == real);
        // Only blocked choices: nothing is taken.
        EventQueue.invokeAndWait(() -> {
            sim.choiceModel = new ChoiceListModel(List.of(blocked));
            new RandomReplayListener(sim).actionPerformed(null);
        });
        // Flushes any work the replay queued before the size is checked.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(3, sim.traceModel.getSize());
    }

    // SPACE in the focused trace list starts and stops the replay, not the list's own selection.
    @Test
    void spaceInTheTraceListTogglesReplay() throws Exception {
        boolean[] running = new boolean[2];
        EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < 2; ++i) {
                // processKeyBindings looks up the list's key bindings as for a real key press;
                // replayTimer is non-null while replay runs, so the first press starts it and the
                // second stops it.
                SwingUtilities.processKeyBindings(new KeyEvent(sim.traceList, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
                running[i] = sim.replayTimer != null;
            }
        });
        assertTrue(running[0]);
        assertFalse(running[1]);
    }
}
