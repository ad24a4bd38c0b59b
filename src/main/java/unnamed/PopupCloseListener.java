package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PopupCloseListener extends WindowAdapter {
  private FindReplacePanel panel;
  private FindPopup popup;

  PopupCloseListener(FindPopup popup, FindReplacePanel panel) {
    this.popup = popup;
    this.panel = panel;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    // Release the panel if it is still attached to this popup
    if (panel.getParent() == popup.getContentPane()) {
      popup.detach();
    }
  }
}
