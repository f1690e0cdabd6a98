// Stand-in for the Tencent MTA analytics SDK's reporting entry; nothing is reported.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventName, Properties properties) {
    }
}
