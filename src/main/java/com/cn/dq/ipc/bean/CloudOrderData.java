/*
 * Holds one cloud order: its identity, name, area, payment state, storage cycle, total time,
 * price, timestamps, status, playback path and time, and the stime, md and lt values. An instance
 * is either built empty and filled through setters, or built through the twelve-argument
 * constructor, which leaves four fields for setters to fill. The class is Serializable, so
 * instances can be written out and read back with Java object serialization. toString lists every
 * field for inspection.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and previously serialized instances then fail to
 * deserialize.
 */
public class CloudOrderData implements Serializable{

    /**
     * The twelve-argument constructor does not set this field, so it stays 0 unless setModelId is
     * called.
     */
    private int modelId;
    private String orderId;
    private String name;
    private String area;
    private String payStatus;
    private String payModel;
    private int storageCycle;
    private int totalTime;
    /**
     * A binary float, so a decimal price such as 0.1 is held only approximately. toString prints
     * the shortest form that reads back to the same float, for example 9.9f prints as 9.9.
     */
    private float price;
    /**
     * orderTime and stime are long numbers, while playTime is a String. The class does no
     * conversion between these forms.
     */
    private long orderTime;
    private String status;
    private String playPath;
    private String playTime;
    private long stime;
    private long md;
    private int lt;

    /**
     * Leaves all numeric fields at 0 and all String fields null until setters run.
     */
    public CloudOrderData() {
    }

    /**
     * Takes twelve values and skips modelId, payModel, playPath and playTime. After this
     * constructor those four remain 0 or null until set.
     */
    public CloudOrderData(String orderId, String name, String area,  String payStatus, int storageCycle,int totalTime, float price, long orderTime, String status, long stime, long md, int lt) {
        this.orderId = orderId;
        this.name = name;
        this.area = area;
        this.payStatus = payStatus;
        this.storageCycle = storageCycle;
        this.totalTime = totalTime;
        this.price = price;
        this.orderTime = orderTime;
        this.status = status;
        this.stime = stime;
        this.md = md;
        this.lt = lt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayModel() {
        return payModel;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getMd() {
        return md;
    }

    public void setMd(long md) {
        this.md = md;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    @Override
    public String toString() {
        // Every field is listed, with Strings in single quotes and numbers bare. modelId appears
        // near the end although it is declared first.
        return "CloudOrderData{" +
                "orderId='" + orderId + '\'' +
                ", name='" + name + '\'' +
                ", area='" + area + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payModel='" + payModel + '\'' +
                ", storageCycle=" + storageCycle +
                ", totalTime=" + totalTime +
                ", price=" + price +
                ", orderTime=" + orderTime +
                ", status='" + status + '\'' +
                ", stime=" + stime +
                ", md=" + md +
                ", playPath='" + playPath + '\'' +
                ", playTime='" + playTime + '\'' +
                ", modelId=" + modelId +
                ", lt=" + lt +
                '}';
    }
}
