/*
 * Holds one page of guest accounts for a lock: the lock id lid, the paging start and total counts,
 * and the list of SmartLockGuest entries, all set and read through plain accessors.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能门锁所有以前用过的用于绑定的账号
 */

public class SmartLockAllGuest implements Serializable {
    private String lid;
    private int start; // 起始点
    private int total; // 所有数量

    /**
     * Null until setSmartLockGuestList is called; the getter returns this same list reference, so
     * changes the caller makes to it show up here.
     */
    private List<SmartLockGuest> smartLockGuestList;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SmartLockGuest> getSmartLockGuestList() {
        return smartLockGuestList;
    }

    public void setSmartLockGuestList(List<SmartLockGuest> smartLockGuestList) {
        this.smartLockGuestList = smartLockGuestList;
    }

    @Override
    public String toString() {
        return "SmartLockAllGuest{" +
                "lid='" + lid + '\'' +
                ", start=" + start +
                ", total=" + total +
                ", smartLockGuestList=" + smartLockGuestList +
                '}';
    }
}
