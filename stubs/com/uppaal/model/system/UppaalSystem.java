// Replacement in stubs/ for the outside class com.uppaal.model.system.UppaalSystem: a document
// compiled into processes, integer variables and clocks (made by Engine.compile).
package com.uppaal.model.system;

import com.uppaal.model.core2.Document;

import java.util.List;

public final class UppaalSystem {
    /** The simulation methods the engine offers for this system. */
    public static final class SupportedMethods {
        public final boolean stochastic;

        public SupportedMethods(boolean stochastic) {
            this.stochastic = stochastic;
        }
    }

    private final Document document;
    private final List<Process> processes;
    private final List<String> variableNames;
    private final int[] initialValues;
    private final List<String> clockNames;
    private final GanttChart ganttChart = new GanttChart();

    public UppaalSystem(Document document, List<Process> processes, List<String> variableNames,
                        int[] initialValues, List<String> clockNames) {
        this.document = document;
        this.processes = processes;
        this.variableNames = variableNames;
        this.initialValues = initialValues;
        this.clockNames = clockNames;
        // One row per process; the bars come with each concrete successor.
        for (Process p : processes) {
            this.ganttChart.add(new GanttRow(p.getName()));
        }
    }

    public final Document getDocument() {
        return this.document;
    }

    public final int getNoOfProcesses() {
        return this.processes.size();
    }

    public final Process getProcess(int i) {
        return this.processes.get(i);
    }

    // Trace files name locations and edges by number: one location number per process, and an
    // edge by its process and its number in the template.
    public final SystemLocation[] getLocations(int[] numbers) {
        SystemLocation[] at = new SystemLocation[numbers.length];
        for (int p = 0; p < at.length; p++) {
            at[p] = this.getProcess(p).getLocations().get(numbers[p]);
        }
        return at;
    }

    public final SystemEdgeSelect getEdge(int process, int edge) {
        return new SystemEdgeSelect(this.getProcess(process).getEdges().get(edge));
    }

    public final int getNoOfVariables() {
        return this.variableNames.size();
    }

    public final String getVariableName(int i) {
        return this.variableNames.get(i);
    }

    public final int[] getInitialValues() {
        return this.initialValues.clone();
    }

    public final int getNoOfClocks() {
        return this.clockNames.size();
    }

    public final String getClockName(int i) {
        return this.clockNames.get(i);
    }

    public final List<String> getClockNames() {
        return this.clockNames;
    }

    public final GanttChart getGanttChart() {
        return this.ganttChart;
    }

    public final SupportedMethods getSupportedMethods() {
        // The stand-in draws delays and edges at random for any system.
        return new SupportedMethods(true);
    }
}
