package unnamed;

import com.uppaal.model.core2.DocumentPrototype;

import java.util.Collections;

/**
 * The defaults the model's elements fall back to: no search marks (OccurrenceMarker copies the list
 * without a null check) and the origin for an element placed nowhere (the painters unbox x/y).
 */
public final class DefaultDocumentPrototype extends DocumentPrototype {
  public DefaultDocumentPrototype() {
    this.setDefault("#findOccurrences", Collections.emptyList());
    this.setDefault("x", 0);
    this.setDefault("y", 0);
  }
}
