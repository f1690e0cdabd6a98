/*
 * Carries a setStatus int for the camera named by cameraUid. Both are fixed at construction and
 * can be replaced through setters, with no checks and no equality logic.
 */
package com.cn.dq.ipc.bean;

public class CameraTutkSetStatus {


    private int setStatus;
    private String cameraUid;

    public CameraTutkSetStatus(int setStatus, String cameraUid) {
        this.setStatus = setStatus;
        this.cameraUid = cameraUid;
    }

    public int getSetStatus() {
        return setStatus;
    }

    public void setSetStatus(int setStatus) {
        this.setStatus = setStatus;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }
}
