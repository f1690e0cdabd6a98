/*
 * Describes one camera found by a scan, with ip, uuid, hw, ptz and protocol_version. equals and
 * hashCode both use only uuid and ip, so repeated results for the same camera at the same address
 * collapse in hash-based collections.
 */
package com.cn.dq.ipc.bean;

public class CameraScan {

    private String uuid;
    private String ip;
    private String hw;
    private int ptz;
    private int protocol_version;

    /**
     * The parameters take ip before uuid, the reverse of the field order. Both are String, so
     * swapped arguments compile silently.
     */
    public CameraScan(String ip,String uuid, String hw, int ptz,int protocol_version) {
        this.ip = ip;
        this.uuid = uuid;
        this.hw = hw;
        this.ptz = ptz;
        this.protocol_version = protocol_version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public int getPtz() {
        return ptz;
    }

    public void setPtz(int ptz) {
        this.ptz = ptz;
    }

    public int getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(int protocol_version) {
        this.protocol_version = protocol_version;
    }

    @Override
    public boolean equals(Object obj) {
        // Two CameraScan objects match when both uuid and ip are equal; hw, ptz and
        // protocol_version are ignored. Any other type falls through to Object.equals, which is
        // identity and so returns false here.
        if(obj instanceof CameraScan) {
            CameraScan detail = (CameraScan)obj;
            return uuid.equals(detail.getUuid()) && ip.equals(detail.getIp());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, with a null field counting as 0. For
        // example, a uuid hash of 5 and an ip hash of 2 give 31*5+2 = 157.
        return 31 * (uuid == null ? 0 : uuid.hashCode()) + (ip == null ? 0 : ip.hashCode());
    }
}
