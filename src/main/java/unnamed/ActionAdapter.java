package unnamed;

import com.uppaal.engine.Engine;

import javax.swing.AbstractAction;

/**
 * An action of a simulator tab.
 */
abstract class ActionAdapter extends AbstractAction {
    // The symbolic tab hands it the engine, but every action goes through its owner tab instead.
    final void setEngine(Engine engine) {
    }
}
