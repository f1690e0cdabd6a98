/*
 * Hands out image loaders: each call returns a new GlideImageLoader, both for loadType Glide
 * (0x01) and, through the default case, for any other value such as 0.
 */
package com.cn.dq.ipc.image.imageload.factory;

import com.cn.dq.ipc.image.imageload.GlideImageLoader;
import com.cn.dq.ipc.image.imageload.IImageLoaderStrategy;

/**
 * 说明：图片加载工厂
 */
public class ImageLoaderFactory {
    /**
     * 使用Glide
     */
    public static final int Glide = 0X01;

    public static IImageLoaderStrategy getImageLoader(int loadType) {
        switch (loadType) {
            case Glide:
                return new GlideImageLoader();
            default:
                //默认Glide
                return new GlideImageLoader();
        }
    }

}
