/*
 * Pairs a download record from the rxdownload library with an image path and a needs-download
 * flag, and hands a storage bucket name and endpoint to setters inherited from BaseOssBean. The
 * only constructor takes all five values, so every instance starts with the bucket and endpoint
 * its caller gives.
 */
package com.cn.dq.ipc.bean;

import zlc.season.rxdownload.entity.DownloadRecord;

public class DownloadRecordBean extends BaseOssBean {
    private String imgPath;
    private boolean isNeedDownload;
    private DownloadRecord downloadRecord;

    public DownloadRecordBean(String imgPath, boolean isNeedDownload, DownloadRecord downloadRecord, String bucketName, String endpoint) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.downloadRecord = downloadRecord;

        // Bucket and endpoint are stored through the parent's setters, not in fields of this
        // class.
        super.setBucket_name(bucketName);
        super.setEnd_point(endpoint);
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

    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord downloadRecord) {
        this.downloadRecord = downloadRecord;
    }
}
