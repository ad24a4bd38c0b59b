// Replacement in stubs/ for the outside interface com.uppaal.model.core2.EventListener: told of
// changes of an element and of everything below it.
package com.uppaal.model.core2;

public interface EventListener {
    void propertyChanged(Property property, String name, Object oldValue, Object newValue);

    void afterInsertion(Node parent, Node child);

    void beforeRemoval(Node parent, Node child);
}
