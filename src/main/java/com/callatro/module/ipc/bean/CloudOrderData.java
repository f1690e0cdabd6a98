/*
 * Holds one cloud-storage order as a plain value object: text, integer, float and long fields
 * filled either through the fourteen-argument constructor or one setter at a time, and read back
 * through matching getters. No method validates or converts a value, so whatever the caller
 * supplies is stored and returned unchanged. Because the class is Serializable without a declared
 * serial version, Java derives that version from the class shape, so adding, removing or retyping
 * a field changes the serialized form.
 */
package com.callatro.module.ipc.bean;

import java.io.Serializable;

/**
 * Every field takes part in default Java serialization, including payModel declared further down.
 */
public class CloudOrderData implements Serializable {
    private String orderId;
    private String name;
    private String area;
    private String payStatus;
    private int storageCycle;
    private int totalTime;
    private float price;
    private long orderTime;
    private String status;
    private long stime;
    private long md;
    private String playPath;
    private String playTime;
    private int modelId;
    /**
     * The underscore stays in the accessor names getPay_system and setPay_system, so property-name
     * based mapping sees this value as "pay_system", not a camel-case name.
     */
    private String pay_system;
    private String productId;
    private int lt;

    public String getArea() {
        return area;
    }

    public int getLt() {
        return lt;
    }

    public long getMd() {
        return md;
    }

    public int getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    /**
     * Reads payModel, which is declared near the end of the class; neither constructor sets it, so
     * it is null until setPayModel is called.
     */
    public String getPayModel() {
        return payModel;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPay_system() {
        return pay_system;
    }

    public String getPlayPath() {
        return playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getStatus() {
        return status;
    }

    public long getStime() {
        return stime;
    }

    public int getStorageCycle() {
        return storageCycle;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public void setMd(long md) {
        this.md = md;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPay_system(String pay_system) {
        this.pay_system = pay_system;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public void setStorageCycle(int storageCycle) {
        this.storageCycle = storageCycle;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields, with text values in single quotes and unset references shown
        // as null, e.g. a default instance gives orderId='null' and price=0.0.
        return "CloudOrderData{" +
                "orderId='" + orderId + '\'' +
                ", name='" + name + '\'' +
                ", area='" + area + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payModel='" + payModel + '\'' +
                ", storageCycle=" + storageCycle +
                ", totalTime=" + totalTime +
                ", lt=" + lt +
                ", price=" + price +
                ", orderTime=" + orderTime +
                ", status='" + status + '\'' +
                ", stime=" + stime +
                ", md=" + md +
                ", playPath='" + playPath + '\'' +
                ", playTime='" + playTime + '\'' +
                ", modelId=" + modelId +
                ", pay_system='" + pay_system + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

    /**
     * Declared after the methods, but Java field order does not limit access; getPayModel,
     * setPayModel and toString all use it.
     */
    private String payModel;


    /**
     * Leaves every reference field null and every numeric field zero, so code can create an empty
     * order and fill it through the setters.
     */
    public CloudOrderData() {
    }

    /**
     * Sets fourteen fields; playPath, playTime, modelId and payModel are not parameters and stay
     * null or zero until their setters run. The parameter order puts lt after md, unlike the field
     * order, so positional callers must follow this list.
     */
    public CloudOrderData(String orderId, String name, String area, String payStatus, int storageCycle, int totalTime, float price, long orderTime, String status, long stime, long md, int lt, String pay_system, String productId) {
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
        this.pay_system = pay_system;
        this.productId = productId;
    }
}
