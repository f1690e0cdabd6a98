/*
 * Keeps the app id, device id and application context for the IR code cloud in one static
 * instance. init must run before getInstance. The first init wins, and later init calls return the
 * existing instance and ignore their arguments. Calling getInstance before init logs an error and
 * returns null.
 */
package com.cn.dq.ipc.ir.sdk.api;

import android.content.Context;

import com.orhanobut.logger.Logger;

/**
 * 配置参数: the app id and the device id that the IR code cloud gave this app, set by init().
 */
public class YkanSDKManager {

    private String appId = "";
    private String deviceId = "";
    private Context appContext;
    public static YkanSDKManager instance = null;

    private YkanSDKManager(Context context, String appId, String deviceId) {
        // Holds the application context rather than the one passed in, so an Activity given to
        // init is not retained.
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.deviceId = deviceId;
    }

    /**
     * 获取配置实体
     */
    public static YkanSDKManager getInstance() {
        // Callers must handle null here, as YkanIrInterfaceImpl does.
        if (instance == null) {
            Logger.t("YkanSDKManager").e("init() has not been called");
            return null;
        }
        return instance;
    }

    public static YkanSDKManager init(Context context, String appId, String deviceId) {
        if (instance == null) {
            instance = new YkanSDKManager(context, appId, deviceId);
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
