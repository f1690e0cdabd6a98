package com.cn.dq.ipc.bean;

/**
 * Holds motion detection settings: an enable value, a sensitivity and a detect_enable value, all
 * ints. The constructor is the only way to set them, since there are no setters, so a changed
 * setting needs a new instance.
 */
public class Motion {
    private int enable;
    private int sensitivity;
    private int detect_enable;

    public Motion(int enable, int sensitivity, int detect_enable) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.detect_enable = detect_enable;
    }

    public int getEnable() {
        return enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getDetect_enable() {
        return detect_enable;
    }

    @Override
    public String toString() {
        return "Motion{" +
                "enable=" + enable +
                ", sensitivity=" + sensitivity +
                ", detect_enable=" + detect_enable +
                '}';
    }
}
