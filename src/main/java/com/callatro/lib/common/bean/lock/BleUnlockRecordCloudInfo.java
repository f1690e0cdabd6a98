package com.callatro.lib.common.bean.lock;

import com.cn.dq.ipc.bean.BaseOssBean;

/**
 * An unlock record of a lock as the cloud keeps it, with the picture taken at the door in object
 * storage (bucket, end point, path).
 */
public class BleUnlockRecordCloudInfo extends BaseOssBean {
    private String nickname;
    private int unlockState;
    private int unlockType;
    private String time;
    private String timeUTC;
    private String oss_path;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeUTC() {
        return timeUTC;
    }

    public void setTimeUTC(String timeUTC) {
        this.timeUTC = timeUTC;
    }

    public String getOss_path() {
        return oss_path;
    }

    public void setOss_path(String oss_path) {
        this.oss_path = oss_path;
    }
}
