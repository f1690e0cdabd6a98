// Stand-in for the renamed Android TCP socket client library (com.socketclient): remote address settings.
package com.socketclient.helper;

public class SocketClientAddress {
    private String remoteIP;
    private int remotePort;
    /** Milliseconds; 0 means no limit. */
    private int connectionTimeout;

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
