package com.cn.dq.ipc;

import android.content.Context;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplication;
import com.cn.dq.ipc.util.PreferencesUtils;

import server.VendorServer;

/** The app with its local-server setting pointed at this machine, set before the app starts. */
public class LocalServerApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PreferencesUtils.putString(base, AppConfig.LOCAL_IP_ADDRESS, VendorServer.HOST);
    }
}
