/*
 * Holds extra playback status: a value code whose meaning is noted beside it, plus total and
 * remaining SD card capacity as ints. All three come from the constructor and can be replaced by
 * setters; no unit or check ties the remaining capacity to the total.
 */
package com.cn.dq.ipc.bean;

public class SMsgAVIoctrlPlaybackAddInfo {
    private int value;                           //1:正常录像文件SD卡拆除
    private int sdcapacitytotal;
    private int sdcapacityleft;

    public SMsgAVIoctrlPlaybackAddInfo(int value, int sdcapacitytotal, int sdcapacityleft) {
        this.value = value;
        this.sdcapacitytotal = sdcapacitytotal;
        this.sdcapacityleft = sdcapacityleft;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSdcapacitytotal() {
        return sdcapacitytotal;
    }

    public void setSdcapacitytotal(int sdcapacitytotal) {
        this.sdcapacitytotal = sdcapacitytotal;
    }

    public int getSdcapacityleft() {
        return sdcapacityleft;
    }

    public void setSdcapacityleft(int sdcapacityleft) {
        this.sdcapacityleft = sdcapacityleft;
    }
}
