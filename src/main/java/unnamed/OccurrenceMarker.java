/*
 * Find listener that stores search results on each occurrence's property element under
 * "#findOccurrences". Results are grouped in a map by property, and each new result list first
 * strips the previous marks and then adds the new ones. Hiding the panel strips the marks but
 * keeps the map and sets detached; showing the panel again restores the marks from that map.
 */
package unnamed;

import com.uppaal.model.core2.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks search results on their elements through the
 * "#findOccurrences" property.
 */
public final class OccurrenceMarker extends FindListener {
  /** Have the marks been removed while the panel is hidden? */
  private boolean detached = false;
  private Map<Element, ArrayList<Occurrence>> occurrencesByElement =
      new HashMap<>();

  @Override
  public final void onResultsChanged(ArrayList<Occurrence> results) {
    // Clear all old occurrences
    occurrencesByElement.forEach(OccurrenceMarker::removeOccurrences);
    // The map is cleared only after the old marks are removed, because removal needs the old
    // groups.
    occurrencesByElement.clear();
    // Group the new ones by property
    for (Occurrence o : results) {
      occurrencesByElement.putIfAbsent(o.property, new ArrayList<>());
      occurrencesByElement.get(o.property).add(o);
    }
    // A new result list counts as attached even if the panel was hidden before.
    detached = false;
    occurrencesByElement.forEach(OccurrenceMarker::addOccurrences);
  }

  @Override
  public final void onHidden() {
    if (!occurrencesByElement.isEmpty()) {
      occurrencesByElement.forEach(OccurrenceMarker::removeOccurrences);
      detached = true;
    }
  }

  @Override
  public final void onShown() {
    if (detached) {
      occurrencesByElement.forEach(OccurrenceMarker::addOccurrences);
      detached = false;
    }
  }

  private static void addOccurrences(Element container,
                                     ArrayList<Occurrence> occurrences) {
    //noinspection unchecked
    ArrayList<Occurrence> props = new ArrayList<>(
        (Collection<Occurrence>) container.getPropertyValue("#findOccurrences")
    );
    props.addAll(occurrences);
    container.setProperty("#findOccurrences", props);
  }

  private static void removeOccurrences(Element container,
                                        ArrayList<Occurrence> occurrences) {
    //noinspection unchecked
    List<Occurrence> props = new ArrayList<Occurrence>(
        (Collection<Occurrence>) container.getPropertyValue("#findOccurrences"));
    // Removal compares entries by equals, so only occurrences equal to those from this group are
    // dropped, and marks added by others stay.
    props.removeAll(occurrences);
    if (props.isEmpty()) {
      // Reset the property when no occurrences remain
      container.setProperty("#findOccurrences", null);
    } else {
      container.setProperty("#findOccurrences", props);
    }
  }
}
