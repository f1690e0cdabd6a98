/*
 * Serializable page of lock users together with the header values that come with it: length, API
 * ID, state, page number, users on the page, and maximum and current counts for admin and normal
 * users. Fields are set through setters or the ten-argument constructor and are never checked
 * against each other, so the list size need not equal pageUserNum and a current count may exceed
 * its maximum.
 */
package com.callatro.module.ipc.bean.yl19lock;

import java.io.Serializable;
import java.util.List;

public class BleUserListInfo implements Serializable {
    private short len;
    private short apiId;
    private byte state;
    /**
     * Stored in a byte, so page numbers above 127 read back negative; for example, 130 becomes
     * -126.
     */
    private byte pageNum;
    private short pageUserNum;
    private short userAdminMax;
    private short userAdminCur;
    private short userNorMax;
    private short userNorCur;
    private List<BleUserInfo> bleUserInfoList;

    public short getApiId() {
        return apiId;
    }

    public List<BleUserInfo> getBleUserInfoList() {
        return bleUserInfoList;
    }

    public short getLen() {
        return len;
    }

    public byte getPageNum() {
        return pageNum;
    }

    public short getPageUserNum() {
        return pageUserNum;
    }

    public byte getState() {
        return state;
    }

    public short getUserAdminCur() {
        return userAdminCur;
    }

    public short getUserAdminMax() {
        return userAdminMax;
    }

    public short getUserNorCur() {
        return userNorCur;
    }

    public short getUserNorMax() {
        return userNorMax;
    }

    public void setApiId(short apiId) {
        this.apiId = apiId;
    }

    /**
     * Keeps the caller's list reference without copying; a null list stays null and prints as null
     * in toString.
     */
    public void setBleUserInfoList(List<BleUserInfo> bleUserInfoList) {
        this.bleUserInfoList = bleUserInfoList;
    }

    public void setLen(short len) {
        this.len = len;
    }

    public void setPageNum(byte pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageUserNum(short pageUserNum) {
        this.pageUserNum = pageUserNum;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setUserAdminCur(short userAdminCur) {
        this.userAdminCur = userAdminCur;
    }

    public void setUserAdminMax(short userAdminMax) {
        this.userAdminMax = userAdminMax;
    }

    public void setUserNorCur(short userNorCur) {
        this.userNorCur = userNorCur;
    }

    public void setUserNorMax(short userNorMax) {
        this.userNorMax = userNorMax;
    }

    @Override
    public String toString() {
        return "BleUserListInfo{" +
                "len=" + len +
                ", apiId=" + apiId +
                ", state=" + state +
                ", pageNum=" + pageNum +
                ", pageUserNum=" + pageUserNum +
                ", userAdminMax=" + userAdminMax +
                ", userAdminCur=" + userAdminCur +
                ", userNorMax=" + userNorMax +
                ", userNorCur=" + userNorCur +
                ", bleUserInfoList=" + bleUserInfoList +
                '}';
    }

    /**
     * Arguments map one to one onto fields in declaration order; nine of them are short or byte,
     * so swapping two adjacent shorts such as userAdminMax and userAdminCur still compiles.
     */
    public BleUserListInfo(short len, short apiId, byte state, byte pageNum, short pageUserNum, short userAdminMax, short userAdminCur, short userNorMax, short userNorCur, List<BleUserInfo> bleUserInfoList) {
        this.len = len;
        this.apiId = apiId;
        this.state = state;
        this.pageNum = pageNum;
        this.pageUserNum = pageUserNum;
        this.userAdminMax = userAdminMax;
        this.userAdminCur = userAdminCur;
        this.userNorMax = userNorMax;
        this.userNorCur = userNorCur;
        this.bleUserInfoList = bleUserInfoList;
    }

    /**
     * Leaves every number 0 and the list null until the setters run.
     */
    public BleUserListInfo() {
    }
}
