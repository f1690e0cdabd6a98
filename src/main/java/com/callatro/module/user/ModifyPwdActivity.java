/*
 * A password-change screen with two flows, chosen by the login way stored in AppConfig. When that
 * value is 8, the phone section is set up with the stored phone number and the user can request an
 * SMS code; the new password is then sent with that code through AccountApi.getAvatarUrl. For any
 * other value, the old and new passwords are sent through AccountApi.setFamilyRole along with the
 * resolved user name and login token. initData sets the hints and wires the click streams, and the
 * confirm click validates the input before calling either request. The request subscriptions and
 * the resend countdown are released in onDestroy.
 */
package com.callatro.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.net.account.AccountApi;
import app.lib.common.core.parse.ResponseParser;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.edittext.LoginEditText;

import rx.Subscription;
import rx.functions.Action1;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.input_pwd_edt)
    LoginEditText oldPwd;
    @BindView(R2.id.input_pwd_ag_edt)
    LoginEditText newPwd;
    @BindView(R2.id.tv_confirm_modify_pwd)
    TextView tvConfirmModifyPwd; //确认保存修改信息
    @BindView(R2.id.ll_modify_phone_pwd)
    LinearLayout llModifyPhonePwd; //底部包裹的整个电话号码修改模块
    @BindView(R2.id.input_phone_edt)
    TextView inputPhoneEdt; //输入电话号码的输入框
    @BindView(R2.id.random_code_input)
    LoginAutoCompleteEdit inputPinEdt; //输入验证码的输入框
    @BindView(R2.id.random_code_get_btn)
    TextView randomCodeGetBtn; //获取验证码按钮
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    /**
     * Subscription of the latest SMS code request; it is released through cancelCodeRequest when
     * the screen is destroyed.
     */
    private Subscription mobileCodeSubscription;
    /**
     * Holds whichever password request ran last, either changePassword or resetMobilePassword;
     * each call replaces the earlier reference.
     */
    private Subscription loginSubscription;
    /**
     * Stays null until a code request succeeds, so onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f_2.b("ModifyPwdActivity--修改密码activity");
        // Registers the screen with AppManager; onBackPressed later removes it through
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_modify_pwd;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getResources().getString(R.string.modify_pwd));
        AppConfig.getUserName();
        String phoneUserName = AppConfig.getPhoneUserName();
        // Read once here only to pick the hints and phone section; the confirm click reads the
        // login way again when it is tapped.
        int loginType = AppConfig.getLoginWay();
        f_2.b("ModifyPwdActivity--initView-loginType->" + loginType);
        if (TextUtils.isEmpty(String.valueOf(loginType))) {
            a_2.h(llModifyPhonePwd).call(false);
            oldPwd.setHint(getString(R.string.old_password));
            newPwd.setHint(getString(R.string.new_password));
        } else {
            // login type 8 uses the phone number form
            if (loginType == 8) {
                a_2.h(llModifyPhonePwd).call(true);
                // Prefers the stored phone user name and falls back to AppConfig.getMobile() only
                // when that name is empty.
                if (!TextUtils.isEmpty(phoneUserName)) {
                    f_2.b("ModifyPwdActivity--initView-phoneUserName->" + phoneUserName);
                    inputPhoneEdt.setText(phoneUserName);
                } else {
                    f_2.b("ModifyPwdActivity--initView-getMobil->" + AppConfig.getMobile());
                    inputPhoneEdt.setText(AppConfig.getMobile());
                }
                // In the phone flow the two fields hold a new password and its confirmation, not
                // an old and a new one, which is why checkPasswordInput is called with mode 0 for
                // this flow.
                oldPwd.setHint(getString(R.string.account_pw_desc));
                newPwd.setHint(getString(R.string.account_pwd_confirm_desc));
            } else {
                a_2.h(llModifyPhonePwd).call(false);
                oldPwd.setHint(getString(R.string.old_password));
                newPwd.setHint(getString(R.string.new_password));
            }
        }
        bindListeners();
    }

    /**
     * Sends the old and new passwords and reads the response type. Type 0 stores the new password,
     * shows a success toast and leaves the screen. Type 8 shows the wrong-password toast. Any
     * other type is passed to handleResponseCode first, and the generic failure toast appears only
     * when that returns false.
     */
    private void changePassword(String oldPwd, final String newPwd) {
        showProgress();
        loginSubscription = AccountApi.getInstance().setFamilyRole(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), oldPwd, newPwd).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                dismissProgress();
                f_2.f(response.toString());
                if (ResponseParser.getType(response) == 0) {
                    // Written only after the server reports type 0, so the "Password" preference
                    // is never changed by a request that failed.
                    PreferenceUtil.putString(BaseApplication.getContext(), "Password", newPwd);
                    showIconToastRes(R.string.change_success, R.drawable.common_ic_toast_success);
                    onBackPressed();
                } else if (ResponseParser.getType(response) == 8) {//密码错误
                    showIconToastRes(R.string.http_response_pwd_error, R.drawable.common_ic_toast_failed);
                } else if (!handleResponseCode(ResponseParser.getType(response))) {
                    showIconToastRes(R.string.pwd_change_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgress();
                f_2.b(throwable.toString());
                showIconToastRes(R.string.pwd_change_failed, R.drawable.common_ic_toast_failed);
            }
        });
    }

    //手机号码重新设置密码
    private void resetMobilePassword(String mobile, String email, String mobileCode, final String password) {
        showProgress();
        // The caller passes the phone number as both mobile and email, with the SMS code and the
        // confirmed new password; no old password is sent in this flow.
        loginSubscription = AccountApi.getInstance().getAvatarUrl(mobile, email, mobileCode, password).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                String result = s;
                f_2.b("FindPasswordActivity mobileResetPwd = " + result);
                dismissProgress();
                int type = ResponseParser.getType(result);
                // Only type 0 counts as success; other types are first offered to
                // handleResponseCode, as in changePassword.
                if (type == 0) {
                    ModifyPwdActivity.this.showIconToastText(getString(R.string.pwd_reset_success), R.drawable.common_ic_toast_success);
                    onBackPressed();
                } else {
                    if (!handleResponseCode(type)) {
                        ModifyPwdActivity.this.showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgress();
                f_2.b("FindPasswordActivity mobileResetPwd = " + throwable.toString());
                ModifyPwdActivity.this.showIconToastText(getString(R.string.pwd_change_failed), R.drawable.common_ic_toast_failed);
            }

        });
    }

    /**
     * Wires the code button and the confirm button through a_2.c; the error handler of each stream
     * only logs.
     */
    private void bindListeners() {
        a_2.c(randomCodeGetBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //获取验证码
                String phone = inputPhoneEdt.getText().toString().trim();
                // Sends whatever the phone field holds, trimmed, and does no format check on it
                // before the request.
                requestMobileCode(phone);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.b("ModifyPwdActivity--call-throwable->" + throwable);

            }
        });

        a_2.c(tvConfirmModifyPwd).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //修改密码
                if (!NetworkUtil.isNetworkAvailable()) {
                    // no network connection
                    handleResponseCode(785);
                    return;
                }

                String oldPass = oldPwd.getText().toString().trim();
                String newPass = newPwd.getText().toString().trim();
                String phone = inputPhoneEdt.getText().toString().trim();
                String pin = inputPinEdt.getText().toString().trim();
                // Uses the current login way at tap time. Way 8 needs the two fields to match
                // (mode 0) and sends the PIN; any other way needs them to differ (mode 1) and
                // sends old plus new.
                if (AppConfig.getLoginWay() == 8) {
                    if (checkPasswordInput(oldPass, newPass, 0)) {
                        resetMobilePassword(phone, phone, pin, newPass);
                    }
                } else {
                    if (checkPasswordInput(oldPass, newPass, 1)) {
                        changePassword(oldPass, newPass);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.b("ModifyPwdActivity--call-throwable->" + throwable);
            }
        });
    }

    private void startCountDown() {
        // Runs for 120000 ms with a tick every 1000 ms; for example, a tick at 119500 ms left
        // shows 119 in the get_code_ag label, because the division truncates.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checks isFinishing and null because the timer runs independently of the
                // activity, and the view binding sets randomCodeGetBtn to null on unbind.
                if (!isFinishing() && randomCodeGetBtn != null) {
                    randomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag),
                            String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Restores the label and colour and re-enables the button, undoing the gray,
                // disabled state set when the code request succeeded.
                if (!isFinishing() && randomCodeGetBtn != null) {
                    randomCodeGetBtn.setEnabled(true);
                    randomCodeGetBtn.setText(getString(R.string.get_code));
                    randomCodeGetBtn.setTextColor(ContextCompat.getColor(ModifyPwdActivity.this, R.color.common_font_toolbar));
                }
            }
        }.start();
    }

    private void cancelCodeRequest() {
        unsubscribe(mobileCodeSubscription);
    }

    /**
     * The checks run in a fixed order: empty fields, then PathUtils.isValidPassword on both, then
     * the comparison. The first check that fails shows its toast and returns false.
     */
    private boolean checkPasswordInput(String pwa1, final String pwd2, int isComparePD) {
        if (TextUtils.isEmpty(pwa1) || TextUtils.isEmpty(pwd2)) {
            ModifyPwdActivity.this.showIconToastText(getString(R.string.account_pw_desc), R.drawable.common_ic_toast_notice);
            return false;
        }
        if (!PathUtils.isValidPassword(pwa1) || !PathUtils.isValidPassword(pwd2)) {
            ModifyPwdActivity.this.showIconToastText(getString(R.string.password_format_error), R.drawable.common_ic_toast_notice);
            return false;
        }

        // Mode 0 requires equal values; for example, "abc123" and "abc123" return true. Any other
        // mode rejects equal values with the psd_same toast, so the same pair returns false there.
        if (isComparePD == 0) {
            if (pwa1.equals(pwd2)) {
                return true;
            } else {
                ModifyPwdActivity.this.showIconToastText(getString(R.string.psd_not_same), R.drawable.common_ic_toast_notice);
                return false;
            }
        } else {
            if (pwa1.equals(pwd2)) {
                this.showIconToastText(getString(R.string.psd_same), R.drawable.common_ic_toast_notice);
                return false;
            } else {
                return true;
            }
        }

    }

    //获取验证码
    private void requestMobileCode(String mobileNumber) {
        showProgress();
        // Sends the number with 1 as the second argument to sendSmsCode. On type 0 the button is
        // grayed and disabled before the 120-second countdown starts, which blocks repeat requests
        // until onFinish.
        mobileCodeSubscription = AccountApi.getInstance().sendSmsCode(mobileNumber, 1).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                String result = s;
                f_2.b("RegisterActivity--getMobileCode = " + result);
                dismissProgress();
                int type = ResponseParser.getType(result);
                if (type == 0) {
                    ModifyPwdActivity.this.showIconToastText(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
                    randomCodeGetBtn.setTextColor(Color.LTGRAY);
                    randomCodeGetBtn.setEnabled(false);
                    startCountDown();
                } else {
                    if (!handleResponseCode(type)) {
                        ModifyPwdActivity.this.showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgress();
                f_2.d(throwable.toString());
                ModifyPwdActivity.this.showIconToastText(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases both request subscriptions and cancels the timer before super.onDestroy, so
        // their callbacks stop before the views are released.
        unsubscribe(loginSubscription);
        cancelCodeRequest();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The success paths in both password flows also call this method, so a successful change
     * closes the screen and removes it from AppManager in the same step.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    @OnClick({R2.id.toolbar_back})
    public void onClick(View v) {
        // Only toolbar_back is bound to this handler, and a tap on it takes the same path as the
        // system back key.
        if (v.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }
}
