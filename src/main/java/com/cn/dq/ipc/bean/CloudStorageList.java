/*
 * Holds one device entry for a cloud-storage list: uid, name, status, play path and time, a model
 * id, an unbind flag and an integer master marker. It is built empty or with all eight values, and
 * read and changed through plain accessors.
 */
package com.cn.dq.ipc.bean;

public class CloudStorageList {
    private String uid;
    private String name;
    private String status;
    private String playPath;
    private String playTime;
    private int modelId;
    /**
     * Exposed as isUnBind() and setUnBind, so bean-style tools name the property unBind.
     */
    private boolean isUnBind;
    /**
     * An int, not a boolean, read with getIsMaster; nothing here limits its values.
     */
    private int isMaster;

    /**
     * Leaves the strings null, the ints zero and isUnBind false.
     */
    public CloudStorageList() {
    }

    /**
     * Assigns every field, in declaration order.
     */
    public CloudStorageList(String uid, String name, String status, String playPath, String playTime, int modelId, boolean isUnBind, int isMaster) {
        this.uid = uid;
        this.name = name;
        this.status = status;
        this.playPath = playPath;
        this.playTime = playTime;
        this.modelId = modelId;
        this.isUnBind = isUnBind;
        this.isMaster = isMaster;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public int getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getPlayPath() {
        return playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public boolean isUnBind() {
        return isUnBind;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnBind(boolean unBind) {
        isUnBind = unBind;
    }

    @Override
    public String toString() {
        // Prints all eight fields; text values are single-quoted.
        return "CloudStorageList{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", playPath='" + playPath + '\'' +
                ", playTime='" + playTime + '\'' +
                ", modelId=" + modelId +
                ", isUnBind=" + isUnBind +
                ", isMaster=" + isMaster +
                '}';
    }
}
