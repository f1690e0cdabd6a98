// Stand-in for the vendor decoder SDK's service interface (SDK and service not available).
package com.a0xcc0xcd.cid.sdk;

import android.os.RemoteException;

import com.a0xcc0xcd.cid.sdk.decoder.IVideoDecoder;

public interface CidService {
    IVideoDecoder createVideoDecoder() throws RemoteException;
}
