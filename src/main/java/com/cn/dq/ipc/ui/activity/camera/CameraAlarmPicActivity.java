/*
 * Shows one picture, or a swipeable list of pictures, chosen by the launching intent's action, and
 * lets the user save it to a folder or share it. initView sets up the save folder, the share API
 * and RxBus listeners. initData then sends the intent to one handler, which fills the shared
 * fields (alarmPath, picTime, bucketName, endpoint, picType, path) and starts the image load. The
 * save and share clicks later read those same fields to fetch a bitmap again and write or share
 * it. Paths with an "alarm" or "avatar" prefix are resolved through ShowOssImage; other paths are
 * appended to the API host.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.conversation.YWMessage;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.HelpAlarmAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.IImageLoaderStrategy;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.share.UMengShareManager;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.util.lockpattern.BitmapUtil;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.cn.dq.ipc.widget.dialog.BottomDialog;
import com.cn.dq.ipc.widget.dialog.Item;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

@SuppressWarnings("unchecked")
public class CameraAlarmPicActivity extends BaseActivity {

    /**
     * Single-picture view, used by showUserImage and showNotifyAlarmPic; the list modes show
     * alarmPicVP instead.
     */
    @BindView(R.id.alarm_pic_photoView)
    PhotoView alarmPicPhotoView;
    @BindView(R.id.alarm_pic_view_pager)
    HackyViewPager alarmPicVP;
    /**
     * Save and share buttons; both are hidden for test accounts in initView, and the share
     * button's visibility is reset by each display method.
     */
    @BindView(R.id.alarm_pic_save)
    ImageView alarmPicSave;
    @BindView(R.id.alarm_pic_share)
    ImageView alarmPicShare;

    /**
     * Holds the most recently shown share dialog so shareTo can dismiss it after a menu item is
     * picked.
     */
    private BottomDialog bottomDialog;
    private UMShareAPI umShareAPI;

    /**
     * Storage bucket and endpoint passed to ShowOssImage and ImageLoaderManager.setTarget; in list
     * mode they follow the selected page.
     */
    private String bucketName;
    private String endpoint;
    /**
     * Remote path of the alarm picture. When it is non-empty it takes precedence over the other
     * sources in save, in share and in the success toast.
     */
    private String alarmPath;
    private String customServicePath;
    private String userMsgImagePath;
    /**
     * Directory that saved pictures go into; each handler replaces the default alarm folder with
     * its own folder.
     */
    private String path;
    /**
     * Becomes the saved file's name once ':' is replaced by '-'; the customer-service handler sets
     * it to the current millis and the avatar display falls back to "avatar".
     */
    private String picTime;
    private String avatar_path;
    /**
     * Target file chosen in the save click and read later by the map step that writes the bitmap.
     */
    private String fileName;
    /**
     * Decides which placeholder and error drawable selectErrorImage returns.
     */
    private int picType;

    /**
     * Customer-service message, kept so saveImage can read the image URL back out of it.
     */
    private YWMessage mMessage;

    /**
     * Marker stored in picType by the avatar action so selectErrorImage picks the default user
     * drawable.
     */
    private static final int AVATAR = 666;

    /**
     * Camera uid set only by the alarm list handler; finishThis compares RxBus event uids against
     * it.
     */
    private String curCamUid;
    /**
     * Page index, -1 until a list handler runs. The list handlers build their adapter only while
     * it is -1, and onDestroy posts it only when it is non-negative.
     */
    private int curPosition;

    /**
     * Set just before saveImage runs so that a failed bitmap load shows a share-failed toast
     * instead of a save-failed toast.
     */
    private boolean isShare = false;
    /**
     * Makes shareTo report the share statistic at most once per activity instance.
     */
    private boolean isFirstShare = true;

    /**
     * Passed to showUserImage by every handler's fallback branch when no picture source is
     * available.
     */
    private String errorUrl = "";

    /**
     * The strings start empty rather than null, and curPosition starts at the -1 "no list shown"
     * marker.
     */
    public CameraAlarmPicActivity() {
        bucketName = "";
        endpoint = "";
        alarmPath = "";
        customServicePath = "";
        userMsgImagePath = "";
        path = "";
        picTime = "";
        avatar_path = "";
        fileName = "";
        curCamUid = "";
        curPosition = -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_alarm;
    }

    @Override
    protected void initView() {
        // Default save folder for the alarm modes; the avatar, user-notice and customer-service
        // handlers overwrite it.
        path = FileUtils.createFile("eSmartCam_alarm", this);
        umShareAPI = UMShareAPI.get(this);

        // Registered with AppManager so that its finishActivity and finishAllActivityExceptMain
        // calls can close this screen.
        AppManager.getAppManager().addActivity(this);
        // Must run before initData so the close-on-event listeners exist while a list of a given
        // camera is open.
        registerRxBus();

        // Test accounts can neither save nor share. showNotifyAlarmPic checks this again because
        // it sets the share button's visibility itself.
        if (AppConfig.isTestAccount()) {
            RxView.visibility(alarmPicSave).call(false);
            RxView.visibility(alarmPicShare).call(false);
        }
    }

    @Override
    protected void initData() {
        // Dispatches on the intent action. An empty or unknown action loads nothing, and the views
        // keep their layout visibility.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();

            Logger.d("CameraAlarmPicActivity---initData   action " + action);

            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "OPEN_ALARM_PIC":
                        handleNotificationAlarm(intent);
                        break;
                    case "OPEN_AVATAR_PIC":
                        picType = AVATAR;
                        handleAvatar();
                        break;
                    case "OPEN_USER_MESSAGE_PIC":
                        handleUserNotice(intent);
                        break;
                    case "OPEN_ALARM_PIC_LIST":
                        handleAlarmPicList(intent);
                        break;
                    case "OPEN_HELP_PIC_LIST":
                        handleHelpPicList(intent);
                        break;
                    case "OPEN_CUSTOMER_SERVICE":
                        handleCSPic(intent);
                        break;
                    // Deep-link entry: picture path, time, type, bucket and endpoint come from URI
                    // query parameters, not from extras.
                    case android.content.Intent.ACTION_VIEW:
                        Uri uri = getIntent().getData();
                        Logger.d("CameraAlarmPicActivity---initData   uri " + uri);

                        if (null != uri) {
                            String parameterType = null;
                            try {
                                alarmPath = uri.getQueryParameter("picPath");
                                picTime = uri.getQueryParameter("picTime");
                                parameterType = uri.getQueryParameter("picType");
                                bucketName = uri.getQueryParameter("bucket_name");
                                endpoint = uri.getQueryParameter("end_point");

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            // picType keeps its default 0 when the parameter is missing.
                            if (!TextUtils.isEmpty(parameterType))
                                picType = Integer.valueOf(parameterType);

                            if (!TextUtils.isEmpty(alarmPath)) {
                                if (!TextUtils.isEmpty(alarmPath)) {
                                    // An "alarm" prefix means the path is resolved asynchronously
                                    // through ShowOssImage. Any other path is appended to the API
                                    // host, for example "pics/a.jpg" becomes getHost(HOST_TYPE) +
                                    // "pics/a.jpg".
                                    if (alarmPath.startsWith("alarm")) {
                                        ShowOssImage image = new ShowOssImage() {
                                            @Override
                                            protected void showImage(boolean isExc, String url) {
                                                if (null != url) {
                                                    showNotifyAlarmPic(true, url);
                                                }
                                            }
                                        };
                                        image.showOssImage(alarmPath, bucketName, endpoint);
                                    } else {
                                        String imagePath = AppConfig.getHost(ApiHttp.HOST_TYPE) + alarmPath;
                                        showNotifyAlarmPic(false, imagePath);
                                    }

                                } else {
                                    showUserImage(false, errorUrl);
                                }
                            } else {
                                showUserImage(false, errorUrl);
                            }
                        }

                        break;
                }
            }
        }
    }

    /**
     * Three camera events (share cancelled, unbind, manual reset) each deliver a camera uid. Each
     * closes this screen, unless it is already finishing, when the uid matches the camera whose
     * alarms are shown.
     */
    private void registerRxBus() {

        mRxManager.on("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String camera_uid) {
                if (!isFinishing()) {
                    finishThis(camera_uid);
                }
            }
        }, CameraAlarmPicActivity.this);

        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String camera_uid) {
                if (!isFinishing()) {
                    finishThis(camera_uid);
                }
            }
        }, CameraAlarmPicActivity.this);


        mRxManager.on("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (!isFinishing()) {
                    finishThis(uid);
                }
            }
        }, CameraAlarmPicActivity.this);
    }

    /**
     * Only handleAlarmPicList sets curCamUid, so in every other mode curCamUid stays empty and
     * these events never close the screen.
     */
    private void finishThis(String uid) {
        if (TextUtils.isEmpty(uid))
            return;

        if (!TextUtils.isEmpty(curCamUid) && uid.equals(curCamUid))
            AppManager.getAppManager().finishActivity(this);
    }

    /**
     * When the current camera is a LiteOS model and its playback has stopped, every activity
     * except the main one is closed; otherwise only this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (CameraUtil.isLiteOSModel(BaseApplicationLike.getInstance().getCurCamera()) &&
                LiteosConfig.isCameraPlayStop()) {
            AppManager.getAppManager().finishAllActivityExceptMain();
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Customer-service picture: the URL is the message body content. picTime is set to the current
     * millis, so a save goes to eSmartCam_service/<millis>.jpg.
     */
    private void handleCSPic(Intent intent) {
        mMessage = (YWMessage) intent.getSerializableExtra("message");
        if (mMessage != null) {
            path = FileUtils.createFile("eSmartCam_service", this);
            customServicePath = getImageUrl(mMessage);
            picTime = System.currentTimeMillis() + "";
            if (!TextUtils.isEmpty(customServicePath)) {
                showUserImage(false, customServicePath);
            } else {
                showUserImage(false, errorUrl);
            }
        } else {
            showUserImage(false, errorUrl);
        }
    }

    /**
     * Returns null when reading the body throws, which callers handle as "no URL".
     */
    private String getImageUrl(YWMessage message) {
        String url = null;
        try {
            url = message.getMessageBody().getContent();
        } catch (Exception e) {
            Logger.e(e, "CameraAlarmPicActivity--getImageUrl : ");
        }
        return url;
    }

    /**
     * Help pictures are drawable resource ids shown in the pager with save and share hidden. No
     * page listener is added, so curPosition stays at the opening index.
     */
    private void handleHelpPicList(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            ArrayList<Integer> drawableList = bundle.getIntegerArrayList("drawableList");
            int position = bundle.getInt("position");
            if (!ListUtil.isEmpty(drawableList)) {
                // Guards against building the adapter a second time if initData runs again on this
                // instance.
                if (curPosition == -1) {
                    curPosition = position;
                    HelpAlarmAdapter adapter = new HelpAlarmAdapter(this, drawableList);
                    alarmPicVP.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    alarmPicVP.setCurrentItem(position);

                    RxView.visibility(alarmPicVP).call(true);
                    RxView.visibility(alarmPicSave).call(false);
                    RxView.visibility(alarmPicShare).call(false);
                }
            } else {
                showUserImage(false, errorUrl);
            }
        }
    }

    /**
     * Alarm list mode: each page resolves its own picture, while the activity fields track the
     * selected item for save and share.
     */
    private void handleAlarmPicList(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            ArrayList<ICameraAlarm> arrayList = bundle.getParcelableArrayList("msgAlarmList");
            curCamUid = bundle.getString("curCamUid");
            int pos = bundle.getInt("position");
            if (!ListUtil.isEmpty(arrayList)) {
                if (curPosition == -1) {
                    curPosition = pos;
                    // pos must be a valid index into the list; it is read straight from the
                    // extras.
                    alarmPath = arrayList.get(pos).getPicPath();
                    picTime = arrayList.get(pos).getTime();
                    // onPageSelected is not fired for the initial page when it is already current
                    bucketName = arrayList.get(pos).getBucket_name();
                    endpoint = arrayList.get(pos).getEnd_point();
                    AlarmAdapter adapter = new AlarmAdapter(this, arrayList);
                    alarmPicVP.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Keeps alarmPath, picTime, bucket, endpoint and curPosition in step with the
                    // visible page, so save and share act on it and onDestroy reports the last
                    // page viewed.
                    alarmPicVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            alarmPath = arrayList.get(position).getPicPath();
                            picTime = arrayList.get(position).getTime();
                            bucketName = arrayList.get(position).getBucket_name();
                            endpoint = arrayList.get(position).getEnd_point();
                            curPosition = position;
                        }
                    });
                    // Called after the listener is attached so that any page change from this call
                    // also updates the fields.
                    alarmPicVP.setCurrentItem(pos);
                    RxView.visibility(alarmPicVP).call(true);
                }

            } else {
                showUserImage(false, errorUrl);
            }
        }
    }

    /**
     * User-notice picture: it is always resolved through ShowOssImage, whatever its prefix, and
     * saved under eSmartCam_news.
     */
    private void handleUserNotice(Intent intent) {
        path = FileUtils.createFile("eSmartCam_news", this);
        userMsgImagePath = intent.getStringExtra("user_msg_image");
        picTime = intent.getStringExtra("picTime");
        bucketName = intent.getStringExtra("bucket_name");
        endpoint = intent.getStringExtra("end_point");

        if (!TextUtils.isEmpty(userMsgImagePath)) {
            ShowOssImage image = new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, String url) {
                    showNotifyAlarmPic(true, url);
                }
            };
            image.showOssImage(userMsgImagePath, bucketName, endpoint);
        } else {
            showUserImage(false, errorUrl);
        }
    }

    /**
     * Avatar picture: the path comes from preferences. An "avatar" prefix goes through
     * ShowOssImage with the stored bucket and endpoint; any other path is prefixed with the API
     * host.
     */
    private void handleAvatar() {
        path = FileUtils.createFile("eSmartCam_avator", this);
        avatar_path = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_path");
        if (!TextUtils.isEmpty(avatar_path)) {

            if (avatar_path.startsWith("avatar")) {
                ShowOssImage image = new ShowOssImage() {
                    @Override
                    protected void showImage(boolean isExc, String url) {
                        if (null != url) {
                            showUserImage(true, url);
                        }
                    }
                };
                bucketName = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_bucket_name");
                endpoint = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_endpoint");
                image.showOssImage(avatar_path, bucketName, endpoint);
            } else {
                String imageUrl = AppConfig.getHost(ApiHttp.HOST_TYPE) + avatar_path;
                showUserImage(false, imageUrl);
            }

        } else {
            showUserImage(false, errorUrl);
        }
    }

    /**
     * Push-notification alarm: the first choice is a JSON "message" extra parsed into a
     * CameraAlarm. If that extra is missing or is not JSON, separate picPath, picTime, picType,
     * bucket_name and end_point extras are read instead.
     */
    private void handleNotificationAlarm(Intent intent) {
        String data = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(data) && StringUtils.checkJson(data)) {
            CameraAlarm cameraAlarm = JsonParser.parseCameraAlarm(data);
            alarmPath = cameraAlarm.getPicPath();
            picTime = cameraAlarm.getPicTime();
            picType = cameraAlarm.getPicType();
            if (!TextUtils.isEmpty(alarmPath)) {

                if (alarmPath.startsWith("alarm")) {
                    ShowOssImage image = new ShowOssImage() {
                        @Override
                        protected void showImage(boolean isExc, String url) {
                            if (null != url) {
                                showNotifyAlarmPic(true, url);
                            }
                        }
                    };
                    bucketName = cameraAlarm.getBucket_name();
                    endpoint = cameraAlarm.getEnd_point();
                    image.showOssImage(alarmPath, bucketName, endpoint);
                } else {
                    String imagePath = AppConfig.getHost(ApiHttp.HOST_TYPE) + alarmPath;
                    showNotifyAlarmPic(false, imagePath);
                }

            } else {
                showUserImage(false, errorUrl);
            }
        } else {
            // Fallback branch: a bundle without a non-empty picPath shows the fallback image, and
            // a missing bundle shows nothing.
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (!TextUtils.isEmpty(bundle.getString("picPath"))) {
                    alarmPath = bundle.getString("picPath");
                    picTime = bundle.getString("picTime");
                    picType = bundle.getInt("picType");
                    if (!TextUtils.isEmpty(alarmPath)) {
                        if (alarmPath.startsWith("alarm")) {
                            ShowOssImage image = new ShowOssImage() {
                                @Override
                                protected void showImage(boolean isExc, String url) {
                                    if (null != url) {
                                        showNotifyAlarmPic(true, url);
                                    }
                                }
                            };
                            bucketName = bundle.getString("bucket_name");
                            endpoint = bundle.getString("end_point");
                            image.showOssImage(alarmPath, bucketName, endpoint);
                        } else {
                            String imagePath = AppConfig.getHost(ApiHttp.HOST_TYPE) + alarmPath;
                            showNotifyAlarmPic(false, imagePath);
                        }

                    } else {
                        showUserImage(false, errorUrl);
                    }
                } else {
                    showUserImage(false, errorUrl);
                }
            }
        }
    }

    /**
     * Posts the last page index so that a subscriber can sync its list, then detaches the adapter
     * so the pager's pages are destroyed and their loads cleared, and releases the share API.
     */
    @Override
    protected void onDestroy() {

        if (curPosition >= 0) {
            RxBus.getInstance().post("event_msg_position_changed", curPosition);
        }

        if (null != alarmPicVP) {
            alarmPicVP.setAdapter(null);
            alarmPicVP = null;
        }

        if (umShareAPI != null) {
            umShareAPI.release();
        }

        umShareListener = null;
        super.onDestroy();
    }

    /**
     * Loads a single picture into the photo view with the share button hidden, which is used for
     * avatars, customer-service pictures and every failure fallback.
     */
    private void showUserImage(boolean isFromOSS, String url) {
        Logger.d("CameraAlarmPicActivity--showUserImage url=" + url + ",isFromOSS=" + isFromOSS + "CameraUserFragment.userImagecchangetime = " + CameraUserFragment.userImagecchangetime);
        if (!isFinishing()) {
            ImageLoaderBuilder options = new ImageLoaderBuilder(alarmPicPhotoView)
                    .placeholder(selectErrorImage())
                    .error(selectErrorImage())
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(CommonDiskCacheStrategy.All);

            // For storage-resolved images, the avatar change time is used as the cache signature,
            // so a new avatar is fetched instead of being served from disk cache.
            if (isFromOSS) {
                if (!TextUtils.isEmpty(CameraUserFragment.userImagecchangetime)) {
                    options.signature(new ObjectKey(CameraUserFragment.userImagecchangetime));
                }
            }

            ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, options);
            ImageLoaderManager.setTarget(isFromOSS, this, options, alarmPicPhotoView, bucketName);
            ImageLoaderManager.getInstance().showImage(this, options.build());

            // Gives the avatar a file name for saving when no picTime was set, which yields
            // <path>/avatar.jpg.
            if (!TextUtils.isEmpty(avatar_path)) {
                if (TextUtils.isEmpty(picTime)) {
                    picTime = "avatar";
                }
            }
            RxView.visibility(alarmPicPhotoView).call(true);
            RxView.visibility(alarmPicShare).call(false);
        }
    }

    /**
     * Loads an alarm or notice picture and, unlike showUserImage, shows the share button unless
     * the account is a test account.
     */
    private void showNotifyAlarmPic(boolean isFromOSS, String url) {
        if (!isFinishing()) {
            Logger.d("CameraAlarmPicActivity--showNotifyAlarmPic isFromOSS=" + isFromOSS + ",url=" + url);

            // Returns early when the bound views are gone, for example when a ShowOssImage
            // callback arrives after the views were cleared.
            if (alarmPicPhotoView == null || alarmPicShare == null) return;

            ImageLoaderBuilder options = new ImageLoaderBuilder(alarmPicPhotoView)
                    .placeholder(selectErrorImage())
                    .error(selectErrorImage())
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(CommonDiskCacheStrategy.All);

            ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, options);
            ImageLoaderManager.setTarget(isFromOSS, this, options, alarmPicPhotoView, bucketName);
            ImageLoaderManager.getInstance().showImage(this, options.build());

            RxView.visibility(alarmPicPhotoView).call(true);
            RxView.visibility(alarmPicShare).call(!AppConfig.isTestAccount());
        }
    }

    /**
     * picType equal to LITE_OS_LOW_POWER gives low_power, picType equal to AVATAR gives
     * ic_user_default_1, and any other value gives null_reminder.
     */
    private int selectErrorImage() {
        return picType == AppConfig.LITE_OS_LOW_POWER ? R.drawable.low_power : picType == AVATAR ? R.drawable.ic_user_default_1 : R.drawable.null_reminder;
    }

    @OnClick({R.id.alarm_pic_save, R.id.alarm_pic_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alarm_pic_save:
                // Builds the target file from picTime; for example "10:05:07" becomes
                // <path>/10-05-07.jpg. The name must resolve directly inside path, so a picTime
                // with separators or ".." is refused.
                if (!TextUtils.isEmpty(picTime)) {
                    fileName = path + File.separator + picTime.replaceAll(":", "-") + ".jpg";
                    if (!isDirectlyInFolder(path, fileName)) {
                        showShortToast(R.string.pic_save_fail);
                        return;
                    }
                }

                // An alarm picture that was already saved under the same name is not written
                // again.
                if (!TextUtils.isEmpty(alarmPath)) {
                    File f = new File(fileName);
                    if (f.exists()) {
                        showShortToast(R.string.pic_already_saved);
                        return;
                    }
                }

                // No subscribeOn is set, so saveImage starts on the click thread and emits the
                // bitmap from the loader callback. The file is written on a new thread, and the
                // result is delivered back on the main thread for the toast.
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        // Source precedence is alarmPath, then avatar_path, then
                        // customServicePath, then userMsgImagePath; the success toast below checks
                        // the same order.
                        if (!TextUtils.isEmpty(alarmPath)) {
                            isShare = false;
                            saveImage(subscriber, alarmPath);
                        } else if (!TextUtils.isEmpty(avatar_path)) {
                            isShare = false;
                            saveImage(subscriber, avatar_path);
                        } else if (!TextUtils.isEmpty(customServicePath)) {
                            isShare = false;
                            saveImage(subscriber, customServicePath);
                        } else if (!TextUtils.isEmpty(userMsgImagePath)) {
                            isShare = false;
                            saveImage(subscriber, userMsgImagePath);
                        } else {
                            showShortToast(R.string.pic_save_fail);
                        }
                    }
                }).observeOn(Schedulers.newThread()).map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return BitmapUtil.saveMyBitmap(bitmap, fileName);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The toast names the subfolder that matches the source that was saved.
                        if (aBoolean) {
                            if (!TextUtils.isEmpty(alarmPath)) {
                                showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_alarm").concat(")"));
                            } else if (!TextUtils.isEmpty(avatar_path)) {
                                showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_avator").concat(")"));
                            } else if (!TextUtils.isEmpty(customServicePath)) {
                                showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_service").concat(")"));
                            } else if (!TextUtils.isEmpty(userMsgImagePath)) {
                                showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_news").concat(")"));
                            }
                        } else {
                            showShortToast(R.string.pic_save_fail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Logger.e(throwable, "CameraAlarmPicActivity--alarm_pic_save");
                        showShortToast(R.string.pic_save_fail);
                    }
                });
                break;

            // Region decides which share menu is inflated; both menus end in shareTo.
            case R.id.alarm_pic_share:
                if (DeviceUtil.isChina()) {
                    showShareDialog();
                } else {
                    showUSShareDialog();
                }

                break;
        }
    }

    /**
     * Canonical files resolve ".." and symlinks. The check is true only when the file's immediate
     * parent is the folder: for folder "/a/b", "/a/b/x.jpg" passes and "/a/b/../x.jpg" (parent
     * "/a") fails. An IOException counts as false.
     */
    private boolean isDirectlyInFolder(String folder, String file) {
        try {
            File base = new File(folder + File.separator).getCanonicalFile();
            File parent = new File(file).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches a bitmap for saving or sharing. The prefix "a" covers both "alarm" and "avatar"
     * paths, and "notices" covers user-notice paths; these go through ShowOssImage, and a null URL
     * becomes an onError.
     */
    private void saveImage(final Subscriber<? super Bitmap> subscriber, final String savePath) {
        Logger.d("CameraAlarmPicActivity--saveImage savePath=" + savePath);

        if (savePath.startsWith("a") || savePath.startsWith("notices")) {
            ShowOssImage image = new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, String url) {
                    if (null != url) {
                        loadSaveImage(true, subscriber, url);
                    } else {
                        subscriber.onError(new Exception("OSS download address unavailable"));
                    }
                }
            };
            image.showOssImage(savePath, bucketName, endpoint);
        } else {
            // When a customer-service message is present its own URL is used and savePath is
            // ignored; otherwise savePath is prefixed with the API host.
            if (null != mMessage) {
                String imageUrl = getImageUrl(mMessage);
                if (null != imageUrl)
                    loadSaveImage(false, subscriber, imageUrl);
            } else {
                String url = AppConfig.getHost(ApiHttp.HOST_TYPE) + savePath;
                loadSaveImage(false, subscriber, url);
            }
        }
    }

    /**
     * Loads the picture as a Bitmap into a 250×250 SimpleTarget rather than into a view. On
     * success it emits the bitmap and completes.
     */
    private void loadSaveImage(boolean isFromOSS, Subscriber<? super Bitmap> subscriber, String savePath) {
        if (!isFinishing()) {
            ImageLoaderBuilder options = new ImageLoaderBuilder(null)
                    .asBitmap();

            ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, savePath, options);
            options.into(new SimpleTarget<Bitmap>(250, 250) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    subscriber.onNext(resource);
                    subscriber.onCompleted();
                }

                // On failure it clears the cached token for the bucket, toasts according to
                // isShare, and completes without emitting, so neither the save write nor the share
                // runs.
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    OSSManager.getOSSManager().clearReadOssFederationTokenString(bucketName); //防止token失败，清空buckname对应的token
                    if (isShare) {
                        showShortToast(R.string.share_failed);
                    } else {
                        showShortToast(R.string.pic_save_fail);
                    }
                    subscriber.onCompleted();
                }
            });
            // Uses the application context, so the load is not tied to this activity's lifecycle.
            ImageLoaderManager.getInstance().showImage(BaseApplicationLike.context(), options.build());
        }
    }

    /**
     * Share path: the same bitmap fetch as save, but with isShare set and no disk write. Only
     * alarm pictures can be shared, and the bitmap goes to UMengShareManager with umShareListener.
     */
    private void getBitmap(final SHARE_MEDIA share_media) {
        if (!isFinishing()) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    if (!TextUtils.isEmpty(alarmPath)) {
                        isShare = true;
                        saveImage(subscriber, alarmPath);
                    } else {
                        showShortToast(R.string.share_failed);
                    }

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    if (null != bitmap) {
                        UMengShareManager.shareBitmap(CameraAlarmPicActivity.this, share_media, bitmap, umShareListener);
                    } else {
                        showShortToast(R.string.share_failed);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable.getMessage());
                    showShortToast(R.string.share_failed);
                }
            });
        }
    }

    /**
     * China menu; layout and orientation values are passed to BottomDialog as they are.
     */
    private void showShareDialog() {
        if (!isFinishing()) {
            bottomDialog = new BottomDialog(this)
                    .layout(1)
                    .orientation(1)
                    .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            shareTo(item);
                        }
                    });
            bottomDialog.show();
        }
    }

    private void showUSShareDialog() {
        if (!isFinishing()) {
            bottomDialog = new BottomDialog(this)
                    .layout(1)
                    .orientation(1)
                    .inflateMenu(R.menu.us_menu_share, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            shareTo(item);
                        }
                    });
            bottomDialog.show();
        }
    }

    /**
     * Share outcome toasts: success on result, share_refuse on error, share_failed on cancel. The
     * listener is nulled in onDestroy.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToastWithImg(getString(R.string.share_success), R.drawable.ic_toast_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastWithImg(getString(R.string.share_refuse), R.drawable.ic_toast_failed);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastWithImg(getString(R.string.share_failed), R.drawable.ic_toast_failed);
        }
    };

    /**
     * Returns false when the target client is not installed. Only WEIXIN and QQ get a specific
     * toast; other platforms fail silently. With no share API it returns true.
     */
    private boolean prepareFor(SHARE_MEDIA share_media) {
        boolean result = true;
        if (umShareAPI != null && !umShareAPI.isInstall(this, share_media)) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
            } else if (share_media == SHARE_MEDIA.QQ) {
                showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
            }

            result = false;
        }
        return result;
    }

    /**
     * shareUrl is only logged. Moments and QZone check that the WEIXIN or QQ client is installed
     * because they share through those clients.
     */
    private void shareTo(Item item) {
        if (item != null) {
            String shareUrl = "";
            if (!TextUtils.isEmpty(alarmPath))
                shareUrl = AppConfig.getHost(ApiHttp.HOST_TYPE) + alarmPath;
            else if (!TextUtils.isEmpty(userMsgImagePath))
                shareUrl = AppConfig.getHost(ApiHttp.HOST_TYPE) + userMsgImagePath;
            Logger.wtf("shareUrl-------> " + shareUrl);

            bottomDialog.dismiss();
            switch (item.getId()) {
                case R.id.moments:
                    if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                        getBitmap(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                    break;
                case R.id.wechat:
                    if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                        getBitmap(SHARE_MEDIA.WEIXIN);
                    }
                    break;
                case R.id.qq:
                    if (prepareFor(SHARE_MEDIA.QQ)) {
                        getBitmap(SHARE_MEDIA.QQ);
                    }
                    break;
                case R.id.qzone:
                    if (prepareFor(SHARE_MEDIA.QQ)) {
                        getBitmap(SHARE_MEDIA.QZONE);
                    }
                    break;
                case R.id.whatsapp:
                    if (prepareFor(SHARE_MEDIA.WHATSAPP)) {
                        getBitmap(SHARE_MEDIA.WHATSAPP);
                    }
                    break;

            }
            // The statistic is sent once, and only when a message camera exists; without one,
            // isFirstShare stays true and the next share tries again.
            Camera msgCamera = BaseApplicationLike.getInstance().getMsgCamera();
            if (isFirstShare) {
                if (msgCamera != null) {
                    isFirstShare = false;
                    MtaUtil.statisticsWithNameMidGid(msgCamera, "ShareAlarmImage");
                }
            }

        } else {
            showShortToast(R.string.share_failed);
        }
    }

    /**
     * Forwards activity results to the share API so it can complete shares that it launched in
     * other apps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pager adapter for alarm lists. Each page is a new PhotoView whose picture is resolved with
     * the same split as the handlers: "alarm" paths use that item's bucket and endpoint, and other
     * paths use the host prefix.
     */
    public class AlarmAdapter extends PagerAdapter {
        private ArrayList<ICameraAlarm> pathList;
        private Context mContext;
        /**
         * Second loader used only to clear requests when pages are destroyed.
         */
        IImageLoaderStrategy clearer;

        public AlarmAdapter(Context context, ArrayList<ICameraAlarm> pathList) {
            this.pathList = pathList;
            this.mContext = context;
            clearer = ImageLoaderManager.getInstance().createImageLoaderClearer(mContext);
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        /**
         * Clears both loaders' requests and the tag on the page view before removing it, so a late
         * load does not land on a discarded page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            clearer.clear(((View) object));
            ImageLoaderManager.getInstance().clear((View) object);
            ((View) object).setTag(null);
            container.removeView((View) (object));
        }

        /**
         * Returns the view itself as the page key, which matches isViewFromObject's identity
         * check.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            final String picPath = pathList.get(position).getPicPath();
            if (picPath.startsWith("alarm")) {
                ShowOssImage image = new ShowOssImage() {
                    @Override
                    protected void showImage(boolean isExc, String url) {
                        if (null != url) {
                            showItemImage(true, url, photoView);
                        }
                        // isExc shows the share button even when no URL came back, except to test
                        // accounts.
                        if (isExc && alarmPicShare != null && !AppConfig.isTestAccount()) {
                            RxView.visibility(alarmPicShare).call(true);
                        }
                    }
                };

                image.showOssImage(picPath, pathList.get(position).getBucket_name(), pathList.get(position).getEnd_point());
            } else {
                String imagePath = AppConfig.getHost(ApiHttp.HOST_TYPE) + picPath;
                showItemImage(false, imagePath, photoView);
            }

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        /**
         * setTarget receives the activity's bucketName field, which follows the selected page
         * rather than this item.
         */
        private void showItemImage(boolean isFromOSS, String url, PhotoView photoView) {
            ImageLoaderBuilder options = new ImageLoaderBuilder(photoView)
                    .placeholder(R.drawable.null_reminder)
                    .error(R.drawable.null_reminder)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(CommonDiskCacheStrategy.All);

            ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, options);
            ImageLoaderManager.setTarget(isFromOSS, CameraAlarmPicActivity.this, options, photoView, bucketName);
            // mContext must be an Activity for this cast; handleAlarmPicList passes the activity.
            // No load starts while it is finishing.
            if ((mContext != null && !((Activity) mContext).isFinishing())) {
                ImageLoaderManager.getInstance().showImage(mContext, options.build());
            }
        }
    }


}
