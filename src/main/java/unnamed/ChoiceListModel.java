package unnamed;

import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The enabled transitions of the shown state; rows are their texts (TransitionCellRenderer
 * expects Strings).
 */
final class ChoiceListModel extends AbstractListModel {
    final List<SymbolicTransition> transitions;

    ChoiceListModel(List<SymbolicTransition> transitions) {
        this.transitions = transitions;
    }

    @Override
    public final int getSize() {
        return this.transitions.size();
    }

    @Override
    public final Object getElementAt(int index) {
        return this.transitions.get(index).toString();
    }

    final SymbolicTransition getTransition(int index) {
        return this.transitions.get(index);
    }

    // Matched by their edges, since a trace read from a file holds other objects than the
    // engine's choices; -1 when absent.
    final int indexOf(SymbolicTransition transition) {
        if (transition != null) {
            String edges = TraceListModel.edgesOf(transition);
            for (int i = 0; i < this.transitions.size(); ++i) {
                if (TraceListModel.edgesOf(this.transitions.get(i)).equals(edges)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
