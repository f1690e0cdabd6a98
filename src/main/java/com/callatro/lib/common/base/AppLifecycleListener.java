/*
 * Extends the activity lifecycle callbacks with app-exit and foreground-change notifications.
 */
package com.callatro.lib.common.base;

import android.app.Application;

public interface AppLifecycleListener extends Application.ActivityLifecycleCallbacks {

  void onAppExit();

  void onAppStateChanged(boolean isForeground);
}
