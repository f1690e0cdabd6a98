// Stand-in for the Xiaomi push SDK's log switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {
    public static void disablePushFileLog(Context context) {
    }
}
