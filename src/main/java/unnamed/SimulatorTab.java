package unnamed;

import com.uppaal.model.system.Process;
import com.uppaal.model.system.UppaalSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * The one base of both simulator tabs. The fields traceList, slider, variableTree and mainArea are
 * filled by the subclass's layout, so they stay null until its renderInto call.
 */
public abstract class SimulatorTab extends JPanel {
    // Scroll step of the process area, in pixels.
    static final int GRIDMIN = 8;
    static final ResourceBundle messages = ResourceBundle.getBundle("locale.SimulatorTabs");

    final EngineHolder engineHolder;
    // Typed view of the registry's system model.
    final Supplier<UppaalSystem> systemHolder;
    // A variable name absent from the map, or mapped to true, is shown.
    final Map<String, Boolean> visibleVariables = new HashMap<>();
    // Set when the system changed while the tab was hidden; the next updateState refreshes.
    boolean systemDirty = true;
    boolean traceDirty = false;
    boolean strategyDirty = false;
    // Set when the engine must be reset once it is ready; updateState does it.
    boolean needsReset = false;

    JList traceList;
    JSlider slider;
    VariableTree variableTree;
    JPanel mainArea;
    ProcessView[] processViews = new ProcessView[0];
    MscPanel mscPanel;
    public final Action loadTraceAction = new LoadTraceAction(this);
    public final Action saveTraceAction = new SaveTraceAction(this);
    // Shared by loading and saving, so both start in the last folder; the symbolic tab sets its
    // own at construction.
    TraceFileChooser traceFileChooser;

    protected SimulatorTab(EngineHolder engineHolder) {
        this.engineHolder = engineHolder;
        BasicRepository systemModel = engineHolder.registry.getSystemModel();
        this.systemHolder = () -> (UppaalSystem) systemModel.get();
        systemModel.addListener(event -> {
            this.systemDirty = true;
            if (this.isVisible()) {
                this.refresh();
            }
        });
    }

    public abstract TraceModelSource getTraceModel();

    public abstract String getTabName();

    public abstract String getTabToolTip();

    public abstract Icon getTabIcon();

    // Called when the tab is shown.
    public abstract void updateState();

    // Called when the tab is left.
    public abstract void deactivate();

    public abstract void showVisibleVariables();

    public String getTitle() {
        return this.getTabName();
    }

    public String getHelpText() {
        return this.getTabToolTip();
    }

    public int getPreferredHeight() {
        return this.getPreferredSize().height;
    }

    // The next updateState rebuilds everything for the current system.
    public void reset() {
        this.systemDirty = true;
    }

    // One process view per process of the system; none without a system.
    public void refresh() {
        this.systemDirty = false;
        UppaalSystem system = this.systemHolder.get();
        int n = system == null ? 0 : system.getNoOfProcesses();
        this.processViews = new ProcessView[n];
        this.mainArea.removeAll();
        for (int i = 0; i < n; ++i) {
            Process process = system.getProcess(i);
            this.processViews[i] = new ProcessView(new ProcessSource(process.getTemplate(), process.getName()));
            this.mainArea.add(this.processViews[i]);
        }
        this.mainArea.revalidate();
        this.mainArea.repaint();
    }

    // After a trace file is read into the trace model.
    void traceLoaded() {
    }

    // Made on first use: the subclass's trace model does not exist while the base is built.
    final TraceFileChooser getTraceFileChooser() {
        if (this.traceFileChooser == null) {
            String format = this.getTraceModel().getFormatName();
            this.traceFileChooser = new TraceFileChooser(this);
            this.traceFileChooser.addFilter(format, format.toUpperCase() + " traces (*." + format + ")");
        }
        return this.traceFileChooser;
    }

    // The last row of the selection, -1 when none.
    public int getSelectedIndex() {
        return this.traceList.getMaxSelectionIndex();
    }

    // A step outside the trace clears the selection, e.g. -1 for an empty trace.
    public void selectStep(int step) {
        if (step >= 0 && step < this.traceList.getModel().getSize()) {
            this.traceList.setSelectedIndex(step);
            this.traceList.ensureIndexIsVisible(step);
        } else {
            this.traceList.clearSelection();
        }
    }
}
