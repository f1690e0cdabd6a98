/*
 * Serializable record of one temporary lock password: the guest ID used when deleting it, the lock
 * ID, the day offset, three time values kept as strings, the week selector, and the password
 * itself. Every field is set and read without parsing or checks.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

/**
 * 智能门锁临时密码
 */

public class SmartLockGuest implements Serializable {
    private int uid;//guest ID，删除密码时用到
    private String lid;//lock ID
    /**
     * Kept as a string, so a caller must parse it; 0 means the current day under the field's rule.
     */
    private String date;//相隔当前日期几天，从0开始
    private String time1;//工作开始时间
    private String time2;//工作结束时间
    private String time3;//从0点开始的第几分钟
    private int week;//取第几周的星期几
    private String pwd;//临时密码

    public String getDate() {
        return date;
    }

    public String getLid() {
        return lid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getTime3() {
        return time3;
    }

    public int getUid() {
        return uid;
    }

    public int getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Null strings print as null, and week is quoted even though it is an int, so week 3 prints as
     * week='3'.
     */
    @Override
    public String toString() {
        return "SmartLockGuest{" +
                "uid=" + uid +
                ", lid='" + lid + '\'' +
                ", date='" + date + '\'' +
                ", time1='" + time1 + '\'' +
                ", time2='" + time2 + '\'' +
                ", time3='" + time3 + '\'' +
                ", week='" + week + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
