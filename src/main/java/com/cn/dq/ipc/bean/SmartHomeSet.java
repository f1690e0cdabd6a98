/*
 * Records which kinds of smart home device edit were made, as four independent boolean flags. A
 * new instance has all four false, and each setter changes only its own flag, so several may be
 * true at once; being Serializable, the whole set can travel as one object.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

/**
 * 记录智能家居配置修改
 */

public class SmartHomeSet implements Serializable {
    private boolean isRename;               // 重命名
    private boolean isModifyLinkPos;        // 修改关联位置
    private boolean isModifyPush;           // 修改推送开关
    private boolean isDeleteDev;            // 删除设备




    public boolean isRename() {
        return isRename;
    }

    public void setRename(boolean rename) {
        isRename = rename;
    }

    public boolean isModifyLinkPos() {
        return isModifyLinkPos;
    }

    public void setModifyLinkPos(boolean modifyLinkPos) {
        isModifyLinkPos = modifyLinkPos;
    }

    public boolean isModifyPush() {
        return isModifyPush;
    }

    public void setModifyPush(boolean modifyPush) {
        isModifyPush = modifyPush;
    }

    public boolean isDeleteDev() {
        return isDeleteDev;
    }

    public void setDeleteDev(boolean deleteDev) {
        isDeleteDev = deleteDev;
    }
}
