package unnamed;

import com.uppaal.gui.Main;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.AbstractAction;

/**
 * Reads a trace file of the tab's format into its trace model.
 */
final class LoadTraceAction extends AbstractAction {
    private final SimulatorTab tab;
    private TraceFileChooser chooser;

    LoadTraceAction(SimulatorTab tab) {
        super(SimulatorTab.messages.getString("s_load"));
        this.tab = tab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TraceModelSource model = this.tab.getTraceModel();
        // Made on first use: the subclass's model does not exist while the base is built.
        if (this.chooser == null) {
            this.chooser = TraceFileChooser.forModel(this.tab, model);
        }
        File file = this.chooser.open();
        if (file == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            model.read(this.tab.systemHolder.get(), in);
            // The symbolic tab takes a new trace through the registry, which also resets coverage.
            if (model instanceof TraceListModel) {
                this.tab.engineHolder.registry.getSymbolicTrace().put(((TraceListModel) model).trace);
            }
            this.tab.selectStep(model.getSize() - 1);
        } catch (Exception e) {
            Main.errorDialog.showError(e);
        }
    }
}
