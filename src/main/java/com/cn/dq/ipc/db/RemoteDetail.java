/*
 * Plain holder pairing an irid with a data string. RemoteDetailDao stores it with irid as primary
 * key and data as a nullable column.
 */
package com.cn.dq.ipc.db;

public class RemoteDetail {
    private String irid;
    private String data;         //所有子码

    public RemoteDetail(String irid, String data) {
        this.irid = irid;
        this.data = data;
    }

    public RemoteDetail() {
    }

    public String getIrid() {
        return irid;
    }

    public void setIrid(String irid) {
        this.irid = irid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
