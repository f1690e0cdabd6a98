/*
 * Tracks one recorded file to download: an image path, whether a download is needed, the save name
 * and path, a status code and a percentage. The full constructor sets all six; the name-only
 * constructor leaves both paths null, the flag false and status and percent at 0. Setters let
 * progress be updated in place, and none of them range-checks its value.
 */
package com.cn.dq.ipc.bean;

public class DownloadRecFilesBean {
    private String imgPath;
    private boolean isNeedDownload;
    private String saveName;
    private String savePath;
    /**
     * Status is a bare int; this class defines no codes for it.
     */
    private int downloadStatus;
    /**
     * Nothing limits this to 0 to 100; a caller could store 150 and get 150 back.
     */
    private int downloadPercent;

    public DownloadRecFilesBean(String imgPath, boolean isNeedDownload, String saveName, String savePath, int downloadStatus, int downloadPercent) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.saveName = saveName;
        this.savePath = savePath;
        this.downloadStatus = downloadStatus;
        this.downloadPercent = downloadPercent;
    }

    public DownloadRecFilesBean(String saveName) {
        this.saveName = saveName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    @Override
    public String toString() {
        // Strings print quoted and the rest unquoted, so an instance made with only a save name
        // prints imgPath='null', savePath='null', downloadStatus=0 and downloadPercent=0.
        return "DownloadRecFilesBean{" +
                "imgPath='" + imgPath + '\'' +
                ", isNeedDownload=" + isNeedDownload +
                ", saveName='" + saveName + '\'' +
                ", savePath='" + savePath + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", downloadPercent=" + downloadPercent +
                '}';
    }
}
