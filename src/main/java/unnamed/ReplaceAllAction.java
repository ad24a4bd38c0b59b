/*
 * Action that replaces every current result through one compound command. It sets the panel's
 * replacing flag so search stays idle during execution, then searches once afterwards.
 */
package unnamed;

import com.uppaal.model.core2.Command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReplaceAllAction extends AbstractAction {
  private FindReplacePanel owner;

  ReplaceAllAction(FindReplacePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    Command c = owner.buildReplaceCommand(owner.occurrences,
        owner.replacementText());
    owner.replacing = true;
    owner.commandManager.execute(c);
    owner.replacing = false;
    owner.search();
  }
}
