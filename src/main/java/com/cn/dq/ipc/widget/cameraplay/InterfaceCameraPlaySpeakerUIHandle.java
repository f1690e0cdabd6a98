/*
 * Updates speaker controls from protocol version checks, initialization error codes, and speaker
 * start and stop.
 */
package com.cn.dq.ipc.widget.cameraplay;

/**
 * Speaker UIHandle
 *
 */

public interface InterfaceCameraPlaySpeakerUIHandle {

    void getCommProtocolVersionUIHandle2();

    void getCommProtocolVersionUIHandle(int version);

    void speakerInitUIHandle(Integer errorCode);

    void startSpeakerUIHandle(boolean statusFlag);

    void stopSpeakerUIHandle();

}
