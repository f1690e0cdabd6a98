/*
 * Asks the user to redraw their stored unlock pattern and, on a match, opens the smart lock screen
 * chosen by the intent's gesture type, using the same rules as CreateGestureActivity. initData
 * loads the hashed pattern saved under the per-user cache key, and the listener checks each
 * completed drawing against it through LockPatternUtil.checkPattern. The forget-gesture button
 * instead logs the user out. After a confirming dialog, it sends a logout request through
 * ApiSocketClient. handleLogOut then runs either when the RxBus reports success or when a fallback
 * timer fires. It clears stored temp passwords, the gesture hash, push registrations and saved
 * login data, then returns to LoginActivity.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.lockpattern.ACache;
import com.cn.dq.ipc.widget.lockpattern.LockPatternUtil;
import com.cn.dq.ipc.widget.lockpattern.LockPatternView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GestureLoginActivity extends BaseActivity {

    private static final long DELAYTIME = 600L;

    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;

    private ACache aCache;
    /**
     * The hash written by CreateGestureActivity, read once in initData and not reloaded
     * afterwards.
     */
    private byte[] gesturePassword;
    private int gestureType = 0;
    /**
     * The pending fallback logout timer. A logout-success event or onDestroy cancels it, so that
     * path does not also run handleLogOut.
     */
    private Subscription logoutTimerSubscription = null;
    private SmartLock mSmartLock;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        aCache = ACache.get(this);
        gesturePassword = aCache.getAsBinary("GesturePassword" + AppConfig.getUserName());
        lockPatternView.setOnPatternListener(patternListener);
        // Turns on the view's tactile feedback while the user draws.
        lockPatternView.setTactileFeedbackEnabled(true);
        //设置模式为Default
        updateStatus(Status.DEFAULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();

        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);

        toolbar_title.setText(getString(R.string.gesture_default));
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerRxBus();
    }

    // 各种状态
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        //密码错误
        ERROR(R.string.gesture_error, R.color.red_f4333c),
        //密码正确
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);


        // 提示字符串
        private int strId;
        // 颜色
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels a clear still pending from an earlier wrong attempt, so it cannot erase the
            // new drawing.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {

            // Any non-null drawing is checked against the stored hash, however few cells it has; a
            // null drawing changes nothing.
            if (pattern != null) {
                if (LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                    updateStatus(Status.CORRECT);
                } else {
                    updateStatus(Status.ERROR);
                }
            }
        }

    };

    /**
     * 更新状态
     *
     * @param status
     */
    private void updateStatus(Status status) {

        messageTv.setText(status.strId);
        messageTv.setTextColor(ContextCompat.getColor(this, status.colorId));

        // 31: 正常显示模式, 33: 错误显示模式
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(31);
                break;
            // A wrong drawing shows error mode and is cleared after DELAYTIME. Nothing here limits
            // the number of attempts.
            case ERROR:
                lockPatternView.setPattern(33);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CORRECT:
                lockPatternView.setPattern(31);
                loginGestureSuccess();
                break;
        }

    }

    /**
     * Uses the same destination rules as CreateGestureActivity.setLockPatternSuccess, but shows no
     * success toast.
     */
    private void loginGestureSuccess() {
        Intent intent = new Intent();
        switch (gestureType) {
            case AppConfig.GESTURE_TYPE_CREATE_TEMP_PWD:
                intent.setClass(GestureLoginActivity.this, SmartLockCreateTempPwdActivity.class);
                break;
            case AppConfig.GESTURE_TYPE_TEMP_PWD:
                SmartLock mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
                // The SmartLock uid case shows error code -1 and leaves this activity open, so the
                // user stays on the gesture screen.
                if (mSmartLock.getUid().equals("SmartLock")) {
                    showShortToast(String.format(getString(R.string.common_error_with_code), -1));
                    return;
                }
                SmartLock tmpSmartLock = DBHelper.getInstance().getSmartLockByUid(mSmartLock.getUid());
                if (tmpSmartLock == null || TextUtils.isEmpty(tmpSmartLock.getTempPwd())) {
                    intent.setClass(GestureLoginActivity.this, SmartLockCreateTempPwdActivity.class);
                } else {
                    intent.setClass(GestureLoginActivity.this, SmartLockTempPwdActivity.class);
                }
                break;
            case AppConfig.GESTURE_TYPE_REMOTE_UNLOCK:
                intent.setClass(GestureLoginActivity.this, SmartLockRemoteUnlockActivity.class);
                break;
        }
        startActivity(intent);
        AppManager.getAppManager().finishActivity(GestureLoginActivity.class);
    }

    @OnClick({R.id.toolbar_back, R.id.forgetGestureBtn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.forgetGestureBtn:
                forgetGesture();
                break;
        }
    }

    private void registerRxBus() {
        // When the server confirms logout, the fallback timer is cancelled and handleLogOut runs
        // here. The isFinishing check skips the work once the activity is closing.
        mRxManager.on("event_logout_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    Logger.d("############log out#################");
                    unSubscribe(logoutTimerSubscription);
                    handleLogOut();
                }
            }
        });

        // On failure only the spinner and a toast are handled. The fallback timer is not
        // cancelled, so handleLogOut still runs when it fires.
        mRxManager.on("event_logout_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(getString(R.string.exit_login).concat(getString(R.string.fail_desc)));
                }
            }
        });
    }

    private void forgetGesture() {
        // With no network, only an error toast is shown and no dialog appears.
        if (!NetUtils.isNetworkConnected()) {
            // 无网络错误码
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else {
            MaterialDialog materialDialog;
            materialDialog = new MaterialDialog.Builder(GestureLoginActivity.this)
                    .content(getString(R.string.gesture_forget_relogin))
                    .positiveText(getString(R.string.relogin))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showLoading();
                            ApiSocketClient.sendData(JsonParser.packageLogoutData(AppConfig.getUserName()));
                            // 超时未收到退出结果时也执行退出
                            logoutTimerSubscription = Observable.timer(5656L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    Logger.d("############ log out from logoutTimer #################");
                                    handleLogOut();
                                }
                            });
                        }
                    }).build();
            // Does not show the dialog over an activity that is already closing.
            if (!this.isFinishing()) {
                materialDialog.show();
            }
        }
    }

    /**
     * The database clear runs on an io thread, and the rest switches back to the main thread. Temp
     * passwords are therefore gone before the cache, preferences and activity stack are reset.
     */
    private void handleLogOut() {
        hideLoading();
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                DBHelper.getInstance().clearSmartLockTempPwd();
                return 1;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Removes the same per-user key that CreateGestureActivity writes and initData
                // reads.
                aCache.remove("GesturePassword" + AppConfig.getUserName());

                // Clears either the FCM topics or the MiPush and XGPush registrations, depending
                // on checkSupportGs.
                if (AppConfig.checkSupportGs()) {
                    FcmPush.getInstance().unsetAllTopic(GestureLoginActivity.this);
                } else {
                    clearMiPushSet();
                }
                boolean isRemeberPwd = AppConfig.getRememberPwd();
                // The saved password is blanked only when the user did not choose to remember it.
                if (!isRemeberPwd) {
                    PreferencesUtils.putString(BaseApplicationLike.context(), "Password", "");
                }
                PreferencesUtils.putBoolean(BaseApplicationLike.context(), "logout", true);
                BaseApplicationLike.getInstance().setMsgCamera(null);


                // Starts LoginActivity, then closes every activity registered with AppManager. The
                // login-way cleanup below still uses this activity as its context.
                startActivity(new Intent(GestureLoginActivity.this, LoginActivity.class));
                AppManager.getAppManager().finishAllActivity();

                // Defaults to LOGIN_WAY_USER when nothing is stored. Only QQ and WeChat logins
                // have stored ids and third-party authorization to clear.
                int loginway = PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way", Config.LOGIN_WAY_USER);
                switch (loginway) {
                    case Config.LOGIN_WAY_QQ:
                        // QQ登录
                        PreferencesUtils.putString(BaseApplicationLike.context(), "qq_openid", "");
                        UMShareAPI.get(GestureLoginActivity.this).deleteOauth(GestureLoginActivity.this, SHARE_MEDIA.QQ, umdelAuthListener);
                        break;
                    case Config.LOGIN_WAY_WX:
                        // 微信登录
                        PreferencesUtils.putString(BaseApplicationLike.context(), "code", "");
                        PreferencesUtils.putString(BaseApplicationLike.context(), "wx_openid", "");
                        UMShareAPI.get(GestureLoginActivity.this).deleteOauth(GestureLoginActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                        break;
                }
            }
        });
    }

    private void clearMiPushSet() {
        // Each push provider is unregistered only when its registration id is non-empty.
        String regId = MiPush.getInstance().getRegId(this);
        if (!TextUtils.isEmpty(regId)) {
            MiPush.getInstance().unsetAlias(this, AppConfig.getUserName());
            MiPush.getInstance().unsetAllTopic(this);
            MiPush.getInstance().disablePush(this);
        }
        if (!TextUtils.isEmpty(XGPush.getInstance().getRegId(this))) {
            XGPush.getInstance().unsetAlias(this, AppConfig.getUserName());
            XGPush.getInstance().unsetAllTopic(this);
            XGPush.getInstance().disablePush(this);
        }
    }

    /**
     * Every callback is empty, so the result of deleteOauth is ignored.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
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
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(GestureLoginActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a logout timer that is still pending, so it does not fire after the activity is
        // destroyed.
        unSubscribe(logoutTimerSubscription);
    }
}
