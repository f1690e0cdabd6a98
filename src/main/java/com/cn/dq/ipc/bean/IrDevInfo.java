package com.cn.dq.ipc.bean;

/**
 * The IR code cloud registration of this app: its appId and the deviceId it was given.
 */
public class IrDevInfo {
    private String appId;
    private String deviceId;

    public IrDevInfo() {
    }

    public IrDevInfo(String appId, String deviceId) {
        this.appId = appId;
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
