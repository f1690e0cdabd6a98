/*
 * Holds one humidity-temperature scene rule: an id, integer temperature values, condition and mode
 * codes, position and infrared key text, an enable value and an air name. With no constructor
 * declared, all ints start at zero and all strings at null, and each accessor stores or returns a
 * value unchanged.
 */
package com.cn.dq.ipc.bean;

public class HumitureSceneBean {
    private int id;
    private int temperature; //目标温度
    /**
     * Integer code with no values defined here; this class never interprets it.
     */
    private int condition;
    private int mode;       //工作模式
    private int conditionTemperature;   //条件温度
    private String pos;
    private String posName;
    /**
     * The underscore stays in getIrId_Uid and setIrId_Uid, so name-based mapping uses irId_Uid.
     */
    private String irId_Uid;
    private String irKey;
    /**
     * Any integer may be stored, not only 0 or 1.
     */
    private int enable;//是否启用
    private String airName;


    public String getAirName() {
        return airName;
    }

    public int getCondition() {
        return condition;
    }

    public int getConditionTemperature() {
        return conditionTemperature;
    }

    public int getEnable() {
        return enable;
    }

    public int getId() {
        return id;
    }

    public String getIrId_Uid() {
        return irId_Uid;
    }

    public String getIrKey() {
        return irKey;
    }

    public int getMode() {
        return mode;
    }

    public String getPos() {
        return pos;
    }

    public String getPosName() {
        return posName;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setAirName(String airName) {
        this.airName = airName;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setConditionTemperature(int conditionTemperature) {
        this.conditionTemperature = conditionTemperature;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIrId_Uid(String irId_Uid) {
        this.irId_Uid = irId_Uid;
    }

    public void setIrKey(String irKey) {
        this.irKey = irKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        // Lists all eleven fields, single-quoting the text ones.
        return "HumitureSceneBean{" +
                "id=" + id +
                ", temperature=" + temperature +
                ", condition=" + condition +
                ", mode=" + mode +
                ", conditionTemperature=" + conditionTemperature +
                ", pos='" + pos + '\'' +
                ", posName='" + posName + '\'' +
                ", irId_Uid='" + irId_Uid + '\'' +
                ", irKey='" + irKey + '\'' +
                ", enable=" + enable +
                ", airName='" + airName + '\'' +
                '}';
    }
}
