/*
 * Describes one camera found by a scan: its ip, uuid, hardware string, ptz value and protocol
 * version. Two instances are equal when both uuid and ip match, and hashCode combines the same two
 * fields, so hash sets and maps treat them as one entry.
 */
package com.callatro.module.ipc.bean;

public class CameraScan {

    private String ip;
    private String uuid;
    private String hw;
    private int ptz;

    private int protocol_version;

    public CameraScan(String ip, String uuid, String hw, int ptz,int protocol_version) {
        this.ip = ip;
        this.uuid = uuid;
        this.hw = hw;
        this.ptz = ptz;
        this.protocol_version = protocol_version;
    }


    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CameraScan){
            CameraScan temp = (CameraScan)obj;
            // hw, ptz and protocol_version are not compared, so a scan result whose protocol
            // version changed still equals the earlier entry.
            return uuid.equals(temp.getUuid()) && ip.equals(temp.getIp());
        }
        // For an object that is not a CameraScan, this falls back to identity, which is always
        // false here because this is a CameraScan.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // For example, a uuid hash of 5 and an ip hash of 2 give 31*5+2 = 157. A null field counts
        // as 0.
        return 31 * (uuid == null ? 0 : uuid.hashCode()) + (ip == null ? 0 : ip.hashCode());
    }

    public String getHw() {
        return hw;
    }

    public String getIp() {
        return ip;
    }

    public int getProtocol_version() {
        return protocol_version;
    }

    public int getPtz() {
        return ptz;
    }

    public String getUuid() {
        return uuid;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setProtocol_version(int protocol_version) {
        this.protocol_version = protocol_version;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
