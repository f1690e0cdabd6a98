// Stand-in for the vendor decoder SDK's log helper (SDK not available): writes to the Android log.
package com.a0xcc0xcd.cid.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
