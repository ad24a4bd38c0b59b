package unnamed;

import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.util.ArrayList;
import java.util.List;

/**
 * Which enabled transitions a random step may take under the chosen strategy. The stand-in engine
 * offers no strategies, so every transition that leads to a state is allowed.
 */
final class StrategyPolicy {
    private UppaalSystem system;

    final void setSystem(UppaalSystem system) {
        this.system = system;
    }

    // Indices into choices; none before a system is set.
    final ArrayList<Integer> allowedChoices(List<SymbolicTransition> choices) {
        ArrayList<Integer> allowed = new ArrayList<>();
        for (int i = 0; this.system != null && i < choices.size(); ++i) {
            if (choices.get(i).getTarget() != null) {
                allowed.add(i);
            }
        }
        return allowed;
    }
}
