// Replacement in stubs/ for the outside class com.uppaal.engine.connection.Connection: a named way
// to reach an engine.
package com.uppaal.engine.connection;

public abstract class Connection {
    private final String name;

    protected Connection(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
