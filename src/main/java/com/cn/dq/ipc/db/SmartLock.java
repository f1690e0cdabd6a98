/*
 * Holds one device's settings and status as plain fields with getters and setters, with no
 * validation or persistence of its own. Several yes/no states (bTempPwd, push, posEnable, online)
 * are ints rather than booleans, so callers compare against numbers: for online, 0 means offline
 * and 1 means online. time and timeStamp are kept as raw strings that this class never parses.
 */
package com.cn.dq.ipc.db;

public class SmartLock {
    private String uid;                 //设备UID
    private String name;                //设备昵称

    private String tempPwd;             //临时密码
    private int bTempPwd;               //是否设置临时密码
    private String time;                //临时密码设置时间
    private String timeStamp;           //时间戳
    private int push;                   //是否推送
    private int power;                  //电池电量
    private int posEnable;              //是否绑定
    private String linkagePos;          //绑定抓拍点
    private int online;                 //0-离线，1-在线
    private int version;                //版本号
    /**
     * A free-form string; no set of allowed values is checked here.
     */
    private String productType;

    /**
     * Takes all thirteen fields in declaration order. Two same-typed values passed in swapped
     * order, such as time and timeStamp, still compile without error.
     */
    public SmartLock(String uid, String name, String tempPwd, int bTempPwd, String time, String timeStamp, int push, int power, int posEnable, String linkagePos, int online, int version, String productType) {
        this.uid = uid;
        this.name = name;
        this.tempPwd = tempPwd;
        this.bTempPwd = bTempPwd;
        this.time = time;
        this.timeStamp = timeStamp;
        this.push = push;
        this.power = power;
        this.posEnable = posEnable;
        this.linkagePos = linkagePos;
        this.online = online;
        this.version = version;
        this.productType = productType;
    }

    /**
     * Leaves the strings null and the ints 0, so a fresh instance reads as offline with power 0
     * until the setters run.
     */
    public SmartLock() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getPower() {
        return power;
    }

    /**
     * Stored as given; nothing limits the range, so negative or large values pass through.
     */
    public void setPower(int power) {
        this.power = power;
    }

    public String getLinkagePos() {
        return linkagePos;
    }

    public void setLinkagePos(String linkagePos) {
        this.linkagePos = linkagePos;
    }

    public int getPosEnable() {
        return posEnable;
    }

    public void setPosEnable(int posEnable) {
        this.posEnable = posEnable;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTempPwd() {
        return tempPwd;
    }

    public void setTempPwd(String tempPwd) {
        this.tempPwd = tempPwd;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Accepts any int, though only 0 and 1 carry the meaning noted on the field.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public int getBTempPwd() {
        return bTempPwd;
    }

    public void setBTempPwd(int bTempPwd) {
        this.bTempPwd = bTempPwd;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name prints as name='null', which
        // looks the same as the text null. Int fields print bare, e.g. power=80.
        return "SmartLock{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", tempPwd='" + tempPwd + '\'' +
                ", bTempPwd=" + bTempPwd +
                ", time='" + time + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", push=" + push +
                ", power=" + power +
                ", posEnable=" + posEnable +
                ", linkagePos='" + linkagePos + '\'' +
                ", online=" + online +
                ", version=" + version +
                ", productType='" + productType + '\'' +
                '}';
    }
}
