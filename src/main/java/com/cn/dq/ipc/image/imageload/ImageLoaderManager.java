/*
 * Holds one app-wide strategy and forwards each IImageLoaderStrategy call to it, so callers go
 * through getInstance instead of a loader. The strategy comes from ImageLoaderFactory at
 * construction and can be swapped with setImageLoaderStrategy. Static helpers fill an
 * ImageLoaderBuilder with a plain URL or an OSSGlideUrl. They also attach a view target whose
 * failure handler drops the cached OSS read token for a bucket.
 */
package com.cn.dq.ipc.image.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.a0xcc0xcd.cid.sdk.utils.LogUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ImageLoaderOptions;
import com.cn.dq.ipc.image.OSSGlideUrl;
import com.cn.dq.ipc.image.imageload.factory.ImageLoaderFactory;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

public class ImageLoaderManager implements IImageLoaderStrategy {
    private IImageLoaderStrategy loaderstrategy ;
    /**
     * Created eagerly when the class loads, so the factory runs once, before any getInstance call
     * returns.
     */
    private static ImageLoaderManager INSTANCE = new ImageLoaderManager();
    /**
     * @return 获取单例的对象
     */
    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }
    private ImageLoaderManager() {
         loaderstrategy = ImageLoaderFactory.getImageLoader(1);
    }

    /**
     * Replaces the strategy for every user of the singleton. Passing null makes the null-checked
     * methods do nothing, and makes getCacheSize and both clearer methods return null.
     */
    public void setImageLoaderStrategy(IImageLoaderStrategy loaderstrategy) {
        this.loaderstrategy = loaderstrategy;
    }


    @Override
    public void init(Context context) {
        if (loaderstrategy != null)
            loaderstrategy.init(context);
    }

    @Override
    public void showImage(Context mContext, @NonNull ImageLoaderOptions imageLoaderOptions) {
        LogUtils.debug("ImageLoaderManager--showImage");
        if (loaderstrategy != null)
            loaderstrategy.showImage(mContext,imageLoaderOptions);
    }
    @Override
    public void showImage(Fragment mFragment, @NonNull ImageLoaderOptions imageLoaderOptions) {
        if (loaderstrategy != null)
            loaderstrategy.showImage(mFragment, imageLoaderOptions);
    }

    @Override
    public void clearAllCache(Context context) {
        loaderstrategy.clearAllCache(context);
    }

    @Override
    public String getCacheSize(Context context) {
        if (loaderstrategy != null) {
            return loaderstrategy.getCacheSize(context);
        }
        return null;
    }

    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Context context) {
        // Returns whatever the strategy returns, which may be the strategy itself, or null when no
        // strategy is set.
        return (loaderstrategy != null)? loaderstrategy.createImageLoaderClearer(context):null;
    }

    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Fragment mFragment) {
        return (loaderstrategy != null)? loaderstrategy.createImageLoaderClearer(mFragment):null;
    }

    @Override
    public void clear(View view) {
        if (loaderstrategy != null)
            loaderstrategy.clear(view);
    }

    @Override
    public void destroy() {
        loaderstrategy.destroy();
    }

    /**
     * With isFromOSS the url is wrapped in an OSSGlideUrl and set as glideUrl; otherwise it is set
     * as a plain url. A null builder is ignored, and only one of the two fields is ever set here.
     */
    public static void setImageLoadBuidlerUrl(boolean isFromOSS, String url, ImageLoaderBuilder imageLoadBuidler) {
        if (imageLoadBuidler != null) {
            if (isFromOSS) {
                imageLoadBuidler.glideUrl(new OSSGlideUrl(url));
            } else {
                imageLoadBuidler.url(url);
            }
        }
    }


    /**
     * Loads into the view through an anonymous DrawableImageViewTarget. Its onLoadFailed first
     * runs Glide's own failure handling and then, for OSS images, clears the bucket's cached read
     * token.
     */
    public static void setTarget(final boolean isFromOSS, final Fragment mFragment, ImageLoaderBuilder imageLoaderBuilder, final ImageView view, final String bucketName) {
        imageLoaderBuilder.into(new DrawableImageViewTarget(view) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.i("ImageLoaderManager--setTarget  onLoadFailed");
                if (isFromOSS) {
                    OSSManager.getOSSManager().clearReadOssFederationTokenString(bucketName);
                }
                // The error drawable is set again only while the Fragment is visible and the view
                // exists.
                if (mFragment.isVisible() && view != null) {
                    Logger.i("ImageLoaderManager--setTarget  errorDrawable= " + errorDrawable);
                    view.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    /**
     * Activity variant with the same token clearing; it skips setting the error drawable once the
     * Activity is finishing.
     */
    public static void setTarget(final boolean isFromOSS, final Activity mActivity, ImageLoaderBuilder imageLoaderBuilder, final ImageView view, final String bucketName) {
        imageLoaderBuilder.into(new DrawableImageViewTarget(view) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.i("ImageLoaderManager--setTarget  onLoadFailed");
                if (isFromOSS) {
                    OSSManager.getOSSManager().clearReadOssFederationTokenString(bucketName);
                }
                if (mActivity.isFinishing() || view == null)
                    return;
                Logger.i("ImageLoaderManager--setTarget   ");
                view.setImageDrawable(errorDrawable);
            }
        });
    }




}
