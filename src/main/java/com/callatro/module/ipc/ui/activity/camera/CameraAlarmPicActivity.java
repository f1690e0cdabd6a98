/*
 * Shows alarm or unlock pictures full-screen, and the launching intent's action decides where the
 * picture comes from: a push message, a deep-link URI, unlock extras, or a swipeable list of
 * alarms. Paths beginning with "alarm" are resolved asynchronously through OssImageLoader with a
 * bucket and endpoint, while other paths are appended to the API host for the current environment.
 * The fields picPath, picName, bucketName and endpoint describe the picture on screen, and the
 * inherited save and share flows read them. Subscriptions on the event bus close the screen when
 * the listed camera is unshared, unbound or reset.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import shared.kit.core.common.bus.RxBus;
import shared.kit.core.common.data.MessageParser;
import app.camera.tutk.TuTkState;
import app.image.option.ImageOptionsBuilder;
import app.image.option.OssImageLoader;
import app.image.loader.ImageLoader;
import app.image.loader.ImageLoaderManager;
import app.net.account.ApiConfig;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.push.camera.AlarmPicture;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import app.res.DrawableIds;
import app.res.StringIds;

import b.k.a.b.a_2;

import b.n.a.f_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Priority;
import com.callatro.lib.common.base.AppConfig2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BasePicActivity;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.github.chrisbanes.photoview.PhotoView;

import g.j;
import g.n.b_2;

import java.io.File;
import java.util.ArrayList;

/**
 * 报警消息图片大图显示界面
 */
@Route(path = "/camera/CameraAlarmPicActivity")
public class CameraAlarmPicActivity extends BasePicActivity {
    /**
     * Only the value 8 changes behaviour here: it picks the low-power placeholder; the value comes
     * from the message, the extras or the URI.
     */
    protected int picType;      // 图片类型
    /**
     * An empty path makes both share and save refuse with a message; in list mode the value
     * follows the selected page.
     */
    private String picPath = ""; // 图片路径
    /**
     * Set only by the list intent, so for the other actions it stays empty and the close-on-event
     * checks never match.
     */
    private String curCamUid = ""; // 当前camera的uid
    /**
     * The value -1 means the alarm list has not been bound yet, which stops handleAlarmListIntent
     * from adding a second adapter and listener if it runs again.
     */
    private int alarmIndex = -1;

    /**
     * The share path sets shareMode to true before passing the current picPath to saveImage;
     * loadImageForSave sets it to false, and that flag is the only difference between the two
     * paths.
     */
    @Override
    protected void loadBitmap(final j<? super Bitmap> subscriber) {
        if (!TextUtils.isEmpty(picPath)) {
            shareMode = true;
            saveImage(subscriber, picPath);
        } else {
            showMessageRes(StringIds.share_failed);
        }
    }

    @Override
    protected void saveRemoteImage(j<? super Bitmap> subscriber, String imgPath) {
        loadSaveImage(false, subscriber, imgPath);
    }

    /**
     * Any other type, including the default 0, gets the generic empty-reminder placeholder.
     */
    @Override
    protected int getPlaceholderResId() {
        // 类型8为低电量图片
        if (picType == 8) {
            return DrawableIds.common_low_power;
        }
        return DrawableIds.common_null_reminder;
    }

    @Override
    protected void initData() {
        final Intent intent;
        // With no intent or an empty action, no picture source is chosen and the screen keeps its
        // initial state; unknown actions fall through to default the same way.
        if ((intent = getIntent()) == null) {
            return;
        }

        String action = intent.getAction();
        f_2.b("CameraAlarmPicActivity---initData   action " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "OPEN_ALARM_PIC": {
                handlePicMessageIntent(intent);
                break;
            }

            case "OPEN_ALARM_PIC_LIST": {
                handleAlarmListIntent(intent);
                break;
            }

            case "OPEN_UNLOCK_PIC": {
                handleUnlockPicIntent(intent);
                break;
            }

            case Intent.ACTION_VIEW: {
                Uri uri = getIntent().getData();
                f_2.b("CameraAlarmPicActivity---initData   uri " + uri);
                if (uri != null) {
                    String level = null;
                    // Each query parameter is assigned in order, so if a NullPointerException is
                    // thrown, the fields read before it keep their values and the rest keep their
                    // old ones.
                    try {
                        picPath = uri.getQueryParameter("picPath");
                        picName = uri.getQueryParameter("picTime");
                        level = uri.getQueryParameter("picType");
                        bucketName = uri.getQueryParameter("bucket_name");
                        endpoint = uri.getQueryParameter("end_point");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Only a non-empty value is parsed, so a missing picType keeps the field's
                    // previous value, 0 by default.
                    if (!TextUtils.isEmpty(level)) {
                        picType = Integer.valueOf(level);
                    }
                    if (!TextUtils.isEmpty(picPath)) {
                        if (!TextUtils.isEmpty(picPath)) {
                            // A key such as "alarm/x.jpg" is resolved by OssImageLoader and shown
                            // from onUrlResolved; a null resolved path leaves the screen
                            // unchanged.
                            if (picPath.startsWith("alarm")) {
                                OssImageLoader ossImageLoader = new OssImageLoader() {
                                    @Override
                                    protected void onUrlResolved(boolean isOssFile, String path) {
                                        if(path != null){
                                            showNotifyAlarmPic(true, path);
                                        }
                                    }
                                };
                                ossImageLoader.showOssImage(picPath, bucketName, endpoint);
                            } else {
                                // Any other path is concatenated directly to the host string with
                                // no separator added, so the path must carry its own leading slash
                                // if the host lacks a trailing one.
                                showNotifyAlarmPic(false, ApiConfig.getHost(ApiConfig.envIndex) + picPath);
                            }

                        } else {
                            showUserImage(false, picUrl);
                        }
                    } else {
                        // With no picture path, the code falls back to the inherited picUrl.
                        showUserImage(false, picUrl);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理报警消息通知的Intent
     *
     * @param intent
     */
    private void handlePicMessageIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        // Only a message that parses as a JSON object is used; otherwise the same fields are read
        // from plain extras with the keys picPath, picTime, picType, bucket_name and end_point.
        if (!TextUtils.isEmpty(message) && PathUtils.isJsonObject(message)) {
            AlarmPicture pictureInfo = MessageParser.parseAlarmPicture(message);
            picPath = pictureInfo.getPicPath();
            picName = pictureInfo.getPicTime();
            picType = pictureInfo.getPicType();
            if (!TextUtils.isEmpty(picPath)) {
                if (picPath.startsWith("alarm")) {
                    OssImageLoader ossImageLoader = new OssImageLoader() {
                        @Override
                        protected void onUrlResolved(boolean isOssPath, String path) {
                            if(path != null){
                               showNotifyAlarmPic(true, path);
                            }
                        }
                    };
                    // Bucket and endpoint are stored in the fields as well as passed along, so
                    // later save and share calls use the same storage location.
                    this.bucketName = pictureInfo.getBucket_name();
                    this.endpoint = pictureInfo.getEnd_point();
                    ossImageLoader.showOssImage(picPath, bucketName, endpoint);
                } else {
                    showNotifyAlarmPic(false, ApiConfig.getHost(ApiConfig.envIndex) + picPath);
                }

            } else {
                showUserImage(false, picUrl);
            }
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Nothing is read from the extras unless picPath is non-empty; an empty picPath
                // goes straight to the picUrl fallback.
                if (!TextUtils.isEmpty(bundle.getString("picPath"))) {
                    picPath = bundle.getString("picPath");
                    picName = bundle.getString("picTime");
                    picType = bundle.getInt("picType");
                    if (!TextUtils.isEmpty(picPath)) {
                        if (picPath.startsWith("alarm")) {
                            OssImageLoader ossImageLoader = new OssImageLoader() {
                                @Override
                                protected void onUrlResolved(boolean isOssFile, String path) {
                                    if(path != null){
                                        showNotifyAlarmPic(true, path);
                                    }
                                }
                            };
                            bucketName = bundle.getString("bucket_name");
                            endpoint = bundle.getString("end_point");
                            ossImageLoader.showOssImage(picPath, bucketName, endpoint);
                        } else {
                            showNotifyAlarmPic(false, ApiConfig.getHost(ApiConfig.envIndex) + picPath);
                        }

                    } else {
                        showUserImage(false, picUrl);
                    }
                } else {
                    showUserImage(false, picUrl);
                }
            }
        }
    }

    /**
     * 处理开锁图片的Intent
     *
     * @param intent
     */
    private void handleUnlockPicIntent(Intent intent) {
        // Unlike the alarm handlers, every non-empty path here goes through OssImageLoader
        // whatever its prefix.
        picPath = intent.getStringExtra("picPath");
        bucketName = intent.getStringExtra("bucket_name");
        endpoint = intent.getStringExtra("end_point");
        if (!TextUtils.isEmpty(picPath)) {
            OssImageLoader ossImageLoader = new OssImageLoader() {
                @Override
                protected void onUrlResolved(boolean isOssPath, String path) {
                    showNotifyAlarmPic(true, path);
                }
            };
            ossImageLoader.showOssImage(picPath, bucketName, endpoint);
        } else {
            showUserImage(false, picUrl);
        }
    }

    /**
     * 处理从报警消息列表点击加载的Intent
     *
     * @param intent
     */
    private void handleAlarmListIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The list, the tapped position and the camera uid all come from one bundle; the
            // position is used as an index with no bounds check, so it must lie within the list.
            ArrayList<ICameraAlarm> alarmList = extras.getParcelableArrayList("msgAlarmList");
            curCamUid = extras.getString("curCamUid");
            int position = extras.getInt("position");
            if (!ListUtils.isEmpty(alarmList)) {
                if (alarmIndex == -1) {
                    alarmIndex = position;
                    // The picture fields are seeded from the tapped item directly, so save and
                    // share target it even before the pager reports any page change.
                    bucketName = alarmList.get(position).getBucket_name();
                    endpoint = alarmList.get(alarmIndex).getEnd_point();
                    picPath = alarmList.get(position).getPicPath();
                    picName = alarmList.get(position).getTime();
                    PagerAdapter alarmAdapter = new AlarmAdapter(this, alarmList);
                    alarmPicVP.setAdapter(alarmAdapter);
                    alarmAdapter.notifyDataSetChanged();
                    // Keeps the shared picture fields and alarmIndex in step with the page the
                    // user swipes to; the parameter hides the outer position.
                    alarmPicVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            picPath = alarmList.get(position).getPicPath();
                            picName = alarmList.get(position).getTime();
                            bucketName = alarmList.get(position).getBucket_name();
                            endpoint = alarmList.get(position).getEnd_point();
                            alarmIndex = position;
                        }
                    });
                    // Opens the pager on the tapped alarm, e.g. position 3 shows the fourth entry.
                    alarmPicVP.setCurrentItem(position);
                    a_2.h(alarmPicVP).call(Boolean.TRUE);
                }
            } else {
                showUserImage(false, picUrl);
            }
        }
    }

    /**
     * Pager adapter that builds one zoomable PhotoView per alarm when a page is created and clears
     * and removes it when the page is destroyed; the page count equals the list size.
     */
    public class AlarmAdapter extends PagerAdapter {
        private ArrayList<ICameraAlarm> alarms;
        private Context context;
        ImageLoader imageLoader;

        public AlarmAdapter(Context context, ArrayList<ICameraAlarm> alarms) {
            this.alarms = alarms;
            this.context = context;
            // This loader instance is used only to clear views in destroyItem.
            imageLoader = ImageLoaderManager.getInstance().withContext(this.context);
        }

        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            final String imagePath = alarms.get(position).getPicPath();
            final String bucket_name = alarms.get(position).getBucket_name();
            // Uses the same prefix rule as the activity, but passes each item's own bucket and
            // endpoint, so pages can come from different storage locations.
            if (imagePath.startsWith("alarm")) {
                OssImageLoader ossImageLoader = new OssImageLoader() {
                    @Override
                    protected void onUrlResolved(boolean isOssFile, String path) {
                        if(path != null){
                            bindPhoto(true, path, photoView, bucket_name);
                        }
                        // Once an object-storage file resolves, the share control, if it exists,
                        // is updated with the app config's share-enabled flag.
                        if (isOssFile && alarmPicShare != null) {
                            a_2.h(alarmPicShare).call(BaseApplication.getInstance().getAppConfig().isShareEnabled());
                        }
                    }
                };
                ossImageLoader.showOssImage(imagePath, bucket_name, alarms.get(position).getEnd_point());
            } else {
                bindPhoto(false, ApiConfig.getHost(ApiConfig.envIndex) + imagePath, photoView, bucket_name);
            }
            // The PhotoView itself is returned as the page key, which is what lets
            // isViewFromObject compare by identity.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        /**
         * 加载图片到PhotoView
         *
         * @param imagePath
         * @param imageView
         */
        private void bindPhoto(boolean isOssFile, String imagePath, final PhotoView imageView, final String bucket_name) {
            // Placeholder and error image are the same drawable, so a failed load looks like an
            // empty page.
            ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder(imageView);
            imageOptionsBuilder.placeholder(DrawableIds.common_null_reminder);
            imageOptionsBuilder.error(DrawableIds.common_null_reminder);
            imageOptionsBuilder.priority(Priority.HIGH);
            imageOptionsBuilder.diskCacheStrategy(31);

            ImageLoaderManager.notifyLoadResult(isOssFile, imagePath, imageOptionsBuilder);
            ImageLoaderManager.showImageInActivity(isOssFile, CameraAlarmPicActivity.this, imageOptionsBuilder,
                    imageView, bucket_name);
            // The cast requires the adapter's context to be an Activity, which holds here because
            // the activity passes itself; loading is skipped once it is finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                ImageLoaderManager.getInstance().loadImage(context, imageOptionsBuilder.build());
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pending loads are cleared through both loader instances and the tag is reset before
            // removal, so a late result cannot land on a discarded view.
            View view = (View) object;
            imageLoader.clearView(view);
            ImageLoaderManager.getInstance().clearView(view);
            view.setTag(null);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void initView() {
        // Saved pictures go to a folder named after the app inside the public Downloads directory.
        saveDir = FileUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS, BaseApplication.getInstance().getAppConfig().getAppDirName()).getAbsolutePath();
        registerEventListeners();
    }

    /**
     * 设备解绑，取消分享等事件的监听
     */
    private void registerEventListeners() {
        // 取消分享成功后关闭界面
        rxManager.subscribeWithOwner("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new b_2<String>() {
            @Override
            public void call(String camUid) {
                // Skipped while the activity is already finishing, so a second matching event does
                // not try to finish it again.
                if (isFinishing()) {
                    return;
                }
                finishIfCurrentCamera(camUid);
            }
        }, this);

        // 解绑成功后关闭界面
        rxManager.subscribeWithOwner("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new b_2<String>() {
            @Override
            public void call(String camUid) {
                if (isFinishing()) {
                    return;
                }
                finishIfCurrentCamera(camUid);
            }
        }, this);

        // 恢复出厂重置后关闭界面
        rxManager.subscribeWithOwner("EVENT_STRING_$_CAMERA_MANUAL_RESET", new b_2<String>() {
            @Override
            public void call(String camUid) {
                if (isFinishing()) {
                    return;
                }

                finishIfCurrentCamera(camUid);
            }
        }, this);
    }

    /**
     * 关闭当前界面
     *
     * @param camUid 要关闭的设备uid
     */
    private void finishIfCurrentCamera(String camUid) {
        // Both uids must be non-empty and equal; e.g. an event for "A1" while curCamUid is empty
        // keeps the screen open.
        if (!TextUtils.isEmpty(camUid) && !TextUtils.isEmpty(curCamUid) && camUid.equals(curCamUid)) {
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Camera currentCamera = BaseApplication.getInstance().getCurrentCamera();
        // After the normal back handling, a current camera that passes isGidRangeMixed while
        // heartbeat is enabled triggers a broadcast that finishes every screen except the main
        // one; otherwise only this activity is removed from AppManager.
        if (CameraHelper.isGidRangeMixed(currentCamera) && TuTkState.isHeartBeatEnabled()) {
            RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
        } else {
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    protected boolean isImageSaved(String saveImagePath) {
        boolean isImageSaved = false;
        // With no picPath the answer is always false, whatever exists on disk; otherwise it checks
        // only whether the target file exists.
        if (!TextUtils.isEmpty(picPath)) {
            isImageSaved = (new File(saveImagePath)).exists();
        }
        return isImageSaved;
    }

    @Override
    protected void loadImageForSave(final j<? super Bitmap> subscriber) {
        if (!TextUtils.isEmpty(picPath)) {
            shareMode = false;
            f_2.f("CameraAlarmPicActivity--onClickSaveImage: " + picPath);
            saveImage(subscriber, picPath);
        } else {
            f_2.f("CameraAlarmPicActivity--onClickSaveImage: pic_save_fail");
            showMessageRes(StringIds.pic_save_fail);
        }
    }

    @Override
    protected void afterImageSaved(AppConfig2 app) {
        String storageTitle = app.getStorageTitle();

        // Builds a message such as "<saved in>(Phone>MyApp)" from the string resource, the storage
        // title and the app folder name; nothing is shown when there was no picture.
        if (!TextUtils.isEmpty(picPath)) {
            String storagePath = app.getAppDirName();
            StringBuilder storeInfo = new StringBuilder();
            storeInfo.append(getString(StringIds.pic_save_in)).append("(")
                    .append(storageTitle).append(">")
                    .append(storagePath).append(")");
            showMessageText(storeInfo.toString());
        }
    }
}
