// Replacement in stubs/ for the outside class com.uppaal.model.system.SystemEdge: an edge of one
// process with its end locations and its channel label split into name and direction.
package com.uppaal.model.system;

import com.uppaal.model.core2.Edge;

public class SystemEdge {
    private final Process process;
    private final int index;
    private final Edge edge;
    private final SystemLocation source, target;
    private final String channel;
    private final boolean sender;

    public SystemEdge(Process process, int index, Edge edge, SystemLocation source, SystemLocation target) {
        this.process = process;
        this.index = index;
        this.edge = edge;
        this.source = source;
        this.target = target;
        Object sync = edge.getPropertyValue("synchronisation");
        String text = sync == null ? "" : sync.toString().trim();
        // "c!" sends and "c?" receives on c; an edge with no label moves alone.
        boolean labelled = text.endsWith("!") || text.endsWith("?");
        this.channel = labelled ? text.substring(0, text.length() - 1).trim() : null;
        this.sender = text.endsWith("!");
    }

    // Takes the parsed label over instead of reading it again.
    protected SystemEdge(SystemEdge other) {
        this.process = other.process;
        this.index = other.index;
        this.edge = other.edge;
        this.source = other.source;
        this.target = other.target;
        this.channel = other.channel;
        this.sender = other.sender;
    }

    public final Process getProcess() {
        return this.process;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Edge getEdge() {
        return this.edge;
    }

    public final SystemLocation getSource() {
        return this.source;
    }

    public final SystemLocation getTarget() {
        return this.target;
    }

    /** The channel name, null for an edge without synchronisation. */
    public final String getChannel() {
        return this.channel;
    }

    public final boolean isSender() {
        return this.sender;
    }

    // Same process and edge number: edges read back from a file equal the ones the engine made.
    @Override
    public boolean equals(Object o) {
        return o instanceof SystemEdge && ((SystemEdge)o).process == this.process && ((SystemEdge)o).index == this.index;
    }

    @Override
    public int hashCode() {
        return this.process.getIndex() * 31 + this.index;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(this.source + " -> " + this.target.getName());
        for (String label : new String[] {"select", "guard", "synchronisation", "assignment"}) {
            Object value = this.edge.getPropertyValue(label);
            if (value != null && !value.toString().trim().isEmpty()) {
                b.append(" {").append(value.toString().trim()).append('}');
            }
        }
        return b.toString();
    }
}
