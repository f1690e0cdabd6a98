/*
 * Drives a password-recovery screen in steps: the user enters an account and a server-issued
 * picture code, then picks or is routed to mobile or email verification, requests a code there,
 * and submits a new password twice. The confirm button is the single entry point for both
 * submitting steps. Its click handler runs whatever ClickHandler currentCallback holds, which
 * starts as the account check and is swapped for the reset handler once the server returns the
 * bound mobile and email. The chosen verification mode is kept in RecordStorage as 1 for email and
 * 0 for mobile, and validation, reset dispatch and the resend countdown all read it from there.
 * Each network call is an Rx subscription stored in a field, so onDestroy can unsubscribe all of
 * them and cancel the countdown timer.
 */
package com.callatro.module.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appkit.lib.common.callback.ClickHandler;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.logging.core.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.widget.ValidationCode;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

import rx.Subscription;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {
    /*标题栏*/
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Picker that holds the email and mobile choice rows; step one shows it only when the account
     * has both a mobile and an email bound.
     */
    @BindView(R2.id.layout_verify_way)
    LinearLayout layoutVerifyWay;

    /*初始登陆界面*/
    @BindView(R2.id.layout_account)
    LinearLayout layoutAccount;
    @BindView(R2.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R2.id.random_code_input)
    LoginAutoCompleteEdit randomCodeInput;
    /**
     * Displays the code returned by requestRandomCode. It stays hidden until that request
     * succeeds, then takes the get button's place, and tapping it fetches a fresh code.
     */
    @BindView(R2.id.random_code_vc)
    ValidationCode randomCodeVc;
    @BindView(R2.id.layout_random)
    LinearLayout layoutRandom;
    /**
     * Button that requests the first picture code; it is hidden once a code arrives and never
     * shown again on this screen.
     */
    @BindView(R2.id.random_code_get_btn)
    TextView randomCodeGetBtn;
    @BindView(R2.id.confirm_btn)
    TextView confirmBtn;
    /*选择手机之后的界面*/
    @BindView(R2.id.layout_mobile)
    LinearLayout layoutMobile;
    /**
     * After mobile verification is chosen, this field shows a masked copy of the bound number and
     * is made non-editable.
     */
    @BindView(R2.id.input_mobile_num_edt)
    LoginAutoCompleteEdit mobileNumberEt;
    @BindView(R2.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;
    @BindView(R2.id.register_mobile_code_tv)
    TextView mobileCodeTv;
    //选择邮箱之后的界面
    @BindView(R2.id.layout_email_verification)
    LinearLayout layoutEmailVerification;
    /**
     * After email verification is chosen, this field shows a masked copy of the bound address and
     * is made non-editable.
     */
    @BindView(R2.id.input_email_edt)
    LoginAutoCompleteEdit inputEmail;
    @BindView(R2.id.email_security_code)
    LoginAutoCompleteEdit emailSecurityCode;
    @BindView(R2.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    /**
     * Password and repeat fields, shared by both verification modes and shown by whichever mode is
     * chosen.
     */
    @BindView(R2.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R2.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R2.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;

    //选择验证方式界面
    @BindView(R2.id.verify_by_email_layout)
    LinearLayout emailVerify;
    @BindView(R2.id.verify_by_mobile_layout)
    LinearLayout mobileVerify;
    /**
     * Code from the last successful requestRandomCode. checkRandomCodeInput compares the typed
     * code against it, and while it is still null that comparison always fails.
     */
    private String validateCode;
    /**
     * Bound mobile number as the step-one response gave it. The unmasked value is what requests
     * send, while the field shows only a masked copy.
     */
    private String mobile;
    /**
     * Bound email as the step-one response gave it. The unmasked value is what requests send,
     * while the field shows only a masked copy.
     */
    private String email;
    /**
     * Account captured when step one is submitted. Later code and reset requests send this value
     * instead of re-reading the account field, which is hidden by then.
     */
    private String account;
    /**
     * One handle per kind of request. A new request of the same kind overwrites its handle, and
     * cancelRequests unsubscribes whichever handles are held when the screen is destroyed.
     */
    private Subscription emailCodeSubscription;
    private Subscription mobileCodeSubscription;
    private Subscription randomCodeSubscription;
    private Subscription verifyWaySubscription;
    private Subscription emailResetSubscription;
    private Subscription mobileResetSubscription;
    /**
     * Step handler run by the throttled confirm button: chooseVerifyWayCallback at first,
     * resetPwdCallback after a successful step one.
     */
    private ClickHandler currentCallback;
    /**
     * Latest resend countdown, kept so onDestroy can cancel it.
     */
    private CountDownTimer codeCountDownTimer;


    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_find_pwd;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.forget_pwd));
        // Confirm starts out submitting step one, the account and picture-code check.
        currentCallback = chooseVerifyWayCallback;
        // The hint size is changed only for non-Chinese languages; under Chinese the layout's own
        // hint size stays.
        if (!DeviceUtil.isChineseLanguage()) {
            String environment = DeviceUtil.getLanguageEnv();
            // German, Spanish, French and Italian get a 10 sp hint, and every other non-Chinese
            // language gets 13 sp.
            if (environment.equals("de") || environment.equals("es") || environment.equals("fr")
                    || environment.equals("it")) {
                setHintSize(10);
            } else {
                setHintSize(13);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending request callbacks and the ticking timer before the views go away, so none
        // of them updates a destroyed screen.
        cancelRequests();
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /*防止重复点击*/
        RxView.clicks(confirmBtn).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Dispatches to whichever step handler is current. throttleFirst lets only the
                // first click in each 2-second window through, so a quick double tap cannot send
                // the same request twice.
                if (currentCallback != null) {
                    currentCallback.onAction();
                }
            }
        });
        //切换夜间模式后重建界面
        eventBus.subscribe("EVENT_INTEGER_$_COMMON_CHANGE_NIGHT_MODE", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Other activities are finished first so that only this screen is rebuilt under
                // the night mode value the event carries.
                AppManager.getInstance().finishAllActivitiesExcept(FindPasswordActivity.class.getSimpleName());
                AppCompatDelegate.setDefaultNightMode(integer);
                recreate();
            }
        });
    }

    /**
     * 点击事件
     */
    @SuppressWarnings("unused")
    @OnClick({R2.id.toolbar_back, R2.id.email_random_code_get_btn, R2.id.random_code_get_btn,
            R2.id.register_mobile_code_tv, R2.id.random_code_vc,
            R2.id.verify_by_email_layout, R2.id.verify_by_mobile_layout})
    public void UIClick(View view) {
        // Both the get button and the code widget lead to requestRandomCode, so tapping a
        // displayed code replaces it with a new one.
        int viewId = view.getId();
        if (viewId == R.id.toolbar_back) {
            finish();
        } else if (viewId == R.id.email_random_code_get_btn) {
            requestEmailCode();
        } else if (viewId == R.id.register_mobile_code_tv) {
            requestMobileCode();
        } else if (viewId == R.id.random_code_get_btn || viewId == R.id.random_code_vc) {
            requestRandomCode();
        } else if (viewId == R.id.verify_by_email_layout) {
            chooseEmailVerification();
        } else if (viewId == R.id.verify_by_mobile_layout) {
            chooseMobileVerification();
        }
    }

    /**
     * 校验账号和验证码后，获取用户绑定的手机和邮箱，以选择验证方式
     */
    ClickHandler chooseVerifyWayCallback = new ClickHandler() {
        @Override
        public void onAction() {
            // Nothing is sent unless the network, the account format and the typed picture code
            // all pass. The account field is copied into account only after that.
            if (validateStepOneInput()) {
                showProgress();
                account = inputAccountEdt.getText().toString().trim();
                verifyWaySubscription = AccountApi.getInstance()
                        .getUserDevices(account, randomCodeInput.getText().toString().trim())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                Logger.i("FindPasswordActivity--chooseVerifyWay = " + s);
                                dismissProgress();
                                // Type 0 means success. Type 1 carries a server message in desc.
                                // Any other type goes to handleResponseCode, with a generic
                                // failure toast when that returns false.
                                int type = CloudMessage.getType(s);
                                if (type == 0) {
                                    // Step one's inputs are hidden for good, and from here on the
                                    // confirm button runs the reset handler.
                                    RxView.visibility(layoutAccount).call(false);
                                    RxView.visibility(layoutRandom).call(false);
                                    JSONObject desc = JSON.parseObject(s).getJSONObject("desc");
                                    mobile = desc.getString("mobile");
                                    email = desc.getString("email");
                                    currentCallback = resetPwdCallback;
                                    confirmBtn.setText(getString(R.string.reset_pwd));
                                    // With both a mobile and an email bound, the user picks one in
                                    // the verify-way layout, and confirm stays hidden until
                                    // chooseEmailVerification or chooseMobileVerification shows it
                                    // again. With only one bound, that mode is entered directly.
                                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
                                        RxView.visibility(layoutVerifyWay).call(true);
                                        //隐藏确认按钮
                                        RxView.visibility(confirmBtn).call(false);
                                    } else if (!TextUtils.isEmpty(mobile)) {
                                        chooseMobileVerification();
                                    } else if (!TextUtils.isEmpty(email)) {
                                        chooseEmailVerification();
                                    }
                                } else if (type == 1) {
                                    // On this type desc is read as a plain string, while on
                                    // success it is read as an object with mobile and email.
                                    if (!TextUtils.isEmpty(JSON.parseObject(s).getString("desc"))) {
                                        showIconToastText(JSON.parseObject(s).getString("desc"), R.drawable.common_ic_toast_failed);
                                    }
                                } else {
                                    if (!handleResponseCode(type)) {
                                        showIconToastText(getString(R.string.change_failed), R.drawable.common_ic_toast_failed);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgress();
                                Logger.i("FindPasswordActivity--chooseVerifyWay = " + throwable);
                                showIconToastText(getString(R.string.change_failed), R.drawable.common_ic_toast_failed);
                            }
                        });
            }
        }
    };

    /**
     * 验证成功后重置密码
     */
    ClickHandler resetPwdCallback = new ClickHandler() {
        @Override
        public void onAction() {
            if (validateResetInput()) {
                // The mode set by chooseEmailVerification or chooseMobileVerification picks the
                // reset request. validateResetInput has already returned false for any other mode,
                // so at most one branch runs.
                if (RecordStorage.getRecordState() == 1) {
                    //邮箱
                    Logger.i("FindPasswordActivity--resetPwd emailResetPwd");
                    resetPasswordByEmail();
                } else if (RecordStorage.getRecordState() == 0) {
                    //手机
                    Logger.i("FindPasswordActivity--resetPwd mobileResetPwd");
                    resetPasswordByMobile();
                }
            }
        }
    };

    /**
     * 校验步骤一的输入
     *
     * @return 账号、验证码均符合输入要求时返回true
     */
    private boolean validateStepOneInput() {
        // When offline, the code 785 is passed to handleResponseCode and validation stops before
        // any field is checked.
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        // Checks run in order and stop at the first failure, so the user sees one error at a time.
        if (!checkAccountInput()) {
            return false;
        }
        return checkRandomCodeInput();
    }

    /**
     * 校验重置密码时的输入
     *
     * @return 以下项均符合输入要求时返回true
     */
    private boolean validateResetInput() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        Logger.i("FindPasswordActivity--prepareForForget  Mode = " + RecordStorage.getRecordState());
        // Each mode needs the bound address from step one, a non-empty code, a valid password and
        // a matching repeat. An empty email or mobile returns false without showing anything.
        if (RecordStorage.getRecordState() == 1) {
            if (TextUtils.isEmpty(email)) {
                return false;
            }
            if (!checkEmailCodeInput()) {
                return false;
            }
            if (!checkPasswordFormat()) {
                return false;
            }
            if (!checkPasswordsMatch()) {
                return false;
            }
            return true;
        } else if (RecordStorage.getRecordState() == 0) {
            if (TextUtils.isEmpty(mobile)) {
                return false;
            }
            if (!checkMobileCodeInput()) {
                return false;
            }
            if (!checkPasswordFormat()) {
                return false;
            }
            if (!checkPasswordsMatch()) {
                return false;
            }
            return true;
        } else {
            // While no mode has been chosen (neither 0 nor 1), the submit is rejected.
            return false;
        }
    }

    /**
     * 检查用户输入的账号格式
     *
     * @return 格式合法返回true，反之返回false
     */
    private boolean checkAccountInput() {
        // An empty field gets an inline error. A non-empty account that fails isValidAccount gets
        // a toast instead. A field holding only spaces passes this length check and reaches
        // isValidAccount as an empty string after trimming.
        if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
            return false;
        }
        if (!PathUtils.isValidAccount(inputAccountEdt.getText().toString().trim())) {
            showIconToastText(getString(R.string.account_format_error), R.drawable.common_ic_toast_notice);
            inputAccountEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查用户输入的验证码
     *
     * @return 输入正确返回true，反之false
     */
    private boolean checkRandomCodeInput() {
        if (randomCodeInput.length() == 0) {
            randomCodeInput.setError(getString(R.string.security_code_desc));
            randomCodeInput.requestFocus();
            return false;
        }
        // The comparison ignores case, so typing "ab12" matches "AB12". Before any code has been
        // fetched, validateCode is null and equalsIgnoreCase returns false.
        if (!randomCodeInput.getText().toString().trim().equalsIgnoreCase(validateCode)) {
            showIconToastText(getString(R.string.http_response_code_error), R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    }

    /**
     * 检查用户输入的密码格式
     *
     * @return 格式合法返回true，反之返回false
     */
    private boolean checkPasswordFormat() {
        // Format rules live in PathUtils.isValidPassword and are applied to the trimmed first
        // password.
        if (!PathUtils.isValidPassword(inputPwdEdt.getText().toString().trim())) {
            showIconToastText(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            inputPwdEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 判断两次输入密码为一致
     *
     * @return 内容一致时返回true，反之返回false
     */
    private boolean checkPasswordsMatch() {
        // An empty repeat field gets an inline error. Otherwise both fields are compared after
        // trimming, so "abc " and "abc" count as equal.
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
            return false;
        }
        if (!(inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString().trim()))) {
            showIconToastText(getString(R.string.psd_not_same), R.drawable.common_ic_toast_failed);
            inputPwdAgEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否输入了邮箱验证码
     *
     * @return 已输入返回true，反之返回false
     */
    private boolean checkEmailCodeInput() {
        // Only presence is checked here; the code itself goes to the server with the reset
        // request.
        if (emailSecurityCode.length() == 0) {
            emailSecurityCode.setError(getString(R.string.security_code_desc));
            emailSecurityCode.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查用户是否输入了手机验证码
     *
     * @return 已输入返回true，反之返回false
     */
    private boolean checkMobileCodeInput() {
        // Only presence is checked here; the code itself goes to the server with the reset
        // request.
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 通过邮箱重置密码
     */
    private void resetPasswordByEmail() {
        showProgress();
        // Typed email code, sent along with the stored account and the unmasked email.
        String code = emailSecurityCode.getText().toString().trim();
        // The repeat field supplies the new password; checkPasswordsMatch has already made it
        // equal to the first field after trimming.
        String newPwd = inputPwdAgEdt.getText().toString().trim();
        emailResetSubscription = AccountApi.getInstance()
                .getShareInfo(account, email, code, newPwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.i("FindPasswordActivity emailResetPwd = " + s);
                        dismissProgress();
                        int type = CloudMessage.getType(s);
                        // Success shows a toast and closes the screen. Other types go to
                        // handleResponseCode, with a generic failure toast when that returns
                        // false.
                        if (type == 0) {
                            showIconToastText(getString(R.string.pwd_reset_success), R.drawable.common_ic_toast_success);
                            finish();
                        } else {
                            if (!handleResponseCode(type)) {
                                showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.i("FindPasswordActivity emailResetPwd = " + throwable.toString());
                        showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 请求邮箱验证码。
     */
    private void requestEmailCode() {
        String language = DeviceUtil.getShortLanguage();
        // Region "nc" replaces the device language with "id-id", so the null check below can stop
        // the request only in other regions.
        if (BaseApplication.getInstance().getAppComponent().getRegion().equals("nc")) {
            language = "id-id";
        }
        if (language == null) {
            showIconToastText(getString(R.string.send_email_security_code_fail), R.drawable.common_ic_toast_failed);
            return;
        }
        showProgress();
        // Sends the stored account and the unmasked email, not the masked text shown in
        // inputEmail.
        emailCodeSubscription = AccountApi.getInstance()
                .getDeviceInfo(account, email, 1, language)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.i("FindPasswordActivity emailResetPwdRandomCode = " + s);
                        dismissProgress();
                        int type = CloudMessage.getType(s);
                        // On success the get button is greyed out and disabled; startCodeCountDown
                        // enables it again once the wait is over.
                        if (type == 0) {
                            showIconToastText(getString(R.string.email_success), R.drawable.common_ic_toast_success);
                            emailSecurityCode.requestFocus();
                            emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                            emailRandomCodeGetBtn.setEnabled(false);
                            startCodeCountDown();
                        } else {
                            if (!handleResponseCode(type)) {
                                showIconToastText(getString(R.string.send_email_security_code_fail), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.i("FindPasswordActivity emailResetPwdRandomCode = " + throwable.toString());
                        showIconToastText(getString(R.string.send_email_security_code_fail), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 请求手机验证码
     */
    private void requestMobileCode() {
        showProgress();
        // Sends the unmasked mobile kept from step one, not the masked text shown in the field.
        mobileCodeSubscription = AccountApi.getInstance().sendSmsCode(mobile, 1)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String msg) {
                        Logger.i("RegisterActivity--getMobileCode = " + msg);
                        dismissProgress();
                        int type = CloudMessage.getType(msg);
                        // On success the get button is greyed out and disabled until the countdown
                        // finishes.
                        if (type == 0) {
                            showIconToastText(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
                            mobileCodeEt.requestFocus();
                            mobileCodeTv.setTextColor(Color.LTGRAY);
                            mobileCodeTv.setEnabled(false);
                            startCodeCountDown();
                        } else {
                            if (!handleResponseCode(type)) {
                                showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.e(throwable.toString());
                        showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 校验账号后请求随机验证码，并显示在验证码控件中
     */
    private void requestRandomCode() {
        // Runs only after the account passes checkAccountInput. The local account shadows the
        // field, so the account field is still set only in step one.
        if (checkAccountInput()) {
            showProgress();
            String account = inputAccountEdt.getText().toString().trim();
            randomCodeSubscription = AccountApi.getInstance().getLatestVersion(account)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.i("FindPasswordActivity getRandomCode =" + s);
                            dismissProgress();
                            int type = CloudMessage.getType(s);
                            if (type == 0) {
                                randomCodeInput.requestFocus();
                                // The get button gives way to the code widget, and later refreshes
                                // come from tapping the widget.
                                RxView.visibility(randomCodeGetBtn).call(false);
                                RxView.visibility(randomCodeVc).call(true);
                                JSONObject jo = JSON.parseObject(s);
                                // The returned code both drives the widget's display and becomes
                                // the reference for checkRandomCodeInput. Fetching again replaces
                                // it, so an older code no longer matches.
                                validateCode = jo.getString("code");
                                randomCodeVc.setValidationCode(validateCode);
                            } else {
                                if (!handleResponseCode(type)) {
                                    showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            Logger.i("FindPasswordActivity getRandomCode e = " + throwable.toString());
                            showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * 通过手机重置密码
     */
    private void resetPasswordByMobile() {
        showProgress();
        // Typed SMS code, sent along with the stored account and the unmasked mobile.
        String code = mobileCodeEt.getText().toString().trim();
        // The repeat field supplies the new password, already checked equal to the first field
        // after trimming.
        String newPwd = inputPwdAgEdt.getText().toString().trim();
        mobileResetSubscription = AccountApi.getInstance()
                .getAvatarUrl(account, mobile, code, newPwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.i("FindPasswordActivity mobileResetPwd = " + s);
                        dismissProgress();
                        int type = CloudMessage.getType(s);
                        // Success shows a toast and closes the screen; any other type is handled
                        // the same way as in the email reset.
                        if (type == 0) {
                            showIconToastText(getString(R.string.pwd_reset_success), R.drawable.common_ic_toast_success);
                            finish();
                        } else {
                            if (!handleResponseCode(type)) {
                                showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.i("FindPasswordActivity mobileResetPwd = " + throwable.toString());
                        showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 选择邮箱验证
     */
    private void chooseEmailVerification() {
        // Masking runs only for a non-empty email that passes isValidEmail. Otherwise the field is
        // left as it is, and the mode still switches below.
        if (!TextUtils.isEmpty(email) && PathUtils.isValidEmail(email)) {
            inputEmail.setIsEdit(false);
            inputEmail.setEnabled(false);
            //用户名只显示第一个和最后一个字符。（@符号前面）
            String newEmail = email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
            inputEmail.setText(newEmail);
        }
        // Mode 1 is what validateResetInput, resetPwdCallback and the countdown read to choose the
        // email path.
        RecordStorage.setRecordState(1);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutMobile).call(false);
        RxView.visibility(layoutEmailVerification).call(true);
        RxView.visibility(layoutPwd).call(true);
        // Confirm is shown again here because the two-option branch of step one hid it.
        RxView.visibility(confirmBtn).call(true);
    }

    /**
     * 选择手机验证
     */
    private void chooseMobileVerification() {
        // Masking runs only for a non-empty mobile that passes isValidMobile; the mode switches
        // either way.
        if (!TextUtils.isEmpty(mobile) && PathUtils.isValidMobile(mobile)) {
            mobileNumberEt.setIsEdit(false);
            mobileNumberEt.setEnabled(false);
            //隐藏手机号中间四位
            String newMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mobileNumberEt.setText(newMobile);
        }
        // Mode 0 is what validateResetInput, resetPwdCallback and the countdown read to choose the
        // mobile path.
        RecordStorage.setRecordState(0);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutEmailVerification).call(false);
        RxView.visibility(layoutMobile).call(true);
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(confirmBtn).call(true);
    }

    private void setHintSize(int size) {
        // Builds the hint from the same text resource and spans all of it, so the whole hint takes
        // the given size.
        SpannableString ss = new SpannableString(getString(R.string.security_code_desc));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the picture-code field's hint is resized; other fields keep their layout hint
        // sizes.
        randomCodeInput.setHint(ss);
    }


    /**
     * 发送验证码成功后，验证码发送按钮变成灰色，禁止点击。显示文字：重新获取(秒)
     * 2分钟之后恢复成可点击状态
     */
    private void startCodeCountDown() {
        //倒计时，120秒
        CountDownTimer timer = new CountDownTimer(120000L, 1000L) {
            @Override
            public void onFinish() {
                // Which button is restored depends on the mode when the timer finishes, not when
                // it started. The isFinishing and null checks stop updates to a screen that is
                // closing.
                if (!isFinishing()) {
                    if (RecordStorage.getRecordState() == 0) {
                        if (mobileCodeTv != null) {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setText(getString(R.string.get_code));
                            mobileCodeTv.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.common_font_toolbar));
                        }
                    } else if (RecordStorage.getRecordState() == 1) {
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.common_font_toolbar));
                        }
                    }
                }
            }

            @Override
            public void onTick(long l) {
                // Shows the remaining whole seconds: with 119,500 ms left, l / 1000 gives 119,
                // which is inserted into the get_code_ag text. The mode read on each tick picks
                // which button to update.
                if (!isFinishing()) {
                    if (RecordStorage.getRecordState() == 0) {
                        if (mobileCodeTv != null) {
                            mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000L)));
                        }
                    } else if (RecordStorage.getRecordState() == 1) {
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000L)));
                        }
                    }
                }
            }
        };
        // Runs 120 seconds, ticking once per second, before onFinish enables the button again.
        timer.start();
        // Each start replaces the stored reference, and onDestroy cancels whichever timer is
        // stored here.
        codeCountDownTimer = timer;
    }

    private void cancelRequests() {
        // Unsubscribes every stored request handle. It is called from onDestroy, so no response
        // callback runs against the views after that.
        unsubscribe(emailCodeSubscription);
        unsubscribe(mobileCodeSubscription);
        unsubscribe(randomCodeSubscription);
        unsubscribe(verifyWaySubscription);
        //重置密码订阅
        unsubscribe(emailResetSubscription);
        unsubscribe(mobileResetSubscription);
    }
}
