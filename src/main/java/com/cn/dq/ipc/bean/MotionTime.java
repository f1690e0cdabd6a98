package com.cn.dq.ipc.bean;

/**
 * The alarm time window in seconds of the day, with the camera's result for the query.
 */
public class MotionTime {
    private int startTime;
    private int endTime;
    private int getTimeResult;

    public MotionTime(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public MotionTime(int startTime, int endTime, int getTimeResult) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.getTimeResult = getTimeResult;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getGetTimeResult() {
        return getTimeResult;
    }
}
