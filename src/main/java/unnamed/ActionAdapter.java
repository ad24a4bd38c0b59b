package unnamed;

import com.uppaal.engine.Engine;

import javax.swing.AbstractAction;

/**
 * An action that may need the engine of the main window.
 */
abstract class ActionAdapter extends AbstractAction {
    Engine engine;

    final void setEngine(Engine engine) {
        this.engine = engine;
    }
}
