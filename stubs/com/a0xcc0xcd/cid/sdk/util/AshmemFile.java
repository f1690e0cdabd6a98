// Stand-in for the vendor decoder SDK's shared-memory input file (SDK not available): a buffer of
// the given size that frames are written into.
package com.a0xcc0xcd.cid.sdk.util;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AshmemFile {
    private final byte[] data;

    public AshmemFile(ParcelFileDescriptor file, int size, int mode) throws IOException {
        data = new byte[size];
    }

    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (destOffset + count > data.length) {
            throw new IOException("frame larger than the shared memory");
        }
        System.arraycopy(buffer, srcOffset, data, destOffset, count);
    }
}
