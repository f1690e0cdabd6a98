/*
 * Holds a width and height pair that is set once in the constructor and read only through the
 * getters.
 */
package com.cn.dq.ipc.image;

/**
 * 图片大小
 */
public final class ImageSize {

    private int width = 0;
    private int height = 0;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
