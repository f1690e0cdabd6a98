// Live video and audio that the simulated camera (StandInCamera) sends on a session from the
// app's stream start request (IO control 511) until its stop request (767), paced in real time.
// Video frames are in the stand-in camera's own form, which the decoder stand-in
// (com.cn.dq.ipc.api.ipc.H264DecodeUtil) reads: an Annex-B start code, a NAL header byte (0x65
// key frame, 0x41 other frame), then width and height (16 bits each) and the frame number (32
// bits), little-endian. Audio is G.711 A-law, 8 kHz mono, 40 ms a frame: a 500 Hz tone.
package com.tutk.IOTC;

import com.cn.dq.ipc.api.ipc.AudioDecodeUtil;

import java.nio.ByteBuffer;

final class StandInStream {
    static final int VIDEO_FRAME_MS = 100;
    static final int KEY_FRAME_INTERVAL = 10;
    static final int AUDIO_FRAME_MS = 40;
    /** Frame info codec ids and flags: H.264 video, key frame; G.711 A-law audio, 8 kHz 16-bit mono. */
    static final short CODEC_H264 = 0x4E;
    static final short CODEC_G711A = 0x8A;
    static final byte FLAG_KEY_FRAME = 1;
    static final byte FLAG_AUDIO_8K_16BIT_MONO = 2;
    /** A stream that fell behind by more than this drops what it missed, as a live stream does. */
    private static final long MAX_LAG_MS = 1000;

    private static final byte[] TONE = tone();

    private boolean live;
    private long videoStart, audioStart;
    private int videoFrames, audioFrames;

    private static byte[] tone() {
        int samples = 8000 * AUDIO_FRAME_MS / 1000;
        ByteBuffer pcm = AVIOCTRLDEFs.buffer(samples * 2);
        for (int i = 0; i < samples; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 500 * i / 8000)));
        }
        byte[] alaw = new byte[samples];
        AudioDecodeUtil.PCM2G711a(pcm.array(), alaw, samples * 2);
        return alaw;
    }

    synchronized void start() {
        if (!live) {
            live = true;
            videoStart = audioStart = System.currentTimeMillis();
            videoFrames = audioFrames = 0;
        }
    }

    synchronized void stop() {
        live = false;
    }

    /** The next video frame if one is due (frame info and number filled in), else null. */
    synchronized byte[] nextVideoFrame(int width, int height, byte[] frameInfo, int[] frameNumber) {
        long now = System.currentTimeMillis();
        if (!live || now < videoStart + (long) videoFrames * VIDEO_FRAME_MS) {
            return null;
        }
        if (now - videoStart - (long) videoFrames * VIDEO_FRAME_MS > MAX_LAG_MS) {
            // skip to the next key frame that is due
            videoFrames = (int) ((now - videoStart) / VIDEO_FRAME_MS / KEY_FRAME_INTERVAL * KEY_FRAME_INTERVAL);
        }
        int number = videoFrames++;
        frameNumber[0] = number;
        boolean key = number % KEY_FRAME_INTERVAL == 0;
        frameInfo(frameInfo, CODEC_H264, key ? FLAG_KEY_FRAME : 0, number * VIDEO_FRAME_MS);
        return AVIOCTRLDEFs.buffer(13).putInt(0x01000000).put((byte) (key ? 0x65 : 0x41))
                .putShort((short) width).putShort((short) height).putInt(number).array();
    }

    /** The next audio frame if one is due (frame info and number filled in), else null. */
    synchronized byte[] nextAudioFrame(byte[] frameInfo, int[] frameNumber) {
        long now = System.currentTimeMillis();
        if (!live || now < audioStart + (long) audioFrames * AUDIO_FRAME_MS) {
            return null;
        }
        if (now - audioStart - (long) audioFrames * AUDIO_FRAME_MS > MAX_LAG_MS) {
            audioFrames = (int) ((now - audioStart) / AUDIO_FRAME_MS);
        }
        int number = audioFrames++;
        frameNumber[0] = number;
        frameInfo(frameInfo, CODEC_G711A, FLAG_AUDIO_8K_16BIT_MONO, number * AUDIO_FRAME_MS);
        return TONE.clone();
    }

    private static void frameInfo(byte[] info, short codec, byte flags, int timestamp) {
        byte[] filled = AVIOCTRLDEFs.parseDFrameInfoContent(codec, flags, (byte) 0, (byte) 1, 0, timestamp);
        if (info != null) {
            System.arraycopy(filled, 0, info, 0, Math.min(info.length, filled.length));
        }
    }
}
