/*
 * Global key dispatcher for the find popup. Ctrl+Shift+F shows the find view and Ctrl+Shift+R the
 * replace view, both with results; Escape detaches the panel.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class PopupKeyDispatcher implements KeyEventDispatcher {
  private FindPopup popup;

  PopupKeyDispatcher(FindPopup popup) {
    this.popup = popup;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent e) {
    // ignore all release and type events, handle pressed
    if (e.getID() != KeyEvent.KEY_PRESSED) {
      return false;
    }

    boolean consumed = false;

    if (e.isShiftDown() && e.isControlDown() && !e.isAltDown()) {
      if (e.getKeyCode() == KeyEvent.VK_F) {
        popup.panel.showFind(true, null);
        consumed = true;
      } else if (e.getKeyCode() == KeyEvent.VK_R) {
        popup.panel.showReplace(true);
        consumed = true;
      }
    }

    // Escape is checked whatever the modifiers are.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      popup.detach();
      consumed = true;
    }

    // Returning true stops the focus manager from dispatching the key further; false lets it reach
    // the focused component.
    return consumed;
  }
}
