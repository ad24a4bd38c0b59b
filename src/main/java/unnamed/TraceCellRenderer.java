package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.model.system.SystemState;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Trace rows of both tabs: a state as its locations, a transition indented as its edges.
 */
final class TraceCellRenderer extends JLabel implements ListCellRenderer {
    // Both tabs pass themselves; the rows need nothing from them.
    TraceCellRenderer(SimulatorTab tab) {
        // A one-space text gives the preferred height that the list uses as its fixed row height.
        super(" ");
        this.setOpaque(true);
        this.setBorder(new EmptyBorder(1, 4, 1, 4));
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String text;
        if (value instanceof SystemState) {
            text = Arrays.toString(((SystemState) value).getLocations());
        } else if (value instanceof ConcreteTraceElement) {
            ConcreteTraceElement element = (ConcreteTraceElement) value;
            text = "    delay " + element.getDelay() + "; " + Arrays.toString(element.getEdges());
        } else {
            text = "    " + value;
        }
        this.setText(text);
        this.setFont(list.getFont());
        this.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        this.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
