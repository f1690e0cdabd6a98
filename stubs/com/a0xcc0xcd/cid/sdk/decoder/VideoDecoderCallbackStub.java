// Stand-in for the vendor decoder SDK's decoder callback base (SDK not available).
package com.a0xcc0xcd.cid.sdk.decoder;

import android.os.RemoteException;

public abstract class VideoDecoderCallbackStub {
    public abstract void onError(int errorCode) throws RemoteException;

    public abstract void onFrameRendered(long presentationTimeUs);

    public abstract void onEndOfStream(boolean endOfStream);
}
