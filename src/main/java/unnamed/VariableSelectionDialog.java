package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A check box per name; OK writes the choices into the visibility map.
 */
final class VariableSelectionDialog {
    private VariableSelectionDialog() {
    }

    // True when the user pressed OK, and only then is visible changed. A name absent from the map
    // counts as visible.
    static boolean select(Component parent, String title, String[] names, Map<String, Boolean> visible) {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = new JCheckBox[names.length];
        for (int i = 0; i < names.length; ++i) {
            boxes[i] = new JCheckBox(names[i], !Boolean.FALSE.equals(visible.get(names[i])));
            panel.add(boxes[i]);
        }
        JScrollPane scroll = new JScrollPane(panel);
        // Long lists scroll instead of growing past the screen.
        scroll.setPreferredSize(new Dimension(260, Math.min(400, panel.getPreferredSize().height + 8)));
        if (JOptionPane.showConfirmDialog(parent, scroll, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        for (int i = 0; i < names.length; ++i) {
            visible.put(names[i], boxes[i].isSelected());
        }
        return true;
    }
}
