/*
 * Satisfies IImageLoaderStrategy with no behavior. Each void method returns at once, and
 * getCacheSize and both createImageLoaderClearer overloads return null, so a manager using it
 * shows no images.
 */
package com.cn.dq.ipc.image.imageload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cn.dq.ipc.image.ImageLoaderOptions;

/**
 * Picasso 加载策略，尚未实现
 */

public class PicassoImageLoader implements IImageLoaderStrategy {
    /**
     * 初始化
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 显示图片
     */
    @Override
    public void showImage(Context context, @NonNull ImageLoaderOptions imageLoaderOptions) {
        }

    @Override
    public void showImage(Fragment mFragment, @NonNull ImageLoaderOptions imageLoaderOptions) {
    }

    @Override
    public void clearAllCache(Context context) {

    }

    @Override
    public String getCacheSize(Context context) {
        return null;
    }

    /**
     * Callers get null here, so the result must be checked before calling clear on it.
     */
    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Context context) {
        return null;
    }

    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Fragment mFragment) {
        return null;
    }

    @Override
    public void clear(View view) {

    }

    @Override
    public void destroy() {

    }
}
