/*
 * A titled plot over an ordered list of distinct variable names, each stored once. plotName is
 * "Plot" followed by a random non-negative int. buildDataSet either makes an empty data set with
 * one "pl" series for each variable, or keeps only the buffer series whose title is one of the
 * variables. In the second case it throws when the kept count differs from the number of
 * variables.
 */
package unnamed;

import com.uppaal.model.core2.Data2D;
import com.uppaal.model.core2.DataSet2D;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A titled plot of a set of variables.
 */
public final class TrajectoryPlot {
  public String title;
  private List variables; // string
  public String plotName;

  public TrajectoryPlot(final String title) {
    this.title = title;
    this.variables = new ArrayList();
    this.plotName = "Plot" + String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
  }

  public final DataSet2D buildDataSet(final DataSet2D buffer) {

    if(buffer == null) {
      final DataSet2D newData = new DataSet2D(this.title, "time", "Value");
      for(final Object o : this.variables) {
        newData.addData((String) o, "pl");
      }

      return newData;
    }

    final DataSet2D newData = new DataSet2D(this.title, "time", "Value");
    int count = 0;
    for(final Data2D plotData: buffer) {
      if (containsVariable(plotData.getTitle())) {
        newData.addData2D(plotData);
        count++;
      }
    }

    // The check is by count only, e.g. two variables with one found in the buffer throws.
    if (count != this.variables.size()) {
      throw new RuntimeException("Tried plotting variable which is not present");
    }

    return newData;
  }

  /**
   * Linear scan with equals; duplicates are kept out, so a match is unique.
   */
  private boolean containsVariable(final String var) {
    for (final Object o : this.variables) {
      if (((String) o).equals(var)) {
        return true;
      }
    }
    return false;
  }

  public final void addVariable(final String var) {
    if (containsVariable(var)) {
      return;     // Ignores duplicates.
    }

    this.variables.add(var);
  }
}
