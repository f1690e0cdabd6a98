package com.cn.dq.ipc.widget;

/**
 * Doorbell list group: one camera (uid) whose buttons are DoorBellItem rows.
 */
public class DoorBellGroup extends GroupItem {

    public DoorBellGroup(String title, String uid) {
        super(title, uid);
    }
}
