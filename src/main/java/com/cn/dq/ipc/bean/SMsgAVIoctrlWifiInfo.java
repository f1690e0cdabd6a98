package com.cn.dq.ipc.bean;

import java.io.Serializable;

/**
 * One Wi-Fi network seen by the camera. pwd is 0 for an open network and 1 for an encrypted one.
 */
public class SMsgAVIoctrlWifiInfo implements Serializable {
    private String ssid;
    private int pwd;
    private int signal;

    public SMsgAVIoctrlWifiInfo(String ssid, int pwd, int signal) {
        this.ssid = ssid;
        this.pwd = pwd;
        this.signal = signal;
    }

    public String getSsid() {
        return ssid;
    }

    public int getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlWifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", pwd=" + pwd +
                ", signal=" + signal +
                '}';
    }
}
