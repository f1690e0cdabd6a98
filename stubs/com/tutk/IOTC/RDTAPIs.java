// Stand-in for the camera P2P SDK's RDTAPIs (vendor native library, not available). A data channel
// opens on a channel where the session's StandInCamera offers a file (a recording or a log it was
// asked for); without an offer, creating one times out. The camera sends a file as the app reads
// it: first its size as decimal text, then, once the app writes "Start", the bytes in chunks;
// after the last byte it closes the channel (-10006). "STOP" from the app ends the transfer.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RDTAPIs {
    static final int RDT_ER_RDT_DESTROYED = -10006;
    static final int RDT_ER_TIMEOUT = -10007;
    static final int RDT_ER_INVALID_RDT_ID = -10008;
    static final int RDT_ER_INVALID_SID = -10014;
    private static final int CHUNK = 16 * 1024;
    private static final long POLL_MS = 20;

    private static final class Transfer {
        final byte[] data;
        boolean sizeSent;
        boolean started;
        boolean stopped;
        int sent;

        Transfer(byte[] data) {
            this.data = data;
        }
    }

    private static int nextId;
    private static final Map<Integer, Transfer> transfers = new HashMap<>();

    public static int RDT_Initialize() {
        return 0;
    }

    public static void RDT_DeInitialize() {
    }

    /** Waits up to timeoutMs for the camera of the session to offer a file on the channel. */
    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        StandInCamera.Session session = IOTCAPIs.session(sid);
        if (session == null) {
            return RDT_ER_INVALID_SID;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        byte[] file;
        while ((file = session.camera.files.takeOffer(channel)) == null) {
            if (System.currentTimeMillis() >= end || !sleep()) {
                return RDT_ER_TIMEOUT;
            }
        }
        synchronized (RDTAPIs.class) {
            transfers.put(nextId, new Transfer(file));
            return nextId++;
        }
    }

    public static int RDT_Read(int rdtId, byte[] buf, int size, int timeoutMs) {
        Transfer t;
        synchronized (RDTAPIs.class) {
            t = transfers.get(rdtId);
        }
        if (t == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        synchronized (t) {
            if (!t.sizeSent) {
                t.sizeSent = true;
                return copy(String.valueOf(t.data.length).getBytes(StandardCharsets.US_ASCII), 0, buf, size);
            }
            if (t.stopped || t.started && t.sent >= t.data.length) {
                return RDT_ER_RDT_DESTROYED;
            }
            if (t.started) {
                int n = copy(t.data, t.sent, buf, Math.min(size, CHUNK));
                t.sent += n;
                return n;
            }
        }
        // nothing comes before the app says "Start"
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end && sleep()) {
            synchronized (t) {
                if (t.started || t.stopped) {
                    return RDT_Read(rdtId, buf, size, 0);
                }
            }
        }
        return RDT_ER_TIMEOUT;
    }

    public static int RDT_Write(int rdtId, byte[] buf, int size) {
        Transfer t;
        synchronized (RDTAPIs.class) {
            t = transfers.get(rdtId);
        }
        if (t == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        String text = new String(buf, 0, Math.min(size, buf.length), StandardCharsets.US_ASCII);
        synchronized (t) {
            if (text.equals("Start")) {
                t.started = true;
            } else if (text.equals("STOP")) {
                t.stopped = true;
            }
        }
        return size;
    }

    public static synchronized int RDT_Destroy(int rdtId) {
        return transfers.remove(rdtId) == null ? RDT_ER_INVALID_RDT_ID : 0;
    }

    private static int copy(byte[] src, int from, byte[] buf, int size) {
        int n = Math.max(0, Math.min(src.length - from, Math.min(size, buf.length)));
        System.arraycopy(src, from, buf, 0, n);
        return n;
    }

    private static boolean sleep() {
        try {
            Thread.sleep(POLL_MS);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
