/*
 * Carries a cloud storage state as five ints: enable, cycle time, total time, active time and a
 * set result. Nothing here checks or relates them; getters return what the constructor or setters
 * last stored, and the empty constructor leaves all five at 0.
 */
package com.cn.dq.ipc.bean;

public class CloudStorageSolutions {

    private int enable;
    private int cycleTime;
    private int totalTime;
    private int activeTime;
    private int setRet;

    public CloudStorageSolutions(int enable, int cycleTime, int totalTime, int activeTime, int setRet) {
        this.enable = enable;
        this.cycleTime = cycleTime;
        this.totalTime = totalTime;
        this.activeTime = activeTime;
        this.setRet = setRet;
    }

    public CloudStorageSolutions() {

    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns long although the field is an int; the value is widened, so callers see the same
     * number, e.g. 3600 stays 3600.
     */
    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public int getSetRet() {
        return setRet;
    }

    public void setSetRet(int setRet) {
        this.setRet = setRet;
    }

    @Override
    public String toString() {
        return "CloudStorageSolutions{" +
                "enable=" + enable +
                ", cycleTime=" + cycleTime +
                ", totalTime=" + totalTime +
                ", activeTime=" + activeTime +
                ", setRet=" + setRet +
                '}';
    }
}
