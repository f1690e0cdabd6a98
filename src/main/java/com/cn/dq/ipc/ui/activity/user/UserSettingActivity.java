/*
 * Shows the account settings screen: the bound email and mobile, password change, image and video
 * cache clearing, hardware-decode and customer-service-menu switches, and logout. The layout is
 * bound by the base class, which calls initView and initData, and onStart refreshes the values
 * that can change while the screen is in the background. Switch changes are saved straight to
 * preferences. Logout sends a packet over the socket and then runs handleLogOut at once, which
 * also listens for success or failure events on the Rx bus. handleLogOut drops push subscriptions,
 * clears login preferences and third-party auth, and returns to LoginActivity.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 用户管理
 */
public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_set_email_tv)
    TextView tvEmail;
    @BindView(R.id.user_set_mobile_tv)
    TextView tvMobile;
    @BindView(R.id.user_set_clear_cache_tv)
    TextView tvClearCache;
    @BindView(R.id.user_set_logout_tv)
    TextView tvLogOut;
    @BindView(R.id.user_set_email_layout)
    RelativeLayout layoutEmail;
    @BindView(R.id.user_set_mobile_layout)
    RelativeLayout layoutMobile;
    @BindView(R.id.user_set_pwd_layout)
    RelativeLayout layoutPwd;
    @BindView(R.id.user_set_clear_cache_layout)
    RelativeLayout layoutClearCache;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.layout_line)
    LinearLayout layout_line;
    /**
     * Reflects the "HardDecode" preference, which initView reads with a default of true, so a
     * fresh install starts with hardware decoding on.
     */
    @BindView(R.id.hw_decode_switch)
    SwitchView hw_decode_switch;
    /**
     * Row holding the switch for the "show_customer_service_menu" preference.
     */
    @BindView(R.id.rl_cam_setting_suspension_switch)
    RelativeLayout rlCamSettingSuspensionSwitch;
    @BindView(R.id.suspension_switch)
    SwitchView suspensionSwitch;

    /**
     * Saves the new state under "HardDecode", then sets the switch itself to match, so the stored
     * value and the visible state agree.
     */
    private SwitchView.OnStateChangedListener hwDecodeChangedListener = new SwitchView.OnStateChangedListener() {

        @Override
        public void toggleToOn(SwitchView v) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "HardDecode", true);
            hw_decode_switch.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView v) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "HardDecode", false);
            hw_decode_switch.toggleSwitch(false);
        }
    };

    /**
     * Same pattern as the decode listener, but for the "show_customer_service_menu" flag.
     */
    private SwitchView.OnStateChangedListener suspensionSwitchChangedListener = new SwitchView.OnStateChangedListener() {

        @Override
        public void toggleToOn(SwitchView v) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_customer_service_menu", true);
            suspensionSwitch.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView v) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_customer_service_menu", false);
            suspensionSwitch.toggleSwitch(false);
        }
    };

    /**
     * Passed to UMeng deleteOauth in handleLogOut. Every callback is empty, so the result of
     * revoking QQ or WeChat auth is ignored and never blocks logout.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that onBackPressed can remove this screen and
        // handleLogOut's finishAllActivity can reach it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.new_app_setting));
        // isSupportGs is only logged here; the same check later chooses FCM or Mi/XG push in
        // handleLogOut.
        boolean isSupportGs = AppConfig.checkSupportGs();
        Logger.d("isSupportGs ----> " + isSupportGs);

        // The decode switch is set before its listener is attached.
        boolean isHardDecode = PreferencesUtils.getBoolean(BaseApplicationLike.context(), "HardDecode", true);
        hw_decode_switch.toggleSwitch(isHardDecode);
        hw_decode_switch.setOnStateChangedListener(hwDecodeChangedListener);
        suspensionSwitch.setOnStateChangedListener(suspensionSwitchChangedListener);
        // No default is passed here, unlike "HardDecode", so the library's own default applies
        // when the key is absent.
        suspensionSwitch.toggleSwitch(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "show_customer_service_menu"));
        // Hides logout while the UI is driven by the monkey test tool, so random taps cannot end
        // the session.
        if (ActivityManager.isUserAMonkey()) {
            RxView.visibility(tvLogOut).call(false);
        }
    }

    @Override
    protected void initData() {
        // Third-party (QQ/WeChat) accounts have no password, mobile or email of their own, so
        // those rows and their dividers are hidden.
        if (AppConfig.isThirdWayLogin()) {
            RxView.visibility(layoutPwd).call(false);
            RxView.visibility(layoutMobile).call(false);
            RxView.visibility(layoutEmail).call(false);
            RxView.visibility(line1).call(false);
            RxView.visibility(line2).call(false);
            RxView.visibility(layout_line).call(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so the logout success and failure handlers are in place whenever
        // a logout can be triggered from this screen.
        registerRxBus();
        // Recomputed on each start so the label reflects any clearing done elsewhere.
        tvClearCache.setText(ImageLoaderManager.getInstance().getCacheSize(this));
        String email = PreferencesUtils.getString(BaseApplicationLike.context(), "email", "");
        String mobile = PreferencesUtils.getString(BaseApplicationLike.context(), "mobile", "");
        // An empty stored value shows the "not bound" string instead of a blank field.
        tvEmail.setText(TextUtils.isEmpty(email) ? getString(R.string.no_bind) : email);
        tvMobile.setText(TextUtils.isEmpty(mobile) ? getString(R.string.no_bind) : mobile);
        // Visibility is adjusted only for password accounts, because initData already hid these
        // rows for third-party logins. Example: no mobile and DeviceUtil.isChina() false, so the
        // mobile row and line1 are hidden and only email is offered. With a mobile bound, both
        // rows and line1 are shown whatever the region.
        if (!AppConfig.isThirdWayLogin()) {
            if (TextUtils.isEmpty(mobile)) {
                if (DeviceUtil.isChina()) {
                    RxView.visibility(layoutMobile).call(true);
                    RxView.visibility(layoutEmail).call(true);
                } else {
                    RxView.visibility(layoutMobile).call(false);
                    RxView.visibility(layoutEmail).call(true);
                    RxView.visibility(line1).call(false);
                }
            } else {
                RxView.visibility(layoutMobile).call(true);
                RxView.visibility(layoutEmail).call(true);
                RxView.visibility(line1).call(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.toolbar_back, R.id.user_set_mobile_layout, R.id.user_set_email_layout, R.id.user_set_pwd_layout, R.id.user_set_clear_cache_layout, R.id.user_set_logout_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.user_set_mobile_layout:
                // The mobile and email rows open the same screen, which tells them apart by the
                // "userBindType" extra.
                Intent mobileIntent = new Intent(UserSettingActivity.this, UserMobileEmailActivity.class);
                mobileIntent.putExtra("userBindType", Config.SMS_UP_MOBILE);
                startActivity(mobileIntent);
                break;
            case R.id.user_set_email_layout:
                Intent emailIntent = new Intent(UserSettingActivity.this, UserMobileEmailActivity.class);
                emailIntent.putExtra("userBindType", Config.SMS_UP_EMAIL);
                startActivity(emailIntent);
                break;
            case R.id.user_set_pwd_layout:
                startActivity(new Intent(UserSettingActivity.this, ModifyPwdActivity.class));
                break;
            case R.id.user_set_clear_cache_layout:
                MaterialDialog dialog_clear = new MaterialDialog.Builder(UserSettingActivity.this)
                        .title(R.string.clear_cache)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                showLoading();
                                // doOnSubscribe runs the three clears on the subscribing thread.
                                // Both clear helpers only start their own background work and
                                // return, so the AVI deletions may finish after the label below is
                                // refreshed.
                                Observable.just("clearData").doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        clearCloudCache();
                                        clearLiteOSVideoCache();
                                        ImageLoaderManager.getInstance().clearAllCache(UserSettingActivity.this);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // The label is read again from ImageLoaderManager after
                                        // clearAllCache, then the loading indicator is removed.
                                        // The error path below also hides it so it cannot stay on
                                        // screen.
                                        tvClearCache.setText(ImageLoaderManager.getInstance().getCacheSize(UserSettingActivity.this));
                                        hideLoading();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Logger.e(throwable.toString());
                                        hideLoading();
                                    }
                                });

                            }
                        }).build();
                // Skips showing the dialog when the activity is already finishing, since a dialog
                // cannot attach to a window that is going away.
                if (!isFinishing()) {
                    dialog_clear.show();
                }
                break;
            case R.id.user_set_logout_tv:
                // Without a network the logout packet could not reach the server, so the user gets
                // a network error and no dialog.
                if (!NetUtils.isNetworkConnected()) {
                    showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
                    return;
                }
                MaterialDialog dialog_logout = new MaterialDialog.Builder(UserSettingActivity.this)
                        .title(R.string.exit_login)
                        .content(R.string.is_exit_login)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showLoading();
                                // Both flags are set before the logout packet is sent, so the
                                // socket layer can treat the coming disconnect as intended rather
                                // than as a drop to reconnect from.
                                SocketService.isManualDisconnect = true;
                                BaseApplicationLike.getInstance().setCloseSocketService(true);
                                ApiSocketClient.sendData(JsonParser.packageLogoutData(AppConfig.getUserName()));
                                // Local logout runs at once without waiting for the server. A
                                // later "event_logout_success" calls handleLogOut again only if
                                // this activity is not yet finishing.
                                handleLogOut();
                            }
                        }).build();
                if (!isFinishing()) {
                    dialog_logout.show();
                }
                break;
        }
    }

    private void clearCloudCache() {
        // The first observeOn moves the map, which lists AVI files under the "cloud_storage_cache"
        // directory, to a new thread. The second brings the list back to the main thread, where
        // the files are deleted one by one.
        Observable.just("1").observeOn(Schedulers.newThread()).map(new Func1<String, List<File>>() {
            @Override
            public List<File> call(String s) {
                return FileUtils.getAviFileFromSD(Config.getCloudStorageOrLiteOSCacheDir(UserSettingActivity.this, "cloud_storage_cache"));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                // A null or empty list means nothing to delete. deleteQuietly is used so one
                // failing file does not stop the loop.
                if (!ListUtil.isEmpty(files)) {
                    int size = files.size();
                    Logger.i("UserSettingActivity--size:" + size);
                    for (int i = 0; i < size; i++) {
                        FileUtils.deleteQuietly(files.get(i));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "UserSettingActivity--clearCloudCache:");
            }
        });
    }

    private void clearLiteOSVideoCache() {
        // Same flow as clearCloudCache, applied to the "liteos_short_video" directory.
        Observable.just("1").observeOn(Schedulers.newThread()).map(new Func1<String, List<File>>() {
            @Override
            public List<File> call(String s) {
                return FileUtils.getAviFileFromSD(Config.getCloudStorageOrLiteOSCacheDir(UserSettingActivity.this, "liteos_short_video"));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                if (!ListUtil.isEmpty(files)) {
                    int size = files.size();
                    Logger.i("UserSettingActivity--size:" + size);
                    for (int i = 0; i < size; i++) {
                        FileUtils.deleteQuietly(files.get(i));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "UserSettingActivity--clearCloudCache:");
            }
        });
    }

    /**
     * Subscribes through the base class's mRxManager. The isFinishing checks keep the handlers
     * from acting on a screen that logout or back navigation is already closing.
     */
    private void registerRxBus() {
        //注销登录成功
        mRxManager.on("event_logout_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    Logger.d("############log out#################");
                    handleLogOut();
                }
            }
        });
        //注销登录失败
        mRxManager.on("event_logout_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    hideLoading();
                    // The failure message is built by joining the "exit login" and "fail" strings.
                    // The loading indicator is hidden first so the user can try again.
                    showShortToast(getString(R.string.exit_login).concat(getString(R.string.fail_desc)));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager's list before the default back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading indicator left by a cache clear or logout that has not completed.
        // The listener fields are dropped after super.onDestroy.
        hideLoading();
        super.onDestroy();
        hwDecodeChangedListener = null;
        suspensionSwitchChangedListener = null;
    }

    /**
     * 处理退出登录相关的信息
     */
    private void handleLogOut() {
        // handleLogOut is reached from the dialog and from the Rx success event, so hiding the
        // indicator here covers both paths.
        hideLoading();
        //取消订阅消息
        if (AppConfig.checkSupportGs()) {
            FcmPush.getInstance().unsetAllTopic(this);
        } else {
            clearMiPushSet();
        }
        boolean isRemeberPwd = AppConfig.getRememberPwd();
        // The stored password is blanked only when "remember password" is off. The user name is
        // not touched here.
        if (!isRemeberPwd) {
            //清空密码
            PreferencesUtils.putString(BaseApplicationLike.context(), "Password", "");
        }
        // The "logout" flag is set and both message-notice flags are reset, so the next session
        // starts without a pending notice state.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "logout", true);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "user_msg_notice", false);
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "user_msg_person", false);
        //注销登录清除掉当前登录的摄像机
        BaseApplicationLike.getInstance().setMsgCamera(null);
        // LoginActivity is started before finishAllActivity closes the tracked activities, so the
        // app does not drop out of its task with nothing on screen.
        startActivity(new Intent(UserSettingActivity.this, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
        // Defaults to LOGIN_WAY_USER, which matches neither case, so a password login leaves
        // third-party data alone. QQ clears its openid, WeChat clears its code and openid, and
        // each revokes the UMeng authorization for its platform.
        int loginway = PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way", Config.LOGIN_WAY_USER);
        switch (loginway) {
            case Config.LOGIN_WAY_QQ:
                PreferencesUtils.putString(BaseApplicationLike.context(), "qq_openid", "");
                UMShareAPI.get(UserSettingActivity.this).deleteOauth(UserSettingActivity.this, SHARE_MEDIA.QQ, umdelAuthListener);
                break;
            case Config.LOGIN_WAY_WX:
                PreferencesUtils.putString(BaseApplicationLike.context(), "code", "");
                PreferencesUtils.putString(BaseApplicationLike.context(), "wx_openid", "");
                UMShareAPI.get(UserSettingActivity.this).deleteOauth(UserSettingActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                break;
        }
    }

    /**
     * 清除小米、XG推送的别名和topic，并关闭推送
     */
    private void clearMiPushSet() {
        // Each push service is cleaned up only if it has a non-empty registration id. Without one
        // there is no alias or topic to remove. The alias is unset with the current user name, so
        // this must run before that name changes.
        String regId = MiPush.getInstance().getRegId(this);
        if (!TextUtils.isEmpty(regId)) {
            MiPush.getInstance().unsetAlias(this, AppConfig.getUserName());
            MiPush.getInstance().unsetAllTopic(this);
            MiPush.getInstance().disablePush(this);
        }

        // XG is given the Application context, while MiPush above is given the activity.
        if (!TextUtils.isEmpty(XGPush.getInstance().getRegId(getApplication()))) {
            XGPush.getInstance().unsetAlias(getApplication(), AppConfig.getUserName());
            XGPush.getInstance().unsetAllTopic(getApplication());
            XGPush.getInstance().disablePush(getApplication());
        }
    }
}
