/*
 * Runs a two-stage forgotten-password flow on one screen by showing and hiding layouts. In the
 * first stage the user enters an account and fetches a code that is drawn in a ValidationCode view
 * and must be typed back; confirm then asks the server which verification ways the account has.
 * The reply supplies a mobile number and/or email, and the confirm button's callback is swapped
 * from chooseVerifyWay to resetPwd. In the second stage the user requests an SMS or email code,
 * which starts a 120-second countdown, and confirm sends the new password by the way chosen
 * through AccountTypeState's mode. Fields mRandomCode, user_name, mobile, email and
 * confirmBtnCallBack carry state between the stages, and onDestroy releases the request
 * subscriptions and the timer.
 */
package com.cn.dq.ipc.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.interf.ConfirmBtnCallBack;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.ValidationCode;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Screen for resetting a password. Each server call is an Rx subscription whose success and error
 * actions forward to a pair of onXxxResult and onXxxError handlers.
 */
public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.find_pwd_account_layout)
    LinearLayout layoutAccount;
    @BindView(R.id.find_pwd_random_layout)
    LinearLayout layoutRandom;
    @BindView(R.id.find_pwd_mobile_layout)
    LinearLayout layoutMobile;

    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;//新密码

    @BindView(R.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;//账户
    @BindView(R.id.random_code_input)
    LoginAutoCompleteEdit randomCodeInput;//验证码
    @BindView(R.id.random_code_vc)
    ValidationCode randomCodeVc;
    @BindView(R.id.random_code_get_btn)
    TextView randomCodeGetBtn;
    @BindView(R.id.pwd_verification)
    LinearLayout layoutPwd;
    @BindView(R.id.input_pwd_edt)
    LoginEditText inputPwdEdt;

    @BindView(R.id.verify_way_layout)
    LinearLayout layoutVerifyWay;

    //手机号
    @BindView(R.id.verify_by_mobile_layout)
    LinearLayout mobileVerify;
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;//手机号
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;//手机验证码
    @BindView(R.id.register_mobile_code_tv)
    TextView mobileCodeTv;//获取短信验证码
    @BindView(R.id.find_pwd_confirm_btn)
    TextView confirmBtn;//确定

    @BindView(R.id.verify_by_email_layout)
    LinearLayout emailVerify;
    @BindView(R.id.input_email)
    LoginAutoCompleteEdit inputEmail;
    @BindView(R.id.input_security_code)
    LoginAutoCompleteEdit emailSecurityCode;
    @BindView(R.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    @BindView(R.id.email_verification)
    LinearLayout layoutEmailVerification;

    /**
     * One handle per request type, kept so onDestroy can unsubscribe them. A new request of the
     * same type overwrites the handle.
     */
    private Subscription resetAccountCodeSubscription;
    private Subscription resetPwdWaySubscription;
    private Subscription resetPwdByMobileSubscription;
    private Subscription resetPwdByEmailSubscription;
    private Subscription getMobileCodeSubscription;
    private Subscription getEmailCodeSubscription;
    /**
     * Code returned by getRandomCode. It is shown in randomCodeVc, compared case-insensitively
     * with the typed code in checkRandomCode, and sent with the account in getAccountVerifyWay.
     */
    private String mRandomCode;
    /**
     * Filled from the "desc" object of the verify-way reply. Requests send this value, not the
     * masked text shown in the input.
     */
    private String mobile;
    /**
     * Set only when the first-stage confirm fires. The email-code and reset requests send it
     * later.
     */
    private String user_name;
    /**
     * Filled from the same reply as mobile and used by getEmailCode and emailResetPwd.
     */
    private String email;

    /**
     * Decides what the confirm button does. It starts as chooseVerifyWay and is replaced by
     * resetPwd once the verify-way request succeeds, so one button serves both stages.
     */
    private ConfirmBtnCallBack confirmBtnCallBack;
    /**
     * The most recently started countdown. It is kept so onDestroy can cancel it.
     */
    private CountDownTimer codeTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.forget_pwd));
        // chooseVerifyWay is a field initializer, so it is already non-null when initView runs.
        confirmBtnCallBack = chooseVerifyWay;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // throttleFirst drops any further taps within 2 seconds of an accepted one, so a double
        // tap sends a single request. The action always reads confirmBtnCallBack at tap time, so
        // swapping the field changes the behaviour without re-subscribing.
        RxView.clicks(confirmBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (confirmBtnCallBack != null) {
                    confirmBtnCallBack.onConfirm();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing and cancelling before the base teardown keeps result handlers and timer
        // ticks from touching this activity's views after it is destroyed.
        unSubscribeObserver();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private void unSubscribeObserver() {
        unSubscribe(getEmailCodeSubscription);
        unSubscribe(getMobileCodeSubscription);
        unSubscribe(resetAccountCodeSubscription);
        unSubscribe(resetPwdWaySubscription);
        unSubscribe(resetPwdByEmailSubscription);
        unSubscribe(resetPwdByMobileSubscription);
    }

    /**
     * ButterKnife routes these view clicks here. Tapping either the drawn code or the get button
     * fetches a fresh random code.
     */
    @OnClick({R.id.toolbar_back, R.id.random_code_vc, R.id.random_code_get_btn, R.id.register_mobile_code_tv, R.id.verify_by_mobile_layout, R.id.verify_by_email_layout, R.id.email_random_code_get_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.random_code_vc:
            case R.id.random_code_get_btn:
                getRandomCode();
                break;
            case R.id.register_mobile_code_tv:
                getMobileCode();
                break;
            case R.id.verify_by_mobile_layout:
                verifyByMobile();
                break;
            case R.id.verify_by_email_layout:
                verifyByEmail();
                break;
            case R.id.email_random_code_get_btn:
                getEmailCode();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the SMS branch of the second stage. It is called when the user picks it, or directly
     * when the account has only a mobile number.
     */
    private void verifyByMobile() {
        if (!TextUtils.isEmpty(mobile) && StringUtils.isMobile(mobile)) {
            //手机号加*号处理
            mobileNumberEt.setIsEdit(false);
            mobileNumberEt.setEnabled(false);
            // Masks the middle four of eleven digits. For example, 13812345678 becomes
            // 138****5678. The input is locked first so the masked text cannot be edited.
            String hidden_mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mobileNumberEt.setText(hidden_mobile);
        }

        // Mode 0 makes prepareForForget, resetPwd and the countdown use the SMS widgets.
        AccountTypeState.setMode(0);//设置短信模式
        // Hides the chooser and the email section, then shows the mobile fields, the password
        // fields and confirm. Confirm is hidden while the chooser is up.
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutEmailVerification).call(false);
        RxView.visibility(layoutMobile).call(true);
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(confirmBtn).call(true);
    }

    private void verifyByEmail() {
        if (!TextUtils.isEmpty(email) && StringUtils.isEmail(email)) {
            inputEmail.setIsEdit(false);
            inputEmail.setEnabled(false);
            String email_temp = email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
            inputEmail.setText(email_temp);
        }

        // Mode 1 routes validation, reset and countdown text to the email widgets.
        AccountTypeState.setMode(1);//设置邮箱验证模式
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutMobile).call(false);
        RxView.visibility(layoutEmailVerification).call(true);
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(confirmBtn).call(true);
    }

    /**
     * First-stage confirm. It validates the network, account and typed code, then asks the server
     * which verification ways the account has.
     */
    ConfirmBtnCallBack chooseVerifyWay = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            if (prepareForChooseWay()) {
                showLoading();
                // The trimmed account is stored in the field here because the second-stage
                // requests reuse it.
                user_name = inputAccountEdt.getText().toString().trim();
                resetPwdWaySubscription = ApiClient.getInstance().getAccountVerifyWay(user_name, mRandomCode)
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                onVerifyWayResult(s);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onVerifyWayError(throwable);
                            }
                        });
            }
        }
    };

    /**
     * 检查网络、账户和验证码
     */
    private boolean prepareForChooseWay() {
        if (!NetworkUtil.isNetworkAvailable()) {
            // When offline, the base class error toast for this code is shown, and the account and
            // code are not checked.
            showShortErrorToast(785);
        } else {
            if (checkAccount() && checkRandomCode()) {
                return true;
            }
        }
        return false;
    }

    //onVerifyWay Error
    private void onVerifyWayError(Throwable e) {
        hideLoading();
        Logger.d("FindPasswordActivity--chooseVerifyWay = " + e);
        showToastWithImg(getString(R.string.change_failed), R.drawable.ic_toast_failed);
    }

    //onVerifyWay Result
    private void onVerifyWayResult(String response) {
        Logger.d("FindPasswordActivity--chooseVerifyWay = " + response.toString());
        hideLoading();
        int result = ApiResultParser.getResultCode(response);
        if (result == 0) {

            // The account and code sections are hidden for good. The flow can only move forward
            // from here.
            RxView.visibility(layoutAccount).call(false);
            RxView.visibility(layoutRandom).call(false);

            // On success "desc" is an object. On result 1 it is read as a plain string instead.
            JSONObject res = JSON.parseObject(response).getJSONObject("desc");
            mobile = res.getString("mobile");
            email = res.getString("email");
            // The callback is swapped before the branches below, so confirm runs resetPwd once a
            // verify section is visible.
            confirmBtnCallBack = resetPwd;
            confirmBtn.setText(getString(R.string.reset_pwd));

            // With both ways available the chooser is shown and confirm is hidden until
            // verifyByMobile or verifyByEmail shows it again. If both values are empty, none of
            // the branches runs.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
                RxView.visibility(layoutVerifyWay).call(true);
                RxView.visibility(confirmBtn).call(false);
            } else if(!TextUtils.isEmpty(mobile)){
                verifyByMobile();
            } else if(!TextUtils.isEmpty(email)){
                verifyByEmail();
            }
        } else if (result == 1) {
            String showStr = JSON.parseObject(response).getString("desc");
            if (!TextUtils.isEmpty(showStr)) {
                showToastWithImg(showStr, R.drawable.ic_toast_failed);
            }
        } else {
            // showShortErrorToast returns false when it shows nothing for this code. In that case
            // the generic failure toast is used.
            if (!showShortErrorToast(result)) {
                showToastWithImg(getString(R.string.change_failed), R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * Only the account format is checked here, and there is no network check. On success the
     * reply's "code" replaces any earlier mRandomCode.
     */
    private void getRandomCode() {
        if (checkAccount()) {
            showLoading();
            // This local variable hides the user_name field, so fetching a code does not set the
            // field.
            String user_name = inputAccountEdt.getText().toString().trim();
            resetAccountCodeSubscription = ApiClient.getInstance().getRandomCode(user_name)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            onRandomCodeResult(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onRandomCodeError(throwable);
                        }
                    });
        }
    }

    private void onRandomCodeError(Throwable e) {
        hideLoading();
        Logger.d("FindPasswordActivity getRandomCode e = " + e.toString());
        showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
    }

    private void onRandomCodeResult(String response) {
        Logger.d("FindPasswordActivity getRandomCode =" + response);
        hideLoading();
        int result = ApiResultParser.getResultCode(response);
        // On success, focus moves to the code input, and the get button is replaced by the drawn
        // code. Tapping the drawn code requests a new one.
        if (result == 0) {
            randomCodeInput.requestFocus();
            RxView.visibility(randomCodeGetBtn).call(false);
            RxView.visibility(randomCodeVc).call(true);
            JSONObject res = JSON.parseObject(response);
            mRandomCode = res.getString("code");
            randomCodeVc.setValidationCode(mRandomCode);
        } else {
            if (!showShortErrorToast(result)) {
                showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * Sends the mobile number from the verify-way reply along with the constant 1. No field is
     * checked before the request.
     */
    private void getMobileCode() {
        showLoading();
        getMobileCodeSubscription = ApiClient.getInstance().getMobileCode(mobile, 1).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onMobileCodeResult(s);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMobileCodeError(throwable);
                    }
                });
    }

    private void onMobileCodeError(Throwable e) {
        hideLoading();
        Logger.d(e.toString(), new Object[0]);
        showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
    }

    /**
     * A successful send disables the SMS button and greys it until the countdown's onFinish
     * re-enables it.
     */
    private void onMobileCodeResult(String res) {
        Logger.d("RegisterActivity--getMobileCode = " + res);
        hideLoading();
        int retCode = ApiResultParser.getResultCode(res);
        if (retCode == 0) {
            showToastWithImg(getString(R.string.mobile_success), R.drawable.ic_toast_success);
            mobileCodeEt.requestFocus();
            mobileCodeTv.setTextColor(Color.LTGRAY);
            mobileCodeTv.setEnabled(false);
            startTimeDown();
        } else {
            if (!showShortErrorToast(retCode)) {
                showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
            }
        }
    }

    //启动倒计时
    private void startTimeDown() {
        // Runs for 120000 ms with 1000 ms ticks. The label shows whole seconds left, so 119500 ms
        // shows 119 and 900 ms shows 0.
        codeTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The isFinishing check skips view updates once the activity is closing.
                if (!isFinishing()) {
                    if (AccountTypeState.getMode() == 0) {
                        mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    } else if (AccountTypeState.getMode() == 1) {
                        emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // At the end, the button for the current mode is restored to enabled, its plain
                // get-code text, and the tool_bar colour.
                if (!isFinishing()) {
                    if (AccountTypeState.getMode() == 0) {
                        mobileCodeTv.setEnabled(true);
                        mobileCodeTv.setText(getString(R.string.get_code));
                        mobileCodeTv.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.tool_bar));
                    } else if (AccountTypeState.getMode() == 1) {
                        emailRandomCodeGetBtn.setEnabled(true);
                        emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.tool_bar));
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the stored user_name and the unmasked email with the constant 1. user_name is only set
     * once the first stage has succeeded.
     */
    private void getEmailCode() {
        showLoading();
        getEmailCodeSubscription = ApiClient.getInstance().getEmailCode(user_name, email, 1).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onEmailCodeResult(s);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onEmailCodeError(throwable);
                    }
                });
    }

    private void onEmailCodeError(Throwable e) {
        hideLoading();
        Logger.d("FindPasswordActivity emailResetPwdRandomCode = " + e.toString());
        showToastWithImg(getString(R.string.send_email_security_code_fail), R.drawable.ic_toast_failed);
    }

    /**
     * Mirrors onMobileCodeResult, but disables and counts down on the email button.
     */
    private void onEmailCodeResult(String res) {
        Logger.d("FindPasswordActivity emailResetPwdRandomCode = " + res);
        hideLoading();
        int retCode = ApiResultParser.getResultCode(res);
        if (retCode == 0) {
            showToastWithImg(getString(R.string.email_success), R.drawable.ic_toast_success);
            emailSecurityCode.requestFocus();
            emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
            emailRandomCodeGetBtn.setEnabled(false);
            startTimeDown();
        } else {
            if (!showShortErrorToast(retCode)) {
                showToastWithImg(getString(R.string.send_email_security_code_fail), R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * Second-stage confirm. It validates through prepareForForget and then resets by email in mode
     * 1 or by SMS in mode 0. Any other mode does nothing.
     */
    ConfirmBtnCallBack resetPwd = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            if (prepareForForget()) {
                if (AccountTypeState.getMode() == 1) {
                    Logger.d("FindPasswordActivity--resetPwd emailResetPwd");
                    emailResetPwd();
                } else if (AccountTypeState.getMode() == 0) {
                    Logger.d("FindPasswordActivity--resetPwd mobileResetPwd");
                    mobileResetPwd();
                }
            }
        }
    };


    /**
     * The new password is read from the confirm field. prepareForForget has already required it to
     * equal the first password field after trimming.
     */
    private void emailResetPwd() {
        showLoading();
        String email_code = emailSecurityCode.getText().toString().trim();
        String pwd = inputPwdAgEdt.getText().toString().trim();
        resetPwdByEmailSubscription = ApiClient.getInstance().resetPwdByEmail(user_name, email, email_code, pwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onEmailResetResult(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onEmailResetError(throwable);
                    }
                });
    }

    private void onEmailResetError(Throwable e) {
        hideLoading();
        Logger.d("FindPasswordActivity emailResetPwd = " + e.toString());
        showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
    }

    /**
     * A successful reset closes the screen. Failure leaves every field in place so the user can
     * retry.
     */
    private void onEmailResetResult(String res) {
        Logger.d("FindPasswordActivity emailResetPwd = " + res);
        hideLoading();
        int retCode = ApiResultParser.getResultCode(res);
        if (retCode == 0) {
            showToastWithImg(getString(R.string.pwd_reset_success), R.drawable.ic_toast_success);
            finish();
        } else {
            if (!showShortErrorToast(retCode)) {
                showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * Sends the account, the unmasked mobile number, the typed SMS code, and the confirmed
     * password.
     */
    private void mobileResetPwd() {
        showLoading();
        String code = mobileCodeEt.getText().toString().trim();
        String psd = inputPwdAgEdt.getText().toString().trim();
        resetPwdByMobileSubscription = ApiClient.getInstance().resetPwdByMobile(user_name, mobile, code, psd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onMobileResetResult(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMobileResetError(throwable);
                    }
                });

    }

    private void onMobileResetError(Throwable e) {
        hideLoading();
        Logger.d("FindPasswordActivity mobileResetPwd = " + e.toString());
        showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
    }

    /**
     * Same handling as onEmailResetResult, so a success toast is shown and then finish.
     */
    private void onMobileResetResult(String res) {
        Logger.d("FindPasswordActivity mobileResetPwd = " + res);
        hideLoading();
        int retCode = ApiResultParser.getResultCode(res);
        if (retCode == 0) {
            showToastWithImg(getString(R.string.pwd_reset_success), R.drawable.ic_toast_success);
            finish();
        } else {
            if (!showShortErrorToast(retCode)) {
                showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * 检查各字段项
     */
    private boolean prepareForForget() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
        } else {
            Logger.d("FindPasswordActivity--prepareForForget  Mode = " + AccountTypeState.getMode());
            if (AccountTypeState.getMode() == 1) {
                // An empty email or mobile fails silently here, since no toast is shown for that
                // case.
                if (!TextUtils.isEmpty(email) && checkEmailRandomCode() && checkPasswordText() && checkConfirmPasswordText()) {
                    return true;
                }
            } else if (AccountTypeState.getMode() == 0) {
                if (!TextUtils.isEmpty(mobile) && checkPIN() && checkPasswordText() && checkConfirmPasswordText()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * The number is checked for emptiness on the raw length and for format on the trimmed text. No
     * offline check is done before those.
     */
    private boolean checkMobilePhone() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
        } else {
            if (mobileNumberEt.length() == 0) {
                mobileNumberEt.setError(getString(R.string.input_mobile));
                mobileNumberEt.requestFocus();
            } else if (!StringUtils.isMobile(mobileNumberEt.getText().toString().trim())) {
                showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
                mobileNumberEt.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same shape as checkAccount, but applied to the email input with the email format rule.
     */
    private boolean checkEmail() {
        if (inputEmail.length() == 0) {
            inputEmail.setError(getString(R.string.account_login_desc));
            inputEmail.requestFocus();
        } else if (!StringUtils.isEmail(inputEmail.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
            inputEmail.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * The emptiness test uses the raw length while the format test trims. For example, an input of
     * only spaces passes the first test and is judged by StringUtils.isAccount as an empty string.
     */
    private boolean checkAccount() {
        if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
        } else if (!StringUtils.isAccount(inputAccountEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
            inputAccountEdt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only requires the SMS code to be non-empty. Its correctness is judged by the server.
     */
    private boolean checkPIN() {
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Applies the StringUtils.isPassword format rule to the first password field. On failure a
     * notice toast is shown.
     */
    private boolean checkPasswordText() {
        if (!StringUtils.isPassword(inputPwdEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
            inputPwdEdt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * The emptiness check uses the widget's getTextString, while the match is done on trimmed
     * getText values. For example, " abc " and "abc" count as equal.
     */
    private boolean checkConfirmPasswordText() {
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
        } else if (!inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.psd_not_same), R.drawable.ic_toast_failed);
            inputPwdAgEdt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only requires the email code to be non-empty.
     */
    private boolean checkEmailRandomCode() {
        if (emailSecurityCode.length() == 0) {
            emailSecurityCode.setError(getString(R.string.security_code_desc));
            emailSecurityCode.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Comparison ignores case, so a typed "ab3k" matches a drawn "AB3K". If no code has been
     * fetched yet, mRandomCode is null, equalsIgnoreCase returns false, and the error toast is
     * shown.
     */
    private boolean checkRandomCode() {
        if (randomCodeInput.length() == 0) {
            randomCodeInput.setError(getString(R.string.security_code_desc));
            randomCodeInput.requestFocus();
        } else if (!randomCodeInput.getText().toString().trim().equalsIgnoreCase(mRandomCode)) {
            showToastWithImg(getString(R.string.http_response_code_error), R.drawable.ic_toast_failed);
        } else {
            return true;
        }
        return false;
    }

}
