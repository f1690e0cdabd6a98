/*
 * Holds mutable static connection settings and builds a session key from the app id, language with
 * country, and component identifier joined by "&e&".
 */
package app.device2;

import app.camera.wakeup.DeviceUtil;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;

/**
 * liteos配置
 */
public class LiteOsSettings {

    /**
     * Liteos连接服务类名
     */
    public static final String serviceClassName = LiteOsConnectService.class.getName();

    /** 连接超时 */
    public static int connectTimeoutMs = 20000;

    /** 连接次数 */
    public static int retryLimit = 10;

    /** 重连延迟 */
    public static int reconnectDelaySec = 30;

    /**
     * 最大连接数
     */
    public static int maxConnections = 1;

    /**
     * 超时时间
     */
    public static int sessionTimeoutSec = 30 * 60;

    /**
     * Reads the application singleton on each call, so it must run after BaseApplication exists;
     * e.g. id A, language L, identifier X give A&e&L&e&X.
     */
    public static String buildSessionKey() {
        return BaseApplication.getInstance().getAppId() + "&e&" +
                DeviceUtil.getLanguageWithCountry() + "&e&" +
                BaseApplication.getInstance().getAppComponent().getIdentifier();
    }
}
