/*
 * Shows a find/replace panel in a dialog window of its own. The constructor renders the layout,
 * installs the focus and window-close listeners, then attaches the panel. attach hides the panel's
 * own close button and shows the dialog; detach closes the panel, restores the button, clears the
 * panel field and hides the dialog. While the dialog has focus, the focus listener keeps the key
 * dispatcher registered, and the dispatcher reads the panel field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.event.WindowFocusListener;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

@Widgets(fieldNames = {
})
public final class FindPopup extends JDialog {
  FindReplacePanel panel;
  /**
   * Run after the panel has been released.
   */
  Runnable onClose;
  public AbstractAction releaseAction = new ReleaseAction(this);
  private WindowFocusListener focusListener = new PopupFocusListener(this);

  /**
   * Handles the find/replace shortcuts and Escape while the popup has focus.
   */
  KeyEventDispatcher keyDispatcher = new PopupKeyDispatcher(this);

  /**
   * Creates the popup and attaches the given panel to it.
   */
  public FindPopup(FindReplacePanel panel, Runnable onClose) {
    CustomSwingEngine engine = new CustomSwingEngine(this);
    engine.renderInto("xml/FindPopup.xml", this);

    addWindowFocusListener(focusListener);
    addWindowListener(new PopupCloseListener(this, panel));

    attach(panel, onClose);
  }

  public final void attach(FindReplacePanel panel, Runnable onClose) {
    // attach fails before any field is set if the panel already sits in a container, for example
    // after an earlier attach with no detach.
    if (panel.getParent() != null) {
      throw new IllegalArgumentException(
          "Passed in FindDialog already has a parent");
    }
    this.panel = panel;
    this.onClose = onClose;
    panel.setCloseVisible(false);

    add(panel, BorderLayout.CENTER);
    setVisible(true);
  }

  public final void detach() {
    remove(panel);
    panel.close();
    panel.setCloseVisible(true);
    // Clearing the field after closing the panel makes isShowing report false until the next
    // attach.
    panel = null;
    setVisible(false);
  }

  // Showing is tied to whether a panel is attached, not to the window's own visibility.
  @Override
  public final boolean isShowing() {
    if (panel != null) {
      return true;
    }
    return false;
  }
}
