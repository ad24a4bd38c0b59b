package unnamed;

import org.syntax.jedit.EditActionMap;

/** A {@link EditActionMap} without the clipboard copy, paste and cut actions.
 *
 */
public final class NoClipboardEditActionMap extends EditActionMap {

  /**
   * All other inherited edit actions stay in place.
   */
  public NoClipboardEditActionMap() {
    remove("clipboard-copy");
    remove("clipboard-paste");
    remove("clipboard-cut");
  }

}
