/*
 * Asks the tab's chooser for a file and writes the tab's trace model into it. A null file writes
 * nothing. Any exception from opening or writing is shown in the error dialog, and
 * try-with-resources closes the stream either way.
 */
package unnamed;

import com.uppaal.gui.Main;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.AbstractAction;

/**
 * Writes the tab's trace model to a file of its format.
 */
final class SaveTraceAction extends AbstractAction {
    private final SimulatorTab tab;

    SaveTraceAction(SimulatorTab tab) {
        super(SimulatorTab.messages.getString("s_save"));
        this.tab = tab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TraceModelSource model = this.tab.getTraceModel();
        File file = this.tab.getTraceFileChooser().save();
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            model.write(out);
        } catch (Exception e) {
            Main.errorDialog.showError(e);
        }
    }
}
