// Stand-in for the vendor decoder SDK's log helper (SDK not available): writes to the Android log.
package com.a0xcc0xcd.cid.sdk.util;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
