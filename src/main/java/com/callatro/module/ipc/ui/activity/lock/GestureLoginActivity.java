/*
 * Asks the user to draw the gesture saved by CreateGestureActivity and, on a match, opens the
 * smart-lock screen selected by the launching intent. initViews loads the stored bytes for the
 * current user once, and every finished drawing is checked against them with
 * LockPatternUtils.verifyPattern. showVerifyState then updates the message and either flags the
 * error or navigates. The forget button offers a relogin: it sends a logout request over
 * ApiSocketClient and subscribes logoutTimer, whose action also calls performLogout. performLogout
 * also runs when the logout-success event arrives. It clears the saved gesture, the database temp
 * passwords, push registration and stored credentials, then goes to the login route.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import com.app.lib.common.util.cache.GestureStore;
import com.app.module.R;
import com.app.module.R2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.logging.core.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.PrefKeys;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.lockpattern.LockPatternUtils;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;
import com.callatro.lib.push.fcm.FcmPush;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.lib.push.noop.NoOpPush;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * verify the saved gesture
 */
public class GestureLoginActivity extends BaseActivity {

    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R2.id.messageTv)
    TextView messageTv;

    @BindView(R2.id.forgetGestureBtn)
    Button forgetGestureBtn;

    @BindView(R2.id.lockPatternView)
    LockPatternView lockPatternView;

    private GestureStore store;
    private int gestureType = 0;
    /**
     * Loaded once in initViews under the same key CreateGestureActivity writes, and not reloaded
     * afterwards.
     */
    private byte[] savedPattern;
    /**
     * Subscription whose action calls performLogout. It is unsubscribed when the logout-success
     * event arrives and in onDestroy, so its action does not follow the event's own performLogout
     * call or run after the screen is gone.
     */
    private Subscription logoutTimer = null;

    /**
     * Message text and colour for each verification outcome; only ERROR uses red.
     */
    private enum VerifyState {
        DEFAULT(R.string.gesture_default, R.color.common_grey_a5a5a5),
        ERROR(R.string.gesture_error, R.color.common_red_f4333c),
        CORRECT(R.string.gesture_correct, R.color.common_grey_a5a5a5);

        private int labelRes;
        private int colorRes;

        VerifyState(int labelRes, int colorRes) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void initViews() {
        store = GestureStore.getInstance(this);
        // Must match the key in CreateGestureActivity.saveGesture ("GesturePassword" plus the
        // resolved user name), or the gesture saved there is not found.
        String username = "GesturePassword" + AppConfig.getResolvedUserName();
        savedPattern = store.get(username);

        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        showVerifyState(VerifyState.DEFAULT);
    }

    @Override
    protected void initData() {
        // nothing to do
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(GestureLoginActivity.class);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, R2.id.forgetGestureBtn})
    public void UIClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewId == R.id.forgetGestureBtn) {
            showForgetDialog();
        }
    }

    /**
     * Each of MiPushManager and NoOpPush is handled only if it reports a non-empty registration
     * id. For each one, unsetAlias with the current user name, then unsetAllTopic, then
     * disablePush.
     */
    private void unregisterPush() {
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(this))) {
            MiPushManager.getInstance().unsetAlias(this, AppConfig.getResolvedUserName());
            MiPushManager.getInstance().unsetAllTopic(this);
            MiPushManager.getInstance().disablePush(this);
        }
        if (!TextUtils.isEmpty(NoOpPush.getInstance().getRegId(this))) {
            NoOpPush.getInstance().unsetAlias(this, AppConfig.getResolvedUserName());
            NoOpPush.getInstance().unsetAllTopic(this);
            NoOpPush.getInstance().disablePush(this);
        }
    }

    /**
     * Without network the dialog is not built, and handleResponseCode receives 785 instead.
     * Otherwise the builder is given the relogin prompt and two button labels through j, U and J.
     * Q receives the callback that shows progress, sends the logout request for the current user,
     * and subscribes logoutTimer from Observable.b0 with 5656 milliseconds.
     */
    private void showForgetDialog() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(R.string.gesture_forget_relogin));
        builder.U(getString(R.string.relogin));
        builder.J(getString(R.string.cancel));
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showProgress();
                ApiSocketClient.getInstance().sendData(CloudMessage.buildLogoutRequest(AppConfig.getResolvedUserName()));
                logoutTimer = Observable.b0(5656L,
                        TimeUnit
                        .MILLISECONDS)
                        .R(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                Logger.log("############ log out from logoutTimer #################");
                                performLogout();
                            }
                        });
            }
        });
        MaterialDialog dialog = builder.d();
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Hides the progress indicator first, since this is the end point of the logout flow started
     * in showForgetDialog. It then clears the smart-lock temp passwords through DBHelper inside
     * the Func1, before the Action1 does the account cleanup. The Func1 returns a fixed 1 only to
     * hand control on.
     */
    private void performLogout() {
        dismissProgress();

        Observable.just(1)
                .G(Schedulers.c())
                .z(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer input) {
                        DBHelper.getInstance().clearSmartLockTempPwd();
                        return 1;
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .R(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        String account = "GesturePassword" + AppConfig.getResolvedUserName();
                        // Removes the gesture under the key it was saved with, so this user has no
                        // stored gesture after logging out.
                        store.remove(account);
                        // When Google services are supported, only the FCM topics are dropped;
                        // otherwise the registrations checked in unregisterPush are undone.
                        if (AppConfig.isGoogleServiceSupported()) {
                            FcmPush.getInstance().unsetAllTopic(GestureLoginActivity.this);
                        } else {
                            unregisterPush();
                        }

                        //不记住密码，退出时清除本地密码
                        if (!PrefKeys.isRememberPwd()) {
                            PreferenceUtil.putString(BaseApplication.getContext(), "Password", "");
                        }
                        PreferenceUtil.putBoolean(BaseApplication.getContext(), "logout", true);
                        //退出登录的时候将当前回放的设备置空
                        BaseApplication.getInstance().setPlaybackCamera(null);

                        // The login route is requested before finishAllActivities runs.
                        ARouter.getInstance().build("/login/Login")
                                .navigation();

                        AppManager.getInstance().finishAllActivities();

                        // login_way defaults to 2 when unset. 2 matches neither case, so no extra
                        // keys are cleared.
                        int mWay = PreferenceUtil.getIntOr(BaseApplication.getContext(), "login_way", 2);
                        //微信登录退出时，微信授权码置空
                        switch (mWay) {
                            case 3://QQ登录
                                PreferenceUtil.putString(BaseApplication.getContext(), "qq_openid", "");
                                PreferenceUtil.putString(BaseApplication.getContext(), "qq_unionid", "");
                                break;
                            case 4://微信登录
                                PreferenceUtil.putString(BaseApplication.getContext(), "code", "");
                                PreferenceUtil.putString(BaseApplication.getContext(), "wx_openid", "");
                                break;
                        }
                    }
                });
    }

    /**
     * Routes exactly as CreateGestureActivity.goNextAfterConfirm does. 1 and 3 go straight to
     * temp-password creation or remote unlock, and 2 depends on whether the stored lock record has
     * a temp password. A lock uid of "SmartLock" shows error -1 and stays on this screen.
     */
    private void navigateAfterVerify() {
        Intent intent = new Intent();
        switch (gestureType) {
            case 1:
                intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                break;
            case 2:
                IpcLock ipcLock = BaseApplication.getInstance().getIpcLock();
                if (ipcLock.getUid().equals("SmartLock")) {
                    BaseActivity.showMessageText(String.format(getString(R.string
                            .common_error_with_code), -1));
                    return;
                }

                IpcLock lock = DBHelper.getInstance().getSmartLockByUid(ipcLock.getUid());
                if (lock != null && !TextUtils.isEmpty(lock.getTempPwd())) {
                    intent.setClass(this, IpcLockTempPwdActivity.class);
                } else {
                    intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                }
                break;
            case 3:
                intent.setClass(this, IpcLockRemoteUnlockActivity.class);
                break;
        }
        startActivity(intent);
        AppManager.getInstance().finishActivityByClass(GestureLoginActivity.class);
    }

    /**
     * Subscribes to the logout result events by name. It is called from onStart, so it runs each
     * time the activity starts. On success, logoutTimer is unsubscribed before performLogout. On
     * failure, only the progress is hidden and a failure message shown, leaving the user on this
     * screen.
     */
    private void registerLogoutEvents() {
        // success
        EventBus.register("EVENT_INTEGER_$_LOGOUT_SUCCESS", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events arriving after the activity has started finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                Logger.log("############log out#################");
                unsubscribe(logoutTimer);

                performLogout();
            }
        });

        // failed
        EventBus.register("EVENT_INTEGER_$_LOGOUT_FAILED", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }

                dismissProgress();
                BaseActivity.showMessageText(GestureLoginActivity.this.getString(R.string
                        .exit_login)
                        .concat(GestureLoginActivity.this.getString(R.string
                        .fail_desc)));
            }
        });
    }

    /**
     * Only CORRECT leaves the screen. ERROR sets the view to 33 and clears it after 600 ms, and
     * nothing in this code limits the number of retries.
     */
    private void showVerifyState(VerifyState state) {
        messageTv.setText(state.labelRes);
        messageTv.setTextColor(ContextCompat.getColor(this, state.colorRes));

        switch (state) {
            case DEFAULT:
                lockPatternView.setPattern(31);
                break;
            case ERROR:
                lockPatternView.setPattern(33);
                lockPatternView.postClearPattern(600L);
                break;
            case CORRECT:
                lockPatternView.setPattern(31);
                navigateAfterVerify();
                break;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new
            LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    lockPatternView.clearPattern();
                }

                @Override
                public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                    // A null list is ignored; any other drawing gives either CORRECT or ERROR.
                    if (pattern != null) {
                        if (LockPatternUtils.verifyPattern(pattern, savedPattern)) {
                            showVerifyState(VerifyState.CORRECT);
                        } else {
                            showVerifyState(VerifyState.ERROR);
                        }
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        BaseApplication.getInstance().getIpcLock();
        // Read from the same extra as in CreateGestureActivity, and 0 when absent; only used by
        // navigateAfterVerify.
        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);
        toolbar_title.setText(getString(R.string.gesture_default));
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerLogoutEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases logoutTimer so its action cannot run performLogout after the activity is
        // destroyed.
        unsubscribe(logoutTimer);
    }
}
