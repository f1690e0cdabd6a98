/*
 * Holds a temperature and humidity reading plus three scene values, all as ints. There is no
 * constructor, so a new instance reads 0 for every field until its setters are called; nothing
 * here checks ranges or units, and toString lists all five values in field order.
 */
package com.cn.dq.ipc.bean;

public class HumitureBean {

    private int temperature;
    private int humidity;
    private int sceneOnEnable;
    /**
     * The scene on, scene off and scene exist values are ints rather than booleans, so any int can
     * be stored and read back.
     */
    private int sceneOffEnable;
    private int sceneExist;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getSceneOnEnable() {
        return sceneOnEnable;
    }

    public void setSceneOnEnable(int sceneOnEnable) {
        this.sceneOnEnable = sceneOnEnable;
    }

    public int getSceneOffEnable() {
        return sceneOffEnable;
    }

    public void setSceneOffEnable(int sceneOffEnable) {
        this.sceneOffEnable = sceneOffEnable;
    }

    public int getSceneExist() {
        return sceneExist;
    }

    public void setSceneExist(int sceneExist) {
        this.sceneExist = sceneExist;
    }

    @Override
    public String toString() {
        return "HumitureBean{" +
                "temperature=" + temperature +
                ", humidity=" + humidity +
                ", sceneOnEnable=" + sceneOnEnable +
                ", sceneOffEnable=" + sceneOffEnable +
                ", sceneExist=" + sceneExist +
                '}';
    }
}
