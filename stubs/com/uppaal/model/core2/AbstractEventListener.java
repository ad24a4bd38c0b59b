// Replacement in stubs/ for the outside class com.uppaal.model.core2.AbstractEventListener: an
// EventListener ignoring every event, so subclasses override only what they need.
package com.uppaal.model.core2;

public abstract class AbstractEventListener implements EventListener {
    @Override
    public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
    }

    @Override
    public void afterInsertion(Node parent, Node child) {
    }

    @Override
    public void beforeRemoval(Node parent, Node child) {
    }
}
