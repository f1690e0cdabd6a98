/*
 * Broadcast receiver that turns connectivity, minute-tick and notification-click broadcasts into
 * app actions. A connectivity change with a connected, available active network calls
 * NetworkHandle.connect, and any other state of a non-null active network calls
 * NetworkHandle.disconnect, leaving NetworkHandle to decide whether anything happens. On each time
 * tick it starts SocketService again if the service is not running and the stored "logout"
 * preference is false. Other modules learn of these changes through RxBus events keyed by string
 * names.
 */
package com.callatro.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.RunningAppUtil;
import app.rx.RxBus;
import app.logging.core.Logger;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.service.SocketService;

/**
 * Wifi网络改变
 */

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Custom action; a matching broadcast makes the receiver post an event carrying an empty
     * string.
     */
    public static String notificationClickedAction = "com.callatro.common.receiver.notification_clicked";

    /**
     * Changed only through setRegistered; register and unregister read it but leave it as is, so
     * the caller must keep it in step with the real registration.
     */
    private boolean registered = false;

    public void unregister(Context context) {
        Logger.debug("NetworkReceiver--destroy");
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this guard depends on the flag being accurate.
        if (registered) {
            context.unregisterReceiver(this);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register(Context context) {
        Logger.debug("NetworkReceiver--registerReceiver");
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(notificationClickedAction);
            // Priority only orders delivery of ordered broadcasts; 1000 places this receiver early
            // among them.
            filter.setPriority(1000);
            context.registerReceiver(this, filter);
        }
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("NetworkReceiver--onReceive action= " + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network, meaning no connection at all, skips connect, disconnect and
            // the launch-mode-152 event.
            final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (null != activeNetwork) {
                Logger.debug("NetworkReceiver--onReceive：" + " state = " + activeNetwork.getState() + " " + activeNetwork.isAvailable());

                // Counting as connected needs both the CONNECTED state and availability; for
                // example, a network still in CONNECTING falls through to the disconnect branch.
                if (NetworkInfo.State.CONNECTED == activeNetwork.getState() && activeNetwork.isAvailable()) {
                    Logger.debug("NetworkReceiver--onReceive" + describeNetworkType(activeNetwork.getType()) + "connect");
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile data gets an extra event before the shared connect call, which
                        // Wi-Fi also reaches.
                        RxBus.getInstance().post("EVENT_INTEGER_$_MOBILE_NET_CONNECT", 0);
                        Logger.debug("NetworkReceiver--onReceive wifiTo3GTimeSub");
                    }
                    NetworkHandle.getInstance().connect(context);
                } else {
                    String clientId = BaseApplication.getInstance().getCurrentUser();
                    Logger.debug("NetworkReceiver--onReceive= " + describeNetworkType(activeNetwork.getType()) + "disConnet,clientId=" + clientId + ",NetworkHandle.isInitFinished=" + NetworkHandle.isInitFinished);
                    NetworkHandle.getInstance().disconnect(context);
                    System.currentTimeMillis();

                }
                // Runs after either branch, so in launch mode 152 the current SSID is posted on
                // every change that has a non-null active network.
                if (AppConfig.getLaunchMode() == 152) {
                    // AP模式下通知无线网发生变化
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE_NET_CHANGED", NetworkUtil.getWifiSsid(context));
                }
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            NetworkHandle.getInstance().checkNetworkInfo(context);
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            // TIME_TICK arrives once a minute, so this check repeats every minute while the
            // receiver is registered.
            boolean isSocketServiceWorked = RunningAppUtil.isServiceRunning(AppConfig.socketServiceClassName);
            // Defaults to true, so when no value is stored the service is not started.
            boolean islogout = PreferenceUtil.getBooleanOr(context, "logout", true);
            Logger.debug("NetworkReceiver----------ACTION_TIME_TICK----- isSocketServiceWorked   =  " + isSocketServiceWorked + "  islogout = " + islogout);
            if (!isSocketServiceWorked && !islogout) {
                try {
                    // From Android O, apps in the background must use startForegroundService, and
                    // the started service must then call startForeground soon or the system stops
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, SocketService.class));
                    } else {
                        context.startService(new Intent(context, SocketService.class));
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger.error(e, "NetworkReceiver----startService SecurityException :");
                } catch (IllegalStateException e) {
                    Logger.error(e, "NetworkReceiver----startService IllegalStateException :");
                }
            }

        } else if (notificationClickedAction.equals(action)) {
            RxBus.getInstance().post("EVENT_STRING_$_BLELOCK_STOP_WARN_ALARM", "");
        }

    }

    /**
     * Produces a label used only in log text; any type other than mobile or Wi-Fi gives an empty
     * string.
     */
    private String describeNetworkType(int activeNetwork) {
        String theNet = "";
        if (activeNetwork == ConnectivityManager.TYPE_MOBILE) {
            theNet = "3G net";
        } else if (activeNetwork == ConnectivityManager.TYPE_WIFI) {
            theNet = "WIFI net";
        }
        return theNet;
    }

}
