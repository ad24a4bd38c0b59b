// Replacement in stubs/ for the outside class com.uppaal.model.core2.AbstractTemplate: a template of
// the document; children are its locations and edges, property "name".
package com.uppaal.model.core2;

public abstract class AbstractTemplate extends Node {
    @Override
    public void accept(AbstractVisitor visitor) {
        visitor.visitTemplate(this);
    }

    @Override
    public String toString() {
        Object name = getPropertyValue("name");
        return name == null ? "" : name.toString();
    }
}
