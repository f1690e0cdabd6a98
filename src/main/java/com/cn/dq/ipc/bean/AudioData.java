/*
 * A plain mutable holder: every field starts at zero or null until its setter runs. size is stored
 * apart from the array, so it need not equal audioData's length.
 */
package com.cn.dq.ipc.bean;

/**
 * One decoded PCM audio frame with its length and frame number.
 */
public class AudioData {
    private byte[] audioData;
    private int frameNumber;
    private int size;

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
