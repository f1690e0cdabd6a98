// Stand-in for the renamed Android TCP socket client library (com.socketclient): a small working TCP client.
package com.socketclient;

import android.os.Handler;
import android.os.Looper;

import com.socketclient.helper.SocketClientAddress;
import com.socketclient.helper.SocketClientDelegate;
import com.socketclient.helper.SocketPacketHelper;
import com.socketclient.helper.SocketResponsePacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wire format (what a server must speak):
 * <ul>
 * <li>Plain TCP to getAddress() remoteIP:remotePort; connectionTimeout in ms (0 = none).
 *     The program uses port 8770 and a 5000 ms timeout (BaseApplicationLike.initSocket).</li>
 * <li>Each message, both ways, is its text encoded in the charset (setCharsetName, default UTF-8)
 *     followed by the trailer: the send trailer when sending, the receive trailer when reading.
 *     The program sets UTF-8 and "\n" for both, so one message is one line.</li>
 * <li>No header, no length field, no heartbeat of its own (the program sends its heartbeats as
 *     ordinary messages). Text must not contain the trailer.</li>
 * <li>Incoming bytes are cut after every receive trailer; each piece without the trailer is
 *     decoded and delivered as one SocketResponsePacket.</li>
 * <li>The program's message bodies are JSON; most are {"security": AES text, "transfer": 1}
 *     (JsonParser.packageEncryptData), and the replies are read the same way (SocketService).</li>
 * </ul>
 * Delegate callbacks are delivered on the main thread. Sending runs on a writer thread, so
 * sendString may be called from the main thread; a send while not connected is dropped.
 */
public class SocketClient {
    private enum ConnState {DISCONNECTED, CONNECTING, CONNECTED}

    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();
    private final List<SocketClientDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String charsetName = "UTF-8";

    private volatile ConnState state = ConnState.DISCONNECTED;
    /** The live connection; null while disconnected. Guarded by this. */
    private Connection connection;

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public boolean isConnected() {
        return state == ConnState.CONNECTED;
    }

    public boolean isConnecting() {
        return state == ConnState.CONNECTING;
    }

    public boolean isDisconnected() {
        return state == ConnState.DISCONNECTED;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        if (delegate != null && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeSocketClientDelegate(SocketClientDelegate delegate) {
        delegates.remove(delegate);
    }

    /** Starts connecting in the background; ignored unless disconnected. */
    public synchronized void connect() {
        if (state != ConnState.DISCONNECTED) {
            return;
        }
        state = ConnState.CONNECTING;
        connection = new Connection(address.getRemoteIP(), address.getRemotePort(),
                address.getConnectionTimeout(), Charset.forName(charsetName),
                socketPacketHelper.getReceiveTrailerString());
        connection.start();
    }

    /** Closes the connection (or the attempt) at once; onDisconnected follows. */
    public void disconnect() {
        Connection c;
        synchronized (this) {
            if (state == ConnState.DISCONNECTED) {
                return;
            }
            c = connection;
            connection = null;
            state = ConnState.DISCONNECTED;
        }
        c.close();
        postDisconnected();
    }

    public void sendString(String message) {
        Connection c;
        synchronized (this) {
            if (state != ConnState.CONNECTED) {
                return;
            }
            c = connection;
        }
        String trailer = socketPacketHelper.getSendTrailerString();
        c.send((trailer == null ? message : message + trailer).getBytes(Charset.forName(charsetName)));
    }

    private void postDisconnected() {
        mainHandler.post(() -> {
            for (SocketClientDelegate d : delegates) {
                d.onDisconnected(this);
            }
        });
    }

    private class Connection extends Thread {
        private final String host;
        private final int port;
        private final int timeout;
        private final Charset charset;
        private final byte[] trailer;
        private final Socket socket = new Socket();
        private final ExecutorService writer = Executors.newSingleThreadExecutor();

        Connection(String host, int port, int timeout, Charset charset, String receiveTrailer) {
            super("SocketClient-" + host + ":" + port);
            this.host = host;
            this.port = port;
            this.timeout = timeout;
            this.charset = charset;
            this.trailer = receiveTrailer == null ? new byte[0] : receiveTrailer.getBytes(charset);
        }

        @Override
        public void run() {
            try {
                socket.connect(new InetSocketAddress(host, port), timeout);
            } catch (IOException | IllegalArgumentException e) {
                close();
                if (finish()) {
                    mainHandler.post(() -> {
                        for (SocketClientDelegate d : delegates) {
                            d.onConnectedFail(SocketClient.this);
                        }
                    });
                }
                return;
            }
            synchronized (SocketClient.this) {
                if (connection != this) {
                    close();
                    return;
                }
                state = ConnState.CONNECTED;
            }
            mainHandler.post(() -> {
                for (SocketClientDelegate d : delegates) {
                    d.onConnected(SocketClient.this);
                }
            });
            readLoop();
            close();
            if (finish()) {
                postDisconnected();
            }
        }

        /** Cuts the stream after each trailer and posts every message. */
        private void readLoop() {
            byte[] chunk = new byte[4096];
            byte[] buf = new byte[4096];
            int len = 0;
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(chunk)) != -1) {
                    for (int i = 0; i < n; i++) {
                        if (len == buf.length) {
                            buf = Arrays.copyOf(buf, buf.length * 2);
                        }
                        buf[len++] = chunk[i];
                        if (len >= trailer.length && endsWithTrailer(buf, len)) {
                            final SocketResponsePacket packet =
                                    new SocketResponsePacket(new String(buf, 0, len - trailer.length, charset));
                            len = 0;
                            mainHandler.post(() -> {
                                for (SocketClientDelegate d : delegates) {
                                    d.onResponse(SocketClient.this, packet);
                                }
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // closed by disconnect() or lost: ends the connection
            }
        }

        private boolean endsWithTrailer(byte[] buf, int len) {
            for (int i = 0; i < trailer.length; i++) {
                if (buf[len - trailer.length + i] != trailer[i]) {
                    return false;
                }
            }
            return true;
        }

        void send(final byte[] data) {
            try {
                writer.execute(() -> {
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(data);
                        out.flush();
                    } catch (IOException e) {
                        close();
                    }
                });
            } catch (java.util.concurrent.RejectedExecutionException e) {
                // connection already closed: the data is dropped
            }
        }

        /** Marks this connection gone; true when it was still the client's live one. */
        private boolean finish() {
            synchronized (SocketClient.this) {
                if (connection != this) {
                    return false;
                }
                connection = null;
                state = ConnState.DISCONNECTED;
                return true;
            }
        }

        void close() {
            writer.shutdownNow();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
