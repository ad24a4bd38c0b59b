package unnamed;

import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;

import java.util.ArrayList;

/**
 * Finds a text in every text property under a scope element.
 */
public final class OccurrenceFinder {
  public boolean caseSensitive;
  public ArrayList<Occurrence> occurrences = new ArrayList<>();
  /** The text searchIn looks for; empty means there is nothing to find. */
  public String searchText = "";

  public final String orEmpty(String text) {
    return text == null ? "" : text;
  }

  /**
   * Adds the matches of searchText in the scope's text properties, then in its children, in document
   * order. Matches of one property are sorted and do not overlap, as replace-all needs.
   */
  public final void searchIn(Element scope) {
    int n = this.searchText.length();
    for (Property p : scope.getProperties()) {
      // '#' properties are the program's own marks, not model text.
      if (!p.getName().startsWith("#") && p.getValue() instanceof String) {
        String text = (String) p.getValue();
        for (int i = 0; i + n <= text.length(); i++) {
          if (text.regionMatches(!this.caseSensitive, i, this.searchText, 0, n)) {
            this.occurrences.add(new Occurrence(p, i, i + n));
            i += n - 1;
          }
        }
      }
    }
    if (scope instanceof Node) {
      for (Node c = ((Node) scope).getFirst(); c != null; c = c.getNext()) {
        searchIn(c);
      }
    }
  }
}
