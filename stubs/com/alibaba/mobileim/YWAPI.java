// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
// Without the chat service, login fails with an error and no conversation is ever listed.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    public static void init(Application application, String appKey) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        return new YWIMCore();
    }
}
