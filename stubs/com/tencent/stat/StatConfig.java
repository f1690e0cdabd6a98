// Stand-in for the Tencent MTA analytics SDK's settings; nothing is reported.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static void setAppKey(Context context, String appKey) {
    }

    public static void setReportEventsByOrder(boolean byOrder) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }
}
