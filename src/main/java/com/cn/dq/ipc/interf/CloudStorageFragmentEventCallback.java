/*
 * Callback that reports payment status and asks for video start (by URL), stop, and loading
 * indicator changes.
 */
package com.cn.dq.ipc.interf;

public interface CloudStorageFragmentEventCallback {

    void updateStatus(boolean isPay);

    void startVideo(String url);

    void stopVideo();

    void videoLoading();

    void videoHideLoading();

}
