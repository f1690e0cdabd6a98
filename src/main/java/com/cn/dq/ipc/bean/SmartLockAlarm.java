/*
 * Carries the details of one smart-lock alarm: the user, the alarm address and area code, the
 * property and contact phone numbers, and three int status or type flags. It is a plain mutable
 * holder. It is filled either through the full constructor or field by field through the setters
 * after the no-arg constructor, and it has no logic beyond toString.
 */
package com.cn.dq.ipc.bean;

public class SmartLockAlarm {
    private String uid;
    private int userId;
    private String userPhone;
    private String alarmAddr;
    private String areaCode;
    private String propertyPhone;
    private String contacts;
    /**
     * Three int flags declared together; this class gives them no meaning, and they stay 0 when
     * the no-arg constructor is used and no setter is called.
     */
    private int propertyStatus, callPoliceStatus, callContactsType;

    /**
     * Leaves every String field null and every int field 0, so callers must set the values they
     * need before reading them.
     */
    public SmartLockAlarm() {
    }

    /**
     * Assigns each argument straight to its field with no checks, so null strings and any int
     * value are kept as given.
     */
    public SmartLockAlarm(String uid, int userId, String userPhone, String alarmAddr, String areaCode, String propertyPhone, String contacts, int propertyStatus, int callPoliceStatus, int callContactsType) {
        this.uid = uid;
        this.userId = userId;
        this.userPhone = userPhone;
        this.alarmAddr = alarmAddr;
        this.areaCode = areaCode;
        this.propertyPhone = propertyPhone;
        this.contacts = contacts;
        this.propertyStatus = propertyStatus;
        this.callPoliceStatus = callPoliceStatus;
        this.callContactsType = callContactsType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAlarmAddr() {
        return alarmAddr;
    }

    public void setAlarmAddr(String alarmAddr) {
        this.alarmAddr = alarmAddr;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public int getPropertyStatus() {
        return propertyStatus;
    }

    public void setPropertyStatus(int propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    public int getCallPoliceStatus() {
        return callPoliceStatus;
    }

    public void setCallPoliceStatus(int callPoliceStatus) {
        this.callPoliceStatus = callPoliceStatus;
    }

    public int getCallContactsType() {
        return callContactsType;
    }

    public void setCallContactsType(int callContactsType) {
        this.callContactsType = callContactsType;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string. String fields are wrapped in single quotes except
        // areaCode, which is printed bare like the ints, and null fields show as the text null.
        return "SmartLockAlarm{" +
                "uid='" + uid + '\'' +
                ", userId=" + userId +
                ", userPhone='" + userPhone + '\'' +
                ", alarmAddr='" + alarmAddr + '\'' +
                ", areaCode=" + areaCode +
                ", propertyPhone='" + propertyPhone + '\'' +
                ", contacts='" + contacts + '\'' +
                ", propertyStatus=" + propertyStatus +
                ", callPoliceStatus=" + callPoliceStatus +
                ", callContactsType=" + callContactsType +
                '}';
    }
}
