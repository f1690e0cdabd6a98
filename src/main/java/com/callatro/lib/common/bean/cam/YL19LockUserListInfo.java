package com.callatro.lib.common.bean.cam;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the YL19 lock's users with the lock's user counts (CloudMessage.parseLockUserList).
 * The current counts are shorts: the user list screen lowers them by one after a delete. The list
 * screen hands it to the add-user screen as an intent extra, hence Serializable.
 */
public class YL19LockUserListInfo implements Serializable {
    private int pageNum;
    private int pageUserNum;
    private short userAdminMax;
    private short userAdminCur;
    private short userNorMax;
    private short userNorCur;
    private List<YL19LockUserItem> lockUserItems;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageUserNum() {
        return pageUserNum;
    }

    public void setPageUserNum(int pageUserNum) {
        this.pageUserNum = pageUserNum;
    }

    public short getUserAdminMax() {
        return userAdminMax;
    }

    public void setUserAdminMax(short userAdminMax) {
        this.userAdminMax = userAdminMax;
    }

    public short getUserAdminCur() {
        return userAdminCur;
    }

    public void setUserAdminCur(short userAdminCur) {
        this.userAdminCur = userAdminCur;
    }

    public short getUserNorMax() {
        return userNorMax;
    }

    public void setUserNorMax(short userNorMax) {
        this.userNorMax = userNorMax;
    }

    public short getUserNorCur() {
        return userNorCur;
    }

    public void setUserNorCur(short userNorCur) {
        this.userNorCur = userNorCur;
    }

    public List<YL19LockUserItem> getLockUserItems() {
        return lockUserItems;
    }

    public void setLockUserItems(List<YL19LockUserItem> lockUserItems) {
        this.lockUserItems = lockUserItems;
    }
}
