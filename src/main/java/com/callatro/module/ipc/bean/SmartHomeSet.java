/*
 * Serializable set of four independent boolean flags, one per smart-home setting that may be
 * changed; each getter and setter touches only its own flag, with no checks, and a new instance
 * starts with all four false.
 */
package com.callatro.module.ipc.bean;

import java.io.Serializable;

/**
 * 智能家实体类
 */
public class SmartHomeSet implements Serializable {
    private boolean isRename;//修改名称
    private boolean isDeleteDev;//删除智能家
    private boolean isModifyLinkPos;//修改联动定位
    private boolean isModifyPush;//修改推送设置

    public boolean isDeleteDev() {
        return isDeleteDev;
    }

    public boolean isModifyLinkPos() {
        return isModifyLinkPos;
    }

    public boolean isModifyPush() {
        return isModifyPush;
    }

    public boolean isRename() {
        return isRename;
    }

    /**
     * Setter names drop the is prefix of the field, so setDeleteDev writes isDeleteDev.
     */
    public void setDeleteDev(boolean deleteDev) {
        isDeleteDev = deleteDev;
    }

    public void setModifyLinkPos(boolean modifyLinkPos) {
        isModifyLinkPos = modifyLinkPos;
    }

    public void setModifyPush(boolean modifyPush) {
        isModifyPush = modifyPush;
    }

    public void setRename(boolean rename) {
        isRename = rename;
    }
}
