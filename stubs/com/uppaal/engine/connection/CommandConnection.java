// Replacement in stubs/ for the outside class com.uppaal.engine.connection.CommandConnection: an
// engine started by a shell command line.
package com.uppaal.engine.connection;

public class CommandConnection extends Connection {
    private final String command;

    public CommandConnection(String name, String command) {
        super(name);
        this.command = command;
    }

    public final String getCommand() {
        return this.command;
    }
}
