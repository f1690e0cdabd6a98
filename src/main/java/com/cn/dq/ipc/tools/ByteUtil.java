/*
 * Byte helpers: an int to four big-endian bytes, the high and low nibbles of a byte, and a byte
 * range decoded with the default charset.
 */
package com.cn.dq.ipc.tools;

public class ByteUtil {

    public static String byteArrayToString(byte[] b, int start, int subLen) {
        return new String(b, start, subLen);
    }

    /**
     * int到byte[]
     */
    public static byte[] int2Byte(int i) {
        byte[] b = new byte[4];
        for (int pos = 0; pos < 4; pos++) {
            // Shifts by 24, 16, 8 and 0 in turn, so 0x01020304 gives {1, 2, 3, 4}.
            b[pos] = (byte) (i >> (4 - pos - 1) * 8 & 0xFF);
        }
        return b;
    }

    /**
     * 取高四位
     */
    public static int getHeight4(byte b) {
        // Masking before the shift removes sign extension, so byte 0xAB gives 10.
        return (b & 0xf0) >> 4;
    }


    /**
     * 取低四位
     */
    public static int getLow4(byte b) {
        return b & 0x0f;
    }

}
