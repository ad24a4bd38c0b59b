// Replacement in stubs/ for the outside class com.uppaal.engine.connection.LocalConnection: an
// engine started from a server program on this machine.
package com.uppaal.engine.connection;

import java.io.File;

public class LocalConnection extends Connection {
    private final File serverBinary;

    public LocalConnection(String name, File serverBinary) {
        super(name);
        this.serverBinary = serverBinary;
    }

    public final File getServerBinary() {
        return this.serverBinary;
    }
}
