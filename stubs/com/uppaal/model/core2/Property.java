// Replacement in stubs/ for the outside class com.uppaal.model.core2.Property: one named value of
// an element; itself an element, so it can carry marks (e.g. search results).
package com.uppaal.model.core2;

public final class Property extends Element {
    private final String name;
    Object value;

    Property(Element parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return this.name + "=" + this.value;
    }
}
