/*
 * A mutable holder filled through setters; each numeric field is a boxed Integer, so a field the
 * parser never sets stays null rather than reading as 0.
 */
package com.callatro.lib.common.bean.cam;

/**
 * The YL19 lock's state as the camera reports it (CloudMessage.parseSmartLock).
 */
public class YL19SmartLock {
    /**
     * Every field but power has only a setter here, so these values can be written but not read
     * back through this class.
     */
    private String userName;
    private Integer protocolVersion;
    private Integer fwVersion;
    private Integer power;
    private Integer preLoseSup;
    private Integer preLose;
    private Integer backAdvSup;
    private Integer backAdv;
    private Integer bindCloudSup;
    private Integer bindCloud;
    private Integer fgpSup;

    /**
     * Returns null when setPower was never called or was given null; unboxing that into an int, as
     * in int p = lock.getPower(), throws NullPointerException.
     */
    public Integer getPower() {
        return power;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProtocolVersion(Integer protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setFwVersion(Integer fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public void setPreLoseSup(Integer preLoseSup) {
        this.preLoseSup = preLoseSup;
    }

    public void setPreLose(Integer preLose) {
        this.preLose = preLose;
    }

    public void setBackAdvSup(Integer backAdvSup) {
        this.backAdvSup = backAdvSup;
    }

    public void setBackAdv(Integer backAdv) {
        this.backAdv = backAdv;
    }

    public void setBindCloudSup(Integer bindCloudSup) {
        this.bindCloudSup = bindCloudSup;
    }

    public void setBindCloud(Integer bindCloud) {
        this.bindCloud = bindCloud;
    }

    public void setFgpSup(Integer fgpSup) {
        this.fgpSup = fgpSup;
    }
}
