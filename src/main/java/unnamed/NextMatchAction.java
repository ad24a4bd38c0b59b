/*
 * Action that moves the owning panel to the next result; navigateTo wraps from the last result
 * back to the first.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextMatchAction extends AbstractAction {
  private FindReplacePanel owner;

  NextMatchAction(FindReplacePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.navigateTo(owner.currentIndex + 1);
  }
}
