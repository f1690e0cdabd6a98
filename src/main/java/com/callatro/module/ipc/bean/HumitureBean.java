/*
 * Holds one reading of temperature and humidity plus three integer scene flags. With no
 * constructor declared, the default one leaves all five at zero until the setters run; the getters
 * return the values unchanged.
 */
package com.callatro.module.ipc.bean;

public class HumitureBean {
    private int temperature;
    private int humidity;

    /**
     * Both enable values are int, not boolean, so any integer can be stored; nothing here limits
     * them to 0 or 1.
     */
    private int sceneOnEnable;
    private int sceneOffEnable;

    private int sceneExist;


    public int getHumidity() {
        return humidity;
    }

    public int getSceneExist() {
        return sceneExist;
    }

    public int getSceneOffEnable() {
        return sceneOffEnable;
    }

    public int getSceneOnEnable() {
        return sceneOnEnable;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setSceneExist(int sceneExist) {
        this.sceneExist = sceneExist;
    }

    public void setSceneOffEnable(int sceneOffEnable) {
        this.sceneOffEnable = sceneOffEnable;
    }

    public void setSceneOnEnable(int sceneOnEnable) {
        this.sceneOnEnable = sceneOnEnable;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        // Lists all five fields as plain integers.
        return "HumitureBean{" +
                "temperature=" + temperature +
                ", humidity=" + humidity +
                ", sceneOnEnable=" + sceneOnEnable +
                ", sceneOffEnable=" + sceneOffEnable +
                ", sceneExist=" + sceneExist +
                '}';
    }


}
