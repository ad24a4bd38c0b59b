/*
 * Shows two groups, variables and clocks, rebuilding the whole tree each time a system or state is
 * given. build makes a fresh root, replaces the model's root and expands every row. Symbolic
 * states give their clock lines as zone constraints, concrete states as clock values, and with no
 * state only the names appear. A visibility map passed in replaces the stored one, which isVisible
 * reads during each build.
 */
package unnamed;

import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.symbolic.SymbolicState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The variables and clocks of the shown state (layout tag variableTree). Hidden names (false in the
 * visibility map) are left out; a value the next state changes shows both, e.g. "n = 0 -> 1".
 */
public final class VariableTree extends JTree {
    /**
     * Null after clear, so build leaves the root empty.
     */
    private UppaalSystem system;
    /**
     * Starts empty, so every name is visible until a map is given.
     */
    private Map<String, Boolean> visible = new HashMap<>();

    public VariableTree() {
        // The root is hidden, so the two group nodes appear as the top entries.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
    }

    // The names alone, until a state is shown.
    final void setSystem(UppaalSystem system, Map<String, Boolean> visible) {
        this.system = system;
        this.visible = visible;
        // With no state and no clock lines, build lists the bare variable and clock names.
        this.build(null, null, null);
    }

    // The concrete tab's plots are drawn by its trajectory pane; the tree lists the same names.
    final void setSystem(UppaalSystem system, Map<String, Boolean> visible, PlotDataManager plots) {
        this.setSystem(system, visible);
    }

    // The short form leaves out the zone's clock difference constraints.
    final void showStates(SymbolicState state, SymbolicState next, boolean full, Map<String, Boolean> visible) {
        this.visible = visible;
        List<String> clocks = null;
        // A null state leaves clocks null, so the tree falls back to the clock names.
        if (state != null) {
            clocks = new ArrayList<>();
            for (String constraint : state.getConstraints()) {
                // The short form drops lines such as "x - y <= 3" and keeps "x <= 5". These
                // constraint lines are not checked against the visibility map.
                if (full || !constraint.contains(" - ")) {
                    clocks.add(constraint);
                }
            }
        }
        this.build(state, next, clocks);
    }

    final void showState(SymbolicState state, boolean full) {
        this.showStates(state, null, full, this.visible);
    }

    // Concrete states list each clock's value.
    final void showState(SystemState state, SystemState next, Map<String, Boolean> visible) {
        this.visible = visible;
        List<String> clocks = null;
        // A concrete state needs the system for clock names. Any other state, or no system, leaves
        // clocks null, and build lists the visible clock names instead.
        if (state instanceof ConcreteState && this.system != null) {
            clocks = new ArrayList<>();
            double[] values = ((ConcreteState) state).getClockValues();
            for (int i = 0; i < this.system.getNoOfClocks(); ++i) {
                if (this.isVisible(this.system.getClockName(i))) {
                    // values is read by the system's clock index, giving lines such as "x = 2.5".
                    clocks.add(this.system.getClockName(i) + " = " + values[i]);
                }
            }
        }
        this.build(state, next, clocks);
    }

    final void clear() {
        this.system = null;
        this.build(null, null, null);
    }

    private boolean isVisible(String name) {
        // Only an explicit false hides a name; a name absent from the map is shown.
        return !Boolean.FALSE.equals(this.visible.get(name));
    }

    private void build(SystemState state, SystemState next, List<String> clocks) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (this.system != null) {
            DefaultMutableTreeNode variables = new DefaultMutableTreeNode(SimulatorTab.messages.getString("s_variables"));
            for (int i = 0; i < this.system.getNoOfVariables(); ++i) {
                String name = this.system.getVariableName(i);
                if (this.isVisible(name)) {
                    String text = name;
                    if (state != null) {
                        // The value array is indexed in the system's variable order.
                        int value = state.getVariableValues()[i];
                        text += " = " + value;
                        // The arrow appears only when the next state differs: 0 then 1 gives "n =
                        // 0 -> 1", while equal values give just "n = 0".
                        if (next != null && next.getVariableValues()[i] != value) {
                            text += " -> " + next.getVariableValues()[i];
                        }
                    }
                    variables.add(new DefaultMutableTreeNode(text));
                }
            }
            DefaultMutableTreeNode clockNode = new DefaultMutableTreeNode(SimulatorTab.messages.getString("s_clocks"));
            for (String line : clocks != null ? clocks : this.system.getClockNames()) {
                // Given lines are added as they are; the bare clock names pass through the
                // visibility filter.
                if (clocks != null || this.isVisible(line)) {
                    clockNode.add(new DefaultMutableTreeNode(line));
                }
            }
            root.add(variables);
            root.add(clockNode);
        }
        ((DefaultTreeModel) this.getModel()).setRoot(root);
        // getRowCount grows as rows expand, so the loop also reaches the children it has just
        // shown.
        for (int row = 0; row < this.getRowCount(); ++row) {
            this.expandRow(row);
        }
    }
}
