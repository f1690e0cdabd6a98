/*
 * Renders the images described by an ImageOptions through the Glide library. loadImage and
 * loadFragmentImage first check that the options hold an ImageView view or a target. They then
 * take a request manager from the context or fragment, choose the source and decode kind in
 * getGenericRequestBuilder, attach the options from buildRequestOptions and hand the request to
 * applyInto. The load paths fetch a fresh request manager on each call. The requestManager field
 * is set only by withContext or withFragment, read only by clearView and reset by destroy. Any
 * exception during a load is logged and swallowed.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.image.option.ImageOptions;
import app.image.option.ImageSize;
import app.image.option.RoundedCornersTransform;
import lib.common.module.core.image.cache.ImageLoaderManager;
import lib.logging.core.Logger;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.p.f_2;
import com.callatro.lib.common.base.BaseApplication;

public class GlideImageLoader implements ImageLoader {

    /**
     * Stays null until withContext or withFragment is called, so clearView does nothing before
     * that or after destroy. The load methods never read it.
     */
    private j requestManager;

    @Override
    public void init(Context context) {
        com.bumptech.glide.b_2.d(context).r(e_2.LOW);
    }

    @Override
    public String getCachePath(Context context) {
        return ImageLoaderManager.getInstance().getCachePath(context);
    }

    @Override
    public void clearCache(Context context) {
        // Clears only when called on the main thread; from any other thread the call returns
        // without clearing anything.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ImageLoaderManager.getInstance().clearCache(context);
        }
    }

    @Override
    public void clearView(View view) {
        if (requestManager != null) {
            requestManager.m(view);
        }
    }

    @Override
    public ImageLoader withFragment(Fragment fragment) {
        requestManager = getFragmentRequestManager(fragment);
        // Returns this so a call such as withFragment(f).clearView(v) can be chained.
        return this;
    }

    @Override
    public void destroy() {
        requestManager = null;
    }

    @Override
    public void loadImage(Context context, ImageOptions options) {
        // Both building and applying run inside the try, so a failure in either, including the
        // ImageView cast in applyInto, is logged here and nothing reaches the caller.
        try {
            i builder = buildRequest(context, options);
            // Null means the options had neither an ImageView view nor a target, so nothing is
            // loaded.
            if (builder == null) {
                return;
            }
            applyInto(builder, options);

        } catch (Exception e) {
            Logger.error(e, "GlideImageLoader--showImage");
        }
    }

    @Override
    public void loadFragmentImage(Fragment context, @NonNull ImageOptions options) {
        try {
            // Same flow as loadImage, except that the request manager comes from the fragment.
            i builder = buildFragmentRequest(context, options);
            if (builder == null) {
                return;
            }
            applyInto(builder, options);

        } catch (Exception e) {
            Logger.error(e, "GlideImageLoader--showImage");
        }
    }

    @Override
    public ImageLoader withContext(Context context) {
        requestManager = getContextRequestManager(context);
        return this;
    }

    /**
     * 请求内容构造及配置
     */
    private f_2 buildRequestOptions(ImageOptions options) {
        // A new options object is made on each call, so settings never carry over between loads.
        // Each block below runs only when its option was set. errorRes and placeholderRes use -1,
        // the builder's default, to mean not set.
        f_2 requestOptions = new f_2();

        // 是否跳过内存缓存
        requestOptions.i0(options.isSkipMemoryCache());

        //设置图片尺寸
        ImageSize size = options.getSize();
        if (size != null) {
            requestOptions.Y(size.getWidth(), size.getHeight());
        }

        //设置占位图
        if (options.getPlaceholderRes() != -1) {
            requestOptions.Z(options.getPlaceholderRes());
        }
        // The resource placeholder and the drawable placeholder are checked independently; when
        // both are given, both calls run and the drawable one runs last.
        if (options.getPlaceholder() != null) {
            requestOptions.a0(options.getPlaceholder());
        }

        //设置加载失败占位图
        if (options.getErrorRes() != -1) {
            requestOptions.j(options.getErrorRes());
        }

        //是否显示中心方式显示图片
        if (options.isCenterCrop()) {
            requestOptions.c();
        }
        //是否显示中心缩放方式显示图片
        if (options.isFitCenter()) {
            requestOptions.d();
        }

        //设置圆角
        if (options.isBlur()) {
            requestOptions.j0(new RoundedCornersTransform(BaseApplication.getContext(), options.getCornerRadius()));
        }
        //设置是否跳过内存缓存
        if (options.isSkipMemoryCache()) {
            requestOptions.i0(true);
        }
        g_2 signature = options.getSignature();
        if (signature != null) {
            requestOptions.g0(signature);
        }

        com.bumptech.glide.f_2 transition = options.getTransition();
        if (transition != null) {
            requestOptions.b0(transition);
        }

        // When blur is set and a transformation is also given, j0 is called twice and the
        // transformation is passed last.
        m transformation = options.getTransformation();
        if (transformation != null) {
            requestOptions.j0(transformation);
        }

        //设置磁盘缓存策略，36为默认值，不做设置
        if (options.getDiskCacheStrategy() != 36) {
            switch (options.getDiskCacheStrategy()) {
                case 31:
                    requestOptions.h(com.bumptech.glide.load.o.j.a);
                    break;
                case 32:
                    requestOptions.h(com.bumptech.glide.load.o.j.b);
                    break;
                case 33:
                    requestOptions.h(com.bumptech.glide.load.o.j.d);
                    break;
                case 34:
                    requestOptions.h(com.bumptech.glide.load.o.j.c);
                    break;
                case 35:
                    requestOptions.h(com.bumptech.glide.load.o.j.e);
                    break;
            }
        }

        return requestOptions;
    }

    /**
     * 设置控件
     */
    private void applyInto(i request, ImageOptions options) {
        // The cast runs only when no target is given. A view that is not an ImageView then throws
        // ClassCastException, which the load methods catch and log. A null view casts without
        // error.
        // A target takes precedence over the view.
        if (options.getTarget() != null) {
            request.w0(options.getTarget());
        } else {
            // When reached through buildRequest or buildFragmentRequest, this branch only runs
            // with an ImageView, because those methods return null when there is no target and the
            // view is not one.
            ImageView imageView = (ImageView) options.getView();
            request.z0(imageView);
        }
    }

    /**
     * 获取加载类型，即指定加载的类型
     */
    public i getGenericRequestBuilder(j requestManager, ImageOptions options) {
        // Sources are tried in a fixed order: a non-empty url, then glideUrl, then model, then
        // resourceId. Within each, asBitmap wins over asGif, and the plain request is used when
        // neither is set. Example: with url "" and a model set, the model branch runs, because
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(options.getUrl())) {
            Logger.debug("GlideImageLoader--getGenericRequestBuilder url");
            if (options.isAsBitmap()) {
                //请求bitman图片
                i<Bitmap> builder = requestManager.j();
                builder.D0(options.getUrl());
                return builder;
            } else if (options.isAsGif()) {
                //请求gif图片
                i<GifDrawable> builder = requestManager.l();
                builder.D0(options.getUrl());
                return builder;
            } else {
                //请求普通图片
                return requestManager.s(options.getUrl());
            }

        } else if (options.getGlideUrl() != null) {
            Logger.debug("GlideImageLoader--getGenericRequestBuilder GlideUrl");
            if (options.isAsBitmap()) {
                //请求bitman图片
                i<Bitmap> builder = requestManager.j();
                builder.C0(options.getGlideUrl());
                return builder;
            } else if (options.isAsGif()) {
                //请求gif图片
                i<GifDrawable> builder = requestManager.l();
                builder.C0(options.getGlideUrl());
                return builder;
            } else {
                //请求普通图片
                return requestManager.r(options.getGlideUrl());
            }
        } else if (options.getModel() != null) {

            Logger.debug("GlideImageLoader--getGenericRequestBuilder model");

            if (options.isAsBitmap()) {
                //请求bitman图片
                i<Bitmap> builder = requestManager.j();
                builder.C0(options.getModel());
                return builder;
            } else if (options.isAsGif()) {
                //请求gif图片
                i<GifDrawable> builder = requestManager.l();
                builder.C0(options.getModel());
                return builder;
            } else {
                //请求普通图片
                return requestManager.r(options.getModel());
            }
        } else {
            //加载资源
            Logger.debug("GlideImageLoader--getGenericRequestBuilder Resource");
            // Reached whenever url is empty and glideUrl and model are null, whatever resourceId
            // holds, including null.
            if (options.isAsBitmap()) {
                //请求bitman图片
                return requestManager.j().B0(options.getResourceId());
            } else if (options.isAsGif()) {
                //请求gif图片
                return requestManager.l().B0(options.getResourceId());
            } else {
                //请求普通图片
                return requestManager.r(options.getResourceId());
            }
        }
    }

    /**
     * 获取上下文请求的requestManager
     */
    public j getContextRequestManager(Context context) {
        j requestManager = com.bumptech.glide.b_2.v(context);

        return requestManager;
    }

    /**
     * 获取fragment请求的requestManager
     */
    public j getFragmentRequestManager(Fragment fragment) {
        return com.bumptech.glide.b_2.w(fragment);
    }

    /**
     * 生成请求
     */
    public i buildRequest(Context context, ImageOptions options) {
        //判断view不为null时，才显示
        View view = options.getView();
        com.bumptech.glide.p.j.a_2 target = options.getTarget();
        // True only for an ImageView. For example, a plain View with no target makes this method
        // return null.
        boolean isViewValid = view != null && view instanceof ImageView ? true : false;

        if (isViewValid || target != null) {
            j requestManager = getContextRequestManager(context);
            // The request options are built anew from the same ImageOptions and attached after the
            // source has been chosen.
            return getGenericRequestBuilder(requestManager, options).a(buildRequestOptions(options));
        }
        return null;
    }

    /**
     * 生成fragment请求
     */
    public i buildFragmentRequest(Fragment fragment, ImageOptions options) {
        //判断view不为null时，才显示
        View view = options.getView();
        com.bumptech.glide.p.j.a_2 target = options.getTarget();
        boolean isViewValid = view != null && view instanceof ImageView ? true : false;

        if (isViewValid || target != null) {
            j requestManager = getFragmentRequestManager(fragment);
            return getGenericRequestBuilder(requestManager, options).a(buildRequestOptions(options));
        }
        return null;
    }
}
