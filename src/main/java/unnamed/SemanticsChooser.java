package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * A toggle button with a drop-down arrow (tag "dropdownbutton"): the button runs its action, the
 * arrow opens the list of entries, and the chosen entry's value says how the action runs.
 */
public final class SemanticsChooser extends JToggleButton {
    // The width of the arrow part at the right end.
    private static final int ARROW = 12;
    final List<SemanticsEntry> entries = new ArrayList<>();
    int selectedIndex = 0;

    // The choice is kept across a rebuild unless its entry comes back disabled.
    public final void clearEntries() {
        this.entries.clear();
    }

    public final void addEntry(String label, String value, boolean enabled) {
        this.entries.add(new SemanticsEntry(label, value, enabled));
        this.updateSelection();
    }

    // The value of the chosen entry, null when there are none.
    final String getSelectedValue() {
        return this.selectedIndex < this.entries.size() ? this.entries.get(this.selectedIndex).value : null;
    }

    final void updateSelection() {
        if (this.selectedIndex < this.entries.size() && !this.entries.get(this.selectedIndex).enabled) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex < this.entries.size()) {
            this.setToolTipText(this.entries.get(this.selectedIndex).label);
        }
        this.repaint();
    }

    @Override
    protected final void processMouseEvent(MouseEvent e) {
        // A press on the arrow opens the list instead of pressing the button.
        if (e.getX() >= this.getWidth() - ARROW) {
            if (e.getID() == MouseEvent.MOUSE_PRESSED && this.isEnabled()) {
                this.showEntries();
            }
            return;
        }
        super.processMouseEvent(e);
    }

    private void showEntries() {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < this.entries.size(); i++) {
            SemanticsEntry entry = this.entries.get(i);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(entry.label, i == this.selectedIndex);
            item.setEnabled(entry.enabled);
            int index = i;
            item.addActionListener(evt -> {
                this.selectedIndex = index;
                this.updateSelection();
            });
            menu.add(item);
        }
        menu.show(this, 0, this.getHeight());
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.width += ARROW;
        return size;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A small downward triangle in the arrow part.
        int x = this.getWidth() - ARROW + 2;
        int y = this.getHeight() / 2 - 2;
        g.setColor(this.getForeground());
        g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y, y, y + 4}, 3);
    }
}
