/*
 * Shares images and text through the UMeng social SDK and checks stored login times for WeChat and
 * QQ. The two image methods build a UMImage on an RxJava IO thread. They then switch back to the
 * main thread to start a ShareAction, with the caller's listener as callback. The text method
 * starts its share at once on the calling thread. The two expiry checks compare the current time
 * in seconds with a start time saved in preferences plus a lifetime.
 */
package com.cn.dq.ipc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @des UMeng分享工具
 */

public class UMengShareManager {

    // 28 days, in seconds
    private static long EXPIRED = 60*60*24*28;

    /**
     * Decodes the file, scales it to a 120 by 120 thumbnail off the main thread, and shares the
     * full file with that thumbnail. An exception thrown while building the image goes to the
     * listener's onError, when a listener is given, and no share is started.
     */
    public static void shareFile(final Activity activity, final SHARE_MEDIA share_media, final File file, final UMShareListener umShareListener) {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, UMImage>() {
                    @Override
                    public UMImage call(Integer integer) {
                        UMImage imagelocal = new UMImage(activity, file);
                        //缩略图
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                        // The full-size decode is only used to make the scaled copy, so it is
                        // recycled as soon as that copy exists.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        Logger.d("UMengShareManager----shareFile------photoPath = " + file.getPath());
                        imagelocal.setThumb(new UMImage(activity, thumbBitmap));
                        return imagelocal;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UMImage>() {
                    @Override
                    public void call(UMImage umImage) {
                        // Runs on the main thread because of the observeOn just above.
                        new ShareAction(activity).withMedia(umImage).setPlatform(share_media).setCallback(umShareListener).share();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (umShareListener != null) {
                            umShareListener.onError(share_media, throwable);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as shareFile, but the given bitmap is both the image and its own
     * thumbnail, with no scaling and no error callback.
     */
    public static void shareBitmap(final Activity activity, final SHARE_MEDIA share_media, final Bitmap bitmap, final UMShareListener umShareListener) {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, UMImage>() {
                    @Override
                    public UMImage call(Integer integer) {
                        UMImage imagelocal = new UMImage(activity, bitmap);
                        Logger.d("UMengShareManager-----photoPath------shareBitmap = ");
                        imagelocal.setThumb(new UMImage(activity, bitmap));
                        return imagelocal;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UMImage>() {
                    @Override
                    public void call(UMImage umImage) {
                        new ShareAction(activity).withMedia(umImage).setPlatform(share_media).setCallback(umShareListener).share();
                    }
                });
    }

    /**
     * Text needs no decoding, so the ShareAction starts directly on the calling thread.
     */
    public static void shartText(Activity activity, SHARE_MEDIA share_media, String shareText, UMShareListener umShareListener) {
        new ShareAction(activity)
                .withText(shareText)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Returns true when no WeChat openid is stored. Otherwise it returns true only once 28 days
     * have passed since wx_start_time. Example: a start time of 1,000,000 seconds gives a limit of
     * 3,419,200, so 3,419,199 returns false and 3,419,200 returns true.
     */
    public static boolean isRefreshTokenExpired() {

        boolean expired = true;
        String openid = AppConfig.getWxOpenid();
        if (!TextUtils.isEmpty(openid)) {
            // Divided by 1000 to match the seconds used by EXPIRED and the stored start time.
            long currentTime = DateUtil.getGMTUnixTimeByCalendar() / 1000;
            long oldTime = PreferencesUtils.getLong(BaseApplicationLike.context(), "wx_start_time") + EXPIRED;
            if (currentTime < oldTime) {
                expired = false;
            }
        }
        return expired;

    }

    /**
     * Treats the QQ login as expired once a third of its stored lifetime has passed since
     * qq_start_time. Example: a qq_expires_in of "7776000" adds 2,592,000 seconds to the start
     * time, and any current time at or past that sum returns true.
     */
    public static boolean isOpenidExpired() {

        // qq_expires_in is stored as a string and parsed here, so a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long oldTime = PreferencesUtils.getLong(BaseApplicationLike.context(), "qq_start_time") + Long.parseLong(PreferencesUtils.getString(BaseApplicationLike.context(), "qq_expires_in")) / 3;
        long currentTime = DateUtil.getGMTUnixTimeByCalendar() / 1000;
        if (currentTime >= oldTime) {
            return true;
        }
        return false;
    }
}
