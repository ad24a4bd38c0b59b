package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.lsc.LscTemplate;
import com.uppaal.model.system.EmptyTranslator;

import java.awt.Dimension;
import java.awt.Image;
import java.io.OutputStream;

import org.freehep.graphicsbase.util.UserProperties;

/**
 * Exports a scenario template, drawn as a process template is drawn; a scenario has no
 * parameters, so its texts stay as written.
 */
final class LscImageExporter {
    private LscImageExporter() {
    }

    static Dimension export(LscTemplate template, OutputStream out, VectorGraphicsProvider provider,
                            UserProperties properties, double zoom) {
        return ProcessSource.export(template, out, provider, properties, Main.editorOptions, new EmptyTranslator(), zoom);
    }

    static Image createImage(LscTemplate template, double zoom) {
        return ProcessSource.createImage(template, new EmptyTranslator(), zoom);
    }
}
