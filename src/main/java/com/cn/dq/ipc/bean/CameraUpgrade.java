/*
 * Plain holder for one upgrade package: name, size, time, two content strings, version, path, md5
 * and an int force flag. It can be built empty and filled through setters, or filled all at once
 * by the nine-argument constructor. toString prints every field.
 */
package com.cn.dq.ipc.bean;

public class CameraUpgrade {

    private String name;
    private String size;
    private String time;
    private String content;
    private String econtent;
    private String version;
    private String path;
    /**
     * md5 is only stored as a string; nothing here computes it or checks it against a file.
     */
    private String md5;
    /**
     * isForce is an int, not a boolean, and stays 0 unless it is set.
     */
    private int isForce;


    /**
     * Leaves every string null and isForce at 0 until the setters run.
     */
    public CameraUpgrade() {
    }

    public String getContent() {
        return content;
    }

    public String getEcontent() {
        return econtent;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEcontent(String econtent) {
        this.econtent = econtent;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // For example, version "1.2" with isForce 1 prints as version='1.2', isForce=1. Unset
        // strings print as 'null'.
        return "CameraUpgrade{" +
                "name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", econtent='" + econtent + '\'' +
                ", version='" + version + '\'' +
                ", path='" + path + '\'' +
                ", md5='" + md5 + '\'' +
                ", isForce=" + isForce +
                '}';
    }

    /**
     * Arguments are assigned in the order the fields are declared. Eight of them are Strings, so
     * two swapped by mistake still compile.
     */
    public CameraUpgrade(String name, String size, String time, String content, String econtent, String version, String path, String md5, int isForce) {
        this.name = name;
        this.size = size;
        this.time = time;
        this.content = content;
        this.econtent = econtent;
        this.version = version;
        this.path = path;
        this.md5 = md5;
        this.isForce = isForce;
    }
}
