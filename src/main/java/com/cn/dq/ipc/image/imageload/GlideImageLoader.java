/*
 * Loads images with Glide for the strategy interface. showImage asks init for a RequestBuilder
 * built from the options (source and decode type in getGenericRequestBuilder, settings in
 * getGenericParams), then showImageLast sends it to a target or an ImageView. Cache clearing and
 * size reporting go to GlideCacheUtil. createImageLoaderClearer stores a RequestManager in one
 * shared field that clear uses and destroy drops, so clear only cancels anything between a
 * createImageLoaderClearer call and destroy.
 */
package com.cn.dq.ipc.image.imageload;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a0xcc0xcd.cid.sdk.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.GlideRoundTransform;
import com.cn.dq.ipc.image.ImageLoaderOptions;
import com.cn.dq.ipc.image.ImageSize;
import com.cn.dq.ipc.util.GlideCacheUtil;
import com.orhanobut.logger.Logger;

public class GlideImageLoader implements IImageLoaderStrategy {
    /**
     * Set by the most recent createImageLoaderClearer call and null before the first call and
     * after destroy; while it is null, clear does nothing.
     */
    private RequestManager clearImageLoaderManager;

    @Override
    public void init(Context context) {
        //内存缓存设为低，图片大，容易OOM
        Glide.get(context).setMemoryCategory(MemoryCategory.LOW);
    }

    @Override
    public void showImage(Context context, @NonNull ImageLoaderOptions options) {
        RequestBuilder mGenericRequestBuilder = null;
        // Any exception while building or starting the request is logged and swallowed, so the
        // caller never sees it.
        try {
            mGenericRequestBuilder = init(context, options);
            // init returns null when the options carry neither an ImageView container nor a
            // target, and then nothing is loaded.
            if (mGenericRequestBuilder != null) {
                showImageLast(mGenericRequestBuilder, options);
            }
        } catch (Exception e) {
            Logger.e(e, "GlideImageLoader--showImage");
        }
    }
    @Override
    public void showImage(Fragment mFragment, @NonNull ImageLoaderOptions options) {
        RequestBuilder mGenericRequestBuilder = null;
        // Same flow as the Context overload, but the request manager is bound to the Fragment.
        try {
            mGenericRequestBuilder = init(mFragment, options);
            if (mGenericRequestBuilder != null) {
                showImageLast(mGenericRequestBuilder, options);
            }
        } catch (Exception e) {
            Logger.e(e, "GlideImageLoader--showImage");
        }
    }


    @Override
    public void clearAllCache(Context context) {
        //只在主线程中清理
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Reached only on the main thread; from any other thread the call returns having
            // cleared nothing and reports nothing.
            GlideCacheUtil.getInstance().clearImageAllCache(context);
        }
    }

    @Override
    public String getCacheSize(Context context) {
        return GlideCacheUtil.getInstance().getCacheSize(context);
    }

    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Context context) {
        // Returns this same instance, so every holder of the clearer shares the one stored
        // manager, and a later call with another Context or Fragment replaces it for all of them.
        clearImageLoaderManager = getRequestManager(context);
        return this;
    }

    @Override
    public IImageLoaderStrategy createImageLoaderClearer(Fragment mFragment) {
        clearImageLoaderManager = getRequestManager(mFragment);
        return this;
    }
    @Override
    public void clear(View view) {
        if (clearImageLoaderManager != null) {
            clearImageLoaderManager.clear(view);
        }
    }

    @Override
    public void destroy() {
        // Cancels nothing itself; later clear calls are no-ops until a new clearer is created.
        clearImageLoaderManager = null;
    }

    /**
     * Picks the source in a fixed order: a non-empty URL string, then GlideUrl, then model, then
     * resource. For that source it picks the decode type: Bitmap if isAsBitmap, else GIF if
     * isAsGif, else Glide's default drawable. Example: an empty url with a GlideUrl set and both
     * flags true loads the GlideUrl as a Bitmap. Any lower sources are then ignored.
     */
    public RequestBuilder getGenericRequestBuilder(RequestManager manager, ImageLoaderOptions options) {
        RequestBuilder mDrawableTypeRequest = null;
        if (!TextUtils.isEmpty(options.getUrl())) {
            LogUtils.debug("GlideImageLoader--getGenericRequestBuilder url");
            if (options.isAsBitmap()) {
                mDrawableTypeRequest = manager.asBitmap().load(options.getUrl());
            } else if (options.isAsGif()) {
                mDrawableTypeRequest = manager.asGif().load(options.getUrl());
            } else {
                mDrawableTypeRequest = manager.load(options.getUrl());
            }
        } else if (options.getGlideUrl() != null) {
            LogUtils.debug("GlideImageLoader--getGenericRequestBuilder GlideUrl");
            if (options.isAsBitmap()) {
                mDrawableTypeRequest = manager.asBitmap().load(options.getGlideUrl());
            } else if (options.isAsGif()) {
                mDrawableTypeRequest = manager.asGif().load(options.getGlideUrl());
            } else {
                mDrawableTypeRequest = manager.load(options.getGlideUrl());
            }
        } else if (options.getModel() != null) {
            LogUtils.debug("GlideImageLoader--getGenericRequestBuilder model");
            if (options.isAsBitmap()) {
                mDrawableTypeRequest = manager.asBitmap().load(options.getModel());
            } else if (options.isAsGif()) {
                mDrawableTypeRequest = manager.asGif().load(options.getModel());
            } else {
                mDrawableTypeRequest = manager.load(options.getModel());
            }
        } else {
            // Fallback when no other source is set; whatever getResource returns is loaded.
            LogUtils.debug("GlideImageLoader--getGenericRequestBuilder Resource");
            if (options.isAsBitmap()) {
                mDrawableTypeRequest = manager.asBitmap().load(options.getResource());
            } else if (options.isAsGif()) {
                mDrawableTypeRequest = manager.asGif().load(options.getResource());
            } else {
                mDrawableTypeRequest = manager.load(options.getResource());
            }
        }
        return mDrawableTypeRequest;
    }
    /**
     * get request manager
     */
    public RequestManager getRequestManager(Fragment mFragment) {
        return Glide.with(mFragment);
    }

    /**
     * get request manager
     */
    public RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    /**
     * The condition groups as (container is an ImageView) or (target set), because instanceof
     * already rules out null. Example: a FrameLayout container with no target returns null, and
     * showImage then loads nothing.
     */
    public RequestBuilder init(Fragment fragment, ImageLoaderOptions options) {
        View v = options.getViewContainer();
        BaseTarget target = options.getTarget();
        RequestBuilder mGenericRequestBuilder = null;
        if (v != null && v instanceof ImageView||target != null) {
            // create the request manager
            RequestManager manager = getRequestManager(fragment);
            //create a builder
            RequestBuilder mDrawableTypeRequest = getGenericRequestBuilder(manager, options);
            RequestOptions mRequestOptions = getGenericParams(options);
            mGenericRequestBuilder = mDrawableTypeRequest.apply(mRequestOptions);
        }
        return mGenericRequestBuilder;
    }

    /**
     * Context counterpart with identical checks, but with a manager bound to the Context.
     */
    public RequestBuilder init(Context mContext, ImageLoaderOptions options) {
        View v = options.getViewContainer();
        BaseTarget target = options.getTarget();
        RequestBuilder mGenericRequestBuilder = null;
        if (v != null && v instanceof ImageView||target != null) {
            // create the request manager
            RequestManager manager = getRequestManager(mContext);
            //create a builder
            RequestBuilder mDrawableTypeRequest = getGenericRequestBuilder(manager, options);
            RequestOptions mRequestOptions = getGenericParams(options);
            mGenericRequestBuilder = mDrawableTypeRequest.apply(mRequestOptions);
        }
        return mGenericRequestBuilder;
    }

    /**
     * 封装Glide的自定义配置信息
     */
    private RequestOptions getGenericParams(ImageLoaderOptions options) {
        // A fresh RequestOptions is built for each request; any option left unset keeps Glide's
        // default.
        RequestOptions mRequestOptions = new RequestOptions();
        //按选项决定是否跳过内存缓存
        mRequestOptions.skipMemoryCache(options.isSkipMemoryCache());
        ImageSize size = options.getImageSize();
        if (size != null) {
            // Asks Glide to decode at exactly this width and height instead of the view's size.
            mRequestOptions.override(size.getWidth(), size.getHeight());
        }
        // -1 means no placeholder resource.
        if (options.getHolderDrawable() != -1) {
            mRequestOptions.placeholder(options.getHolderDrawable());
        }
        // Applied after the resource placeholder, so when both are set the Drawable one is kept.
        if (options.getDrawable() != null) {
            mRequestOptions.placeholder(options.getDrawable());
        }
        // -1 means no error resource.
        if (options.getErrorDrawable() != -1) {
            mRequestOptions.error(options.getErrorDrawable());
        }
        if (options.isCenterCrop()) {
            mRequestOptions.centerCrop();
        }
        if (options.isCircleCrop()) {
            mRequestOptions.circleCrop();
        }
        // Rounded corners use the application context from BaseApplicationLike and the value
        // returned by getroundedRectangle.
        if (options.isRoundCrop()) {
            mRequestOptions.transform(new GlideRoundTransform(BaseApplicationLike.context(), options.getroundedRectangle()));
        }
        if (options.isSkipMemoryCache()) {
            mRequestOptions.skipMemoryCache(true);
        }
        // A signature becomes part of Glide's cache key, so changing it makes the same source load
        // as a new image.
        Key signature = options.getSignature();
        if (signature != null) {
            mRequestOptions.signature(signature);
        }
        Priority priority = options.getPriority();
        if (priority != null) {
            mRequestOptions.priority(priority);
        }
        Transformation transformation = options.getTransformation();
        if (transformation != null) {
            mRequestOptions.transform(transformation);
        }
        // 31..35 对应磁盘缓存策略，其他值不设置
        switch (options.getDiskCacheStrategy()) {
            // Maps the project's own codes onto Glide strategies; a code that matches no case
            // keeps Glide's default disk caching.
            case CommonDiskCacheStrategy.All:
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case CommonDiskCacheStrategy.NONE:
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case CommonDiskCacheStrategy.RESOURCE:
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case CommonDiskCacheStrategy.DATA:
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case CommonDiskCacheStrategy.AUTOMATIC:
                mRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
        }
        return mRequestOptions;
    }

    /**
     * A target takes priority over the container. Otherwise the container is cast to ImageView,
     * which init has already checked when no target is set.
     */
    private void showImageLast(RequestBuilder mRequestBuilder, ImageLoaderOptions options) {
        if (options.getTarget() != null) {
            mRequestBuilder.into(options.getTarget());
        } else {
            View container = options.getViewContainer();
            mRequestBuilder.into((ImageView) container);
        }
    }
}
