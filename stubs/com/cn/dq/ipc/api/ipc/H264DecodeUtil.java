// Stand-in for the app's H264 software decoder (a JNI wrapper whose native library is not
// available). It decodes the frames the stand-in camera sends (com.tutk.IOTC.StandInStream: start
// code, NAL header, width, height, frame number): each gives a 4:2:0 YUV picture, a grey pattern
// that moves with the frame number, written into the buffer handed to decodeInit. Like a real
// decoder it needs a key frame before it can decode other frames. saveJPG saves the last picture.
package com.cn.dq.ipc.api.ipc;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class H264DecodeUtil {

    /** A test may set this to see the app's answer to a decoder library that did not load. */
    public static boolean loadFailed;

    private static ByteBuffer outBuffer;
    private static boolean haveKeyFrame;
    /** The last decoded picture: its luma plane and size. */
    private static byte[] luma;
    private static int width, height;

    public static boolean bInitSuccess() {
        return !loadFailed;
    }

    public static void ffmpegInit() {
    }

    /** Returns 0: the decoder is ready and writes its pictures into outBuffer. */
    public static synchronized int decodeInit(ByteBuffer outBuffer) {
        H264DecodeUtil.outBuffer = outBuffer;
        haveKeyFrame = false;
        return 0;
    }

    /** Returns the picture size in bytes, or -1 when nothing was decoded. */
    public static synchronized int decode(byte[] frame, int size, int[] width, int[] height) {
        if (outBuffer == null || size < 13 || frame[0] != 0 || frame[1] != 0 || frame[2] != 0 || frame[3] != 1) {
            return -1;
        }
        int nalType = frame[4] & 0x1F;
        if (nalType == 5) {
            haveKeyFrame = true;
        } else if (nalType != 1 || !haveKeyFrame) {
            return -1;
        }
        int w = (frame[5] & 0xFF) | (frame[6] & 0xFF) << 8;
        int h = (frame[7] & 0xFF) | (frame[8] & 0xFF) << 8;
        int number = (frame[9] & 0xFF) | (frame[10] & 0xFF) << 8 | (frame[11] & 0xFF) << 16 | (frame[12] & 0xFF) << 24;
        int lumaSize = w * h;
        if (w <= 0 || h <= 0 || lumaSize * 3 / 2 > outBuffer.capacity()) {
            return -1;
        }
        byte[] y = new byte[lumaSize];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                y[row * w + col] = (byte) (col + row + number * 4);
            }
        }
        byte[] chroma = new byte[lumaSize / 4];
        java.util.Arrays.fill(chroma, (byte) 128);
        ByteBuffer out = outBuffer.duplicate();
        out.clear();
        out.put(y).put(chroma).put(chroma);
        luma = y;
        H264DecodeUtil.width = w;
        H264DecodeUtil.height = h;
        width[0] = w;
        height[0] = h;
        return lumaSize * 3 / 2;
    }

    public static synchronized void decodeClose() {
        outBuffer = null;
        haveKeyFrame = false;
        luma = null;
    }

    /** Saves the last picture as a JPEG (a quarter of its size as a thumbnail): 1, or 0 when there is none. */
    public static int saveJPG(String path, boolean thumbnail) {
        byte[] y;
        int w, h;
        synchronized (H264DecodeUtil.class) {
            y = luma;
            w = width;
            h = height;
        }
        if (y == null) {
            return 0;
        }
        int scale = thumbnail ? 4 : 1;
        int[] argb = new int[(w / scale) * (h / scale)];
        for (int row = 0; row < h / scale; row++) {
            for (int col = 0; col < w / scale; col++) {
                int v = y[row * scale * w + col * scale] & 0xFF;
                argb[row * (w / scale) + col] = 0xFF000000 | v << 16 | v << 8 | v;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w / scale, h / scale, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        } finally {
            bitmap.recycle();
        }
    }
}
