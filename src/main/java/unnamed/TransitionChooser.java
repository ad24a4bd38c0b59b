/*
 * Lets the user extend a concrete trace by one step. When the trace selection settles, loadState
 * reads the transitions of the state row at or before it into traceState and refreshes the table.
 * Picking a row bounds the delay spinner to that transition's window, and moving the delay records
 * it and may load plot data for that time. take hands the state, the picked edges and the delay to
 * traceBuilder.extendTrace, which runs without blocking the caller, and shows any engine error on
 * the event thread. The package-level fields below must be set before any listener fires, and each
 * inner component holds its own engine given through setEngine.
 */
package unnamed;

import com.uppaal.engine.Engine;
import com.uppaal.engine.Result;
import com.uppaal.gui.Main;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The concrete tab's chooser (tag "concretetransitionchooser"): the transitions of the state
 * selected in the trace, a delay within the picked transition's window, and the step that extends
 * the trace by them. The table (double-click), the delay field (Enter) and the button each take it.
 */
public final class TransitionChooser extends JPanel {
    // Set by SimulatorPanel after rendering.
    ConcreteTraceBuilder traceBuilder;
    ConcreteTraceModel traceModel;
    /**
     * The trace list's selection; only its highest selected index counts, through stateIndex.
     */
    ListSelectionModel selectionModel;
    EngineHolder engineHolder;
    /**
     * Receives the delay as a time to load the trajectory at, under the conditions in
     * delayChanged.
     */
    PlotDataManager trajectoryModel;
    /**
     * While it reports a pending job, take does nothing.
     */
    SimulationThread simulationControl;

    /**
     * Holds the offered transitions, the picked row and the delay; the table model and take both
     * read it.
     */
    final TraceModel traceState = new TraceModel();
    final Table transitionTable = new Table();
    final DelaySelector delaySelector = new DelaySelector();
    final SelectPanel selectPanel = new SelectPanel();
    /**
     * Adjusting events are skipped, so a drag over the trace reloads the transitions once, when
     * the selection settles.
     */
    final ListSelectionListener selectionListener = e -> {
        if (!e.getValueIsAdjusting()) {
            this.loadState();
        }
    };

    public TransitionChooser() {
        super(new BorderLayout());
        JPanel delayRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        delayRow.add(new JLabel(SimulatorTab.messages.getString("sc_delay")));
        delayRow.add(this.delaySelector);
        this.add(delayRow, BorderLayout.NORTH);
        this.add(new JScrollPane(this.transitionTable), BorderLayout.CENTER);
        this.add(this.selectPanel, BorderLayout.SOUTH);
    }

    // The state row at or before the selected row, -1 when none is selected.
    private int stateIndex() {
        // Rows alternate state, transition, state, so even rows are states: selecting row 3, a
        // transition, gives 3 - 1 = 2, the state before it, and row 4 gives 4.
        int selected = this.selectionModel.getMaxSelectionIndex();
        // An index at or past getSize also yields -1, as if nothing were selected.
        return selected < 0 || selected >= this.traceModel.getSize() ? -1 : selected - selected % 2;
    }

    private void loadState() {
        int state = this.stateIndex();
        // With no state an empty array is used, so the table shows no rows.
        this.traceState.setTransitions(state < 0 ? new ConcreteTransitionDelays[0] : this.traceModel.getTraceElement(state).getTransitions());
        ((AbstractTableModel) this.transitionTable.getModel()).fireTableDataChanged();
        // A window of 0 to 0 pins the delay at 0 until a transition is picked; the spinner's
        // change listener passes such changes on to delayChanged.
        this.delaySelector.setWindow(0.0, 0.0);
    }

    /**
     * row is -1 when the table selection is cleared; then only traceState is told and the spinner
     * keeps its window.
     */
    private void pick(int row) {
        this.traceState.select(row);
        if (row >= 0) {
            ConcreteTransitionDelays t = this.traceState.transitionDelays[row];
            // For a window of [1.5, 4.0] the spinner starts at 1.5 and steps by 0.1 up to 4.0.
            this.delaySelector.setWindow(t.getMinDelay(), t.getMaxDelay());
        }
    }

    // The delay moved: the plots follow it, and from the last state they show the run up to it.
    private void delayChanged(double delay) {
        // The delay is stored first so that take uses the latest value even when no plot is
        // loaded.
        this.traceState.setDelta(delay);
        int state = this.stateIndex();
        // Only the trace's last row qualifies: with getSize 5, selecting row 4 loads the plots at
        // the delay, while row 2 does not. There must also be a plot trace model and at least one
        // plot.
        if (state >= 0 && state == this.traceModel.getSize() - 1 && this.trajectoryModel.traceModel != null && !this.trajectoryModel.plotsByName.isEmpty()) {
            this.trajectoryModel.loadTrajectoryAt(delay);
        }
    }

    private void take(Engine engine) {
        int state = this.stateIndex();
        int picked = this.traceState.selectedIndex;
        // Nothing happens without a state, without a picked transition, or while another job is
        // pending.
        if (state < 0 || picked < 0 || this.simulationControl.getPending() != null) {
            return;
        }
        this.traceState.fireDelayed();
        // The callback may run off the event thread, so the error dialog is posted with
        // invokeLater.
        this.traceBuilder.extendTrace(engine, state, this.traceState.transitionDelays[picked].getEdges(), this.traceState.delta).thenAccept(r -> {
            if (((Result) r).isError()) {
                SwingUtilities.invokeLater(() -> Main.errorDialog.showError(((Result) r).getError()));
            }
        });
    }

    /** The transitions with the delays after which each may be taken. */
    final class Table extends JTable {
        /**
         * Used when a row is double-clicked.
         */
        private Engine engine;

        Table() {
            super(new AbstractTableModel() {
                @Override
                public int getRowCount() {
                    // The row count follows traceState's array, so after that array is replaced
                    // the model must fire a data change, as loadState does.
                    return TransitionChooser.this.traceState.transitionDelays.length;
                }

                @Override
                public int getColumnCount() {
                    return 2;
                }

                @Override
                public String getColumnName(int column) {
                    return SimulatorTab.messages.getString(column == 0 ? "sc_transition" : "sc_window");
                }

                @Override
                public Object getValueAt(int row, int column) {
                    ConcreteTransitionDelays t = TransitionChooser.this.traceState.transitionDelays[row];
                    // The second column shows the delay window, e.g. "[1.5, 4.0]".
                    return column == 0 ? t.toString() : "[" + t.getMinDelay() + ", " + t.getMaxDelay() + "]";
                }
            });
            // With a single selection, getSelectedRow is the one transition that pick stores.
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Enter falls through to the tab's ENTER key (take) instead of moving to the next row.
            this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "none");
            // JTable clears its selection on a full data change, so after loadState this calls
            // pick with -1.
            this.getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting()) {
                    TransitionChooser.this.pick(this.getSelectedRow());
                }
            });
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The first click of a double-click already selects the row, so pick has
                    // stored it before take reads it.
                    if (e.getClickCount() == 2 && Table.this.isEnabled()) {
                        TransitionChooser.this.take(Table.this.engine);
                    }
                }
            });
        }

        final void setEngine(Engine engine) {
            this.engine = engine;
        }
    }

    /** The delay, kept within the picked transition's window. */
    final class DelaySelector extends JSpinner {
        private Engine engine;

        DelaySelector() {
            // Value, minimum and maximum all start at 0.0, with a step of 0.1.
            super(new SpinnerNumberModel(0.0, 0.0, 0.0, 0.1));
            ((JSpinner.DefaultEditor) this.getEditor()).getTextField().setColumns(6);
            this.addChangeListener(e -> TransitionChooser.this.delayChanged((Double) this.getValue()));
            ((JSpinner.DefaultEditor) this.getEditor()).getTextField().addActionListener(e -> TransitionChooser.this.take(this.engine));
        }

        /**
         * The value is set last because changing the bounds does not move it: a value of 3.0 with
         * a new window of [0.5, 2.0] becomes 0.5.
         */
        final void setWindow(double min, double max) {
            SpinnerNumberModel model = (SpinnerNumberModel) this.getModel();
            model.setMinimum(min);
            model.setMaximum(max);
            model.setValue(min);
        }

        final void setEngine(Engine engine) {
            this.engine = engine;
        }
    }

    /** The button that takes the picked transition after the delay. */
    final class SelectPanel extends JPanel {
        private Engine engine;
        // Also the tab's ENTER key.
        final Action takeAction = new AbstractAction(SimulatorTab.messages.getString("sc_take")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                TransitionChooser.this.take(SelectPanel.this.engine);
            }
        };

        SelectPanel() {
            super(new FlowLayout(FlowLayout.RIGHT));
            this.add(new JButton(this.takeAction));
        }

        /**
         * Disabling the panel also disables takeAction, and with it the button and the tab's ENTER
         * key that share the action.
         */
        @Override
        public final void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            this.takeAction.setEnabled(enabled);
        }

        final void setEngine(Engine engine) {
            this.engine = engine;
        }
    }
}
