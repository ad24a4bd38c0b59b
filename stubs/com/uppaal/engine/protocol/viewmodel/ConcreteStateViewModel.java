// Replacement in stubs/ for the outside class
// com.uppaal.engine.protocol.viewmodel.ConcreteStateViewModel: a concrete state as written in a
// trace file: location numbers by process, variable values, clock values and time.
package com.uppaal.engine.protocol.viewmodel;

import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.concrete.ConcreteState;

public final class ConcreteStateViewModel {
    public int[] locations;
    public int[] variables;
    public double[] clocks;
    public double time;

    /** For the JSON reader. */
    public ConcreteStateViewModel() {
    }

    public ConcreteStateViewModel(ConcreteState state) {
        SystemLocation[] at = state.getLocations();
        this.locations = new int[at.length];
        for (int p = 0; p < at.length; p++) {
            this.locations[p] = at[p].getIndex();
        }
        this.variables = state.getVariableValues();
        this.clocks = state.getClockValues();
        this.time = state.getTime();
    }
}
