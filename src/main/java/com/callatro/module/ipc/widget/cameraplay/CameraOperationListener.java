/*
 * Callback contract for fullscreen, snapshot, record start, preset choice and a boxed, nullable
 * speed.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface CameraOperationListener {
    void onFullscreenChanged(boolean isFullscreen);
    void onSnapshot();
    void onRecordStart();
    void onPresetSelected(int presetId);
    void onSpeedSelected(Integer speed);
}
