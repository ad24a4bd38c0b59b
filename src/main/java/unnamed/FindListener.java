package unnamed;

import com.uppaal.model.core2.Element;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Receives notifications from the find panel.
 */
public abstract class FindListener implements EventListener {
  /**
   * Every callback is empty, so subclasses override only the events they need.
   */
  public void onResultsChanged(ArrayList<Occurrence> results) {
  }

  public void onOccurrenceSelected(Occurrence selected) {
  }

  public void onScopeChanged(Element newScope) {
  }

  /**
   * Called when the panel is closed.
   */
  public void onHidden() {
  }

  public void onShown() {
  }
}
