/*
 * Shows an LSC template as a ProcessView under the panel's name and translator.
 */
package unnamed;

import com.uppaal.model.core2.lsc.LscTemplate;
import com.uppaal.model.system.EmptyTranslator;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The scenario (LSC) process of the system, drawn like the other processes.
 */
final class ScenarioPanel extends JPanel {
    private final String name;
    private final EmptyTranslator translator;

    ScenarioPanel(SymbolicSimulator simulator, String name, EmptyTranslator translator) {
        super(new BorderLayout());
        this.name = name;
        this.translator = translator;
        this.setBackground(simulator.mainArea.getBackground());
    }

    /**
     * Each call replaces the previous view with a new source, and revalidate lets the layout pick
     * up the new preferred size.
     */
    final void setTemplate(LscTemplate template) {
        ProcessSource source = new ProcessSource(template, this.name);
        source.translator = this.translator;
        // On a displayed panel, removeAll runs the old view's removeNotify, which drops its model
        // listener.
        this.removeAll();
        this.add(new ProcessView(source));
        this.revalidate();
    }
}
