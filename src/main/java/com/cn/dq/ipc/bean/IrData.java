/*
 * Holds six string values behind plain getters and setters. With only the default constructor,
 * every field starts as null, and none is checked or converted on the way in or out.
 */
package com.cn.dq.ipc.bean;

/**
 * Six string fields and no toString of its own, so logging an instance shows only the default
 * Object form.
 */
public class IrData {
    private String appId;
    private String brand;
    private String deviceId;
    private String genre;
    private String irId;
    private String uid;

    public String getAppId() {
        return appId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGenre() {
        return genre;
    }

    public String getIrId() {
        return irId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Each setter overwrites its field with the value as given, including null or empty, so the
     * matching getter returns the last value stored.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
