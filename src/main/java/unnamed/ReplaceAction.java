package unnamed;


import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReplaceAction extends AbstractAction {
  private FindReplacePanel owner;

  ReplaceAction(FindReplacePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // With no results there is nothing to replace.
    if (owner.occurrences.isEmpty()) {
      return;
    }
    String replaceText = owner.replacementText();

    Occurrence o = owner.currentOccurrence();
    int idx = owner.currentIndex;
    // Re-selects the current match so views show what is being replaced.
    owner.selectIndex(idx);
    String prop = (String) o.property.getValue();
    // Replace the part covered by the occurrence
    String newProp = prop.substring(0, o.start) +
        replaceText +
        prop.substring(o.end);

    // Reports the occurrence's element as modified, whereas replace-all reports the panel owner.
    owner.commandManager.execute(new ReplaceCommand(o.getElement(),
        o.property.getParent(),
        o.property.getName(),
        newProp));

    // Continue at the same position, wrapping around
    if (!owner.occurrences.isEmpty()) {
      idx = idx % owner.occurrences.size();
      // Properties are compared by identity.
      if (o.property == owner.occurrences.get(idx).property) {
        // Same property: select the occurrence
        owner.selectIndex(idx);
      } else {
        // Other property: only update the index
        owner.currentIndex = idx;
        owner.updateStatus();
      }
    }
  }
}
