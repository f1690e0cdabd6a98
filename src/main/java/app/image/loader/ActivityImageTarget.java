/*
 * Reacts to d being called with an error drawable for an ImageView shown in an Activity by
 * retrying the image from another OSS bucket. It clears the read client for key, then walks the
 * bean list built by ImageLoaderManager.showImageInActivity. For the first unused bucket that
 * holds the object, it hands the object path to an ActivityTokenCallback, which writes a new URL
 * into options and posts a reload. With OSS off, the error drawable is set on the view instead.
 */
package app.image.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.camera.wakeup.ListUtils;
import app.image.option.ImageOptionsBuilder;
import app.image.option.StrippedQueryUrl;

import b.n.a.f_2;

import com.bumptech.glide.p.j.e_2;
import com.callatro.lib.common.bean.OssConfigBean;

import java.util.List;

import oss.client.OssManager;

class ActivityImageTarget extends e_2 {
    final Activity activity;
    final boolean ossEnabled;
    final String key;
    /**
     * Per-target bean list where a true used flag means the bucket was already tried; the bucket
     * named by key starts out flagged.
     */
    final List<OssConfigBean.OssBean> beans;
    final ImageOptionsBuilder options;

    ActivityImageTarget(ImageView imageView, Activity activity, boolean ossEnabled, String key, List<OssConfigBean.OssBean> beans, ImageOptionsBuilder options) {
        super(imageView);
        this.activity = activity;
        this.ossEnabled = ossEnabled;
        this.key = key;
        this.beans = beans;
        this.options = options;
    }

    @Override
    public void d(@Nullable Drawable errorDrawable) {
        super.d(errorDrawable);
        f_2.d("ImageLoaderManager--setTarget  onLoadFailed");
        // Retries or sets the error drawable only while the activity is not finishing; otherwise,
        // with OSS on, it just clears the read client for key.
        if (!activity.isFinishing() && this.d != null) {
            if (ossEnabled) {
                OssManager.getInstance().clearReadClient(key);
                f_2.d("ImageLoaderManager--setTarget  clear token");
                if (!ListUtils.a(beans)) {
                    for (OssConfigBean.OssBean bean : beans) {
                        if (!bean.isUsed()) {
                            // The flag is set before the existence check, so a bucket lacking the
                            // object is never tried again; because the flags persist in beans, a
                            // later call on this target resumes at the next unused bucket.
                            bean.setUsed(true);
                            StrippedQueryUrl glideUrl = options.getGlideUrl();
                            if (glideUrl != null) {
                                String url = glideUrl.toString();
                                String regulation = "alarm";
                                int alarmIndex = url.indexOf(regulation);
                                if (alarmIndex >= 0) {
                                    // The object path is the URL from the first "alarm" onward,
                                    // e.g. ".../files/alarm/cam1/pic.jpg" gives
                                    // "alarm/cam1/pic.jpg"; a URL without "alarm" moves on to the
                                    // next bean.
                                    String picPath = url.substring(alarmIndex);
                                    f_2.f("ImageLoaderManager--try to load : bean.getBucket_name() = " + bean.getBucket_name() + "    picPath" + picPath);
                                    boolean doesObjectExist = OssManager.getInstance().doesObjectExist(bean.getBucket_name(), picPath);
                                    if (doesObjectExist) {
                                        new ActivityTokenCallback(this).showOssImage(picPath, bean.getBucket_name(), bean.getEnd_point());
                                        // Returns without touching the view; the callback's reload
                                        // replaces the image once a URL is resolved.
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
