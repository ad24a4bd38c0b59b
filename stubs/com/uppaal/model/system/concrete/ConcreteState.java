// Replacement in stubs/ for the outside class com.uppaal.model.system.concrete.ConcreteState: a
// system state with clock values and the global time.
package com.uppaal.model.system.concrete;

import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;

import java.util.Arrays;

public final class ConcreteState extends SystemState {
    private final double[] clocks;
    private double time;

    public ConcreteState(SystemLocation[] locations, int[] values, double[] clocks, double time) {
        super(locations, values);
        this.clocks = clocks;
        this.time = time;
    }

    /** One value per clock, by clock index of the system. */
    public final double[] getClockValues() {
        return this.clocks;
    }

    public final double getTime() {
        return this.time;
    }

    public final void setTime(double time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Arrays.equals(this.clocks, ((ConcreteState)o).clocks) && this.time == ((ConcreteState)o).time;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Arrays.hashCode(this.clocks);
    }

    @Override
    public String toString() {
        return "(" + Arrays.toString(this.locations) + " " + Arrays.toString(this.values) + " " + Arrays.toString(this.clocks) + " t=" + this.time + ")";
    }
}
