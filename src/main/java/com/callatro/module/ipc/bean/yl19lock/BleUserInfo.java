/*
 * Serializable record of one lock user, holding a short user ID, a byte user type, a name, and an
 * optional password with its byte type. The three-argument constructor fills the identity fields
 * only, leaving pwd null and pwdType 0; the five-argument one fills every field.
 */
package com.callatro.module.ipc.bean.yl19lock;

import java.io.Serializable;

public class BleUserInfo implements Serializable {
    private short userId;
    private byte userType;
    private String userName;
    private String pwd;
    private byte pwdType;

    public String getPwd() {
        return pwd;
    }


    public byte getPwdType() {
        return pwdType;
    }

    public short getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public byte getUserType() {
        return userType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdType(byte pwdType) {
        this.pwdType = pwdType;
    }

    /**
     * Takes a short, so an int ID needs a cast such as setUserId((short) 12); values beyond 32767
     * wrap on that cast.
     */
    public void setUserId(short userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A byte holds -128 to 127, so casting 200 stores -56.
     */
    public void setUserType(byte userType) {
        this.userType = userType;
    }


    @Override
    public String toString() {
        return "BleUserInfo{" +
                "userId=" + userId +
                ", userType=" + userType +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", pwdType=" + pwdType +
                '}';
    }

    public BleUserInfo(short userId, byte userType, String userName) {
        this.userId = userId;
        this.userType = userType;
        this.userName = userName;
    }

    public BleUserInfo(short userId, byte userType, String userName, String pwd, byte pwdType) {
        this.userId = userId;
        this.userType = userType;
        this.userName = userName;
        this.pwd = pwd;
        this.pwdType = pwdType;
    }

    public BleUserInfo() {
    }
}
