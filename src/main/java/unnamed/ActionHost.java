package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * What HostAction and ChainedAction run: the host's primary handler, then for a ChainedAction the
 * action the host's opener chained after it.
 */
final class ActionHost {
  interface Handler {
    void handle(ActionEvent e);
  }

  private final Handler primaryHandler;
  Action chainedAction;

  ActionHost(Handler primaryHandler) {
    this.primaryHandler = primaryHandler;
  }

  final Handler getPrimaryHandler() {
    return this.primaryHandler;
  }
}
