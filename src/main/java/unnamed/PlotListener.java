/*
 * Keeps trace trajectories filled in as the trace model changes. On added or changed intervals it
 * asks the engine for each missing trajectory and sets each result on the event thread. Once every
 * request has finished, it notifies the plot listeners once and shows the last error, if any.
 * Removals only notify.
 */
package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.gui.Main;
import com.uppaal.model.system.UppaalSystem;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Listens to model changes and makes changes to the data that are then plotted.
 */
@SuppressWarnings("rawtypes")
final class PlotListener implements ListDataListener {
    private PlotDataManager plotManager;

    PlotListener(PlotDataManager plotManager) {
        this.plotManager = plotManager;
    }

    /**
     * Updates the data taken from the engine by asking it for missing trajectories.
     */
    @SuppressWarnings("unchecked")
    private void refreshPlots(final ListDataEvent e) {
        final UppaalSystem system = plotManager.traceModel.system;
        final ArrayList futures = new ArrayList<>();
        // Set from engine callback threads; only the last error is kept.
        final AtomicReference<Throwable> err = new AtomicReference<>();
        // Only odd indices below index1 are visited, e.g. index1 = 5 visits 1 and 3; elements with
        // a trajectory are skipped.
        for(int i = 1; i < e.getIndex1(); i += 2) {
            ConcreteTraceElement t = plotManager.traceModel.getTraceElement(i);
            if (t.getTrajectory() == null) {
                futures.add(
                    plotManager.engine.getConcreteTrajectory(system, t.getStart(), t.getDelay()).thenApply(r -> {
                            if(r.isOk())
                                SwingUtilities.invokeLater(() -> t.setTrajectory(r.getValue()));
                            else
                                err.set(r.getError());
                            return r;
                        }
                    )
                );
            }
        }

        // With no requests, allOf completes at once and listeners are still notified. The
        // setTrajectory tasks are queued before this one, so they run first.
        CompletableFuture.allOf((CompletableFuture[]) futures.toArray(new CompletableFuture[0])).thenAccept((u) -> EventQueue.invokeLater(() -> {
                plotManager.notifyListeners();
                if (err.get() != null)
                    Main.errorDialog.showError(err.get());
            })
        );
    }

    @Override
    public final void intervalAdded(final ListDataEvent e) {
        refreshPlots(e);
        // Cleared right after the requests start, so a trajectory loaded for an earlier end is not
        // shown.
        plotManager.lastPlot = null;
    }

    @Override
    public final void intervalRemoved(final ListDataEvent e) {
        plotManager.notifyListeners();
    }

    @Override
    public final void contentsChanged(final ListDataEvent e) {
        refreshPlots(e);
    }
}
