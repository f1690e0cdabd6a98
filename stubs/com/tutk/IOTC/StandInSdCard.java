// The memory card of the simulated camera behind the P2P SDK stand-in (the camera is a device that
// is not present here). It holds a few short recordings made on the day the camera was first
// reached, lists them by time, plays one at 10 frames a second in the camera's video form (see
// StandInStream; frame info bytes 8-11: seconds since the play request's start, the field the app
// reads as playback progress), and writes one as an AVI file (RIFF, one H.264 video stream) for a
// download.
package com.tutk.IOTC;

import com.cn.dq.ipc.bean.SMsgAVIoctrlCurTime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

final class StandInSdCard {
    static final int FPS = 10;
    private static final int WIDTH = 640, HEIGHT = 360;

    static final class Recording {
        final long start;
        final int seconds;

        Recording(long start, int seconds) {
            this.start = start;
            this.seconds = seconds;
        }

        long end() {
            return start + seconds * 1000L;
        }

        SMsgAVIoctrlCurTime startTime() {
            return time(start);
        }

        SMsgAVIoctrlCurTime endTime() {
            return time(end());
        }
    }

    private final List<Recording> recordings = new ArrayList<>();
    private Recording playing;
    private int playFrames;
    private int framesSent;
    private long playStarted;

    StandInSdCard() {
        Calendar day = Calendar.getInstance();
        int[][] clips = {{8, 0, 5}, {12, 30, 6}, {18, 45, 8}}; // hour, minute, length in seconds
        for (int[] clip : clips) {
            day.set(Calendar.HOUR_OF_DAY, clip[0]);
            day.set(Calendar.MINUTE, clip[1]);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            recordings.add(new Recording(day.getTimeInMillis(), clip[2]));
        }
    }

    static long millis(SMsgAVIoctrlCurTime t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.getYear(), t.getMonth() - 1, t.getDay(), t.getHour(), t.getMinute(), t.getSecond());
        return c.getTimeInMillis();
    }

    static SMsgAVIoctrlCurTime time(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new SMsgAVIoctrlCurTime((short) c.get(Calendar.YEAR), (short) (c.get(Calendar.MONTH) + 1),
                (short) c.get(Calendar.DAY_OF_MONTH), (short) c.get(Calendar.HOUR_OF_DAY),
                (short) c.get(Calendar.MINUTE), (short) c.get(Calendar.SECOND));
    }

    /** Recordings that overlap the span, oldest first. */
    synchronized List<Recording> between(SMsgAVIoctrlCurTime from, SMsgAVIoctrlCurTime to) {
        long begin = millis(from);
        long end = millis(to);
        List<Recording> found = new ArrayList<>();
        for (Recording r : recordings) {
            if (r.end() >= begin && r.start <= end) {
                found.add(r);
            }
        }
        return found;
    }

    /** The recording that holds this moment, or null. */
    synchronized Recording at(SMsgAVIoctrlCurTime t) {
        long when = millis(t);
        for (Recording r : recordings) {
            if (when >= r.start && when < r.end()) {
                return r;
            }
        }
        return null;
    }

    synchronized boolean delete(SMsgAVIoctrlCurTime start) {
        long when = millis(start);
        for (Iterator<Recording> it = recordings.iterator(); it.hasNext(); ) {
            Recording r = it.next();
            if (r.start == when) {
                it.remove();
                if (playing == r) {
                    playing = null;
                }
                return true;
            }
        }
        return false;
    }

    synchronized void format() {
        recordings.clear();
        playing = null;
    }

    /** Starts sending the recording that holds the moment, from that moment to its end. */
    synchronized void play(SMsgAVIoctrlCurTime from) {
        Recording r = at(from);
        playing = r;
        if (r != null) {
            int seconds = (int) ((r.end() - millis(from)) / 1000);
            playFrames = seconds * FPS + 1; // the last frame is stamped with the full length
            framesSent = 0;
            playStarted = System.currentTimeMillis();
        }
    }

    synchronized void stop() {
        playing = null;
    }

    /** The next frame of the recording being played if one is due (frame info and number filled in), else null. */
    synchronized byte[] nextFrame(byte[] frameInfo, int[] frameNumber) {
        if (playing == null || System.currentTimeMillis() < playStarted + framesSent * 1000L / FPS) {
            return null;
        }
        int index = framesSent++;
        boolean key = index % FPS == 0;
        byte[] info = AVIOCTRLDEFs.parseDFrameInfoContent(StandInStream.CODEC_H264, key ? StandInStream.FLAG_KEY_FRAME : 0,
                (byte) 0, (byte) 1, index / FPS, index * 1000 / FPS);
        System.arraycopy(info, 0, frameInfo, 0, Math.min(info.length, frameInfo.length));
        frameNumber[0] = index;
        if (framesSent >= playFrames) {
            playing = null;
        }
        return frame(index, key);
    }

    /**
     * A frame in the stand-in camera's video form (see StandInStream: start code, NAL header byte,
     * width, height, frame number), followed by slice bytes.
     */
    static byte[] frame(int index, boolean key) {
        ByteBuffer b = buffer(key ? 4000 : 1000).putInt(0x01000000).put((byte) (key ? 0x65 : 0x41))
                .putShort((short) WIDTH).putShort((short) HEIGHT).putInt(index);
        while (b.hasRemaining()) {
            b.put((byte) (index + b.position()));
        }
        return b.array();
    }

    /** The recording as an AVI file: header list, one video stream, its frames in the movi list. */
    static byte[] avi(Recording r) {
        int frames = r.seconds * FPS;
        List<byte[]> chunks = new ArrayList<>();
        int movi = 4;
        for (int i = 0; i < frames; i++) {
            byte[] f = frame(i, i % FPS == 0);
            chunks.add(f);
            movi += 8 + f.length + (f.length & 1);
        }
        ByteBuffer strl = buffer(4 + 8 + 56 + 8 + 40);
        strl.put(fourcc("strl"));
        strl.put(fourcc("strh")).putInt(56).put(fourcc("vids")).put(fourcc("H264")).putInt(0).putInt(0).putInt(0)
                .putInt(1).putInt(FPS).putInt(0).putInt(frames).putInt(0).putInt(-1).putInt(0).putLong(0);
        strl.put(fourcc("strf")).putInt(40).putInt(40).putInt(WIDTH).putInt(HEIGHT).putShort((short) 1).putShort((short) 24)
                .put(fourcc("H264")).putInt(WIDTH * HEIGHT * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        int hdrl = 4 + 8 + 56 + 8 + strl.capacity();
        ByteBuffer b = buffer(12 + 8 + hdrl + 8 + movi);
        b.put(fourcc("RIFF")).putInt(b.capacity() - 8).put(fourcc("AVI "));
        b.put(fourcc("LIST")).putInt(hdrl).put(fourcc("hdrl"));
        b.put(fourcc("avih")).putInt(56).putInt(1000000 / FPS).putInt(0).putInt(0).putInt(0x10).putInt(frames)
                .putInt(0).putInt(1).putInt(0).putInt(WIDTH).putInt(HEIGHT).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put(fourcc("LIST")).putInt(strl.capacity()).put(strl.array());
        b.put(fourcc("LIST")).putInt(movi).put(fourcc("movi"));
        for (byte[] f : chunks) {
            b.put(fourcc("00dc")).putInt(f.length).put(f);
            if ((f.length & 1) != 0) {
                b.put((byte) 0);
            }
        }
        return b.array();
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] fourcc(String code) {
        return code.getBytes(StandardCharsets.US_ASCII);
    }
}
