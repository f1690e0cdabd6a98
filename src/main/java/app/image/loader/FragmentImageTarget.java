/*
 * Retries an image for an ImageView inside a Fragment from another OSS bucket, mirroring the
 * activity target. When d receives an error drawable, it clears the read client for key and scans
 * the bean list built by ImageLoaderManager.showImageInFragment. The first unused bucket that
 * holds the object is passed, with its endpoint, to a FragmentTokenCallback, which stores the new
 * URL in options and posts a reload through loadFragmentImage. With OSS off, the error drawable
 * goes straight onto the view.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.camera.wakeup.ListUtils;
import app.image.option.ImageOptionsBuilder;
import app.image.option.StrippedQueryUrl;

import b.n.a.f_2;

import com.bumptech.glide.p.j.e_2;
import com.callatro.lib.common.bean.OssConfigBean;

import java.util.List;

import oss.client.OssManager;

class FragmentImageTarget extends e_2 {
    final Fragment fragment;
    final boolean ossEnabled;
    final String key;
    /**
     * Cloned beans owned by this target; used flags mark buckets already tried, and the bucket
     * equal to key is flagged from the start.
     */
    final List<OssConfigBean.OssBean> beans;
    final ImageOptionsBuilder options;

    FragmentImageTarget(ImageView imageView, Fragment fragment, boolean ossEnabled, String key, List<OssConfigBean.OssBean> beans, ImageOptionsBuilder options) {
        super(imageView);
        this.fragment = fragment;
        this.ossEnabled = ossEnabled;
        this.key = key;
        this.beans = beans;
        this.options = options;
    }

    @Override
    public void d(@Nullable Drawable errorDrawable) {
        super.d(errorDrawable);
        f_2.f("ImageLoaderManager--setTarget  onLoadFailed");
        // Acts only while the fragment is visible; a hidden or detached fragment, or a null d,
        // just clears the read client when OSS is on.
        if (fragment.isVisible() && this.d != null) {
            if (ossEnabled) {
                OssManager.getInstance().clearReadClient(key);
                f_2.d("ImageLoaderManager--setTarget  clear token");
                if (!ListUtils.a(beans)) {
                    for (OssConfigBean.OssBean bean : beans) {
                        if (!bean.isUsed()) {
                            // Marking before the existence check means each bucket is tried at
                            // most once across all calls on this target, whether or not it held
                            // the object.
                            bean.setUsed(true);
                            StrippedQueryUrl glideUrl = options.getGlideUrl();
                            if (glideUrl != null) {
                                String url = glideUrl.toString();
                                String regulation = "alarm";
                                int alarmIndex = url.indexOf(regulation);
                                if (alarmIndex >= 0) {
                                    // Everything from the first "alarm" is used as the object key,
                                    // so ".../files/alarm/cam1/pic.jpg" becomes
                                    // "alarm/cam1/pic.jpg"; a URL without it skips this bean.
                                    String picPath = url.substring(alarmIndex);
                                    f_2.f("ImageLoaderManager--try to load : bean.getBucket_name() = " + bean.getBucket_name() + "    picPath" + picPath);
                                    boolean doesObjectExist = OssManager.getInstance().doesObjectExist(bean.getBucket_name(), picPath);
                                    if (doesObjectExist) {
                                        new FragmentTokenCallback(this).showOssImage(picPath, bean.getBucket_name(), bean.getEnd_point());
                                        // Stops at the first bucket whose object exists; if none
                                        // does, the loop ends without setting any drawable.
                                        return;

                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.d.setImageDrawable(errorDrawable);
                }

            } else {
                ((ImageView) this.d).setImageDrawable(errorDrawable);
            }
        } else {
            if (ossEnabled) {
                OssManager.getInstance().clearReadClient(key);
            }
        }
    }
}
