/*
 * Tracks one recorded file that may need downloading: where its image comes from, whether a
 * download is needed, the name and path it is saved under, and an integer status and percent
 * updated as the download proceeds. The caller keeps these values current through the setters;
 * nothing here checks the status code or keeps the percent in range.
 */
package com.callatro.module.ipc.bean;

public class DownloadRecFilesBean {

    private String imgPath;

    /**
     * The getter is isNeedDownload and the setter setNeedDownload, so bean-style tools see the
     * property as needDownload.
     */
    private boolean isNeedDownload;

    private String saveName;
    /**
     * 最终保存的地址
     */
    private String savePath;

    /**
     * Plain integer with no codes defined in this class; its meaning comes from whoever sets it.
     */
    private int downloadStatus;
    /**
     * 下载进度
     */
    private int downloadPercent;

    /**
     * Sets only saveName; imgPath and savePath stay null, isNeedDownload false and both counters
     * zero.
     */
    public DownloadRecFilesBean(String saveName) {
        this.saveName = saveName;
    }

    /**
     * Fills every field at once, in declaration order.
     */
    public DownloadRecFilesBean(String imgPath, boolean isNeedDownload, String saveName, String savePath, int downloadStatus, int downloadPercent) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.saveName = saveName;
        this.savePath = savePath;
        this.downloadStatus = downloadStatus;
        this.downloadPercent = downloadPercent;
    }


    public int getDownloadPercent() {
        return downloadPercent;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    /**
     * Stores any integer as given; nothing clamps the value to 0 to 100.
     */
    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public String toString() {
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
