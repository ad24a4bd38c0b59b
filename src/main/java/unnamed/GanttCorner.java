package unnamed;

import com.uppaal.model.core2.ThemeColor;

import javax.swing.JPanel;

/**
 * Fills the corner above the row names in the chart's background colour.
 */
final class GanttCorner extends JPanel {
    GanttCorner() {
        this.setBackground(ThemeColor.getProcBackground());
    }
}
