/*
 * Runs the sign-up screen, which offers mobile registration (phone number, SMS code and the
 * password twice) or account registration (user name or email and the password twice). The chosen
 * way is kept in Config's register mode, which the validators and the submit handler both read. A
 * confirm tap goes through prepareForRegister, whose account check may switch the mode between
 * email and name, and then to registerQuick or registerByMobile. Every reply reaches
 * handleRegister, which on success hands the user name back to the caller and closes. A separate
 * code request starts a 120-second countdown that locks the code button, and request subscriptions
 * and the timer are kept in fields so onDestroy can cancel them.
 */
package com.cn.dq.ipc.ui.activity.user;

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
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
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
    @BindView(R.id.register_mobile_layout)
    LinearLayout layoutMobile; // 用手机注册的布局
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit registerMobileNumberEt;
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText registerMobileCodeEt;
    @BindView(R.id.register_mobile_code_tv)
    TextView registerMobileCodeTv;
    @BindView(R.id.register_quick_tv)
    TextView registerQuickBtn;
    @BindView(R.id.register_pwd_layout)
    LinearLayout layoutPwd; // 密码布局
    @BindView(R.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;
    @BindView(R.id.register_confirm_btn)
    TextView registerConfirmBtn;
    @BindView(R.id.register_account_layout)
    LinearLayout layoutAccount; // 用账号注册的布局
    @BindView(R.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;

    private Subscription registerQuickSubscription; // 普通的注册
    private Subscription registerByMobileSubscription; // 手机的注册
    private Subscription getMobileCodeSubscription;
    private CountDownTimer codeTimer;
    /**
     * Starts as the DeviceUtil.isChina result and then serves as the mode toggle:
     * showWhichRegisterWay stores the opposite of the mode it shows, so passing this field on the
     * next tap flips to the other mode.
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
    protected void initData() {
        // In China the screen starts in mobile mode, and showWhichRegisterWay(true) leaves isChina
        // false, so the first switch tap moves to account mode.
        isChina = DeviceUtil.isChina();
        if (isChina) {
            showWhichRegisterWay(isChina);
        } else { // 海外只有email和本地注册，隐藏注册方式切换
            // Overseas the mode is fixed to name, and checkAccount may later turn it into email;
            // with the switch button hidden the user can't reach mobile mode.
            Config.setRegisterMode(Config.REGISTER_MODE_NAME);
            RxView.visibility(registerQuickBtn).call(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a quick
        // double tap does not send two registration requests.
        RxView.clicks(registerConfirmBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Validation must run before the mode is read, because checkAccount can
                        // change it from name to email for the input just typed.
                        if (prepareForRegister()) {
                            // Name and email both go to registerQuick, which picks the endpoint
                            // from the same mode value.
                            if (Config.getRegisterMode() == Config.REGISTER_MODE_NAME) {
                                registerQuick();
                            } else if (Config.getRegisterMode() == Config.REGISTER_MODE_EMAIL) {
                                registerQuick();
                            } else if (Config.getRegisterMode() == Config.REGISTER_MODE_MOBILE) {
                                registerByMobile();
                            }
                        }
                    }
                });
    }

    /**
     * Request subscriptions and the code timer are cancelled before super, so no result callback
     * touches the views once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        unSubscribe(registerQuickSubscription);
        unSubscribe(registerByMobileSubscription);
        unSubscribe(getMobileCodeSubscription);
        // codeTimer stays null until a code request has succeeded once.
        if (codeTimer != null) {
            codeTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * The confirm button is not handled here; its clicks are subscribed in onStart.
     */
    @OnClick({R.id.toolbar_back, R.id.register_mobile_code_tv, R.id.register_quick_tv})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.register_mobile_code_tv:
                getMobileCode();
                break;
            case R.id.register_quick_tv:
                // Passing the toggle field makes each tap flip between mobile and account
                // registration.
                showWhichRegisterWay(isChina);
                break;
        }
    }

    /**
     * 注册前的检查
     */
    private boolean prepareForRegister() {
        // Connectivity is checked first, so an offline user gets one network toast instead of
        // field errors.
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
            return false;
        }

        if (Config.getRegisterMode() == Config.REGISTER_MODE_MOBILE) { // 手机
            // checkPasswordText returns true on error, hence the negation, and && stops at the
            // first failing check, so only the first bad field gets an error and focus; for
            // example, an empty code makes checkPIN fail and the password checks never run.
            return checkMobilePhone() && checkPIN() && !checkPasswordText() && checkConfirmPasswordText();
        } else if (Config.getRegisterMode() == Config.REGISTER_MODE_EMAIL || Config.getRegisterMode() == Config.REGISTER_MODE_NAME) { // email  or 本地
            return checkAccount() && !checkPasswordText() && checkConfirmPasswordText();
        }

        // Any other mode value fails validation, so nothing is sent.
        return false;
    }

    /**
     * email 或者 本地的注册
     */
    private void registerQuick() {
        showLoading();

        // The trimmed text is sent, and the same username is handed to handleRegister to be
        // returned on success.
        final String username = inputAccountEdt.getText().toString().trim();
        final String password = inputPwdEdt.getText().toString().trim();

        // Stays null when the mode is neither email nor name, and then no request is made.
        Observable<String> observable = null;

        if (Config.getRegisterMode() == Config.REGISTER_MODE_EMAIL) {
            observable = ApiHttp.getInstance().registerByEmail(username, password);
        } else if (Config.getRegisterMode() == Config.REGISTER_MODE_NAME) {
            observable = ApiHttp.getInstance().registerByName(username, password);
        }

        if (observable != null)
            registerQuickSubscription = observable.subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("RegisterActivity--registerQuick = " + result);
                            hideLoading();
                            handleRegister(result, username);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.d("RegisterActivity--registerQuick = " + throwable.toString());
                            // Only transport or stream errors land here; error codes sent back by
                            // the server are sorted out in handleRegister.
                            showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
                        }
                    }
            );
    }

    /**
     * 通过手机注册
     */
    private void registerByMobile() {
        showLoading();

        final String mobileNum = registerMobileNumberEt.getText().toString().trim();
        String mobileCode = registerMobileCodeEt.getText().toString().trim();
        final String password = inputPwdEdt.getText().toString().trim();
        // mobileNum is final because the success callback passes it to handleRegister as the name
        // returned to the caller.
        registerByMobileSubscription = ApiHttp.getInstance().registerByMobile(mobileNum, mobileCode, password)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("RegisterActivity--getMobileCode = " + result);
                        hideLoading();
                        handleRegister(result, mobileNum);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e(throwable.toString());
                        showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
                    }
                });
    }

    /**
     * 处理注册
     */
    private void handleRegister(String result, String user) {
        // JsonParser.getType turns the reply into an ErrorType code that is compared with
        // RESPONSE_OK.
        int type = JsonParser.getType(result);

        if (type == ErrorType.RESPONSE_OK) {
            // 返回用户名
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("username", user);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (!showShortErrorToast(type)) {
            showToastWithImg(getString(R.string.register_failed), R.drawable.ic_toast_failed);
        }
    }

    /**
     * 获取验证码
     */
    private void getMobileCode() {
        // checkMobilePhone covers both connectivity and number format, and it shows its own
        // message, so failure returns before any loading is shown.
        if (!checkMobilePhone()) {
            return;
        }
        showLoading();

        String mobile = registerMobileNumberEt.getText().toString().trim();
        // Any earlier code request is cancelled, so only the latest reply can start the countdown.
        unSubscribe(getMobileCodeSubscription);
        getMobileCodeSubscription = ApiHttp.getInstance().getMobileCode(mobile, Config.SMS_REGISTER)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("RegisterActivity--getMobileCode = " + result);
                        hideLoading();

                        int type = JsonParser.getType(result);
                        if (type == ErrorType.RESPONSE_OK) {
                            showToastWithImg(getString(R.string.mobile_success), R.drawable.ic_toast_success);
                            registerMobileCodeEt.requestFocus();
                            // 验证码倒计时开始
                            registerMobileCodeTv.setEnabled(false);
                            registerMobileCodeTv.setTextColor(Color.LTGRAY);
                            startTimeDown();
                        } else if (!showShortErrorToast(type)) {
                            showToastWithImg(getString(R.string.get_security_code_fail),
                                    R.drawable.ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e(throwable.toString());
                        showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                    }
                });
    }

    /**
     * 验证码倒计时
     */
    private void startTimeDown() {
        // The countdown runs 120 000 ms with a tick every 1 000 ms; each tick shows
        // millisUntilFinished / 1000 with integer division, so 119 400 ms left displays 119.
        codeTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The activity may be finishing, or unbind may have set the view field to null,
                // while the timer still fires; both cases skip the UI update.
                if (!isFinishing() && registerMobileCodeTv != null) {
                    registerMobileCodeTv.setText(
                            String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000))
                    );
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing() && registerMobileCodeTv != null) {
                    registerMobileCodeTv.setEnabled(true);
                    registerMobileCodeTv.setText(getString(R.string.get_code));
                    registerMobileCodeTv.setTextColor(ContextCompat.getColor(RegisterActivity.this,
                            R.color.tool_bar));
                }
            }
        }.start();
    }

    /**
     * 显示哪种注册方式
     *
     * @param isMobileWay true 手机注册 false 帐号注册
     */
    private void showWhichRegisterWay(boolean isMobileWay) {
        // The opposite value is stored so that the next switch tap, which passes isChina, selects
        // the other mode.
        isChina = !isMobileWay;
        registerMobileNumberEt.requestFocus();
        inputAccountEdt.requestFocus();
        // All inputs are cleared, so values typed for one mode are never submitted under the
        // other.
        registerMobileNumberEt.setText("");
        registerMobileCodeEt.setText("");
        inputPwdEdt.setText("");
        inputPwdAgEdt.setText("");
        inputAccountEdt.setText("");
        Config.setRegisterMode(isMobileWay ? Config.REGISTER_MODE_MOBILE : Config.REGISTER_MODE_NAME); // 0 手机注册 2 帐号注册
        RxView.visibility(layoutMobile).call(isMobileWay);
        // The password layout is shown in both modes, since both register with the two password
        // fields.
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(layoutAccount).call(!isMobileWay);
        // The button names the mode the user can switch to, not the current one.
        registerQuickBtn.setText(isMobileWay ? getString(R.string.quick_register) : getString(R.string.tel_mode));
    }

    /**
     * Returns true only after choosing between email and name mode from the input. The length
     * limit counts the untrimmed text, so 31 characters are rejected before any format check runs.
     */
    private boolean checkAccount() {
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
            return false;
        } else if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
            return false;
        } else if (inputAccountEdt.length() > 30) {
            inputAccountEdt.setError(getString(R.string.account_format_error));
            inputAccountEdt.requestFocus();
            return false;
        } else {
            // The format check runs on the trimmed text, so surrounding spaces alone do not fail
            // it.
            if (!StringUtils.isUserName(inputAccountEdt.getText().toString().trim())) {
                showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
                inputAccountEdt.requestFocus();
                return false;
            }

            // This side effect decides which endpoint registerQuick calls later in the same
            // confirm tap.
            if (StringUtils.isEmail(inputAccountEdt.getText().toString().trim())) {
                Config.setRegisterMode(Config.REGISTER_MODE_EMAIL);
            } else {
                Config.setRegisterMode(Config.REGISTER_MODE_NAME);
            }
        }
        return true;
    }

    /**
     * 检查密码
     *
     * @return true 已出错 false 正常
     */
    private boolean checkPasswordText() {
        // Emptiness is tested through LoginEditText's getTextString, while the format check uses
        // the trimmed getText value.
        if (inputPwdEdt.getTextString().length() == 0) {
            inputPwdEdt.setError(getString(R.string.account_pw_desc));
            inputPwdEdt.requestFocus();
            return true;
        } else {
            if (!StringUtils.isPwd(inputPwdEdt.getText().toString().trim())) {
                showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
                inputPwdEdt.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * 检查 第二个密码,是否相同
     *
     * @return false 已经出错 true 正常
     */
    private boolean checkConfirmPasswordText() {
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
            return false;
        } else {
            String pwText = inputPwdEdt.getText().toString().trim();
            String pwAgText = inputPwdAgEdt.getText().toString().trim();
            // Both values are trimmed before comparing, so entries that differ only in leading or
            // trailing spaces count as the same.
            if (!pwText.equals(pwAgText)) {
                showToastWithImg(getString(R.string.psd_not_same), R.drawable.ic_toast_failed);
                inputPwdAgEdt.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 校验手机号码的输入
     *
     * @return false already wrong
     */
    private boolean checkMobilePhone() {
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
            return false;
        } else if (registerMobileNumberEt.length() == 0) {
            registerMobileNumberEt.setError(getString(R.string.input_mobile));
            registerMobileNumberEt.requestFocus();
            return false;
        } else {
            String mobile = registerMobileNumberEt.getText().toString().trim();
            // Only numbers that StringUtils.isChinaPhoneLegal accepts pass, and this check also
            // guards the code request.
            if (!StringUtils.isChinaPhoneLegal(mobile)) {
                showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
                registerMobileNumberEt.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * check pin input read from the EditText component.  检查验证码
     *
     * @return false if there is no pin value input.
     */
    private boolean checkPIN() {
        // Only emptiness is checked here; the code itself is sent with the password in
        // registerByMobile.
        if (registerMobileCodeEt.length() == 0) {
            registerMobileCodeEt.setError(getString(R.string.security_code_desc));
            registerMobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }
}
