/*
 * Serializable record of one lock user: numeric id, user type, password length and a name. equals
 * and hashCode both use all four fields, so two items for the same user differing in any one value
 * count as different entries.
 */
package com.callatro.lib.common.bean.cam;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class YL19LockUserItem implements Serializable {
    private int user_id;
    private int userType;
    private int pwdLen;
    private String lockUserName;

    /**
     * Leaves all three ints at 0 and the name null until setters run.
     */
    public YL19LockUserItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match keeps subclasses from comparing equal. The three ints are checked
        // first, and the name check treats two null names as equal.
        if (null != o && YL19LockUserItem.class == o.getClass()) {
            YL19LockUserItem target = (YL19LockUserItem) o;
            if (user_id != target.user_id) {
                return false;
            }
            if (userType != target.userType) {
                return false;
            }
            if (pwdLen != target.pwdLen) {
                return false;
            }

            return null != lockUserName ? lockUserName.equals(target.lockUserName) : null == target.lockUserName;
        }
        return false;
    }

    public String getLockUserName() {
        return lockUserName;
    }

    public int getPwdLen() {
        return pwdLen;
    }

    public int getUserType() {
        return userType;
    }

    public int getUser_id() {
        return user_id;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31. For example, user_id 1, userType 2, pwdLen
        // 6 and a null name give 33, then 1029, then 31899. Large values wrap silently on int
        // overflow.
        int result = user_id;
        result = 31 * result + userType;
        result = 31 * result + pwdLen;
        result = 31 * result + (lockUserName != null ? lockUserName.hashCode() : 0);
        return result;
    }

    public void setLockUserName(String lockUserName) {
        this.lockUserName = lockUserName;
    }

    public void setPwdLen(int pwdLen) {
        this.pwdLen = pwdLen;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    @NonNull
    public String toString() {
        return "YL19LockUserItem{" +
                "user_id=" + user_id +
                ", userType=" + userType +
                ", pwdLen=" + pwdLen +
                ", lockUserName='" + lockUserName + '\'' +
                '}';
    }

    public YL19LockUserItem(int user_id, int userType, int pwdLen, String lockUserName) {
        this.user_id = user_id;
        this.userType = userType;
        this.pwdLen = pwdLen;
        this.lockUserName = lockUserName;
    }
}
