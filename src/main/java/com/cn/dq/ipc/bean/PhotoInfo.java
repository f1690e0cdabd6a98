/*
 * Holds one photo-list entry (file, position, date string and view type), where getItemType hands
 * back the type stored by setItemType so the multi-item adapter library can pick a layout.
 */
package com.cn.dq.ipc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * One entry of the photo list. An entry with an empty date gets no header space from
 * SectionDecoration.
 */
public class PhotoInfo implements MultiItemEntity {
    /**
     * Defaults to 0 until setItemType is called.
     */
    private int itemType;

    private File file;
    private int position;
    private String date;

    public String getDate() {
        return date;
    }

    public File getFile() {
        return file;
    }

    public int getPosition() {
        return position;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    @Override
    public String toString() {
        // Leaves out itemType and position, so two entries with the same file and date print
        // alike.
        return "PhotoInfo{" +
                "file='" + file + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
