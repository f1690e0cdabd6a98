/*
 * Shows and edits account settings. Each time the screen starts it fills the account, nickname,
 * bound mobile and email rows and the cache size from UserSession and PreferenceUtil, and the
 * hardware-decode and push switches write their state back into preferences. Row clicks open the
 * nickname, mobile/email binding and password screens, or raise confirm dialogs for clearing the
 * image cache and for logging out. Logout sends a request through SocketSender and then waits for
 * one of three things: the logout-success event, the logout-failed event (both handled in
 * registerRxBus), or a delayed subscription held in logoutTimerSubscription. The success event and
 * the delayed action both end in handleLogOut, which clears push, password and third-party login
 * state and returns to LoginActivity.
 */
package com.cn.dq.ipc.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.image.imageload.ImageLoader;
import com.cn.dq.ipc.push.fcm.FcmPushManager;
import com.cn.dq.ipc.push.mipush.MiPushManager;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.widget.SwitchView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView   toolbarTitle;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.user_set_account_layout)
    RelativeLayout  layoutAccount;

    @BindView(R.id.user_set_account_tv)
    TextView        tvAccount;

    @BindView(R.id.user_set_mobile_layout)
    RelativeLayout  layoutMobile;

    @BindView(R.id.user_set_mobile_tv)
    TextView        tvMobile;

    @BindView(R.id.user_set_email_layout)
    RelativeLayout  layoutEmail;

    @BindView(R.id.user_set_email_tv)
    TextView        tvEmail;

    @BindView(R.id.user_set_pwd_layout)
    RelativeLayout  layoutPwd;

    @BindView(R.id.hw_decode_switch)
    SwitchView hw_decode_switch;

    @BindView(R.id.push_switch)
    SwitchView pushSwitch;

    @BindView(R.id.rl_cam_setting_push)
    RelativeLayout rl_cam_setting_push;

    @BindView(R.id.user_set_clear_cache_layout)
    RelativeLayout  layoutClearCache;

    @BindView(R.id.user_set_clear_cache_tv)
    TextView        tvClearCache;

    @BindView(R.id.user_set_logout_tv)
    TextView        tvLogOut;

    @BindView(R.id.user_set_nickname_tv)
    TextView userSetNicknameTv;

    @BindView(R.id.user_set_nickname_layout)
    RelativeLayout userSetNicknameLayout;

    /**
     * Set when the logout dialog is confirmed, and passed to unSubscribe by both logout bus
     * handlers and by onDestroy. The success handler calls handleLogOut itself, so the pending
     * delayed call is dropped first.
     */
    private Subscription logoutTimerSubscription = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with ActivityStack, so the back button's finishActivity and
        // handleLogOut's finishAllActivity can close it.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {

        toolbarTitle.setText(getString(R.string.account_setting));

        // The same GS flag picks FcmPushManager over MiPush in handleLogOut. When it is on, the
        // push row is passed false and the push switch gets no listener and no stored state.
        boolean isGs = UserSession.isSupportGs();
        Logger.a("isSupportGs ----> " + isGs);

        com.jakewharton.rxbinding.view.RxView.d(rl_cam_setting_push).call(!isGs);

        if(!isGs){

            // A missing is_push preference defaults to true, so push reads as on until the user
            // turns it off. Here the listener is attached before the saved value is applied.
            pushSwitch.setOnStateChangedListener(pushChangedListener);
            boolean isPush = PreferenceUtil.get(BaseApplicationLike.context(), "is_push", true);

            pushSwitch.toggleSwitch(isPush);

        }


        // A missing HardDecode preference defaults to true. Here the stored state is applied
        // before the listener is attached, the reverse of the push switch order above.
        boolean isHwDecode = PreferenceUtil.get(BaseApplicationLike.context(), "HardDecode", true);

        hw_decode_switch.toggleSwitch(isHwDecode);
        hw_decode_switch.setOnStateChangedListener(hwDecodeChangedListener);

        // isUserAMonkey is true while the platform's UI exerciser drives the device, and in that
        // case the logout view is passed false.
        if (ActivityManager.isUserAMonkey()) {
            com.jakewharton.rxbinding.view.RxView.d(tvLogOut).call(false);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Logout result events from the socket request are handled by the callbacks set up in
        // registerRxBus.
        registerRxBus();

        // With an empty user name, the account row keeps its current text. Login ways outside 0–5
        // also leave it unchanged. Ways 0–2 show the name itself, while 3–5 show a provider label
        // instead.
        if (!TextUtils.isEmpty(UserSession.getUserName())) {
            switch (UserSession.getLoginWay()) {
                case 0:
                case 1:
                case 2:        //用户登录
                    tvAccount.setText(UserSession.getUserName());
                    break;
                case 3:          //QQ登录
                    tvAccount.setText(getString(R.string.login_way_qq));
                    break;
                case 4:          //微信登录
                    tvAccount.setText(getString(R.string.login_way_wx));
                    break;
                case 5:     //Facebook 登录
                    tvAccount.setText(getString(R.string.login_way_fb));
                    break;
            }
        }

        // The cache size text is read again on every start. The clear-cache callback in onClick
        // also refreshes it.
        tvClearCache.setText(ImageLoader.getInstance().getCacheSize(this));

        // An empty string in preferences means the field is not bound, and the row then shows the
        // no_bind text instead of the value.
        String strBindEmail = PreferenceUtil.get(BaseApplicationLike.context(), "email", "");
        String strBindMobile = PreferenceUtil.get(BaseApplicationLike.context(), "mobile", "");
        tvEmail.setText(TextUtils.isEmpty(strBindEmail) ? getString(R.string.no_bind) : strBindEmail);
        tvMobile.setText(TextUtils.isEmpty(strBindMobile) ? getString(R.string.no_bind) : strBindMobile);


        // Example: with no mobile bound and a non-Chinese locale, the mobile row gets false and
        // the email row true. With a Chinese locale, or with a mobile bound, both get true. The
        // block further down can still override these.
        if (TextUtils.isEmpty(strBindMobile)) {
            if (LocaleUtils.isChineseLocale(this)) {
                com.jakewharton.rxbinding.view.RxView.d(layoutMobile).call(true);
                com.jakewharton.rxbinding.view.RxView.d(layoutEmail).call(true);
            } else {
                com.jakewharton.rxbinding.view.RxView.d(layoutMobile).call(false);
                com.jakewharton.rxbinding.view.RxView.d(layoutEmail).call(true);
            }
        } else {
            com.jakewharton.rxbinding.view.RxView.d(layoutMobile).call(true);
            com.jakewharton.rxbinding.view.RxView.d(layoutEmail).call(true);
        }


        // Falls back to the user name when no nickname is set, so the row shows the same text as
        // the account row for ways 0–2.
        if(!TextUtils.isEmpty(UserSession.getNickname())){
            userSetNicknameTv.setText(UserSession.getNickname());
        }else{
            userSetNicknameTv.setText(UserSession.getUserName());
        }



        // Runs after the locale block on purpose. For ways 3, 4 and 5, the password, mobile and
        // email rows all end up with false, whatever was chosen above.
        int loginWay = UserSession.getLoginWay();
        if (loginWay == 3 || loginWay == 4 || loginWay == 5) {
            com.jakewharton.rxbinding.view.RxView.d(layoutPwd).call(false);
            com.jakewharton.rxbinding.view.RxView.d(layoutMobile).call(false);
            com.jakewharton.rxbinding.view.RxView.d(layoutEmail).call(false);
        }

    }




    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * One handler serves every view given a listener by the binding class, and each case is keyed
     * by the clicked view's id. Mobile and email both open UserMobileEmailActivity, told apart
     * only by the userBindType extra: 2 for mobile, 3 for email.
     */
    @OnClick({R.id.toolbar_back, R.id.user_set_mobile_layout, R.id.user_set_email_layout,
            R.id.user_set_pwd_layout, R.id.user_set_clear_cache_layout, R.id.user_set_logout_tv, R.id.user_set_nickname_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.user_set_nickname_layout:
                startActivity(new Intent(this, UserNicknameActivity.class));
                break;
            case R.id.user_set_mobile_layout:
                Intent intentMobile = new Intent(this, UserMobileEmailActivity.class);
                intentMobile.putExtra("userBindType", 2);
                startActivity(intentMobile);
                break;
            case R.id.user_set_email_layout:
                Intent intentEmail = new Intent(this, UserMobileEmailActivity.class);
                intentEmail.putExtra("userBindType", 3);
                startActivity(intentEmail);
                break;
            case R.id.user_set_pwd_layout:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.user_set_clear_cache_layout:
                // The dialog callback shows the loading state and runs a chain whose Action0
                // clears the image cache. The String Action1 then reads the cache size back into
                // tvClearCache, and the Throwable Action1 logs the error. Both Action1s call
                // hideLoading, so loading is released on either outcome.
                new MaterialDialog.Builder(this)
                        .a(R.string.clear_cache)
                        .j(R.string.confirm)
                        .n(R.string.cancel)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showLoading();
                                rx.Observable.a("clearData")
                                        .b(new Action0() {
                                            @Override
                                            public void call() {
                                                ImageLoader.getInstance().clearAllCache(UserSettingActivity.this);
                                            }
                                        })
                                        .a(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .a(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                tvClearCache.setText(ImageLoader.getInstance().getCacheSize(UserSettingActivity.this));
                                                hideLoading();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Logger.a(throwable.toString(), new Object[0]);
                                                hideLoading();
                                            }
                                        });

                            }
                        })
                        .c()
                        .show();
                break;
            case R.id.user_set_logout_tv:

                // Logout goes over the socket, so with no network it shows the error toast for
                // code 785 and returns before any dialog opens.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showShortErrorToast(785);
                    return;
                }

                new MaterialDialog.Builder(this)
                        .a(R.string.exit_login)
                        .e(R.string.is_exit_login)
                        .j(R.string.confirm)
                        .n(R.string.cancel)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showLoading();
                                // The request carries the current user name. No result is read
                                // here; the outcome arrives through the bus events handled in
                                // registerRxBus, or through the delayed subscription below.
                                SocketSender.send(ApiResultParser.buildLogout(UserSession.getUserName()));

                                // Fall back to a local logout if the server does not answer in time
                                logoutTimerSubscription= Observable.b(5656L, TimeUnit.MILLISECONDS)
                                        .a(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .b(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                Logger.a("############ log out from logoutTimer #################");

                                                handleLogOut();
                                            }
                                        });

                            }
                        })
                        .c()
                        .show();
                break;

        }
    }

    /**
     * Both handlers first pass logoutTimerSubscription to unSubscribe, so the delayed path cannot
     * run a second logout. Success then runs handleLogOut. Failure hides loading and shows the
     * exit_login text joined with fail_desc, leaving the user on this screen and still logged in.
     * The Integer payloads are not read.
     */
    private void registerRxBus() {
        mRxManager.on("event_logout_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.a("############log out#################");
                unSubscribe(logoutTimerSubscription);
                handleLogOut();
            }
        });

        mRxManager.on("event_logout_failed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                unSubscribe(logoutTimerSubscription);
                hideLoading();
                BaseActivity.showShortToast(getString(R.string.exit_login).concat(getString(R.string.fail_desc)));
            }
        });
    }

    /**
     * Each direction stores the new HardDecode value and sets the switch to match. initView reads
     * the value again the next time the screen is created.
     */
    private SwitchView.OnStateChangedListener hwDecodeChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView switchView) {
            PreferenceUtil.put(BaseApplicationLike.context(), "HardDecode", true);
            hw_decode_switch.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView switchView) {
            PreferenceUtil.put(BaseApplicationLike.context(), "HardDecode", false);
            hw_decode_switch.toggleSwitch(false);
        }
    };


    /**
     * Turning push on applies at once: MiPush is enabled and is_push is stored as true. Turning it
     * off goes through showPushDialog, so MiPush and is_push change only from that dialog's
     * callback.
     */
    private SwitchView.OnStateChangedListener pushChangedListener = new SwitchView.OnStateChangedListener() {

        @Override
        public void toggleToOn(SwitchView switchView) {
            MiPushManager.getInstance().enablePush(UserSettingActivity.this);
            PreferenceUtil.put(BaseApplicationLike.context(), "is_push", true);
            pushSwitch.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView switchView) {
            showPushDialog();
        }
    };

    /**
     * The callback disables MiPush, stores is_push as false and sets the switch off, matching the
     * order used when turning push on.
     */
    private void showPushDialog() {
        new MaterialDialog.Builder(this)
                .a(R.string.warm_reminder)
                .e(R.string.is_close_push)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MiPushManager.getInstance().disablePush(UserSettingActivity.this);
                        PreferenceUtil.put(BaseApplicationLike.context(), "is_push", false);
                        pushSwitch.toggleSwitch(false);
                    }
                })
                .c()
                .show();
    }

    @Override
    protected void onDestroy() {
        // hideLoading runs before super.onDestroy. The pending logout subscription is released
        // afterwards, so no delayed handleLogOut stays queued for this screen.
        hideLoading();
        super.onDestroy();
        unSubscribe(logoutTimerSubscription);
    }

    /**
     * 处理退出登录
     */
    private void handleLogOut() {

        // Push cleanup follows the same GS split as initView. FCM topics are dropped when GS is
        // supported; otherwise clearMiPushSet handles MiPush.
        hideLoading();

        if(UserSession.isSupportGs()){

            FcmPushManager.getInstance().unsetAllTopic(this);

        }else{
            clearMiPushSet();
        }

        // The saved password is kept only for ways 0–2 with remember-password on. For example, way
        // 1 with remember off blanks it, and so does way 4 with remember on.
        int loginWay = UserSession.getLoginWay();
        boolean pwdBlank = loginWay != 1 && loginWay != 0 && loginWay != 2;
        if (!UserSession.isRememberPwd() || pwdBlank) {
            PreferenceUtil.put(BaseApplicationLike.context(), "Password", "");
        }

        // Stores logout as true and version_key as 0, and clears the message camera held by the
        // application object.
        PreferenceUtil.put(BaseApplicationLike.context(), "logout", true);
        PreferenceUtil.put(BaseApplicationLike.context(), "version_key", 0);
        BaseApplicationLike.getInstance().setMsgCamera(null);

        // LoginActivity is started before finishAllActivity closes the stacked screens, this one
        // included. The switch below still runs afterwards, with this activity as the context.
        startActivity(new Intent(this, LoginActivity.class));

        ActivityStack.getInstance().finishAllActivity();


        // Reads login_way from preferences, defaulting to 2, rather than from UserSession. For 3,
        // the QQ openid is blanked and the QQ authorization deleted. For 4, the code and WeChat
        // openid are blanked and the WeChat authorization deleted. Any other value does nothing
        // here.
        switch (PreferenceUtil.get(BaseApplicationLike.context(), "login_way", 2)) {
            case 3:
                PreferenceUtil.put(BaseApplicationLike.context(), "qq_openid", "");
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umdelAuthListener);
                break;
            case 4:
                PreferenceUtil.put(BaseApplicationLike.context(), "code", "");
                PreferenceUtil.put(BaseApplicationLike.context(), "wx_openid", "");
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                break;
        }
    }

    /**
     * Passed to both deleteOauth calls in handleLogOut. None of its callbacks act, so the result
     * of removing the authorization has no effect on the logout.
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

    private void clearMiPushSet(){
        // Does nothing unless MiPush has a non-empty registration id. Otherwise it removes the
        // alias for the current user name, then all topics, then disables push.
        if (!TextUtils.isEmpty(MiPushManager.getInstance().getRegId(UserSettingActivity.this))) {
            MiPushManager.getInstance().unsetAlias(UserSettingActivity.this, UserSession.getUserName());
            MiPushManager.getInstance().unsetAllTopic(UserSettingActivity.this);
            MiPushManager.getInstance().disablePush(UserSettingActivity.this);
        }
    }

}
