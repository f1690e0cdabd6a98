/*
 * Plain entity for one saved position of the device identified by uuid. DBHelper uses saveTime as
 * the row key for lookups, deletes and the re-keying update, so saving a second position with the
 * same saveTime replaces the first. Each selection flag has two setters that write the same field,
 * and toString joins the name and the linkage flag.
 */
package com.cn.dq.ipc.db;

/**
 * 设备地址
 */
public class PtzPosition {
    //创建时间
    private long saveTime;
    //设备唯一id
    private String uuid;
    //地点名称
    private String positionName;
    //地址索引
    private int index;
    //水平速度
    private short sdHorizontal;
    //水平步长
    private short sdStepH;
    //垂直速度
    private short sdVertical;
    //垂直步长
    private short sdStepV;
    //是否选中
    private boolean isSelect;
    /**
     * Written by both setLinkageSelect and setIsLinkageSelect, and read by getIsLinkageSelect and
     * toString.
     */
    private boolean isLinkageSelect;

    /**
     * Sets every field at once. The no-argument constructor leaves the numbers at 0, the strings
     * null and both flags false.
     */
    public PtzPosition(long saveTime, String uuid, String positionName, int index, short sdHorizontal, short sdStepH, short sdVertical,
            short sdStepV, boolean isSelect, boolean isLinkageSelect) {
        this.saveTime = saveTime;
        this.uuid = uuid;
        this.positionName = positionName;
        this.index = index;
        this.sdHorizontal = sdHorizontal;
        this.sdStepH = sdStepH;
        this.sdVertical = sdVertical;
        this.sdStepV = sdStepV;
        this.isSelect = isSelect;
        this.isLinkageSelect = isLinkageSelect;
    }

    public PtzPosition() {
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPositionName() {
        return this.positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public short getSdHorizontal() {
        return this.sdHorizontal;
    }

    public void setSdHorizontal(short sdHorizontal) {
        this.sdHorizontal = sdHorizontal;
    }

    public short getSdStepH() {
        return this.sdStepH;
    }

    public void setSdStepH(short sdStepH) {
        this.sdStepH = sdStepH;
    }

    public short getSdVertical() {
        return this.sdVertical;
    }

    public void setSdVertical(short sdVertical) {
        this.sdVertical = sdVertical;
    }

    public short getSdStepV() {
        return this.sdStepV;
    }

    public void setSdStepV(short sdStepV) {
        this.sdStepV = sdStepV;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Reads the same field as getIsSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the same field as setIsSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean getIsLinkageSelect() {
        return isLinkageSelect;
    }

    public void setLinkageSelect(boolean linkageSelect) {
        isLinkageSelect = linkageSelect;
    }

    public void setIsLinkageSelect(boolean isLinkageSelect) {
        this.isLinkageSelect = isLinkageSelect;
    }

    @Override
    public String toString() {
        // Example: positionName "Door" with the linkage flag set gives "Door,true"; a null name
        // gives "null,true".
        return positionName+","+isLinkageSelect;
    }
}
