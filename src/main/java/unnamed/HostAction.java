/*
 * Swing action that passes each event only to the host's primary handler, without the chained
 * action that ChainedAction also runs.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HostAction extends AbstractAction {
  private ActionHost host;

  HostAction(ActionHost host, String name) {
    super(name);
    this.host = host;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    host.getPrimaryHandler().handle(e);
  }
}
