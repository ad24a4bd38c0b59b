/*
 * Drives a Swing tab that shows a symbolic trace as alternating state and transition rows, along
 * with the transitions enabled in the selected state, per-process views, variable values and a
 * message chart. Repository listeners and list selections only set dirty flags and call
 * scheduleUpdate, which runs one queued pass through fixed stages: random auto-step, selection
 * advance, state, choice, transition and buttons, where a stage may mark later stages dirty.
 * Enabled transitions arrive asynchronously from the engine, and engineReady holds back the choice
 * and auto-step stages until they do. New traces, including the engine's initial state, are put
 * into the trace repository, whose replacement listener loads them while the tab is visible.
 * Replays run a Swing timer whose delay follows the slider.
 */
package unnamed;

import com.uppaal.engine.Engine;
import com.uppaal.gui.Main;
import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.lscsystem.LscProcess;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;
import com.uppaal.plugin.Repository;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

@Widgets(fieldNames = {"strategyPanel", "transitionChooser", "strategyCombo", "choiceList", "traceList", "replayButton", "randomButton", "slider", "variableTree", "mainSplit", "scrollPane", "mainArea", "bottomSplit", "scenario"})
public class SymbolicSimulator extends SimulatorTab {
    private final BasicRepository strategyList;
    // Holds the current symbolic trace; putting a trace here is how a new trace reaches the view,
    // through the REPLACED listener set up in the constructor.
    private final BasicRepository traceRepository;
    // Rows of the trace list, shared with the message chart panel and read by the coverage
    // updates.
    final TraceListModel traceModel;
    JList choiceList;
    private JToggleButton randomButton;
    private JToggleButton replayButton;
    private ScenarioPanel scenarioPanel;
    private JPanel scenario;
    private JScrollPane scrollPane;
    private JSplitPane bottomSplit;
    private JSplitPane mainSplit;
    // Non-null exactly while a replay runs: the start methods create it, stopReplay clears it, and
    // the buttons stage keeps navigation disabled while it is set.
    Timer replayTimer;
    private LscProcessHolder lscProcessHolder;
    // State whose enabled transitions are in choiceModel; compared by identity, so the engine is
    // asked again only when a different state object is selected.
    private SymbolicState shownState;
    // Source state currently drawn in the process views and variable tree; kept apart from
    // shownState because a selected choice shows its own source.
    SymbolicState sourceState;
    // Enabled transitions of shownState; setChoices replaces the whole model rather than editing
    // it.
    ChoiceListModel choiceModel;

    // When set, random choices are limited to the indexes it allows, and it is given the system
    // before each initial state is stored.
    private StrategyPolicy strategyPolicy = null;

    // Tracks which transitions the trace prefix up to the selected row has taken, updated step by
    // step in the transition stage.
    final CoverageTracker coverage = new CoverageTracker();

    // Even row up to which coverage was last counted; -1 for an empty trace and 0 right after
    // loadTrace.
    int lastTraceIndex = -1;

    private JPanel strategyPanel;
    // The layout's panel of enabled transitions; @Widgets checks that it is bound.
    private JPanel transitionChooser;
    private JComboBox strategyCombo;

    // Sentinel that is also the combo's first item; requestInitialState sends the engine an empty
    // name for it.
    private String selectedStrategy = "No Strategy";

    // Wires repositories, key bindings and layout, and ends with refresh, which for a loaded
    // system asks for the initial state unless a trace is already pending.
    public SymbolicSimulator(EngineHolder engineHolder) {
        super(engineHolder);
        RepositoryRegistry repositories = engineHolder.registry;
        this.strategyList = repositories.getZoneStrategyList();
        // Changes arriving while the tab is hidden only set a dirty flag; updateState applies
        // them later.
        this.strategyList.addListener(event -> {
            this.strategyDirty = true;
            if (this.isVisible()) {
                this.updateStrategies();
            }
        });

        this.traceRepository = repositories.getSymbolicTrace();
        this.choiceModel = new ChoiceListModel(new ArrayList<>());
        this.traceModel = new TraceListModel((SymbolicTrace) this.traceRepository.get());
        this.traceModel.strategyPolicy = this.strategyPolicy;
        // Only replacements of the whole trace are observed; a hidden tab leaves loading to
        // updateState through traceDirty.
        this.traceRepository.addListener(Repository.ChangeType.REPLACED, event -> {
            this.traceDirty = true;
            if (this.isVisible()) {
                this.loadTrace((SymbolicTrace) event.getNewValue());
            }
        });

        ActionMap actions = this.getActionMap();
        actions.put("selectPrev", this.selectPrevAction);
        actions.put("selectNext", this.selectNextAction);
        actions.put("step", this.stepAction);
        actions.put("toggle", this.toggleAction);
        actions.put("prev", this.prevAction);
        actions.put("next", this.nextAction);
        actions.put("first", this.firstAction);
        actions.put("last", this.lastAction);
        actions.put("replay", this.replayAction);
        actions.put("random", this.randomAction);
        // The keys work anywhere in the window.
        InputMap inputs = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        inputs.put(KeyStroke.getKeyStroke("Z"), "selectPrev");
        inputs.put(KeyStroke.getKeyStroke("X"), "selectNext");
        inputs.put(KeyStroke.getKeyStroke("Q"), "prev");
        inputs.put(KeyStroke.getKeyStroke("A"), "next");
        inputs.put(KeyStroke.getKeyStroke("P"), "replay");
        inputs.put(KeyStroke.getKeyStroke("R"), "random");
        inputs.put(KeyStroke.getKeyStroke("F"), "first");
        inputs.put(KeyStroke.getKeyStroke("L"), "last");
        inputs.put(KeyStroke.getKeyStroke("ENTER"), "step");
        inputs.put(KeyStroke.getKeyStroke("SPACE"), "toggle");

        // Only these four actions are handed the engine here.
        this.stepAction.setEngine(engineHolder.engine);
        this.firstAction.setEngine(engineHolder.engine);
        this.replayAction.setEngine(engineHolder.engine);
        this.randomAction.setEngine(engineHolder.engine);
        CustomSwingEngine swing = new CustomSwingEngine(this);
        // The components used in the following lines come from this layout rendering, so it must
        // run before them.
        swing.renderInto("xml/SymbolicSimulator.xml", this);
        this.scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(GRIDMIN);
        this.scrollPane.getHorizontalScrollBar().setUnitIncrement(GRIDMIN);
        this.mainArea.setBackground(ThemeColor.getProcBackground());
        this.mainArea.setLayout(new WrapLayout());
        Dictionary<Integer, JLabel> labels = new Hashtable();
        // Placed under slider values 60 and 120.
        labels.put(60, new JLabel(messages.getString("s_slider_fast"), JLabel.RIGHT));
        labels.put(120, new JLabel(messages.getString("s_slider_slow"), JLabel.LEFT));
        this.slider.setLabelTable(labels);
        TraceCellRenderer traceCellRenderer = new TraceCellRenderer(this);
        this.traceList.setCellRenderer(traceCellRenderer);
        // A fixed cell height taken from the renderer spares the list from measuring every row.
        this.traceList.setFixedCellHeight(traceCellRenderer.getPreferredSize().height);
        this.traceList.setModel(this.traceModel);
        // Rows are selected as one contiguous range; the transition stage reads its lead index.
        this.traceList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.traceList.setFont(this.traceList.getFont().deriveFont(Font.PLAIN));
        this.choiceList.setCellRenderer(new TransitionCellRenderer(this));
        this.choiceList.setFont(this.choiceList.getFont().deriveFont(Font.PLAIN));
        // Focused lists and trees take SPACE for their selection; "none" lets it reach the toggle.
        this.traceList.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
        this.choiceList.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
        this.variableTree.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
        this.scenario.setBackground(ThemeColor.getProcBackground());
        this.scenario.setLayout(new WrapLayout());
        // The chart shares the trace model and the trace list's selection model, so both work on
        // one selection.
        this.mscPanel = new MscPanel(this.systemHolder.get(), this.traceModel, this.traceList.getSelectionModel());
        this.bottomSplit.setRightComponent(this.mscPanel);
        this.mscPanel.setComponentPopupMenu((JPopupMenu) swing.renderSafely("xml/MSCPopupMenu.xml"));
        this.traceFileChooser = new TraceFileChooser(this.engineHolder);
        this.traceFileChooser.addFilter("xtr", "UPPAAL Trace Files (*.xtr)");
        // A new choice changes only highlighted edges, shown next-state values and buttons, so the
        // state and choice stages are not rerun.
        this.choiceList.addListSelectionListener(event -> {
            this.transitionDirty = true;
            this.buttonsDirty = true;
            this.scheduleUpdate();
        });
        this.choiceList.addMouseListener(new ChoiceMouseListener(this));
        // Moving in the trace can change the shown state, so every stage is rerun.
        this.traceList.addListSelectionListener(event -> {
            this.choiceDirty = true;
            this.stateDirty = true;
            this.buttonsDirty = true;
            this.transitionDirty = true;
            this.scheduleUpdate();
        });
        // A running replay picks up the new speed at once; otherwise the delay is read when the
        // next replay starts.
        this.slider.addChangeListener(event -> {
            if (this.replayTimer != null) {
                this.replayTimer.setDelay(this.replayDelay());
            }
        });
        // Placeholder until updateStrategies fills the combo from the repository.
        this.strategyCombo.addItem("No Strategy");
        this.strategyPanel.setVisible(Main.EXTRA_FEATURES);
        this.refresh();
    }

    @Override
    public final TraceModelSource getTraceModel() {
        return this.traceModel;
    }

    @Override
    public final int getPreferredHeight() {
        return 200;
    }

    @Override
    public final String getTabName() {
        return messages.getString("s_tabname");
    }

    @Override
    public final String getTabToolTip() {
        return messages.getString("s_tabtooltip");
    }

    @Override
    public final Icon getTabIcon() {
        return null;
    }

    // Besides returning the scenario process, rearranges the splits: without one, the chart sits
    // directly on the main split's right side; with one, the chart moves into bottomSplit, which
    // is placed on the right, but only if bottomSplit is not already attached there.
    private LscProcess getLscProcess() {
        if (this.lscProcessHolder == null) {
            this.mainSplit.remove(this.bottomSplit);
            this.mainSplit.setRightComponent(this.mscPanel);
            return null;
        } else {
            if (this.bottomSplit.getParent() != this.mainSplit) {
                this.mainSplit.remove(this.mscPanel);
                this.bottomSplit.setRightComponent(this.mscPanel);
                this.mainSplit.setRightComponent(this.bottomSplit);
            }

            return this.lscProcessHolder.process;
        }
    }

    // An empty combo reports null, which counts as no strategy. A reset happens only when the name
    // differs from the current one and no update pass is pending.
    public final void onStrategyChanged() {
        String strategy = (String) this.strategyCombo.getSelectedItem();
        if (strategy == null) {
            strategy = "No Strategy";
        }

        if (!this.updateScheduled && !this.selectedStrategy.equals(strategy)) {
            this.selectedStrategy = strategy;
            this.reset();
        }
    }

    // Rebuilds the combo from the repository list, keeping the current strategy if the list still
    // has it and falling back to no strategy otherwise. The no-strategy item is added only when
    // some strategy exists, and the panel shows only with more than one item. Example: list [a, b]
    // with a selected gives No Strategy, a, b and keeps a; an empty list leaves the combo empty
    // and hides the panel.
    private void updateStrategies() {
        if (this.strategyDirty) {
            List<String> strategies = (List<String>) this.strategyList.get();
            this.strategyCombo.removeAllItems();
            if (strategies != null && !strategies.isEmpty()) {
                this.strategyCombo.addItem("No Strategy");
            }

            boolean exists = false;
            if (strategies != null) {
                for (String strategy : strategies) {
                    if (strategy.equals(this.selectedStrategy)) {
                        exists = true;
                        this.selectedStrategy = strategy;
                    }

                    this.strategyCombo.addItem(strategy);
                }
            }

            if (!exists) {
                this.selectedStrategy = "No Strategy";
            }

            this.strategyCombo.setSelectedItem(this.selectedStrategy);
            this.strategyPanel.setVisible(this.strategyCombo.getItemCount() > 1);
            this.strategyDirty = false;
        }
    }

    // Refreshes first if the system changed, restarts coverage at row 0 (covering its transition
    // for a non-empty trace), selects the last row and marks every stage dirty. traceDirty is
    // cleared only at the end, so a refresh run from here still sees the trace pending and does
    // not request an initial state.
    private void loadTrace(SymbolicTrace trace) {
        if (this.systemDirty && this.systemHolder != null) {
            this.refresh();
        }

        this.mscPanel.setSystem(this.systemHolder.get());
        this.traceModel.setTrace(trace);
        this.lastTraceIndex = 0;
        this.coverage.setTrace(trace);
        if (this.traceModel.getSize() > 0) {
            this.coverage.cover(this.traceModel.getTransition(0));
        }

        this.selectStep(this.traceModel.getSize() - 1);
        this.stateDirty = true;
        this.choiceDirty = true;
        this.transitionDirty = true;
        this.buttonsDirty = true;
        this.saveTraceAction.setEnabled(this.traceModel.getSize() > 0);
        this.scheduleUpdate();
        this.traceDirty = false;
    }

    @Override
    public final void showVisibleVariables() {
        // Collects all variable names by index; only when the dialog returns true is the tree
        // rebuilt with visibleVariables and redrawn for the current source state.
        if (this.systemHolder.get() != null) {
            int n = this.systemHolder.get().getNoOfVariables();
            String[] variables = new String[n];

            for (int i = 0; i < n; ++i) {
                variables[i] = this.systemHolder.get().getVariableName(i);
            }

            Frame frame = JOptionPane.getFrameForComponent(this);
            if (VariableSelectionDialog.select(frame, messages.getString("s_visibleVariables"), variables, this.visibleVariables)) {
                this.variableTree.setSystem(this.systemHolder.get(), this.visibleVariables);
                this.variableTree.showStates(this.sourceState, null, this.showFullVariables, this.visibleVariables);
            }
        }
    }

    // The scenario panel is dropped and rebuilt by the next refresh.
    @Override
    public final void reset() {
        super.reset();
        this.scenarioPanel = null;
        // A hidden tab leaves the state update to the next updateState.
        if (this.isVisible()) {
            this.updateState();
        }
    }

    @Override
    public final void refresh() {
        // With no system it loads an empty trace. Otherwise coverage is sized per process and tied
        // to each process view's source, the variable tree is rebuilt, a scenario panel is added
        // when an LSC process exists, and the initial state is requested unless a repository trace
        // is waiting, so that pending trace is not overwritten.
        super.refresh();
        UppaalSystem system = this.systemHolder.get();
        this.saveAction.setEnabled(system != null);
        if (system == null) {
            this.loadTrace(new SymbolicTrace());
        } else {
            int n = this.systemHolder.get().getNoOfProcesses();
            this.coverage.setProcessCount(n);

            for (int i = 0; i < n; ++i) {
                // processViews is indexed by process number, the same index coverage uses.
                this.coverage.setProcess(i, this.processViews[i].processSource);
            }

            this.variableTree.setSystem(system, this.visibleVariables);
            LscProcess lscProcess = this.getLscProcess();
            if (lscProcess != null) {
                this.scenarioPanel = new ScenarioPanel(this, lscProcess.getName(), lscProcess.getTranslator());
                this.scenario.add(this.scenarioPanel);
                this.scenarioPanel.setTemplate(lscProcess.getTemplate());
            }

            if (!this.traceDirty) {
                this.requestInitialState();
            }

        }
    }

    // Sets the strategy on the engine first and only then asks for the initial state, chaining the
    // two futures. The new trace is put into the repository on the event thread, and its listener
    // loads it, so callers get no direct result.
    private void requestInitialState() {
        UppaalSystem system = this.systemHolder.get();
        if (system != null) {
            Engine engine = this.engineHolder.engine;
            String strategy = this.selectedStrategy.equals("No Strategy") ? "" : this.selectedStrategy;
            engine.setStrategy(strategy, true).thenCompose(x -> {
                return engine.getInitialState(system).thenAccept(state -> {
                    SwingUtilities.invokeLater(() -> {
                        if (this.strategyPolicy != null) {
                            this.strategyPolicy.setSystem(system);
                        }

                        this.traceRepository.put(new SymbolicTrace(state));
                    });
                });
            }).exceptionally(e -> {
                // A failing strategy or initial state request is reported on the event thread.
                SwingUtilities.invokeLater(() -> {
                    Main.errorDialog.showError(e);
                });
                return null;
            });
        }
    }

    // A loaded trace goes through the registry like any new one, which also resets coverage.
    @Override
    final void traceLoaded() {
        this.traceRepository.put(this.traceModel.trace);
    }

    // Reset (F): the trace starts over from the engine's initial state.
    final void clearTrace() {
        this.requestInitialState();
    }

    // Null when nothing is selected or the index lies beyond the current choices, as can happen
    // after choiceModel is replaced.
    final SymbolicTransition getSelectedTransition() {
        int selectedIndex = this.choiceList.getSelectedIndex();
        return selectedIndex >= 0 && selectedIndex < this.choiceModel.getSize() ? this.choiceModel.getTransition(selectedIndex) : null;
    }

    // The selection is cleared first so no index from the old list carries over to the new one.
    private void setChoices(List<SymbolicTransition> choices) {
        this.choiceModel = new ChoiceListModel(choices);
        this.choiceList.clearSelection();
        this.choiceList.setModel(this.choiceModel);
    }

    // When the selection is not the last row, the user must confirm in a dialog, and a refusal
    // returns false without changing anything. A selected transition row is moved back to its
    // source state row, so row 3 becomes 2, and the transition goes to traceModel.insert at that
    // row; the last row is selected afterwards.
    final boolean insertTransition(SymbolicTransition transition) {
        int selectedRow = this.getSelectedIndex();
        if (selectedRow >= 0 && !this.traceModel.isLast(selectedRow)) {
            String message = messages.getString("s_overwriteWarning");
            if (!Main.choiceDialog.ask(message)) {
                return false;
            }
        }

        if (TraceListModel.isTransitionRow(selectedRow)) {
            --selectedRow;
        }

        this.traceModel.insert(selectedRow, transition);
        this.selectStep(this.traceModel.getSize() - 1);
        return true;
    }

    // Maps the slider exponentially to milliseconds: 2^(value/10), so 60 gives 64 ms, 65 gives
    // about 90 ms and 120 gives 4096 ms; every 10 steps doubles the delay.
    private int replayDelay() {
        return (int) Math.pow(2.0, this.slider.getValue() / 10.0);
    }

    // Picks uniformly among candidate choice indexes: without a policy, each choice that has a
    // target state; with one, the indexes it allows. Returns -1 when there is none. Example:
    // candidates [0, 2, 5] and Math.random() 0.7 give position (int) 2.1 = 2, so index 5.
    private int pickRandomChoice() {
        ArrayList<Integer> nonBlankTargets;
        if (this.strategyPolicy == null) {
            nonBlankTargets = new ArrayList();

            for (int i = 0; i < this.choiceModel.getSize(); ++i) {
                if (this.choiceModel.getTransition(i).getTarget() != null) {
                    nonBlankTargets.add(i);
                }
            }
        } else {
            nonBlankTargets = this.strategyPolicy.allowedChoices(this.choiceModel.transitions);
        }

        if (nonBlankTargets.isEmpty()) {
            return -1;
        } else {
            int index = (int) (nonBlankTargets.size() * Math.random());
            return nonBlankTargets.get(index);
        }
    }

    @Override
    public final String getTitle() {
        return super.getTitle();
    }

    @Override
    public final String getHelpText() {
        return super.getHelpText();
    }

    // Enables actions by whether a system is loaded, then applies deferred work in order: system
    // refresh, strategy list, trace, engine reset. The reset waits while the engine is not ready,
    // leaving needsReset set for a later call.
    @Override
    public final void updateState() {
        UppaalSystem system = this.systemHolder.get();
        this.loadTraceAction.setEnabled(system != null);
        this.saveTraceAction.setEnabled(system != null && this.traceModel.getSize() > 0);
        this.engineHolder.viewVariablesAction.setEnabled(system != null);
        this.toggleVariablesAction.setEnabled(system != null);
        this.engineHolder.viewProcessesAction.setEnabled(system != null);
        this.saveAction.setEnabled(system != null);
        this.engineHolder.markVisited.setEnabled(system != null);
        this.markVisitedAction.setEnabled(system != null && this.engineHolder.markVisited.isSelected());
        if (this.systemDirty && system != null) {
            this.refresh();
        }

        if (this.strategyDirty) {
            this.updateStrategies();
        }

        if (this.traceDirty) {
            this.loadTrace((SymbolicTrace) this.traceRepository.get());
        }

        if (this.needsReset && this.engineHolder.isReady()) {
            this.needsReset = false;
            this.engineHolder.reset();
        }

    }

    // Disables the shared engine holder actions and this tab's save and mark-visited actions.
    @Override
    public final void deactivate() {
        this.engineHolder.viewProcessesAction.setEnabled(false);
        this.engineHolder.viewVariablesAction.setEnabled(false);
        this.engineHolder.viewFullDBMAction.setEnabled(false);
        this.saveAction.setEnabled(false);
        this.engineHolder.markVisited.setEnabled(false);
        this.markVisitedAction.setEnabled(false);
    }

    // Stage flags read by the next scheduleUpdate pass; each stage clears its own flag.
    private boolean stateDirty = false;
    private boolean choiceDirty = false;
    private boolean transitionDirty = false;
    private boolean buttonsDirty = false;
    // Requests consumed once per pass: autoStepPending inserts a random choice, advancePending
    // moves the selection forward.
    boolean autoStepPending = false;
    boolean advancePending = false;
    // Set while a pass is queued, so repeated calls queue only one.
    private boolean updateScheduled = false;
    // False while the engine computes choices for shownState; it blocks auto-step and choice
    // selection, which both need those choices.
    private boolean engineReady = true;

    // Stages run in this order because each reads what earlier ones produce. updateScheduled is
    // cleared only at the end, so calls made during the pass, such as from selection listeners
    // fired by selectStep, queue nothing and only set flags that later stages of the same pass
    // handle.
    final void scheduleUpdate() {
        if (!this.updateScheduled) {
            this.updateScheduled = true;
            EventQueue.invokeLater(() -> {

                // Auto-step waits for the current state's choices; no candidate, or a refused
                // insertion, stops the replay.
                if (this.autoStepPending && this.engineReady) {
                    int choice = this.pickRandomChoice();
                    if (choice == -1 || !this.insertTransition(this.choiceModel.getTransition(choice))) {
                        this.stopReplay();
                    }

                    this.autoStepPending = false;
                }

                // From a state row it jumps two rows to the next state; from a transition row, or
                // from the second-to-last row, it moves one row. Example: in a 5-row trace, row 0
                // goes to 2 and row 1 goes to 2.
                if (this.advancePending) {
                    if (!this.traceModel.isLast(this.getSelectedIndex())) {
                        if (!TraceListModel.isOddRow(this.getSelectedIndex()) && this.getSelectedIndex() != this.traceModel.getSize() - 2) {
                            this.selectStep(this.getSelectedIndex() + 2);
                        } else {
                            this.selectStep(this.getSelectedIndex() + 1);
                        }
                    }

                    // Reaching the last row ends the replay.
                    if (this.traceModel.isLast(this.getSelectedIndex())) {
                        this.stopReplay();
                    }

                    this.advancePending = false;
                }

                if (this.stateDirty) {
                    SymbolicState state = null;
                    int selectedRow = this.getSelectedIndex();
                    if (selectedRow >= 0 && selectedRow < this.traceModel.getSize()) {
                        // A transition row shows the state before it.
                        if (TraceListModel.isTransitionRow(selectedRow)) {
                            --selectedRow;
                        }

                        state = (SymbolicState) this.traceModel.getElementAt(selectedRow);
                    }

                    // Choices are cleared and the engine asked only when the shown state object
                    // changed; engineReady stays false until the answer is applied.
                    if (this.shownState != state) {
                        this.shownState = state;
                        this.setChoices(new ArrayList());
                        // Without a licensed engine no request is made and the choice list stays
                        // empty.
                        if (state != null && this.engineHolder.engine.getIsLicensed()) {
                            this.engineReady = false;
                            SymbolicState asked = state;
                            TraceListModel.computeTransitions(this.systemHolder.get(), this.engineHolder.engine, this.shownState).thenAccept(result -> {
                                // The engine answers off the event thread, so the choices are
                                // applied on it, then a new pass runs the choice stage that was
                                // held back. An answer for a state no longer shown is dropped, as
                                // the newer request is still pending.
                                SwingUtilities.invokeLater(() -> {
                                    if (this.shownState != asked) {
                                        return;
                                    }
                                    this.engineReady = true;
                                    if (result.isOk()) {
                                        this.setChoices(result.getValue());
                                        this.scheduleUpdate();
                                    } else {
                                        Main.errorDialog.showError(result.getError());
                                    }
                                });
                            });
                        } else {
                            this.engineReady = true;
                        }
                    }

                    this.stateDirty = false;
                    // A new shown state always needs its choice highlight recomputed.
                    this.choiceDirty = true;
                }

                // Highlights the choice matching the selected row: on the last row a random
                // candidate is preselected, on a transition row that transition, on a state row
                // the transition in the next row. An index outside the list clears the selection.
                if (this.choiceDirty && this.engineReady) {
                    int selectedChoice = -1;
                    int selectedRow = this.getSelectedIndex();
                    if (selectedRow >= 0 && selectedRow < this.traceModel.getSize()) {
                        if (this.traceModel.isLast(selectedRow)) {
                            selectedChoice = this.pickRandomChoice();
                        } else if (TraceListModel.isTransitionRow(selectedRow)) {
                            selectedChoice = this.choiceModel.indexOf(this.traceModel.getTransition(selectedRow));
                        } else {
                            selectedChoice = this.choiceModel.indexOf(this.traceModel.getTransition(selectedRow + 1));
                        }

                        if (selectedChoice >= 0 && selectedChoice < this.choiceModel.getSize()) {
                            this.choiceList.setSelectedIndex(selectedChoice);
                            this.choiceList.ensureIndexIsVisible(selectedChoice);
                            this.choiceList.revalidate();
                        } else {
                            this.choiceList.clearSelection();
                        }
                    }

                    this.choiceDirty = false;
                    this.transitionDirty = true;
                    this.buttonsDirty = true;
                }

                // A selected choice gives its source and target states; otherwise the shown state
                // is used with, from the trace, the target of a selected transition row or the
                // source for a state row. Row 0 gives no second state.
                if (this.transitionDirty) {
                    SymbolicTransition selectedTransition = null;
                    int selectedIndex = this.choiceList.getSelectedIndex();
                    if (selectedIndex >= 0 && selectedIndex < this.choiceModel.getSize()) {
                        selectedTransition = this.choiceModel.getTransition(selectedIndex);
                    }

                    SymbolicState oldState;
                    SymbolicState newState;
                    if (selectedTransition != null) {
                        oldState = selectedTransition.getSource();
                        newState = selectedTransition.getTarget();
                    } else {
                        oldState = this.shownState;
                        newState = null;
                        int selectedRow = this.getSelectedIndex();
                        if (selectedRow > 0 && this.traceModel.getSize() != 0) {
                            SymbolicTransition transition = this.traceModel.getTransition(selectedRow);
                            if (TraceListModel.isTransitionRow(selectedRow)) {
                                newState = transition.getTarget();
                            } else {
                                newState = transition.getSource();
                            }
                        }
                    }

                    // Process views and the variable tree are redrawn only when the source state
                    // object changes; locations are indexed like processes.
                    if (this.sourceState != oldState) {
                        this.sourceState = oldState;
                        if (this.sourceState != null) {
                            SystemLocation[] locations = oldState.getLocations();

                            for (int i = 0; i < this.systemHolder.get().getNoOfProcesses(); ++i) {
                                this.processViews[i].showLocation(locations[i].getLocation());
                            }
                        } else {
                            for (ProcessView processView : this.processViews) {
                                processView.showLocation(null);
                            }
                        }

                        if (this.sourceState != null) {
                            this.variableTree.showStates(oldState, newState, this.showFullVariables, this.visibleVariables);
                        } else if (this.systemHolder.get() == null) {
                            this.variableTree.clear();
                        } else if (this.visibleVariables != null) {
                            this.variableTree.setSystem(this.systemHolder.get(), this.visibleVariables);
                        }
                    }

                    // Edge highlights are always cleared, then set from the selected choice, each
                    // edge in its own process's view.
                    for (ProcessView processView : this.processViews) {
                        processView.showEdge(null);
                    }

                    if (selectedTransition != null && selectedTransition.getEdges() != null) {
                        for (SystemEdgeSelect selectedEdge : selectedTransition.getEdges()) {
                            ProcessView processView = this.processViews[selectedEdge.getProcess().getIndex()];
                            processView.showEdge(selectedEdge.getEdge());
                        }
                    }

                    if (this.traceModel.getSize() > 0) {
                        // round the selected row down to the even (state) row
                        int traceIndex = this.traceList.getLeadSelectionIndex();
                        // For example 5 and 4 both give 4; with no lead selection, -1 gives -2.
                        traceIndex |= 1;
                        --traceIndex;

                        int i;
                        // Moving forward covers each even row after lastTraceIndex up to the new
                        // row; moving back uncovers those after the new row up to lastTraceIndex.
                        // Example: going from 2 to row 7, rounded to 6, covers 4 and 6, and
                        // returning to 2 uncovers them again. With -2, every even row from 0 up to
                        // lastTraceIndex is uncovered.
                        if (traceIndex > this.lastTraceIndex) {
                            i = this.lastTraceIndex + 2;

                            while (i <= traceIndex) {
                                // Rows past the end of the trace are skipped.
                                if (i < this.traceModel.getSize()) {
                                    this.coverage.cover(this.traceModel.getTransition(i));
                                }

                                i += 2;
                            }
                        } else if (traceIndex < this.lastTraceIndex) {
                            i = traceIndex + 2;

                            while (i <= this.lastTraceIndex) {
                                if (i < this.traceModel.getSize()) {
                                    this.coverage.uncover(this.traceModel.getTransition(i));
                                }

                                i += 2;
                            }
                        }

                        this.lastTraceIndex = traceIndex;
                    } else {
                        this.lastTraceIndex = -1;
                    }

                    this.transitionDirty = false;
                }

                if (this.buttonsDirty) {
                    int selectedRow = this.getSelectedIndex();
                    int choiceIndex = this.choiceList.getSelectedIndex();
                    // Navigation and step stay disabled while a replay timer runs.
                    this.prevAction.setEnabled(selectedRow > 0 && this.replayTimer == null);
                    this.nextAction.setEnabled(selectedRow < this.traceModel.getSize() - 1 && this.replayTimer == null);
                    this.stepAction.setEnabled(choiceIndex >= 0 && choiceIndex < this.choiceModel.getSize() && this.replayTimer == null);
                    this.buttonsDirty = false;
                }

                this.updateScheduled = false;
            });
        }

    }

    // Does nothing while any replay runs. It disables trace editing and navigation, leaving the
    // replay action enabled and the random action disabled.
    final void startReplay() {
        if (this.replayTimer == null) {
            this.replayAction.setEnabled(true);
            this.randomAction.setEnabled(false);
            this.loadTraceAction.setEnabled(false);
            this.saveTraceAction.setEnabled(false);
            this.prevAction.setEnabled(false);
            this.nextAction.setEnabled(false);
            this.stepAction.setEnabled(false);
            this.engineHolder.lscAction.setEnabled(false);
            this.replayTimer = new Timer(this.replayDelay(), new ReplayListener(this));
            this.replayTimer.start();
            this.replayButton.setSelected(true);
        }

    }

    // Same as startReplay, but it uses RandomReplayListener and leaves the random action enabled
    // instead of the replay action.
    final void startRandomReplay() {
        if (this.replayTimer == null) {
            int delay = this.replayDelay();
            this.replayAction.setEnabled(false);
            this.randomAction.setEnabled(true);
            this.loadTraceAction.setEnabled(false);
            this.saveTraceAction.setEnabled(false);
            this.prevAction.setEnabled(false);
            this.nextAction.setEnabled(false);
            this.stepAction.setEnabled(false);
            this.engineHolder.lscAction.setEnabled(false);
            this.replayTimer = new Timer(delay, new RandomReplayListener(this));
            this.replayTimer.start();
            this.randomButton.setSelected(true);
        }

    }

    // Restores the controls either start method disabled; step is enabled only with a selected
    // choice, and a buttons pass then sets prev and next.
    final void stopReplay() {
        if (this.replayTimer != null) {
            this.replayTimer.stop();
            this.replayTimer = null;
            this.stepAction.setEnabled(this.getSelectedTransition() != null);
            this.engineHolder.lscAction.setEnabled(true);
            this.randomAction.setEnabled(true);
            this.replayAction.setEnabled(true);
            this.loadTraceAction.setEnabled(this.systemHolder.get() != null);
            this.saveTraceAction.setEnabled(this.traceModel.getSize() > 0);
            this.replayButton.setSelected(false);
            this.randomButton.setSelected(false);
            this.buttonsDirty = true;
            this.scheduleUpdate();
        }

    }

    // Field initializers run before the constructor body, so these exist when the constructor puts
    // them into the ActionMap.
    private AbstractAction selectPrevAction = new SelectPreviousChoiceAction(this);
    private AbstractAction selectNextAction = new SelectNextChoiceAction(this);
    public final ActionAdapter stepAction = new StepAction(this);
    private AbstractAction toggleAction = new ToggleAction(this);
    public final AbstractAction prevAction = new SelectPreviousAction(this);
    public final AbstractAction nextAction = new SelectNextAction(this);
    public final ActionAdapter firstAction = new ClearTraceAction(this);
    private AbstractAction lastAction = new SelectLastAction(this);
    public final ActionAdapter replayAction = new ReplayAction(this);
    public final ActionAdapter randomAction = new RandomReplayAction(this);
    public final AbstractAction loadTraceAction = new LoadTraceAction(this);
    public final AbstractAction saveAction = new SaveTraceAction(this);
    public final AbstractAction markVisitedAction = new MarkVisitedAction(this);
    public final AbstractAction strategyChosenAction = new StrategyChosenAction(this);
    // Whether the variable tree shows full detail; passed to each tree redraw here.
    boolean showFullVariables = false;
    public final AbstractAction toggleVariablesAction = new ToggleVariablesAction(this);
}
