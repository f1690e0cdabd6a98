/*
 * Callback contract with one no-argument method, onRefresh, for refresh requests.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface ReloadListener {
    void onRefresh();
}
