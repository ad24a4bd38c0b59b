/*
 * Key handling for the search field: Escape puts the view's default content back in the content
 * panel, and Enter runs the search with the field's text; both keys are consumed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

final class SearchFieldKeyListener implements KeyListener {
    private SearchPanel owner;
    private JTextField field;

    SearchFieldKeyListener(SearchPanel owner, JTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }

    @Override
    public final void keyPressed(KeyEvent e) {

        if (e.getKeyChar() == '\u001B') {
            owner.view.contentPanel.removeAll();
            owner.view.contentPanel.add(owner.view.defaultContent, BorderLayout.CENTER);
            e.consume();
        } else if (e.getKeyChar() == '\n') {
            owner.view.search(field.getText());
            e.consume();
        }
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }
}
