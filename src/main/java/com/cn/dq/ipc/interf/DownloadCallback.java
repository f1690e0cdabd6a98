/*
 * Three no-argument hooks for starting, pausing and cancelling a download.
 */
package com.cn.dq.ipc.interf;

public interface DownloadCallback {
    void startDownload();

    void pauseDownload();

    void cancelDownload();
}
