// Stand-in for the vendor decoder SDK's remote decoder interface (SDK not available).
package com.a0xcc0xcd.cid.sdk.decoder;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;

public interface IVideoDecoder {
    void setCallback(VideoDecoderCallbackStub callback) throws RemoteException;

    boolean configure(Bundle format) throws RemoteException;

    SharedMemory getSharedMemory() throws RemoteException;

    ParcelFileDescriptor getInputFile() throws RemoteException;

    int getInputFileSize() throws RemoteException;

    boolean fillFrame(int offset, int size, long presentationTimeUs) throws RemoteException;

    void release() throws RemoteException;
}
