package com.cn.dq.ipc.widget;

/**
 * One doorbell button row. Its type ("doorbell" or "call") is the ChildItem function.
 */
public class DoorBellItem extends ChildItem {

    public DoorBellItem(String type, String key, String uid, String isPush) {
        super(type, key, uid, isPush);
    }

    public String getType() {
        return getFunction();
    }
}
