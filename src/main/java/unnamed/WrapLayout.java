package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;

/**
 * A FlowLayout whose preferred size wraps the rows at the container's width, so that a scroll
 * pane shows all rows instead of one long line.
 */
final class WrapLayout extends FlowLayout {
    WrapLayout() {
        super(FlowLayout.LEFT);
    }

    @Override
    public final Dimension preferredLayoutSize(Container target) {
        return this.wrappedSize(target, true);
    }

    @Override
    public final Dimension minimumLayoutSize(Container target) {
        return this.wrappedSize(target, false);
    }

    private Dimension wrappedSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // In a scroll pane the viewport's width counts, as the panel grows to its preferred
            // width. Before the first layout the width is 0: then everything goes on one row.
            Container holder = target.getParent() instanceof JViewport ? target.getParent() : target;
            int width = holder.getWidth() > 0 ? holder.getWidth() : Integer.MAX_VALUE;
            Insets insets = target.getInsets();
            int maxWidth = width - insets.left - insets.right - 2 * this.getHgap();
            Dimension size = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                if (rowWidth > 0 && rowWidth + this.getHgap() + d.width > maxWidth) {
                    size.width = Math.max(size.width, rowWidth);
                    size.height += rowHeight + this.getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? this.getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            size.width = Math.max(size.width, rowWidth) + insets.left + insets.right + 2 * this.getHgap();
            size.height += rowHeight + insets.top + insets.bottom + 2 * this.getVgap();
            return size;
        }
    }
}
