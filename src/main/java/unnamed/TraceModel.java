package unnamed;

import com.uppaal.model.system.concrete.ConcreteTransitionDelays;

import java.util.ArrayList;
import java.util.List;

/**
 * What the transition chooser holds: the transitions of the chosen state, the one picked (-1 for
 * none) and the pending delay.
 */
final class TraceModel {
    int selectedIndex = -1;
    ConcreteTransitionDelays[] transitionDelays = new ConcreteTransitionDelays[0];
    double delta = 0.0;
    private final List<TraceStateListener> listeners = new ArrayList<>();

    final void addListener(TraceStateListener listener) {
        this.listeners.add(listener);
    }

    // A new state: nothing picked and no delay yet.
    final void setTransitions(ConcreteTransitionDelays[] transitions) {
        this.transitionDelays = transitions;
        this.selectedIndex = -1;
        this.delta = 0.0;
        for (TraceStateListener l : this.listeners) {
            if (transitions.length == 0) {
                l.onIdle();
            }
            l.onRequestUpdate();
            l.onTimeAdvanced(this);
        }
    }

    final void select(int index) {
        this.selectedIndex = index;
        for (TraceStateListener l : this.listeners) {
            l.onRequestUpdate();
        }
    }

    final void setDelta(double delta) {
        this.delta = delta;
        for (TraceStateListener l : this.listeners) {
            l.onTimeAdvanced(this);
        }
    }

    // The picked transition is being taken after delta.
    final void fireDelayed() {
        for (TraceStateListener l : this.listeners) {
            l.onTimeDelayed(this);
        }
    }
}
