/*
 * Collects image-loading settings through chained setters, each storing one value and returning
 * this; build then copies them into ImageLoaderOptions. Fields are protected so the options class,
 * in the same package, reads them directly. Nothing is validated, and a repeated setter keeps the
 * last value. Unset options keep their defaults: -1 for drawable ids, false for flags, DEFAULT for
 * disk caching and null for references.
 */
package com.cn.dq.ipc.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BaseTarget;

public class ImageLoaderBuilder {
    protected Integer resource;
    /**
     * -1 means no resource id was given; placeholder(Drawable) writes mDrawable instead, so both
     * kinds of placeholder can be set at once.
     */
    protected int holderDrawable = -1;
    protected int errorDrawable = -1;
    protected boolean asGif = false;
    protected boolean asBitmap = false;
    protected boolean isSkipMemoryCache = false;
    protected boolean centerCrop = false;
    protected boolean circleCrop = false;
    protected boolean roundCrop = false;
    /**
     * Stays 0 unless roundedRectangle is called, and is set independently of the roundCrop flag.
     */
    protected int mRoundedRectangle;
    /**
     * Meant to hold a CommonDiskCacheStrategy code, but diskCacheStrategy stores any int as given.
     */
    protected int mDiskCacheStrategy = CommonDiskCacheStrategy.DEFAULT;
    protected String url;
    protected View mViewContainer;
    protected ImageSize mImageSize;
    protected GlideUrl glideUrl = null;
    protected BaseTarget target = null;
    protected Key signature;
    public Drawable mDrawable;
    public Priority priority;
    public Transformation transformation;
    public Object model;
    /**
     * The view is stored as given; a BaseTarget can also be supplied separately through into.
     */
    public ImageLoaderBuilder(View view) {
        mViewContainer = view;
    }

    /**
     * 加载图片路径url
     *
     * @param url
     * @return
     */
    public ImageLoaderBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 加载图片资源
     *
     * @param resource
     * @return
     */
    public ImageLoaderBuilder resource(Integer resource) {
        this.resource = resource;
        return this;
    }


    /**
     * 设置图片加载过程中的占位图
     *
     * @param placeholder
     * @return
     */
    public ImageLoaderBuilder placeholder(@DrawableRes int placeholder) {
        this.holderDrawable = placeholder;
        return this;
    }

    /**
     * 设置图片加载过程中的占位图
     *
     * @param drawable
     * @return
     */
    public ImageLoaderBuilder placeholder(Drawable drawable) {
        this.mDrawable = drawable;
        return this;
    }

    /**
     * 设置跳过内存缓存
     *
     * @param skip
     * @return
     */
    public ImageLoaderBuilder skipMemoryCache(boolean skip) {
        this.isSkipMemoryCache = skip;
        return this;
    }

    /**
     * 设置图片centerCrop缩放
     *
     * @return
     */
    public ImageLoaderBuilder centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * 设置图片圆形显示
     *
     * @return
     */
    public ImageLoaderBuilder circleCrop() {
        this.circleCrop = true;
        return this;
    }
    /**
     * 设置图片圆角大小
     *
     * @return
     */
    public ImageLoaderBuilder roundedRectangle(int rectangle) {
        mRoundedRectangle = rectangle;
        return this;
    }
    /**
     * 设置图片圆角显示
     *
     * @return
     */
    public ImageLoaderBuilder roundCrop() {
        this.roundCrop = true;
        return this;
    }
    /**
     *  设置GlideUrl
     */
    public ImageLoaderBuilder glideUrl(GlideUrl glideUrl){
        this.glideUrl = glideUrl;
        return this;
    }
    /**
     *  设置图片打开尺寸
     */
    public ImageLoaderBuilder override(int w,int h){
        // Replaces any earlier size; w and h are not checked.
        this.mImageSize = new ImageSize(w,h);
        return this;
    }
    /**
     *  设置以GIF形式打开
     */
    public ImageLoaderBuilder asGif(boolean asGif){
        // Unlike asBitmap, this takes a flag, so GIF mode can be turned back off; asBitmap can
        // only set true, and both flags can be true together.
        this.asGif = asGif;
        return this;
    }
    /**
     *  设置以bitmap形式打开
     */
    public ImageLoaderBuilder asBitmap(){
        this.asBitmap = true;
        return this;
    }
    /**
     *  设置优先级
     */
    public ImageLoaderBuilder priority(Priority priority){
        this.priority = priority;
        return this;
    }
    /**
     *  设置图片加载错误时 使用的drawable
     */
    public ImageLoaderBuilder error(@DrawableRes int drawable){
        this.errorDrawable = drawable;
        return this;
    }
    /**
     *  设置缓存策略  默认是CommonDiskCacheStrategy.DEFAULT
     */
    public ImageLoaderBuilder diskCacheStrategy(int diskCacheStrategy){
        this.mDiskCacheStrategy = diskCacheStrategy;
        return this;
    }
    /**
     * Set the target to be used to display the image.
     *
     * @param view The target.
     * @return This request builder.
     */
    public ImageLoaderBuilder into(BaseTarget view) {
        // Only stores the target; no load starts here.
        this.target = view;
        return this;
    }
    /**
     * Set signature the current request will use.
     *
     * @param signature The signature to mix into the image key.
     */
    public ImageLoaderBuilder signature(Key signature) {
        this.signature = signature;
        return this;
    }
    /**
     * Set the transformation the current request will use.
     *
     * @param transformation The transformation to apply to the image.
     */
    public ImageLoaderBuilder transform(Transformation transformation){
        this.transformation = transformation;
        return this;
    }

    /**
     * model 相当于图片路径
     */
    public ImageLoaderBuilder model(Object model){
        // Stored alongside url, resource and glideUrl; the builder does not decide which source
        // wins, so all of them can be set together.
        this.model = model;
        return this;
    }

    public ImageLoaderOptions build() {
        // Field values are copied, so later setter calls don't change options already built, but
        // reference fields still point to the same objects.
        return new ImageLoaderOptions(this);
    }
}
