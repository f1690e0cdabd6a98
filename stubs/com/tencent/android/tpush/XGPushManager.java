// Stand-in for the Tencent XG push SDK (not served; push services are not rebuilt). Nothing is pushed.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void unregisterPush(Context context) {
    }

    public static void cancelAllNotifaction(Context context) {
    }

    public static void bindAccount(Context context, String account) {
    }

    public static void delAccount(Context context, String account) {
    }

    public static void setTag(Context context, String tag) {
    }

    public static void deleteTag(Context context, String tag) {
    }
}
