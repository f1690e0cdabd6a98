/*
 * Plain mutable record of one unlock event. It holds the lock's mac and name, a numeric unlock
 * state and type, a time string and a user id, and is filled either through the all-fields
 * constructor or through the no-arg constructor plus setters.
 */
package com.callatro.lib.common.bean.lock;

public class LockUnlockRecord {
    private String mac;
    private int unlockState;
    private String lockName;
    private int unlockType;
    private String time;
    private String userId;

    /**
     * Leaves every String null and both ints 0, so a record built this way must be filled through
     * the setters before it means anything.
     */
    public LockUnlockRecord() {
    }

    public String getLockName() {
        return lockName;
    }

    public String getMac() {
        return mac;
    }

    public String getTime() {
        return time;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public String getUserId() {
        return userId;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // A null String field prints as the text null inside the quotes, for example mac='null',
        // so a partly filled record can still be printed.
        return "LockUnlockRecord{" +
                "mac='" + mac + '\'' +
                ", unlockState=" + unlockState +
                ", lockName='" + lockName + '\'' +
                ", unlockType=" + unlockType +
                ", time='" + time + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    /**
     * Arguments follow field declaration order, and four of them are Strings (mac, lockName, time,
     * userId), so passing two of those in the wrong order still compiles.
     */
    public LockUnlockRecord(String mac, int unlockState, String lockName, int unlockType, String time, String userId) {
        this.mac = mac;
        this.unlockState = unlockState;
        this.lockName = lockName;
        this.unlockType = unlockType;
        this.time = time;
        this.userId = userId;
    }
}
