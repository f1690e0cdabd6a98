/*
 * Represents one entry of an access record list shown by a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library, which calls getItemType to choose a layout. Time and
 * content are fixed by the constructor and have no setters, while date and item type are set
 * afterward.
 */
package com.cn.dq.ipc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ICameraAccessRecords implements MultiItemEntity {
    private String date;
    /**
     * Stays 0 until setItemType is called, so an entry never given a type is laid out as type 0.
     */
    private int itemType;
    private String vTime;
    private String vContent;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ICameraAccessRecords(String vTime, String vContent) {
        this.vTime = vTime;
        this.vContent = vContent;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getvTime() {
        return vTime;
    }


    public String getvContent() {
        return vContent;
    }

    @Override
    public String toString() {
        return "ICameraAccessRecords{" +
                "itemType=" + itemType +
                ", vTime='" + vTime + '\'' +
                ", vContent='" + vContent + '\'' +
                '}';
    }
}
