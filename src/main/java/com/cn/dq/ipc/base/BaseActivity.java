/*
 * Serves as the base for the app's activities: onCreate asks the subclass for a layout, applies it
 * without a title bar, binds views with ButterKnife, adjusts status-bar padding, and then calls
 * initView followed by initData. Around that it holds one lazily built loading HUD and one pending
 * timeout timer, which the timeout-check helpers cancel and hide together when a callback arrives.
 * A restart path, protectApp, relaunches the start screen and ends the process; it runs when
 * BaseApplicationLike.appFlag is -1 or when the system language changes. It also maps server error
 * codes to failure toasts, offers a firmware-upgrade prompt, and forces the default font scale
 * through getResources. onDestroy releases the HUD, the timer, the Rx subscriptions, the view
 * bindings and the share API.
 */
package com.cn.dq.ipc.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.ui.activity.camera.CameraFirmwareActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.widget.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Created first in onCreate, before any subclass hook runs, and cleared in onDestroy, so
     * subclasses can use it from initView onward.
     */
    public RxManager mRxManager;
    /**
     * Stays null when getLayoutResId returns 0, because binding happens only after a layout is
     * set; onDestroy checks for that case.
     */
    private Unbinder unbinder;
    /**
     * Built on the first showLoading call and reused while it exists; hideLoading sets it back to
     * null after dismissing, so the next show builds a fresh HUD with the cancellable flag given
     * at that time.
     */
    private KProgressHUD loading = null;
    /**
     * The single pending timeout timer; starting a new one cancels the one held here.
     */
    Subscription loadingTimeOutObservable;

    /**
     * Return 0 to skip setContentView, view binding, the status-bar adjustment, initView and
     * initData altogether.
     */
    protected abstract int getLayoutResId();

    /**
     * Called after views are bound and before initData.
     */
    protected abstract void initView();

    /**
     * Runs last in onCreate, after initView.
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxManager = new RxManager();
        //通过在你的activity的setContentView调用前调用 supportRequestWindowFeature(Window.FEATURE_NO_TITLE)，可以有一个没有标题的 activity (例如，传统 Android 上的 Theme.NoTitleBar)。
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);   //去除标题需要在setContentView之前
        int resId = getLayoutResId();
        if (resId != 0) {
            setContentView(resId);

            // When the flag is -1, protectApp relaunches from AppStart and kills the process; this
            // check comes after setContentView but before binding and the subclass hooks.
            if (BaseApplicationLike.appFlag == -1)
                protectApp();

            //绑定到butterknife
            unbinder = ButterKnife.bind(this);

            // android.R.id.content wraps the inflated layout, so its first child is the root of
            // the layout from getLayoutResId.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            // fitsSystemWindows is adjusted only on KitKat (API 19) and newer; a missing root
            // skips the adjustment.
            if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // For a DrawerLayout, the status-bar padding goes to the drawer's first child, the
                // main content, and not to the drawer itself. That first child must be a
                // ViewGroup, or the cast throws.
                if (rootView instanceof DrawerLayout) {
                    ViewGroup contentLayout = (ViewGroup) ((DrawerLayout) rootView).getChildAt(0);
                    rootView.setFitsSystemWindows(false);
                    //设置padding-top 等于通知栏的高度
                    contentLayout.setFitsSystemWindows(true);
                    contentLayout.setClipToPadding(true);
                } else {
                    rootView.setFitsSystemWindows(true);
                    rootView.setClipToPadding(true);
                }
            }

            // initView runs before initData, so data code can rely on the views already being set
            // up.
            initView();
            initData();
        }
    }

    /**
     * Restarts the app from AppStart. NEW_TASK together with CLEAR_TASK drops the existing task's
     * activities. Then the heartbeat is unsubscribed and the socket service is flagged as closed
     * and stopped. The process is killed last, so each earlier step is issued before it ends.
     */
    protected void protectApp() {
        Intent intent = new Intent(this, AppStart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        AppManager.getAppManager().finishActivity();
        ApiSocketClient.unSubscribeHeartBeat();
        BaseApplicationLike.getInstance().setCloseSocketService(true);
        BaseApplicationLike.context().stopService(new Intent(BaseApplicationLike.context(), SocketService.class));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Takes the language of the new configuration: the first entry of the locale list on Android N
     * and later, or the single locale field before that. It compares this with the stored
     * eSmartCamLanguage value. A difference is saved and triggers a full restart through
     * protectApp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            lang = newConfig.getLocales().get(0).getLanguage();
        else
            lang = newConfig.locale.getLanguage();
        String localLang = PreferencesUtils.getString(BaseApplicationLike.context(), "eSmartCamLanguage");
        if (!localLang.equals(lang)) {
            PreferencesUtils.putString(BaseApplicationLike.context(), "eSmartCamLanguage", lang);
            //restart
            protectApp();
        }
        // getResources is called only for its side effect: a non-default font scale makes it reset
        // the configuration, and the returned object is not needed here.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    /**
     * Any visible HUD is dismissed and dropped, then the timeout timer and the RxManager
     * subscriptions are cancelled, and ButterKnife bindings are released when they exist. The
     * share API is released for this activity. The DeviceUtil input-method helper runs only when
     * the manufacturer string is exactly HUAWEI, since the comparison is case-sensitive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing())
            loading.dismiss();
        loading = null;
        unSubscribe(loadingTimeOutObservable);
        if (mRxManager != null)
            mRxManager.clear();
        if (unbinder != null)
            unbinder.unbind();
        UMShareAPI.get(this).release();
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            DeviceUtil.fixInputMethodManagermLastSrvViewLeak(this);
        }
    }

    /**
     * Fires once, on the main thread, after timeOut seconds and hands the callback the given type.
     * The DESTROY binding stops it from firing after this activity is destroyed. A new timer
     * cancels the earlier one, so closeLoadingTimeoutHandler cancels the only one pending.
     */
    public void openLoadingTimeoutHandler(int timeOut, final int type, final TimeOutHandlerCallback mTimeOutHandlerCallback) {
        unSubscribe(loadingTimeOutObservable);
        loadingTimeOutObservable = Observable.timer(timeOut, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A null callback lets the timer run out without any action.
                        if (mTimeOutHandlerCallback != null)
                            mTimeOutHandlerCallback.timeOutHandler(type);
                    }
                });
    }

    /**
     * Uses a default timeout of 15 seconds.
     */
    public void openLoadingTimeoutHandler(final int type, final TimeOutHandlerCallback mTimeOutHandlerCallback) {
        openLoadingTimeoutHandler(15, type, mTimeOutHandlerCallback);
    }

    /**
     * The isCallback...Timeout helpers below also call this, so any response that reaches them
     * stops the pending timer, whether or not it was a timeout.
     */
    public void closeLoadingTimeoutHandler() {
        unSubscribe(loadingTimeOutObservable);
    }


    /**
     * Always hides the loading HUD and cancels the timer. It returns true and shows the
     * request_timeout toast only when the type equals ErrorType.ERROR_TYPE_TIMEOUT; false tells
     * the caller to handle the result itself.
     */
    public boolean isCallbackTypeTimeout(int callbackType) {
        hideLoading();
        closeLoadingTimeoutHandler();
        if (callbackType == ErrorType.ERROR_TYPE_TIMEOUT) {
            showShortToast(R.string.request_timeout);
            return true;
        }
        return false;
    }

    /**
     * Same check, but the HUD is hidden only on a timeout, so a non-timeout callback leaves it
     * showing for a follow-up step; the timer is cancelled in both cases.
     */
    public boolean isCallbackTypeTimeoutNotHide(int callbackType) {
        closeLoadingTimeoutHandler();
        if (callbackType == ErrorType.ERROR_TYPE_TIMEOUT) {
            hideLoading();
            showShortToast(R.string.request_timeout);
            return true;
        }
        return false;
    }

    /**
     * String form of the timeout check. The argument is compared with "string_timeout" and must
     * not be null, because equals is called on it. As in the NotHide variant, the HUD is hidden
     * only on a match.
     */
    public boolean isCallbackStringTypeTimeout(String callbackStringType) {
        closeLoadingTimeoutHandler();
        if (callbackStringType.equals("string_timeout")) {
            hideLoading();
            showShortToast(R.string.request_timeout);
            return true;
        }
        return false;
    }

    /**
     * Uses the default too-low-firmware message as the dialog text.
     */
    public void gotoFirmwareAty(Context context) {
        gotoFirmwareAty(context, getString(R.string.current_firmware_version_too_low_1));
    }

    /**
     * Builds a new dialog on each call that an outside touch cannot dismiss, and shows it only
     * while this activity is not finishing. The passed context owns the dialog, while the firmware
     * screen is started through this activity's startActivity.
     */
    public void gotoFirmwareAty(final Context context,String content) {
        if (!isFinishing()) {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .content(content)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.timezone_no_remind)
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Confirm opens the firmware screen with IPCFirmwareType set to "0"
                            // only when a current camera exists and reports connected; otherwise
                            // it shows the device_unconnect toast.
                            Camera mCamera = BaseApplicationLike.getInstance().getCurCamera();
                            if (mCamera != null && mCamera.isConnected()) {
                                Intent intent = new Intent(context, CameraFirmwareActivity.class);
                                intent.putExtra("IPCFirmwareType", "0");
                                startActivity(intent);
                            } else {
                                showLongToast(R.string.device_unconnect);
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Declining adds one to a reminder count keyed by the camera's uid, so
                            // a stored 2 becomes 3. It also saves the formatted current date under
                            // a second uid-based key. This path expects a current camera to be
                            // set, since getUid is called on it directly.
                            String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
                            int hintTimes = PreferencesUtils.getInt(context, AppConfig.getSP_FirmwareUpgradeTimes(uid), 0);
                            hintTimes++;
                            PreferencesUtils.putInt(context, AppConfig.getSP_FirmwareUpgradeTimes(uid), hintTimes);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy_MM_dd");
                            String hintDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                            //记录为今天提醒过
                            PreferencesUtils.putString(context, AppConfig.getSP_FirmwareUpgradeHintDate(uid), hintDate);
                        }
                    })
                    .build();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Builds the HUD once with cancellation enabled. It shows the HUD only if it is not already
     * showing and the activity is neither finishing nor destroyed, so repeated calls leave a
     * single HUD on screen.
     */
    public void showLoading() {
        if (!isFinishing()) {
            if (loading == null) {
                loading = KProgressHUD.create(this)
                        .setStyle(51)
                        .setDimAmount(0.5f)
                        .setCancellable(true);
            }
            if (!isFinishing()) {
                if (loading != null && !loading.isShowing()) {
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely
                    // on the isFinishing checks alone.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        loading.show();
                    } else if (!isDestroyed()) {
                        loading.show();
                    }
                }
            }
        }
    }

    /**
     * Same as showLoading, but the cancellable flag takes effect only when a new HUD is created.
     * If one is still held, built earlier and not yet hidden, it keeps its original setting.
     */
    public void showLoading(boolean cancellable) {
        if (!isFinishing()) {
            if (loading == null) {
                loading = KProgressHUD.create(this)
                        .setStyle(51)
                        .setDimAmount(0.5f)
                        .setCancellable(cancellable);
            }
            if (!isFinishing()) {
                if (loading != null && !loading.isShowing()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        loading.show();
                    } else if (!isDestroyed()) {
                        loading.show();
                    }
                }
            }
        }
    }

    /**
     * Dismisses and clears the HUD only when it is showing and the activity is not finishing.
     * While finishing, the HUD is left for onDestroy to dismiss.
     */
    public void hideLoading() {
        if (!isFinishing()) {
            if (loading != null && loading.isShowing()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    loading.dismiss();
                } else if (!isDestroyed()) {
                    loading.dismiss();
                }
                loading = null;
            }
        }
    }

    /**
     * Instance shortcut that uses this activity as the context for the string lookups.
     */
    public boolean showShortErrorToast(int errorType) {
        return showShortErrorToast(this, errorType);
    }

    /**
     * Maps cloud-storage result codes: 8001 has its own message, 8009 and 8010 share one, and any
     * other code is put into the common_error_with_code format. For example, 8002 shows that
     * message with 8002 filled in.
     */
    public void showCloudToast(int errorType) {
        switch (errorType) {
            case 8001:
                showShortToast(R.string.cloud_storage_get_record_fail);
                break;
            case 8009:
            case 8010:
                showShortToast(R.string.cloud_storage_active_code_fail);
                break;
            default:
                showShortToast(String.format(getString(R.string.common_error_with_code), errorType));
                break;
        }
    }

    /**
     * Looks up a localized message for a server or network error code and shows it with the
     * ic_toast_failed image. Codes not listed leave msg empty, so nothing is shown and false is
     * returned, letting callers fall back to their own handling. Several codes share one string,
     * and RESPONSE_OK is listed as well, so it also returns true.
     */
    public static boolean showShortErrorToast(Context mContext, int errorType) {
        String msg = "";
        switch (errorType) {
            case ErrorType.RESPONSE_OK:
                msg = mContext.getString(R.string.success_desc);
                break;
            case ErrorType.RESPONSE_LOGIN_INVALID:
                //用户信息有误
                msg = mContext.getString(R.string.http_response_login_invaild);
                break;
            case ErrorType.RESPONSE_NO_DATA:
                //无数据
                msg = mContext.getString(R.string.no_data);
                break;
            case ErrorType.RESPONSE_USER_INVALID:
                //用户信息不合法
                msg = mContext.getString(R.string.http_response_user_invaild);
                break;
            case ErrorType.RESPONSE_USER_EXIST:
                // 用户存在
                msg = mContext.getString(R.string.http_response_user_exit);
                break;
            case ErrorType.RESPONSE_USER_EMPTY:
                //用户信息不能为空
                msg = mContext.getString(R.string.http_response_user_empty);
                break;
            case ErrorType.RESPONSE_USER_PWD_LEN_INVALID:
                // 密码格式不正确
                msg = mContext.getString(R.string.password_format_error);
                break;
            case ErrorType.RESPONSE_USER_PWD_ERROR:
                //用户信息有误
                msg = mContext.getString(R.string.http_response_user_pwd_error);
                break;
            case ErrorType.RESPONSE_EMAIL_INVALID:
                // 无效邮箱
                msg = mContext.getString(R.string.http_response_email_invaild);
                break;
            case ErrorType.RESPONSE_EMAIL_NOT_EXIST:
                // 邮箱不存在
                msg = mContext.getString(R.string.http_response_email_no_exist);
                break;
            case ErrorType.RESPONSE_RANDOM_CODE_CREATE_FAIL:
                // 验证码创建发送失败
                msg = mContext.getString(R.string.http_response_code_create_fail);
                break;
            case ErrorType.RESPONSE_RANDOM_CODE_INVALID:
                // 验证码无效
                msg = mContext.getString(R.string.http_response_code_invaild);
                break;
            case ErrorType.RESPONSE_RANDOM_CODE_ERROR:
                // 验证码异常
                msg = mContext.getString(R.string.http_response_code_error);
                break;
            case ErrorType.RESPONSE_CAMERA_UID_INVALID:
                // 摄像机UID无效
                msg = mContext.getString(R.string.http_response_camera_uid_invaild);
                break;
            case ErrorType.RESPONSE_ACCOUNT_LOCK_TIMEOUT:
                // 账户锁定中
                msg = mContext.getString(R.string.http_response_account_lock_timeout);
                break;
            case ErrorType.RESPONSE_EMAIL_NOT_CHECK:
                // 邮箱未验证
                msg = mContext.getString(R.string.http_response_email_no_check);
                break;
            case ErrorType.RESPONSE_USER_ACCOUNT_LOCK:
                // 账户锁定超时
                msg = mContext.getString(R.string.http_response_account_lock_timeout);
                break;
            case ErrorType.RESPONSE_REG_METHODE_EMPTY:
                msg = mContext.getString(R.string.http_response_reg_method_empty);
                break;
            case ErrorType.RESPONSE_REG_METHODE_INVALID:
                msg = mContext.getString(R.string.http_response_reg_method_invalid);
                break;
            case ErrorType.RESPONSE_REG_MOBILE_ALREADY_BIND:
                msg = mContext.getString(R.string.http_response_mobile_already_bind);
                break;
            case ErrorType.RESPONSE_REG_MAIL_ALREADY_BIND:
                msg = mContext.getString(R.string.http_response_email_already_bind);
                break;
            case ErrorType.RESPONSE_RESET_NON_EXECUTE:
                // 重置没有执行
                msg = mContext.getString(R.string.http_response_reset_non_execute);
                break;
            case ErrorType.RESPONSE_RESET_METHODE_EMPTY:
                // 重置方式为空
                msg = mContext.getString(R.string.http_response_reset_method_empty);
                break;
            case ErrorType.RESPONSE_RESET_METHODE_INVALID:
                // 重置方式有误
                msg = mContext.getString(R.string.http_response_reset_method_invalid);
                break;
            case ErrorType.RESPONSE_SECRET_INVALID:
                // 密钥无效
                msg = mContext.getString(R.string.http_response_secret_invalid);
                break;
            case ErrorType.RESPONSE_SECRET_EMPTY:
                // 密钥为空
                msg = mContext.getString(R.string.http_response_secret_empty);
                break;
            case ErrorType.RESPONSE_SECRET_ERROR:
                // 密钥错误
                msg = mContext.getString(R.string.http_response_secret_error);
                break;
            case ErrorType.RESPONSE_MOBLIE_ALREADY_BING:
                msg = mContext.getString(R.string.http_response_mobile_already_bind);
                break;
            case ErrorType.RESPONSE_MOBLIE_CAN_NOT_EQUAL:
                // 手机不能相同
                msg = mContext.getString(R.string.http_response_mobile_cant_equal);
                break;
            case ErrorType.RESPONSE_MAIL_ALREADY_BING:
                msg = mContext.getString(R.string.http_response_email_already_bind);
                break;
            case ErrorType.RESPONSE_MAIL_CAN_NOT_EQUAL:
                // 邮箱信息与原邮箱一致
                msg = mContext.getString(R.string.http_response_email_cant_equal);
                break;
            case ErrorType.RESPONSE_SMS_MOBILE_EMPTY:
                msg = mContext.getString(R.string.http_response_sms_mobile_empty);
                break;
            case ErrorType.RESPONSE_SMS_MOBILE_INVALID:
                // 无效手机号
                msg = mContext.getString(R.string.http_response_sms_mobile_invalid);
                break;
            case ErrorType.RESPONSE_SMS_TYPE_EMPTY:
                // 模板参数为空
                msg = mContext.getString(R.string.http_response_sms_type_empty);
                break;
            case ErrorType.RESPONSE_SMS_TYPE_INVALID:
                // 模板参数无效
                msg = mContext.getString(R.string.http_response_sms_type_invalid);
                break;
            case ErrorType.RESPONSE_SMS_CODE_INVALID:
                // 无效参数
                msg = mContext.getString(R.string.http_response_sms_code_invalid);
                break;
            case ErrorType.RESPONSE_SMS_CODE_EMPTY:
                // 内容为空
                msg = mContext.getString(R.string.http_response_sms_code_empty);
                break;
            case ErrorType.RESPONSE_SMS_CODE_ERROR:
                // 验证码异常
                msg = mContext.getString(R.string.http_response_sms_code_error);
                break;
            case ErrorType.RESPONSE_SMS_CODE_SUCCESS:
                // 短信验证成功
                msg = mContext.getString(R.string.http_response_sms_code_success);
                break;
            case ErrorType.RESPONSE_MAIL_NAME_EMPTY:
                msg = mContext.getString(R.string.http_response_email_body_empty);
                break;
            case ErrorType.RESPONSE_MAIL_NAME_INVALID:
                // 用户名无效
                msg = mContext.getString(R.string.http_response_email_name_invalid);
                break;
            case ErrorType.RESPONSE_MAIL_TYPE_EMPTY:
                // 模板参数为空
                msg = mContext.getString(R.string.http_response_email_type_empty);
                break;
            case ErrorType.RESPONSE_MAIL_TYPE_INVALID:
                // 模板参数无效
                msg = mContext.getString(R.string.http_response_email_type_invalid);
                break;
            case ErrorType.RESPONSE_MAIL_BODY_EMPTY:
                msg = mContext.getString(R.string.http_response_email_body_empty);
                break;
            case ErrorType.RESPONSE_MAIL_CODE_INVALID:
                // 无效参数
                msg = mContext.getString(R.string.http_response_email_code_invalid);
                break;
            case ErrorType.RESPONSE_MAIL_CODE_EMPTY:
                // 内容为空
                msg = mContext.getString(R.string.http_response_email_code_empty);
                break;
            case ErrorType.RESPONSE_MAIL_CODE_ERROR:
                // 验证异常
                msg = mContext.getString(R.string.http_response_email_code_error);
                break;
            case ErrorType.RESPONSE_MAIL_CODE_SUCCESS:
                // 验证成功
                msg = mContext.getString(R.string.http_response_sms_code_success);
                break;
            case ErrorType.RESPONSE_CODE_TYPE_EMPTY:
                // 安全验证类型参数为空
                msg = mContext.getString(R.string.http_response_safe_code_type_empty);
                break;
            case ErrorType.RESPONSE_CODE_INVALID:
                // 验证码无效
                msg = mContext.getString(R.string.http_response_code_invaild);
                break;
            case ErrorType.RESPONSE_CODE_EMPTY:
                // 内容为空
                msg = mContext.getString(R.string.http_response_safe_code_empty);
                break;
            case ErrorType.RESPONSE_CODE_ERROR:
                // 验证异常
                msg = mContext.getString(R.string.http_response_safe_code_error);
                break;
            case ErrorType.RESPONSE_CODE_SUCCESS:
                // 验证成功
                msg = mContext.getString(R.string.http_response_sms_code_success);
                break;
            case ErrorType.RESPONSE_THREE_PARTY_LOGIN_FAIL:
                // 登录失败
                msg = mContext.getString(R.string.three_party_login_fail);
                break;
            case ErrorType.RESPONSE_THREE_PARTY_NICKNAME_EMPTY:
                // 昵称为空
                msg = mContext.getString(R.string.three_party_nickname_empty);
                break;
            case ErrorType.RESPONSE_WX_OPENID_EMPTY:
                // openid为空
                msg = mContext.getString(R.string.three_party_openid_empty);
                break;
            case ErrorType.RESPONSE_WX_REFRESH_TOKEN_EMPTY:
                // 刷新凭证为空
                msg = mContext.getString(R.string.wx_refresh_token_empty);
                break;
            case ErrorType.RESPONSE_WX_AUTH_FAIL:
                // 授权失败
                PreferencesUtils.putString(BaseApplicationLike.context(), "code", "");
                msg = mContext.getString(R.string.wx_auth_fail);
                break;
            case ErrorType.ERROR_TYPE_NETWORK:
                // 摄像机网络问题
                msg = mContext.getString(R.string.camera_netwrok_disconnect);
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastWithImg(msg, R.drawable.ic_toast_failed);
            return true;
        } else
            return false;
    }

    /**
     * These static helpers call ToastUitl directly and need no activity instance. The String
     * versions show the text as given; the int versions take a string resource id.
     */
    public static void showShortToast(String text) {
        ToastUitl.show(text);
    }

    public static void showLongToast(int resId) {
        ToastUitl.show(resId);
    }

    public static void showToastWithImg(String tvStr, int imageResource) {
        ToastUitl.showToastWithImg(tvStr, imageResource);
    }

    /**
     * Resolves the string through the given context before passing it to ToastUitl.
     */
    public static void showToastWithImg(Context context, int strId, int imageResource) {
        ToastUitl.showToastWithImg(context.getString(strId), imageResource);
    }

    public void showShortToast(int resId) {
        ToastUitl.show(resId);
    }

    public void showLongToast(String text) {
        ToastUitl.show(text);
    }

    /**
     * Shows the generic net_err message.
     */
    public void showToastSocketUnNormal() {
        showShortToast(getString(R.string.net_err));
    }

    public void showToastWithImg(int strId, int imageResource) {
        ToastUitl.showToastWithImg(getString(strId), imageResource);
    }

    /**
     * Delegates to RxUtils; used here to cancel the timeout timer.
     */
    public void unSubscribe(Subscription subscription) {
        RxUtils.unSubscribe(subscription);
    }

    /**
     * When the current font scale is not 1, the resources are updated with a brand-new default
     * Configuration. Every field is reset, not only the font scale, so a system font scale of,
     * say, 1.3 is rendered at 1. Resources returned here therefore ignore the user's font-size
     * setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1) {//非默认值
            configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
