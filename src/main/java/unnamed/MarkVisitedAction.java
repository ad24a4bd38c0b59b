package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * View > Mark Visited: with the item checked the process views show the trace's coverage up to the
 * selected row, unchecked none.
 */
final class MarkVisitedAction extends AbstractAction {
    private final SymbolicSimulator owner;

    MarkVisitedAction(SymbolicSimulator owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        boolean show = this.owner.engineHolder.markVisited.isSelected();
        this.setEnabled(show);
        ProcessView[] views = this.owner.processViews;
        this.owner.coverage.setProcessCount(views.length);
        for (int i = 0; i < views.length; ++i) {
            views[i].processSource.clearCoverage();
            // setProcess marks the whole trace; the rows up to the selected one are covered below.
            if (show) {
                this.owner.coverage.setProcess(i, views[i].processSource);
            }
            views[i].repaint();
        }
        for (int row = 0; show && row <= this.owner.lastTraceIndex && row < this.owner.traceModel.getSize(); row += 2) {
            this.owner.coverage.cover(this.owner.traceModel.getTransition(row));
        }
    }
}
