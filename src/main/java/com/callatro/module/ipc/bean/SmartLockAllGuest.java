/*
 * Serializable page of temporary guest passwords for one list ID: start gives the offset, total
 * the count already stored, and the list holds the entries themselves; the three are set
 * separately, and nothing keeps total equal to the list size.
 */
package com.callatro.module.ipc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能门锁所有访客临时密码
 */

public class SmartLockAllGuest implements Serializable {
    private String lid;//guest list ID
    private int start;//开始位置
    private int total;//已有的临时密码数
    private List<SmartLockGuest> smartLockGuestList;//临时密码列表

    public String getLid() {
        return lid;
    }

    public List<SmartLockGuest> getSmartLockGuestList() {
        return smartLockGuestList;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public void setSmartLockGuestList(List<SmartLockGuest> smartLockGuestList) {
        this.smartLockGuestList = smartLockGuestList;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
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
