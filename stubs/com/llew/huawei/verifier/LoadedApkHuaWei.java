// Stand-in for the Huawei receiver-count workaround library (not served); nothing to patch off a Huawei phone.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
