package unnamed;

import com.uppaal.engine.Engine;
import com.uppaal.engine.connection.Connection;
import com.uppaal.gui.Main;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * The main window: the Editor, Simulator and Concrete Simulator tabs and the menus whose view
 * actions the simulator tabs enable and disable.
 */
public final class EngineHolder extends JFrame {
    private static final String TITLE = "Timed Automata Simulator";
    public final RepositoryRegistry registry;
    public final Engine engine;
    public final Action viewProcessesAction = new MenuAction("Processes...", event -> this.chooseProcesses());
    public final Action viewVariablesAction = new MenuAction("Variables...", event -> this.selectedSimulator().showVisibleVariables());
    // The stand-in engine has no full DBM view; the tabs only disable this item.
    public final Action viewFullDBMAction = new MenuAction("Full DBM", event -> { });
    public final Action lscAction = new MenuAction("Message Sequence Chart", event -> this.toggleMessageChart());
    // Checked at start: the symbolic tab gives its views coverage whenever it refreshes.
    public final JCheckBoxMenuItem markVisited = new JCheckBoxMenuItem("Mark Visited", true);
    public final JCheckBoxMenuItem showGanttChartItem = new JCheckBoxMenuItem("Gantt Chart");
    final JTabbedPane tabs = new JTabbedPane();
    final EditorTab editorTab;
    final SymbolicSimulator symbolicSimulator;
    final SimulatorPanel concreteSimulator;
    // Read back from the node the connections dialog writes.
    private List<Connection> connections = ConnectionDefaults.saved();
    private Component shownTab;

    public EngineHolder(RepositoryRegistry registry, Engine engine) {
        super(TITLE);
        this.registry = registry;
        this.engine = engine;
        this.editorTab = new EditorTab(this);
        this.symbolicSimulator = new SymbolicSimulator(this);
        this.concreteSimulator = new SimulatorPanel(this);
        this.tabs.addTab("Editor", this.editorTab);
        for (SimulatorTab tab : new SimulatorTab[] {this.symbolicSimulator, this.concreteSimulator}) {
            this.tabs.addTab(tab.getTitle(), tab.getTabIcon(), tab, tab.getHelpText());
        }
        this.tabs.addChangeListener(event -> this.tabChanged());
        this.getContentPane().add(this.tabs);
        this.setJMenuBar(this.buildMenus());
        this.markVisited.addActionListener(this.symbolicSimulator.markVisitedAction);
        // The concrete tab's toggle reads the item's state from the event source.
        this.showGanttChartItem.addActionListener(this.concreteSimulator.simulatorToggleAction);
        // The item follows the toggle, which the concrete tab enables when shown and disables when
        // left, so no other tab (nor a missing system) reaches it.
        Action toggle = this.concreteSimulator.simulatorToggleAction;
        this.showGanttChartItem.setEnabled(toggle.isEnabled());
        toggle.addPropertyChangeListener(event -> this.showGanttChartItem.setEnabled(toggle.isEnabled()));
        // The Editor is shown first, so neither simulator holds the view actions.
        this.symbolicSimulator.deactivate();
        this.concreteSimulator.deactivate();
        this.shownTab = this.tabs.getSelectedComponent();
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent event) {
                Main.mainOptions.save();
            }
        });
        this.setSize(1000, 700);
    }

    private JMenuBar buildMenus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = bar.add(new JMenu("File"));
        file.add(new MenuAction("Open Model...", event -> this.openModel()));
        JMenu edit = bar.add(new JMenu("Edit"));
        // Ctrl+Shift+F/R, which open the find panel in its popup, the Editor tab binds itself.
        edit.add(this.editorTab.undoAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK));
        edit.add(this.editorTab.copyAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK));
        edit.add(this.editorTab.findAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
        edit.add(this.editorTab.replaceAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
        JMenu view = bar.add(new JMenu("View"));
        view.add(this.viewProcessesAction);
        view.add(this.viewVariablesAction);
        view.add(new JCheckBoxMenuItem(this.viewFullDBMAction));
        view.add(this.markVisited);
        view.add(this.showGanttChartItem);
        view.add(this.lscAction);
        JMenu options = bar.add(new JMenu("Options"));
        options.add(new MenuAction("Engine Connections...", event -> new ConnectionsDialog(this, this.connections)));
        return bar;
    }

    // The tab left is deactivated before the tab shown updates, so the shared actions end enabled
    // as the shown tab wants them.
    private void tabChanged() {
        if (this.shownTab instanceof SimulatorTab) {
            ((SimulatorTab) this.shownTab).deactivate();
        }
        this.shownTab = this.tabs.getSelectedComponent();
        if (this.shownTab instanceof SimulatorTab) {
            ((SimulatorTab) this.shownTab).updateState();
        }
    }

    private SimulatorTab selectedSimulator() {
        return (SimulatorTab) this.tabs.getSelectedComponent();
    }

    private void chooseProcesses() {
        SimulatorTab tab = this.selectedSimulator();
        String[] names = new String[tab.processViews.length];
        // The boxes start as this tab shows its processes, by name.
        Map<String, Boolean> visibleProcesses = new HashMap<>();
        for (int i = 0; i < names.length; ++i) {
            names[i] = tab.systemHolder.get().getProcess(i).getName();
            visibleProcesses.put(names[i], tab.processViews[i].isVisible());
        }
        if (VariableSelectionDialog.select(this, "Visible Processes", names, visibleProcesses)) {
            for (int i = 0; i < names.length; ++i) {
                tab.processViews[i].setVisible(!Boolean.FALSE.equals(visibleProcesses.get(names[i])));
            }
            tab.mainArea.revalidate();
        }
    }

    private void toggleMessageChart() {
        MscPanel chart = this.selectedSimulator().mscPanel;
        chart.setVisible(!chart.isVisible());
        // A split pane leaves no room for a component shown again until its sizes are reset.
        if (chart.getParent() instanceof JSplitPane) {
            ((JSplitPane) chart.getParent()).resetToPreferredSizes();
        }
    }

    // The title names the model shown.
    public final void showModelName(File file) {
        this.setTitle(TITLE + " - " + file.getName());
    }

    private void openModel() {
        JFileChooser chooser = new JFileChooser(".");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && Main.load(chooser.getSelectedFile(), this.registry, this.engine)) {
            this.showModelName(chooser.getSelectedFile());
        }
    }

    // The stand-in engine computes in-process, so it is ready whenever it exists.
    public final boolean isReady() {
        return this.engine != null;
    }

    // Both simulator tabs start over on the current system.
    public final void reset() {
        this.symbolicSimulator.reset();
        this.concreteSimulator.reset();
    }

    // The dialog has saved the list; the next dialog starts from it.
    public final void setConnections(List<Connection> connections) {
        this.connections = connections;
    }

    static final class MenuAction extends AbstractAction {
        private final ActionListener body;

        MenuAction(String name, ActionListener body) {
            super(name);
            this.body = body;
        }

        @Override
        public final void actionPerformed(ActionEvent event) {
            this.body.actionPerformed(event);
        }
    }
}
