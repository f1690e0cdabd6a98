/*
 * Defines the loading contract that ImageLoaderManager and the Glide and Picasso strategies
 * implement: a one-time init, showImage from a Context or a Fragment, cache clearing and size
 * reporting, and a clearer that cancels view requests until destroy.
 */
package com.cn.dq.ipc.image.imageload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cn.dq.ipc.image.ImageLoaderOptions;

public interface IImageLoaderStrategy {
    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 显示图片
     */
    void showImage(Context mContext,@NonNull ImageLoaderOptions imageLoaderOptions);

    /**
     * Fragment variant, so a loader can bind requests to the Fragment instead of a Context.
     */
    void showImage(Fragment mFragment,@NonNull ImageLoaderOptions imageLoaderOptions);

    /**
     * 清空缓存
     */
    void clearAllCache(Context context);
    /**
     * @return 返回缓存大小
     */
    String getCacheSize(Context context);

    /**
     * 创建用于清理请求的对象
     */
    IImageLoaderStrategy createImageLoaderClearer(Context context);

    IImageLoaderStrategy createImageLoaderClearer(Fragment mFragment);



    /**
     * 清理视图上的请求
     */
    void clear(View view);
    /**
     * 销毁
     */
    void destroy();
}
