// Replacement in stubs/ for the outside class com.uppaal.model.core2.AbstractLocation: a node edges
// can start and end at (properties "x", "y").
package com.uppaal.model.core2;

public abstract class AbstractLocation extends Node {
    @Override
    public void accept(AbstractVisitor visitor) {
        visitor.visitLocation(this);
    }
}
