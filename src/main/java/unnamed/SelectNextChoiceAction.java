package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * X: selects the enabled transition below the selected one; none selected picks the first.
 */
final class SelectNextChoiceAction extends AbstractAction {
    private final SymbolicSimulator owner;

    SelectNextChoiceAction(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int target = this.owner.choiceList.getSelectedIndex() + 1;
        if (target < this.owner.choiceModel.getSize()) {
            this.owner.choiceList.setSelectedIndex(target);
            this.owner.choiceList.ensureIndexIsVisible(target);
        }
    }
}
