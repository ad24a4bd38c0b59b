/*
 * Runs the owner's view search with the field's current text whenever the field fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class SearchFieldActionListener implements ActionListener {
    private SearchPanel owner;
    private JTextField field;

    SearchFieldActionListener(SearchPanel owner, JTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.view.search(field.getText());
    }
}
