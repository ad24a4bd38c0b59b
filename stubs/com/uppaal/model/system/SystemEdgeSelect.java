// Replacement in stubs/ for the outside class com.uppaal.model.system.SystemEdgeSelect: an edge as
// taken in a transition. Select labels are not evaluated here, so it carries no bound values.
package com.uppaal.model.system;

public final class SystemEdgeSelect extends SystemEdge {
    public SystemEdgeSelect(SystemEdge edge) {
        super(edge);
    }
}
