package unnamed;

import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.AbstractListModel;

/**
 * A trace shown as list rows, states at even rows and transitions at odd rows, which the tabs
 * load and save as files of their format.
 */
public abstract class TraceModelSource extends AbstractListModel {
    // Replaces the whole trace with the one read for the system.
    public abstract void read(UppaalSystem system, InputStream stream) throws IOException;

    public abstract void write(OutputStream stream) throws IOException;

    // The file extension, also the file filter's.
    public abstract String getFormatName();

    // The state at the row, or the source state of a transition row; MscPanel draws from these.
    public abstract SystemState getStateAt(int index);

    // The one rule of the row layout, which the trace models also offer as isState, isTransition
    // and isOddRow. The low bit also holds for -1 (no selection), which counts as a transition row.
    static boolean isTransitionRow(int index) {
        return (index & 1) == 1;
    }
}
