/*
 * Launch screen that decides where the user goes next. It hides the navigation bar, listens on the
 * event bus for login outcomes, and on each start subscribes a callback to Observable.b, which is
 * called with 800 milliseconds and the main-thread scheduler. That callback either auto-logs-in a
 * stored session or opens the login screen. A counter shared by onStart, onStop and the callback
 * makes a callback from an earlier start do nothing. A successful login stops push delivery,
 * records the launch mode and opens the main screen for normal or test accounts, then closes this
 * one.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.login.AppAutoLogin;
import com.cn.dq.ipc.push.fcm.FcmPushManager;
import com.cn.dq.ipc.push.mipush.MiPushManager;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 应用启动页
 *
 */
public class AppStart extends BaseActivity {
    /**
     * Created in onCreate and released in onDestroy. Used by the failed-login handler, the
     * socket-failure handler and the start callback.
     */
    AppAutoLogin mAppAutoLogin;
    /**
     * Generation counter. Each onStart and onStop increments it, and the start callback acts only
     * if the value it captured still matches.
     */
    private int mAutoLoginToken;
    ///分享 begin
    private UMShareAPI umShareAPI;
    ///分享 END


    @Override
    protected int getLayoutResId() {
        // When this activity is not the root of its task, it closes itself at once and supplies no
        // layout (0) instead of running the startup flow.
        if (!isTaskRoot()) {
            finish();
            return 0;
        }
        BaseApplicationLike.appFlag = 0;
        return R.layout.activity_app_start;
    }

    @Override
    protected void initView() {

        // Hides the navigation bar now, and again on every system UI visibility change, because
        // Android clears SYSTEM_UI_FLAG_HIDE_NAVIGATION when the user touches the screen.
        runOnUiThread(mHideRunnable);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        runOnUiThread(mHideRunnable);
                    }
                });

    }

    /**
     * Shared by initView and the visibility listener. It touches the window, so both call sites
     * post it with runOnUiThread.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    private void registerRxBus() {
        mRxManager.on("event_login_success", new Action1() {
            @Override
            public void call(Object o) {
                handleLoginSuccess((Integer) o);
            }

            public void handleLoginSuccess(Integer result) {
                // 0 means success; any other value keeps the user on this screen with a retry
                // toast.
                if (result == 0) {
                    // Push alias and topics are dropped before the preferences are written and the
                    // next screen opens.
                    stopAllPush();
                    PreferenceUtil.put(BaseApplicationLike.context(), "sp_launch_mode", 153);
                    PreferenceUtil.put(BaseApplicationLike.context(), "logout", false);
                    if (UserSession.isTestAccount()) {
                        startActivity(new Intent(AppStart.this, TestAccountMainActivity.class));
                    } else {
                        startActivity(new Intent(AppStart.this, MainActivity.class));
                    }
                    // Closing after starting the next screen removes the launch screen from the
                    // back stack.
                    finish();
                } else {
                    showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                }
            }
        });
        mRxManager.on("event_login_failed", new Action1() {
            @Override
            public void call(Object o) {
                handleLoginFailed((Integer) o);
            }

            public void handleLoginFailed(Integer result) {
                showToastWithImg(R.string.login_failed_retry, R.drawable.ic_toast_failed);
                // Unlike a non-zero success-event result, a failure event also sends the user to
                // the login screen.
                mAppAutoLogin.gotoLogin(AppStart.this);
            }
        });


        //socket 登录失败，重新登录
        mRxManager.on("event_socket_login_fail", new Action1() {
            @Override
            public void call(Object o) {
                handleSocketLoginFailed((Integer) o);
            }

            public void handleSocketLoginFailed(Integer result) {
                // A socket-level login failure triggers another automatic login instead of opening
                // the login screen.
                mAppAutoLogin.autoLogin(AppStart.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppAutoLogin = new AppAutoLogin(this);
        // The receiver may be absent and is registered only once; retry is switched on only at the
        // moment of registration.
        if (BaseApplicationLike.getInstance().getNetworkReceiver() != null && !BaseApplicationLike.getInstance().getNetworkReceiver().isRegistered()) {
            BaseApplicationLike.getInstance().getNetworkReceiver().register(getApplicationContext());
            BaseApplicationLike.getInstance().getNetworkReceiver().setRetry(true);
        }
        ///分享 begin
        umShareAPI = UMShareAPI.get(this);
        ///分享 END
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (UserSession.isTestAccount()) {
            // For test accounts, saved preferences are restored before the bus listeners and the
            // start callback are set up.
            PreferenceUtil.restore();
        }
        // Listeners are registered on every start, not only once in onCreate.
        registerRxBus();
        // Example: the first start captures 1. If onStop runs before the callback fires, the
        // counter becomes 2 and the callback holding 1 returns without navigating. The next
        // onStart then captures 3.
        final int token = ++mAutoLoginToken;
        Observable.b(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).b(new Action1() {
            @Override
            public void call(Object o) {
                handleAutoLogin((Long) o);
            }

            public void handleAutoLogin(Long result) {
                if (token != mAutoLoginToken) {
                    return;
                }
                // A stored session triggers automatic login; without one, the login screen opens.
                if (UserSession.isLoggedIn()) {
                    mAppAutoLogin.autoLogin((Context) AppStart.this);
                } else {
                    mAppAutoLogin.gotoLogin(AppStart.this);
                }
            }
        });

    }

    @Override
    protected void onStop() {
        // Makes any pending start callback stale, so it cannot navigate after the screen has
        // stopped.
        mAutoLoginToken++;
        super.onStop();
    }

    ///分享 begin
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            // Forwards activity results to the share SDK obtained in onCreate.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
    ///分享 END


    private void stopAllPush() {
        // Unsetting the alias is skipped when no alias is stored; topic removal and disabling run
        // either way.
        if (!TextUtils.isEmpty(UserSession.getAlias())) {
            //取消小米别名推送
            MiPushManager.getInstance().unsetAlias(this, UserSession.getAlias());
        }
        //取消小米主题推送
        MiPushManager.getInstance().unsetAllTopic(this);

        MiPushManager.getInstance().disablePush(this);

        //取消FCM主题推送
        FcmPushManager.getInstance().unsetAllTopic(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppAutoLogin != null) {
            mAppAutoLogin.release();
        }
        /* 取消分享 begin */
        if (umShareAPI != null) {
            umShareAPI.release();
        }
        /* 取消分享 end */
    }

}
