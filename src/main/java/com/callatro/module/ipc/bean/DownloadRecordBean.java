/*
 * Pairs an image path and a download-needed flag with a DownloadSettings object, and also carries
 * a bucket name and end point through its BaseOssBean parent. The only constructor needs all five
 * values, passing the last two to the inherited setters.
 */
package com.callatro.module.ipc.bean;

import com.callatro.lib.common.bean.BaseOssBean;

import lib.downloader.core.setting.DownloadSettings;

public class DownloadRecordBean extends BaseOssBean{
    private String imgPath;

    private boolean isNeedDownload ;

    /**
     * The constructor and setter store the given object itself, so later changes made through that
     * reference show here.
     */
    private DownloadSettings downloadRecord;

    /**
     * Bucket name and end point go to the parent through setBucket_name and setEnd_point and are
     * kept there, not in this class.
     */
    public DownloadRecordBean(String imgPath, boolean isNeedDownload, DownloadSettings downloadRecord, String bucket_name, String end_point) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.downloadRecord = downloadRecord;
        super.setBucket_name(bucket_name);
        super.setEnd_point(end_point);
    }

    public DownloadSettings getDownloadRecord() {
        return downloadRecord;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setDownloadRecord(DownloadSettings downloadRecord) {
        this.downloadRecord = downloadRecord;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }


}
