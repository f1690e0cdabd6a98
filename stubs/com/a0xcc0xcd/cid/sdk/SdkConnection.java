// Stand-in for the vendor decoder SDK's service connection (SDK not available). The hardware
// decoder service is not installed here, so binding never connects and the listener is never
// called.
package com.a0xcc0xcd.cid.sdk;

import android.content.Context;

public class SdkConnection {
    private static final SdkConnection instance = new SdkConnection();

    public interface OnServiceConnectedListener {
        void onServiceConnected(CidService service);
    }

    public static SdkConnection getInstance() {
        return instance;
    }

    public void bind(Context context) {
    }

    public void unbind() {
    }

    public void setOnServiceConnectedListener(OnServiceConnectedListener listener) {
    }
}
