/*
 * Plain data holder for a smart lock's emergency alarm settings: who the user is, where the alarm
 * is, and which of three notification paths are switched on. It can be filled field by field after
 * the no-argument constructor, or all at once through the ten-argument one; neither path checks
 * the values.
 */
package com.callatro.module.ipc.bean;

/**
 * 智能门锁紧急报警设置
 */

public class SmartLockAlarm {
    private String uid;
    private int userId;//用户id
    private String userPhone;//用户绑定手机号
    private String alarmAddr;//告警地址
    private String areaCode;//手机区号
    private String propertyPhone;//物业手机号
    private String contacts;//联系人
    private int propertyStatus;//物业通知 0（关） 1（开）
    private int callPoliceStatus;//打电话给安防开关 0（关） ！0（开）
    private int callContactsType;//打电话给联系人类型 0(不通知) 1（通知）

    /**
     * Leaves every String null and every int 0, so all three notification switches read as off
     * until they are set.
     */
    public SmartLockAlarm() {
    }

    public String getAlarmAddr() {
        return alarmAddr;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getCallContactsType() {
        return callContactsType;
    }

    public int getCallPoliceStatus() {
        return callPoliceStatus;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public int getPropertyStatus() {
        return propertyStatus;
    }

    public String getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setAlarmAddr(String alarmAddr) {
        this.alarmAddr = alarmAddr;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Stored as given with no range check, so a value such as 2 is kept and whoever reads it must
     * decide how to treat it.
     */
    public void setCallContactsType(int callContactsType) {
        this.callContactsType = callContactsType;
    }

    /**
     * Any nonzero value counts as on under the field's rule, so -1 and 5 both mean on.
     */
    public void setCallPoliceStatus(int callPoliceStatus) {
        this.callPoliceStatus = callPoliceStatus;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public void setPropertyStatus(int propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Null fields print as null; areaCode is printed without the quotes the other strings get, so
     * area code 86 shows as areaCode=86.
     */
    @Override
    public String toString() {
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

    /**
     * Arguments are assigned in field order; the three trailing ints are easy to swap at a call
     * site because the compiler cannot tell them apart.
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
}
