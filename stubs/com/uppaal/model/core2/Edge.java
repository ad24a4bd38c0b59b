// Replacement in stubs/ for the outside class com.uppaal.model.core2.Edge: a transition between two
// locations; label properties "select", "guard", "synchronisation", "assignment"; Nail children.
package com.uppaal.model.core2;

import java.util.Map;

public final class Edge extends Node {
    private AbstractLocation source, target;

    public final AbstractLocation getSource() {
        return this.source;
    }

    public final void setSource(AbstractLocation source) {
        this.source = source;
    }

    public final AbstractLocation getTarget() {
        return this.target;
    }

    public final void setTarget(AbstractLocation target) {
        this.target = target;
    }

    @Override
    public final void accept(AbstractVisitor visitor) {
        visitor.visitEdge(this);
    }

    @Override
    final void remap(Map<Element, Element> copies) {
        super.remap(copies);
        if (copies.containsKey(this.source)) {
            this.source = (AbstractLocation) copies.get(this.source);
        }
        if (copies.containsKey(this.target)) {
            this.target = (AbstractLocation) copies.get(this.target);
        }
    }
}
