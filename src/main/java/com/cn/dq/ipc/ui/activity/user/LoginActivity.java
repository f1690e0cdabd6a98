/*
 * Runs the login screen for account-and-password, QQ and WeChat sign-in, and hides an AP-mode
 * entry and a server picker. Button clicks are validated in prepareForLogin and sent through the
 * Login helper, which reports back through the ILoginCallback methods. QQ and WeChat first get
 * authorization through UMShareAPI's umAuthListener, which stores the returned tokens in
 * preferences before calling Login. On success startBackgroundService either opens the main screen
 * at once or starts SocketService. After that, RxBus events registered in onCreate drive
 * navigation and error toasts, and the launch-mode and logout preferences are shared with the rest
 * of the app.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.interf.OnFiveClickListener;
import com.cn.dq.ipc.login.ILoginCallback;
import com.cn.dq.ipc.login.Login;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.receiver.NetworkHandle;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.ui.activity.main.ApModeMainActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.main.TestAccountMainActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.SimpleTextWatcher;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 登入
 */
public class LoginActivity extends BaseActivity implements ILoginCallback {

    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.account_edt)
    LoginAutoCompleteEdit accountEdt;
    @BindView(R.id.pwd_edt)
    LoginEditText pwdEdt;
    @BindView(R.id.cb_rememberPassword)
    AppCompatCheckBox cb_rememberPassword;
    @BindView(R.id.ib_login_wx)
    ImageView mIbLoginWx;
    @BindView(R.id.ib_login_qq)
    ImageView mImLoginQq;

    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn;

    @BindView(R.id.login_app_icon)
    ImageView appIcon;

    /**
     * Built in initData and stopped and cleared in onDestroy; every account, QQ and WeChat request
     * goes through it, and its results come back through loginSuccess, loginFail,
     * loginFailByThreeWay and loginException.
     */
    private Login login;
    /**
     * Obtained in onCreate and released in onDestroy; the QQ and WeChat handlers and
     * onActivityResult skip it when it is null.
     */
    private UMShareAPI umShareAPI;


    /**
     * Links the RegisterActivity launch in UIClick to the branch in onActivityResult that fills in
     * the new username.
     */
    private static final int REGISTER_REQUEST_CODE = 88;

    /**
     * Attached to the app icon in initView; when onFiveClick fires it only opens the AP-mode
     * confirmation dialog.
     */
    private OnFiveClickListener onFiveClickListener = new OnFiveClickListener() {
        @Override
        protected void onFiveClick(View v) {
            startAPMode();
        }
    };

    /**
     * Shared by QQSure and WXSure; onComplete saves the platform's tokens and then starts the
     * server-side login for that platform.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.d("LoginActivity-----platform = " + platform);
            // An empty or null result map ends the callback with no toast and no login attempt.
            if (!ListUtil.isMapEmpty(data)) {
                if (platform == SHARE_MEDIA.QQ) {
                    // The QQ openid, token, expiry and name are saved before QQLogin runs, as
                    // Login.QQLogin receives only the activity.
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_openid", data.get("openid"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_access_token", data.get("access_token"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_expires_in", data.get("expires_in"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "nickname", data.get("name"));
                    QQLogin();
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    Logger.d("LoginActivity-----weixin = ");
                    PreferencesUtils.putString(BaseApplicationLike.context(), "wx_openid", data.get("openid"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "wx_access_token", data.get("access_token"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "refresh_token", data.get("refreshToken"));
                    // WeChat login here passes an empty code together with the openid and refresh
                    // token; the wx_get_code_success path does the reverse, passing a code with
                    // empty openid and token.
                    WXLogin("", data.get("openid"), data.get("refreshToken"));
                    Logger.d("weixing");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The same QQ error and cancel strings are shown whatever the platform.
            showToastWithImg(getString(R.string.qq_login_authorize_error), R.drawable.ic_toast_notice);
            Logger.e(t, "LoginActivity-----action = " + action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToastWithImg(getString(R.string.qq_login_authorize_cancel), R.drawable.ic_toast_notice);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If AppManager already holds a LoginActivity that is not finishing, finishActivity is
        // called on this instance before it is added to the stack.
        Activity aty = AppManager.getActivity(LoginActivity.class);
        if (aty != null && !aty.isFinishing()) {
            AppManager.getAppManager().finishActivity(this);
        }
        AppManager.getAppManager().addActivity(this);
        // The shared network receiver is registered only once and then marked as registered, so
        // recreating this screen does not register it again.
        if (BaseApplicationLike.getInstance().getNetworkReceiver() != null && !BaseApplicationLike.getInstance().getNetworkReceiver().isReceiver()) {
            BaseApplicationLike.getInstance().getNetworkReceiver().registerReceiver(getApplicationContext());
            BaseApplicationLike.getInstance().getNetworkReceiver().setRegisterReceiver(true);
        }
        // Bus handlers are attached before any login can start, so no success or failure event is
        // missed.
        registerRxBus();
        handleIntent();
        //qq微信授权
        umShareAPI = UMShareAPI.get(this);
        // Push is torn down on every visit to the login screen, so a logged-out user receives no
        // notifications.
        stopPush();
    }

    /**
     * 处理intent
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read as a String, so a caller must put a non-empty string for its
            // dialog to appear.
            String logout = intent.getStringExtra("logout_force");
            String network = intent.getStringExtra("android.net.conn.CONNECTIVITY_CHANGE");
            String testAccountTimeout = intent.getStringExtra("logout_test_account_timeout");
            // Only the first non-empty extra is shown, in the order forced logout, network change,
            // test-account timeout.
            if (!TextUtils.isEmpty(logout)) {
                showHandleIntent(R.string.socket_repeat_login);
            } else if (!TextUtils.isEmpty(network)) {
                showHandleIntent(R.string.http_response_network_error);
            } else if (!TextUtils.isEmpty(testAccountTimeout)) {
                showHandleIntent(R.string.test_account_timeout);
            }
        }
    }

    private void showHandleIntent(int contentResId) {
        MaterialDialog dialog_logout = new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(contentResId)
                .positiveText(R.string.confirm)
                .build();
        // The dialog is built either way but shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog_logout.show();
        }
    }

    /**
     * 注销推送别名和订阅，并关闭推送
     */
    private void stopPush() {
        // FCM topics are cleared whether or not a username is stored.
        FcmPush.getInstance().unsetAllTopic(this);
        // Aliases are tied to the stored username, so Mi and XG aliases are removed only when one
        // exists; the topic clearing and disabling below always run.
        if (!TextUtils.isEmpty(AppConfig.getUserName())) {
            MiPush.getInstance().unsetAlias(this,AppConfig.getUserName());
            XGPush.getInstance().unsetAlias(getApplication(),AppConfig.getUserName());
        }
        MiPush.getInstance().unsetAllTopic(this);
        MiPush.getInstance().disablePush(this);
        XGPush.getInstance().unsetAllTopic(getApplication());
        XGPush.getInstance().disablePush(getApplication());
    }

    @Override
    protected void initView() {
        // The options overlay starts hidden; UIClick's animations show and hide it afterwards.
        RxView.visibility(mLlLoginLayer).call(false);
        appIcon.setOnClickListener(onFiveClickListener);
        String normal_username = AppConfig.getNormalUserName();
        String pwd = AppConfig.getPwd();
        // The account is filled before the text watcher below is attached, so this setText does
        // not wipe the password restored next.
        if (!TextUtils.isEmpty(normal_username)) {
            accountEdt.setText(normal_username);
        }
        // The checkbox reflects the stored Rememberpwd flag, and its listener writes every change
        // straight back to that key.
        boolean isRemeberPwd = AppConfig.getRememberPwd();
        Logger.d("LoginActivity--initView isRemeberPwd=" + isRemeberPwd);
        cb_rememberPassword.setChecked(isRemeberPwd);
        // The saved password is restored only when remembering is on and a password exists.
        if (isRemeberPwd && !TextUtils.isEmpty(pwd)) {
            pwdEdt.setText(pwd);
            pwdEdt.setClearText(true);
        }
        cb_rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d("LoginActivity--setOnCheckedChangeListener isChecked=" + isChecked);
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "Rememberpwd", isChecked);
            }
        });
        // Any edit to the account clears the password field, including the username written in
        // onActivityResult.
        accountEdt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, final int start, final int before, final int count) {
                pwdEdt.setText("");
                pwdEdt.setClearText(false);
            }
        });
        // throttleFirst lets the first click through and drops further clicks for 3 seconds, which
        // stops duplicate login requests.
        RxView.clicks(loginBtn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        if (prepareForLogin()) {
                            login();
                        }
                    }
                });

        RxView.clicks(mImLoginQq)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        QQSure();
                    }
                });

        RxView.clicks(mIbLoginWx)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        WXSure();
                    }
                });
    }

    @Override
    protected void initData() {
        // Created here rather than in onCreate, and used by every login method below.
        login = new Login(this);
        // The logout flag stays true until the event_login_success handler sets it to false.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "logout", true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no network the shared login state is reset on each start.
        if (!NetUtils.isNetworkConnected()) {
            NetworkHandle.getInstance().isLogin = false;
        }

        // The QQ button is visible only when DeviceUtil.isChina() is true and is re-evaluated on
        // each onStart.
        RxView.visibility(mImLoginQq).call(DeviceUtil.isChina());
    }


    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager's stack before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Stopping Login and releasing UMShareAPI here ends pending requests and authorization
        // tied to this activity.
        if (login != null) {
            login.stop();
            login = null;
        }
        //qq 微信授权
        if (umShareAPI != null) {
            umShareAPI.release();
            umShareAPI = null;
        }
        super.onDestroy();
    }

    private void registerRxBus() {
        // Each handler checks isFinishing first, so events that arrive after the screen closes do
        // nothing.
        mRxManager.on("event_login_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    hideLoading();
                    // Only SOCKET_RESPONSE_OK counts as success; any other code gives the generic
                    // retry toast.
                    if (integer == ErrorType.SOCKET_RESPONSE_OK) {
                        //设置正式模式标志
                        PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_launch_mode", Config.LAUNCH_MODE_NORMAL);
                        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "logout", false);
                        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_customer_service_menu", true);
                        // Test accounts land on TestAccountMainActivity and all others on
                        // MainActivity, the same choice that startBackgroundService makes.
                        if (AppConfig.isTestAccount()) {
                            startActivity(new Intent(LoginActivity.this, TestAccountMainActivity.class));
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        // The login screen is finished after the main screen starts, so back does
                        // not return to it.
                        AppManager.getAppManager().finishActivity(LoginActivity.this);
                    } else {
                        showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                    }
                }
            }
        });
        mRxManager.on("event_login_failed", new Action1<Integer>() {
            @Override
            public void call(Integer errorType) {
                if (!isFinishing()) {
                    hideLoading();
                    // Invalid login and timeout get their own messages; every other error code
                    // falls back to the generic retry toast.
                    if (errorType == ErrorType.SOCKET_RESPONSE_LOGIN_INVALID) {
                        showToastWithImg(R.string.socket_login_invalid, R.drawable.ic_toast_failed);
                    } else if (errorType == ErrorType.ERROR_TYPE_TIMEOUT) {
                        showToastWithImg(R.string.socket_netwrork_connect_timeout_error, R.drawable.ic_toast_failed);
                    } else {
                        showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                    }
                }
            }
        });
        // A VPN failure only hides the loading view and opens the close-VPN dialog, with no toast.
        mRxManager.on("event_login_failed_vpn", new Action1<Integer>() {
            @Override
            public void call(Integer errorType) {
                if (!isFinishing()) {
                    hideLoading();
                    closeVpn();
                }
            }
        });
        //网络断开后去除登录状态
        mRxManager.on("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    NetworkHandle.getInstance().isLogin = false;
                }
            }
        });
        // When the test account reaches its limit, SocketService is stopped before the toast is
        // shown.
        mRxManager.on("test_account_max", new Action1<Integer>() {
            @Override
            public void call(Integer s) {
                if (!isFinishing()) {
                    hideLoading();
                    stopService(new Intent(LoginActivity.this, SocketService.class));
                    showShortToast(R.string.test_account_max);
                }
            }
        });

        //获得code成功 去服务端请求接口
        this.mRxManager.on("wx_get_code_success", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    // The code is read from preferences under "code", with "" when absent, not
                    // from the event's String argument.
                    String code = PreferencesUtils.getString(BaseApplicationLike.context(), "code", "");
                    WXLogin(code, "", "");
                }
            }
        });
    }


    /**
     * The pull handle and its layer share one toggle; the forget-password and register buttons
     * open their screens.
     */
    @OnClick({R.id.forget_pwd_btn, R.id.register_btn, R.id.ll_login_pull, R.id.ll_login_layer})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login_layer:
            case R.id.ll_login_pull:
                mLlLoginPull.animate().cancel();
                mLlLoginLayer.animate().cancel();
                // The options panel height is how far the pull handle travels.
                int height = mLlLoginOptions.getHeight();
                float progress = 1f;
                // The layer's tag holds the last animated value saved by an animator listener;
                // until a Float is stored, progress is 1.
                if (mLlLoginLayer.getTag() != null && mLlLoginLayer.getTag() instanceof Float) {
                    // 有数据
                    progress = (float) mLlLoginLayer.getTag();
                }
                // Duration scales with progress, so progress 1 gives 360 ms and a saved 0.5 gives
                // 180 ms.
                int time = (int) (progress * 360);
                // A non-null tag on the pull handle marks the panel as shown: the tap clears it
                // and slides down, otherwise it sets it and slides up.
                if (mLlLoginPull.getTag() != null) {
                    // 显示的
                    mLlLoginPull.setTag(null);
                    glide(height, progress, time);
                } else {
                    mLlLoginPull.setTag(true);
                    upGlide(height, progress, time);
                }
                break;
            case R.id.forget_pwd_btn:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.register_btn:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivityForResult(registerIntent, REGISTER_REQUEST_CODE);
                break;
        }
    }


    /**
     * Reached only through the icon listener; confirming switches the launch mode and leaves for
     * the AP-mode main screen.
     */
    private void startAPMode() {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.hint)
                    .content(R.string.ap_mode_op)
                    .contentColor(Color.RED)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The launch mode is saved before navigating; the normal login paths
                            // later overwrite it with LAUNCH_MODE_NORMAL.
                            PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_launch_mode", Config.LAUNCH_MODE_AP);
                            startActivity(new Intent(LoginActivity.this, ApModeMainActivity.class));
                            AppManager.getAppManager().finishActivity(LoginActivity.this);
                        }
                    }).build().show();
        }
    }

    private void startBackgroundService() {

        // Login success skips starting the service only when the service is running and the socket
        // is already connected.
        boolean isServiceWorked = ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE);
        boolean isSocketConnect = ApiSocketClient.isConnect();
        // In this branch navigation happens at once; in the other, it waits for an
        // event_login_success bus event.
        if (isServiceWorked && isSocketConnect) {
            hideLoading();
            Logger.i("ipc socket Service is Worked");
            //设置正式模式标志
            PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_launch_mode", Config.LAUNCH_MODE_NORMAL);
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "show_customer_service_menu", true);
            if (AppConfig.isTestAccount()) {
                startActivity(new Intent(this, TestAccountMainActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            AppManager.getAppManager().finishActivity(this);
        } else {
            Logger.e("ipc socket Service is not Worked");
            // From Android O on, a background start needs startForegroundService, so the call is
            // chosen by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, SocketService.class));
            } else {
                startService(new Intent(this, SocketService.class));
            }
        }
    }


    private void WXSure() {
        // The install check is skipped when umShareAPI is null, and the flow goes on to the
        // network check.
        if (umShareAPI != null && !umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
        } else {
            if (!NetUtils.isNetworkConnected()) {
                showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            } else {
                //清除授权后重新获取微信资料
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                // Platform info goes to umAuthListener, whose onComplete stores the WeChat tokens
                // and calls WXLogin.
                if (umShareAPI != null) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
            }
        }
    }

    private void WXLogin(String code, String openid, String refresh_token) {
        // The loading view stays up until a bus handler or a login callback hides it.
        showLoading();
        login.weChatLogin(this, "WECHAT_LOGIN_PLACEHOLDER", "WECHAT_LOGIN_PLACEHOLDER", code, openid, refresh_token);//微信登录
    }

    private void QQSure() {
        // Same order as WXSure: installed app, then network, then authorization; QQ skips the
        // deleteOauth step.
        if (umShareAPI != null && !umShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
            showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
        } else {
            if (!NetUtils.isNetworkConnected()) {
                showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            } else {
                if (umShareAPI != null) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                }
            }
        }
    }

    private void QQLogin() {
        showLoading();
        login.QQLogin(this);
    }

    private void login() {
        String username = accountEdt.getText().toString().trim();
        String pwd = pwdEdt.getText().toString().trim();
        // The test-account branch is taken only when both fields are non-empty and the username
        // equals TEST_ACCOUNT; it returns before any request is sent.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            if (username.equals(AppConfig.TEST_ACCOUNT)) {
                startTestMode(username, pwd);
                return;
            }
        }
        showLoading();
        login.login(this, username, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, so QQ and WeChat authorization can
        // finish, before the request code is checked.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            //注册返回后填入用户名并清空密码
            case REGISTER_REQUEST_CODE:
                // A null result or missing extras leaves the fields untouched and shows no toast.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String username = bundle.getString("username");
                        accountEdt.setText(username);
                        // The stored password and the field are both cleared, so a password saved
                        // for an earlier account is not reused.
                        PreferencesUtils.putString(BaseApplicationLike.context(), "Password", "");
                        pwdEdt.setText("");
                        showToastWithImg(getString(R.string.register_success), R.drawable.ic_toast_success);
                    }
                }
                break;
        }
    }

    private boolean prepareForLogin() {
        // Returns true only when all checks pass; each failing branch shows its own error and
        // returns false.
        boolean isRight = false;
        if (!NetUtils.isNetworkConnected()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else if (accountEdt.length() == 0) {
            accountEdt.setError(getString(R.string.account_login_desc));
            accountEdt.requestFocus();
        } else {
            String account = accountEdt.getText().toString().trim();
            String pwd = pwdEdt.getText().toString().trim();
            // 切换服务器
            if (account.equals("切换") && pwd.equals("切换")) {
                // When both fields equal the same literal shown above, this list dialog opens
                // instead of a login and the method returns false.
                new MaterialDialog.Builder(LoginActivity.this)
                        .content("提示：选择服务器之后App会自动重启")
                        .items("测试服务器", "正式服务器")
                        .itemsColor(getResources().getColor(R.color.tool_bar))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // The tapped item's position, 0 or 1, is saved under
                                // set_push_address before protectApp is called.
                                PreferencesUtils.putInt(BaseApplicationLike.context(), "set_push_address", position);
                                protectApp();
                            }
                        })
                        .negativeText(R.string.cancel)
                        .show();
                // 测试用户名不做格式校验
            } else if (account.equals(AppConfig.TEST_ACCOUNT) || StringUtils.isUserName(account)) {
                // The emptiness check uses the untrimmed getTextString, so a password of only
                // spaces passes here and is then judged as an empty trimmed string.
                if (pwdEdt.getTextString().length() == 0) {
                    pwdEdt.setError(getString(R.string.account_pw_desc));
                    pwdEdt.requestFocus();
                } else {
                    // The test account skips both the username and password format checks.
                    if (account.equals(AppConfig.TEST_ACCOUNT) || StringUtils.isPwd(pwd)) {
                        isRight = true;
                    } else {
                        showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
                        pwdEdt.requestFocus();
                    }
                }
            } else {
                showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
                accountEdt.requestFocus();
            }
        }
        return isRight;
    }

    /**
     * Used only by login(); no request is sent unless the user confirms the dialog.
     */
    private void startTestMode(String username, String pwd) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.hint)
                    .content(R.string.test_account_reminder)
                    .contentColor(Color.RED)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Confirming sends the same Login.login request as a normal account.
                            showLoading();
                            login.login(LoginActivity.this, username, pwd);
                        }
                    }).build().show();
        }

    }

    @Override
    public void loginSuccess(Context context) {
        Logger.t("LoginActivity").d("Login CallBack loginSuccess");
        //启动长连接.
        startBackgroundService();
    }

    @Override
    public void loginFail(Context context, ILoginResult result) {
        //登录失败时提示剩余重试次数
        hideLoading();
        // Both values come from the Login result; a positive retry means a wrong password with
        // attempts counted.
        int type = result.getType();
        int retry = result.getRetry();
        // A positive retry takes priority over the error type.
        if (retry > 0) {
            String msg = getString(R.string.http_response_user_pwd_error_login);
            // Remaining attempts are the total minus those used; for example, a total of 5 with
            // retry 2 shows 3.
            int surplusRetry = AppConfig.USER_LOGIN_TOTAL_TIMES - retry;
            showToastWithImg(String.format(msg, "" + surplusRetry), R.drawable.ic_toast_failed);
        } else if (!showShortErrorToast(type)) {
            showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
        }
    }

    @Override
    public void loginFailByThreeWay(Context context, ILoginResult result) {
        hideLoading();
        int type = result.getType();
        // When showShortErrorToast returns false for this type, the generic retry toast is shown.
        if (!showShortErrorToast(type)) {
            showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
        }
    }

    @Override
    public void loginException(Context context, int type) {
        // Every exception type gets the same generic retry toast.
        hideLoading();
        showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
    }

    /**
     * Static entry point that other parts of the app can call with any Context.
     */
    public static void redirectToLoginActivity(Context context) {
        Intent loginActivity = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, and the screen is
        // kept out of recents.
        loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(loginActivity);
        // The login screen is started before AppManager is asked to finish all activities.
        AppManager.getAppManager().finishAllActivity();
    }

/**
 * This field and the three below are bound by ButterKnife like the fields at the top.
 */
@BindView(R.id.tool_bar_title)
    TextView toolBarTitle;

    /**
     * Its measured height sets the travel distance used by glide and upGlide.
     */
    @BindView(R.id.ll_login_options)
    LinearLayout mLlLoginOptions;
    @BindView(R.id.ll_login_pull)
    LinearLayout mLlLoginPull;
    /**
     * Its tag stores the last animated value, and its visibility is switched by the animator
     * listeners.
     */
    @BindView(R.id.ll_login_layer)
    View mLlLoginLayer;

    /**
     * Slides the pull handle to translationY 0 and fades the layer to full alpha over time
     * milliseconds.
     */
    private void upGlide(int height, float progress, int time) {
        mLlLoginPull.animate()
                .translationYBy(height * progress)
                .translationY(0)
                .setDuration(time)
                .start();
        // The layer is made visible when the fade starts, so it is never faded in while GONE.
        mLlLoginLayer.animate()
                .alphaBy(1 - progress)
                .alpha(1)
                .setDuration(time)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mLlLoginLayer != null) {
                            mLlLoginLayer.setVisibility(View.VISIBLE);
                        }
                    }

                    // On cancel the current animated value is saved as the layer's tag, so the
                    // next tap in UIClick resumes from that progress.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            if (animatedValue != null) {
                                if (mLlLoginLayer != null) {
                                    mLlLoginLayer.setTag(animatedValue);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            if (animatedValue != null) {
                                if (mLlLoginLayer != null) {
                                    mLlLoginLayer.setTag(animatedValue);
                                }
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Slides the pull handle down to translationY equal to the panel height and fades the layer to
     * alpha 0.
     */
    private void glide(int height, float progress, int time) {
        mLlLoginPull.animate()
                .translationYBy(height-height * progress)
                .translationY(height)
                .setDuration(time)
                .start();
        // Unlike upGlide, this listener has no onAnimationStart; the layer keeps its visibility
        // until the end.
        mLlLoginLayer.animate()
                .alphaBy(1 * progress)
                .alpha(0)
                .setDuration(time)

                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            if (animatedValue != null) {
                                if (mLlLoginLayer != null) {
                                    mLlLoginLayer.setTag(animatedValue);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation instanceof ValueAnimator) {
                            Object animatedValue = ((ValueAnimator) animation).getAnimatedValue();
                            if (animatedValue != null) {
                                if (mLlLoginLayer != null) {
                                    mLlLoginLayer.setTag(animatedValue);
                                }
                            }
                        }
                        // The layer is set to GONE only on a normal end, not on cancel.
                        if (mLlLoginLayer != null) {
                            mLlLoginLayer.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }
    /**
     * 弹出关闭VPN提示框
     */
    private void closeVpn() {
        // Opened only by the event_login_failed_vpn handler.
        MaterialDialog dialog_vpn = new MaterialDialog.Builder(this)
                .title(R.string.warning)
                .content(R.string.close_vpn)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // If the VPN settings screen cannot be opened, the general settings screen
                        // opens instead.
                        try {
                            startActivity(new Intent("android.settings.VPN_SETTINGS"));
                        } catch (Exception e) {
                            startActivity(new Intent("android.settings.SETTINGS"));
                        }
                        dialog.dismiss();
                    }
                })
                .build();
        // Like showHandleIntent, the dialog is built first and shown only while the activity is
        // not finishing.
        if (!isFinishing()) {
            dialog_vpn.show();
        }
    }
}
