// Stand-in for the Umeng common SDK's setup entry (analytics is not rebuilt; the served jar's
// bytecode does not pass the JVM's verifier, so it cannot be loaded here).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
