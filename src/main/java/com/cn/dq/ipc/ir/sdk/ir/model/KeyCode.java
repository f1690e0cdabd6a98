package com.cn.dq.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.SerializedName;

/**
 * One key of a remote: key name, its IR source code, the short code and its place in the key
 * order.
 */
public class KeyCode {
    private String kn;
    @SerializedName("src")
    private String srcCode;
    @SerializedName("short")
    private String shortCode;
    private int order;

    public String getKn() {
        return kn;
    }

    public void setKn(String kn) {
        this.kn = kn;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "KeyCode{kn='" + kn + "', srcCode='" + srcCode + "', shortCode='" + shortCode + "', order=" + order + "}";
    }
}
