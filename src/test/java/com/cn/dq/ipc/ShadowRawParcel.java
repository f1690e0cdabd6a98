package com.cn.dq.ipc;

import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

/**
 * Parcel as on a device for raw bytes: Robolectric's Parcel keeps typed items and can only
 * unmarshall bytes it marshalled itself, while the app unmarshalls the camera's raw replies and
 * reads them with readInt (native byte order, little-endian). Raw bytes are taken in as those
 * ints; the parcel's own format is left to Robolectric. Registered in robolectric.properties.
 */
@Implements(Parcel.class)
public class ShadowRawParcel extends ShadowParcel {

    @Implementation
    protected static void nativeUnmarshall(long nativePtr, byte[] data, int offset, int length) {
        boolean ownFormat = length >= 2 && data[offset] == (byte) 0xAC && data[offset + 1] == (byte) 0xED;
        if (ownFormat) {
            ShadowParcel.nativeUnmarshall(nativePtr, data, offset, length);
            return;
        }
        nativeSetDataSize(nativePtr, 0);
        nativeSetDataPosition(nativePtr, 0);
        for (int i = offset; i < offset + length; i += 4) {
            int value = 0;
            for (int k = 0; k < 4 && i + k < offset + length; k++) {
                value |= (data[i + k] & 0xFF) << (8 * k);
            }
            nativeWriteInt(nativePtr, value);
        }
        nativeSetDataPosition(nativePtr, 0);
    }
}
