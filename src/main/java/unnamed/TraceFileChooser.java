/*
 * Shows open and save dialogs over the parent given at construction and returns the chosen file,
 * or null on cancel.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Chooses trace files over its parent; a chosen save name gets the extension of the first filter.
 */
final class TraceFileChooser extends JFileChooser {
    private final Component parent;
    private String extension;

    TraceFileChooser(Component parent) {
        this.parent = parent;
    }

    final void addFilter(String extension, String description) {
        // Only the first filter's extension is kept for save, but each newly added filter becomes
        // the selected one.
        if (this.extension == null) {
            this.extension = extension;
        }
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension);
        this.addChoosableFileFilter(filter);
        this.setFileFilter(filter);
    }

    // null when cancelled
    final File open() {
        return this.showOpenDialog(this.parent) == APPROVE_OPTION ? this.getSelectedFile() : null;
    }

    final File save() {
        if (this.showSaveDialog(this.parent) != APPROVE_OPTION) {
            return null;
        }
        File file = this.getSelectedFile();
        // Any dot counts, so with an xtr filter the name "run" becomes "run.xtr" while "run.v2" is
        // kept as typed.
        if (this.extension != null && !file.getName().contains(".")) {
            file = new File(file.getPath() + "." + this.extension);
        }
        return file;
    }
}
