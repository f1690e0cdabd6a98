/*
 * Collects image load settings through chained calls and turns them into an ImageOptions. The view
 * is given at construction; every other setting is optional, and each setter returns this. build
 * creates a new ImageOptions from the current fields on every call. One builder can therefore
 * produce several options, and later setter calls leave options already built unchanged.
 */
package app.image.option;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.m;

public class ImageOptionsBuilder {

    protected boolean asGif = false;
    protected boolean asBitmap = false;
    /**
     * -1 marks a value as not set; GlideImageLoader applies errorRes and placeholderRes only when
     * they differ from it.
     */
    protected int errorRes = -1;
    protected int placeholderRes = -1;
    /**
     * placeholderDrawable, model, transformation and transition are public, so callers can assign
     * them directly as well as through the chained methods.
     */
    public Drawable placeholderDrawable;
    protected boolean skipMemoryCache = false;
    protected boolean centerCrop = false;
    protected boolean fitCenter = false;
    protected boolean blur = false;
    /**
     * The default 36 tells GlideImageLoader to leave the disk cache strategy as it is; values 31
     * to 35 select a strategy.
     */
    protected int diskCacheStrategy = 36;
    protected String url;
    protected Integer resourceId;
    protected int cornerRadius;
    protected View view;
    protected ImageSize size;
    protected com.bumptech.glide.p.j.a_2 target = null;
    protected com.bumptech.glide.load.p.g_2 glideUrl = null;
    public Object model;
    public m transformation;
    public com.bumptech.glide.f_2 transition;
    protected g_2 signature;

    /**
     * The view may be any View. GlideImageLoader loads into it only when it is an ImageView;
     * otherwise a target is needed.
     */
    public ImageOptionsBuilder(View view) {
        this.view = view;
    }

    public ImageOptionsBuilder asBitmap() {
        this.asBitmap = true;
        return this;
    }

    public ImageOptions build() {
        ImageOptions options = new ImageOptions(this);
        return options;
    }

    public ImageOptionsBuilder centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public ImageOptionsBuilder fitCenter() {
        this.fitCenter = true;
        return this;
    }

    public ImageOptionsBuilder diskCacheStrategy(int diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public ImageOptionsBuilder error(@DrawableRes int resId) {
        this.errorRes = resId;
        return this;
    }

    public com.bumptech.glide.load.p.g_2 getGlideUrl() {
        return glideUrl;
    }

    public ImageOptionsBuilder glideUrl(com.bumptech.glide.load.p.g_2 glideUrl) {
        this.glideUrl = glideUrl;
        return this;
    }

    public ImageOptionsBuilder target(com.bumptech.glide.p.j.a_2 target) {
        this.target = target;
        return this;
    }

    public ImageOptionsBuilder model(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Replaces any earlier size with a new ImageSize on each call.
     */
    public ImageOptionsBuilder size(int width, int height) {
        this.size = new ImageSize(width, height);
        return this;
    }

    public ImageOptionsBuilder placeholder(@DrawableRes int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public ImageOptionsBuilder placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public ImageOptionsBuilder transition(com.bumptech.glide.f_2 transition) {
        this.transition = transition;
        return this;
    }

    /**
     * Only sets the flag; GlideImageLoader reads cornerRadius alongside it when the flag is on.
     */
    public ImageOptionsBuilder blur() {
        this.blur = true;
        return this;
    }

    public ImageOptionsBuilder cornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ImageOptionsBuilder signature(g_2 signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Takes a boolean, so an earlier true can be turned back off.
     */
    public ImageOptionsBuilder skipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public ImageOptionsBuilder url(String url) {
        this.url = url;
        return this;
    }
}
