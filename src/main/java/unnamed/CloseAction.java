/*
 * Swing action that closes its owning find/replace panel, hiding it and notifying listeners if it
 * was active.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction {
  private FindReplacePanel owner;

  CloseAction(FindReplacePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.close();
  }
}
