/*
 * Holds one cloud storage plan offer as plain data: an id, a storage cycle, a total recording
 * time, an original price kept as text and a current price kept as a float. Both constructors and
 * the setters only assign fields, so no value is checked or converted, and the class is
 * Serializable so an instance can travel whole through Java serialization.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

public class CloudSchemes implements Serializable {

    private int id;

    /**
     * 存储周期
     */
    private int storageCycle;
    /**
     * 总共录像时间
     */
    private int totalTime;
    /**
     * 原价
     */
    private String origPrice;
    /**
     * 现价
     */
    private float curPrice;

    public CloudSchemes() {

    }

    public CloudSchemes(int id, int storageCycle, int totalTime, String origPrice, float curPrice) {
        this.id = id;
        this.storageCycle = storageCycle;
        this.totalTime = totalTime;
        this.origPrice = origPrice;
        this.curPrice = curPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStorageCycle() {
        return storageCycle;
    }

    public void setStorageCycle(int storageCycle) {
        this.storageCycle = storageCycle;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(String origPrice) {
        this.origPrice = origPrice;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    @Override
    public String toString() {
        // The label reads "Schemes", not the class name, and every number after id is wrapped in
        // single quotes, so a storageCycle of 7 prints as storageCycle='7'.
        return "Schemes{" +
                "id=" + id +
                ", storageCycle='" + storageCycle + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", origPrice='" + origPrice + '\'' +
                ", curPrice='" + curPrice + '\'' +
                '}';
    }
}
