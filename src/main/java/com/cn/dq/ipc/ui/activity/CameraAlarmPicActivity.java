/*
 * Displays one image, or a swipeable set of images, chosen in onStart by the launching Intent's
 * action: an alarm notification picture, the stored user avatar, an alarm history list, a list of
 * help drawables, or an image from a customer-service chat message. Most handlers turn a stored
 * path into a load source, sending names with a known prefix through an ImageLoadCallback to get
 * an OSS image name and putting the server base URL in front of any other path. They then hand the
 * result to showUserImage, showNotifyAlarmPic or a pager adapter. The handlers fill shared fields
 * (alarmPath, avatar_path, customServicePath, picTime, path), and the save and share buttons read
 * them later to decide what to fetch again as a Bitmap and where to write it. RxBus camera events
 * are compared against curCamUid, and onDestroy posts the last viewed pager position.
 */
package com.cn.dq.ipc.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.HelpAlarmAdapter;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.CameraAlarm;
import com.cn.dq.ipc.share.ConfigFlags;
import com.cn.dq.ipc.image.DiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoadCallback;
import com.cn.dq.ipc.image.ImageRequestBuilder;
import com.cn.dq.ipc.image.imageload.IImageLoaderstrategy;
import com.cn.dq.ipc.image.imageload.ImageLoader;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.cn.dq.ipc.widget.dialog.BottomDialog;
import com.cn.dq.ipc.widget.dialog.DialogMenuItem;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OssManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import uk.co.senab.photoview.PhotoView;

/**
 * 警报信息图片详情界面
 */

public class CameraAlarmPicActivity extends BaseActivity{

    @BindView(R.id.alarm_pic_photoView)
    PhotoView alarmPicPhotoView;
    @BindView(R.id.alarm_pic_save)
    ImageView alarmPicSave;
    @BindView(R.id.alarm_pic_share)
    ImageView alarmPicShare;
    /**
     * Pager used by the two list modes, while the single-image modes draw into alarmPicPhotoView;
     * onDestroy sets it to null after detaching its adapter.
     */
    @BindView(R.id.alarm_pic_view_pager)
    HackyViewPager alarmPicVP;

    private String alarmPath="";//警报信息图片路径
    private String customServicePath = "";//客服消息图片路径
    /**
     * Directory for saved files. It holds the alarm folder by default, and the avatar and
     * customer-service handlers replace it with their own folders before any save can run.
     */
    private String path="";//暂存本地图片路径
    /**
     * Base name of the saved JPEG. The list pager keeps it in step with the visible page,
     * handleCSPic fills it with the current millisecond time, and showUserImage sets it to
     * "avatar" when an avatar is shown and it is still empty.
     */
    private String picTime="";
    private String avatar_path="";
    /**
     * Full target file path. onClick builds it just before the save pipeline starts, and
     * saveMyBitmap reads it, so it must be set before saveMyBitmap runs.
     */
    private String fileName = "";
    private String curCamUid = "";//当前操作的摄像头标识
    /**
     * -1 means neither list pager has been set up yet. Because onStart can run more than once, the
     * list handlers check it so the adapter is built only once, and onDestroy posts it only when
     * it is 0 or more.
     */
    private int curPosition = -1;

    private boolean isShare = false;//用于加载失败时，外部调用选择性显示不同Toast信息
    /**
     * Value passed to showUserImage when there is no image source, so that load ends on the
     * builder's error drawable instead of a real picture.
     */
    private String errorUrl = "urlIsError";
    /**
     * True only while showUserImage is given an OSS avatar object name. Web and server URLs
     * leave it false.
     */
    private boolean isUserImageFromOSS = false;

    /**
     * Obtained in initView, given share results in onActivityResult, and released in onDestroy;
     * prepareFor treats a null value as "installed".
     */
    private UMShareAPI umShareAPI;
    /**
     * Set only by handleCSPic. saveImage uses it being non-null to take the URL from the message
     * instead of adding the server base URL in front of the path.
     */
    private YWMessage mMessage;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_alarm;
    }

    @Override
    protected void initView() {
        // Default save folder for alarm pictures; handleAvatar and handleCSPic, called later from
        // onStart, overwrite it.
        path = FileUtils.getDirPath("eSmartCam_alarm",this);
        umShareAPI = UMShareAPI.get(this);
        ActivityStack.getInstance().register(this);
        registerRxBus();
        if (UserSession.isGuest()) {
            RxView.d(alarmPicSave).call(false);
            RxView.d(alarmPicShare).call(false);
        }
    }

    /**
     * Each of the three events carries a camera identifier string, and all of them go through
     * finishThis, which acts only when the identifier matches the camera being viewed.
     */
    private void registerRxBus() {
        //事件消息接收绑定
        mRxManager.subscribe("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String s) {
                finishThis(s);
            }
        },this);

        mRxManager.subscribe("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String s) {
                 finishThis(s);
            }
        },this);

        mRxManager.subscribe("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String s) {
                finishThis(s);
            }
        },this);
    }

    private void finishThis(String s) {
        //判断是否为当前操作的摄像头，是则关闭当前Activity
        if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(curCamUid) && s.equals(curCamUid)){
            ActivityStack.getInstance().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters only after the default back handling has run.
        ActivityStack.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent i = getIntent();
        if (i != null) {
            String action = i.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "OPEN_ALARM_PIC"://通知消息
                        handleNotificationAlarm(i);
                        break;

                    case "OPEN_AVATAR_PIC"://用户头像
                        handleAvatar();
                        break;

                    case "OPEN_ALARM_PIC_LIST"://历史警报图片列表
                        handleAlarmPicList(i);
                        break;

                    case "OPEN_HELP_PIC_LIST"://帮助图片列表
                        handleHelpPicList(i);
                        break;

                    case "OPEN_CUSTOMER_SERVICE":
                        handleCSPic(i);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void handleCSPic(Intent intent) {
        // The message comes in as a serialized extra, and a missing extra shows the error image.
        mMessage = (YWMessage) intent.getSerializableExtra("message");
        if(mMessage != null){
            path = FileUtils.getDirPath("eSmartCam_service",this);
            // getImageUrl can return null, and TextUtils.isEmpty treats null as empty, so a body
            // that cannot be read falls through to errorUrl.
            customServicePath = getImageUrl(mMessage);
            // A fresh millisecond time gives each save of a service image its own file name, for
            // example 1500000000000.jpg under the service folder.
            picTime = "" + System.currentTimeMillis();
            if (!TextUtils.isEmpty(customServicePath)) {
                showUserImage(customServicePath);
            }else{
                showUserImage(errorUrl);
            }
        }else{
            showUserImage(errorUrl);
        }
    }

    /**
     * 从当前消息中提取图片网络地址
     * @param mMessage 获取的单个消息对象
     */
    private String getImageUrl(YWMessage mMessage) {
        String url = null;
        try {
            url = mMessage.getMessageBody().getContent();
        } catch (Exception e) {
            Logger.a(e, "CameraAlarmPicActivity--getImageUrl : ");
        }
        return url;
    }

    private void handleHelpPicList(Intent i){
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            ArrayList<Integer> drawableList = bundle.getIntegerArrayList("drawableList");
            // Bundle.getInt returns 0 when "position" is missing, so the first page opens by
            // default.
            int position = bundle.getInt("position");
            if(!ListUtil.isEmpty(drawableList)){
                if (curPosition == -1) {
                    // No page listener is added here, so curPosition keeps the starting page and
                    // onDestroy posts that value even after swiping.
                    curPosition = position;
                    HelpAlarmAdapter pagerAdapter = new HelpAlarmAdapter(CameraAlarmPicActivity.this,drawableList);
                    alarmPicVP.setAdapter(pagerAdapter);
                    // Save and share stay switched with false in this mode because no path field
                    // is set for drawables, so save would find no source.
                    pagerAdapter.notifyDataSetChanged();
                    alarmPicVP.setCurrentItem(position);
                    RxView.d(alarmPicVP).call(true);
                    RxView.d(alarmPicSave).call(false);
                    RxView.d(alarmPicShare).call(false);
                }
            }else{
                showUserImage(errorUrl);
            }
        }
    }

    private void handleAlarmPicList(Intent i){
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            // pathList and timeList are parallel lists read at the same index, so position must be
            // valid for both or get throws IndexOutOfBoundsException.
            ArrayList<String> pathList = bundle.getStringArrayList("pathList");
            ArrayList<String> timeList = bundle.getStringArrayList("timeList");
            curCamUid = bundle.getString("curCamUid");
            int position = bundle.getInt("position");
            if(!ListUtil.isEmpty(pathList) && !ListUtil.isEmpty(timeList)){
                if (curPosition == -1) {
                    curPosition = position;
                    // The fields are filled for the starting page before the listener is added,
                    // because setCurrentItem does not report a page that is already selected, such
                    // as position 0.
                    alarmPath = pathList.get(position);
                    picTime = timeList.get(position);
                    AlarmAdapter pagerAdapter = new AlarmAdapter(CameraAlarmPicActivity.this,pathList);
                    alarmPicVP.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // Keeps alarmPath, picTime and curPosition on the visible page, so save and
                    // share act on that page. For example, swiping to page 3 saves as timeList[3]
                    // + ".jpg".
                    alarmPicVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                        @Override
                        public void onPageSelected(int position) {
                            alarmPath = pathList.get(position);
                            picTime =  timeList.get(position);
                            curPosition = position;
                        }
                    });
                    alarmPicVP.setCurrentItem(position);
                    RxView.d(alarmPicVP).call(true);
                }
            }else{
                showUserImage(errorUrl);
            }
        }
    }

    private void handleAvatar(){
        path = FileUtils.getDirPath("eSmartCam_avator", this);
        // The avatar path is read from preferences, and an empty value shows the error image.
        avatar_path = PreferenceUtil.getString(BaseApplicationLike.context(), "avatar_path");
        if (!TextUtils.isEmpty(avatar_path)) {
            if (avatar_path.startsWith("avatar")) {//从OSS加载图片
                new ImageLoadCallback() {
                    @Override
                    protected void onImageResult(boolean isFromOSS, String imageName) {
                        if (imageName != null) {
                            // The OSS state is copied from CameraUserFragment before
                            // showUserImage, because showUserImage reads isUserImageFromOSS to
                            // choose the OSS load and the change-time signature.
                            isUserImageFromOSS = CameraUserFragment.isFromOSS;
                            showUserImage(imageName);
                        }
                    }
                }.load(avatar_path);
            } else {
                // Any path not starting with "avatar" is treated as relative to the server base
                // URL.
                showUserImage(UserSession.getServerUrl(ApiClient.API_BASE_URL) + avatar_path);
            }
        }else{
            showUserImage(errorUrl);
        }
    }

    /**
     * 处理由通知消息跳转来的
     */
    private void handleNotificationAlarm(Intent i){
        String msg = i.getStringExtra("message");
        if (!TextUtils.isEmpty(msg) && StringUtils.isJson(msg)) {
            CameraAlarm alarm = ApiResultParser.parseCameraAlarm(msg);
            alarmPath = alarm.getPicPath();
            picTime = alarm.getPicTime();
            //判断图片路径是否为OSS
            if (!TextUtils.isEmpty(alarmPath)) {
                if (alarmPath.startsWith("alarm")) {//从OSS加载图片
                    // When the callback gives a null image name, no load starts and the view stays
                    // as it was.
                    new ImageLoadCallback() {
                        @Override
                        protected void onImageResult(boolean isFromOSS, String imageName) {
                            if (imageName != null) {
                                showNotifyAlarmPic(true,imageName);
                            }
                        }
                    }.load(alarmPath);
                } else {
                    showNotifyAlarmPic(false,UserSession.getServerUrl(ApiClient.API_BASE_URL) + alarmPath);
                }
            }else{
                showUserImage(errorUrl);
            }
        } else {
            // With no JSON and no extras bundle, nothing is shown at all.
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                if (!TextUtils.isEmpty(bundle.getString("picPath"))) {
                    alarmPath = bundle.getString("picPath");
                    picTime = bundle.getString("picTime");
                    //判断图片路径是否为OSS
                    if (!TextUtils.isEmpty(alarmPath)) {
                        if (alarmPath.startsWith("alarm")) {//从OSS加载图片
                            new ImageLoadCallback() {
                                @Override
                                protected void onImageResult(boolean isFromOSS, String imageName) {
                                    if (imageName != null) {
                                        showNotifyAlarmPic(true, imageName);
                                    }
                                }
                            }.load(alarmPath);
                        } else {
                            showNotifyAlarmPic(false, UserSession.getServerUrl(ApiClient.API_BASE_URL) + alarmPath);
                        }
                    }else{
                        showUserImage(errorUrl);
                    }
                }else{
                    showUserImage(errorUrl);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
       // A value of -1 means no list pager was opened, so nothing is posted.
       if(curPosition >= 0){
           RxBus.getInstance().post("event_msg_position_changed", curPosition);
       }

        if (alarmPicVP != null) {
            // Setting the adapter to null makes ViewPager call destroyItem for each live page,
            // which clears its image loads before the reference is dropped.
            alarmPicVP.setAdapter(null);
            alarmPicVP = null;
        }

        if (umShareAPI != null) {
            // Released before super.onDestroy, matching the UMShareAPI.get call in initView.
            umShareAPI.release();
        }

        super.onDestroy();
    }

    /**
     * Loads url into the single PhotoView with a placeholder and error drawable, high priority and
     * full disk caching. It is used for avatar, service and error-sentinel images.
     */
    private void showUserImage(String url){
        Logger.a((Object) ("CameraAlarmPicActivity--showUserImage url=" + url+",isFromOSS="+CameraUserFragment.isFromOSS));
        // Callers include asynchronous callbacks, so the activity may already be finishing when
        // this runs; no load is started then.
        if (isFinishing()) return;
        ImageRequestBuilder builder  = new ImageRequestBuilder(alarmPicPhotoView)
                .placeholder(R.drawable.null_reminder).error(R.drawable.null_reminder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.All);

        // The OSS choice comes from isUserImageFromOSS, which only the OSS avatar path sets.
        if (isUserImageFromOSS) {//从OSS加载图片
            // The stored change time is wrapped and passed to builder.signature only for OSS
            // avatars, and only when it is non-empty.
            if (!TextUtils.isEmpty(CameraUserFragment.userImagecchangetime)) {
                builder.signature(new com.bumptech.glide.c.c(CameraUserFragment.userImagecchangetime));
            }
            ImageLoader.loadImage(true, url,builder);
        } else {
            ImageLoader.loadImage(false, url,builder);
        }

        ImageLoader.configure(isUserImageFromOSS,this,builder,alarmPicPhotoView);
        ImageLoader.getInstance().showImage(this,builder.build());

        // Only the avatar mode lacks a time, so its save file becomes "avatar.jpg" under the
        // avatar folder. Service images keep the millisecond time already set.
        if(!TextUtils.isEmpty(avatar_path) && TextUtils.isEmpty(picTime)){
            picTime = "avatar";
        }
        RxView.d(alarmPicPhotoView).call(true);
        RxView.d(alarmPicShare).call(false);
    }

    /**
     * Same request setup as showUserImage, but the OSS choice comes from the isFromOSS argument,
     * and share is switched with true because alarm pictures can be shared.
     */
    private void showNotifyAlarmPic(boolean isFromOSS,String url){
        if (isFinishing()) return;
        Logger.a((Object) ("CameraAlarmPicActivity--showNotifyAlarmPic isFromOSS=" + isFromOSS+",url="+url));
        // The bound views are checked because this runs from load callbacks that may arrive after
        // the views are gone.
        if(alarmPicPhotoView == null || alarmPicShare == null){
            return;
        }

        ImageRequestBuilder builder  = new ImageRequestBuilder(alarmPicPhotoView)
                .placeholder(R.drawable.null_reminder).error(R.drawable.null_reminder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.All);

        if (isFromOSS) {//从OSS加载图片
            ImageLoader.loadImage(true, url,builder);
        } else {
            ImageLoader.loadImage(false, url,builder);
        }

        ImageLoader.configure(isFromOSS,this,builder,alarmPicPhotoView);
        ImageLoader.getInstance().showImage(this,builder.build());

        RxView.d(alarmPicPhotoView).call(true);
        RxView.d(alarmPicShare).call(true);
    }

    @OnClick({R.id.alarm_pic_save,R.id.alarm_pic_share})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.alarm_pic_save:
                // fileName must be built here, before the pipeline, because saveMyBitmap reads it
                // instead of its bitName argument.
                fileName = path + File.separator + picTime + ".jpg";
                File checkFile = new File(fileName);
                // The "already saved" check applies only to alarm pictures, so avatar and service
                // images are written again over any existing file.
                if (!TextUtils.isEmpty(alarmPath) && checkFile.exists()){
                    showShortToast(R.string.pic_already_saved);
                }else{

                    //保存逻辑在这里实现
                    //call  subscribe()之前，先构建一个Observable
                    Observable.a(new Observable.OnSubscribe() {   //①下载图片成Bitmap
                        @Override
                        public void call(Object o) {
                            Subscriber<? super Bitmap> subscriber = (Subscriber<? super Bitmap>) o;
                            // Source priority is alarmPath, then avatar_path, then
                            // customServicePath. In the else branch the subscriber never gets a
                            // value, so neither the success callback nor the error callback runs.
                            if (!TextUtils.isEmpty(alarmPath)) {
                                // isShare is cleared so that a failed load in loadSaveImage shows
                                // the save-failure text.
                                isShare = false;
                                saveImage(subscriber,alarmPath);
                            }else if(!TextUtils.isEmpty(avatar_path)){
                                isShare = false;
                                saveImage(subscriber, avatar_path);
                            }else if(!TextUtils.isEmpty(customServicePath)){
                                isShare = false;
                                saveImage(subscriber,customServicePath);
                            }else{
                                showShortToast(R.string.pic_save_fail);
                            }
                        }
                    }).a(rx.c.a.b())//②指定运行的Scheduler
                    .d(new Func1<Bitmap, Boolean>() {   //③保存Bitmap到本地文件
                        @Override
                        public Boolean call(Bitmap bitmap) {
                            // A true result means the JPEG was written to fileName; false comes
                            // from an exception while writing or closing the file.
                            return saveMyBitmap(bitmap,picTime);
                        }
                    })
                    .a(rx.a.b.a.a())  //③指定Subscriber所运行在的Scheduler
                    .a(new Action1<Boolean>() { //④handle success
                        @Override
                        public void call(Boolean saved) {
                            if (saved) {
                                // The folder named in the toast follows the same priority order as
                                // the source chosen above.
                                if (!TextUtils.isEmpty(alarmPath)) {
                                    showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_alarm").concat(")"));
                                }else if(!TextUtils.isEmpty(avatar_path)){
                                    showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_avator").concat(")"));
                                }else if(!TextUtils.isEmpty(customServicePath)){
                                    showShortToast(getString(R.string.pic_save_in).concat("(").concat("eSmartCam").concat(">").concat("eSmartCam_service").concat(")"));
                                }
                            }else{
                                showShortToast(R.string.pic_save_fail);
                            }
                        }
                    }, new Action1<Throwable>() {   //⑤handle error
                        @Override
                        public void call(Throwable throwable) {
                            // Only errors passed to the subscriber arrive here. Load failures in
                            // loadSaveImage are reported by its own toast.
                            Logger.a(throwable.getMessage(), new Object[0]);
                            showShortToast(R.string.pic_save_fail);
                        }
                    });
                }
                break;

            case R.id.alarm_pic_share:
                // The locale chooses between two share menus, and both send the picked item to
                // shareTo.
                if (LocaleUtils.isChinaLocale(this)) {
                    showShareDialog();
                } else {
                    showUSShareDialog();
                }
                break;
        }
    }
    /**
     * 根据当前图片的路径加载图片
     * OSS或服务器路径
     * @param subscriber 回调对象
     * @param savePath 图片路径
     */
    private void saveImage(final Subscriber<? super Bitmap> subscriber ,String savePath){
        Logger.a((Object) ("CameraAlarmPicActivity--saveImage savePath=" + savePath));
        if (savePath.startsWith("a")) {
            new ImageLoadCallback() {
                @Override
                protected void onImageResult(boolean isFromOSS, String imageName) {
                    if(imageName != null){
                        loadSaveImage(true,subscriber,imageName);
                    }
                }
            }.load(savePath);
        } else {//非OSS图片（用户头像+通知消息+客服消息图片）
            // mMessage is set only in customer-service mode, where the URL is read again from the
            // message instead of from savePath.
            if(mMessage != null){//客服消息图片
                String imageUrl = getImageUrl(mMessage);
                if (imageUrl != null) {
                    loadSaveImage(false,subscriber, imageUrl);
                }
            }else{
                loadSaveImage(false, subscriber, UserSession.getServerUrl(ApiClient.API_BASE_URL) + savePath);
            }
        }
    }

    private void loadSaveImage(boolean isFromOSS, final Subscriber<? super Bitmap> subscriber, String url){
        // The request has no view and asks for a Bitmap, so the result goes to the SimpleTarget
        // below instead of being drawn.
        ImageRequestBuilder builder = new ImageRequestBuilder(null).asBitmap();
        if (isFromOSS) {
            ImageLoader.loadImage(true, url, builder);
        } else {
            ImageLoader.loadImage(false, url, builder);
        }
        // The target asks for a 250 by 250 size. On success it emits the bitmap and completes,
        // which lets the save or share step run.
        builder.into(new SimpleTarget<Bitmap>(250,250) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                subscriber.onNext(resource);
                subscriber.onCompleted();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure the OSS work is cancelled and a toast chosen by isShare is shown. The
                // subscriber gets neither onError nor a value.
                OssManager.getInstance().cancel();
                if (isShare) {
                    showShortToast(R.string.share_failed);
                } else {
                    showShortToast(R.string.pic_save_fail);
                }
            }
        });
        // Uses the application context because the request is not tied to a view in this activity.
        ImageLoader.getInstance().showImage(BaseApplicationLike.context(),builder.build());
    }

    /**
     * Fetches the current alarm picture again as a Bitmap and passes it to ConfigFlags.shareImage
     * with umShareListener. Only alarmPath can be shared, and any other mode shows the
     * share-failure toast.
     */
    private void getBitmap(final SHARE_MEDIA share){
        Observable.a(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Bitmap> subscriber = (Subscriber<? super Bitmap>) o;
                if (!TextUtils.isEmpty(alarmPath)) {
                    // Set before loading so a failed load in loadSaveImage shows the share-failure
                    // text.
                    isShare = true;
                    saveImage(subscriber, alarmPath);
                }else{
                    showShortToast(R.string.share_failed);
                }
            }
        }).a(rx.a.b.a.a())//②指定Subscriber所运行在的Scheduler
                .a(new Action1<Bitmap>() { //④handle success
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap != null) {
                            ConfigFlags.shareImage(CameraAlarmPicActivity.this, share, bitmap,umShareListener);
                        } else {
                            showShortToast(R.string.share_failed);
                        }
                    }
                }, new Action1<Throwable>() {   //⑤handle error
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable.getMessage(), new Object[0]);
                        showShortToast(R.string.share_failed);
                    }
                });
    }

    /**
     * 保存Bitmap到fileName指定的文件
     * @param mBitmap 当前界面图片bitmap对象
     * @param bitName 图片命名（文件路径取自fileName）
     */
    public boolean saveMyBitmap(Bitmap mBitmap,String bitName){
        File f = new File(fileName);
        FileOutputStream fOut = null;
        boolean save = true;
        try {
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
            save = false;
        }

        // The stream is null when the FileOutputStream constructor failed, so there is nothing to
        // flush or close.
        if (fOut != null) {
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                save = false;
            }
        }
        return save;
    }

    /**
     * Kept so shareTo can dismiss the menu it was picked from; shareTo relies on one of the two
     * show methods having set it.
     */
    private BottomDialog bottomDialog;
    private void showShareDialog() {
        if (isFinishing()) return;
        bottomDialog = new BottomDialog(this).setStyle(1)
                .setAnimation(1)
                .setMenu(R.menu.menu_share, new OnItemClickListener() {
                    @Override
                    public void click(DialogMenuItem menuItem) {
                        shareTo(menuItem);
                    }
                });
        bottomDialog.show();
    }

    private void showUSShareDialog() {
        if (isFinishing()) return;
        bottomDialog = new BottomDialog(this).setStyle(1)
                .setAnimation(1)
                .setMenu(R.menu.us_menu_share, new OnItemClickListener() {
                    @Override
                    public void click(DialogMenuItem menuItem) {
                        shareTo(menuItem);
                    }
                });
        bottomDialog.show();
    }

    /**
     * Returns false only when the share API exists and reports the target app as not installed. A
     * toast is shown only for the WEIXIN and QQ targets.
     */
    private boolean prepareFor(SHARE_MEDIA share_media) {
        boolean result = true;
        if (umShareAPI != null) {
            if (!umShareAPI.isInstall(this, share_media)) {
                result = false;
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
                } else if (share_media == SHARE_MEDIA.QQ) {
                    showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
                }
            }
        }
        return result;
    }

    /**
     * onStart does nothing. A finished share shows success, while an error and a cancel each show
     * their own failure toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToastWithImg(getString(R.string.share_success), R.drawable.ic_toast_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToastWithImg(getString(R.string.share_refuse), R.drawable.ic_toast_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToastWithImg(getString(R.string.share_failed), R.drawable.ic_toast_failed);
        }
    };

    private void shareTo(DialogMenuItem menuItem) {
        if (menuItem == null) {
            showShortToast(R.string.share_failed);
            return;
        }

        // shareUrl is only logged; the share itself sends a bitmap.
        String shareUrl = UserSession.getServerUrl(ApiClient.API_BASE_URL) + alarmPath;
        Logger.d("shareUrl-------> " + shareUrl);
        bottomDialog.dismiss();

        // The WEIXIN_CIRCLE and QZONE targets are checked with the WEIXIN and QQ install checks,
        // and menu ids not listed here do nothing.
        switch (menuItem.getId()) {
            case R.id.wechat:
                if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                    getBitmap(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.moments:
                if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                    getBitmap(SHARE_MEDIA.WEIXIN_CIRCLE);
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes share screen results to the share API so that umShareListener receives its
        // callbacks.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one PhotoView per alarm path on demand and clears its image loads when the page is
     * destroyed. The image loader clearer is made once in the constructor.
     */
    public class AlarmAdapter extends PagerAdapter {

        private Context mContext;
        IImageLoaderstrategy clearer;

        private ArrayList<String> pathList;

        public AlarmAdapter(Context context, ArrayList<String> pathList) {
            this.pathList = pathList;
            this.mContext = context;
            clearer = ImageLoader.getInstance().createImagerLoaderClearer(mContext);
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Loads are cleared through both the clearer and ImageLoader before the view is
            // removed, so a late result is not drawn into a dropped page.
            clearer.clear( mContext,(View)object);
            ImageLoader.getInstance().clear(mContext, (View)object);
            ((View) object).setTag(null);
            container.removeView((View)object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            final String pic = pathList.get(position);
            // Paths starting with "alarm" first become OSS image names. The callback's isFromOSS
            // flag also triggers the share-button call on its own, even when the name is null.
            if (pic.startsWith("alarm")) {//从OSS加载图片
                new ImageLoadCallback() {
                    @Override
                    protected void onImageResult(boolean isFromOSS, String imageName) {
                        if (imageName != null) {
                            showItemImage(true, imageName,photoView);
                        }
                        if(isFromOSS){
                            RxView.d(alarmPicShare).call(true);
                        }
                    }
                }.load(pic);
            } else {
                showItemImage(false, UserSession.getServerUrl(ApiClient.API_BASE_URL) + pic,photoView);
            }
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        private void showItemImage(boolean isFromOSS, String url,PhotoView photoView){
            ImageRequestBuilder builder = new ImageRequestBuilder(photoView).placeholder(R.drawable.null_reminder).error(R.drawable.null_reminder)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.All);
            if (isFromOSS) {//从OSS加载图片
                ImageLoader.loadImage(true, url,builder);
            } else {
                ImageLoader.loadImage(false, url,builder);
            }
            ImageLoader.configure(isFromOSS,CameraAlarmPicActivity.this,builder,photoView);
            // mContext is cast to Activity, which holds because the adapter is built with this
            // activity. The load is skipped once the activity is finishing.
            if(mContext != null && !((Activity)mContext).isFinishing()){
                ImageLoader.getInstance().showImage(mContext,builder.build());
            }
        }
    }
}
