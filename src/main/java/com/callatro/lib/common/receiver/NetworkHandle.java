/*
 * Process-wide singleton that reacts to connectivity changes for the app. Connect and disconnect
 * hinge on the static isInitFinished flag. Disconnect acts only while the flag is true: it stops
 * SocketService, marks cameras as failed and posts a disconnect event, then clears the flag.
 * Connect triggers auto-login only once the flag is false and isLogin is true. Both paths share
 * one lazily built AutoLoginManager, and checkNetworkInfo looks at the active network when it is
 * Wi-Fi.
 */
package com.callatro.lib.common.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.device.StringIds;
import app.camera.wakeup.NetworkUtil;
import app.push.camera.CameraHelper;
import app.rx.RxBus;
import app.logging.core.Logger;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AutoLoginManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.service.SocketService;

public class NetworkHandle {
    /**
     * Static and shared by every caller; it starts true, so connect does nothing until a
     * disconnect has cleared it.
     */
    public static boolean isInitFinished = true;

    public boolean isLogin = true;

    AutoLoginManager handler;
    private static NetworkHandle instance;

    private NetworkHandle() {
    }

    /**
     * Builds the shared AutoLoginManager at most once, using a double check under the class lock
     * so concurrent first callers do not each create one.
     */
    private void ensureHandler(Context context) {
        if (handler == null) {
            synchronized (NetworkHandle.class) {
                if (handler == null) {
                    handler = new AutoLoginManager();
                }
            }
        }
    }

    /**
     * Lazily creates the single instance under the class lock; the second null check stops two
     * threads that both saw null from building two instances.
     */
    public static NetworkHandle getInstance() {
        if (instance == null) {
            synchronized (NetworkHandle.class) {
                if (instance == null) {
                    instance = new NetworkHandle();
                }
            }
        }

        return instance;
    }

    protected void connect(final Context context) {
        Logger.debug("NetworkHandle--connectNetworkHandle isInitFinished=" + isInitFinished + " ;isLogin = " + isLogin);
        ensureHandler(context);
        // In launch mode 152 no auto-login happens, whatever the flags hold.
        if (AppConfig.getLaunchMode() == 152) {
            return;
        }
        if (isInitFinished) {
            return;
        }
        // Auto-login runs only when isInitFinished is false and isLogin is true; for example,
        // after a disconnect has cleared the flag, the next connected broadcast reaches this call.
        if (isLogin) {
            handler.autoLogin(context);
        }
    }

    protected void disconnect(Context context) {
        Logger.debug("NetworkHandle--disConnectNetHandle");
        ensureHandler(context);
        // Repeated disconnect broadcasts do nothing until the flag is true again, because it is
        // cleared further down.
        if (isInitFinished) {
            BaseApplication.getInstance().setFlagReady(true);
            context.stopService(new Intent(context, SocketService.class));
            for (Camera camera : BaseApplication.getInstance().getCameras()) {
                // Cameras for which isGidRangeMixed returns true keep their current connect state
                // and message.
                if (!CameraHelper.isGidRangeMixed(camera)) {
                    camera.setConnectState(33);
                    camera.setConnectFailMsg(context.getString(StringIds.play_conn_network_fail));
                }
            }
            RxBus.getInstance().post("EVENT_INTEGER_$_NETWORD_DISCONNET", 0);
            // Cleared only after the event is posted; this blocks further disconnect handling and
            // lets the next connect run auto-login.
            isInitFinished = false;
            // monkey测试时，打开wifi
            if (ActivityManager.isUserAMonkey()) {
                NetworkUtil.setWifiEnabled(context, true);
            }
        }

    }

    protected void checkNetworkInfo(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (conManager != null) {
            info = conManager.getActiveNetworkInfo();
        }
        // Only an available active network is examined; with no manager or no active network, only
        // a log line is written.
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) { //wifi状态;
                WifiManager manger = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (manger != null) {
                    WifiInfo wifiInfo = manger.getConnectionInfo();
                    wifiInfo.getRssi();
                }
            }
        } else {
            Logger.debug("NetworkHandle--getNetWorkInfo no NorkInfo");
        }
    }
}
