package com.cn.dq.ipc.bean;

/**
 * A smart home sensor or doorbell button paired with a camera: its device id ("did"), name,
 * type, push switch (1 on) and the preset position it is linked to with that position's name.
 */
public class SmartHomeDevice {
    private String id;
    private String name;
    private int type;
    private int isPush;
    private String pos;
    private String posName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    @Override
    public String toString() {
        return "SmartHomeDevice{id='" + id + "', name='" + name + "', type=" + type + ", isPush=" + isPush
                + ", pos='" + pos + "', posName='" + posName + "'}";
    }
}
