/*
 * Five no-argument calls that cover receiving video data, showing connect-failure or render UI,
 * and stopping playback.
 */
package com.cn.dq.ipc.interf;

public interface VideoPlayInterface {

    void initReceiveVideoData();

    void startReceiveVideoData();

    void showConnectFailUI();

    void openRenderUI();

    void stopPlayVideo();
}
