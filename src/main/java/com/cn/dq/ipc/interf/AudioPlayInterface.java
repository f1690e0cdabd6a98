/*
 * Declares audio track setup and release, starting and stopping the receipt of audio data, and a
 * start-or-stop toggle plus a plain stop for track playback.
 */
package com.cn.dq.ipc.interf;

/**
 * app和设备间对讲相关
 */
public interface AudioPlayInterface {

    void initAudioTrack();

    void releaseAudioTrack();

    void startReceiveAudioData();

    void stopReceiveAudioData();

    void startOrStopPlayAudioTrack();

    void stopPlayAudioTrack();
}
