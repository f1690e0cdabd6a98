// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.wxlib.util;

import android.support.v4.app.Fragment;

public class RequestPermissionUtil {
    public static void requestReadSdCardPermission(Fragment fragment, IWxCallback callback) {
        callback.onError(-1, "no chat page");
    }
}
