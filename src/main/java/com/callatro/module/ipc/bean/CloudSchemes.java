/*
 * Holds one purchasable cloud-storage plan: an id, two integer counts, an original price kept as
 * text, a current price kept as a float and a product id. The two prices have different types, so
 * comparing or subtracting them needs the text one parsed first. Instances are Serializable and
 * built either empty or with all six values at once.
 */
package com.callatro.module.ipc.bean;

import java.io.Serializable;

public class CloudSchemes implements Serializable {
    private int id;
    private int storageCycle;
    private int totalTime;
    private String origPrice;
    private float curPrice;
    private String produce_id;

    /**
     * All fields start at zero or null until set.
     */
    public CloudSchemes() {
    }

    public float getCurPrice() {
        return curPrice;
    }

    public int getId() {
        return id;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    /**
     * The accessor keeps the field name produce_id exactly, so name-based mapping uses that
     * spelling.
     */
    public String getProduce_id() {
        return produce_id;
    }

    public int getStorageCycle() {
        return storageCycle;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrigPrice(String origPrice) {
        this.origPrice = origPrice;
    }

    public void setProduce_id(String produce_id) {
        this.produce_id = produce_id;
    }

    public void setStorageCycle(int storageCycle) {
        this.storageCycle = storageCycle;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "CloudSchemes{" +
                "id=" + id +
                ", storageCycle=" + storageCycle +
                ", totalTime=" + totalTime +
                ", origPrice='" + origPrice + '\'' +
                ", curPrice=" + curPrice +
                ", produce_id='" + produce_id + '\'' +
                '}';
    }

    /**
     * Assigns all six fields in one call, in the same order as their declarations.
     */
    public CloudSchemes(int id, int storageCycle, int totalTime, String origPrice, float curPrice, String produce_id) {
        this.id = id;
        this.storageCycle = storageCycle;
        this.totalTime = totalTime;
        this.origPrice = origPrice;
        this.curPrice = curPrice;
        this.produce_id = produce_id;
    }
}
