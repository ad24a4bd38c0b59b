/*
 * Tests the concrete simulator's parts. It covers ConcreteTraceModel insertion and time sums,
 * ConcreteTraceBuilder against an engine and the model's written form, the concrete tab's Gantt
 * chart and plots on a loaded model, Gantt zoom arithmetic, and a plot naming a series the data
 * lacks. Model changes run through EventQueue.invokeAndWait, and an empty invokeAndWait returns
 * only after the events queued before it have run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uppaal.engine.ConcreteTraceElement;
import com.uppaal.engine.Engine;
import com.uppaal.engine.Result;
import com.uppaal.model.core2.DataSet2D;
import com.uppaal.model.system.GanttBar;
import com.uppaal.model.system.GanttChart;
import com.uppaal.model.system.GanttRow;
import com.uppaal.model.system.SystemEdgeSelect;
import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.concrete.ConcreteState;
import com.uppaal.model.system.concrete.ConcreteTransitionDelays;
import com.uppaal.model.system.concrete.Limit;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConcreteSimulatorTest {
    /**
     * An element with the given delay, no edges and an empty target state; the assertions below
     * show the model setting the target's time on insertion.
     */
    private static ConcreteTraceElement element(double delay) {
        return new ConcreteTraceElement(delay, new SystemEdgeSelect[0], null,
            new ConcreteState(new SystemLocation[0], new int[0], new double[0], 0.0),
            new ConcreteTransitionDelays[0], null, 10.0);
    }

    @Test
    void insertingAfterAStateDropsTheRestAndAddsUpTimes() throws Exception {
        ConcreteTraceModel model = new ConcreteTraceModel();
        ConcreteTraceElement first = element(0.0), a = element(1.5), b = element(2.0), c = element(4.0);
        EventQueue.invokeAndWait(() -> {
            model.reset(null, first);
            // The positions passed are state rows: 0 is the first state, and 2 is the state
            // reached by a.
            model.insertTransition(0, a);
            model.insertTransition(2, b);
        });
        // state, transition, state, transition, state
        assertEquals(5, model.getSize());
        assertSame(first.getTarget(), model.getElementAt(0));
        assertSame(a, model.getElementAt(1));
        assertSame(b.getTarget(), model.getElementAt(4));
        assertSame(a.getTarget(), model.getStateAt(3));
        // b's target time is a's delay plus b's: 1.5 + 2.0 = 3.5.
        assertEquals(3.5, b.getTarget().getTime());
        // A step from the middle state replaces the later one.
        EventQueue.invokeAndWait(() -> model.insertTransition(2, c));
        assertEquals(5, model.getSize());
        assertSame(c, model.getTraceElement(3));
        // c replaces b after state 2, so its time is 1.5 + 4.0 = 5.5 and the size stays 5.
        assertEquals(5.5, c.getTarget().getTime());
        EventQueue.invokeAndWait(() -> model.insertTransition(0, b));
        // A step from state 0 drops everything after it, leaving state, transition, state.
        assertEquals(3, model.getSize());
    }

    @Test
    void aTraceFromTheEngineExtendsBySuccessorTimeAndSurvivesTheUctrFile() throws Exception {
        UppaalSystem system = new Engine().compile(FindReplaceTest.read());
        Engine engine = new Engine();
        ConcreteTraceModel model = new ConcreteTraceModel();
        ConcreteTraceBuilder builder = new ConcreteTraceBuilder(model);
        assertTrue(((Result) builder.initTrace(system, engine).join()).isOk());
        // Waits until the model updates queued on the event thread have run before the size is
        // read.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(1, model.getSize());
        SystemEdgeSelect[] edges = model.getTraceElement(0).getTransitions()[0].getEdges();
        // Steps from state 0 with the first offered transition's edges and a delay of 2.5.
        Result extended = (Result) builder.extendTrace(engine, 0, edges, 2.5).join();
        EventQueue.invokeAndWait(() -> { });
        assertEquals(3, model.getSize());
        ConcreteState reached = (ConcreteState) model.getStateAt(2);
        // The result's value is the state the step reached.
        assertEquals(reached, extended.getValue());
        assertEquals(2.5, reached.getTime());
        // A delay past the stored horizon asks again with a longer one first.
        builder.extendTrace(engine, 2, model.getTraceElement(2).getTransitions()[0].getEdges(), 12.3).join();
        EventQueue.invokeAndWait(() -> { });
        // The second step adds 12.3 to 2.5, giving 14.8.
        assertEquals(14.8, ((ConcreteState) model.getStateAt(4)).getTime(), 1e-9);
        // Element 2's stored horizon must read 14.0 after the longer request.
        assertEquals(14.0, model.getTraceElement(2).getHorizon());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        model.write(out);
        ConcreteTraceModel read = new ConcreteTraceModel();
        read.read(system, new ByteArrayInputStream(out.toByteArray()));
        // The read model equals the written one, and inserting into the copy then makes them
        // differ, so equality compares contents.
        assertEquals(model, read);
        EventQueue.invokeAndWait(() -> read.insertTransition(2, element(1.0)));
        assertNotEquals(model, read);
    }

    @Test
    void theGanttChartStartsAtTimeZeroAndTheModelsPlotFollowsAStep() throws Exception {
        EngineHolder window = StartTest.open("models/example.xml");
        // Tab index 2 is the concrete simulator here.
        EventQueue.invokeAndWait(() -> window.tabs.setSelectedIndex(2));
        SimulatorPanel tab = window.concreteSimulator;
        SymbolicSimulatorTest.waitFor(() -> tab.traceModel.getSize() > 0);
        EventQueue.invokeAndWait(() -> {
            GanttRow row = tab.ganttChartModel.getChart().getRow(0);
            assertEquals(1, row.noOfBars());
            // The first Gantt row has one bar, starting at 0.0.
            assertEquals(0.0, row.getFromNum(0).fromTime.getValue());
        });
        // The model file names the plot; after a step with a delay its series end on the values
        // the trace reached.
        SystemEdgeSelect[] edges = tab.traceModel.getTraceElement(0).getTransitions()[0].getEdges();
        tab.traceBuilder.extendTrace(window.engine, 0, edges, 2.5).join();
        // Waits for both the step's state and the trajectory of transition row 1.
        SymbolicSimulatorTest.waitFor(() -> tab.traceModel.getSize() == 3 && tab.traceModel.getTraceElement(1).getTrajectory() != null);
        EventQueue.invokeAndWait(() -> {
            assertTrue(tab.trajectoryPane.isVisible());
            TrajectoryPlot plot = (TrajectoryPlot) tab.transitionChooser.trajectoryModel.plotsByName.values().iterator().next();
            DataSet2D step = plot.buildDataSet(tab.traceModel.getTraceElement(1).getTrajectory());
            ConcreteState reached = (ConcreteState) tab.traceModel.getStateAt(2);
            assertEquals("n", step.get(0).getTitle());
            // Point 1 of each series sits at time 2.5 and holds the reached state's value, for
            // variable n and for clock Train.x.
            assertEquals(new Point2D.Double(2.5, reached.getVariableValues()[0]), step.get(0).get(1));
            assertEquals("Train.x", step.get(1).getTitle());
            assertEquals(new Point2D.Double(2.5, reached.getClockValues()[0]), step.get(1).get(1));
            // A null system empties the trace without telling of a row.
            tab.traceBuilder.initTrace(null, window.engine);
            assertEquals(0, tab.traceModel.getSize());
            // Before any bar and time there is nothing to fit, and Fit keeps the scale.
            tab.ganttChartModel.entries.clear();
            tab.ganttChartModel.currentTime = 0;
            tab.ganttZoomFitAction.actionPerformed(null);
            // With no entries and a current time of 0, Fit leaves the scale at its default of 30.
            assertEquals(30.0, tab.ganttPane.chart.pixelsPerUnit, 1e-9);
            window.dispose();
        });
    }

    @Test
    void ganttZoomStepsByFactorAndFitFillsTheWidth() throws Exception {
        EventQueue.invokeAndWait(() -> {
            GanttModel model = new GanttModel();
            GanttChart chart = new GanttChart();
            GanttRow row = new GanttRow("P");
            row.add(new GanttBar(new Limit(0, false), new Limit(10, false), 1));
            chart.add(row);
            GanttRow open = new GanttRow("Q");
            GanttBar openBar = new GanttBar(new Limit(0, false), Limit.INFINITY, 0);
            open.add(openBar);
            chart.add(open);
            model.loadGanttChart(chart, 0);
            GanttScrollPane pane = new GanttScrollPane();
            pane.headerPanel = new GanttHeaderPanel(model, pane);
            pane.chart = new GanttChartPanel(model, pane);
            pane.timelinePanel = new GanttTimelinePanel(model, pane);
            GanttChartPanel view = pane.chart;
            pane.refresh();
            // 5 px margin, 30 px a unit over 10 units, 20 px right.
            assertEquals(325, view.getChartSize().width);
            view.zoomStep(true);
            // One step in multiplies the scale by 1.7: 30 * 1.7 = 51, and the timeline follows it.
            assertEquals(51.0, view.pixelsPerUnit, 1e-9);
            assertEquals(51.0, pane.timelinePanel.scale, 1e-9);
            view.zoomStep(false);
            assertEquals(30.0, view.pixelsPerUnit, 1e-9);
            for (int i = 0; i < 20; i++) {
                view.zoomStep(false);
            }
            // Twenty steps out from 30 would go far below 0.1, so the scale stops at 0.1.
            assertEquals(0.1, view.pixelsPerUnit, 1e-9);
            // Fit: the scale at which the chart is as wide as the view.
            view.pixelsPerUnit = view.scaleForWidth(525);
            // 5 + 50 * 10 + 20 = 525, so a width of 525 needs 50 px a unit.
            assertEquals(50.0, view.pixelsPerUnit, 1e-9);
            assertEquals(525, view.getChartSize().width);
            view.resetZoom();
            assertEquals(30.0, pane.timelinePanel.scale, 1e-9);
            // An open bar reaches the right edge, also where the clip starts past its start.
            view.setSize(view.getChartSize());
            BufferedImage image = new BufferedImage(325, 100, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            // The clip covers x from 200 to 324, past the open bar's start at 0, yet x 300 must
            // still be painted.
            g.setClip(200, 0, 125, 100);
            view.paintComponent(g);
            // The open bar is drawn red at x 300, one pixel below its top.
            assertEquals(Color.red.getRGB(), image.getRGB(300, openBar.yStart + 1));
        });
    }

    @Test
    void aPlotOfAVariableTheDataLacksIsRefusedAndToldOnce() throws Throwable {
        DataSet2D buffer = new DataSet2D("Trajectory", "time", "Value");
        buffer.addData("x", "pl");
        buffer.addData("y", "pl");
        TrajectoryPlot plot = new TrajectoryPlot("plot");
        plot.addVariable("x");
        // The plot names only x, so one of the buffer's two series is built.
        assertEquals(1, plot.buildDataSet(buffer).size());
        plot.addVariable("missing");
        assertThrows(RuntimeException.class, () -> plot.buildDataSet(buffer));
        // The chart tells it once, not on every paint.
        PlotDataManager data = new PlotDataManager();
        data.initialPlot = buffer;
        TrajectoryChart chart = new TrajectoryChart(data, plot);
        chart.setSize(200, 100);
        Graphics g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
        // Two paints with the missing series lead to a single report.
        List<Throwable> told = StartTest.told(() -> {
            EventQueue.invokeAndWait(() -> {
                chart.paint(g);
                chart.paint(g);
            });
            EventQueue.invokeAndWait(() -> { });
        });
        assertEquals(1, told.size());
    }
}
