package com.cn.dq.ipc.bean;

/**
 * A state value reported for the low-power camera with the given UID.
 */
public class LiteOsStatus {
    private String uid;
    private int value;

    public LiteOsStatus(String uid, int value) {
        this.uid = uid;
        this.value = value;
    }

    public String getUid() {
        return uid;
    }

    public int getValue() {
        return value;
    }
}
