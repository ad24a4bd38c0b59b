package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Property;

/**
 * One match of the find text: the range [start, end) of a text property's value.
 */
public final class Occurrence {
  public final Property property;
  public final int start;
  public final int end;

  public Occurrence(Property property, int start, int end) {
    this.property = property;
    this.start = start;
    this.end = end;
  }

  /** The element holding the property, the one a replacement modifies. */
  public final Element getElement() {
    return this.property.getParent();
  }

  // Equal by property and range, so the marks of one search are found again when removed.
  @Override
  public final boolean equals(Object o) {
    return o instanceof Occurrence && ((Occurrence) o).property == this.property
        && ((Occurrence) o).start == this.start && ((Occurrence) o).end == this.end;
  }

  @Override
  public final int hashCode() {
    return System.identityHashCode(this.property) * 31 + this.start * 17 + this.end;
  }

  // Shown in the results tree: the property and the line holding the match.
  @Override
  public final String toString() {
    String text = String.valueOf(this.property.getValue());
    int s = Math.min(this.start, text.length());
    int from = text.lastIndexOf('\n', s - 1) + 1;
    int to = text.indexOf('\n', s);
    return this.property.getName() + ": " + text.substring(from, to < 0 ? text.length() : to).trim();
  }
}
