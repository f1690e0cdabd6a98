/*
 * Receives payment success with an offline-time string, order cancel success, and loading
 * indicator toggles.
 */
package com.cn.dq.ipc.interf;

public interface CloudStoragePayClientCallback {
    void onPaySucceed(String payOfflineTime);

    void onCancelOrderSucceed();

    void onShowLoading();

    void onHideLoading();
}
