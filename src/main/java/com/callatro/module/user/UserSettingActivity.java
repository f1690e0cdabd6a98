/*
 * Runs the app settings screen. It reads stored preferences to set three toggles and the mobile,
 * email and cache-size labels, and each toggle listener writes its new state back under the same
 * key it was read from. Every click goes through one onClick that branches on the view id, either
 * opening another screen or showing a confirmation dialog for clearing caches or logging out.
 * Logout sends a request over the socket client and then runs performLogout, which removes push
 * registrations, resets stored credentials and flags, navigates to the login route and finishes
 * all activities. Logout success and failure events, subscribed in onStart, lead to the same
 * teardown or to an error message.
 */
package com.callatro.module.user;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import lib.app.common.core.storage.cache.CacheManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.util.file.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.service.AbsService;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.lib.push.noop.NoOpPush;
import com.callatro.module.user.account.CancelAccountActivity;
import com.callatro.module.user.account.PrivacySettingActivity;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;

public class UserSettingActivity extends BaseActivity {

    /**
     * Created in onCreate. performLogout uses it only when the stored login way is 3.
     */
    private Tencent tencentApi;

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.user_set_mobile_layout)
    RelativeLayout layoutMobile;

    @BindView(R2.id.user_set_mobile_tv)
    TextView tvMobile;

    @BindView(R2.id.user_set_email_layout)
    RelativeLayout layoutEmail;

    @BindView(R2.id.user_set_email_tv)
    TextView tvEmail;

    @BindView(R2.id.user_set_pwd_layout)
    RelativeLayout layoutPwd;

    /**
     * Backed by the "HardDecode" preference, which reads as true when no value has been stored.
     */
    @BindView(R2.id.hw_decode_switch)
    SwitchView hw_decode_switch;

    /**
     * Mirrors the "show_customer_service_menu" preference. In initData its row is passed the
     * master-user flag.
     */
    @BindView(R2.id.suspension_switch)
    SwitchView suspensionSwitch;

    @BindView(R2.id.rl_cam_setting_suspension_switch)
    RelativeLayout rlCamSettingFloatSwitch; //悬浮窗功能按键

    @BindView(R2.id.rl_voice_prompts_switch)
    RelativeLayout rlVoicePromptsSwitch;   //访客模式下，语音提示功能按键

    /**
     * Mirrors the "voice_Prompts" preference. Its row is passed the negated master-user flag, so
     * exactly one of the two toggle rows receives true.
     */
    @BindView(R2.id.voice_prompts_switch)
    SwitchView voicePromptsSwitch;

    @BindView(R2.id.user_set_clear_cache_layout)
    RelativeLayout layoutClearCache;

    /**
     * Shows CacheManager's cache size. It is refreshed in onStart and again after a cache clear
     * succeeds.
     */
    @BindView(R2.id.user_set_clear_cache_tv)
    TextView tvClearCache;

    @BindView(R2.id.user_cancellation_account)
    LinearLayout layoutCancellationAccount;

    @BindView(R2.id.user_set_logout_tv)
    TextView tvLogOut;

    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;

    /**
     * Divider passed false in initViews for third-party logins. onStart also passes it a value
     * depending on the stored mobile number and the region.
     */
    @BindView(R2.id.line1)
    View line1;

    @BindView(R2.id.line2)
    View line2;

    @BindView(R2.id.layout_line)
    LinearLayout layout_line;

    @BindView(R2.id.user_set_multi_lingual)
    RelativeLayout layoutMultiLingual;

    @BindView(R2.id.user_privacy_setting)
    LinearLayout llPrivacySetting;  //隐私设置（仅中文）

    @Override
    protected int getLayoutResId() {
        // Every id bound in UserSettingActivity_ViewBinding must exist in this layout, because
        // each lookup there is required.
        return com.callatro.module.user.R.layout.user_activity_user_setting;
    }

    @Override
    protected void initViews() {
        //是否是微信或QQ登录
        if (AppConfig.isThirdPartyLogin()) {
            // Under a third-party login the password, mobile and email rows and their dividers are
            // all passed false. onStart returns early in the same case so it never passes them
            // true again.
            b.k.a.b.a_2.h(layoutPwd).call(false);
            b.k.a.b.a_2.h(layoutMobile).call(false);
            b.k.a.b.a_2.h(layoutEmail).call(false);
            b.k.a.b.a_2.h(line1).call(false);
            b.k.a.b.a_2.h(line2).call(false);
            b.k.a.b.a_2.h(layout_line).call(false);
        }
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(com.callatro.module.user.R.string.new_app_setting));
        b.n.a.f_2.b("isSupportGs ----> " + AppConfig.isGoogleServiceSupported());
        b.n.a.f_2.b("UserSettingActivity--APP设置-->");
        // The default is true, so a fresh install reports hardware decoding as on. The other two
        // switches below are read without an explicit default.
        boolean isHardDecode = PreferenceUtil.getBooleanOr(BaseApplication.getContext(),"HardDecode", true);

        hw_decode_switch.setChecked(isHardDecode);
        hw_decode_switch.setOnStateChangedListener(hwDecodeListener);
        //悬浮窗按键
        suspensionSwitch.setOnStateChangedListener(suspensionListener);
        suspensionSwitch.setChecked(PreferenceUtil.getBoolean(BaseApplication.getContext(), "show_customer_service_menu"));
        //语音
        voicePromptsSwitch.setOnStateChangedListener(voicePromptsListener);
        voicePromptsSwitch.setChecked(PreferenceUtil.getBoolean(BaseApplication.getContext(), "voice_Prompts"));

        //monkey测试中需要隐藏注销button
        if (ActivityManager.isUserAMonkey()) {
            b.k.a.b.a_2.h(tvLogOut).call(false);
        }
        //悬浮窗功能开关
        b.k.a.b.a_2.h(rlCamSettingFloatSwitch).call(BaseApplication.getInstance().getAppComponent().isMasterUser());

        //语音提示功能开关
        b.k.a.b.a_2.h(rlVoicePromptsSwitch).call(!BaseApplication.getInstance().getAppComponent().isMasterUser());

        //隐私设置入口
        if ("com.cn.dq.ipc".equals(BaseApplication.getContext().getPackageName())
                && DeviceUtil.isSimplifiedChinese(BaseApplication.getContext())){
            // Reached only for the package "com.cn.dq.ipc" on a simplified Chinese locale.
            // Otherwise no call is made and the row keeps its state from the layout.
            b.k.a.b.a_2.h(llPrivacySetting).call(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed into AppManager so that the finishActivity call in onBackPressed and the
        // finishAllActivities call in performLogout both cover this screen.
        AppManager.getInstance().pushActivity(this);
        // Built after super.onCreate, using the app component's Tencent app id. It is non-null for
        // the rest of this activity's life.
        tencentApi = Tencent.createInstance(BaseApplication.getInstance().getAppComponent().getTencentAppId(), this);
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also routes here. AppManager is told first, then the default
        // back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Each callback stores the new state and then sets the switch to match, keeping the view and
     * "HardDecode" in step. initData reads the same key, so the choice survives reopening the
     * screen.
     */
    private SwitchView.SwitchStateListener hwDecodeListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView switchView) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "HardDecode", false);
            hw_decode_switch.setChecked(false);
        }

        @Override
        public void onSwitchOn(SwitchView switchView) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "HardDecode", true);
            hw_decode_switch.setChecked(true);
        }
    };

    /**
     * Same pattern for "show_customer_service_menu". The key must match the one initData reads, or
     * the toggle would show a different state on the next visit.
     */
    private SwitchView.SwitchStateListener suspensionListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView view) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_customer_service_menu", false);
            suspensionSwitch.setChecked(false);
        }

        @Override
        public void onSwitchOn(SwitchView view) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "show_customer_service_menu", true);
            suspensionSwitch.setChecked(true);
        }
    };

    /**
     * Same pattern for "voice_Prompts". The key is case-sensitive and must match the read in
     * initData exactly.
     */
    private SwitchView.SwitchStateListener voicePromptsListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView view) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "voice_Prompts", false);
            voicePromptsSwitch.setChecked(false);
        }

        @Override
        public void onSwitchOn(SwitchView view) {
            PreferenceUtil.putBoolean(BaseApplication.getContext(), "voice_Prompts", true);
            voicePromptsSwitch.setChecked(true);
        }
    };

    /**
     * The annotation lists R2 ids, as ButterKnife needs for constants in library modules, while
     * the body compares against the runtime R ids. Both sets must name the same nine views.
     */
    @OnClick({R2.id.toolbar_back, R2.id.user_set_mobile_layout, R2.id.user_set_email_layout,
            R2.id.user_set_pwd_layout, R2.id.user_set_clear_cache_layout, R2.id.user_set_logout_tv,
            R2.id.user_set_multi_lingual, R2.id.user_cancellation_account, R2.id.user_privacy_setting})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();

        } else if (id == R.id.user_set_mobile_layout) {
            Intent intent = new Intent(UserSettingActivity.this, UserMobileEmailActivity.class);
            // The mobile row sends userBindType 2 and the email row below sends 3, each to its own
            // target screen.
            intent.putExtra("userBindType", 2);
            startActivity(intent);

        } else if (id == R.id.user_set_email_layout) {
            Intent intent = new Intent(UserSettingActivity.this, UserAddEmailActivity.class);
            intent.putExtra("userBindType", 3);
            startActivity(intent);

        } else if (id == R.id.user_set_pwd_layout) {
            startActivity(new Intent(this, ModifyPwdActivity.class));

        } else if (id == R.id.user_set_clear_cache_layout) {
            // Confirmation dialog for cache clearing, using the clear_cache, confirm and cancel
            // strings. The SingleButtonCallback below carries out the work.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingActivity.this);
            builder.Z(com.callatro.module.user.R.string.clear_cache);
            builder.T(com.callatro.module.user.R.string.confirm);
            builder.I(com.callatro.module.user.R.string.cancel);

            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    // Matched by dismissProgress in both the success and the error handler below,
                    // so the progress indicator ends on either outcome.
                    showProgress();
                    g.d_2.x("clearData")
                            .m(new g.n.a_2() {
                                @Override
                                public void call() {
                                    // The cloud and LiteOS directories are handed to their helpers
                                    // before CacheManager clears its own cache for this activity.
                                    clearCloudCache();
                                    clearLiteOSVideoCache();
                                    CacheManager.getInstance().clearCache(UserSettingActivity.this);
                                }
                            })
                            .G(g.l.c.a_2.b())
                            .S(
                                    new g.n.b_2<String>() {
                                        @Override
                                        public void call(String initString) {
                                            // The size is re-read after clearing, so the label
                                            // shows what remains rather than zero.
                                            tvClearCache.setText(CacheManager.getInstance().getCacheSize(UserSettingActivity.this));
                                            dismissProgress();
                                        }
                                    },
                                    new g.n.b_2<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On failure only the error text is logged and
                                            // progress is dismissed. The label keeps its previous
                                            // size.
                                            b.n.a.f_2.d(throwable.toString());
                                            dismissProgress();
                                        }
                                    }
                            );

                }
            });
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // for a finishing activity's window can fail.
            MaterialDialog dialog = builder.d();
            if (!isFinishing()) {
                dialog.show();
            }

        } else if (id == R.id.user_set_logout_tv) {
            // Without a network the logout is refused before any dialog appears, and code 785 is
            // handed to the base class's handleResponseCode.
            if (!NetworkUtil.isNetworkAvailable()) {
                handleResponseCode(785);
                return;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingActivity.this);
            builder.Z(com.callatro.module.user.R.string.exit_login);
            builder.h(com.callatro.module.user.R.string.is_exit_login);
            builder.T(com.callatro.module.user.R.string.confirm);
            builder.I(com.callatro.module.user.R.string.cancel);
            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    showProgress();
                    // These flags are set before the request is sent, so they are already in place
                    // on whichever path later reaches performLogout.
                    PreferenceUtil.putInt(BaseApplication.getContext(), "sp_lock_is_choose_list", AppConfig.loginWayOne);
                    AbsService.isServiceDestroyed = true;
                    BaseApplication.getInstance().setFlagReady(true);
                    // The request carries the resolved user name. performLogout then runs straight
                    // away without waiting for a reply.
                    ApiSocketClient.getInstance().sendData(CloudMessage.buildLogoutRequest(AppConfig.getResolvedUserName()));

                    performLogout();
                }
            });
            MaterialDialog dialog = builder.d();
            if (!isFinishing()) {
                dialog.show();
            }

        } else if (id == R.id.user_set_multi_lingual) {
            startActivity(new Intent(this, UserMultiLingualActivity.class));
        } else if (id == R.id.user_cancellation_account) {
            startActivity(new Intent(this, CancelAccountActivity.class));
        } else if (id == R.id.user_privacy_setting) {
            //隐私设置
            startActivity(new Intent(this, PrivacySettingActivity.class));
        }
    }

    /**
     * 注册登出事件的订阅
     */
    private void subscribeLogoutEvents() {
        // Registered on each onStart. Both handlers return early once the activity is finishing,
        // and performLogout finishes all activities.
        EventBus.subscribe("EVENT_INTEGER_$_LOGOUT_SUCCESS", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {  //当activity退出后，不需要执行了
                    return;
                }
                b.n.a.f_2.b("############log out#################");
                // On success the handler reuses performLogout, the same teardown the logout dialog
                // triggers.
                performLogout();
            }
        });

        EventBus.subscribe("EVENT_INTEGER_$_LOGOUT_FAILED", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }

                // On failure the handler clears progress and shows the exit_login text followed by
                // fail_desc, leaving the user on this screen.
                dismissProgress();
                BaseActivity.showMessageText(getString(com.callatro.module.user.R.string.exit_login)
                        .concat(getString(com.callatro.module.user.R.string.fail_desc)));
            }
        });
    }

    /**
     * 清除云存储缓存
     */
    private void clearCloudCache() {
        // An IOException from cleanDirectory is caught and logged inside this callback, so it
        // never reaches the error callback below.
        g.d_2.x(1)
                .G(g.r.a_2.d())
                .S(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer initString) {
                        // The path combines RecordStorage's external directory for this activity
                        // with the app component's cloud cache path.
                        String cloudCache = RecordStorage.getExternalDirPath(UserSettingActivity.this, BaseApplication.getInstance().getAppComponent().getCloudCachePath());
                        try {
                            FileUtils.cleanDirectory(new File(cloudCache));
                        } catch (IOException e) {
                            e.printStackTrace();
                            b.n.a.f_2.e(e, "UserSettingActivity--clearCloudCache:");
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.e(throwable,"UserSettingActivity--clearCloudCache:");
                    }
                });
    }

    /**
     * 清除LiteOS视频缓存
     */
    private void clearLiteOSVideoCache() {
        // Same shape as clearCloudCache. The two differ only in the cache path taken from the app
        // component and in the log tag.
        g.d_2.x(1)
                .G(g.r.a_2.d())
                .S(new g.n.b_2<Integer>() {
                    @Override
                    public void call(Integer initString) {
                        // Resolved from the app component's LiteOS cache path, under the same
                        // external directory as the cloud cache.
                        String liteCache = RecordStorage.getExternalDirPath(UserSettingActivity.this, BaseApplication.getInstance().getAppComponent().getLiteOsCachePath());
                        try {
                            FileUtils.cleanDirectory(new File(liteCache));
                        } catch (IOException e) {
                            e.printStackTrace();
                            b.n.a.f_2.e(e, "UserSettingActivity--clearLiteOSVideoCache:");
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.e(throwable,"UserSettingActivity--clearLiteOSVideoCache:");
                    }
                });
    }

    /**
     * 注销推送平台别名
     */
    private void unbindPushAliases() {
        // 注销小米推送别名
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(this))) {
            // Mi push is torn down only when it reports a non-empty registration id. The steps
            // are: remove the resolved user name alias, remove all topics, then disable push.
            MiPushManager.getInstance().unsetAlias(this, AppConfig.getResolvedUserName());
            MiPushManager.getInstance().unsetAllTopic(this);
            MiPushManager.getInstance().disablePush(this);
        }

        // 注销 NoOp 推送别名
        if (!TextUtils.isEmpty(NoOpPush.getInstance().getRegId(getApplication()))) {
            // NoOp push gets the same three steps under the same non-empty id check, but is passed
            // the application instead of the activity.
            NoOpPush.getInstance().unsetAlias(getApplication(), AppConfig.getResolvedUserName());
            NoOpPush.getInstance().unsetAllTopic(getApplication());
            NoOpPush.getInstance().disablePush(getApplication());
        }
    }

    /**
     * 执行登出
     */
    private void performLogout() {
        // Called from the logout dialog and from the success event. Progress is dismissed first
        // because finishAllActivities later in this method also ends this screen.
        dismissProgress();
        // 注销推送别名
        if (AppConfig.isGoogleServiceSupported()) {
            FcmPush.getInstance().unsetAllTopic(this);
        } else {
            unbindPushAliases();
        }
        // 清除密码
        if (!PrefKeys.isRememberPwd()) {
            // The stored password is blanked only when remember-password is off. The logout flag
            // and the message flags below are written either way.
            PreferenceUtil.putString(BaseApplication.getContext(), "Password", "");
        }
        // 设置退出情况
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "logout", true);
        //清除未读消息
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "user_msg_notice", false);
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "user_msg_person", false);
        // 清除录像回看过程中的参数
        BaseApplication.getInstance().setPlaybackCamera(null);
        // 跳转至登陆界面
        b.a.a.a.c.a_2.c().a("/login/Login").navigation();
        // 结束所有界面
        AppManager.getInstance().finishAllActivities();


        // login_way reads as 2 when unset, and 2 or any value other than 3 or 4 skips this
        // cleanup. For example, 3 blanks the QQ ids and calls tencentApi.logout, while 4 blanks
        // "code" and "wx_openid". This still runs after finishAllActivities, because finishing an
        // activity does not stop the current method.
        int loginWay = PreferenceUtil.getIntOr(BaseApplication.getContext(),"login_way", 2);
        if (loginWay != 2)
            switch (loginWay) {
                case 3:
                    //qq登录退出
                    PreferenceUtil.putString(BaseApplication.getContext(), "qq_openid", "");
                    PreferenceUtil.putString(BaseApplication.getContext(), "qq_unionid", "");
                    // Safe to call here because tencentApi was assigned in onCreate.
                    tencentApi.logout(this);
                    break;
                case 4:
                    //微信登录退出
                    PreferenceUtil.putString(BaseApplication.getContext(), "code", "");
                    PreferenceUtil.putString(BaseApplication.getContext(), "wx_openid", "");
                    break;
            }
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribeLogoutEvents();
        // Refreshed on every start, so changes made on the mobile, email or clear-cache paths show
        // when the user returns.
        tvClearCache.setText(CacheManager.getInstance().getCacheSize(UserSettingActivity.this));
        String email = PreferenceUtil.getStringOr(BaseApplication.getContext(), "email", "");
        String mobile = PreferenceUtil.getStringOr(BaseApplication.getContext(), "mobile", "");

        // An unset key falls back to the given default, which TextUtils.isEmpty counts as not
        // bound, so the no_bind string is shown.
        tvEmail.setText(TextUtils.isEmpty(email) ? getString(com.callatro.module.user.R.string.no_bind) : email);
        tvMobile.setText(TextUtils.isEmpty(mobile) ? getString(com.callatro.module.user.R.string.no_bind) : mobile);

        //是否是微信登录或QQ登录
        if (AppConfig.isThirdPartyLogin()) {
            // Third-party logins stop here, so the rows passed false in initViews are not passed
            // true again below.
            return;
        }

        // With no mobile number, the China region passes true to both rows, while elsewhere the
        // mobile row and line1 get false and email gets true. With a mobile number, both rows and
        // line1 get true in any region.
        if (TextUtils.isEmpty(mobile)) {
            if (DeviceUtil.isChinaRegion()) {
                b.k.a.b.a_2.h(layoutMobile).call(true);
                b.k.a.b.a_2.h(layoutEmail).call(true);
            } else {
                b.k.a.b.a_2.h(layoutMobile).call(false);
                b.k.a.b.a_2.h(layoutEmail).call(true);
                b.k.a.b.a_2.h(line1).call(false);
            }
        } else {
            b.k.a.b.a_2.h(layoutMobile).call(true);
            b.k.a.b.a_2.h(layoutEmail).call(true);
            b.k.a.b.a_2.h(line1).call(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Progress is dismissed before the base class tears down, and the three listener fields
        // are cleared afterwards.
        dismissProgress();
        super.onDestroy();
        hwDecodeListener = null;
        suspensionListener = null;
        voicePromptsListener = null;
    }
}
