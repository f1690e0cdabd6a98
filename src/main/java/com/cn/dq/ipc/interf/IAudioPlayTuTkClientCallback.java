/*
 * Single hook, writeAudioTrack, with no arguments or result, for writing to an audio track.
 */
package com.cn.dq.ipc.interf;

public interface IAudioPlayTuTkClientCallback {
    void writeAudioTrack();
}
