/*
 * Base screen for one alarm or user picture, with save and share buttons; subclasses decide how
 * the picture is read and where it is stored. A save click builds a .jpg path under saveDir and
 * stops if isImageSaved reports it. Otherwise it runs loadImageForSave, writes the bitmap on an IO
 * thread and reports back on the main thread. A share click runs loadBitmap, inserts the bitmap
 * into the media store, resolves its file path and passes the file to ShareHelper. The display
 * methods build an ImageRequest for the PhotoView and load it through ImageLoader, while saveImage
 * sends a path either to an OSS download or to saveRemoteImage.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.core.R;
import app.common.lib.core.R2;
import app.common.lib.core.image.ImageRequest;
import app.common.lib.core.image.OssDownloader;
import app.common.lib.core.image.loader.ImageLoader;
import app.common.lib.core.net.config.UrlConfig;
import app.common.lib.core.share.ShareHelper;
import app.camera.wakeup.BitmapUtil;
import app.log.util.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.callatro.lib.common.widget.HackyViewPager;
import com.github.chrisbanes.photoview.PhotoView;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;

/**
 * Subclasses supply the image-reading hooks and placeholder, and fill bucketName, endpoint,
 * saveDir and picName, which start as empty strings.
 */
public abstract class BasePicActivity  extends BaseActivity {
    @BindView(R2.id.alarm_pic_photoView)
    protected PhotoView alarmPicPhotoView;

    @BindView(R2.id.alarm_pic_view_pager)
    protected HackyViewPager alarmPicVP;

    @BindView(R2.id.alarm_pic_save)
    protected ImageView alarmPicSave;

    @BindView(R2.id.alarm_pic_share)
    protected ImageView alarmPicShare;

    /**
     * OSS bucket and endpoint passed to OssDownloader.request in saveImage; bucketName also goes
     * to ImageLoader.bind.
     */
    protected String bucketName = "";
    protected String endpoint = "";
    /**
     * Rebuilt on each save click only when picName is non-empty; otherwise the previous value is
     * reused.
     */
    protected String savePath = "";
    protected String saveDir = "";
    /**
     * Chooses which failure message loadSaveImage shows: the share message when true, the save
     * message when false.
     */
    protected boolean shareMode = false;

    protected String picUrl = "";
    protected String picName = "";



    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity_camera_alarm;
    }

    @Override
    protected void initData() {
        // Pushes this activity onto AppManager as soon as data setup starts.
        AppManager.getInstance().pushActivity(BasePicActivity.this);

        // Smart accounts get neither button.
        if (AppConfig.isSmartAccount()) {
            RxView.visibility(alarmPicSave).call(false);
            RxView.visibility(alarmPicShare).call(false);
        }

        // This check is separate from the one above, so either condition alone hides the share
        // button.
        if (!BaseApplication.getInstance().getAppComponent().isReportEnabled()) {
            RxView.visibility(alarmPicShare).call(false);
        }
    }

    @OnClick({R2.id.alarm_pic_save, R2.id.alarm_pic_share})
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.alarm_pic_save) {
            if (!TextUtils.isEmpty(picName)) {
                // Colons become dashes before ".jpg" is added, so picName "cam 12:30" gives
                // saveDir + "/cam 12-30.jpg".
                savePath = saveDir + File.separator + picName.replaceAll(":", "-") + ".jpg";
            }

            Logger.info("BasePicActivity--onClick: " + savePath);

            // An existing file only shows the "already saved" message and starts no load.
            if (!isImageSaved(savePath)) {
                // loadImageForSave runs when subscribe is called, on the click's thread; the
                // subclass must emit a bitmap and complete, or call onError.
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        loadImageForSave(subscriber);
                    }
                })
                        .observeOn(Schedulers.io())
                        .map(new Func1<Bitmap, Boolean>() {
                            @Override
                            public Boolean call(Bitmap b) {
                                // Runs on an IO thread because of the observeOn above, so the file
                                // write stays off the main thread.
                                return BitmapUtil.saveBitmap(b, savePath);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Delivered on the main thread, which afterImageSaved requires.
                                if (aBoolean) {
                                    AppConfig2 appConfig = BaseApplication.getInstance().getAppComponent();
                                    afterImageSaved(appConfig);
                                } else {
                                    BaseActivity.showMessageRes(R.string.pic_save_fail);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from loading or from writing both end here with the same
                                // failure message.
                                Logger.error(throwable, "BasePicActivity--alarm_pic_save");
                                BaseActivity.showMessageRes(R.string.pic_save_fail);
                            }
                        });

            } else {
                BaseActivity.showMessageRes(R.string.pic_already_saved);
            }
        }  else if (viewId == R.id.alarm_pic_share) {
            Logger.debug("BasePicActivity--onClick-->分享");

            loadAndShareImage();
        }
    }

    /**
     * 判断图片是否已经保存
     * @param path 本地路径
     * @return true已保存
     */
    protected abstract boolean isImageSaved(String path);

    /**
     * 读取要保存的图片
     * @param subscriber 异步回调
     */
    protected abstract void loadImageForSave(Subscriber<? super Bitmap> subscriber);

    /**
     * 保存图片成功后的操作，要求在UI线程中
     */
    protected abstract void afterImageSaved(AppConfig2 appConfig);


    /**
     * 读取图片并分享
     */
    private void loadAndShareImage() {
        // A finishing activity starts no share.
        if (isFinishing()) {
            return;
        }

        // There is no subscribeOn, so loadBitmap is called on the current thread and may emit from
        // any thread; the result is moved to the main thread below.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                loadBitmap(subscriber);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A null bitmap is reported as a share failure, just like an error.
                        if (bitmap != null) {
                            Logger.debug("BasePicActivity--call-->bitmap-->" + bitmap.toString());
                            shareImage(bitmap);
                        } else {
                            Logger.debug("BasePicActivity--call-->2");
                            showMessageRes(R.string.share_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        Logger.debug("BasePicActivity--call-->3");
                        showMessageRes(R.string.share_failed);
                    }
                });
    }

    /**
     * 读取要分享的图片
     * @param subscriber 异步回调
     */
    protected abstract void loadBitmap(Subscriber<? super Bitmap> subscriber);

    /**
     * 将图片写入媒体库后进行分享操作
     * @param bitmap 图片
     */
    private void shareImage(Bitmap bitmap) {
        Logger.debug("BasePicActivity--shareImage-->" + bitmap);

        // insertImage stores the bitmap in the gallery and returns its content URI string; the
        // title is "IMG" followed by the current time's toString.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getBaseContext().getContentResolver(),
                bitmap, "IMG" + Calendar.getInstance().getTime(), null));
        // The content URI is turned into a file path because ShareHelper.shareFile takes a File.
        String curFile = getRealPathFromUri(this, uri);

        Logger.debug("BasePicActivity--shareImage-curFile->" + curFile);

        //此处需要读取uri中返回的路径进行传递
        File file = new File(curFile);
        String title = getString(R.string.share);

        ShareHelper.shareFile(this, file, title);
    }

    /**
     * Queries only the DATA column and reads it from the first row. Any exception, such as a null
     * cursor or an empty result, is caught and returns null, and a non-null cursor is closed in
     * finally.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The result of moveToFirst is not checked; on an empty cursor getString throws and
            // the catch returns null.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter lets the pager drop its pages; the null check keeps a missing view
        // from failing here.
        if (alarmPicVP != null) {
            alarmPicVP.setAdapter(null);
            alarmPicVP = null;
        }

        super.onDestroy();
    }

    /**
     * Loads a URL as a bitmap with no view attached and hands the result to the given subscriber;
     * the parameter savePath shadows the field.
     */
    protected void loadSaveImage(boolean isFromOSS, final Subscriber<? super Bitmap> subscriber, final String savePath) {
        if (isFinishing()) {
            return;
        }

        // No view is attached, so the result reaches only the SimpleTarget below.
        ImageRequest imageRequest = new ImageRequest(null);
        imageRequest.reset();
        // Asks the loader for a bitmap sized 250 by 250.
        imageRequest.into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Logger.info("BasePicActivity--onLoadFailed: ");
                if (shareMode) {
                    showMessageRes(R.string.share_failed);
                } else {
                    showMessageRes(R.string.pic_save_fail);
                }
                subscriber.onCompleted();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Logger.info("BasePicActivity--onResourceReady: ");
                // A value is emitted, then completion.
                subscriber.onNext(resource);
                subscriber.onCompleted();
            }
        });
        Logger.info("BasePicActivity--loadSaveImage: savePath " + savePath);
        // loadUrl fills in the address for the OSS or plain case, and only then is the request
        // built and started.
        ImageLoader.loadUrl(isFromOSS, savePath, imageRequest);
        ImageLoader.instance().load(BaseApplication.getContext(), imageRequest.build());
    }


    /**
     * @param isFromOSS 图片是否来自OSS
     * @param url       图片地址
     */
    protected void showUserImage(boolean isFromOSS, String url) {
        // Shows the user's picture in the PhotoView and hides the share button.
        Logger.debug("BasePicActivity--showUserImage url="
                + url + ",isFromOSS=" + isFromOSS + "AppConfig.userImageChangeTime = " + AppConfig.userImageChangeTime);
        if (isFinishing()) {
            return;
        }

        ImageRequest imageRequest = new ImageRequest(alarmPicPhotoView);
        imageRequest.placeholder(getPlaceholderResId());
        imageRequest.error(getPlaceholderResId());
        imageRequest.priority(Priority.HIGH);
        imageRequest.setFlags(31);

        // For OSS images, the signature uses userImageChangeTime, so a new change time gives a new
        // cache key and the image is fetched again.
        if (isFromOSS && !TextUtils.isEmpty(AppConfig.userImageChangeTime)) {
            imageRequest.signature(new ObjectKey(AppConfig.userImageChangeTime));
        }

        ImageLoader.loadUrl(isFromOSS, url, imageRequest);
        ImageLoader.bind(isFromOSS, this, imageRequest, alarmPicPhotoView, bucketName);
        ImageLoader.instance().load(this, imageRequest.build());

        RxView.visibility(alarmPicPhotoView).call(true);
        // The share button is always hidden for user pictures.
        RxView.visibility(alarmPicShare).call(false);
    }

    protected abstract int getPlaceholderResId();

    /**
     * OSS路径（以"a"或"notices"开头）先获取下载地址再加载，其他路径交给子类处理
     */
    protected void saveImage(final Subscriber<? super Bitmap> subscriber, String savePath) {
        Logger.debug("BasePicActivity--saveImage savePath=" + savePath);
        // Any path starting with "a" or "notices" goes through OSS: "notices/x.jpg" is resolved by
        // OssDownloader, while "img/x.jpg" becomes the base URL plus "img/x.jpg" and goes to
        // saveRemoteImage.
        if (!savePath.startsWith("a") && !savePath.startsWith("notices")) {
            saveRemoteImage(subscriber, UrlConfig.getBaseUrl(UrlConfig.serverType) + savePath);
        } else {
            OssDownloader downloader = new OssDownloader() {
                @Override
                protected void onResult(boolean success, String url) {
                    // Only the url is checked, not the success flag; a null url fails the
                    // subscriber, which on the save path shows the save-failure message.
                    if (url != null) {
                        loadSaveImage(true, subscriber, url);
                        Logger.info("BasePicActivity--saveImage: endpoint = " + url);
                    } else {
                        subscriber.onError(new Exception("OSS download address unavailable"));
                    }
                }
            };
            Logger.info("BasePicActivity--saveImage: bucketName = " + bucketName);
            Logger.info("BasePicActivity--saveImage: endpoint = " + endpoint);
            downloader.request(savePath, bucketName, endpoint);
        }
    }

    protected abstract void saveRemoteImage(final Subscriber<? super Bitmap> subscriber, String savePath);

    /**
     * 通知主动消息，“报警信息”图片加载
     */
    protected void showNotifyAlarmPic(boolean isFromOSS, String url) {
        if (isFinishing()) {
            return;
        }

        Logger.debug("BasePicActivity--showNotifyAlarmPic" + " isFromOSS=" + isFromOSS + ",url=" + url);
        // Stops if the views are not bound, so the calls below never reach a null view.
        if (alarmPicPhotoView == null || alarmPicShare == null) {
            return;
        }

        ImageRequest imageRequest = new ImageRequest(alarmPicPhotoView);
        imageRequest.placeholder(getPlaceholderResId());
        imageRequest.error(getPlaceholderResId());
        imageRequest.priority(Priority.HIGH);
        imageRequest.setFlags(31);

        ImageLoader.loadUrl(isFromOSS, url, imageRequest);
        ImageLoader.bind(isFromOSS, this, imageRequest, alarmPicPhotoView, bucketName);
        ImageLoader.instance().load(this, imageRequest.build());
        RxView.visibility(alarmPicPhotoView).call(true);

        // Share is visible only when reporting is enabled and the account is not a smart account,
        // the same rules that initData applies.
        RxView.visibility(alarmPicShare).call(BaseApplication.getInstance().getAppComponent().isReportEnabled()
                && !AppConfig.isSmartAccount());
    }


}
