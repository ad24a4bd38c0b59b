package unnamed;

import java.awt.Dimension;
import java.io.OutputStream;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Gives the graphics an export draws on, writing to the stream in some file format.
 */
interface VectorGraphicsProvider {
    VectorGraphics createGraphics(OutputStream out, Dimension size);
}
