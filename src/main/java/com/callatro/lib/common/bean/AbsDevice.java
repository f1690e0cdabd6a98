package com.callatro.lib.common.bean;

import java.util.Observable;

/**
 * Base of a device bean: observable (a lock tells its observers its new name) and marked with the
 * device's own id (a lock's MAC).
 */
public abstract class AbsDevice extends Observable {
    private String device_mark;

    public void setDevice_mark(String device_mark) {
        this.device_mark = device_mark;
    }
}
