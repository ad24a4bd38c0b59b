/*
 * When the search field loses focus, the content panel is emptied and the view's default content
 * goes back in the centre, as Escape does.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class SearchFocusListener implements FocusListener {
    private SearchPanel owner;

    SearchFocusListener(SearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
    }

    @Override
    public final void focusLost(final FocusEvent e) {
        owner.view.contentPanel.removeAll();
        owner.view.contentPanel.add(owner.view.defaultContent, BorderLayout.CENTER);
    }
}
