// Stand-in for the app's G.711/Speex audio codec (a JNI wrapper whose native library is not
// available): G.711 A-law to and from 16-bit little-endian PCM. g711aDecode writes its samples
// into the buffer handed to init. Speex is not used by the app beyond its initialisation.
package com.cn.dq.ipc.api.ipc;

import java.nio.ByteBuffer;

public class AudioDecodeUtil {
    /** Upper end of each A-law segment, on the 13-bit magnitude. */
    private static final int[] SEGMENT_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    private static ByteBuffer outBuffer;

    /** Returns 1: initialised; decoded samples go to outBuffer. */
    public static synchronized int init(ByteBuffer outBuffer) {
        AudioDecodeUtil.outBuffer = outBuffer;
        return 1;
    }

    public static int findG711aDecoder() {
        return 1;
    }

    public static int speexInit() {
        return 1;
    }

    public static synchronized void release() {
        outBuffer = null;
    }

    /** Decodes size A-law bytes into the init buffer: the PCM byte count, or -1 without a buffer. */
    public static synchronized int g711aDecode(byte[] data, int size) {
        if (outBuffer == null) {
            return -1;
        }
        int samples = Math.min(size, outBuffer.capacity() / 2);
        for (int i = 0; i < samples; i++) {
            short pcm = alawToPcm(data[i]);
            outBuffer.put(i * 2, (byte) pcm);
            outBuffer.put(i * 2 + 1, (byte) (pcm >> 8));
        }
        return samples * 2;
    }

    /** Decodes size A-law bytes into out: the PCM byte count. */
    public static int G711a2PCM(byte[] in, byte[] out, int size) {
        int samples = Math.min(size, out.length / 2);
        for (int i = 0; i < samples; i++) {
            short pcm = alawToPcm(in[i]);
            out[i * 2] = (byte) pcm;
            out[i * 2 + 1] = (byte) (pcm >> 8);
        }
        return samples * 2;
    }

    /** Encodes size bytes of PCM into out: the A-law byte count. */
    public static int PCM2G711a(byte[] in, byte[] out, int size) {
        int samples = Math.min(size / 2, out.length);
        for (int i = 0; i < samples; i++) {
            out[i] = pcmToAlaw((short) ((in[i * 2] & 0xFF) | in[i * 2 + 1] << 8));
        }
        return samples;
    }

    private static byte pcmToAlaw(short pcm) {
        int magnitude = pcm >> 3;
        int invert = 0xD5;
        if (magnitude < 0) {
            invert = 0x55;
            magnitude = -magnitude - 1;
        }
        int segment = 0;
        while (segment < SEGMENT_END.length && magnitude > SEGMENT_END[segment]) {
            segment++;
        }
        if (segment == SEGMENT_END.length) {
            return (byte) (0x7F ^ invert);
        }
        int mantissa = (segment < 2 ? magnitude >> 1 : magnitude >> segment) & 0x0F;
        return (byte) ((segment << 4 | mantissa) ^ invert);
    }

    private static short alawToPcm(byte alaw) {
        int value = (alaw ^ 0x55) & 0xFF;
        int segment = (value & 0x70) >> 4;
        int magnitude = (value & 0x0F) << 4;
        if (segment == 0) {
            magnitude += 8;
        } else {
            magnitude = (magnitude + 0x108) << (segment - 1);
        }
        return (short) ((value & 0x80) != 0 ? magnitude : -magnitude);
    }
}
