// Stand-in for the app's H264 software decoder (a JNI wrapper whose native library is not
// available). It loads no library and reports its initialisation as done; it decodes nothing,
// so no picture is produced and no snapshot can be saved.
package com.cn.dq.ipc.api.ipc;

import java.nio.ByteBuffer;

public class H264DecodeUtil {

    public static boolean bInitSuccess() {
        return true;
    }

    public static void ffmpegInit() {
    }

    /** Returns 0: the decoder is ready. */
    public static int decodeInit(ByteBuffer outBuffer) {
        return 0;
    }

    /** Returns -1: no picture was decoded. */
    public static int decode(byte[] frame, int size, int[] width, int[] height) {
        return -1;
    }

    public static void decodeClose() {
    }

    /** Returns 0: there is no decoded picture to save. */
    public static int saveJPG(String path, boolean thumbnail) {
        return 0;
    }
}
