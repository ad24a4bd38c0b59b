// Replacement in stubs/ for the outside class com.uppaal.model.system.symbolic.SymbolicState: a
// system state with the clock zone as constraints.
package com.uppaal.model.system.symbolic;

import com.uppaal.model.system.SystemLocation;
import com.uppaal.model.system.SystemState;

import java.util.List;

public final class SymbolicState extends SystemState {
    private final List<String> constraints;

    public SymbolicState(SystemLocation[] locations, int[] values, List<String> constraints) {
        super(locations, values);
        this.constraints = constraints;
    }

    /** The zone, one constraint per entry, e.g. "x >= 0" or "x - y == 0". */
    public final List<String> getConstraints() {
        return this.constraints;
    }
}
