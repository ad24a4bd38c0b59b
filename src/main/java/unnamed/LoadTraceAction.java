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

    LoadTraceAction(SimulatorTab tab) {
        super(SimulatorTab.messages.getString("s_load"));
        this.tab = tab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TraceModelSource model = this.tab.getTraceModel();
        File file = this.tab.getTraceFileChooser().open();
        if (file == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            model.read(this.tab.systemHolder.get(), in);
            // The tab selects the last row as it takes the new trace.
            this.tab.traceLoaded();
        } catch (Exception e) {
            Main.errorDialog.showError(e);
        }
    }
}
