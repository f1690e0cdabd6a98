package com.callatro.lib.common.bean.cam;

/**
 * Progress of a fingerprint being enrolled on the YL19 lock: state 0 while it goes on, with the
 * percentage done.
 */
public class YL19FgpAddPercent {
    private int state;
    private int percentage;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
