// Stand-in for the app's G.711/Speex audio codec (a JNI wrapper whose native library is not
// available). It reports its initialisation as done and converts nothing: decoding gives no
// samples and encoding gives no bytes.
package com.cn.dq.ipc.api.ipc;

import java.nio.ByteBuffer;

public class AudioDecodeUtil {

    /** Returns 1: initialised. */
    public static int init(ByteBuffer outBuffer) {
        return 1;
    }

    public static int findG711aDecoder() {
        return 1;
    }

    public static int speexInit() {
        return 1;
    }

    public static void release() {
    }

    /** Returns -1: nothing decoded. */
    public static int g711aDecode(byte[] data, int size) {
        return -1;
    }

    /** Returns 0: no PCM bytes written. */
    public static int G711a2PCM(byte[] in, byte[] out, int size) {
        return 0;
    }

    /** Returns 0: no G.711 bytes written. */
    public static int PCM2G711a(byte[] in, byte[] out, int size) {
        return 0;
    }
}
