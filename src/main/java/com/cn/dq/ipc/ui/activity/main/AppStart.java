/*
 * Launch screen that keeps the navigation bar hidden and checks that the H.264 decoder set up.
 * After an 800 ms delay it either auto-logs in or opens the login screen. Login outcomes arrive as
 * named events through mRxManager, registered in onStart. A success routes to the test-account
 * screen or to MainActivity, passing along certain notification actions. A failure shows a toast,
 * a login-fail prompt or a VPN warning. An instance that is not the task root finishes at once,
 * and each handler returns early once the activity is finishing.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.login.AppAutoLogin;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.obvivia.OSSManager;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 初始化操作
 */
public class AppStart extends BaseActivity {

    private AppAutoLogin mAppAutoLogin;
    private int mAutoLoginToken;
    private UMShareAPI umShareAPI;
    /**
     * Hides the navigation bar. It is re-posted whenever system UI visibility changes, because the
     * system shows the bar again after user interaction.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    @Override
    protected int getLayoutResId() {
       // A second launch into an existing task finishes straight away and returns 0 instead of a
       // layout. Only the task root sets appFlag to 0 and gets the real layout.
       if(!isTaskRoot()){
           finish();
        }else{
           BaseApplicationLike.appFlag=0;
        return com.cn.dq.ipc.R.layout.activity_app_start;
        }
        return 0;
    }

    @Override
    protected void initView() {
        runOnUiThread(mHideRunnable);
        View decorView = getWindow().getDecorView();
        // Each change to system UI visibility hides the navigation bar again, which keeps it
        // hidden for as long as this screen is shown.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        runOnUiThread(mHideRunnable);
                    }
                });
    }

    @Override
    protected void initData() {
        OSSManager.getOSSManager().getWriteParamsFromServer();
    }

    /**
     * 注册RxBus订阅事件
     */
    private void registerRxBus() {
        // 登陆的结果
        mRxManager.on("event_login_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events can arrive after finish() was called; this guard keeps a finishing screen
                // from opening further activities or toasts.
                if (isFinishing()) {
                    return;
                }
                // Only the OK code counts as success. That code stores normal launch mode and
                // clears the logout flag before choosing where to go; any other code only shows a
                // retry toast.
                if (integer == ErrorType.SOCKET_RESPONSE_OK) {
                    PreferencesUtils.putInt(BaseApplicationLike.context(), "sp_launch_mode", Config.LAUNCH_MODE_NORMAL);
                    PreferencesUtils.putBoolean(BaseApplicationLike.context(), "logout", false);
                    // 如果是测试账号，转入到测试账号界面
                    if (AppConfig.isTestAccount()) {
                        startActivity(new Intent(AppStart.this, TestAccountMainActivity.class));
                        AppStart.this.finish();
                    } else {
                        String action = getIntent().getAction();
                        // The three listed actions are forwarded to MainActivity together with
                        // their extras. If there are no extras, the code falls through to a plain
                        // MainActivity start.
                        if (action != null
                                && (action.equals("OPEN_USER_MESSAGE") || action.equals("OPEN_ALARM_PIC") || action.equals("OPEN_DOORBELL"))) {
                            Bundle extras = getIntent().getExtras();
                            if (extras != null) {
                                Intent intent = new Intent(AppStart.this, MainActivity.class);
                                intent.setAction(action);
                                intent.putExtras(extras);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }
                        startActivity(new Intent(AppStart.this, MainActivity.class));
                        AppStart.this.finish();
                    }
                } else {
                    showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                }

            }
        });

        // 登陆失败
        mRxManager.on("event_login_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                // A failed login shows the toast and then hands over to the login screen.
                mAppAutoLogin.redirectToLoginActivity(AppStart.this);

            }
        });
        // socket 登陆失败
        mRxManager.on("event_socket_login_fail", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }
                mAppAutoLogin.showLoginFail(AppStart.this);
            }
        });
        // vpn登录失败
        mRxManager.on("event_login_failed_vpn", new Action1<Integer>() {
            @Override
            public void call(Integer errorType) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // After a VPN-related failure, the loading indicator is removed and the user is
                // offered the VPN settings.
                closeVpn();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppAutoLogin = new AppAutoLogin();
        // 注册更改网络的广播接收器
        if (BaseApplicationLike.getInstance().getNetworkReceiver() != null &&
                !BaseApplicationLike.getInstance().getNetworkReceiver().isReceiver()) {
            BaseApplicationLike.getInstance().getNetworkReceiver().registerReceiver(BaseApplicationLike.context());
            BaseApplicationLike.getInstance().getNetworkReceiver().setRegisterReceiver(true);
        }
        umShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the decoder failed to initialise, the error screen replaces this one, and the return
        // skips all login work.
        if (!H264DecodeUtil.bInitSuccess()) {
            startActivity(new Intent(this, LoadLibErrorActivity.class));
            finish();
            return;
        }
        // Saved test-account data is cleared before login, so each start begins from a normal
        // account.
        if (AppConfig.isTestAccount()) PreferencesUtils.clearTestAccount();
        registerRxBus();
        /**
         *  自动登陆
         */
        final int token = ++mAutoLoginToken;
        Observable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Example: onStart sets the token to 1. If onStop runs before the 800 ms pass, it
                // raises mAutoLoginToken to 2. The timer then sees 1 != 2 and does nothing, so a
                // stopped screen never starts a login.
                if (isFinishing() || token != mAutoLoginToken) {
                    return;
                }
                boolean isRemeberPwd = AppConfig.getRememberPwd();
                if (isRemeberPwd) {
                    //记住密码
                    if (mAppAutoLogin != null) {
                        mAppAutoLogin.autoLogin(AppStart.this);
                    }
                } else {
                    if (mAppAutoLogin != null) {
                        mAppAutoLogin.redirectToLoginActivity(AppStart.this);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Invalidates any pending auto-login timer from the last start; see the token check in
        // onStart.
        mAutoLoginToken++;
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the sharing API so its flows can finish after returning from
        // another activity.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppAutoLogin != null) {
            mAppAutoLogin.stop();
            mAppAutoLogin = null;
        }
        if (umShareAPI != null) {
            umShareAPI.release();
            umShareAPI = null;
        }
        // The runnable is dropped, but the visibility listener set in initView still refers to
        // this field. A visibility change after this point would post null.
        mHideRunnable = null;
    }

    /**
     * 弹出关闭vpn的窗口
     */
    private void closeVpn() {
        MaterialDialog dialog_vpn = new MaterialDialog.Builder(this)
                .title(R.string.warning)
                .content(R.string.close_vpn)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Some devices have no VPN settings screen, and starting it throws. In
                        // that case the general settings screen opens instead.
                        try {
                            startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
                        }catch (Exception e){
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }

                        dialog.dismiss();
                    }
                })
                .build();
        // The dialog is shown only while the activity is not finishing, since showing it on a
        // closing window can fail.
        if (!isFinishing()) {
            dialog_vpn.show();
        }
    }
}
