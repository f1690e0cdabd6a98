package com.cn.dq.ipc.bean;

/**
 * Battery level and status reported by the camera.
 */
public class BatteryInfo {
    private int battery;
    private int status;

    public BatteryInfo(int battery, int status) {
        this.battery = battery;
        this.status = status;
    }

    public int getBattery() {
        return battery;
    }

    public int getStatus() {
        return status;
    }
}
