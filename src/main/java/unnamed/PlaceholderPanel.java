package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A note that there is no Gantt chart to show.
 */
final class PlaceholderPanel extends JPanel {
    PlaceholderPanel() {
        super(new BorderLayout());
        this.add(new JLabel(GanttChartPanel.localeBundle.getString("ptdp_empty"), JLabel.CENTER));
    }
}
