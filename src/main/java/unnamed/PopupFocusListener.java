/*
 * Window focus listener that registers the popup's key dispatcher with the global keyboard focus
 * manager while the popup has focus, and removes it when focus leaves.
 */
package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class PopupFocusListener implements WindowFocusListener {
  private FindPopup popup;

  PopupFocusListener(FindPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void windowGainedFocus(WindowEvent e) {
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addKeyEventDispatcher(popup.keyDispatcher);
  }

  @Override
  public final void windowLostFocus(WindowEvent e) {
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .removeKeyEventDispatcher(popup.keyDispatcher);
  }
}
