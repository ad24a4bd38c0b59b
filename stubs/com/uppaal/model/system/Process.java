// Replacement in stubs/ for the outside class com.uppaal.model.system.Process: one process of a
// compiled system, an instance of a template with its locations and edges numbered.
package com.uppaal.model.system;

import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Template;

import java.util.ArrayList;
import java.util.List;

public final class Process {
    private final int index;
    private final String name;
    private final Template template;
    private final List<SystemLocation> locations = new ArrayList<>();
    private final List<SystemEdge> edges = new ArrayList<>();
    private SystemLocation initial;

    public Process(int index, String name, Template template) {
        this.index = index;
        this.name = name;
        this.template = template;
        Object init = template.getPropertyValue("init");
        for (Node n = template.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Location) {
                SystemLocation location = new SystemLocation(this, this.locations.size(), (Location)n);
                this.locations.add(location);
                if (n == init) {
                    this.initial = location;
                }
            }
        }
        // A template without an init mark starts in its first location, as it was drawn.
        if (this.initial == null && !this.locations.isEmpty()) {
            this.initial = this.locations.get(0);
        }
        for (Node n = template.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Edge) {
                Edge edge = (Edge)n;
                this.edges.add(new SystemEdge(this, this.edges.size(), edge,
                        this.find(edge.getSource()), this.find(edge.getTarget())));
            }
        }
    }

    private SystemLocation find(Object location) {
        for (SystemLocation l : this.locations) {
            if (l.getLocation() == location) {
                return l;
            }
        }
        return null;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getName() {
        return this.name;
    }

    public final Template getTemplate() {
        return this.template;
    }

    public final SystemLocation getInitialLocation() {
        return this.initial;
    }

    public final List<SystemLocation> getLocations() {
        return this.locations;
    }

    public final List<SystemEdge> getEdges() {
        return this.edges;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
