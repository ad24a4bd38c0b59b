// Replacement in stubs/ for the outside class com.uppaal.model.system.SystemState: the location of
// every process and the value of every integer variable.
package com.uppaal.model.system;

import java.util.Arrays;

public class SystemState {
    protected final SystemLocation[] locations;
    protected final int[] values;

    public SystemState(SystemLocation[] locations, int[] values) {
        this.locations = locations;
        this.values = values;
    }

    /** One location per process, by process index. */
    public final SystemLocation[] getLocations() {
        return this.locations;
    }

    /** One value per variable, by variable index of the system. */
    public final int[] getVariableValues() {
        return this.values;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == this.getClass()
            && Arrays.equals(this.locations, ((SystemState)o).locations)
            && Arrays.equals(this.values, ((SystemState)o).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.locations) * 31 + Arrays.hashCode(this.values);
    }

    @Override
    public String toString() {
        return "(" + Arrays.toString(this.locations) + " " + Arrays.toString(this.values) + ")";
    }
}
