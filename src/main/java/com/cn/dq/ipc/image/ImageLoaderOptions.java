/*
 * Holds the settings gathered by ImageLoaderBuilder, copied field by field in the constructor and
 * exposed only through getters, with no setters. The constructor is protected, so instances come
 * from ImageLoaderBuilder.build or from code in this package or in subclasses. Values keep the
 * builder's sentinels: -1 for unset drawable ids, 0 for an unset rounding value and null for unset
 * references, which callers must check before use.
 */
package com.cn.dq.ipc.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BaseTarget;

public class ImageLoaderOptions {

    private String url;
    /**
     * -1 when placeholder(int) was never called on the builder.
     */
    private int holderDrawable;
    private int errorDrawable;
    private boolean asGif = false;
    private boolean asBitmap = false;
    private boolean isSkipMemoryCache = false;
    private boolean centerCrop = false;
    protected boolean circleCrop = false;
    protected boolean roundCrop = false;
    protected int roundedRectangle;
    /**
     * The field initializer runs before the constructor body, which then overwrites it with the
     * builder's value.
     */
    private int mDiskCacheStrategy = CommonDiskCacheStrategy.DEFAULT;
    private View viewContainer;
    private ImageSize imageSize;
    private Drawable mDrawable;
    private Integer resource;
    private BaseTarget target = null;
    private GlideUrl glideUrl = null;
    private Key signature;
    private Priority priority;
    private Transformation transformation;
    private Object model;
    /**
     * Copies references, not objects: the View, target, Drawable, model and other reference values
     * are shared with the builder.
     */
    protected ImageLoaderOptions(ImageLoaderBuilder builder) {
        this.asGif = builder.asGif;
        this.asBitmap = builder.asBitmap;
        this.errorDrawable = builder.errorDrawable;
        this.holderDrawable = builder.holderDrawable;
        this.mDrawable = builder.mDrawable;
        this.imageSize = builder.mImageSize;
        this.isSkipMemoryCache = builder.isSkipMemoryCache;
        this.mDiskCacheStrategy = builder.mDiskCacheStrategy;
        this.url = builder.url;
        this.resource = builder.resource;
        this.viewContainer = builder.mViewContainer;
        this.target = builder.target;
        this.centerCrop = builder.centerCrop;
        this.circleCrop = builder.circleCrop;
        this.roundCrop = builder.roundCrop;
        this.roundedRectangle = builder.mRoundedRectangle;
        this.glideUrl = builder.glideUrl;
        this.signature = builder.signature;
        this.priority = builder.priority;
        this.transformation = builder.transformation;
        this.model = builder.model;
    }

    public BaseTarget getTarget() {
        return target;
    }

    public Integer getResource() {
        return resource;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns -1 unless placeholder(int) was used; a Drawable placeholder is returned by
     * getDrawable instead.
     */
    public int getHolderDrawable() {
        return holderDrawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    /**
     * isAsGif and isAsBitmap can both return true; nothing here resolves the conflict.
     */
    public boolean isAsGif() {
        return asGif;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    /**
     * May be any int, not only one of the CommonDiskCacheStrategy codes.
     */
    public int getDiskCacheStrategy() {
        return mDiskCacheStrategy;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }
    public boolean isRoundCrop() {
        return roundCrop;
    }

    /**
     * Returns 0 unless roundedRectangle was set, whatever isRoundCrop returns.
     */
    public int getroundedRectangle() {
        return roundedRectangle;
    }

    public GlideUrl getGlideUrl(){
        return glideUrl;
    }

    public Key getSignature() {
        return signature;
    }

    public Priority getPriority() {
        return priority;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public Object getModel() {
        return model;
    }
}
