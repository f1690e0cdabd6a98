/*
 * Keeps the application's device manager informed of screen state. Screen-on and user-present both
 * mark the screen as on, and screen-off marks it off. Other actions are ignored, and nothing
 * happens while getDeviceManager returns null.
 */
package com.callatro.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.core.Logger;

import com.callatro.lib.common.base.BaseApplication;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.tag("AppLifecycleCallback").i("AppLifecycleCallback onScreenOn");
            // The device manager can be null, for example before it is created, so each branch
            // checks it before use.
            if (BaseApplication.getInstance().getDeviceManager() != null) {
                BaseApplication.getInstance().getDeviceManager().setScreenOff(false);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Logger.tag("AppLifecycleCallback").i("AppLifecycleCallback onScreenOff");
            if (BaseApplication.getInstance().getDeviceManager() !=null) {
                BaseApplication.getInstance().getDeviceManager().setScreenOff(true);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger.tag("AppLifecycleCallback").i("AppLifecycleCallback onUserPresent");
            if (BaseApplication.getInstance().getDeviceManager() !=null) {
                BaseApplication.getInstance().getDeviceManager().setScreenOff(false);
            }
        }

    }
}
