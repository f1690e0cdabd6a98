/*
 * Drives account sign-up in two modes: a mobile mode that needs a phone number, an SMS code and a
 * password typed twice, and an account mode that takes a phone number or e-mail plus the password
 * twice. The shared AccountTypeState value selects the mode: showWhichRegisterWay sets it when the
 * mode switches, checkAccount refines it, and the confirm action reads it to choose the request.
 * Each request runs through ApiClient, and handleRegister turns a zero result code into RESULT_OK
 * with the username for the caller. Stored subscriptions and the SMS countdown are released in
 * onDestroy.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;
    @BindView(R.id.register_account_layout)
    LinearLayout layoutAccount;
    @BindView(R.id.register_mobile_layout)
    LinearLayout layoutMobile;
    @BindView(R.id.register_pwd_layout)
    LinearLayout layoutPwd;
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit registerMobileNumberEt;
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText registerMobileCodeEt;
    @BindView(R.id.register_mobile_code_tv)
    TextView registerMobileCodeTv;
    @BindView(R.id.register_quick_tv)
    TextView registerQuickBtn;
    @BindView(R.id.register_confirm_btn)
    TextView registerConfirmBtn;

    /**
     * Each network call keeps its subscription here so onDestroy can pass it to unSubscribe; a
     * field stays null if its request was never started.
     */
    private Subscription registerQuickSubscription;
    private Subscription registerByMobileSubscription;
    private Subscription getEmailCodeSubscription;
    /**
     * Set only once an SMS code was sent; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Makes the onStart setup run once per instance, since onStart runs again each time the
     * activity returns to the foreground; without it the mode setup, which clears the form in
     * mobile mode, and the confirm-button setup would run again.
     */
    private boolean hasStarted;
    /**
     * Starts as the locale check, but showWhichRegisterWay stores the inverse of the mode it just
     * showed, so passing this field on the next mode-button click switches to the other mode.
     */
    private boolean isChina;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.register_desc));
        inputAccountEdt.setHint(getString(R.string.account_input));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasStarted) {
            return;
        }
        hasStarted = true;
        /** Locale is not Chinese,hide register mode by mobile */
        isChina = LocaleUtils.isChineseLocale(this);
        if (isChina) {
            showWhichRegisterWay(isChina);
        } else {
            AccountTypeState.setAccountType(2);
            RxView.d(registerQuickBtn).call(false);
        }

        // account type: 0 = mobile with security code, 1 = phone account, 2 = e-mail account
        RxView.a(registerConfirmBtn).e(2L, TimeUnit.SECONDS).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // prepareForRegister runs first because checkAccount inside it may change the type
                // between 1 and 2, so the branches below read the refined value; types 1 and 2
                // both go to registerQuick, which picks the endpoint.
                if (prepareForRegister()) {
                    if (AccountTypeState.getAccountType() == 2) {
                        registerQuick();
                    } else if (AccountTypeState.getAccountType() == 1) {
                        registerQuick();
                    } else if (AccountTypeState.getAccountType() == 0) {
                        registerByMobile();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ending the subscriptions and the timer keeps late responses and ticks from reaching
        // views of a destroyed activity.
        unSubscribe(registerQuickSubscription);
        unSubscribe(registerByMobileSubscription);
        unSubscribe(getEmailCodeSubscription);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.register_mobile_code_tv, R.id.register_quick_tv})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.register_quick_tv:
                // Example: after onStart in a Chinese locale isChina is false, so the first click
                // calls showWhichRegisterWay(false) and switches to account mode with type 2; the
                // next click passes true and returns to mobile mode.
                showWhichRegisterWay(isChina);
                break;
            case R.id.register_mobile_code_tv:
                getMobileCode();
                break;
            default:
                break;
        }
    }

    /**
     * check input text whether is valid
     */
    private boolean prepareForRegister() {
        // The && chains short-circuit, so only the first failing check shows its error and takes
        // focus; a type outside 0 to 2 returns false and nothing is sent.
        boolean canRegister = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
        } else if (AccountTypeState.getAccountType() == 0) {
            if (checkMobilePhone() && checkPIN() && checkPasswordText()
                    && checkConfirmPasswordText()) {
                canRegister = true;
            }
        } else if (AccountTypeState.getAccountType() == 1 ||
                AccountTypeState.getAccountType() == 2) {
            if (checkAccount() && checkPasswordText() && checkConfirmPasswordText()) {
                canRegister = true;
            }
        }
        return canRegister;
    }

    /**
     * register by account (phone number or e-mail)
     */
    private void registerQuick() {
        showLoading();
        // Trimmed values are sent; the same trimmed account is handed to handleRegister as the
        // username returned on success.
        final String account = inputAccountEdt.getText().toString().trim();
        final String pwd = inputPwdEdt.getText().toString().trim();
        Observable<String> responseObservable = null;
        // Only types 1 and 2 build a request; for any other type the observable stays null and no
        // subscription is made.
        if (AccountTypeState.getAccountType() == 1) {
            responseObservable = ApiClient.getInstance().registerByPhone(account, pwd);
        } else if (AccountTypeState.getAccountType() == 2) {
            responseObservable = ApiClient.getInstance().registerByEmail(account, pwd);
        }
        if (responseObservable != null) {
            registerQuickSubscription = responseObservable.subscribe(new Action1<String>() {
                @Override
                public void call(String response) {
                    Logger.a((Object) ("RegisterActivity--registerQuick = " + response));
                    hideLoading();
                    handleRegister(response, account);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    Logger.a((Object) ("RegisterActivity--registerQuick = " + throwable.toString()));
                    showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
                }
            });
        }
    }

    /**
     * register by mobile
     */
    private void registerByMobile() {
        showLoading();
        // Mobile mode registers with the number, the SMS code and the first password field; the
        // confirmation field was only compared in checkConfirmPasswordText.
        final String mobile = registerMobileNumberEt.getText().toString().trim();
        String securityNumber = registerMobileCodeEt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        registerByMobileSubscription = ApiClient.getInstance().registerByMobile(mobile, securityNumber, pwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        Logger.a((Object) ("RegisterActivity--getMobileCode = " + response));
                        hideLoading();
                        handleRegister(response, mobile);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.a(throwable.toString(), new Object[0]);
                        showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
                    }
                });
    }

    private void handleRegister(String response, String account) {
        // Zero is success: the Intent carries the account under the key "username" and the
        // activity closes with RESULT_OK. For other codes showShortErrorToast is tried first, and
        // the generic register_failed toast appears only when it returns false.
        int resultCode = ApiResultParser.parseResultCode(response);
        if (resultCode == 0) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("username", account);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (!showShortErrorToast(resultCode)) {
                showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
            }
        }
    }

    private void getMobileCode() {
        // checkMobilePhone also checks the network, so a failure there shows its own message and
        // sends no request.
        if (checkMobilePhone()) {
            showLoading();
            final String mobile = registerMobileNumberEt.getText().toString().trim();
            getEmailCodeSubscription =
                    ApiClient.getInstance().requestSmsCode(mobile, 0).subscribe(new Action1<String>() {
                        @Override
                        public void call(String response) {
                            Logger.a((Object) ("RegisterActivity--getMobileCode = " + response));
                            hideLoading();
                            int resultCode = ApiResultParser.parseResultCode(response);
                            // On success the code button is disabled and greyed until
                            // startTimeDown's onFinish enables it again, so it cannot be pressed
                            // again while the countdown runs.
                            if (resultCode == 0) {
                                showToastWithImg(getString(R.string.mobile_success), R.drawable.ic_toast_success);
                                registerMobileCodeEt.requestFocus();
                                /** Get Security Code Count Down */
                                registerMobileCodeTv.setEnabled(false);
                                registerMobileCodeTv.setTextColor(Color.LTGRAY);
                                startTimeDown();
                            } else {
                                // Same fallback as handleRegister: the generic failure toast shows
                                // only when showShortErrorToast returns false.
                                if (!showShortErrorToast(resultCode)) {
                                    showToastWithImg(getString(R.string.get_security_code_fail),
                                            R.drawable.ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.a(throwable.toString(), new Object[0]);
                            showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                        }
                    });
        }
    }

    private void startTimeDown() {
        // 120000 ms in total, one tick every 1000 ms. The timer is kept so onDestroy can cancel it;
        // its callbacks still check isFinishing and the view before touching it.
        countDownTimer = new CountDownTimer(120000L,
                1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is shown in whole seconds by integer division: 119500 ms left
                // gives 119, which is formatted into get_code_ag.
                if (!isFinishing() && registerMobileCodeTv != null) {
                    registerMobileCodeTv.setText(String.format(
                            getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000L)));
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing() && registerMobileCodeTv != null) {
                    // Restores the button's enabled state, default text and toolbar color so a new
                    // code can be requested.
                    registerMobileCodeTv.setEnabled(true);
                    registerMobileCodeTv.setText(getString(R.string.get_code));
                    registerMobileCodeTv.setTextColor(ContextCompat.getColor(RegisterActivity.this,
                            R.color.tool_bar));
                }
            }
        }.start();
    }

    //region Check
    private void showWhichRegisterWay(boolean isChina) {
        // The field receives the inverse of the parameter while the rest of the method uses the
        // parameter itself; true shows mobile mode with type 0, false shows account mode with type
        // 2.
        this.isChina = !isChina;
        // move focus to the account input
        registerMobileNumberEt.requestFocus();
        inputAccountEdt.requestFocus();
        // clear text
        registerMobileNumberEt.setText("");
        registerMobileCodeEt.setText("");
        inputPwdEdt.setText("");
        inputPwdAgEdt.setText("");
        inputAccountEdt.setText("");
        // Type 2 is only a starting value in account mode; checkAccount later sets 1 or 2 from the
        // typed text.
        AccountTypeState.setAccountType(isChina ? 0 : 2);
        RxView.d(layoutMobile).call(isChina);
        RxView.d(layoutPwd).call(true);
        RxView.d(layoutAccount).call(!isChina);
        // The button shows quick_register while mobile mode is shown and tel_mode otherwise.
        registerQuickBtn.setText(isChina ? getString(R.string.quick_register) : getString(R.string.tel_mode));
    }

    private boolean checkAccount() {
        boolean canRegister = false;
        // Repeats the network check already done in prepareForRegister before validating the
        // account text.
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
        } else if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
        } else if (!StringUtils.isValidAccount(inputAccountEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
            inputAccountEdt.requestFocus();
        } else {
            // Side effect: a valid account that StringUtils.isPhoneNumber accepts becomes type 1
            // and any other valid account type 2, which decides between registerByPhone and
            // registerByEmail.
            if (StringUtils.isPhoneNumber(inputAccountEdt.getText().toString().trim())) {
                AccountTypeState.setAccountType(1);
            } else {
                AccountTypeState.setAccountType(2);
            }
            canRegister = true;
        }
        return canRegister;
    }

    private boolean checkPasswordText() {
        boolean canRegister = false;
        // Emptiness is tested on getTextString, while the format check uses the trimmed text.
        if (inputPwdEdt.getTextString().length() == 0) {
            inputPwdEdt.setError(getString(R.string.account_pw_desc));
            inputPwdEdt.requestFocus();
        } else if (!StringUtils.isValidPassword(inputPwdEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
            inputPwdEdt.requestFocus();
        } else {
            canRegister = true;
        }
        return canRegister;
    }

    private boolean checkConfirmPasswordText() {
        boolean canRegister = false;
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
        } else if (!inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString()
                .trim())) {
            showToastWithImg(getString(R.string.psd_not_same), R.drawable.ic_toast_failed);
            inputPwdAgEdt.requestFocus();
        } else {
            canRegister = true;
        }
        return canRegister;
    }

    private boolean checkMobilePhone() {
        boolean canRegister = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
        } else if (registerMobileNumberEt.length() == 0) {
            registerMobileNumberEt.setError(getString(R.string.input_mobile));
            registerMobileNumberEt.requestFocus();
        } else if (!StringUtils.isValidMobile(registerMobileNumberEt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
            registerMobileNumberEt.requestFocus();
        } else {
            canRegister = true;
        }
        return canRegister;
    }

    private boolean checkPIN() {
        boolean canRegister = false;
        // Only emptiness is checked; any non-empty code passes and is sent in registerByMobile.
        if (registerMobileCodeEt.length() == 0) {
            registerMobileCodeEt.setError(getString(R.string.security_code_desc));
            registerMobileCodeEt.requestFocus();
        } else {
            canRegister = true;
        }
        return canRegister;
    }

    //endregion
}
