/*
 * Holds a Wi-Fi scan result: a count, an array of SMsgAVIoctrlWifiInfo entries and the position of
 * the connected network. The count and the array are stored separately and never compared, so
 * wifinum may differ from wifilist.length.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;
import java.util.Arrays;

public class SMsgAVIoctrlWifiList implements Serializable {
    private int wifinum;

    private SMsgAVIoctrlWifiInfo[] wifilist;

    /**
     * Being a char, the position is appended to toString as a character, so position 2 prints as
     * the U+0002 control character rather than the digit 2.
     */
    private char cur_num;       // 0表示未设置IPC，其它表示当前连接的WIFI在列表的位置，从下到上，从1开始算起

    public SMsgAVIoctrlWifiList(int wifinum, SMsgAVIoctrlWifiInfo[] wifilist, char cur_num) {
        this.wifinum = wifinum;
        this.wifilist = wifilist;
        this.cur_num = cur_num;
    }

    public int getWifinum() {
        return wifinum;
    }

    public void setWifinum(int wifinum) {
        this.wifinum = wifinum;
    }

    public SMsgAVIoctrlWifiInfo[] getWifilist() {
        return wifilist;
    }

    public void setWifilist(SMsgAVIoctrlWifiInfo[] wifilist) {
        this.wifilist = wifilist;
    }

    public char getCur_num() {
        return cur_num;
    }

    public void setCur_num(char cur_num) {
        this.cur_num = cur_num;
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlWifiList{" +
                "wifinum=" + wifinum +
                ", wifilist=" + Arrays.toString(wifilist) +
                ", cur_num=" + cur_num +
                '}';
    }
}
