/*
 * Four no-argument calls to initialize, start, stop and destroy a speaker.
 */
package com.cn.dq.ipc.interf;

public interface ISpeakerInterface {

    void startSpeaker();

    void stopSpeaker();

    void speakerInit();

    void destroySpeaker();
}
