/*
 * Updates the playback UI from video events: screenshot results, frame and byte rates, frame size,
 * renderer opening and connection failure.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * Video UIHandle
 *
 */

public interface InterfaceCameraPlayVideoUIHandle {

    void screenShotResultUI(Integer errorCode);

    /**
     * 帧率视频更新UI
     *
     * @param frameCount
     * @param bytePerSecond
     */
    void changePlayQualityUIHandle(long frameCount, long bytePerSecond);

    void changePlayFrameWHUIHandle(int width, int height);

    void openRenderUIHandle();

    void showConnectFailUIHandle();
}
