/*
 * Document listener on the find field that reruns the owning panel's search each time the typed
 * text changes.
 */
package unnamed;

import com.uppaal.model.core2.DocumentChangedListener;

import javax.swing.event.DocumentEvent;

final class FindTextListener extends DocumentChangedListener {
  private FindReplacePanel owner;

  FindTextListener(FindReplacePanel owner) {
    this.owner = owner;
  }

  public final void documentChanged(DocumentEvent e) {
    owner.search();
  }
}
