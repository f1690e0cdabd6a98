/*
 * Runtime-registered receiver that turns connectivity broadcasts into NetworkHandle calls and uses
 * the minute time tick as a watchdog for SocketService. A connectivity broadcast counts as
 * connected only when its NetworkInfo extra is CONNECTED and available; anything else is treated
 * as a disconnect and its time is recorded. In AP launch mode every connectivity change also posts
 * the current WiFi SSID. On each tick, SocketService is restarted if it is not running and the
 * stored logout preference is false. isRegisterReceiver guards registration and unregistration,
 * and only setRegisterReceiver writes it.
 */
package com.cn.dq.ipc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.orhanobut.logger.Logger;

/**
 * 断开网络和连接上网络的 广播监听
 */
public class NetworkReceiver extends BroadcastReceiver{
    /**
     * registerReceiver and destroy read this flag; it changes only through setRegisterReceiver.
     */
    private boolean isRegisterReceiver = false;
    /**
     * Wall-clock milliseconds of the last broadcast handled as a disconnect; 0 until one arrives.
     */
    long lastDisconnectTime = 0;
    /**
     * 返回网络类型
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G net";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI net";
        }
        return connType;
    }

    /**
     * ACTION_TIME_TICK is delivered only to receivers registered at runtime, which is why the
     * filter is built here and not declared statically.
     */
    public void registerReceiver(Context mContext) {
        Logger.d("NetworkReceiver--registerReceiver");
        if (!isRegisterReceiver) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mFilter.addAction(Intent.ACTION_TIME_TICK);
            mFilter.setPriority(1000);
            mContext.registerReceiver(this, mFilter);

        }

    }

    /**
     * The guard matters because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    public void destroy(Context mContext) {
        Logger.d("NetworkReceiver--destroy");
        if (isRegisterReceiver) {
            mContext.unregisterReceiver(this);
        }
    }

    public boolean isReceiver() {
        return isRegisterReceiver;
    }

    public void setRegisterReceiver(boolean registerReceiver) {
        isRegisterReceiver = registerReceiver;
    }
    public long getLastDisconnectTime() {
        return lastDisconnectTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Logger.d("NetworkReceiver--onReceive action= " + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 获得网络连接信息
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if(info!=null){
                NetworkInfo.State state = info.getState();
                // Any state other than CONNECTED, such as CONNECTING or SUSPENDED, or a connected
                // but unavailable network, goes to the disconnect branch.
                if (NetworkInfo.State.CONNECTED == state && info.isAvailable()) {
                    Logger.d("NetworkReceiver--onReceive" + getConnectionType(info.getType()) + "connect");
                    if(info.getType() ==ConnectivityManager.TYPE_MOBILE){
                        //连接到移动网络时给特殊提示
                        RxBus.getInstance().post("event_mobile_net_connect",0);
                        Logger.d("NetworkReceiver--onReceive wifiTo3GTimeSub");
                    }
                    NetworkHandle.getInstance().connectNetworkHandle(context);

                } else {
                    String clientId = BaseApplicationLike.getInstance().getClientId();
                    Logger.d("NetworkReceiver--onReceive= " + getConnectionType(info.getType()) + "disConnet,clientId="+clientId+",NetworkHandle.isInitFinished=" + NetworkHandle.isInitFinished);
                    NetworkHandle.getInstance().disConnectNetHandle(context);
                    // The time is recorded even when disConnectNetHandle skipped its work because
                    // isInitFinished was already false.
                    lastDisconnectTime = System.currentTimeMillis();
                }
                // Posted after both connect and disconnect handling, so listeners see each SSID
                // change in AP mode.
                if(AppConfig.getLaunchMode()== Config.LAUNCH_MODE_AP){
                    RxBus.getInstance().post("event_uuid_ap_mode_net_changed",NetUtils.getWiFiSSID(context));
                }
            }

        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // Forwards signal-strength change broadcasts to NetworkHandle.
            NetworkHandle.getInstance().getNetWorkInfo(context);
        }else if(Intent.ACTION_TIME_TICK.equals(action)){

            // Runs on every time tick, about once a minute, so a stopped SocketService is
            // restarted within roughly a minute.
            boolean isSocketServiceWorked = ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE);
            boolean islogout = PreferencesUtils.getBoolean(context,"logout");

            Logger.d("NetworkReceiver----------ACTION_TIME_TICK-----" + " isSocketServiceWorked   =  " + isSocketServiceWorked +"  islogout = "+islogout);
            if(!isSocketServiceWorked){
                if(!islogout){
                    try {
                        // From Android O on, startService from the background throws
                        // IllegalStateException, so startForegroundService is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(new Intent(context, SocketService.class));
                        } else{
                            context.startService(new Intent(context,SocketService.class));
                        }
                    }catch (SecurityException se){
                        se.printStackTrace();
                        Logger.e(se,"NetworkReceiver----startService SecurityException :");
                    }catch (IllegalStateException se){
                        Logger.e(se,"NetworkReceiver----startService IllegalStateException :");
                    }
                }
            }
        }
    }
}
