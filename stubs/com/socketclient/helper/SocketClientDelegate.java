// Stand-in for the renamed Android TCP socket client library (com.socketclient): connection and message callbacks.
package com.socketclient.helper;

import com.socketclient.SocketClient;

/**
 * Callbacks of a {@link SocketClient}; all of them arrive on the main thread.
 */
public interface SocketClientDelegate {
    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    /** One framed message, trailer removed. */
    void onResponse(SocketClient client, SocketResponsePacket responsePacket);

    /** The connect attempt failed (host unknown, refused or timed out). */
    void onConnectedFail(SocketClient client);
}
