/*
 * Callback contract with two no-argument hooks, onCreate and onDestroy.
 */
package com.callatro.lib.common.base;

public interface LifecycleListener {
    void onCreate();

    void onDestroy();
}
