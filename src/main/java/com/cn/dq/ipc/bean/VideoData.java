/*
 * Mutable holder whose fields start at zero or null and are filled one by one through setters.
 * Each plane has its own array, so a reader needs width and height to lay out Y, U and V.
 */
package com.cn.dq.ipc.bean;

/**
 * One decoded YUV420 picture: the Y, U and V planes with the frame size and number.
 */
public class VideoData {
    /**
     * In YUV420 the Y plane holds width*height bytes and U and V a quarter of that each. A 640x480
     * picture therefore has a 307200-byte Y plane and two 76800-byte chroma planes.
     */
    private byte[] yVideoData;
    private byte[] uVideoData;
    private byte[] vVideoData;
    private int frameNumber;
    private int width;
    private int height;
    private int size;

    public byte[] getYVideoData() {
        return yVideoData;
    }

    public void setYVideoData(byte[] yVideoData) {
        this.yVideoData = yVideoData;
    }

    public byte[] getUVideoData() {
        return uVideoData;
    }

    public void setUVideoData(byte[] uVideoData) {
        this.uVideoData = uVideoData;
    }

    public byte[] getVVideoData() {
        return vVideoData;
    }

    public void setVVideoData(byte[] vVideoData) {
        this.vVideoData = vVideoData;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
