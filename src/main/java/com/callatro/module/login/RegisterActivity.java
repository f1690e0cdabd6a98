/*
 * Runs a registration screen with three paths: mobile number with an SMS code, account name, and
 * email with an emailed code. The value stored through RecordStorage.setBleStatus (0 for the
 * mobile path, 1 or 2 for the account paths) and the emailMode flag decide which inputs
 * validateRegisterInput checks and which AccountApi call the confirm button sends. validateAccount
 * can rewrite that value between 1 and 2, so the confirm handler reads it again only after
 * validation. After a code is sent, its button stays disabled during a 120-second countdown. A
 * successful registration returns RESULT_OK with the account under "username", and onDestroy
 * releases pending request references and timers.
 */
package com.callatro.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;

import app.device.lock.CloudMessage;

import app.net.account.AccountApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.lib.common.widget.text.HtmlUtil;

import g.k;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back) ImageView toolbarBack;
    @BindView(R2.id.toolbar_title) TextView toolbarTitle;
    @BindView(R2.id.input_account_edt) LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R2.id.input_account_email_edt) LoginAutoCompleteEdit inputAccountEmailEdt;
    @BindView(R2.id.input_pwd_edt) LoginEditText inputPwdEdt;
    @BindView(R2.id.input_pwd_ag_edt) LoginEditText inputPwdAgEdt;
    @BindView(R2.id.email_account_et) LoginAutoCompleteEdit emailAccountEt;
    @BindView(R2.id.email_code_et) LoginAutoCompleteEdit emailCodeEt;
    @BindView(R2.id.email_random_code_get_btn) TextView emailRandomCodeGetBtn;
    @BindView(R2.id.register_mobile_code_et) AppCompatEditText registerMobileCodeEt;
    @BindView(R2.id.register_mobile_code_tv) TextView registerMobileCodeTv;
    @BindView(R2.id.register_quick_tv) TextView registerQuickBtn;
    @BindView(R2.id.register_email_phone_tv) TextView registerEmailPhoneTv;
    @BindView(R2.id.register_confirm_btn) TextView registerConfirmBtn;
    @BindView(R2.id.register_email_account_Layout) LinearLayout registerEmailAccountLayout;
    @BindView(R2.id.register_mobile_number_et) LoginAutoCompleteEdit registerMobileNumberEt;
    @BindView(R2.id.layout_account) LinearLayout layoutAccount;
    @BindView(R2.id.layout_mobile) LinearLayout layoutMobile;
    @BindView(R2.id.layout_pwd) LinearLayout layoutPwd;
    @BindView(R2.id.register_email_ll) LinearLayout registerEmailLL;

    @BindView(R2.id.cb_i_have_read_privacy)
    AppCompatCheckBox cbPrivacy;
    @BindView(R2.id.m_tv_above_privacy)
    TextView mTvPrivacy;

    /**
     * Each reference is kept so onDestroy can pass it to unsubscribe; sendCodeSubscription is
     * shared by the mobile and email code requests.
     */
    private k mobileRegisterSubscription, quickRegisterSubscription,
            emailRegisterSubscription, sendCodeSubscription;
    /**
     * Tracks which form registerEmailPhoneTv switches to next: when false, a click calls
     * resetForm(0) and sets it true; when true, a click calls resetForm(1) and sets it false.
     */
    private boolean emailSwitched;
    /**
     * Mirrors the privacy checkbox through its listener and stays false until the user checks it,
     * so validateRegisterInput blocks every submit until then.
     */
    private boolean privacyChecked;
    /**
     * Set in initViews from the device language, set by toggleQuickRegister to its argument, and
     * set to true by resetForm(1); it is never cleared outside toggleQuickRegister.
     */
    private boolean emailMode;
    /**
     * Kept only so onDestroy can cancel them; startCountDown stores the mobile timer for type 0
     * and the email timer for any other type.
     */
    private CountDownTimer mobileCodeTimer, emailCodeTimer;

    @OnClick({R2.id.toolbar_back, R2.id.register_mobile_code_tv, R2.id.register_quick_tv})
    public void UIClick(View view) {
        // The annotation uses R2 constants, which ButterKnife requires in library modules, but at
        // runtime the clicked view's id matches the R constants compared here.
        if (view.getId() == R.id.toolbar_back) {
            finish();
        } else if (view.getId() == R.id.register_mobile_code_tv) {
            requestMobileCode();
        } else if (view.getId() == R.id.register_quick_tv) {
            // This passes the inverse of the current emailMode. toggleQuickRegister stores its
            // argument, so each click flips the status between 0 and 2.
            toggleQuickRegister(!emailMode);
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates before the bound views above can be used.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void initViews() {
        // When the device language check returns true, the form starts on the mobile layout with
        // status 0; otherwise the status starts at 2, the account path.
        emailMode = DeviceUtil.isSimplifiedChinese(BaseApplication.getContext());
        if (emailMode) {
            resetForm(0);
            // Set to true so the first click on registerEmailPhoneTv goes to resetForm(1) rather
            // than reloading the mobile form already shown.
            emailSwitched = true;
        } else {
            RecordStorage.setBleStatus(2);
            b.k.a.b.a_2.h(registerEmailPhoneTv).call(false);
        }
        b.k.a.b.a_2.h(registerQuickBtn).call(false);
    }

    /**
     * Prepares the title, hint and privacy text, then wires the throttled click handlers; it
     * leaves the checkbox unchecked, so privacyChecked keeps its default false.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.register_desc));
        inputAccountEdt.setHint(getString(R.string.account_input));
        String registerProtocol = getString(R.string.common_privacy_register);
        mTvPrivacy.setText(HtmlUtil.fromHtml(registerProtocol));
        // LinkMovementMethod makes the links in the HTML privacy text respond to taps; without it
        // they would render but do nothing.
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // setChecked runs before the listener is attached, so this call does not reach the
        // listener, and privacyChecked keeps its field default of false.
        cbPrivacy.setChecked(false);
        cbPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacyChecked = isChecked;
            }
        });
        initClickEvents();
    }

    /**
     * Releases all four request references and cancels whichever timers were created before
     * calling super, so no callback later updates views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        unsubscribe(quickRegisterSubscription);
        unsubscribe(mobileRegisterSubscription);
        unsubscribe(sendCodeSubscription);
        unsubscribe(emailRegisterSubscription);
        if (mobileCodeTimer != null) {
            mobileCodeTimer.cancel();
        }
        if (emailCodeTimer != null) {
            emailCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Registers a listener on the night-mode event each time the screen starts; on the event it
     * finishes every other activity, applies the new mode and recreates this one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        rxManager.on("EVENT_INTEGER_$_COMMON_CHANGE_NIGHT_MODE", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer mode) {
                AppManager.getInstance()
                        .finishAllActivitiesExcept(RegisterActivity.class.getSimpleName());
                // setDefaultNightMode applies to the whole app, and recreate makes this screen
                // rebuild with the new theme; the other screens were finished just before, so they
                // are not left showing the old mode.
                AppCompatDelegate.setDefaultNightMode(mode);
                RegisterActivity.this.recreate();
            }
        });
    }

    /**
     * 验证账号或邮箱
     */
    private boolean validateAccount() {
        // With no network it reports code 785 and stops before looking at any field, so no field
        // error is shown while offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        // When emailMode is false the account field is checked. An empty field and one longer than
        // 30 raw characters (for example 31, spaces included) set an inline error. The format
        // check works on the trimmed text and shows a toast.
        if (!emailMode) {
            if (inputAccountEdt.length() == 0) {
                inputAccountEdt.setError(getString(R.string.account_login_desc));
                inputAccountEdt.requestFocus();
                return false;
            }
            if (inputAccountEdt.length() > 30) {
                inputAccountEdt.setError(getString(R.string.account_format_error));
                inputAccountEdt.requestFocus();
                return false;
            }
            if (!PathUtils.isValidAccount(inputAccountEdt.getText().toString().trim())) {
                showIconToastText(getString(R.string.account_format_error),
                        R.drawable.common_ic_toast_notice);
                inputAccountEdt.requestFocus();
                return false;
            }
            // The status is changed here, during validation, so the confirm handler that reads it
            // afterwards may take a different branch. For example, with status 2 and an account
            // that isUserName rejects, the status becomes 1 and, with emailMode false,
            // registerQuick calls resetPassword rather than modifyEmail.
            if (PathUtils.isUserName(inputAccountEdt.getText().toString().trim())) {
                RecordStorage.setBleStatus(2);
            } else {
                RecordStorage.setBleStatus(1);
            }
        } else {
            // In emailMode only the email format is checked here; the password checks that follow
            // in validateRegisterInput still apply.
            if (!PathUtils.isValidEmail(emailAccountEt.getText().toString().trim())) {
                showIconToastText(getString(R.string.http_response_email_name_invalid),
                        R.drawable.common_ic_toast_notice);
                emailAccountEt.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 验证密码重复
     */
    private boolean validatePasswordConfirm() {
        // An empty confirmation sets an inline error. Otherwise both fields are compared after
        // trimming, so "abc " and "abc" count as equal, and a mismatch shows a failure toast.
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
            return false;
        }
        if (!inputPwdEdt.getText().toString().trim()
                .equals(inputPwdAgEdt.getText().toString().trim())) {
            showIconToastText(getString(R.string.psd_not_same),
                    R.drawable.common_ic_toast_failed);
            inputPwdAgEdt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks network, then non-empty, then email format, stopping at the first failure;
     * requestEmailCode calls it after its own network check, so offline reports code 785 from the
     * caller first.
     */
    private boolean validateEmail() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (emailAccountEt.length() == 0) {
            emailAccountEt.setError(getString(R.string.email_desc));
            emailAccountEt.requestFocus();
            return false;
        }

        if (!PathUtils.isValidEmail(emailAccountEt.getText().toString().trim())) {
            showIconToastText(getString(R.string.http_response_email_invaild),
                    R.drawable.common_ic_toast_notice);
            emailAccountEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码
     */
    private boolean validateMobile() {
        // Network, then an empty field (inline error), then the format of the trimmed number
        // (toast); validateRegisterInput uses it on the mobile path, and requestMobileCode uses it
        // before sending an SMS code.
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (registerMobileNumberEt.length() == 0) {
            registerMobileNumberEt.setError(getString(R.string.input_mobile));
            registerMobileNumberEt.requestFocus();
            return false;
        }

        if (!PathUtils.isValidMobile(registerMobileNumberEt.getText().toString().trim())) {
            showIconToastText(getString(R.string.mobile_format_error),
                    R.drawable.common_ic_toast_notice);
            registerMobileNumberEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only checks that a code was typed; the server checks whether it is correct.
     */
    private boolean validateMobileCode() {
        if (registerMobileCodeEt.length() == 0) {
            registerMobileCodeEt.setError(getString(R.string.security_code_desc));
            registerMobileCodeEt.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 返回 true 表示密码不合法
     */
    private boolean validatePassword() {
        // The inverted result lets callers write "if (validatePassword()) return false;". An empty
        // field gives an inline error, and a failed format check on the trimmed text gives a
        // toast.
        if (inputPwdEdt.getTextString().length() == 0) {
            inputPwdEdt.setError(getString(R.string.account_pw_desc));
            inputPwdEdt.requestFocus();
            return true;
        }
        if (!PathUtils.isValidPassword(inputPwdEdt.getText().toString().trim())) {
            showIconToastText(getString(R.string.password_format_error),
                    R.drawable.common_ic_toast_notice);
            inputPwdEdt.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Sends an email code request after validation. A server result of 0 disables the button and
     * starts the email countdown; any other result goes first to handleResponseCode, and the
     * generic failure toast appears only when that returns false.
     */
    private void requestEmailCode() {
        b.n.a.f_2.b("RegisterActivity--getEmailCode-->");
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return;
        }
        if (!validateEmail()) {
            return;
        }
        String log = DeviceUtil.getShortLanguage();
        // For the "nc" channel the language value is replaced by "id-id", whatever the device
        // language is.
        if (BaseApplication.getInstance().getAppComponent().getChannel().equals("nc")) {
            log = "id-id";
        }
        // If getShortLanguage returned null and the channel is not "nc", no request is sent and
        // the failure toast is shown at once.
        if (log != null) {
            showProgress();
            final String email = emailAccountEt.getText().toString().trim();
            b.n.a.f_2.b("RegisterActivity--getEmailCode-mail_name->" + email);
            // This shares sendCodeSubscription with the mobile code request. Each new request
            // releases the previous one before replacing the stored reference, so onDestroy
            // releases the one still held.
            unsubscribe(sendCodeSubscription);
            // The email is passed as both of the first two arguments, with 0 and the language
            // value.
            sendCodeSubscription = AccountApi.getInstance()
                    .getDeviceInfo(email, email, 0, log)
                    .S(new g.n.b_2<String>() {
                        @Override
                        public void call(String s) {
                            b.n.a.f_2.b("RegisterActivity--getEmailCode-->" + s);
                            dismissProgress();
                            int result = CloudMessage.getType(s);
                            if (result == 0) {
                                showIconToastText(getString(R.string.email_success),
                                        R.drawable.common_ic_toast_success);
                                emailCodeEt.requestFocus();
                                // The button stays disabled and grey until the countdown's
                                // onFinish enables it again and restores its label and colour.
                                emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                                emailRandomCodeGetBtn.setEnabled(false);
                                startCountDown(1);
                            } else {
                                if (!handleResponseCode(result)) {
                                    showIconToastText(
                                            getString(
                                                    R.string.send_email_security_code_fail),
                                            R.drawable.common_ic_toast_failed);
                                }
                            }
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            b.n.a.f_2.b("FindPasswordActivity emailResetPwdRandomCode = "
                                    + throwable.toString());
                            showIconToastText(
                                    getString(R.string.send_email_security_code_fail),
                                    R.drawable.common_ic_toast_failed);
                        }
                    });
        } else {
            dismissProgress();
            showIconToastRes(R.string.send_email_security_code_fail,
                    R.drawable.common_ic_toast_failed);
        }
    }

    //根据手机号获取手机验证码
    private void requestMobileCode() {
        // Sends an SMS code request for the trimmed number once validateMobile passes. Result 0
        // disables the code label and starts countdown type 0; other results go to
        // handleResponseCode, with the generic failure toast only when it returns false.
        if (validateMobile()) {
            showProgress();
            final String mobileNumber = registerMobileNumberEt.getText().toString().trim();
            // Releases any email or mobile code request still held in the shared reference before
            // replacing it.
            unsubscribe(sendCodeSubscription);
            sendCodeSubscription = AccountApi.getInstance().sendSmsCode(mobileNumber, 0)
                    .S(new g.n.b_2<String>() {
                        @Override
                        public void call(String s) {
                            b.n.a.f_2.b("RegisterActivity--getMobileCode = " + s);
                            dismissProgress();
                            int result = CloudMessage.getType(s);
                            if (result == 0) {
                                showIconToastText(getString(R.string.mobile_success),
                                        R.drawable.common_ic_toast_success);
                                registerMobileCodeEt.requestFocus();
                                registerMobileCodeTv.setEnabled(false);
                                registerMobileCodeTv.setTextColor(Color.LTGRAY);
                                startCountDown(0);
                            } else {
                                if (!handleResponseCode(result)) {
                                    showIconToastText(getString(R.string.get_security_code_fail),
                                            R.drawable.common_ic_toast_failed);
                                }
                            }
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            b.n.a.f_2.d(throwable.toString());
                            showIconToastText(getString(R.string.get_security_code_fail),
                                    R.drawable.common_ic_toast_failed);
                        }
                    });
        }

    }

    /**
     * Shared by all three submit paths. On result 0 it returns the account, which is the email on
     * the email path, under "username" with RESULT_OK and finishes. Otherwise handleResponseCode
     * is tried first, and the generic failure toast appears only when it returns false.
     */
    private void handleRegisterResult(String s, String account) {
        int resultCode = CloudMessage.getType(s);
        if (resultCode == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("username", account);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            if (!handleResponseCode(resultCode)) {
                showIconToastText(getString(R.string.register_failed),
                        R.drawable.common_ic_toast_failed);
            }
        }
    }

    /**
     * Passes opposite flags for the mobile block and the email account block, so a call with true
     * treats them in the reverse way to a call with false.
     */
    private void switchInputLayout(boolean p1) {
        b.k.a.b.a_2.h(layoutMobile).call(p1);
        b.k.a.b.a_2.h(registerEmailAccountLayout).call(!p1);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one problem is reported
     * at a time. Network is checked first, then the privacy checkbox, which hides the keyboard,
     * shows a centred toast and shakes the checkbox. Then either the mobile chain runs (status 0)
     * or the account chain runs (status 1 or 2).
     */
    private boolean validateRegisterInput() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (!privacyChecked) {
            hideKeyboard(this);
            Toast toast =
                    Toast.makeText(this, getString(R.string.common_please_read_privacy),
                            Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Animation shake = AnimationUtils
                    .loadAnimation(getApplicationContext(), R.anim.common_shake);
            cbPrivacy.startAnimation(shake);
            return false;
        }
        if (RecordStorage.getBleStatus() == 0) {
            if (!validateMobile()) {
                return false;
            }

            if (!validateMobileCode()) {
                return false;
            }
            if (validatePassword()) {
                return false;
            }
            return validatePasswordConfirm();
        }
        // Any status other than 0, 1 or 2 fails validation without a message, so the confirm
        // button does nothing in that state.
        if (RecordStorage.getBleStatus() != 1 && RecordStorage.getBleStatus() != 2) {
            return false;
        }
        if (!validateAccount()) {
            return false;
        }
        if (validatePassword()) {
            return false;
        }
        return validatePasswordConfirm();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when nothing has focus, so it and its window token are
        // checked before hideSoftInputFromWindow is called.
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears every input and switches between the mobile path (status 0) and the account path
     * (status 2). The button label becomes quick_register for the mobile path and tel_mode for the
     * account path.
     */
    private void toggleQuickRegister(boolean isEmail) {
        // After this line, emailMode equals the argument. The status follows the
        // argument: 0 when it was true, 2 when false.
        emailMode = isEmail;
        // Both fields ask for focus in turn, so the account field ends up focused before the texts
        // are cleared.
        registerMobileNumberEt.requestFocus();
        inputAccountEdt.requestFocus();
        registerMobileNumberEt.setText("");
        registerMobileCodeEt.setText("");
        inputPwdEdt.setText("");
        inputPwdAgEdt.setText("");
        inputAccountEdt.setText("");
        inputAccountEmailEdt.setText("");
        emailAccountEt.setText("");
        emailCodeEt.setText("");
        RecordStorage.setBleStatus(isEmail ? 0 : 2);
        b.k.a.b.a_2.h(layoutMobile).call(isEmail);
        b.k.a.b.a_2
                .h(registerEmailLL).call(!isEmail);
        b.k.a.b.a_2.h(layoutPwd).call(true);
        b.k.a.b.a_2.h(layoutAccount).call(!isEmail);
        registerQuickBtn.setText(getString(isEmail
                ? R.string.quick_register
                : R.string.tel_mode));
        b.k.a.b.a_2.h(registerEmailPhoneTv).call(true);
    }

    /**
     * Clears every input like toggleQuickRegister, but takes an int. A value of 0 selects the
     * mobile path, 1 selects the email path and sets emailMode to true, and any other value only
     * clears the fields and applies the four calls at the end.
     */
    private void resetForm(int isEmail) {
        registerMobileNumberEt.requestFocus();
        inputAccountEdt.requestFocus();
        registerMobileNumberEt.setText("");
        registerMobileCodeEt.setText("");
        inputPwdEdt.setText("");
        inputPwdAgEdt.setText("");
        inputAccountEdt.setText("");
        inputAccountEmailEdt.setText("");
        emailAccountEt.setText("");
        emailCodeEt.setText("");
        // emailMode is left as it is for 0 and set to true for 1, so after resetForm(0) it can
        // still be true from an earlier switch.
        if (isEmail == 0) {
            RecordStorage.setBleStatus(0);
            switchInputLayout(true);
        } else if (isEmail == 1) {
            RecordStorage.setBleStatus(1);
            emailMode = true;
            switchInputLayout(false);
        }

        b.k.a.b.a_2.h(layoutPwd).call(true);
        b.k.a.b.a_2.h(registerEmailPhoneTv).call(true);
        b.k.a.b.a_2.h(layoutAccount).call(false);
        b.k.a.b.a_2.h(registerEmailLL).call(false);

    }

    /**
     * Sends the trimmed email, emailed code and password through sendVerifyCode; on success
     * handleRegisterResult returns the email as the account.
     */
    private void registerByEmail() {
        showProgress();
        final String email = emailAccountEt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        String code = emailCodeEt.getText().toString().trim();
        // Unlike the code requests, no earlier reference is released before this one is replaced;
        // the confirm handler's throttling is what limits repeated submits.
        emailRegisterSubscription = AccountApi.getInstance().sendVerifyCode(email, code, pwd)
                .S(new g.n.b_2<String>() {
                    @Override
                    public void call(String s) {
                        b.n.a.f_2.b("RegisterActivity--call-\u6ce8\u518c\u90ae\u7bb1\u53cd\u9988\u7ed3\u679c->" + s);
                        dismissProgress();
                        handleRegisterResult(s, email);
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        b.n.a.f_2.d(throwable.toString());
                        showIconToastText(getString(R.string.register_failed),
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /*
        手机号注册
         */
    private void registerByMobile() {
        // Submits the trimmed mobile number, SMS code, password and the optional email field
        // through checkPhone; on success the mobile number is returned as the account.
        showProgress();
        final String account = registerMobileNumberEt.getText().toString().trim();
        String code = registerMobileCodeEt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        String email = inputAccountEmailEdt.getText().toString().trim();
        mobileRegisterSubscription = AccountApi.getInstance().checkPhone(account, code, pwd, email)
                .S(new g.n.b_2<String>() {
                    @Override
                    public void call(String s) {
                        b.n.a.f_2.b("RegisterActivity--getMobileCode = " + s);
                        dismissProgress();
                        handleRegisterResult(s, account);
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        b.n.a.f_2.d(throwable.toString());
                        showIconToastText(getString(R.string.register_failed),
                                R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * 账号快速注册
     */
    private void registerQuick() {
        // Picks the request by status: 1 calls resetPassword and 2 calls modifyEmail, each with
        // the account, password and the email field. For any other status no request is made.
        showProgress();
        final String account = inputAccountEdt.getText().toString().trim();
        String pwd = inputPwdEdt.getText().toString().trim();
        String email = inputAccountEmailEdt.getText().toString().trim();
        g.d_2<String> observable = null;
        // The status read here may already have been changed by validateAccount during the
        // validation just run.
        if(RecordStorage.getBleStatus() == 1){
            observable = AccountApi.getInstance().resetPassword(account, pwd, email);
        }else if (RecordStorage.getBleStatus() == 2){
            observable = AccountApi.getInstance().modifyEmail(account, pwd, email);
        }
        if(observable != null){
            quickRegisterSubscription = observable.S(
                    new g.n.b_2<String>() {
                        @Override
                        public void call(String s) {
                            b.n.a.f_2.b("RegisterActivity--registerQuick = " + s);
                            dismissProgress();
                            handleRegisterResult(s, account);
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            b.n.a.f_2.b("RegisterActivity--registerQuick = " + throwable.toString());
                            showIconToastText(getString(R.string.register_failed),
                                    R.drawable.common_ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * Attaches throttled handlers to the form switch, the email code button and the confirm
     * button.
     */
    private void initClickEvents() {
        b.k.a.b.a_2.c(registerEmailPhoneTv).Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        b.n.a.f_2.b("RegisterActivity--call-->\u70b9\u51fb");
                        // Each click alternates between the mobile form and the email form and
                        // updates the label to name the other form.
                        if (!emailSwitched) { //切换至手机号注册
                            resetForm(0);
                            emailSwitched = true;
                            registerEmailPhoneTv.setText(R.string.register_email);
                        } else {//切换至邮箱注册
                            resetForm(1);
                            emailSwitched = false;
                            registerEmailPhoneTv.setText(R.string.tel_mode);
                        }
                    }
                });
        b.k.a.b.a_2.c(emailRandomCodeGetBtn).Z(2, TimeUnit.SECONDS)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        requestEmailCode();
                    }
                });
        b.k.a.b.a_2.c(registerConfirmBtn).Z(2, TimeUnit.SECONDS)//防止快速点击造成重复提交
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The status is read again after validation because validateAccount may
                        // have changed it. Status 2 always uses registerQuick. Status 1 uses
                        // registerByEmail when emailMode is true and registerQuick otherwise.
                        // Status 0 uses registerByMobile.
                        if (validateRegisterInput()) {
                            if (RecordStorage.getBleStatus() == 2){
                                registerQuick();
                            }else if (RecordStorage.getBleStatus() == 1){
                                if (emailMode) {
                                    registerByEmail();
                                } else {
                                    registerQuick();
                                }
                            }else if (RecordStorage.getBleStatus() == 0){
                                registerByMobile();
                            }
                        }
                    }
                });
    }

    /**
     * Type 0 drives the mobile code label and any other value drives the email code button; each
     * tick writes the seconds left into the get_code_ag format.
     */
    private void startCountDown(final int countDownType) {
        // The timer runs 120000 ms in total and ticks every 1000 ms. The label shows whole seconds
        // left by integer division, so 119600 ms shows "119". The timer is cancelled on
        // destroy, and each callback also checks isFinishing and the bound view before touching it.
        CountDownTimer timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long p1) {
                if (countDownType == 0) {
                    if (!isFinishing()) {
                        if (registerMobileCodeTv != null) {
                            registerMobileCodeTv.setText(String.format(getString(R.string.get_code_ag),
                                    String.valueOf(p1 / 1000)));
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag),
                                    String.valueOf(p1 / 1000)));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // On finish the matching control is enabled again, shows get_code and takes the
                // toolbar font colour, undoing the grey set when the code was sent.
                if(countDownType == 0){
                    if (!isFinishing()) {
                        if (registerMobileCodeTv != null) {
                            registerMobileCodeTv.setEnabled(true);
                            registerMobileCodeTv.setText(getString(R.string.get_code));
                            registerMobileCodeTv
                                    .setTextColor(ContextCompat.getColor(RegisterActivity.this,
                                            R.color.common_font_toolbar));
                        }
                    }
                }else {
                    if (!isFinishing()) {
                        if (emailRandomCodeGetBtn != null) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                            emailRandomCodeGetBtn
                                    .setTextColor(ContextCompat.getColor(RegisterActivity.this,
                                            R.color.common_font_toolbar));
                        }
                    }
                }
            }
        }.start();
        // The timer is stored by type so onDestroy can cancel it; starting the same type again
        // replaces the stored reference.
        if (countDownType == 0) {
            mobileCodeTimer = timer;
        } else {
            emailCodeTimer = timer;
        }
    }

}
