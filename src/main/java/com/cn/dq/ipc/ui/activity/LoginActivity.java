/*
 * Drives the login screen: it prefills remembered credentials, validates and submits account
 * logins through LoginManager, and runs QQ and WeChat logins through the Umeng auth listener. It
 * also offers an AP-mode entry reached by repeated taps on the app icon, and a confirmation path
 * for the acmecam account. Results come back two ways: through the ILoginCallback methods this
 * activity implements, and through the RxBus events registered in onCreate. Each ends by hiding
 * loading and then either showing a toast, or opening the main or test-account screen and removing
 * this activity from ActivityStack. Push is stopped before each login attempt, and a login options
 * panel slides and fades, with view tags holding its toggle state and animation progress.
 */
package com.cn.dq.ipc.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.config.ConfigFlags;
import com.cn.dq.ipc.interf.MultiClickListener;
import com.cn.dq.ipc.login.ILoginCallback;
import com.cn.dq.ipc.login.LoginManager;
import com.cn.dq.ipc.push.fcm.FcmPushManager;
import com.cn.dq.ipc.push.mipush.MiPushManager;
import com.cn.dq.ipc.receiver.NetworkReceiver;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.ServiceUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.TextWatcherAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 登录界面、功能模块：
 * 点击相应的位置进行相应的跳转，如点击register_btn进入RegisterActivity，
 * 点击forget_pwd_btn进入FindPasswordActivity
 * 微信登录:1、点击mIbLoginWx调用WXSure,判断是否安装微信；
 * 2、没有的话提示，没安装；有安装判断当前网络是否可用；
 * 3、之后调用umShareAPI.getPlatformInfo（LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener）。
 * QQ登录：QQSure方法和微信登录一样。
 */
public class LoginActivity extends BaseActivity implements ILoginCallback {
    /**
     * Request code for the register screen; onActivityResult matches it and puts the returned
     * username into the account field.
     */
    private static final int REGISTER_REQUEST_CODE = 0x58;
    /**
     * Set at the end of onCreate; every use below checks it for null first.
     */
    private UMShareAPI umShareAPI;
    /**
     * Replaced in each onStart and released in onDestroy; all account, QQ and WeChat logins go
     * through it.
     */
    private LoginManager login; // 账号登录（本地）
    /**
     * Fading layer of the options panel; its tag holds the Float value stored by the last panel
     * animation, which UIClick reads as progress.
     */
    @BindView(R.id.ll_login_layer)
    View mLlLoginLayer;
    @BindView(R.id.ll_login_options)
    LinearLayout mLlLoginOptions;
    /**
     * Pull bar of the panel; UIClick sets its tag to true when it expands the panel and to null
     * when it collapses it.
     */
    @BindView(R.id.ll_login_pull)
    LinearLayout mLlLoginPull;
    // 友盟Auth回调
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Null or empty data does nothing, so no loading appears. QQ values are written to
        // preferences and then QQLogin runs, while WeChat values are written and passed straight
        // to WXLogin with an empty code. Any other platform is ignored. The WeChat refresh token
        // is read from key refreshToken but stored as refresh_token, which is the key WXSure reads
        // back when third-party login is off.
        @SuppressWarnings("unchecked")
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.d("LoginActivity-----data keys = " + (data == null ? null : data.keySet()));
            if (!ListUtil.isEmpty(data)) {
                if (platform == SHARE_MEDIA.QQ) { // QQ相关
                    PreferenceUtil.put(BaseApplicationLike.context(), "qq_openid", data.get("openid"));
                    PreferenceUtil.put(BaseApplicationLike.context(), "qq_access_token", data.get("access_token"));
                    PreferenceUtil.put(BaseApplicationLike.context(), "qq_expires_in", data.get("expires_in"));
                    PreferenceUtil.put(BaseApplicationLike.context(), "nickname", data.get("name"));
                    QQLogin();
                } else if (platform == SHARE_MEDIA.WEIXIN) { // 微信相关
                    Logger.d("LoginActivity-----weixin = ");
                    PreferenceUtil.put(BaseApplicationLike.context(), "wx_openid", data.get("openid"));
                    PreferenceUtil.put(BaseApplicationLike.context(), "wx_access_token", data.get("access_token"));
                    PreferenceUtil.put(BaseApplicationLike.context(), "refresh_token", data.get("refreshToken"));
                    WXLogin("", data.get("openid"), data.get("refreshToken"));
                }
            }
        }

        // The same toast text is used for both platforms; no loading was shown yet, so there is
        // none to hide.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToastWithImg(getString(R.string.qq_login_authorize_error), R.drawable.ic_toast_notice);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToastWithImg(getString(R.string.qq_login_authorize_cancel), R.drawable.ic_toast_notice);
        }
    };
    @BindView(R.id.account_edt)
    LoginAutoCompleteEdit accountEdt;// 用户名输入框
    @BindView(R.id.pwd_edt)
    LoginEditText pwdEdt;// 密码输入框
    @BindView(R.id.ib_login_qq)
    ImageView mImLoginQq; // QQ登录
    @BindView(R.id.ib_login_wx)
    ImageView mIbLoginWx; // 微信登录
    /**
     * Filled from UserSession in initView and used only to prefill the account field.
     */
    private String normalUserName = "";
    @BindView(R.id.cb_rememberPassword)
    CheckBox cb_rememberPassword;
    @BindView(R.id.login_btn)
    TextView loginBtn; // 登录按钮
    @BindView(R.id.register_btn)
    TextView registerBtn; // 注册按钮
    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn; // 忘记密码
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.login_app_icon)
    ImageView appIcon;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs before this instance is pushed, so it can only find an earlier
        // LoginActivity. If one is alive, this new instance calls finish(), yet the rest of
        // onCreate still runs, because finish() does not return early.
        Activity activity = ActivityStack.getActivity(LoginActivity.class);
        if (activity != null && !activity.isFinishing())
            finish();
        ActivityStack.getInstance().push(this);
        // When the app-wide receiver's flag reads false, it is registered with the application
        // context and the flag is then set, so a later pass skips registering again.
        if (BaseApplicationLike.getInstance().getNetworkReceiver() != null &&
                !BaseApplicationLike.getInstance().getNetworkReceiver().isConnected()) {
            BaseApplicationLike.getInstance().getNetworkReceiver().register(this.getApplicationContext());
            BaseApplicationLike.getInstance().getNetworkReceiver().setConnected(true);
        }
        // Events are subscribed before handleIntent and before umShareAPI exists, so nothing
        // earlier in onCreate can use umShareAPI.
        registerRxBus();
        handleIntent();
        umShareAPI = UMShareAPI.get(this);
    }

    /**
     * 是否从应用内注销、重复登录、网络断开与连接
     */
    private void handleIntent() {
        // Three extras are checked in order, and only the first non-empty one is acted on. A
        // forced logout stops push and shows the repeat-login dialog. A connectivity change shows
        // only the network-error dialog and leaves push running. A test-account timeout stops push
        // and shows the timeout dialog.
        Intent intent = getIntent();
        if (intent != null) {
            String logout = intent.getStringExtra("logout_force");
            if (!TextUtils.isEmpty(logout)) { // 退出应用，Socket重复登录
                stopPush(); // 停止推送服务
                showHandleIntent(R.string.socket_repeat_login);
            } else {
                logout = intent.getStringExtra(ConnectivityManager.CONNECTIVITY_ACTION);
                if (!TextUtils.isEmpty(logout)) { // 网络断开与连接变化
                    showHandleIntent(R.string.http_response_network_error);
                } else {
                    logout = intent.getStringExtra("logout_test_account_timeout");
                    if (!TextUtils.isEmpty(logout)) { // 测试账户超时登出
                        stopPush(); // 停止推送服务
                        showHandleIntent(R.string.test_account_timeout);
                    }
                }
            }
        }
    }

    /**
     * Builds a hint dialog with the given message; it is shown only while the activity is not
     * finishing, since onCreate may already have called finish().
     */
    private void showHandleIntent(int logou) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .a(R.string.hint)
                .e(logou)
                .j(R.string.confirm)
                .c();
        if (!isFinishing()) dialog.show();
    }

    /**
     * Removes the MiPush alias only when UserSession has a non-empty one, then unsubscribes FCM
     * and MiPush topics and disables MiPush. It runs before each login attempt and on forced or
     * timeout logout.
     */
    private void stopPush() {
        FcmPushManager.getInstance().unsetAllTopic(this);
        if (!TextUtils.isEmpty(UserSession.getAlias())) {
            MiPushManager.getInstance().unsetAlias(this, UserSession.getAlias());
        }
        MiPushManager.getInstance().unsetAllTopic(this);
        MiPushManager.getInstance().disablePush(this);
    }

    /**
     * 初始化布局和添加监听器
     */
    @Override
    protected void initView() {
        RxView.d(mLlLoginLayer).call(false);
        appIcon.setOnClickListener(onFiveClickListener);
        // Username and password come from UserSession; the password is restored only when the
        // remember flag is set.
        normalUserName = UserSession.getUsername(); // 本地用户名
        String password = UserSession.getPassword(); // 本地密码
        if (!TextUtils.isEmpty(normalUserName)) {
            accountEdt.setText(normalUserName);
        }
        boolean isRemeberPwd = UserSession.isRememberPwd();
        Logger.d("LoginActivity--initView isRemeberPwd=" + isRemeberPwd);
        if (isRemeberPwd) {
            cb_rememberPassword.setChecked(true);
            if (!TextUtils.isEmpty(password)) {
                pwdEdt.setText(password);
            }
        } else {
            cb_rememberPassword.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so restoring the state writes
        // nothing. Later toggles write Rememberpwd at once, whether or not a login follows.
        cb_rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                Logger.d("LoginActivity--setOnCheckedChangeListener isChecked=" + arg1);
                PreferenceUtil.put(BaseApplicationLike.context(), "Rememberpwd", arg1);
            }
        });

        // Any change to the account text empties the password. It is attached after both fields
        // are prefilled, so the restored password survives, while later setText calls such as the
        // one in onActivityResult do trigger it.
        accountEdt.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdEdt.setText("");
            }
        });
        // Validation runs first; push is stopped only when it passes, and login() then chooses a
        // normal or test-mode login.
        RxView.a(loginBtn).e(3, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (prepareForLogin()) {
                    stopPush();
                    login(); // login
                }
            }
        });
        // Push is stopped before QQSure runs its checks, so it is off even when QQ is missing or
        // the network is down; the WeChat handler below does the same.
        RxView.a(mImLoginQq).e(3, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopPush();
                QQSure();
            }
        });
        RxView.a(mIbLoginWx).e(3, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopPush();
                WXSure();
            }
        });
    }

    /**
     * Called after {@link #onCreate} &mdash; or after {@link #onRestart} when
     * the activity had been stopped, but is now again being displayed to the
     * user.  It will be followed by {@link #onResume}.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     */
    @Override
    protected void onStart() {
        super.onStart();
        // With no network, the shared receiver is marked disconnected.
        if (!NetworkUtil.isNetworkAvailable()) {
            NetworkReceiver.getInstance().networkConnected = false;
        }
        // A new manager is made on every start; onDestroy releases only the one held at that time.
        login = new LoginManager(this, this);

        // The state passed to the QQ button depends only on whether the locale is Chinese.
        if (LocaleUtils.isChineseLocale(this)) {
            RxView.d(mImLoginQq).call(true);
        } else {
            RxView.d(mImLoginQq).call(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is hidden before the login manager and Umeng are released.
        hideLoading();
        if (login != null) {
            login.release();
        }
        if (umShareAPI != null) {
            umShareAPI.release();
        }
        super.onDestroy();
    }

    /**
     * 注册rx事件
     */
    private void registerRxBus() {
        // A messageId of 0 counts as success: launch mode 0x99 is written and the logout flag
        // cleared before the test-account or main screen opens, and this activity is then removed
        // from ActivityStack. Any other id shows only the retry toast.
        mRxManager.on("event_login_success", new Action1<Integer>() {
            @Override
            public void call(Integer messageId) {
                hideLoading();
                if (messageId == 0) {
                    PreferenceUtil.put(BaseApplicationLike.context(), "sp_launch_mode", 0x99);
                    PreferenceUtil.put(BaseApplicationLike.context(), "logout", false);
                    if (UserSession.isTestAccount()) {
                        startActivity(new Intent(LoginActivity.this, TestAccountMainActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    ActivityStack.getInstance().remove(LoginActivity.this); // 终止登录界面
                } else {
                    showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                }
            }
        });

        mRxManager.on("event_login_failed", new Action1<Integer>() {
            @Override
            public void call(Integer messageId) { // 登录失败
                hideLoading();
                showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
            }
        });

        // Only marks the shared receiver disconnected; the screen does not change.
        mRxManager.on("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer messageId) { // 网络断开
                NetworkReceiver.getInstance().networkConnected = false;
            }
        });

        // Hides loading, stops SocketService and shows the test-account limit toast.
        mRxManager.on("test_account_max", new Action1<Integer>() {
            @Override
            public void call(Integer messageId) {
                hideLoading();
                stopService(new Intent(LoginActivity.this, SocketService.class));
                showShortToast(R.string.test_account_max);
            }
        });

        // The event's string is ignored. The code is read from preference key code, and empty
        // openid and refresh token are passed, so this path logs in by code alone.
        mRxManager.on("wx_get_code_success", new Action1<String>() {
            @Override
            public void call(String s) {
                String code = PreferenceUtil.get(BaseApplicationLike.context(), "code", "");
                WXLogin(code, "", "");
            }
        });
    }

    /**
     * ui click
     *
     * @param v
     */
    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.forget_pwd_btn, R.id.register_btn, R.id.ll_login_layer, R.id.ll_login_pull})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_btn: // 忘记密码
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
            case R.id.register_btn: // 注册
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER_REQUEST_CODE);
                break;
            case R.id.ll_login_pull:
            // Both the pull bar and the layer toggle the panel, with the pull bar's tag deciding
            // the direction and the layer's tag giving the progress.
            case R.id.ll_login_layer: {
                // Cancelling first makes onAnimationCancel store the interrupted value in the
                // layer tag before it is read below.
                mLlLoginPull.animate().cancel();
                mLlLoginLayer.animate().cancel();
                float progress = 1F;
                final int durr = 360;
                int height = mLlLoginOptions.getHeight();
                // Before any animation has run the tag is null, so progress stays 1.
                if (mLlLoginLayer.getTag() != null && mLlLoginLayer.getTag() instanceof Float) {
                    progress = (float) mLlLoginLayer.getTag();
                }

                // A full run lasts 360 ms. If an animation was cut off at 0.25, the next one lasts
                // 90 ms, so reversing takes as long as the part that had run.
                int futureD = (int) (durr * progress);
                // A non-null tag means the last toggle expanded the panel, so this one collapses
                // it; otherwise the panel expands and the tag is marked.
                if (mLlLoginPull.getTag() != null) {
                    mLlLoginPull.setTag(null);
                    glide(height, progress, futureD);
                } else {
                    mLlLoginPull.setTag(true);
                    upGlide(height, progress, futureD);
                }
            }
            break;
        }
    }

    /**
     * Opens the AP-mode dialog on the icon's multi-click, which is set up in initView.
     */
    private MultiClickListener onFiveClickListener = new MultiClickListener() {

        @Override
        protected void onMultiClick(View v) {
            startAPMode();
        }
    };

    /**
     * to do ap mode
     */
    private void startAPMode() {
        // The callback given to the builder stores launch mode 0x98 (AP mode), opens
        // ApModeMainActivity and removes this screen from ActivityStack.
        MaterialDialog dialog = new MaterialDialog.Builder(LoginActivity.this)
                .a(R.string.hint)
                .e(R.string.ap_mode_op)
                .f(0xFFFF0000)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .c(false)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // 运行AP模式 0x98
                        PreferenceUtil.put(BaseApplicationLike.context(), "sp_launch_mode", 0x98);
                        startActivity(new Intent(LoginActivity.this, ApModeMainActivity.class));
                        ActivityStack.getInstance().remove(LoginActivity.this); // 终止登录界面
                    }
                })
                .c();
        dialog.show();
    }

    /**
     * 后台服务已连接则进入主界面，否则启动后台服务
     */
    private void startBackgroundService() {
        // The service counts as working only if SocketService is listed as running and
        // SocketSender reports a connection. In that case the same handoff as the login-success
        // event is done, except that the logout flag is not cleared. Otherwise SocketService is
        // started and loading stays shown.
        boolean isWork = ServiceUtils.isServiceRunning(BaseApplicationLike.context(), "com.cn.dq.ipc.service.SocketService")
                && SocketSender.isConnected();
        if (isWork) { // 正常状态
            hideLoading();
            Logger.b("ipc socket Service is Worked");
            PreferenceUtil.put(BaseApplicationLike.context(), "sp_launch_mode", 0x99);
            if (UserSession.isTestAccount()) {
                startActivity(new Intent(LoginActivity.this, TestAccountMainActivity.class));
            } else {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            ActivityStack.getInstance().remove(LoginActivity.this); // 终止登录界面
        } else {
            Logger.a("ipc socket Service is not Worked", new Object[0]);
            Intent service = new Intent(LoginActivity.this, SocketService.class);
            startService(service);
        }
    }

    /**
     * 微信授权登录
     */
    private void WXSure() {
        // A null umShareAPI skips the install check instead of stopping the login. With
        // third-party login enabled, the Umeng flow runs and onComplete continues it; otherwise
        // the openid and refresh token stored by an earlier authorization are sent again.
        if (umShareAPI != null && !umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
        } else if (!NetworkUtil.isNetworkAvailable()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else {
            if (ConfigFlags.isThirdPartyLoginEnabled()) {
                if (umShareAPI != null) {
                    umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
            } else {
                String openid = PreferenceUtil.get(BaseApplicationLike.context(), "wx_openid");
                String refreshToken = PreferenceUtil.get(BaseApplicationLike.context(), "refresh_token");
                WXLogin("", openid, refreshToken);
            }
        }
    }

    /**
     * 微信登录
     *
     * @param code
     * @param openId
     * @param refreshToken
     */
    private void WXLogin(String code, String openId, String refreshToken) {
        // Loading is shown before the call, and each ILoginCallback result hides it. Fixed
        // username and password strings are sent along with whichever of code or openid and
        // refresh token the caller has.
        showLoading();
        String username = "acmecam8888";
        String password = "acmecam8888";
        login.loginThreeWay(this, username, password, code, openId, refreshToken);
    }

    /**
     * qq授权登录
     */
    private void QQSure() {
        // Uses the same install and network checks as WXSure, but always goes through the Umeng
        // flow.
        if (umShareAPI != null && !umShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
            showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
        } else if (!NetworkUtil.isNetworkAvailable()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else {
            if (umShareAPI != null) {
                umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            }
        }
    }

    private void QQLogin() {
        // No token is passed here; onComplete writes the QQ values to preferences just before this
        // call.
        showLoading();
        login.loginQQ(this);
    }

    /**
     * 账号登录
     */
    private void login() {
        // The acmecam account with a non-empty password goes to the test-mode confirmation; any
        // other account logs in at once with loading shown.
        String account = accountEdt.getText().toString().trim();
        String password = pwdEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && account.equals("acmecam")) {
            startTestMode(account, password); // test mode
        } else {
            showLoading();
            login.login(LoginActivity.this, account, password); // 正常登录
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to Umeng first so that QQ and WeChat authorization can reach
        // umAuthListener; the register result is handled after that.
        if (umShareAPI != null) umShareAPI.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTER_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // This setText also fires the account watcher, which empties the password field;
                // the stored Password preference is cleared as well.
                accountEdt.setText(bundle.getString("username"));
                PreferenceUtil.put(BaseApplicationLike.context(), "Password", "");
                pwdEdt.setText("");
                String string = getString(R.string.register_success);
                showToastWithImg(string, R.drawable.ic_toast_success);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one message and focusing the
     * failing field: network, empty account, account format, empty password, password format. The
     * acmecam account skips both format checks. The result is true only when every check passes.
     */
    private boolean prepareForLogin() {
        String account;
        boolean res = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else {
            // The empty check uses the untrimmed length, so an account of "  " passes it, trims to
            // "" below and then fails the format check.
            if (accountEdt.length() == 0) {
                accountEdt.setError(getString(R.string.account_login_desc));
                accountEdt.requestFocus();
            } else {
                account = accountEdt.getText().toString().trim();
                if (!account.equals("acmecam") && !StringUtils.isValidAccount(account)) {
                    showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
                    accountEdt.requestFocus();
                } else {
                    if (pwdEdt.getTextString().length() == 0) {
                        pwdEdt.setError(getString(R.string.account_pw_desc));
                        pwdEdt.requestFocus();
                    } else {
                        String password = pwdEdt.getText().toString().trim();
                        if (!account.equals("acmecam") && !StringUtils.isValidPassword(password)) {
                            showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
                            pwdEdt.requestFocus();
                        } else {
                            res = true;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * test mode
     *
     * @param account
     * @param password
     */
    private void startTestMode(final String account, final String password) {
        // The login starts only from the dialog callback, so loading appears only after that
        // button is pressed.
        MaterialDialog dialog = new MaterialDialog.Builder(LoginActivity.this)
                .a(R.string.hint)
                .e(R.string.test_account_reminder)
                .f(0xFFFF0000)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .c(false)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        login.login(LoginActivity.this, account, password);
                    }
                })
                .c();
        dialog.show();
    }

    @Override
    public void loginSuccess(Context context) {
        Logger.t("MiPush").d("Login CallBack loginSuccess");
        startBackgroundService();
    }

    @Override
    public void loginFail(Context context, ILoginResult res) {
        // With retries left, the toast shows maxRetry minus retry. For example, with maxRetry 5
        // and retry 2 it shows 3. At zero retries, the error-code toast is shown, or the generic
        // retry toast if the code has no message.
        hideLoading();
        int type = res.getType();
        int retry = res.getRetry();
        if (retry > 0) { // 登录失败，剩余重试次数
            int currentRetry = UserSession.maxRetry - retry;
            String content = String.format(getString(R.string.http_response_user_pwd_error_login), "" + currentRetry);
            showToastWithImg(content, R.drawable.ic_toast_failed);
        } else {
            boolean showed = showShortErrorToast(type); // 错误号提示
            if (!showed) showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
        }
    }

    @Override
    public void loginFailByThreeWay(Context context, ILoginResult res) {
        hideLoading();
        boolean showed = showShortErrorToast(res.getType()); // 错误号提示
        if (!showed) {
            showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
        }
    }

    @Override
    public void loginException(Context context, int retcode) {
        hideLoading();
        showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
    }

    public static void redirectToLoginActivity(Context context) {
        // Static entry usable from any context: it starts a fresh login screen in a new task,
        // excluded from recents, and then calls finishAll on ActivityStack.
        Intent intentLogout = new Intent(context, LoginActivity.class);
        intentLogout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intentLogout);
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 上滑展开布局
     *
     * @param h
     * @param progress
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void upGlide(final int h, float progress, int duration) {
        // Expands the panel by sliding the pull bar to translationY 0 and fading the layer to
        // alpha 1. The layer becomes visible when the animation starts. On cancel or end, the
        // animator's animated value (its 0 to 1 fraction) is stored in the layer tag for the next
        // toggle.
        int dy = h * 1;
        mLlLoginPull.animate().translationYBy(dy * progress).translationY(0).setDuration(duration).start();
        mLlLoginLayer.animate().alphaBy(1 - progress).alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLlLoginLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            mLlLoginLayer.setTag(animatedValue);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            mLlLoginLayer.setTag(animatedValue);
                        }
                    }
                })
                .start();
    }

    /**
     * 下滑收起布局
     *
     * @param h
     * @param progress
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void glide(final int h, float progress, int duration) {
        // Collapses the panel by sliding the pull bar to translationY h and fading the layer to
        // alpha 0. Only a completed collapse sets the layer to GONE; a cancelled one leaves it
        // visible so the reverse expand continues from there.
        int dy = h * 1;
        mLlLoginPull.animate().translationYBy(dy - dy * progress).translationY(h).setDuration(duration).start();
        mLlLoginLayer.animate().alphaBy(1 * progress).alpha(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            mLlLoginLayer.setTag(animatedValue);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            mLlLoginLayer.setTag(animatedValue);
                        }
                        mLlLoginLayer.setVisibility(View.GONE);
                    }
                })
                .start();
    }
}
