package com.callatro.lib.common.bean.cam;

/**
 * One unlock record kept in the YL19 lock ("recList"); the unlock time is in Unix seconds.
 */
public class YL19UnlockRecord {
    private int unlockType;
    private String lockUserName;
    private long unlockTime;

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }
}
