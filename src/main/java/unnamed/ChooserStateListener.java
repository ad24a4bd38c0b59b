package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Locks the transition chooser while a play or random run changes the trace.
 */
final class ChooserStateListener implements PropertyChangeListener {
    private final TransitionChooser chooser;

    ChooserStateListener(TransitionChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        boolean idle = evt.getNewValue() == null;
        this.chooser.transitionTable.setEnabled(idle);
        this.chooser.delaySelector.setEnabled(idle);
        this.chooser.selectPanel.setEnabled(idle);
    }
}
