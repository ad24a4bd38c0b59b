/*
 * Lays a trace model out as a grid under a 24-pixel header. Each process gets a 120-pixel column
 * with its name and a grey lifeline, and each list row gets a 20-pixel band. The inner chart sizes
 * itself from the process count and the list size, and paints through paintChart, which passes
 * each visible row to paintState or paintEdges by the element's type. List data events and
 * setSystem make it lay out and repaint again. The shared selection model ties it to the list both
 * ways: a press selects a band, and a selection change scrolls to that band and repaints.
 */
package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The message chart of a trace: a lifeline per process, a band per trace row. A state row names the
 * locations that changed, a transition row draws its edges, an arrow between the processes of a
 * synchronisation. It shares the trace list's selection: a click selects the row under it.
 */
public final class MscPanel extends JScrollPane {
    /**
     * These are the column width per process, the band height per row and the header height that
     * holds the process names. The mouse, scroll and paint arithmetic all use them.
     */
    private static final int COLUMN = 120;
    private static final int ROW = 20;
    private static final int HEADER = 24;
    private UppaalSystem system;
    private final TraceModelSource model;
    private final ListSelectionModel selection;
    private final JComponent chart = new JComponent() {
        @Override
        public Dimension getPreferredSize() {
            // With no system the chart has no width, but its height still follows the model.
            int processes = MscPanel.this.system == null ? 0 : MscPanel.this.system.getNoOfProcesses();
            return new Dimension(COLUMN * processes, HEADER + ROW * MscPanel.this.model.getSize());
        }

        @Override
        protected void paintComponent(Graphics g) {
            MscPanel.this.paintChart(g);
        }
    };

    public MscPanel(UppaalSystem system, TraceModelSource model, ListSelectionModel selection) {
        this.system = system;
        this.model = model;
        this.selection = selection;
        // The chart shows the scroll pane's popup menu if one is set.
        this.chart.setInheritsPopupMenu(true);
        this.setViewportView(this.chart);
        this.getVerticalScrollBar().setUnitIncrement(ROW);
        this.chart.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                // Integer division truncates toward zero, so a press at y 10 in the header gives
                // row 0, and the y test below rejects it. A press at y 65 gives (65 - 24) / 20 =
                // 2.
                int row = (event.getY() - HEADER) / ROW;
                if (event.getY() >= HEADER && row < MscPanel.this.model.getSize()) {
                    MscPanel.this.selection.setSelectionInterval(row, row);
                }
            }
        });
        // Any list change can alter the row count, which sets the preferred height. For that
        // reason every event revalidates as well as repaints.
        model.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent event) {
                MscPanel.this.changed();
            }

            @Override
            public void intervalRemoved(ListDataEvent event) {
                MscPanel.this.changed();
            }

            @Override
            public void contentsChanged(ListDataEvent event) {
                MscPanel.this.changed();
            }
        });
        // The selected row is kept in sight, as in the list.
        selection.addListSelectionListener(event -> {
            // This is -1 when the selection is empty; then only the repaint happens.
            int row = selection.getMaxSelectionIndex();
            if (row >= 0) {
                this.chart.scrollRectToVisible(new Rectangle(0, HEADER + row * ROW, 1, ROW));
            }
            this.chart.repaint();
        });
    }

    public final void setSystem(UppaalSystem system) {
        // The process count sets the chart's width, so the chart is laid out again.
        this.system = system;
        this.changed();
    }

    private void changed() {
        this.chart.revalidate();
        this.chart.repaint();
    }

    private void paintChart(Graphics g) {
        // The process views' ground and the look's text colour, so the chart follows the theme.
        g.setColor(ThemeColor.getProcBackground());
        // The ground is filled before the null check, so a chart without a system shows an empty
        // area in the theme colour.
        g.fillRect(0, 0, this.chart.getWidth(), this.chart.getHeight());
        if (this.system == null) {
            return;
        }
        int processes = this.system.getNoOfProcesses();
        int rows = this.model.getSize();
        int selected = this.selection.getMaxSelectionIndex();
        // The check skips a selection left beyond the list after the list shrank. The band spans
        // every column.
        if (selected >= 0 && selected < rows) {
            g.setColor(new Color(200, 215, 240));
            g.fillRect(0, HEADER + selected * ROW, COLUMN * processes, ROW);
        }
        for (int p = 0; p < processes; ++p) {
            g.setColor(this.chart.getForeground());
            // Each name's baseline lies 8 pixels above the first band and 6 pixels into its
            // column. Each lifeline runs from the header to the bottom of the last band.
            g.drawString(this.system.getProcess(p).getName(), p * COLUMN + 6, HEADER - 8);
            g.setColor(Color.lightGray);
            g.drawLine(this.x(p), HEADER, this.x(p), HEADER + rows * ROW);
        }
        // Each row draws inside its own band, so only the rows the clip shows are drawn.
        Rectangle clip = g.getClipBounds();
        // A clip from y 100 with height 60 gives first (100 - 24) / 20 = 3 and last (160 - 24) /
        // 20 + 1 = 7. Rows 3 to 6 are drawn, covering pixels 84 to 164. Without a clip, every row
        // is drawn.
        int first = clip == null ? 0 : Math.max(0, (clip.y - HEADER) / ROW);
        int last = clip == null ? rows : Math.min(rows, (clip.y + clip.height - HEADER) / ROW + 1);
        for (int row = first; row < last; ++row) {
            // y is the band's vertical middle, where marks, arrows and boxes are centred.
            int y = HEADER + row * ROW + ROW / 2;
            Object element = this.model.getElementAt(row);
            if (element instanceof SystemState) {
                this.paintState(g, row, y, (SystemState) element);
            } else {
                // Any other element kind yields no edges and draws nothing.
                SystemEdgeSelect[] edges = element instanceof SymbolicTransition ? ((SymbolicTransition) element).getEdges()
                    : element instanceof ConcreteTraceElement ? ((ConcreteTraceElement) element).getEdges() : new SystemEdgeSelect[0];
                this.paintEdges(g, y, edges);
            }
        }
    }

    private int x(int process) {
        // This is the column's centre; process 2 lies at 2 * 120 + 60 = 300.
        return process * COLUMN + COLUMN / 2;
    }

    // Only locations that differ from the previous state, all of them in the first state.
    private void paintState(Graphics g, int row, int y, SystemState state) {
        // The state two rows up is the previous state, since the code reads the trace as
        // alternating states and transitions. Rows 0 and 1 have no previous state, so every
        // location gets a box.
        SystemLocation[] before = row >= 2 ? this.model.getStateAt(row - 2).getLocations() : null;
        SystemLocation[] locations = state.getLocations();
        g.setColor(Color.black);
        for (int p = 0; p < locations.length; ++p) {
            // Locations are compared by reference, with p indexing the same process in both
            // arrays.
            if (before == null || before[p] != locations[p]) {
                String name = locations[p].getName();
                int width = g.getFontMetrics().stringWidth(name);
                g.setColor(new Color(255, 250, 220));
                // The pale box is 6 pixels wider than the name and 14 pixels high, centred on the
                // lifeline at the band's middle and outlined in black.
                g.fillRect(this.x(p) - width / 2 - 3, y - 7, width + 6, 14);
                g.setColor(Color.black);
                g.drawRect(this.x(p) - width / 2 - 3, y - 7, width + 6, 14);
                g.drawString(name, this.x(p) - width / 2, y + 5);
            }
        }
    }

    // A lone edge is a mark on its lifeline; joined edges an arrow from the first (the sender).
    private void paintEdges(Graphics g, int y, SystemEdgeSelect[] edges) {
        g.setColor(ThemeColor.getLabelSync());
        if (edges.length == 1) {
            // The index of the edge's process picks its lifeline.
            int x = this.x(edges[0].getProcess().getIndex());
            g.fillOval(x - 4, y - 4, 8, 8);
        } else if (edges.length > 1) {
            int from = this.x(edges[0].getProcess().getIndex());
            // Each later edge gets its own arrow from the same sender.
            for (int i = 1; i < edges.length; ++i) {
                int to = this.x(edges[i].getProcess().getIndex());
                // The arrowhead's two strokes slant back toward the sender. An arrow from 60 to
                // 300 gives head -6, with strokes to (294, y - 4) and (294, y + 4).
                int head = to > from ? -6 : 6;
                g.drawLine(from, y, to, y);
                g.drawLine(to, y, to + head, y - 4);
                g.drawLine(to, y, to + head, y + 4);
            }
            String channel = edges[0].getChannel();
            if (channel != null) {
                // The channel name sits 8 pixels right of the first arrow's left end and 3 pixels
                // above the line. edges[1] exists because this branch needs two or more edges.
                g.drawString(channel, Math.min(from, this.x(edges[1].getProcess().getIndex())) + 8, y - 3);
            }
        }
    }
}
