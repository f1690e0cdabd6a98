/*
 * Holds a camera's dhcp, IP, gateWay, netMask, dns1, dns2 and linkMode values as long numbers.
 * They are set together through the constructor and can be replaced one by one through setters. No
 * field is checked, converted or compared here.
 */
package com.cn.dq.ipc.bean;

public class CameraIpBean {
    private long dhcp;
    /**
     * Stored as a plain long. This class defines no packing or byte order for the address, so it
     * keeps whatever number the caller supplies.
     */
    private long IP;
    private long gateWay;
    private long netMask;
    private long dns1;
    private long dns2;
    private long linkMode;

    /**
     * All seven parameters are long. A call with two of them in the wrong order, such as gateWay
     * and netMask, compiles and silently stores swapped values.
     */
    public CameraIpBean(long dhcp, long IP, long gateWay, long netMask, long dns1, long dns2, long linkMode) {
        this.dhcp = dhcp;
        this.IP = IP;
        this.gateWay = gateWay;
        this.netMask = netMask;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.linkMode = linkMode;
    }

    public long getDhcp() {
        return dhcp;
    }

    public void setDhcp(long dhcp) {
        this.dhcp = dhcp;
    }

    public long getIP() {
        return IP;
    }

    public void setIP(long IP) {
        this.IP = IP;
    }

    public long getGateWay() {
        return gateWay;
    }

    public void setGateWay(long gateWay) {
        this.gateWay = gateWay;
    }

    public long getNetMask() {
        return netMask;
    }

    public void setNetMask(long netMask) {
        this.netMask = netMask;
    }

    public long getDns1() {
        return dns1;
    }

    public void setDns1(long dns1) {
        this.dns1 = dns1;
    }

    public long getDns2() {
        return dns2;
    }

    public void setDns2(long dns2) {
        this.dns2 = dns2;
    }

    public long getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(long linkMode) {
        this.linkMode = linkMode;
    }
}
