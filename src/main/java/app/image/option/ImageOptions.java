/*
 * Holds one image load's settings as read-only values, filled from an ImageOptionsBuilder and read
 * by GlideImageLoader. The only constructor copies every builder field, so each default comes from
 * the builder and not from the initializers here. With no setters, a built instance keeps its
 * values even if the builder changes later, though referenced objects such as the view are shared.
 */
package app.image.option;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.p.g_2;

public class ImageOptions {

    private boolean asGif = false;
    private boolean asBitmap = false;
    /**
     * errorRes and placeholderRes arrive as -1 when the matching builder methods were never
     * called, and GlideImageLoader skips them at -1.
     */
    private int errorRes;
    private int placeholderRes;
    private Drawable placeholder;
    private boolean centerCrop = false;
    protected boolean fitCenter = false;
    protected boolean blur = false;
    private boolean skipMemoryCache = false;
    /**
     * The constructor overwrites this initializer. GlideImageLoader treats 36 as leaving the disk
     * cache strategy alone.
     */
    private int diskCacheStrategy = 36;
    private String url;
    private View view;
    private ImageSize size;
    private com.bumptech.glide.p.j.a_2 target = null;
    private g_2 glideUrl = null;
    protected int cornerRadius;
    private Object model;
    private m transformation;
    private com.bumptech.glide.load.g_2 signature;
    /**
     * An Integer, so it stays null when never set. GlideImageLoader still falls back to it when
     * url, glideUrl and model are all absent.
     */
    private Integer resourceId;
    private com.bumptech.glide.f_2 transition;

    /**
     * Protected, so instances come from ImageOptionsBuilder.build, subclasses or code in this
     * package.
     */
    protected ImageOptions(ImageOptionsBuilder builder) {

        this.asGif = builder.asGif;
        this.asBitmap = builder.asBitmap;
        this.errorRes = builder.errorRes;
        this.placeholderRes = builder.placeholderRes;
        this.placeholder = builder.placeholderDrawable;
        this.size = builder.size;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.url = builder.url;
        this.resourceId = builder.resourceId;
        this.view = builder.view;
        this.target = builder.target;
        this.centerCrop = builder.centerCrop;
        this.fitCenter = builder.fitCenter;
        this.blur = builder.blur;
        this.cornerRadius = builder.cornerRadius;
        this.glideUrl = builder.glideUrl;
        this.signature = builder.signature;
        this.transition = builder.transition;
        this.transformation = builder.transformation;
        this.model = builder.model;
    }

    public int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public g_2 getGlideUrl() {
        return glideUrl;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public ImageSize getSize() {
        return size;
    }

    public Object getModel() {
        return model;
    }

    public com.bumptech.glide.f_2 getTransition() {
        return transition;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public com.bumptech.glide.load.g_2 getSignature() {
        return signature;
    }

    public com.bumptech.glide.p.j.a_2 getTarget() {
        return target;
    }

    public m getTransformation() {
        return transformation;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isBlur() {
        return blur;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }


}
