// Stand-in for the camera P2P SDK's Packet (vendor SDK, not available): little-endian conversions
// between numbers and bytes.
package com.tutk.IOTC;

public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /**
     * Reads up to 8 bytes from the offset; a shorter array gives a value built from the bytes it has.
     */
    public static long byteArrayToLong_Little(byte[] b, int from) {
        long value = 0;
        int n = Math.min(8, b.length - from);
        for (int i = 0; i < n; i++) {
            value |= (long) (b[from + i] & 0xFF) << (8 * i);
        }
        return value;
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8);
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }
}
