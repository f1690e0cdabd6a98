/*
 * Decides, at startup or when the app returns to the foreground, whether the saved account can be
 * logged in again without user input, and otherwise sends the user to LoginActivity. autoLogin
 * reads the stored login way and routes to the password, QQ or WeChat checks, which hand off to
 * the Login object. Login then reports back through the ILoginCallback methods here. Success
 * (re)starts the socket service, while failures show toasts or a dialog and redirect depending on
 * whether the current context is the AppStart splash. A network failure at the splash schedules a
 * retry 2 s later, tracked in loginRetrySubscription. stop() must be called when the owner goes
 * away, to cancel the retry, stop Login and dismiss the dialog.
 */
package com.cn.dq.ipc.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.ILoginResult;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.share.UMengShareManager;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import zlc.season.rxdownload.function.Utils;

/**
 * **************************************************************************************
 * <p/>
 * Description:app自动登录的封装类
 * <p/>
 * **************************************************************************************
 */

public class AppAutoLogin implements ILoginCallback{
    /**
     * Saved by autoLogin and read by umAuthListener when the QQ platform info arrives; cleared by
     * stop().
     */
    private Context context;
    /**
     * Login calls back into this object's ILoginCallback methods; stop() sets it to null, after
     * which the login paths here do nothing.
     */
    private Login mLogin = new Login(this);
    /**
     * Pending 2 s retry from loginException; cancelled before each new login, on success and in
     * stop().
     */
    private Subscription loginRetrySubscription = null;
    /**
     * Checks run in order: hotspot Wi-Fi, then the offline splash, then the stored login way. The
     * first two skip the login attempt entirely.
     */
    public void autoLogin(Context mContext) {
        this.context = mContext;
        //首先进行判断，如果是连接AP热点的WiFi，这时候应该由于没有网络直接去往LoginActivity
        String wifiSsid = NetUtils.getWiFiSSID(BaseApplicationLike.context());
        // An SSID containing this marker means the phone is on the device's own access point, so
        // no login is attempted.
        if (!TextUtils.isEmpty(wifiSsid) && wifiSsid.contains("eSmartcam_AP")) {
            redirectToLoginActivity(mContext);
        } else {
            //其次进行判断，如果是启动页启动，此时无网络的情况
            if (mContext instanceof AppStart && !NetUtils.isNetworkConnected()) {
                redirectToLoginActivity(mContext);
            }else {
                // Falls back to way 2 when no preference is stored; a value matching none of the
                // Config cases makes loginWay do nothing.
                int loginway = PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way", 2);
                loginWay(mContext,loginway);
            }
        }
    }
    private void loginWay(Context mContext, int way){
        switch (way){
            case Config.LOGIN_WAY_MOBILE:
            case Config.LOGIN_WAY_EMAIL:
            case Config.LOGIN_WAY_USER:
                String username = AppConfig.getNormalUserName();
                String pwd = AppConfig.getPwd();
                boolean logout = PreferencesUtils.getBoolean(mContext, "logout");
                // With the logout flag set or credentials missing, no login is attempted. The
                // redirect happens only when ServiceUtilty.isApplicationBroughtToBackground()
                // returns true; otherwise the current screen is left as is.
                if (logout ||
                        TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                    //为保护用户信息， 如果调用 Logout 则不再自动登录
                    if (ServiceUtilty.isApplicationBroughtToBackground()) {
                        redirectToLoginActivity(mContext);
                    }
                }else {
                    login(mContext,username,pwd);
                }
                break;
            case Config.LOGIN_WAY_QQ:
                Logger.d("AppAutoLogin------LOGIN_WAY_QQ------");
                QQSure(mContext);
                break;
            case Config.LOGIN_WAY_WX:
                Logger.d("AppAutoLogin-------------LOGIN_WAY_WX");
                WXSure(mContext);
                break;
        }
    }

    /**
     * Cancels any pending retry first, so a scheduled retry and this call do not both reach Login.
     */
    private void login(Context context,String username,String pwd){
        Utils.unSubscribe(loginRetrySubscription);
        if (mLogin != null){
            mLogin.login(context,username,pwd);
        }
    }

    /**
     * Checks run in order: logout flag, QQ app installed (splash only), network, then stored
     * openid and its expiry, and each failure redirects to LoginActivity. At the splash the QQ
     * platform info is fetched first, so umAuthListener can refresh the stored openid and token
     * before QQLogin. Elsewhere QQLogin runs on the stored values.
     */
    private void QQSure(Context mContext) {
        boolean logout = PreferencesUtils.getBoolean(mContext, "logout");
        if (logout) {
            //为保护用户信息， 如果调用 Logout 则不再自动登录
            if (ServiceUtilty.isApplicationBroughtToBackground()) {
                redirectToLoginActivity(mContext);
            }
        } else {
            //启动APP 时调用
            if (mContext instanceof AppStart &&
                    !UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.QQ)) {
                BaseActivity.showToastWithImg(mContext, R.string.tip_no_qq, R.drawable.ic_toast_failed);
                redirectToLoginActivity(mContext);
            } else if (!NetUtils.isNetworkConnected()) {
                //APP 前后台切换时调用
                BaseActivity.showToastWithImg(mContext, R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                redirectToLoginActivity(mContext);
            } else if (TextUtils.isEmpty(AppConfig.getQqOpenid()) || UMengShareManager.isOpenidExpired()) {
                redirectToLoginActivity(mContext);
            } else {
                if (mContext instanceof AppStart) {
                    UMShareAPI.get(mContext).getPlatformInfo((Activity)mContext, SHARE_MEDIA.QQ,umAuthListener);
                } else {
                    if (mLogin != null) {
                        mLogin.QQLogin(mContext);
                    }
                }
            }
        }
    }
    /**
     * Mirrors QQSure for WeChat, except that the token check uses the refresh-token expiry and
     * there is no separate platform-info step.
     */
    private void WXSure(Context mContext){
        boolean logout = PreferencesUtils.getBoolean(mContext, "logout");
        if (logout) {
            //为保护用户信息， 如果调用 Logout 则不再自动登录
            if (ServiceUtilty.isApplicationBroughtToBackground()) {
                redirectToLoginActivity(mContext);
            }
        } else {
            //启动APP 时调用
            if (mContext instanceof AppStart && !UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
                BaseActivity.showToastWithImg(mContext, R.string.tip_no_wechat, R.drawable.ic_toast_failed);
                redirectToLoginActivity(mContext);
            } else if (!NetUtils.isNetworkConnected()) {
                //APP 前后台切换时调用
                BaseActivity.showToastWithImg(mContext, R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                redirectToLoginActivity(mContext);
            } else if (UMengShareManager.isRefreshTokenExpired()) {
                redirectToLoginActivity(mContext);
            } else {
                Logger.d("AppAutoLogin-------------WXSure");
                // An empty code is passed, so this login relies on the stored openid and
                // refresh_token rather than a fresh authorization code.
                WXLogin(mContext,"",AppConfig.getWxOpenid(),PreferencesUtils.getString(BaseApplicationLike.context(), "refresh_token"));
            }
        }
    }
    private void WXLogin(Context mContext,String code,String openid,String refresh_token){
        if (mLogin != null) {
            mLogin.weChatLogin(mContext,"YOUR_WECHAT_LOGIN_SECRET","YOUR_WECHAT_LOGIN_SECRET",code,openid,refresh_token);
        }
    }

    @Override
    public void loginSuccess(Context mContext) {
        // A pending retry is cancelled so it cannot log in a second time after success.
        Utils.unSubscribe(loginRetrySubscription);
        // 如果登陆成功重新打开socket service
        startSocketService(mContext);
    }

    @Override
    public void loginFail(Context mContext, ILoginResult result) {
        int type = result.getType();
        // 普通登录有重试机制， 第三方登录不需要再重试了
        if (type == 8){
            if (mContext instanceof AppStart) {
                String msg = mContext.getString(R.string.http_response_user_pwd_error_login);
                int retry = result.getRetry();
                int subChance = AppConfig.USER_LOGIN_TOTAL_TIMES - retry;
                msg = String.format(msg, subChance + "");
                AppStart appStart = (AppStart) mContext;
                // The toast is skipped if the splash is already closing.
                if (!appStart.isFinishing()) {
                    BaseActivity.showShortToast(msg);
                }
            }
            redirectToLoginActivity(mContext);
        }else {
            // When showShortErrorToast returns false the failure-dialog path is taken; when it
            // returns true only the redirect check runs.
            if (!BaseActivity.showShortErrorToast(mContext,type)){
                showLoginFailAndIsRedirectToLoginActivity(mContext);
            }else {
                isRedirectToLoginActivity(mContext);
            }
        }
    }

    @Override
    public void loginFailByThreeWay(Context mContext, ILoginResult result) {
        // Handled the same as the non-8 branch of loginFail; third-party failures get no retry.
        int type = result.getType();
        if (!BaseActivity.showShortErrorToast(mContext,type)){
            showLoginFailAndIsRedirectToLoginActivity(mContext);
        }else {
            isRedirectToLoginActivity(mContext);
        }
    }

    @Override
    public void loginException(Context mContext, int type) {
        // Types 3 and 4 are handled alike, and any other type is ignored.
        switch (type) {
            case 2:
                //网络异常或网络超时
                if (mContext instanceof AppStart) {
                    AppStart appStart = (AppStart) mContext;
                    // The dialog is shown even when a retry is then scheduled; showLoginFail
                    // builds it only once per instance.
                    showLoginFail(appStart);
                    // 判断是否仍然有网络
                    if (NetUtils.isNetworkConnected()) {
                        Logger.d("AppAutoLogin--mLogin Exception : retryWhen 2s later.");

                        // The timer is bound to the splash until its STOP event, so leaving the
                        // splash cancels the retry. The retry rereads the saved credentials and
                        // goes through login(), which cancels this subscription first.
                        loginRetrySubscription = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                                .compose(appStart.<Long>bindUntilEvent(ActivityEvent.STOP))
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        String username = AppConfig.getNormalUserName();
                                        String pwd = AppConfig.getPwd();
                                        login(mContext,username,pwd);
                                    }
                                });
                    } else {
                        redirectToLoginActivity(appStart);
                    }
                }else {
                    isRedirectToLoginActivity(mContext);
                }
                break;
            case 3:
                BaseActivity.showToastWithImg(mContext, R.string.login_failed_retry, R.drawable.ic_toast_failed);
                isRedirectToLoginActivity(mContext);
                break;
            case 4:
                BaseActivity.showToastWithImg(mContext, R.string.login_failed_retry, R.drawable.ic_toast_failed);
                isRedirectToLoginActivity(mContext);
                break;
        }
    }

    /**
     * 开启socket service
     * 处理情况：
     *     secondActivity -> mainActivity -> loginActivity -> appStart
     *         此时需要先关闭所有的activity，再开启socket service
     *     appStart
     *         此时不关闭activity，直接开启socket service
     * @param context 当前上下文: 可能为appStart，loginActivity
     */
    private void startSocketService(Context context) {
        // isServiceWorked drives the AppStart check below, while connect is only logged.
        boolean isServiceWorked = ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE);
        boolean connect = ApiSocketClient.isConnect();
        Logger.d("AppAutoLogin--startSocketService isServiceWorked=" + isServiceWorked + ",connect=" + connect);
        // Only a splash restart with the service already running tears things down first; from
        // other screens the service is (re)started directly.
        if (context instanceof AppStart && isServiceWorked) {
            // 判断是否需要先关闭Activity
            int size = AppManager.getAppManager().size();
            Logger.e("AppAutoLogin--startSocketService Activity size=" + size);
            // 如果是有执行栈的，就要先关闭Activity
            if (size > 0) {
                // 先关闭所有的Activity(secondActivity->mainActivity->loginActivity)
                AppManager.getAppManager().finishAllActivity();
                // 这里需要间隔足够的时间,让socket完全关闭
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // 表示不是主动断开socket，需要手动关闭一下
                if (!ApiSocketClient.isDisconnected()) {
                    // The manual-disconnect flag is set before disConnect, and the API 26+
                    // reconnect branch below clears it again. The 300 ms pause gives the socket
                    // time to close first.
                    SocketService.isManualDisconnect = true;
                    ApiSocketClient.disConnect();
                    // 这里需要间隔足够的时间,让socket完全关闭
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.i("AppAutoLogin--startSocketService startService socketService ");
        }

        // On API 26+ a background start has to use startForegroundService. A running service is
        // reused by clearing the manual flag and reconnecting. Below 26, startService is called
        // every time, even when the service already runs.
        if (Build.VERSION.SDK_INT >= 26){
            if (!ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE)) {
                context.startForegroundService(new Intent(context, SocketService.class));
            }else {
                SocketService.isManualDisconnect = false;
                ApiSocketClient.connect();
            }
        }else {
            context.startService(new Intent(context, SocketService.class));
        }
    }

    /**
     * 显示登陆失败对话框，并根据是否是appStart跳转到LoginActivity
     *
     * @param mContext 当前的activity
     */
    private void showLoginFailAndIsRedirectToLoginActivity(Context mContext) {
        // At AppStart the failure dialog is shown; the splash is replaced by LoginActivity only
        // when the dialog is not showing. Elsewhere the redirect happens only if MainActivity is
        // missing or finishing; otherwise the user stays on the current screen.
        if (mContext instanceof AppStart) {
            AppStart appStart = (AppStart) mContext;
            showLoginFail(appStart);
            if (dialog_logout == null || !dialog_logout.isShowing()) {
                redirectToLoginActivity(mContext);
            }
        } else {
            Activity aty = AppManager.getActivity(MainActivity.class);
            if (aty == null || aty.isFinishing()) {
                redirectToLoginActivity(mContext);
            }
        }
    }

    /**
     * 根据是否是appStart跳转到LoginActivity
     * @param mContext 当前的activity
     */
    private void isRedirectToLoginActivity(Context mContext) {
        // Like showLoginFailAndIsRedirectToLoginActivity without the dialog: the splash always
        // redirects, and other screens redirect only when MainActivity is missing or finishing.
        if (mContext instanceof AppStart) {
            redirectToLoginActivity(mContext);
        } else {
            Activity aty = AppManager.getActivity(MainActivity.class);
            if (aty == null || aty.isFinishing()) {
                redirectToLoginActivity(mContext);
            }
        }
    }
    /**
     * 重定向到登录界面
     */
    public void redirectToLoginActivity(Context context) {
        Logger.e("AppAutoLogin--redirectToLoginActivity");
        // The splash starts LoginActivity and finishes itself. Elsewhere LoginActivity starts in a
        // new task, hidden from recents and tagged with the connectivity-change extra, and then
        // every activity tracked by AppManager is finished.
        if (context instanceof AppStart) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((AppStart) context).finish();
        } else {
            // 这里只需要处理connect_change
            Intent networkDisconnect = new Intent(context, LoginActivity.class);
            networkDisconnect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            networkDisconnect.putExtra("android.net.conn.CONNECTIVITY_CHANGE", "android.net.conn.CONNECTIVITY_CHANGE");
            context.startActivity(networkDisconnect);
            AppManager.getAppManager().finishAllActivity();//结束掉所有的Activivty
        }
    }

    /**
     * Created once by showLoginFail and reused. showLoginFailAndIsRedirectToLoginActivity skips
     * the redirect while it is showing, and stop() dismisses and clears it.
     */
    private MaterialDialog dialog_logout = null;

    /**
     * 显示登陆失败对话框
     *
     * @param appStart 当前的appStart
     */
    public void showLoginFail(Activity appStart) {
        // Does nothing once the dialog exists, so it is built and shown at most once until stop()
        // clears it. It is shown only if the activity is not finishing and has window focus.
        if (dialog_logout == null) {
            dialog_logout = new MaterialDialog.Builder(appStart).title(R.string.connect_Timeout)
                    .content(R.string.login_failed_retry).positiveText(R.string.confirm)
                    .negativeText(R.string.cancel).canceledOnTouchOutside(false)
                    .cancelable(false).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //跳转到登录提示框
                            if (ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE)) {
                                // Confirm stops a running socket service before opening
                                // LoginActivity and closing the splash; Cancel only closes the
                                // splash.
                                appStart.stopService(new Intent(appStart, SocketService.class));
                            }
                            appStart.startActivity(new Intent(appStart, LoginActivity.class));
                            appStart.finish();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            //退出本应用
                            appStart.finish();
                        }
                    }).build();
            if (!appStart.isFinishing() && appStart.hasWindowFocus() && !dialog_logout.isShowing()) {
                dialog_logout.show();
            }
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            Logger.d("LoginActivity-----data = " + data);
            // An empty result map is ignored, and only QQ results are handled. The openid, token,
            // expiry and name are saved before QQLogin, which receives the context kept by
            // autoLogin.
            if (!ListUtil.isMapEmpty(data)) {
                if (share_media == SHARE_MEDIA.QQ) {
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_openid", data.get("openid"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_access_token", data.get("access_token"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "qq_expires_in", data.get("expires_in"));
                    PreferencesUtils.putString(BaseApplicationLike.context(), "nickname", data.get("name"));
                    if (mLogin != null) {
                        mLogin.QQLogin(context);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Cancels the retry, stops and drops Login, dismisses the dialog and clears the context. The
     * retry is cancelled only while mLogin is still set, and afterwards the login paths do nothing
     * because mLogin is null.
     */
    public void stop() {
        if (mLogin != null) {
            Utils.unSubscribe(loginRetrySubscription);
            mLogin.stop();
            mLogin = null;
        }
        if (dialog_logout != null) {
            if (dialog_logout.isShowing()) {
                dialog_logout.dismiss();
            }
            dialog_logout = null;
        }
        context = null;
    }
}
