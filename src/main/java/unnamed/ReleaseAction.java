/*
 * Action that detaches the panel from its popup, then runs the popup's onClose callback.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReleaseAction extends AbstractAction {
  private FindPopup popup;

  ReleaseAction(FindPopup popup) {
    this.popup = popup;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    popup.detach();
    popup.onClose.run();
  }
}
