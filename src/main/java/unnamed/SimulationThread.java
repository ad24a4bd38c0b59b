package unnamed;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.engine.Result;
import com.uppaal.gui.Main;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import javax.swing.Action;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs the concrete tab's play (one trace row per tick) and random run (one random transition per
 * tick) on a thread of its own; the slider sets the pause between ticks. The job is changed only
 * on the event thread, and listeners hear each change as the property "pending".
 */
final class SimulationThread implements ChangeListener, Runnable {
    final SimulatorPanel simulator;
    private final EngineHolder engineHolder;
    final ActionAdapter playAction = new PlayAction(this);
    final ActionAdapter randomAction = new RandomRunAction(this);
    final Runnable stepRunnable = this::step;
    final Runnable randomRunnable = this::randomStep;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Random random = new Random();
    private volatile Runnable pending;
    private volatile long pause;
    private Thread thread;

    SimulationThread(SimulatorPanel simulator, EngineHolder engineHolder) {
        this.simulator = simulator;
        this.engineHolder = engineHolder;
        this.playAction.putValue(Action.NAME, SimulatorTab.messages.getString("sc_play"));
        this.randomAction.putValue(Action.NAME, SimulatorTab.messages.getString("sc_random"));
        this.playAction.putValue(Action.SELECTED_KEY, false);
        this.randomAction.putValue(Action.SELECTED_KEY, false);
    }

    final void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changes.addPropertyChangeListener(listener);
    }

    // The job that runs, null when none does.
    final Runnable getPending() {
        return this.pending;
    }

    final boolean isRandomRunning() {
        return this.pending == this.randomRunnable;
    }

    // Slider 0 is fast and 100 slow: 50 ms to about 2 s between ticks.
    final void setSpeed(int value) {
        this.pause = 50 + 20L * value;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        this.setSpeed(((JSlider) e.getSource()).getValue());
    }

    // Asking for the job that runs already stops it, so the play and random buttons toggle.
    final void setRunning(Runnable job) {
        Runnable old = this.pending;
        synchronized (this) {
            this.pending = job == old ? null : job;
            if (this.pending != null && this.thread == null) {
                this.thread = new Thread(this, "simulation");
                this.thread.setDaemon(true);
                this.thread.start();
            }
            this.notifyAll();
        }
        this.playAction.putValue(Action.SELECTED_KEY, this.pending == this.stepRunnable);
        this.randomAction.putValue(Action.SELECTED_KEY, this.pending == this.randomRunnable);
        this.changes.firePropertyChange("pending", old, this.pending);
        this.simulator.markActionsChanged();
    }

    // Stops the job from this thread, unless the user changed it meanwhile.
    private void stop(Runnable job) {
        SwingUtilities.invokeLater(() -> {
            if (this.pending == job) {
                this.setRunning(null);
            }
        });
    }

    @Override
    public final void run() {
        try {
            while (true) {
                Runnable job;
                synchronized (this) {
                    while (this.pending == null) {
                        this.wait();
                    }
                    job = this.pending;
                }
                job.run();
                Thread.sleep(this.pause);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void onEventThread(Runnable r) throws InterruptedException {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private void step() {
        try {
            onEventThread(() -> {
                int selected = this.simulator.getSelectedIndex();
                if (this.pending != this.stepRunnable) {
                    return;
                }
                if (selected < 0 || selected >= this.simulator.traceModel.getSize() - 1) {
                    this.setRunning(null);
                } else {
                    this.simulator.selectStep(selected + 1);
                }
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // Extends the trace from the selected state by a transition and delay drawn by the chosen
    // semantics; a state with no transitions ends the run.
    private void randomStep() {
        int[] state = {-1};
        double[] delay = {0.0};
        ConcreteTransitionDelays[] chosen = {null};
        try {
            onEventThread(() -> {
                int selected = this.simulator.getSelectedIndex();
                if (this.pending != this.randomRunnable || selected < 0) {
                    return;
                }
                state[0] = selected - selected % 2;
                ConcreteTraceElement element = this.simulator.traceModel.getTraceElement(state[0]);
                ConcreteTransitionDelays[] transitions = element.getTransitions();
                if (transitions.length == 0) {
                    this.setRunning(null);
                    return;
                }
                // Random: any transition, any delay of its window. Stochastic: each transition
                // draws an exponential delay in its window and the earliest one wins the race.
                boolean stochastic = "stochastic".equals(this.simulator.randomButton.getSelectedValue());
                for (ConcreteTransitionDelays t : stochastic ? transitions : new ConcreteTransitionDelays[] {transitions[this.random.nextInt(transitions.length)]}) {
                    double low = t.getMinDelay();
                    // An unbounded window is cut at the state's max delay.
                    double high = Math.min(t.getMaxDelay(), Math.max(low, element.getMaxDelay()));
                    double d = stochastic ? Math.min(high, low - Math.log(1 - this.random.nextDouble())) : low + this.random.nextDouble() * (high - low);
                    if (chosen[0] == null || d < delay[0]) {
                        chosen[0] = t;
                        delay[0] = d;
                    }
                }
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (chosen[0] == null) {
            return;
        }
        Result result = (Result) this.simulator.traceBuilder.extendTrace(this.engineHolder.engine, state[0], chosen[0].getEdges(), delay[0]).join();
        if (result.isError()) {
            SwingUtilities.invokeLater(() -> Main.errorDialog.showError(result.getError()));
            this.stop(this.randomRunnable);
        }
    }
}
