/*
 * Immutable value. The one-argument constructor sets only ret, leaving uuid, ssid and bssid null
 * and channel, auth and rssi at 0, so for such an instance only getRet is meaningful.
 */
package com.cn.dq.ipc.bean;

/**
 * The access point a camera is connected to, as reported by the camera with the UID uuid.
 */
public class CameraApInfo {
    private String uuid;
    private int ret;
    private String ssid;
    private String bssid;
    private int channel;
    private int auth;
    private int rssi;

    public CameraApInfo(int ret) {
        this.ret = ret;
    }

    /**
     * All seven values are stored as given, with no range check on channel, auth or rssi.
     */
    public CameraApInfo(String uuid, int ret, String ssid, String bssid, int channel, int auth, int rssi) {
        this.uuid = uuid;
        this.ret = ret;
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.auth = auth;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getRet() {
        return ret;
    }

    public String getSsid() {
        return ssid;
    }

    public int getAuth() {
        return auth;
    }

    public int getRssi() {
        return rssi;
    }
}
