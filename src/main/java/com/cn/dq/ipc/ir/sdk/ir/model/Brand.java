package com.cn.dq.ipc.ir.sdk.ir.model;

/**
 * A remote control brand of the IR code cloud: its id, name and whether it is a common brand.
 */
public class Brand {
    private int bid;
    private String name;
    private int common;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    @Override
    public String toString() {
        return "Brand{bid=" + bid + ", name='" + name + "', common=" + common + "}";
    }
}
