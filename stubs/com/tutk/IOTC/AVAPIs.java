// Stand-in for the camera P2P SDK's AVAPIs (vendor native library, not available). AV channels are
// kept in memory on top of IOTCAPIs sessions. IO control requests go to the session's
// StandInCamera and its replies are read back with avRecvIOCtrl. Frame and audio reads return the
// recording the camera plays back (StandInSdCard) or the session's live stream (StandInStream)
// while it runs, and otherwise report that no data is ready.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AVAPIs {
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    static final int AV_ER_NOT_INITIALIZED = -20019;
    /** How long a frame or audio read waits before it reports that no data is ready. */
    private static final long MEDIA_POLL_MS = 10;
    /** Time an answer of the camera takes to come back over a network. */
    private static final long TRANSIT_MS = 5;

    private static boolean initialized;
    private static int nextAvIndex;
    /** Open AV channels: AV index to the id of the session it belongs to. */
    private static final Map<Integer, Integer> channels = new HashMap<>();

    public static synchronized int avInitialize(int maxChannels) {
        initialized = true;
        return maxChannels;
    }

    public static synchronized void avDeInitialize() {
        initialized = false;
        channels.clear();
    }

    /** Version 1.0.0.0, one number per byte from the high byte. */
    public static int avGetAVApiVer() {
        return IOTCAPIs.VERSION;
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] servType, int channel, int[] resend) {
        int avIndex = open(sid);
        if (avIndex >= 0) {
            servType[0] = 0;
            resend[0] = 0;
        }
        return avIndex;
    }

    public static int avServStart(int sid, byte[] account, byte[] password, int timeoutSec, int servType, int channel) {
        return open(sid);
    }

    private static synchronized int open(int sid) {
        if (!initialized) {
            return AV_ER_NOT_INITIALIZED;
        }
        if (IOTCAPIs.session(sid) == null) {
            return AV_ER_INVALID_SID;
        }
        int avIndex = nextAvIndex++;
        channels.put(avIndex, sid);
        return avIndex;
    }

    /** The session of an open channel whose session is still open, or null. */
    private static synchronized StandInCamera.Session session(int avIndex) {
        Integer sid = channels.get(avIndex);
        return sid == null ? null : IOTCAPIs.session(sid);
    }

    public static synchronized void avClientStop(int avIndex) {
        channels.remove(avIndex);
    }

    public static synchronized void avServStop(int avIndex) {
        channels.remove(avIndex);
    }

    public static void avClientExit(int sid, int channel) {
        IOTCAPIs.releaseChannel(sid, channel);
    }

    public static void avServExit(int sid, int channel) {
        IOTCAPIs.releaseChannel(sid, channel);
    }

    /** Ends a pending avRecvIOCtrl wait; reads here wait at most their own timeout. */
    public static void avSendIOCtrlExit(int avIndex) {
    }

    /** The buffer clean-ups have nothing to drop: no media is ever buffered. */
    public static void avClientCleanLocalBuf(int avIndex) {
    }

    public static void avClientCleanLocalVideoBuf(int avIndex) {
    }

    public static void avClientCleanAudioBuf(int avIndex) {
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] buf, int size) {
        StandInCamera.Session session = session(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] request = new byte[Math.max(0, Math.min(size, buf == null ? 0 : buf.length))];
        if (request.length > 0) {
            System.arraycopy(buf, 0, request, 0, request.length);
        }
        session.camera.handle(ioType, request, session);
        return 0;
    }

    /** Returns the reply length and fills ioType[0], or AV_ER_TIMEOUT when none arrives in time. */
    public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] buf, int maxSize, int timeoutMs) {
        StandInCamera.Session session = session(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        StandInCamera.Reply reply;
        try {
            reply = session.replies.poll(Math.max(0, timeoutMs), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_TIMEOUT;
        }
        if (reply == null) {
            return AV_ER_TIMEOUT;
        }
        transit(); // the answer travels back
        int length = Math.min(reply.data.length, Math.min(maxSize, buf.length));
        System.arraycopy(reply.data, 0, buf, 0, length);
        ioType[0] = reply.type;
        return length;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] actualFrameSize, int[] expectedFrameSize,
                                       byte[] frameInfo, int frameInfoSize, int[] actualFrameInfoSize, int[] frameNumber) {
        StandInCamera.Session session = session(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        int[] size = session.camera.videoSize();
        byte[] frame = session.camera.files.card.nextFrame(frameInfo, frameNumber); // a recording played back
        if (frame == null) {
            frame = session.stream.nextVideoFrame(size[0], size[1], frameInfo, frameNumber);
        }
        if (frame == null) {
            return noMediaData();
        }
        int length = Math.min(frame.length, Math.min(bufSize, buf.length));
        System.arraycopy(frame, 0, buf, 0, length);
        actualFrameSize[0] = length;
        expectedFrameSize[0] = frame.length;
        actualFrameInfoSize[0] = Math.min(frameInfoSize, 16);
        return length;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameNumber) {
        StandInCamera.Session session = session(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] frame = session.stream.nextAudioFrame(frameInfo, frameNumber);
        if (frame == null) {
            return noMediaData();
        }
        int length = Math.min(frame.length, Math.min(bufSize, buf.length));
        System.arraycopy(frame, 0, buf, 0, length);
        return length;
    }

    private static void transit() {
        try {
            Thread.sleep(TRANSIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int noMediaData() {
        try {
            Thread.sleep(MEDIA_POLL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return AV_ER_DATA_NOREADY;
    }

    /** The camera takes talk audio (and plays it nowhere); the result is the frame count sent so far. */
    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        StandInCamera.Session session = session(avIndex);
        if (session == null) {
            return AV_ER_INVALID_SID;
        }
        session.camera.talkReceived(size);
        return session.audioFramesSent++;
    }
}
