package com.cn.dq.ipc.bean;

/**
 * One received H264 frame for the hardware decoder: the buffer and the number of valid bytes.
 */
public class FrameData {
    private byte[] videoData;
    private int size;

    public FrameData(byte[] videoData, int size) {
        this.videoData = videoData;
        this.size = size;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public int getSize() {
        return size;
    }
}
