/*
 * Routes lifecycle events from a LifecycleOwner to an AbstractPowerMenu's handlers for ON_CREATE,
 * ON_START, ON_RESUME and ON_DESTROY. A call made for the any-event pass returns at once, and
 * other events do nothing. When a MethodCallsLogger is given, each handler runs only if
 * approveCall allows its name, which keeps the same handler from running twice for one event.
 */
package com.callatro.lib.common.widget.powermenu;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AbstractPowerMenu_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Each adapter serves one menu and calls only its public handlers.
     */
    final AbstractPowerMenu powerMenu;

    AbstractPowerMenu_LifecycleAdapter(AbstractPowerMenu powerMenu) {
        this.powerMenu = powerMenu;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                powerMenu.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                powerMenu.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                powerMenu.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                powerMenu.onDestroy();
            }
            return;
        }
    }
}
