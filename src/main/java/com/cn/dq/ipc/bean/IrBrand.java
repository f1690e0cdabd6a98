/*
 * Holds one infrared brand entry: an integer id, a name, a sort-letter string and an integer
 * common value, with plain accessors and a short text form.
 */
package com.cn.dq.ipc.bean;

public class IrBrand {
    private int bid;
    private String name;
    private String sortLetters;//显示数据拼音的首字母
    /**
     * Stored as int; nothing here limits it to a flag.
     */
    private int common;

    public int getBid() {
        return bid;
    }

    public int getCommon() {
        return common;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        // Prints no class name, only the four pairs, e.g. bid=3, name=X, sortLetters=X, common=1.
        return "bid=" + bid +
                ", name=" + name +
                ", sortLetters=" + sortLetters +
                ", common=" + common;
    }
}
