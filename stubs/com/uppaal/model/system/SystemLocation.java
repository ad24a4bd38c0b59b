// Replacement in stubs/ for the outside class com.uppaal.model.system.SystemLocation: a location of
// one process, numbered within its template.
package com.uppaal.model.system;

import com.uppaal.model.core2.Location;

public final class SystemLocation {
    private final Process process;
    private final int index;
    private final Location location;

    public SystemLocation(Process process, int index, Location location) {
        this.process = process;
        this.index = index;
        this.location = location;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Location getLocation() {
        return this.location;
    }

    /** The drawn name, or the location number when the location has none. */
    public final String getName() {
        Object name = this.location.getPropertyValue("name");
        return name == null || name.toString().isEmpty() ? "_id" + this.index : name.toString();
    }

    @Override
    public String toString() {
        return this.process.getName() + "." + this.getName();
    }
}
