// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The SDK's own service process does not exist without the SDK. */
    public static boolean isTCMSServiceProcess(Application app) {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
