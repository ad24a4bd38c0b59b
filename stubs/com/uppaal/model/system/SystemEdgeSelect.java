// Replacement in stubs/ for the outside class com.uppaal.model.system.SystemEdgeSelect: an edge as
// taken in a transition. Select labels are not evaluated here, so it carries no bound values.
package com.uppaal.model.system;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class SystemEdgeSelect extends SystemEdge {
    public SystemEdgeSelect(SystemEdge edge) {
        super(edge);
    }

    // The edges of one transition as the lists show them.
    public static String join(SystemEdgeSelect[] edges) {
        return Arrays.stream(edges).map(String::valueOf).collect(Collectors.joining(", "));
    }
}
