/*
 * Callback contract for size changes, progress as two longs, render, boxed index selection and
 * loading.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface PlayerEventListener {
    void onSizeChanged(int width, int height);
    void onProgress(long currentPlayTime, long totalPlayTime);
    void onRender();
    void onIndexSelected(Integer index);
    void onLoading();
}
