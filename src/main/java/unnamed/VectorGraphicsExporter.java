package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JPanel;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * Provides methods for writing vector (FreeHEP: VectorGraphics) output to a
 * stream.
 */
class VectorGraphicsExporter implements VectorGraphicsProvider
{
    private AbstractExportFileType fileType;
    
    VectorGraphicsExporter(AbstractExportFileType fileType) {
        this.fileType = fileType;
    }

    /**
     * {@inheritDoc}
     * Adds a default white background to the panel.
     */
    @Override
    public final VectorGraphics createGraphics(OutputStream out, Dimension size) {
  	    // A throwaway white panel of the requested size gives the graphics its page size and
  	    // background. On IOException, null is returned, so callers must handle null.
  	    try {	    
            JPanel p = new JPanel();
            p.setSize(size);
            p.setBackground(Color.white);
            return fileType.getGraphics(out, p);
	    } catch (IOException e) {
	        e.printStackTrace(System.err);
	        return null;
	    }
    }
}
