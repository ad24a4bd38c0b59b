// Replacement in stubs/ for the outside class com.uppaal.model.core2.Location: a location of a
// template (properties "name", "x", "y", "invariant", "urgent", "committed" and other label kinds).
package com.uppaal.model.core2;

public final class Location extends AbstractLocation {
    @Override
    public final String toString() {
        Object name = getPropertyValue("name");
        return name == null ? "" : name.toString();
    }
}
