/*
 * Set-property command that writes a value to the named property of the parent element, but
 * reports a separately given element as the modified one.
 */
package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.SetPropertyCommand;

final class ReplaceCommand extends SetPropertyCommand {
  private final Element modifiedElement;

  public ReplaceCommand(Element modifiedElement, Element parent, String key,
                        Object val) {
    super(parent, key, val);
    this.modifiedElement = modifiedElement;
  }

  @Override
  public final Element getModifiedElement() {
    return modifiedElement;
  }
}
