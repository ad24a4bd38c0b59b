// Replacement in stubs/ for the outside class com.uppaal.engine.connection.RemoteConnection: an
// engine reached over the network.
package com.uppaal.engine.connection;

public class RemoteConnection extends Connection {
    private final String serverHost;
    private final int serverPort;

    public RemoteConnection(String name, String serverHost, int serverPort) {
        super(name);
        this.serverHost = serverHost;
        this.serverPort = serverPort;
    }

    public final String getServerHost() {
        return this.serverHost;
    }

    public final int getServerPort() {
        return this.serverPort;
    }
}
