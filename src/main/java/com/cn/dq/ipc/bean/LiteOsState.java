/*
 * Holds a device state report: a type code, a uid, the device time and device heartbeat time as
 * strings, and a server time as an int. The empty constructor leaves the strings null and the int
 * fields 0, while the full one assigns all five as given. No conversion happens here, so callers
 * must parse the two device times themselves before comparing them with server_time.
 */
package com.cn.dq.ipc.bean;

public class LiteOsState {

    private int type;
    private String uid;
    private String dev_time;
    private int server_time;
    private String dev_heart_time;

    public LiteOsState() {

    }

    public LiteOsState(int type, String uid, String dev_time, int server_time, String dev_heart_time) {
        this.type = type;
        this.uid = uid;
        this.dev_time = dev_time;
        this.server_time = server_time;
        this.dev_heart_time = dev_heart_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDev_time() {
        return dev_time;
    }

    public void setDev_time(String dev_time) {
        this.dev_time = dev_time;
    }

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public String getDev_heart_time() {
        return dev_heart_time;
    }

    public void setDev_heart_time(String dev_heart_time) {
        this.dev_heart_time = dev_heart_time;
    }

    @Override
    public String toString() {
        // Strings print in quotes and ints without, so an instance from the empty constructor
        // prints uid='null', dev_time='null' and server_time=0.
        return "LiteOsState{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", dev_time='" + dev_time + '\'' +
                ", server_time=" + server_time +
                ", dev_heart_time='" + dev_heart_time + '\'' +
                '}';
    }
}
