/*
 * Reacts to the device losing or regaining a network connection, as a lazily created singleton. On
 * a disconnect it stops SocketService, marks every camera that is not a LiteOS model as failed,
 * posts a bus event, and clears the static isInitFinished flag, so repeated disconnect broadcasts
 * do nothing more. On a connect, outside AP launch mode, it runs auto-login only while
 * isInitFinished is false and isLogin is true, so a login happens only after a handled disconnect.
 * NetworkReceiver drives both handlers and also reads isInitFinished for its logs.
 */
package com.cn.dq.ipc.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.login.AppAutoLogin;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NetworkHandle {
    private NetworkHandle(){}
    /**
     * Public switch checked by connectNetworkHandle; while false, reconnects never trigger
     * auto-login.
     */
    public boolean isLogin = true;
    /**
     * Static and starts true; disConnectNetHandle acts only while it is true and then sets it
     * false, while connectNetworkHandle acts only while it is false.
     */
    public static boolean isInitFinished = true;
    private static NetworkHandle instance;
    AppAutoLogin mAppAutoLogin;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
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


    /**
     * Does its work once per disconnect, because the first call clears isInitFinished and later
     * calls fall through after creating AppAutoLogin.
     */
    protected void disConnectNetHandle(Context context) {
        Logger.d("NetworkHandle--disConnectNetHandle");
        createAppAutoLogin(context);
        if (isInitFinished) {
            // The close flag is set before stopService, so it is already in place when the service
            // is stopped.
            BaseApplicationLike.getInstance().setCloseSocketService(true);
            context.stopService(new Intent(context,SocketService.class));
            final List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            // LiteOS-model cameras keep their current state; every other camera gets CONNECT_FAIL
            // and the localized network-failure message.
            for (Camera camera : cameras) {
                if(CameraUtil.isLiteOSModel(camera)){

                }else{
                    camera.setConnectState(Config.CONNECT_FAIL);
                    camera.setConnectFailMsg(context.getString(R.string.play_conn_network_fail));
                }

            }
            RxBus.getInstance().post("event_netword_disconnet", 0);

            // Clearing the flag here is what later lets connectNetworkHandle run auto-login.
            isInitFinished = false;

            if(ActivityManager.isUserAMonkey()){
                //monkey 测试时无法通过系统设置界面切换网络，网络断开后自动打开 WiFi
                NetUtils.toggleWiFi(context, true);
            }
        }
    }

    /**
     * Both handlers call this first, so mAppAutoLogin is non-null before connectNetworkHandle uses
     * it; the context argument is not used.
     */
    private void createAppAutoLogin(Context context) {
        if (null == mAppAutoLogin) {
            synchronized (NetworkHandle.class) {
                if (null == mAppAutoLogin) {
                    mAppAutoLogin = new AppAutoLogin();
                }
            }
        }
    }

    protected void connectNetworkHandle(Context context) {

        Logger.d("NetworkHandle--connectNetworkHandle isInitFinished=" + isInitFinished + " ;isLogin = " + isLogin);
        createAppAutoLogin(context);
        // In AP launch mode a reconnect never triggers login, whatever the flags hold.
        if (AppConfig.getLaunchMode() != Config.LAUNCH_MODE_AP) {
            // Example: after a handled disconnect (isInitFinished false) and with isLogin true, a
            // connect runs autoLogin; if no disconnect was handled, the flag is still true and
            // nothing happens.
            if (!isInitFinished) {
                if (isLogin) {
                    mAppAutoLogin.autoLogin(context);
                }
            }
        }
    }

    /**
     * 获取 网络信号强度
     */
    protected void getNetWorkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // A missing connectivity service, no active network, or an unavailable one only logs.
        if (networkInfo != null && networkInfo.isAvailable()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wifiMgr = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiMgr != null) {
                        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                        // getRssi gives the signal strength of the current WiFi link in dBm.
                        int mWiFiLevel = wifiInfo.getRssi();
                    }
                    break;
                default:
                    break;
            }
        } else {
            Logger.d("NetworkHandle--getNetWorkInfo no NorkInfo");
        }
    }
}
