package com.callatro.module.ipc.ir.config;

import android.content.Context;

import lib.log.core.Logger;

/**
 * 配置参数
 */
public class SdkConfig {

    private String appId = "";
    private String appKey = "";
    private Context appContext;
    public static SdkConfig instance = null;

    private SdkConfig(Context context, String appId, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * 获取配置实体
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            Logger.tag("").error("");
            return null;
        }
        return instance;
    }

    public static SdkConfig init(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new SdkConfig(context, appId, appKey);
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppKey() {
        return appKey;
    }
}
