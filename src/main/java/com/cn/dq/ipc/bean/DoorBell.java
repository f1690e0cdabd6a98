/*
 * Holds one doorbell record made of five text values. It is Serializable and uses fastjson
 * annotations on the ID and UID getters so those two keys are written in exactly that upper-case
 * form when fastjson serializes the object.
 */
package com.cn.dq.ipc.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DoorBell implements Serializable {
    private String ID;
    private String UID;
    private String key;
    private String type;
    /**
     * Kept as text, not boolean, so any string is accepted.
     */
    private String isPush;

    public DoorBell() {
    }

    public DoorBell(String ID, String UID, String key, String type, String isPush) {
        this.ID = ID;
        this.UID = UID;
        this.key = key;
        this.type = type;
        this.isPush = isPush;
    }

    /**
     * Fixes the fastjson key for this getter to "ID" instead of a name derived from the method
     * name.
     */
    @JSONField(name = "ID")
    public String getID() {
        return ID;
    }

    public String getIsPush() {
        return isPush;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    /**
     * Fixes the fastjson key for this getter to "UID" in the same way.
     */
    @JSONField(name = "UID")
    public String getUID() {
        return UID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    @Override
    public String toString() {
        // key and isPush are printed without quotes, unlike the other text fields.
        return "DoorBell{" +
                "ID='" + ID + '\'' +
                ", UID='" + UID + '\'' +
                ", key=" + key +
                ", type='" + type + '\'' +
                ", isPush=" + isPush +
                '}';
    }
}
