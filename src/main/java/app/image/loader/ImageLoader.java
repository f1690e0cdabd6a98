/*
 * Defines the image-loading contract that GlideImageLoader implements: loading into a view from a
 * Context or a Fragment, cache access, and clearing a view's request. withContext and withFragment
 * return the loader so that calls can be chained.
 */
package app.image.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.image.option.ImageOptions;

public interface ImageLoader {

    /**
     * 获取glide缓存目录
     */
    String getCachePath(Context context);

    /**
     * 清除缓存
     */
    void clearCache(Context context);

    /**
     * 清除view的绑定，不再显示
     */
    void clearView(View view);

    /**
     * 加载fragmen中的请求
     */
    ImageLoader withFragment(Fragment fragment);

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 显示图片
     */
    void loadImage(Context context, @NonNull ImageOptions options);

    /**
     * 显示图片
     */
    void loadFragmentImage(Fragment fragment, @NonNull ImageOptions options);

    /**
     * 加载页面级别的请求
     */
    ImageLoader withContext(Context context);

    /**
     * 初始化
     */
    void init(Context context);

}
