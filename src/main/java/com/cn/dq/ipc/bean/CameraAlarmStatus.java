/*
 * Pairs a camera's uid with its oneBtnAlarm int; both come from the constructor and may be
 * replaced through setters, with no range or null check anywhere.
 */
package com.cn.dq.ipc.bean;

public class CameraAlarmStatus {

    private int oneBtnAlarm;

    private String cameraUid;

    public CameraAlarmStatus(int oneBtnAlarm, String cameraUid) {
        this.oneBtnAlarm = oneBtnAlarm;
        this.cameraUid = cameraUid;
    }

    public int getOneBtnAlarm() {
        return oneBtnAlarm;
    }

    public void setOneBtnAlarm(int oneBtnAlarm) {
        this.oneBtnAlarm = oneBtnAlarm;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }
}
