/*
 * Builds and drives the concrete simulator tab. The constructor wires actions, key bindings, the
 * trace list, the Gantt chart, the trajectory pane, the MSC view and the transition chooser around
 * one shared trace model. Traces and strategy lists arrive through repository listeners: a
 * replaced trace is loaded at once if the tab is visible, and otherwise a dirty flag lets
 * updateState load it later. Changes are recorded in four flags (locations, variables, edges,
 * actions), and scheduleUiUpdate merges them into one event-queue task that redraws the process
 * views and the variable tree and sets which actions are enabled. Engine replies for strategy
 * changes and trace setup are passed back to the event thread before they touch the UI or the
 * trace binding.
 */
package unnamed;

import com.uppaal.engine.Result;
import com.uppaal.engine.protocol.LicenseMissingException;
import com.uppaal.gui.Main;
import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.SystemEdge;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteTrace;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;
import com.uppaal.plugin.Repository;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;

@Widgets(
    fieldNames = {"strategyCombo", "transitionChooser", "traceList", "randomButton", "slider", "variableTree", "processScrollPane", "mainArea", "mainSplit", "trajectoryPane", "ganttPaneParent", "ganttPane", "transitionChooser", "playTraceButton"}
)
public final class SimulatorPanel extends SimulatorTab {
    // The single trace model shared by the trace builder, the trace list, the MSC view, the
    // transition chooser and the navigation actions. Valid steps run from 0 to getSize() - 1.
    final ConcreteTraceModel traceModel = new ConcreteTraceModel();
    final ConcreteTraceBuilder traceBuilder;
    private final BasicRepository strategiesBinding;
    private final BasicRepository traceBinding;
    private JScrollPane processScrollPane;
    private JComboBox strategyCombo;
    JPanel ganttPaneParent;
    public GanttScrollPane ganttPane;
    private final PlotDataManager trajectoryModel;
    TrajectoryPane trajectoryPane;
    private HidingSplitPane mainSplit;
    SemanticsChooser randomButton;
    private JToggleButton playTraceButton;
    public TransitionChooser transitionChooser;
    GanttModel ganttChartModel;
    // The four change flags are read and cleared only inside the task that scheduleUiUpdate posts.
    // A flag set without a later scheduleUiUpdate call stays pending until the next update runs.
    private boolean locationsChanged = false;
    private boolean variablesChanged = false;
    private boolean edgesChanged = false;
    private boolean actionsChanged = false;
    // True while an update task is queued, so several marks made in one event produce one task.
    // The task clears it as its last step.
    private boolean updateScheduled = false;
    final SimulationThread simulationControl;
    private final CoverageTracker coverage;
    public AbstractAction nextAction;
    public AbstractAction prevAction;
    public AbstractAction firstAction;
    public AbstractAction lastAction;
    public AbstractAction ganttZoomFitAction;
    public AbstractAction ganttZoomInAction;
    public AbstractAction ganttZoomOutAction;
    public AbstractAction strategyChoosenAction;
    public AbstractAction simulatorToggleAction;
    // Name of the strategy last sent to the engine, where the empty string means no strategy.
    // applyStrategy compares against it to skip repeated requests, and refreshStrategies resets it
    // when the name vanishes from the list.
    private String selectedStrategy;
    private ListDataListener traceListListener;

    // Returns null when nothing is selected, which callers treat as having no state to show.
    private ConcreteState getCurrentState() {
        int selected = this.getSelectedIndex();
        return selected >= 0 ? (ConcreteState)this.traceModel.getStateAt(selected) : null;
    }

    // The order matters here. Actions and listeners are created before renderInto, the widget
    // fields are used only after it, and every navigation action starts disabled until the first
    // UI update enables it.
    public SimulatorPanel(EngineHolder engineHolder) {
        super(engineHolder);
        this.traceBuilder = new ConcreteTraceBuilder(this.traceModel);
        this.trajectoryModel = new PlotDataManager();
        this.simulationControl = new SimulationThread(this, this.engineHolder);
        this.coverage = new CoverageTracker();
        this.nextAction = new NextAction(this);
        this.prevAction = new PrevAction(this);
        this.firstAction = new FirstAction(this);
        this.lastAction = new MoveToLastAction(this);
        this.ganttZoomInAction = new GanttZoomInAction(this);
        this.ganttZoomOutAction = new GanttZoomOutAction(this);
        this.ganttZoomFitAction = new FitWidthAction(this);
        this.strategyChoosenAction = new ChooseStrategyAction(this);
        this.simulatorToggleAction = new ToggleGanttAction(this);
        this.selectedStrategy = "";
        this.traceListListener = new TraceListDataListener(this);
        RepositoryRegistry registry = engineHolder.registry;
        this.strategiesBinding = registry.getStrategyList();
        // Sets the flag before refreshing, because refreshStrategies does nothing unless
        // strategyDirty is set.
        this.strategiesBinding.addListener(event -> {
            this.strategyDirty = true;
            this.refreshStrategies();
        });
        this.traceBinding = registry.getConcreteTrace();
        // Only replacements are handled. While the tab is hidden, traceDirty stays true and
        // updateState loads the trace the next time it runs.
        this.traceBinding.addListener(Repository.ChangeType.REPLACED, event -> {
            this.traceDirty = true;
            if (this.isVisible()) {
                this.loadTrace((ConcreteTrace)event.getNewValue());
            }

        });
        this.ganttChartModel = new GanttModel();
        // Appending steps selects the newest step and loads any Gantt charts they carry. Removing
        // the selected step moves the selection to the new last step.
        this.traceModel.addListDataListener(this.traceListListener);
        ActionMap actionMap = this.getActionMap();
        actionMap.put("prev", this.prevAction);
        actionMap.put("next", this.nextAction);
        actionMap.put("first", this.firstAction);
        actionMap.put("last", this.lastAction);
        actionMap.put("play", this.simulationControl.playAction);
        actionMap.put("random", this.simulationControl.randomAction);
        // These keys work wherever focus is in the window.
        InputMap inputMap = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke("Q"), "prev");
        inputMap.put(KeyStroke.getKeyStroke("A"), "next");
        inputMap.put(KeyStroke.getKeyStroke("P"), "play");
        inputMap.put(KeyStroke.getKeyStroke("R"), "random");
        inputMap.put(KeyStroke.getKeyStroke("F"), "first");
        inputMap.put(KeyStroke.getKeyStroke("L"), "last");
        // ENTER maps to "step", whose action is only put into the action map once the transition
        // chooser is configured, further down.
        inputMap.put(KeyStroke.getKeyStroke("ENTER"), "step");
        this.simulatorToggleAction.setEnabled(false);
        CustomSwingEngine swingEngine = new CustomSwingEngine(this);
        // The widget fields used below (processScrollPane, strategyCombo, slider, traceList,
        // ganttPane and so on) are never assigned in this class, so they must be set by this
        // rendering step before any of them is dereferenced.
        swingEngine.renderInto("xml/ConcreteSimulator.xml", this);
        this.processScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        this.processScrollPane.getVerticalScrollBar().setUnitIncrement(GRIDMIN);
        this.processScrollPane.getHorizontalScrollBar().setUnitIncrement(GRIDMIN);

        // A placeholder item that stays until refreshStrategies clears the combo and refills it
        // with "No Strategy" and the listed strategies.
        this.strategyCombo.addItem("");
        this.mainArea.setBackground(ThemeColor.getProcBackground());
        this.mainArea.setLayout(new WrapLayout());

        // The slider ends are labelled 0 as fast and 100 as slow. Its value goes to setSpeed below
        // and to simulationControl on each change.
        Dictionary<Integer, JLabel> labels = new Hashtable<>();
        labels.put(0, new JLabel(messages.getString("s_slider_fast"), JLabel.RIGHT));
        labels.put(100, new JLabel(messages.getString("s_slider_slow"), JLabel.LEFT));
        this.slider.setLabelTable(labels);

        TraceCellRenderer renderer = new TraceCellRenderer(this);
        this.traceList.setCellRenderer(renderer);
        // A fixed cell height, taken from the renderer's preferred size, applies to every row.
        this.traceList.setFixedCellHeight(renderer.getPreferredSize().height);
        this.traceList.setModel(this.traceModel);
        // The rest of the class reads only getSelectedIndex, so one index stands for the current
        // step.
        this.traceList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.traceList.setFont(this.traceList.getFont().deriveFont(Font.PLAIN));

        // gantt chart: row header, chart view and time ruler share the gantt model
        GanttScrollPane gantt = this.ganttPane;
        gantt.headerPanel = new GanttHeaderPanel(this.ganttChartModel, gantt);
        gantt.chart = new GanttChartPanel(this.ganttChartModel, gantt);
        gantt.timelinePanel = new GanttTimelinePanel(this.ganttChartModel, gantt);
        // The chart starts at the timeline's scale, so both draw time at the same width.
        gantt.chart.setScale(gantt.timelinePanel.scale.doubleValue());
        gantt.setEnabled(true);
        gantt.setVisible(true);
        gantt.setAutoscrolls(true);
        // Repaints the whole view on each scroll.
        gantt.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        gantt.getViewport().setAutoscrolls(true);
        gantt.getVerticalScrollBar().setUnitIncrement(20);
        gantt.setCorner(JScrollPane.UPPER_LEFT_CORNER, new GanttCorner());

        TrajectoryPane trajectory = this.trajectoryPane;
        trajectory.setPlotData(this.trajectoryModel);
        trajectory.setEnabled(true);
        trajectory.setVisible(true);
        trajectory.setSize(100, 100);
        Dimension minSize = new Dimension(100, 100);
        trajectory.setMinimumSize(minSize);
        trajectory.setPreferredSize(minSize);
        trajectory.setLayout(new GridLayout(0, 1));
        trajectory.setVisible(false);

        // The MSC view gets the trace list's own selection model, so both views work on one
        // selection of steps.
        this.mscPanel = new MscPanel(this.systemHolder.get(), this.traceModel, this.traceList.getSelectionModel());
        this.mainSplit.add(this.mscPanel);

        // popup menu for the MSC view
        JPopupMenu popMenu = (JPopupMenu)swingEngine.renderSafely("xml/MSCPopupMenu.xml");
        this.mscPanel.setComponentPopupMenu(popMenu);

        // These stay disabled until a scheduled UI update with actionsChanged set computes the
        // real state from the selection and the pending task.
        this.simulationControl.playAction.setEnabled(false);
        this.simulationControl.randomAction.setEnabled(false);
        this.nextAction.setEnabled(false);
        this.prevAction.setEnabled(false);
        this.firstAction.setEnabled(false);
        this.lastAction.setEnabled(false);
        // With no system loaded yet, the Stochastic entry is added disabled.
        this.updateRandomButtons();
        this.traceList.addListSelectionListener((event) -> this.onTraceSelectionChanged(event));
        this.slider.addChangeListener(this.simulationControl);
        // Seeds the speed once, because the change listener only fires on later slider moves.
        this.simulationControl.setSpeed(this.slider.getValue());
        this.variableTree.setFont(this.variableTree.getFont().deriveFont(Font.PLAIN));

        TransitionChooser chooser = this.transitionChooser;
        ListSelectionModel selectionModel = this.traceList.getSelectionModel();
        assert SwingUtilities.isEventDispatchThread();
        // The chooser's fields are filled before its selection listener is registered, so the
        // first selection event finds them set.
        chooser.traceBuilder = this.traceBuilder;
        chooser.traceModel = this.traceBuilder.traceModel;
        chooser.selectionModel = selectionModel;
        chooser.engineHolder = this.engineHolder;
        chooser.trajectoryModel = this.trajectoryModel;
        chooser.simulationControl = this.simulationControl;
        selectionModel.addListSelectionListener(chooser.selectionListener);
        this.simulationControl.addPropertyChangeListener(new ChooserStateListener(chooser));
        chooser.transitionTable.setEngine(this.engineHolder.engine);
        chooser.delaySelector.setEngine(this.engineHolder.engine);
        chooser.selectPanel.setEngine(this.engineHolder.engine);
        // Completes the ENTER binding made earlier in this constructor.
        actionMap.put("step", chooser.selectPanel.takeAction);
        // Time advances in the chooser move the trajectory charts' cursor, and update requests
        // mark edges for redraw.
        this.transitionChooser.traceState.addListener(new TrajectoryListener(this));

        this.randomButton.setAction(this.simulationControl.randomAction);
        this.randomButton.setIcon(IconLoader.getIcon("media-seek-forward.svg", 16, 16));
        this.randomButton.setSelectedIcon(IconLoader.getIcon("media-playback-pause.svg", 16, 16));
        this.playTraceButton.setAction(this.simulationControl.playAction);
        this.playTraceButton.setIcon(IconLoader.getIcon("media-playback-start.svg", 16, 16));
        this.playTraceButton.setSelectedIcon(IconLoader.getIcon("media-playback-pause.svg", 16, 16));

        // A second selection listener on the trace list passes selection changes to the simulation
        // thread.
        this.simulationControl.simulator.traceList.addListSelectionListener(new SelectionHandler(this.simulationControl));
        // The trace list is disabled while a random run is active and enabled again once it stops.
        this.simulationControl.addPropertyChangeListener(new TraceListEnabler(this));
    }

    // Rebuilds the semantics entries. Random is always enabled, and Stochastic only when a system
    // is loaded and reports stochastic support.
    private void updateRandomButtons() {
        this.randomButton.clearEntries();
        this.randomButton.addEntry("Random", "random", true);
        this.randomButton.addEntry("Stochastic", "stochastic", this.systemHolder.get() != null && this.systemHolder.get().getSupportedMethods().stochastic);
    }

    @Override
    public final String getTabName() {
        return messages.getString("sc_tabname");
    }

    @Override
    public final String getTabToolTip() {
        return messages.getString("sc_tabtooltip");
    }

    @Override
    public final Icon getTabIcon() {
        return null;
    }

    // Maps the combo choice to an engine strategy name: null and "No Strategy" both become "". For
    // example, choosing "No Strategy" while "" is already stored sends nothing to the engine.
    final void applyStrategy() {
        String selectedItem = (String)this.strategyCombo.getSelectedItem();
        String chosen = selectedItem == null ? "No Strategy" : selectedItem;
        String strategy = chosen.equals("No Strategy") ? "" : chosen;
        if (!strategy.equals(this.selectedStrategy)) {
            this.selectedStrategy = strategy;
            // The reply may arrive off the event thread, so it is handled on the event thread,
            // where the chooser and the trace live.
            this.engineHolder.engine.setStrategy(strategy, false).thenAcceptAsync((result) -> {
                if (result.isError()) {
                    Main.errorDialog.showError(result.getError());
                } else {
                    // A non-empty strategy switches the semantics chooser to its "stochastic"
                    // entry if one exists. The empty strategy leaves the current choice.
                    if (!strategy.isEmpty()) {
                        String semantics = "stochastic";
                        SemanticsChooser chooser = this.randomButton;
                        for (int i = 0; i < chooser.entries.size(); i++) {
                            if (chooser.entries.get(i).value.equals(semantics)) {
                                chooser.selectedIndex = i;
                                chooser.updateSelection();
                                break;
                            }
                        }
                    }

                    // The trace is rebuilt from the initial state after every successful strategy
                    // change.
                    this.validateTrace();
                }

            }, SwingUtilities::invokeLater);
        }

    }

    // Loads a trace into every view. Callers pass the value held by the trace binding, and
    // resetting traceDirty here stops updateState from loading the same trace again.
    private void loadTrace(ConcreteTrace trace) {
        // A pending system refresh runs first, so the MSC view and the process views match the
        // system the trace belongs to.
        if (this.systemDirty && this.systemHolder != null) {
            this.refresh();
        }

        this.mscPanel.setSystem(this.systemHolder.get());
        this.markTraceChanged();
        this.traceModel.setTrace(trace);
        this.coverage.setTrace(trace);
        // Selects the last step. An empty trace gives -1, which selectStep ignores.
        this.selectStep(this.traceModel.getSize() - 1);
        this.traceDirty = false;
        // All four flags are set, so the scheduled update redraws locations, variables, edges and
        // actions together.
        this.locationsChanged = this.variablesChanged = this.edgesChanged = this.actionsChanged = true;
        this.saveTraceAction.setEnabled(this.traceModel.getSize() > 0);
        this.scheduleUiUpdate();
    }

    @Override
    public final void reset() {
        super.reset();
        // Gantt entries from the old trace are dropped before a new initial trace is built.
        this.ganttChartModel.entries.clear();
        this.validateTrace();
        this.visibleVariables.clear();
        // The UI state is only refreshed while the tab is shown. Otherwise updateState does it
        // when it next runs.
        if (this.isVisible()) {
            this.updateState();
        }

    }

    @Override
    public final void refresh() {
        super.refresh();
        UppaalSystem system = this.systemHolder.get();
        this.updateRandomButtons();
        if (system != null) {
            this.trajectoryPane.setPlotData(this.trajectoryModel);
            this.variableTree.setSystem(system, this.visibleVariables, this.trajectoryModel);
            // Each refresh starts a fresh Gantt model for the current system and hands it to the
            // pane.
            this.ganttChartModel = new GanttModel();
            this.ganttPane.setModel(this.ganttChartModel);
            // A replaced trace that is still pending is kept. Only without one does the panel ask
            // the engine for a fresh initial trace.
            if (!this.traceDirty) {
                this.validateTrace();
            }

        }
    }

    // Asks the builder for a new initial trace, then, on the event thread, publishes it to the
    // shared trace binding and points the trajectory data at the new trace model. Failures show an
    // error dialog, except a missing license, which is passed over silently. Without a loaded
    // system nothing happens.
    private void validateTrace() {
        UppaalSystem system = this.systemHolder.get();
        if (system != null) {
            ((CompletableFuture<Result>) this.traceBuilder.initTrace(system, this.engineHolder.engine)).thenAccept((result) -> {
                SwingUtilities.invokeLater(() -> {
                    if (result.isOk()) {
                        this.traceBinding.put(this.traceModel.trace);
                        this.trajectoryModel.setSource(system, this.engineHolder.engine, this.traceModel);
                    } else if (!(result.getError() instanceof LicenseMissingException)) {
                        Main.errorDialog.showError(result.getError());
                    }

                });
            });
        }
    }

    // Steps outside 0 to size - 1, including -1 from an empty trace, are ignored. A valid step is
    // selected and scrolled into view, which fires the trace list's selection listeners.
    public final void selectStep(int step) {
        assert EventQueue.isDispatchThread();

        if (this.traceModel != null && step >= 0 && step < this.traceModel.getSize()) {
            this.traceList.setSelectedIndex(step);
            this.traceList.ensureIndexIsVisible(step);
        }
    }

    @Override
    public final void showVisibleVariables() {
        UppaalSystem s = this.systemHolder.get();
        int offSet = 0;
        int nrv = s.getNoOfVariables();
        int nrc = s.getNoOfClocks();
        // The dialog lists every variable and then every clock except the one named "t(0)", so the
        // array is one shorter when that clock exists. For example, 3 variables and 2 clocks
        // including t(0) give 4 names.
        String[] variables = s.getClockNames().contains("t(0)") ? new String[nrv + nrc - 1] : new String[nrv + nrc];

        int i;
        for(i = 0; i < nrv; ++i) {
            variables[offSet++] = s.getVariableName(i);
        }

        for(i = 0; i < nrc; ++i) {
            if (!s.getClockName(i).equals("t(0)")) {
                variables[offSet++] = s.getClockName(i);
            }
        }

        Component frame = JOptionPane.getFrameForComponent(this);
        // Only when the dialog returns true is the tree rebuilt with the updated visibleVariables
        // and shown for the current step.
        if (VariableSelectionDialog.select(frame, this.messages.getString("s_visibleVariables"), variables, this.visibleVariables)) {
            this.variableTree.setSystem(this.systemHolder.get(), this.visibleVariables, this.trajectoryModel);
            this.variableTree.showState(this.getCurrentState(), null, this.visibleVariables);
        }

    }

    // Marks the variable tree for redraw.
    private void markTraceChanged() {
        this.variablesChanged = true;
        this.scheduleUiUpdate();
    }

    // Marks the highlighted edges for redraw, e.g. after the chooser's selected transition
    // changes.
    final void markStateChanged() {
        this.edgesChanged = true;
        this.scheduleUiUpdate();
    }

    public final void markActionsChanged() {
        this.actionsChanged = true;
        this.scheduleUiUpdate();
    }

    // Posts at most one pending task. That task reads the current selection when it runs, not when
    // the change was marked, so several marks are drawn from the latest state.
    private void scheduleUiUpdate() {
        if (!this.updateScheduled) {
            this.updateScheduled = true;
            EventQueue.invokeLater(() -> {

                    ConcreteState uistate = this.getCurrentState();
                    if (this.locationsChanged) {
                        if (uistate != null) {
                            SystemLocation[] locs = uistate.getLocations();
                            // Only the first min(processes, views) locations are shown, so a
                            // mismatch between the two counts cannot index past either array.
                            int noOfLocs = Math.min((this.systemHolder.get()).getNoOfProcesses(), this.processViews.length);

                            for(int i = 0; i < noOfLocs; ++i) {
                                this.processViews[i].showLocation(locs[i].getLocation());
                            }
                        } else {
                            // With no selected state, every process view is cleared.
                            for (ProcessView pv : this.processViews) {
                                pv.showLocation(null);
                            }
                        }

                        this.locationsChanged = false;
                    }

                    if (this.variablesChanged) {
                        if (uistate != null) {
                            this.variableTree.showState(uistate, null, this.visibleVariables);
                        }

                        this.variablesChanged = false;
                    }

                    // Edge highlights are first cleared in every view, then set for the chooser's
                    // selected transition. An index outside the available transitions highlights
                    // nothing.
                    if (this.edgesChanged) {
                        for (ProcessView pv : this.processViews) {
                            if (pv != null) {
                                pv.showEdge(null);
                            }
                        }

                        int selected = this.transitionChooser.traceState.selectedIndex;
                        ConcreteTransitionDelays[] available = this.transitionChooser.traceState.transitionDelays;
                        ConcreteTransitionDelays transition = selected >= 0 && selected < available.length ? available[selected] : null;
                        if (transition != null) {
                            for (SystemEdge e : transition.getEdges()) {
                                // Each edge is drawn in the view at its process's index.
                                this.processViews[e.getProcess().getIndex()].showEdge(e.getEdge());
                            }
                        }

                        this.edgesChanged = false;
                    }

                    if (this.actionsChanged) {
                        // Play needs a selected step that is not the last one, and no random run
                        // in progress.
                        this.simulationControl.playAction.setEnabled(this.getSelectedIndex() != -1 && this.getSelectedIndex() != this.traceModel.getSize() - 1 && !this.simulationControl.isRandomRunning());
                        int selectedRow = this.getSelectedIndex();
                        ConcreteTransitionDelays[] trans = selectedRow >= 0 && selectedRow < this.traceModel.getSize() ? this.traceModel.getTraceElement(selectedRow).getTransitions() : new ConcreteTransitionDelays[0];
                        boolean randomEnabled = trans.length > 0 || this.simulationControl.isRandomRunning();
                        // Random needs transitions from the selected step, or a running random run
                        // so it can be stopped, and is off while the pending task is the step
                        // task.
                        randomEnabled = randomEnabled && this.simulationControl.getPending() != this.simulationControl.stepRunnable;
                        this.simulationControl.randomAction.setEnabled(randomEnabled);
                        // Navigation is blocked while any task is pending. For example, in a
                        // 5-step trace at index 4, next and last are off while prev and first are
                        // on.
                        this.nextAction.setEnabled(this.getSelectedIndex() != -1 && this.getSelectedIndex() != this.traceModel.getSize() - 1 && this.simulationControl.getPending() == null);
                        this.prevAction.setEnabled(this.getSelectedIndex() > 0 && this.simulationControl.getPending() == null);
                        this.firstAction.setEnabled(this.traceModel.getSize() > 0 && this.getSelectedIndex() > 0 && this.simulationControl.getPending() == null);
                        this.lastAction.setEnabled(this.traceModel.getSize() > 0 && this.getSelectedIndex() != this.traceModel.getSize() - 1 && this.simulationControl.getPending() == null);
                        this.actionsChanged = false;
                    }

                    // The save action is refreshed on every update, whatever the flags are.
                    this.saveTraceAction.setEnabled(this.traceModel.getSize() > 0);
                    this.updateScheduled = false;
            });
        }

    }

    // Rebuilds the combo with "No Strategy" first, then each listed strategy. A previously
    // selected name missing from the new list falls back to "", meaning no strategy.
    private void refreshStrategies() {
        if (this.strategyDirty) {
            List strategies = (List)this.strategiesBinding.get();
            this.strategyCombo.removeAllItems();
            boolean found = false;
            this.strategyCombo.addItem("No Strategy");
            if (strategies != null) {
                for (String strategy : (List<String>)strategies) {
                    if (strategy.equals(this.selectedStrategy)) {
                        found = true;
                    }

                    this.strategyCombo.addItem(strategy);
                }
            }

            if (!found) {
                this.selectedStrategy = "";
            }

            this.strategyCombo.setSelectedItem(this.selectedStrategy);
            this.strategyDirty = false;
            // The combo is only usable when at least one real strategy follows "No Strategy".
            this.strategyCombo.setEnabled(this.strategyCombo.getItemCount() > 1);
        }

    }

    // A selection change marks locations, actions and variables, and the three schedule calls
    // collapse into one queued task.
    private void onTraceSelectionChanged(ListSelectionEvent evt) {
        final int selected = this.getSelectedIndex();
        if (this.traceModel.getSize() > 0) {
            assert selected <= 0 || selected >= 0 && selected < this.traceModel.getSize();
        }

        this.locationsChanged = true;
        this.scheduleUiUpdate();
        this.markActionsChanged();
        this.markTraceChanged();
    }

    @Override
    public final void updateState() {
        UppaalSystem system = this.systemHolder.get();
        // Load needs a system, and save also needs at least one step.
        this.loadTraceAction.setEnabled(system != null);
        this.saveTraceAction.setEnabled(system != null && this.traceModel.getSize() > 0);
        this.engineHolder.viewProcessesAction.setEnabled(system != null);
        this.engineHolder.viewVariablesAction.setEnabled(system != null);
        this.engineHolder.viewFullDBMAction.setEnabled(false);
        this.simulatorToggleAction.setEnabled(true);
        // Pending work is caught up in order: system, strategies, then trace. The trace is loaded
        // last so it uses the refreshed system.
        if (this.systemDirty && system != null) {
            this.refresh();
        }

        if (this.strategyDirty) {
            this.refreshStrategies();
        }

        if (this.traceDirty) {
            this.loadTrace((ConcreteTrace)this.traceBinding.get());
        }

        // The engine reset waits until the engine is ready, and the flag stays set for a later
        // call until then.
        if (this.needsReset && this.engineHolder.isReady()) {
            this.needsReset = false;
            this.engineHolder.reset();
        }

        if (system != null && system.getGanttChart() != null && system.getGanttChart().noOfRows() > 0) {
            this.engineHolder.showGanttChartItem.setEnabled(true);
            if (Main.mainOptions.autoOpenGanttChart) {
                this.ganttPaneParent.setVisible(true);
                this.engineHolder.showGanttChartItem.setState(true);
                // The selected index is halved with integer division, e.g. 6 gives 3, and -1 gives
                // 0.
                this.ganttChartModel.loadGanttChart(system.getGanttChart(), this.getSelectedIndex() / 2);
                this.ganttPane.refresh();
            } else {
                this.ganttPaneParent.setVisible(false);
                this.engineHolder.showGanttChartItem.setState(false);
            }
        } else {
            this.engineHolder.showGanttChartItem.setEnabled(false);
            this.ganttPaneParent.setVisible(false);
        }

    }

    @Override
    public final void deactivate() {
        // Passes null to setRunning and disables the view actions that updateState enabled.
        this.simulationControl.setRunning(null);
        this.engineHolder.viewProcessesAction.setEnabled(false);
        this.engineHolder.viewVariablesAction.setEnabled(false);
        this.simulatorToggleAction.setEnabled(false);
    }

    @Override
    public final TraceModelSource getTraceModel() {
        return this.traceModel;
    }
}
