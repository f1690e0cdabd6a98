/*
 * Describes one entry offered for adding to a smart home: an integer type, an integer picture
 * value and a display name. It can be built empty or with all three values.
 */
package com.callatro.module.ipc.bean;

public class SmartHomeAdd {
    private int deviceType;
    /**
     * Stored as an int, not as a path or image.
     */
    private int picture;
    private String deviceName;

    public SmartHomeAdd() {
    }

    /**
     * Sets all three fields in declaration order.
     */
    public SmartHomeAdd(int deviceType, int picture, String deviceName) {
        this.deviceType = deviceType;
        this.picture = picture;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getPicture() {
        return picture;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }


}
