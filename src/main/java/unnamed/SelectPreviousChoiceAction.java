/*
 * Moves the choice list's selection one row up and scrolls it into view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Z: selects the enabled transition above the selected one; none selected picks the last.
 */
final class SelectPreviousChoiceAction extends AbstractAction {
    private final SymbolicSimulator owner;

    SelectPreviousChoiceAction(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int index = this.owner.choiceList.getSelectedIndex();
        int size = this.owner.choiceModel.getSize();
        // With nothing selected (-1), the target is the last row: for example, size 3 gives 2.
        // From row 0, or with an empty list, the target is -1 and nothing changes.
        int target = index < 0 ? size - 1 : index - 1;
        if (target >= 0) {
            this.owner.choiceList.setSelectedIndex(target);
            this.owner.choiceList.ensureIndexIsVisible(target);
        }
    }
}
