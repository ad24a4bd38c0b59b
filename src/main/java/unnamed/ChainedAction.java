/*
 * Swing action that runs the host's primary handler for each event, then passes the same event to
 * the host's chained action when one is set.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChainedAction extends AbstractAction {
  private ActionHost host;

  ChainedAction(ActionHost host, String name) {
    super(name);
    this.host = host;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    host.getPrimaryHandler().handle(e);
    if (host.chainedAction != null) {
      host.chainedAction.actionPerformed(e);
    }
  }
}
