/*
 * Builds the account tab. The fragment shows the user's name, avatar, unread-message icon and app
 * version, hides menu rows and their divider lines according to feature switches from the app
 * component, and sends row taps to other screens. onCreate creates the WeChat API object. initData
 * starts an asynchronous fetch of two customer-service URLs into fields. initView applies the
 * visibility switches once, and onStart refreshes the header and avatar each time the fragment
 * starts. Customer-service taps branch on device language: Chinese-language devices go to WeChat,
 * and all others get a dialog that leads to Facebook.
 */
package com.callatro.module.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.corelib.android.common.image.ImageLoadConfig;
import com.corelib.android.common.image.OssUrlLoader;
import com.corelib.android.common.image.loader.ImageLoader;
import app.device.lock.CloudMessage;
import com.corelib.android.common.listener.SafeClickListener;
import app.net.account.AccountApi;
import app.net.account.ApiConfig;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;

import com.applog.core.Logger;
import com.jakewharton.rxbinding.view.RxView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppConfig2;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.base.t.HelpUrl;
import com.callatro.lib.common.widget.AppInstallUtils;
import com.callatro.lib.offlinelock.NormalSmartLockActivity;
import com.callatro.module.user.photo.UserCameraPhotoActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @descripe 我的
 */
public class UserMainFragment extends BaseFragment {

    @BindView(R2.id.tv_toolbar_title)
    TextView toolBarTitle;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.tv_user_des)
    TextView mTvUserDes;
    @BindView(R2.id.user_msg)
    LinearLayout userMessage;
    @BindView(R2.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R2.id.help_and_description)
    LinearLayout mLLytHelp;
    @BindView(R2.id.iv_user_msg)
    ImageView userMsgImg;

    @BindView(R2.id.contact_customer_service)
    LinearLayout mLlytContactCS;

    @BindView(R2.id.layout_top_ui)
    LinearLayout mTopUi;
    @BindView(R2.id.layout_cloud_storage_fragment)
    LinearLayout mLLytCloudStorage;
    @BindView(R2.id.layout_photo_fragment)
    LinearLayout mLLytPhoto;
    @BindView(R2.id.layout_video_fragment)
    LinearLayout mLLytVideo;
    @BindView(R2.id.layout_smart_lock_fragment)
    LinearLayout mLLytSmartLock;
    @BindView(R2.id.layout_fingerprint_setting_btn)
    LinearLayout mLLytFingerprint;
    /**
     * Set in onCreate, before any click can reach openWeChatCustomerService, which is the only
     * method that reads it.
     */
    private IWXAPI wxApi;


    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.user_fragment_main, viewGroup, false);
    }

    @Override
    protected void initData() {
        // Starts the URL fetch early so customerServiceUrl and wechatServiceUrl are likely filled
        // before the user taps a customer-service row. Until the callback runs, both stay null.
        loadCustomerServiceUrls();
        Logger.debug("BleLockMainFragment--UserMainFragment--initData-->");
    }

    @Override
    protected void initView() {
        mTvAppVersion.setText(DeviceUtil.getAppVersionName());

        AppConfig2 mAppConfig = BaseApplication.getInstance().getAppComponent();

        // When camera and smart lock are both off, the whole top block is hidden and its rows are
        // left as they are. Otherwise each row follows its own switch. Example: camera off and
        // lock on hides the photo and video rows and both of their divider lines, and shows the
        // lock row.
        if (!mAppConfig.isCameraEnabled() && !mAppConfig.isSmartLockEnabled()) {
            RxView.visibility(mTopUi).call(false);
        } else {
            RxView.visibility(mLLytPhoto).call(mAppConfig.isCameraEnabled());
            RxView.visibility(mLLytVideo).call(mAppConfig.isCameraEnabled());
            RxView.visibility(mLLytSmartLock).call(mAppConfig.isSmartLockEnabled());

            if (!mAppConfig.isCameraEnabled()) {
                RxView.visibility(mLinePhotoBottom).call(false);
                RxView.visibility(mLineVideoBottom).call(false);

            }
            // Hides the video divider whenever smart lock is off, even when the camera rows are
            // visible.
            if (!mAppConfig.isSmartLockEnabled()) {
                RxView.visibility(mLineVideoBottom).call(false);
            }
        }
        // Each optional row and its divider line read the same switch, so they appear and
        // disappear together.
        RxView.visibility(mLLytCloudStorage).call(mAppConfig.isCloudStorageEnabled());
        RxView.visibility(mLineCloudStorageBottom).call(mAppConfig.isCloudStorageEnabled());

        RxView.visibility(mLLytHelp).call(mAppConfig.isHelpEnabled());
        RxView.visibility(mLineHelpBottom).call(mAppConfig.isHelpEnabled());

        RxView.visibility(mLineCSBottom).call(mAppConfig.isCustomerServiceEnabled());

        RxView.visibility(mLLytFingerprint).call(mAppConfig.isFingerprintEnabled());
        RxView.visibility(mLineFingerprintBottom).call(mAppConfig.isFingerprintEnabled());

        RxView.visibility(userMessage).call(mAppConfig.isMessageEnabled());
        RxView.visibility(mLineMsgBottom).call(mAppConfig.isMessageEnabled());


        logRecord.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                startActivity(new Intent(getActivity(), AppLogActivity.class));
            }
        });

        Logger.debug("BleLockMainFragment--UserMainFragment--initView-->");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the client holds no activity reference. The value from
        // getPasswordKey() fills the SDK's app-id argument, and false turns off the SDK's
        // signature check.
        wxApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseApplication.getInstance().getAppComponent().getPasswordKey(), false);
    }


    @Override
    public void onDestroyView() {
        // Unsubscribes both held subscriptions and clears the image request on the avatar view
        // before super tears down the views, so a late callback does not write to a destroyed
        // view.
        unsubscribe(subscription7);
        unsubscribe(uploadSubscription);
        ImageLoader.getInstance().clear(mIvUserAvatar);

        super.onDestroyView();
        Logger.debug("UserMainFragment--onDestroyView-->");
        Logger.info("BleLockMainFragment--" + "我的" + "--onDestroyView-->");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("BleLockMainFragment--UserMainFragment--onResume-->");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a changed nickname or avatar in preferences shows when the user
        // returns to this tab.
        String nickName = AppConfig.getNickName();

        // Falls back to the account name when the nickname is null or empty.
        if (!TextUtils.isEmpty(nickName)) {
            mTvUserName.setText(nickName);
        } else {
            mTvUserName.setText(AppConfig.getAccount());
        }

        // The header subtitle is the home_some_device format filled with the app version code.
        mTvUserDes.setText(String.format(getString(R.string.home_some_device), BaseApplication.getInstance().getAppVersionCode()));
        handleUserImage();

        // The unread icon is shown if either the personal or the notice flag is true. Only when
        // both are false does the plain icon appear.
        boolean messageP = PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_person");
        boolean messageN = PreferenceUtil.getBoolean(BaseApplication.getContext(), "user_msg_notice");
        userMsgImg.setImageResource((messageP || messageN) ? R.drawable.common_ic_my_news_unread : R.drawable.common_ic_my_news);

        Logger.debug("BleLockMainFragment--UserMainFragment--onStart-->");
        subscribeNeedRefreshEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("UserMainFragment--onStop-->");
    }


    @OnClick({R2.id.user_msg, R2.id.contact_customer_service, R2.id.layout_user_info,
            R2.id.help_and_description, R2.id.about, R2.id.layout_setting_btn, R2.id.layout_photo_fragment,
            R2.id.layout_video_fragment, R2.id.layout_smart_lock_fragment, R2.id.layout_fingerprint_setting_btn,
            R2.id.layout_cloud_storage_fragment})
    public void onViewClicked(View view) {
        // Dispatches on the tapped view's id with one if-else chain. An id that matches no branch
        // does nothing.
        int i = view.getId();
        if (i == R.id.layout_user_info) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else if (i == R.id.help_and_description) {
            // When navigateTo reports the web route is unavailable, an error toast with code -1000
            // is shown instead.
            if (RouteNavigator.navigateTo("/web/Web")) {
                HelpUrl helpUrl = BaseApplication.getInstance().getDataSource();
                // A null data source ends the tap without any feedback.
                if (helpUrl == null) return;

                // Any single HelpUrl opens the web route with its own URL. ALL_URL opens
                // MultiHelpActivity, which lists several entries.
                if (helpUrl != HelpUrl.ALL_URL) {
                    ARouter.getInstance().build("/web/Web").withString("url", helpUrl.getUrl()).navigation();
                } else {
                    startActivity(new Intent(getActivity(), MultiHelpActivity.class));
                }

            } else {
                showTipText(String.format(getString(R.string.common_error_with_code), -1000));
            }

        } else if (i == R.id.about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (i == R.id.layout_setting_btn) {
            startActivity(new Intent(getActivity(), UserSettingActivity.class));
        } else if (i == R.id.layout_smart_lock_fragment) {
            startActivity(new Intent(getActivity(), NormalSmartLockActivity.class));
        } else if (i == R.id.layout_fingerprint_setting_btn) {
            // If the route check fails, the tap is silently ignored.
            if (RouteNavigator.navigateTo("/ble_lock/FingerprintSetActivity")) {
                ARouter.getInstance().build("/ble_lock/FingerprintSetActivity").navigation();
            }
        } else if (i == R.id.user_msg) {
            startActivity(new Intent(getActivity(), UserMessageActivity.class));
        } else if (i == R.id.contact_customer_service) {
            Logger.debug("UserMainFragment--onViewClicked-->");
            // Chinese-language devices open WeChat if its package is installed, or otherwise show
            // a failure toast. Devices in every other language get the Facebook dialog.
            boolean isChinese = DeviceUtil.isChinese(BaseApplication.getContext());
            if (isChinese) {

                boolean isAppInstalled = AppInstallUtils.isAppInstalled(BaseApplication.getContext(), "com.tencent.mm");
                if (isAppInstalled) {
                    openWeChatCustomerService();
                } else {
                    String text = getActivity().getResources().getString(R.string.tip_no_wechat);

                    showToastWithIcon(text, R.drawable.common_ic_toast_failed);
                }
            } else {
                showCustomerServiceDialog();
            }
        } else if (i == R.id.layout_photo_fragment) {
            Intent intent = new Intent(getActivity(), UserCameraPhotoActivity.class);
            // The photo and video rows open the same activity and differ only in the "fragment"
            // extra: 0 for photos here, 1 for videos below.
            intent.putExtra("fragment", 0);
            startActivity(intent);
        } else if (i == R.id.layout_video_fragment) {
            Intent intent1 = new Intent(getActivity(), UserCameraPhotoActivity.class);
            intent1.putExtra("fragment", 1);
            startActivity(intent1);
        } else if (i == R.id.layout_cloud_storage_fragment) {
            startActivity(new Intent(getActivity(), HostFragmentActivity.class));
        }
    }

    @BindView(R2.id.tv_app_version)
    TextView mTvAppVersion;
    @BindView(R2.id.iv_update_status)
    ImageView mIvAppVersion;

    @BindView(R2.id.image_line_user_msg)
    View mLineMsgBottom;

    @BindView(R2.id.image_line_cloud_store)
    View mLineCloudStorageBottom;
    @BindView(R2.id.image_line_user_help)
    View mLineHelpBottom;
    @BindView(R2.id.line_contact_customer_service)
    View mLineCSBottom;
    @BindView(R2.id.image_line_photo_video)
    View mLinePhotoBottom;
    @BindView(R2.id.image_line_video_fragment)
    View mLineVideoBottom;

    @BindView(R2.id.image_line_fingerprint_manager)
    View mLineFingerprintBottom;
    @BindView(R2.id.layout_log_record)
    View logRecord;
    /**
     * Page URL for the Facebook handlers. It is filled by loadCustomerServiceUrls and stays null
     * until that callback runs.
     */
    private String customerServiceUrl;
    /**
     * WeChat customer-service URL sent with the WeChat request. It is null until
     * loadCustomerServiceUrls completes.
     */
    private String wechatServiceUrl;
    /**
     * Holds the latest OSS avatar URL load so onDestroyView can cancel it.
     */
    private Subscription uploadSubscription;
    Subscription subscription7;

    /**
     * Asks the account API for user info. A response code of 0 means success: the data's "path"
     * field becomes the Facebook URL and "server_path" becomes the WeChat URL. Any other code, or
     * an error, sets both fields to fixed defaults.
     */
    private void loadCustomerServiceUrls() {
        AccountApi.getInstance().getUserInfo().subscribe(new Action1<String>() {
            @Override
            public void call(String value) {
                if (CloudMessage.getCode(value) == 0) {
                    //操作成功
                    String data = CloudMessage.getData(value);
                    String path = CloudMessage.getString(data, "path");
                    String server_path = CloudMessage.getString(data, "server_path");
                    Logger.debug("UserMainFragment--call-path->" + path);
                    Logger.debug("UserMainFragment--call-server_path->" + server_path);
                    customerServiceUrl = path;
                    wechatServiceUrl = server_path;
                } else {
                    // A non-zero code takes the same defaults as the error callback below, so both
                    // URLs are non-null once either callback has run.
                    customerServiceUrl = "https://www.facebook.com/examplepage/";
                    wechatServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                customerServiceUrl = "https://www.facebook.com/examplepage/";
                wechatServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            }
        });
    }

    private void handleUserImage() {
        // The stored path may be null or empty.
        String avatarPath = PreferenceUtil.getString2(BaseApplication.getContext(), "avatar_path");
        Logger.info("UserMainActivity--handleUserImage avatar_path=" + avatarPath);

        // A null or empty path is replaced with an empty string, so loadAvatar never calls
        // startsWith on null. The empty string then goes through the non-OSS branch unchanged.
        if (!TextUtils.isEmpty(avatarPath)) {
            loadAvatar(avatarPath);
        } else {
            String avatarUrl = "";
            loadAvatar(avatarUrl);
        }
    }

    private void loadAvatar(String avatarPath) {

        // Paths beginning with "avatar" are resolved through OssUrlLoader, using the bucket and
        // endpoint saved in preferences, and the URL arrives later in onUrl. Any other non-empty
        // path is appended to the host of the current API environment.
        if (avatarPath.startsWith("avatar")) {
            final String bucketName = PreferenceUtil.getString2(BaseApplication.getContext(), "avatar_bucket_name");
            final String endpoint = PreferenceUtil.getString2(BaseApplication.getContext(), "avatar_endpoint");
            uploadSubscription = new OssUrlLoader() {
                @Override
                public void onUrl(boolean success, String url) {
                    // The success flag is not checked, so the returned URL is passed on whatever
                    // its value.
                    showUserImage(true, url, bucketName);
                }
            }.load(avatarPath, bucketName, endpoint);
        } else {
            String avatarUrl;
            if (!TextUtils.isEmpty(avatarPath)) {
                // No separator is inserted. Example: host H and path "img/a.png" give H +
                // "img/a.png", so the stored path must already fit the host's ending.
                avatarUrl = ApiConfig.getHost(ApiConfig.envIndex) + avatarPath;
            } else {
                avatarUrl = avatarPath;
            }
            showUserImage(false, avatarUrl, "");
        }
    }

    private void showUserImage(boolean isOSS, String url, String bucketName) {
        // For OSS images, the stored change time becomes the cache signature below. If none is
        // stored, the current time in milliseconds is saved, so later loads reuse that same
        // signature until the preference changes.
        if (isOSS) {
            AppConfig.userImageChangeTime = PreferenceUtil.getString2(BaseApplication.getContext(), "user_ImageChangeTime");
            Logger.debug("UserMainActivity--showUserImage url=" + url + ",userImageChangeTime=" + AppConfig.userImageChangeTime);
            if (TextUtils.isEmpty(AppConfig.userImageChangeTime)) {
                AppConfig.userImageChangeTime = "" + System.currentTimeMillis();
                PreferenceUtil.putString(BaseApplication.getContext(), "user_ImageChangeTime", AppConfig.userImageChangeTime);
            }
        }

        ImageLoadConfig config = new ImageLoadConfig(mIvUserAvatar);
        config.circle();
        config.setRadius(5);
        config.setPlaceholder(R.drawable.common_ic_user_default_1);
        config.setError(R.drawable.common_ic_user_default_1);
        config.setPriority(Priority.NORMAL);
        config.setDiskCacheStrategy(31);

        // Loads only while the host activity is present and the avatar view is bound, because the
        // OSS callback can arrive after the view is gone.
        if (!isActivityGone() && mIvUserAvatar != null) {
            if (isOSS) {
                config.setSignature(new com.bumptech.glide.q.d_2(AppConfig.userImageChangeTime));

                if (!isActivityGone() && mIvUserAvatar != null) {
                    // Using the view's current drawable as placeholder keeps the old avatar on
                    // screen while the new one loads, instead of flashing the default icon.
                    config.setPlaceholderDrawable(mIvUserAvatar.getDrawable());
                }
                ImageLoader.setUrl(true, url, config);
            } else {
                ImageLoader.setUrl(false, url, config);
            }
            // The URL and OSS source must be set on the config before build() is called, because
            // load receives only the built result.
            ImageLoader.setOssSource(isOSS, this, config, mIvUserAvatar, bucketName);
            ImageLoader.getInstance().load(this, config.build());
        }
    }


    private void openWeChatCustomerService() {
        Logger.debug("UserMainFragment--WeChatCustomerService-getWXAppSupportAPI->" + wxApi.getWXAppSupportAPI());
        // Sends the request only when the installed WeChat reports a support level at or above
        // this constant. Below it, a toast asks the user to upgrade WeChat.
        if (wxApi.getWXAppSupportAPI() >= 0x2800073A) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID"; //企业ID
            // This may still be null if the URL fetch has not finished.
            req.url = wechatServiceUrl;//客服URL
            wxApi.sendReq(req);
        } else {
            showToast("当前微信版本过低，请升级微信");
        }

    }

    /**
     * Opens customerServiceUrl with a VIEW intent, so a browser or another handler takes it.
     * FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
     * context, not from an activity.
     */
    private void openFacebookCustomerService() {
        Logger.debug("UserMainFragment--facebookCustomerService-->");

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(customerServiceUrl);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Same as the browser path, except the URL is first rewritten by getFacebookPageUrl into a
     * Facebook-app link when possible.
     */
    private void openFacebookCustomerApp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        String facebookUrl = getFacebookPageUrl(BaseApplication.getContext(), customerServiceUrl);
        Logger.debug("UserMainFragment--facebookCustomerApp-facebookUrl->" + facebookUrl);
        Uri content_url = Uri.parse(facebookUrl);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * 根据不同版本，跳转fb
     */
    public static String getFacebookPageUrl(Context context, String facewbookpage) {
        final String FACEBOOK_URL = facewbookpage;
        final String FACEBOOK_PAGE_ID = "facebookPageId";
        PackageManager packageManager = context.getPackageManager();
        try {
            // Reads the installed Facebook app's version code. If the package is absent,
            // NameNotFoundException leads to the plain web URL.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            Logger.debug("UserMainFragment--getFacebookPageURL-versionCode->" + versionCode);

            if (versionCode >= 3002850) { //newer versions of facebook app
                return "fb://facewebmodal/f?href=".concat(FACEBOOK_URL);
            } else { //older versions of facebook app
                return "fb://page/" + FACEBOOK_PAGE_ID + " ";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    private void showCustomerServiceDialog() {
        // The dialog builder needs an activity, so without one the tap does nothing.
        if (getActivity() == null) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(R.layout.common_customer_service, true);

        final MaterialDialog dialog = builder.build();
        // Makes the window background transparent so only the custom layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(R.color.common_transparent_color);
        //对话框
        View customerView = dialog.r();

        // The back icon only dismisses the dialog.
        ImageView ivBack = (ImageView) customerView.findViewById(R.id.iv_qr_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        TextView tvAdvisoryService = (TextView) customerView.findViewById(R.id.tv_advisory_service);
        tvAdvisoryService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a customer-service URL has been loaded.
                if (TextUtils.isEmpty(customerServiceUrl)) return;
                boolean isInstalled = AppInstallUtils.isFacebookInstalled(BaseApplication.getContext());
                // Uses the Facebook app link when the app is installed, and the browser path
                // otherwise.
                if (isInstalled) {
                    openFacebookCustomerApp();
                } else {
                    openFacebookCustomerService();
                }
            }

        });

        // Shows the dialog only while isActivityGone() is false, since showing a window on a
        // finished activity fails.
        if (!isActivityGone()) {
            dialog.show();
        }
    }

    private void subscribeNeedRefreshEvent() {
        // Listens for "event_is_need_refresh". A value of 1 saves AppConfig.lockChooseList under
        // "sp_lock_is_choose_list", and other values are only logged. This is called from onStart,
        // so it runs on each start of the fragment.
        requestManager.subscribe("event_is_need_refresh", new Action1<Integer>() {
            @Override
            public void call(final Integer integer) {
                Logger.debug("BleLockMainFragment--UserMainFragment--call-EVENT_IS_NEED_REFRESH->" + integer);
                if (integer == 1) {
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_lock_is_choose_list", AppConfig.lockChooseList);
                }
            }
        });
    }

}
