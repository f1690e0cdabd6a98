/*
 * Single entry point for image loading that forwards each ImageLoader call to a static delegate
 * built by ImageLoaderFactory, and sets up OSS bucket fallback for Activity and Fragment views.
 * showImageInActivity and showImageInFragment attach a retry target to an ImageOptionsBuilder.
 * When that target finds a bucket holding the image, its token callback calls notifyLoadResult to
 * put the new URL into the same builder, then posts a reload through mainHandler back into the
 * delegate.
 */
package app.image.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.image.loader.factory.ImageLoaderFactory;
import app.image.option.ImageOptions;
import app.image.option.ImageOptionsBuilder;
import app.image.option.StrippedQueryUrl;

import b.n.a.f_2;

import com.callatro.lib.common.bean.OssConfigBean;

import java.util.ArrayList;
import java.util.List;

import oss.client.OssManager;

public class ImageLoaderManager implements ImageLoader {
    /**
     * Assigned by the private constructor when the eager instance below is created during class
     * initialization; the factory returns a new loader on every path, so it is non-null from then
     * on unless other package code reassigns it.
     */
    static ImageLoader delegate;
    /**
     * new Handler() with no argument binds to the Looper of the thread that initializes this
     * class, so that thread needs a Looper; the posted reload runnables run there.
     */
    final static Handler mainHandler = new Handler();

    private static ImageLoaderManager instance = new ImageLoaderManager();


    private ImageLoaderManager() {
        delegate = ImageLoaderFactory.createLoader(ImageLoaderFactory.LOADER_GLIDE);

    }


    public static ImageLoaderManager getInstance() {
        return ImageLoaderManager.instance;
    }


    public static void showImageInActivity(boolean isOssUsed, Activity activity, ImageOptionsBuilder builder, ImageView imageView, String ossAccountKey) {
        List<OssConfigBean.OssBean> ossBeanListCopy = new ArrayList<>();
        List<OssConfigBean.OssBean> ossBeanList = OssManager.getInstance().getOssBeans();
        for (OssConfigBean.OssBean ossBean :
                ossBeanList) {
            // Flags go on the objects clone() returns, gathered in a new list for each call.
            // Example: buckets b1, b2, b3 with ossAccountKey "b2" give flags false, true, false,
            // so retries try b1 and then b3.
            OssConfigBean.OssBean bean = (OssConfigBean.OssBean) ossBean.clone();
            bean.setUsed(bean.getBucket_name().equals(ossAccountKey));
            ossBeanListCopy.add(bean);
        }
        // Only attaches the target to the builder; no load is started here.
        builder.target(new ActivityImageTarget(imageView, activity, isOssUsed, ossAccountKey, ossBeanListCopy, builder));
    }


    public static void showImageInFragment(boolean isOssUsed, Fragment fragment, ImageOptionsBuilder builder, ImageView imageView, String ossAccountKey) {
        List<OssConfigBean.OssBean> ossBeanListCopy = new ArrayList<>();
        List<OssConfigBean.OssBean> ossBeanList = OssManager.getInstance().getOssBeans();
        for (OssConfigBean.OssBean ossBean :
                ossBeanList) {
            OssConfigBean.OssBean bean = (OssConfigBean.OssBean) ossBean.clone();
            bean.setUsed(bean.getBucket_name().equals(ossAccountKey));
            ossBeanListCopy.add(bean);
        }
        builder.target(new FragmentImageTarget(imageView, fragment, isOssUsed, ossAccountKey, ossBeanListCopy, builder));
    }

    /**
     * b chooses how resourceId is stored: true wraps it in a StrippedQueryUrl as the glide URL,
     * false sets it as a plain url; a null builder is ignored. Both token callbacks pass true.
     */
    public static void notifyLoadResult(boolean b, String resourceId, ImageOptionsBuilder builder) {
        if (builder != null) {
            if (b) {
                builder.glideUrl(new StrippedQueryUrl(resourceId));
            } else {
                builder.url(resourceId);
            }
        }
    }

    @Override
    public void init(Context context) {
        if (delegate != null) {
            delegate.init(context);
        }
    }

    @Override
    public String getCachePath(Context context) {
        if (delegate != null) {
            return delegate.getCachePath(context);
        }
        return null;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void clearCache(Context context) {
        delegate.clearCache(context);

    }

    @Override
    public void clearView(View imageView) {
        if (delegate != null) {
            delegate.clearView(imageView);
        }
    }

    @Override
    public void loadImage(Context context, @NonNull ImageOptions options) {
        f_2.b("ImageLoaderManager--showImage");
        if (delegate != null) {
            delegate.loadImage(context, options);
        }
    }

    @Override
    public ImageLoader withContext(Context context) {
        if (delegate != null) {
            // Returns the delegate's own loader, so calls chained on the result bypass this
            // manager.
            return delegate.withContext(context);
        }
        return null;
    }

    @Override
    public ImageLoader withFragment(Fragment fragment) {
        if (delegate != null) {
            // As with withContext, the returned loader is the delegate, not this manager.
            return delegate.withFragment(fragment);
        }
        return null;
    }


    @Override
    public void loadFragmentImage(Fragment fragment, @NonNull ImageOptions options) {
        if (delegate != null) {
            delegate.loadFragmentImage(fragment, options);
        }
    }
}
