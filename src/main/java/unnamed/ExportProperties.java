/*
 * Lets the user pick an export file and, through the chosen filter, one of the export formats that
 * the graphics library registers. The dialog then calls exportFile with that file. createGraphics
 * uses the format the dialog recorded, so it only works after an approved dialog. Every graphics
 * it returns gets the shared properties, which start from the defaults.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsbase.util.UserProperties;
import org.freehep.graphicsbase.util.export.ExportFileType;
import org.freehep.graphicsio.AbstractVectorGraphicsIO;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * An export to a file: the user picks the file and, by its filter, the format; exportFile then
 * draws on the graphics createGraphics gives for that format and the properties.
 */
abstract class ExportProperties implements VectorGraphicsProvider {
    /**
     * These are handed to each graphics that createGraphics makes, so changes here reach every
     * later export.
     */
    UserProperties properties = createDefaults();
    private final File initialFile;
    private String defaultPath;
    /**
     * Set only when the dialog is approved, and read by createGraphics.
     */
    private AbstractExportFileType fileType;

    ExportProperties(File initialFile) {
        this.initialFile = initialFile;
    }

    // Texts stay texts, so the exported labels can be searched and edited.
    static void applyDefaults(UserProperties properties) {
        properties.setProperty(AbstractVectorGraphicsIO.TEXT_AS_SHAPES, false);
    }

    static UserProperties createDefaults() {
        UserProperties properties = new UserProperties();
        applyDefaults(properties);
        return properties;
    }

    final void setDefaultPath(String path) {
        this.defaultPath = path;
    }

    public abstract boolean exportFile(File file);

    // The format's filter whose extension the default path has is chosen first.
    final void showDialog(Component parent, String title, String button) {
        JFileChooser chooser = new JFileChooser(this.initialFile);
        chooser.setDialogTitle(title);
        chooser.setAcceptAllFileFilterUsed(false);
        // Keeps the filters in registry order and maps the filter the chooser returns back to its
        // format.
        Map<FileFilter, AbstractExportFileType> types = new LinkedHashMap<>();
        for (ExportFileType type : ExportFileType.getExportFileTypes()) {
            if (type instanceof AbstractExportFileType) {
                FileFilter filter = type.getFileFilter();
                types.put(filter, (AbstractExportFileType) type);
                chooser.addChoosableFileFilter(filter);
                // If several formats accept the default path's extension, the last one added stays
                // selected.
                if (this.defaultPath != null && type.fileHasValidExtension(new File(this.defaultPath))) {
                    chooser.setFileFilter(filter);
                }
            }
        }
        if (this.defaultPath != null) {
            chooser.setSelectedFile(new File(this.defaultPath));
        }
        if (chooser.showDialog(parent, button) == JFileChooser.APPROVE_OPTION) {
            // The accept-all filter is turned off, so the chosen filter is always one of those
            // added here.
            this.fileType = types.get(chooser.getFileFilter());
            File file = chooser.getSelectedFile();
            if (!this.fileType.fileHasValidExtension(file)) {
                // Example: "chart" under a format whose first extension is "pdf" becomes
                // "chart.pdf", while "chart.pdf" is kept as it is.
                file = new File(file.getPath() + "." + this.fileType.getExtensions()[0]);
            }
            this.exportFile(file);
        }
    }

    @Override
    public final VectorGraphics createGraphics(OutputStream out, Dimension size) {
        try {
            VectorGraphics graphics = this.fileType.getGraphics(out, size);
            graphics.setProperties(this.properties);
            return graphics;
        } catch (IOException e) {
            // createGraphics declares no checked exceptions, so a failure to open the format's
            // graphics is rethrown unchecked with its cause.
            throw new UncheckedIOException(e);
        }
    }
}
