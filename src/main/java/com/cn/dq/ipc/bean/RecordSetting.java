/*
 * Mutable pair of ints set through setters. Both are 0 until a setter runs, and the meaning of
 * each number is the camera's.
 */
package com.cn.dq.ipc.bean;

/**
 * The camera's recording switch and recording type.
 */
public class RecordSetting {
    private int recordEnable;
    private int recordType;

    public int getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(int recordEnable) {
        this.recordEnable = recordEnable;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
