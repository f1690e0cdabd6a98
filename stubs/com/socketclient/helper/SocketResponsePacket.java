// Stand-in for the renamed Android TCP socket client library (com.socketclient): one received message.
package com.socketclient.helper;

public class SocketResponsePacket {
    private final String message;

    public SocketResponsePacket(String message) {
        this.message = message;
    }

    /** The message text decoded with the client's charset, without the trailer. */
    public String getMessage() {
        return message;
    }
}
