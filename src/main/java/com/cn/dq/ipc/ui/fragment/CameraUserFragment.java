/*
 * Shows the user tab: name, camera count, avatar, unread-message and update badges, plus entries
 * that open the user, media, lock, settings, help, about and customer-service screens. onStart
 * refreshes each displayed value from AppConfig, preferences and the application's camera list
 * every time the fragment starts. updateAvatar routes the stored avatar path either through an OSS
 * presigned URL or through the API host. showUserImage then loads it with a cache signature kept
 * in preferences. onDestroyView releases the subscriptions and the customer-service helper, so
 * late callbacks find nothing to act on.
 */
package com.cn.dq.ipc.ui.fragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.interf.OnFiveClickListener;
import com.cn.dq.ipc.ui.activity.help.HelpCameraProblemActivity;
import com.cn.dq.ipc.ui.activity.smartlock.NormalSmartLockActivity;
import com.cn.dq.ipc.ui.activity.user.AboutActivity;
import com.cn.dq.ipc.ui.activity.user.AppLogActivity;
import com.cn.dq.ipc.ui.activity.user.HelpWebActivity;
import com.cn.dq.ipc.ui.activity.user.UserCameraPhotoActivity;
import com.cn.dq.ipc.ui.activity.user.UserInfoActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.cn.dq.ipc.ui.activity.user.UserSettingActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.ywcs.CustomerServiceUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import rx.Subscription;

/**
 *  摄像头管理 --用户
 */

public class CameraUserFragment extends BaseFragment implements CustomerServiceUtil.IYWLoginListener {

    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.my_news_img)
    ImageView userMsgImg;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.camera_count)
    TextView cameraCount;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.iv_app_version)
    ImageView ivAppVersion;
    @BindView(R.id.user_msg)
    LinearLayout userMessage;
    @BindView(R.id.help_and_description)
    LinearLayout helpAndDescription;
    @BindView(R.id.contact_customer_service)
    LinearLayout contactCS;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.log_record)
    View logRecord;

    /**
     * Created on each customer-service click and cleared in onDestroyView; ywLoginSuccess checks
     * it for null.
     */
    private CustomerServiceUtil customerServiceUtil;

    /**
     * Holds the OSS lookup started by updateAvatar so onDestroyView can cancel it.
     */
    private Subscription updateAvatarSubscription;
    Subscription userBgSubscribe;
    /**
     * Static, so every instance shares it. showUserImage fills it from the user_ImageChangeTime
     * preference and uses it as the OSS image cache signature.
     */
    public static String userImagecchangetime=null;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup parent) {
        Logger.i("CameraUserFragment--getRootView");
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // attaching the view.
        return inflater.inflate(R.layout.fragment_main_tab_user, parent, false);
    }

    @Override
    protected void initView() {
        appVersion.setText(DeviceUtil.getAppVersionName());
        // 自动化测试（monkey）时隐藏客服入口
        if(ActivityManager.isUserAMonkey()){
            RxView.visibility(contactCS).call(false);
        }

        // The message entry is always made visible here.
        RxView.visibility(userMessage).call(true);

        // The log screen opens from this listener's onFiveClick callback.
        logRecord.setOnClickListener(new OnFiveClickListener() {
            @Override
            protected void onFiveClick(View v) {
                startActivity(new Intent(getActivity(), AppLogActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        // Runs on every start, so values changed in other screens show up when the user returns.
        super.onStart();
        String nickname = AppConfig.getNickname();
        // Falls back to the login user name when no nickname is set.
        if (!TextUtils.isEmpty(nickname)) {
            userName.setText(nickname);
        } else {
            userName.setText(AppConfig.getUserName());
        }
        // An empty or null camera list shows the no-camera text. Otherwise it shows the count, a
        // space, then the label; three cameras give "3", " " and the label.
        cameraCount.setText(ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras()) ?
                getResources().getString(R.string.no_camera) :
                BaseApplicationLike.getInstance().getCameras().size() + " " + getResources().getString(R.string.camera_count));
        handleUserImage();

        // Either unread flag switches to the unread icon; the plain icon shows only when both
        // flags are false.
        boolean hasNewPerson = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "user_msg_person");
        boolean hasNewNotice = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "user_msg_notice");
        if (hasNewPerson || hasNewNotice) {
            userMsgImg.setImageResource(R.drawable.ic_my_news_unread);
        } else {
            userMsgImg.setImageResource(R.drawable.ic_my_news);
        }
        // A non-null upgrade info from Bugly Beta means an update is known, which switches the
        // about icon.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            ivAppVersion.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_me_about));
        } else {
            ivAppVersion.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_me_about_updated));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending avatar lookups and image loads so no callback writes into the destroyed
        // view. Nulling customerServiceUtil makes a late ywLoginSuccess do nothing.
        unSubscribe(userBgSubscribe);
        unSubscribe(updateAvatarSubscription);
        ImageLoaderManager.getInstance().clear(userAvatar);
        customerServiceUtil = null;
        super.onDestroyView();
        Logger.i("CameraUserFragment--onDestroyView");
    }

    /**
     * 初始化用户头像
     */
    private void handleUserImage() {
        boolean isNotEmpty;
        String avatar_path = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_path");
        Logger.i("CameraUserFragment--handleUserImage avatar_path=" + avatar_path);
        // A null or an empty preference both turn into an empty string, so updateAvatar never
        // receives null.
        isNotEmpty = !TextUtils.isEmpty(avatar_path);
        if (isNotEmpty) {
            updateAvatar(avatar_path);
        } else {
            updateAvatar("");
        }
    }

    private void updateAvatar(String avatar_path) {
        // Paths starting with avatar are treated as OSS object keys. The bucket and endpoint from
        // preferences go to ShowOssImage, and its callback loads the presigned URL it receives.
        if (avatar_path.startsWith("avatar")) {
            final String bucketName = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_bucket_name");
            String endpoint = PreferencesUtils.getString(BaseApplicationLike.context(), "avatar_endpoint");
            ShowOssImage showOssImage = new ShowOssImage() {
                @Override
                public void showImage(boolean isExe, String presignedUrl) {
                    showUserImage(true, presignedUrl, bucketName);
                }
            };
            // Kept so onDestroyView can cancel the lookup.
            updateAvatarSubscription = showOssImage.showOssImage(avatar_path, bucketName, endpoint);
        } else {
            // Other paths are relative to the API host: /img/a.png becomes that host followed by
            // /img/a.png, while an empty path stays empty.
            String url = avatar_path;
            if (!TextUtils.isEmpty(avatar_path)) {
                url = AppConfig.getHost(ApiHttp.HOST_TYPE) + avatar_path;
            }
            showUserImage(false, url, "");
        }
    }



    private void showUserImage(boolean isFromOSS, String downloadPath, String bucketName) {
        // For OSS images the change time is read from preferences. When it is absent, the current
        // time in milliseconds is stored, so the signature stays fixed until that preference
        // changes.
        if(isFromOSS){
            userImagecchangetime = PreferencesUtils.getString(BaseApplicationLike.context(), "user_ImageChangeTime");
            Logger.d("CameraUserFragment--showUserImage url=" + downloadPath+",userImagecchangetime="+userImagecchangetime);
            if(TextUtils.isEmpty(userImagecchangetime)){
                userImagecchangetime = ""+System.currentTimeMillis();
                PreferencesUtils.putString(BaseApplicationLike.context(),"user_ImageChangeTime",userImagecchangetime);
            }
        }

        // The options are built before the visibility check; a hidden fragment or a missing view
        // returns without loading.
        ImageLoaderBuilder options = new ImageLoaderBuilder(userAvatar)
                .roundCrop()
                .roundedRectangle(5)
                .placeholder(R.drawable.ic_user_default_1)
                .error(R.drawable.ic_user_default_1)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(CommonDiskCacheStrategy.All);

        if (!isVisible() || userAvatar == null) {
            return;
        }
        if(isFromOSS){
            // The change-time signature makes the image cache treat a new time as a new image, and
            // the avatar already shown stays as the placeholder while the new one loads.
            options.signature(new ObjectKey(userImagecchangetime));
            if (isVisible() && userAvatar != null) {
                options.placeholder(userAvatar.getDrawable());
            }
            ImageLoaderManager.setImageLoadBuidlerUrl(true, downloadPath, options);
        }else{
            ImageLoaderManager.setImageLoadBuidlerUrl(false, downloadPath, options);
        }
        // ImageLoaderManager sets up the target with the OSS flag and bucket, then the built
        // request is started against the activity.
        ImageLoaderManager.setTarget(isFromOSS, this, options, userAvatar, bucketName);
        ImageLoaderManager.getInstance().showImage(getActivity(), options.build());

    }


    @OnClick({R.id.about, R.id.contact_customer_service, R.id.help_and_description, R.id
            .user_msg, R.id.layout_user_info,R.id.layout_photo_fragment,R.id.layout_video_fragment,
            R.id.layout_smart_lock_fragment,R.id.layout_setting_btn})
    public void onClick(View view) {
        // Each id opens its own screen; the photo and video entries open the same activity with
        // fragment extras 0 and 1.
        switch (view.getId()) {
            case R.id.layout_user_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.layout_photo_fragment:
                Intent intent_photo = new Intent(getActivity(), UserCameraPhotoActivity.class);
                intent_photo.putExtra("fragment",0);
                startActivity(intent_photo);
                break;
            case R.id.layout_video_fragment:
                Intent intent_video = new Intent(getActivity(), UserCameraPhotoActivity.class);
                intent_video.putExtra("fragment",1);
                startActivity(intent_video);
                break;
            case R.id.layout_smart_lock_fragment:
                Intent intent = new Intent(getActivity(), NormalSmartLockActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting_btn:
                startActivity(new Intent(getActivity(), UserSettingActivity.class));
                break;
            case R.id.user_msg:
                startActivity(new Intent(getActivity(), UserMessageActivity.class));
                break;
            case R.id.help_and_description:
                if ("el".equals("el")) {
                    startActivity(new Intent(getActivity(), HelpWebActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), HelpCameraProblemActivity.class));
                }
                break;
            case R.id.contact_customer_service:
                // A new helper is made on each click with this fragment as its login listener; the
                // result arrives in ywLoginSuccess or ywLoginFailed.
                customerServiceUtil = new CustomerServiceUtil(this);
                customerServiceUtil.startCustomerService(getActivity());
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void ywLoginSuccess(Object... data) {
        // Opens the recent service only while the fragment is visible and the helper still exists.
        if (isVisible()) {
            if (customerServiceUtil != null) {
                customerServiceUtil.openRecentService(getActivity());
            }
        }
    }

    @Override
    public void ywLoginFailed(int code, String description) {
        if (isVisible()) {
            // The failure code is formatted into the localized message.
            showShortToast(String.format(getString(R.string.aliwx_login_fail), code));
        }
    }

}
