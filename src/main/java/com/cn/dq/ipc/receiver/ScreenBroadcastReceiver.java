/*
 * Turns screen-on, screen-off and user-present broadcasts into the locked-screen flag on the
 * application's lifecycle callback: screen off sets it true, and screen on and unlock both set it
 * false.
 */
package com.cn.dq.ipc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Screen on clears the flag before the keyguard is dismissed, so the flag follows the
        // screen being off rather than the keyguard being shown.
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            Logger.t("AppLifecycleCallback").i("AppLifecycleCallback onScreenOn");
            BaseApplicationLike.getInstance().getAppLifecycleCallback().setLockedScreen(false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            Logger.t("AppLifecycleCallback").i("AppLifecycleCallback onScreenOff");
            BaseApplicationLike.getInstance().getAppLifecycleCallback().setLockedScreen(true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            Logger.t("AppLifecycleCallback").i("AppLifecycleCallback onUserPresent");
            BaseApplicationLike.getInstance().getAppLifecycleCallback().setLockedScreen(false);
        }
    }

}
