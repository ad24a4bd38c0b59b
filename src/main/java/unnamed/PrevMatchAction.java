/*
 * Action that moves the owning panel to the previous result; navigateTo wraps from the first
 * result to the last.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrevMatchAction extends AbstractAction {
  private FindReplacePanel owner;

  PrevMatchAction(FindReplacePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.navigateTo(owner.currentIndex - 1);
  }
}
