/*
 * Lets the user bind or replace the mobile number or email address for the account, picked by the
 * "userBindType" intent extra. When preferences already hold a contact, the user first proves
 * ownership by requesting and matching a code sent to an existing contact. A successful match
 * returns a secret, and the screen then switches to entering the new value. The confirm button
 * always runs whichever ConfirmBtnCallBack is current, first verifyCall and then modifyCall, so
 * swapping that field is what moves the screen between phases. A successful update writes the new
 * value back to preferences and leaves the screen.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.interf.ConfirmBtnCallBack;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Every request here follows the same steps: validate the inputs, showLoading, subscribe, then
 * hideLoading in both the result and the error callback. Each Subscription is kept so onDestroy
 * can hand it to unSubscribe.
 */
public class UserMobileEmailActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;
    @BindView(R.id.register_mobile_code_tv)
    TextView mobileCodeTv;
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;
    @BindView(R.id.verify_by_mobile_layout)
    LinearLayout layoutVerifyByMobile;
    @BindView(R.id.verify_by_email_layout)
    LinearLayout layoutVerifyByEmail;
    @BindView(R.id.verify_way_layout)
    LinearLayout layoutVerifyWay;
    @BindView(R.id.mobile_code_layout)
    LinearLayout layoutMobileCode;
    @BindView(R.id.verification_email)
    LinearLayout layoutEmailVerify;
    @BindView(R.id.input_email)
    LoginAutoCompleteEdit emailAccountEt;
    @BindView(R.id.input_security_code)
    LoginAutoCompleteEdit emailCodeEt;
    @BindView(R.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    /**
     * Each field holds the latest subscription of its kind. Starting the same request again
     * replaces the reference.
     */
    private Subscription getEmailCodeSubscription, getMobileCodeSubscription, emailCodeMatchSubscription
            , mobileCodeMatchSubscription, updateSubscription;

    /**
     * One countdown is shared by both "get code" buttons. It starts after a code is sent and is
     * cancelled when a match succeeds or the screen is destroyed.
     */
    private CountDownTimer downTimer;
    private String mobile;
    private String email;
    /**
     * Taken from a successful code-match reply and sent with the update request. It stays null
     * when the update runs without a verification step, as when neither contact is stored.
     */
    private String secret;

    /**
     * Picks what gets updated. This is separate from which stored contact is used for
     * verification.
     */
    private boolean isEmailType;   //判断是邮箱绑定还是手机绑定
    //绑定类型，3 是邮箱
    private int smsType;
    /**
     * Built by setEditTextHint and shared as the hint of both code inputs. It is only built for
     * non-Chinese locales.
     */
    private SpannableString spannableString;

    //修改电话  验证方式
    ConfirmBtnCallBack verifyCall = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            // Routes by the mode last stored through Config by verifyByMobile or verifyByEmail,
            // that is, the existing contact chosen for verification. Any other stored mode makes a
            // tap do nothing.
            if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE) {
                matchMobileCode(); //手机验证
            } else if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL) {
                matchEmailCode();//邮箱验证
            }
        }
    };
    //修改绑定
    ConfirmBtnCallBack modifyCall = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            // Becomes current after a successful match, or at once in initView when neither
            // contact is stored.
            updateMobileOrEmail();
        }
    };

    /**
     * onConfirm方法具体调用
     */
    private ConfirmBtnCallBack confirmBtnCallBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_mobie_email;
    }

    @Override
    protected void initView() {
        // Without the extra, smsType falls back to Config.SMS_UP_EMAIL, so the screen defaults to
        // the email flow. The same smsType is sent with every request below.
        smsType = getIntent().getIntExtra("userBindType", Config.SMS_UP_EMAIL);
        isEmailType = smsType == Config.SMS_UP_EMAIL;
        mobile = PreferencesUtils.getString(BaseApplicationLike.context(), "mobile", "");
        email = PreferencesUtils.getString(BaseApplicationLike.context(), "email", "");
        // The title offers binding when this kind of contact is not stored yet, and changing when
        // it is.
        if (isEmailType) {
            toolbarTitle.setText(TextUtils.isEmpty(email) ? getString(R.string.email_bind) : getString(R.string.email_modify));
        } else {
            toolbarTitle.setText(TextUtils.isEmpty(mobile) ? getString(R.string.phone_bind) : getString(R.string.mobile_change));
        }
        // Both inputs start locked. Only the branch with nothing stored, or resetWidgetStatus
        // after a match, unlocks them again.
        mobileNumberEt.setIsEdit(false);
        emailAccountEt.setIsEdit(false);
        // There are four cases. Only email stored: verify by email. Only mobile stored: verify by
        // SMS. Neither stored: skip verification and edit directly. Both stored: show the chooser.
        // Example: mobile stored, email empty, isEmailType true. The user matches an SMS code,
        // then resetWidgetStatus opens the email input.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(email)) {
            if (!TextUtils.isEmpty(email)) {  //只绑定邮箱的
                verifyByEmail();
            } else if (!TextUtils.isEmpty(mobile)) {//只绑定手机的
                verifyByMobile();
            } else {
                confirmBtn.setText(getString(isEmailType ? R.string.email_bind : R.string.phone_bind));
                toolbarTitle.setText(getString(isEmailType ? R.string.email_bind : R.string.phone_bind));
                // Only the input block for the kind being bound is shown.
                // RxView.visibility(...).call(false) hides a view and call(true) shows it.
                RxView.visibility(layoutEmailVerify).call(isEmailType);
                RxView.visibility(layoutMobileCode).call(!isEmailType);
                mobileNumberEt.setIsEdit(true);
                emailAccountEt.setIsEdit(true);
                mobileNumberEt.setText(null);
                mobileNumberEt.setEnabled(true);

                RxView.visibility(layoutVerifyWay).call(false);
                RxView.visibility(confirmBtn).call(true);

                // No secret is obtained on this path, so the update goes out with secret still
                // null.
                confirmBtnCallBack = modifyCall;
            }
        } else {
            // confirmBtn's visibility is not set here. verifyByMobile or verifyByEmail makes it
            // visible once the user taps a route in the chooser.
            RxView.visibility(layoutVerifyWay).call(true);
            RxView.visibility(layoutVerifyByEmail).call(true);
            RxView.visibility(layoutVerifyByMobile).call(true);
            // If confirm is reached before a route is chosen, verifyCall acts on whatever mode
            // Config already holds.
            confirmBtnCallBack = verifyCall;
        }
        // throttleFirst passes the first tap and drops further taps for the next 2 seconds, so a
        // double tap sends one request. Because the call goes through confirmBtnCallBack, this one
        // subscription serves both phases.
        RxView.clicks(confirmBtn).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (confirmBtnCallBack != null) {
                            confirmBtnCallBack.onConfirm();
                        }
                    }
                });
        // For non-Chinese locales both code hints are replaced with a sized copy. German, Spanish,
        // French and Italian get 10 dip, and every other language gets 12 dip. Chinese keeps the
        // layout's own hint.
        if (!DeviceUtil.isChinese(this)) {
            String language = DeviceUtil.getLanguageEnv();
            if (language.equals("de")
                    || language.equals("es")
                    || language.equals("fr")
                    || language.equals("it")) {
                setEditTextHint(10);
            } else {
                setEditTextHint(12);
            }
            mobileCodeEt.setHint(spannableString);
            emailCodeEt.setHint(spannableString);
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Getting a code and choosing a verification route are plain clicks. The confirm button is not
     * in this list; it goes through the throttled subscription in initView.
     */
    @OnClick({R.id.toolbar_back, R.id.register_mobile_code_tv, R.id.verify_by_mobile_layout, R.id.verify_by_email_layout, R.id.email_random_code_get_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.register_mobile_code_tv:// 获取手机验证码
                getMobileCode();
                break;
            case R.id.verify_by_mobile_layout: //修改电话 手机验证
                verifyByMobile();
                break;
            case R.id.verify_by_email_layout://修改电话 邮箱验证
                verifyByEmail();
                break;
            case R.id.email_random_code_get_btn://获取邮箱验证码

                getEmailCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager. onBackPressed passes the activity back to
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Also reached after a successful update, so that path leaves the screen the same way as
        // the toolbar back button.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void verifyByMobile() {
        Logger.d("UserMobileEmailActivity--verifyByMobile ");
        // The mode stored here picks the match request in verifyCall. While still verifying, it
        // also picks which button the countdown relabels.
        Config.setFindPasswordMode(Config.FIND_PASSWORD_MODE_MOBILE);
        // Shows the stored number and locks it, so getMobileCode and matchMobileCode send the
        // number on record rather than typed input.
        mobileNumberEt.setText(mobile);
        mobileNumberEt.setEnabled(false);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutMobileCode).call(true);
        RxView.visibility(layoutEmailVerify).call(false);
        RxView.visibility(confirmBtn).call(true);
        confirmBtnCallBack = verifyCall;
    }

    private void verifyByEmail() {
        Logger.d("UserMobileEmailActivity--verifyByEmail ");
        // Same as verifyByMobile, for email. The stored address is locked in the field, so the
        // code is sent to and matched against the address on record.
        Config.setFindPasswordMode(Config.FIND_PASSWORD_MODE_EMAIL);
        emailAccountEt.setText(email);
        emailAccountEt.setEnabled(false);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutEmailVerify).call(true);
        RxView.visibility(layoutMobileCode).call(false);
        RxView.visibility(confirmBtn).call(true);
        confirmBtnCallBack = verifyCall;
    }

    /**
     * 提交修改的新邮箱和新手机号
     */
    private String mail_name, mobile_name;

    /**
     * mail_name and mobile_name are captured when the request is built. The success callback
     * therefore saves exactly the submitted value, even if the input changes while the request
     * runs.
     */
    private void updateMobileOrEmail() {
        // Stays null when validation fails. That null leads to the else branch at the end, which
        // shows the change-failed toast on top of the validation message.
        Observable<String> getCodeHttp = null;
        if (isEmailType) {
            // && short-circuits, so the code field is checked only after the address passes. At
            // most one problem is flagged per tap.
            if (checkEmail() && checkRandomCode()) {
                showLoading();
                mail_name = emailAccountEt.getText().toString().trim();
                String mail_code = emailCodeEt.getText().toString().trim();
                Logger.d("UserMobileEmailActivity--updateEmail smsType= " + smsType);
                // secret comes from the earlier successful match. It is null on the direct-bind
                // path.
                getCodeHttp = ApiHttp.getInstance().updateEmail(AppConfig.getUserName()
                        , AppConfig.getLoginToken(), mail_name, smsType, mail_code, secret);
            } else {
                getCodeHttp = null;
            }
        } else {
            if (checkMobilePhone() && checkPIN()) {
                showLoading();
                mobile_name = mobileNumberEt.getText().toString().trim();
                String mobile_code = mobileCodeEt.getText().toString().trim();
                Logger.d("UserMobileEmailActivity--updateEmail smsType= " + smsType);
                getCodeHttp = ApiHttp.getInstance().updateMobile(AppConfig.getUserName()
                        , AppConfig.getLoginToken(), mobile_name, smsType, mobile_code, secret);
            } else {
                getCodeHttp = null;
            }
        }
        Logger.d("UserMobileEmailActivity--updateMobileOrEmail");
        if (getCodeHttp != null) {
            updateSubscription = getCodeHttp.subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.d("UserMobileEmailActivity--updateMobileOrEmail = " + result);
                    hideLoading();
                    int type = JsonParser.getType(result);
                    // Only RESPONSE_OK saves the new value. It is saved under the same preference
                    // key initView reads, so reopening the screen treats the contact as bound.
                    if (type == ErrorType.RESPONSE_OK) {
                        if (isEmailType) {
                            PreferencesUtils.putString(BaseApplicationLike.context(), "email", mail_name);
                        } else {
                            PreferencesUtils.putString(BaseApplicationLike.context(), "mobile", mobile_name);
                        }
                        showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                        onBackPressed();
                    } else {
                        // When showShortErrorToast returns false, the type was not handled there,
                        // and the generic change-failed toast is shown instead.
                        if (!showShortErrorToast(type)) {
                            showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    Logger.d("UserMobileEmailActivity--updateMobileOrEmail = " + throwable.toString());
                    showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                }
            });
        } else {
            // hideLoading runs here even though showLoading was not called on this path.
            hideLoading();
            showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
        }
    }

    /**
     * 获取邮箱验证码
     */
    private void getEmailCode() {
        // The network is checked here and again inside checkEmail. A null language from
        // DeviceUtil.getLanguageForHttp skips the request and shows the send-failed toast.
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else {
            String language = DeviceUtil.getLanguageForHttp();
            if (checkEmail() && language != null) {
                showLoading();
                String mail_name = emailAccountEt.getText().toString().trim();
                getEmailCodeSubscription = ApiHttp.getInstance().getEmailCode(AppConfig.getUserName()
                        , AppConfig.getLoginToken(), mail_name, smsType, language)
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                Logger.d("UserMobileEmailActivity--getEmailCode = " + result);
                                // Focus moves to the code input whatever the result.
                                emailCodeEt.requestFocus();
                                hideLoading();
                                if (JsonParser.getType(result) == ErrorType.RESPONSE_OK) {
                                    showToastWithImg(R.string.email_success, R.drawable.ic_toast_success);
                                    // Greys out and disables the get-code button. The countdown's
                                    // onFinish restores it after 120 seconds.
                                    emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                                    emailRandomCodeGetBtn.setEnabled(false);
                                    startTimeDown();
                                } else {
                                    if (!showShortErrorToast(JsonParser.getType(result))) {
                                        showToastWithImg(R.string.send_email_security_code_fail, R.drawable.ic_toast_failed);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoading();
                                Logger.d("UserMobileEmailActivity--matchMobileCode = " + throwable.getMessage());
                                showToastWithImg(R.string.send_email_security_code_fail, R.drawable.ic_toast_failed);
                            }
                        });
            } else {
                showToastWithImg(R.string.send_email_security_code_fail, R.drawable.ic_toast_failed);
            }
        }
    }

    /**
     * 校验邮箱  验证码是否正确
     */
    private void matchEmailCode() {
        // Success here means RESPONSE_MAIL_CODE_SUCCESS, not RESPONSE_OK. resetWidgetStatus then
        // reads the secret and switches to the modify phase. When validation fails, only the check
        // messages appear.
        if (checkEmail() && checkRandomCode()) {
            showLoading();
            String mail_name = emailAccountEt.getText().toString().trim();
            String mail_code = emailCodeEt.getText().toString().trim();
            emailCodeMatchSubscription = ApiHttp.getInstance().emailCodeMatch(AppConfig.getUserName()
                    , AppConfig.getLoginToken(), mail_name, smsType, mail_code)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("UserMobileEmailActivity--matchEmailCode = " + JsonParser.getType(result));
                            hideLoading();
                            int type = JsonParser.getType(result);
                            if (type == ErrorType.RESPONSE_MAIL_CODE_SUCCESS) {
                                resetWidgetStatus(result);
                            } else {
                                if (!showShortErrorToast(type)) {
                                    showToastWithImg(R.string.http_response_code_invaild, R.drawable.ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.d("UserMobileEmailActivity--matchEmailCode = " + throwable.toString());
                            showToastWithImg(R.string.http_response_code_invaild, R.drawable.ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * 获取手机验证码
     */
    private void getMobileCode() {
        // The number is read from the input. In the verify phase that is the stored, locked
        // number; after resetWidgetStatus it is the new number typed by the user. The local mobile
        // shadows the field of the same name.
        if (checkMobilePhone()) {
            showLoading();
            String mobile = mobileNumberEt.getText().toString().trim();
            getMobileCodeSubscription = ApiHttp.getInstance()
                    .getMobileCode(AppConfig.getUserName(), AppConfig.getLoginToken(), mobile, smsType)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("UserMobileEmailActivity--getMobileCode = " + result);
                            mobileCodeEt.requestFocus();
                            hideLoading();
                            int type = JsonParser.getType(result);
                            if (type == ErrorType.RESPONSE_OK) {
                                showToastWithImg(getString(R.string.mobile_success), R.drawable.ic_toast_success);
                                mobileCodeTv.setTextColor(Color.LTGRAY);
                                mobileCodeTv.setEnabled(false);
                                startTimeDown();
                            } else {
                                if (!showShortErrorToast(type)) {
                                    showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                                }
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
    }

    /**
     * 验证手机验证码是否正确
     */
    private void matchMobileCode() {
        // Same steps as matchEmailCode. Success here is RESPONSE_SMS_CODE_SUCCESS.
        if (checkMobilePhone() && checkPIN()) {
            showLoading();
            String mobileNum = mobileNumberEt.getText().toString().trim();
            String mobileCode = mobileCodeEt.getText().toString().trim();
            mobileCodeMatchSubscription = ApiHttp.getInstance()
                    .mobileCodeMatch(AppConfig.getUserName(), AppConfig.getLoginToken(), mobileNum, smsType, mobileCode)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("UserMobileEmailActivity--matchMobileCode = " + JsonParser.getType(result));
                            hideLoading();
                            int type = JsonParser.getType(result);
                            if (type == ErrorType.RESPONSE_SMS_CODE_SUCCESS) {
                                resetWidgetStatus(result);
                            } else {
                                if (!showShortErrorToast(type)) {
                                    showToastWithImg(R.string.http_response_code_invaild, R.drawable.ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.d("UserMobileEmailActivity--matchMobileCode = " + throwable.toString());
                            showToastWithImg(R.string.http_response_code_invaild, R.drawable.ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * Runs only after a successful match. fastjson's getString returns null when the reply has no
     * "secret" key.
     */
    private void resetWidgetStatus(String result) {
        secret = JSON.parseObject(result).getString("secret");
        // cancel() does not call onFinish, so the code button is reset by hand below. Without the
        // cancel, the old countdown would keep relabeling a code button in the new phase.
        if (downTimer != null) {
            downTimer.cancel();
        }
        // Clears and unlocks the input of the kind being changed, which may differ from the kind
        // used for verification. Example: verified by SMS with isEmailType true, so the email
        // block replaces the mobile block here.
        if (isEmailType) {
            emailAccountEt.setIsEdit(true);
            emailAccountEt.setText(null);
            emailAccountEt.setEnabled(true);
            emailAccountEt.requestFocus();
            emailCodeEt.setText(null);
            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(this, R.color.tool_bar));
            emailRandomCodeGetBtn.setEnabled(true);
            confirmBtn.setText(getString(R.string.email_modify));
            RxView.visibility(layoutMobileCode).call(false);
            RxView.visibility(layoutEmailVerify).call(true);
        } else {
            mobileNumberEt.setIsEdit(true);
            mobileNumberEt.setText(null);
            mobileNumberEt.setEnabled(true);
            mobileNumberEt.requestFocus();
            mobileCodeEt.setText(null);
            mobileCodeTv.setText(getString(R.string.get_code));
            mobileCodeTv.setTextColor(ContextCompat.getColor(this, R.color.tool_bar));
            mobileCodeTv.setEnabled(true);
            confirmBtn.setText(getString(R.string.mobile_change));
            RxView.visibility(layoutMobileCode).call(true);
            RxView.visibility(layoutEmailVerify).call(false);
        }
        // From now on, confirm submits the update with the secret just stored.
        confirmBtnCallBack = modifyCall;
    }

    private void startTimeDown() {
        Logger.d("UserMobileEmailActivity--startTimeDown start");
        // Runs 120 000 ms with 1 000 ms ticks. The label shows whole seconds left; for example, 45
        // 500 ms left shows 45.
        downTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isFinishing stops label updates once the activity is finishing. onDestroy also
                // cancels the timer.
                if (!isFinishing()) {
                    // In the verify phase the button is picked by the Config mode; in the modify
                    // phase, by isEmailType. This matches the button that started the countdown in
                    // each phase.
                    if (confirmBtnCallBack == verifyCall) {
                        if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE) {
                            if (mobileCodeTv != null)
                                mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        } else if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL) {
                            if (emailRandomCodeGetBtn != null)
                                emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    } else if (confirmBtnCallBack == modifyCall) {
                        if (isEmailType) {
                            if (emailRandomCodeGetBtn != null)
                                emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        } else {
                            if (mobileCodeTv != null)
                                mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Restores the enabled state, colour and text that were changed when the code was
                // sent.
                if (!isFinishing()) {
                    if (confirmBtnCallBack == verifyCall) {
                        if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE) {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.tool_bar));
                            mobileCodeTv.setText(getString(R.string.get_code));
                        } else if (Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.tool_bar));
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        }
                    } else if (confirmBtnCallBack == modifyCall) {
                        if (isEmailType) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.tool_bar));
                            emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                        } else {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.tool_bar));
                            mobileCodeTv.setText(getString(R.string.get_code));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Checks the network first, then emptiness, then format. An empty field gets an inline error
     * and a malformed address gets a toast; both move focus to the field. Returns true only when
     * every step passes.
     */
    private boolean checkEmail() {
        boolean isCheck = false;
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else {
            if (emailAccountEt.length() == 0) {
                emailAccountEt.setError(getString(R.string.email_desc));
                emailAccountEt.requestFocus();
            } else if (!StringUtils.isEmail(emailAccountEt.getText().toString().trim())) {
                showToastWithImg(getString(R.string.http_response_email_invaild), R.drawable.ic_toast_notice);
                emailAccountEt.requestFocus();
            } else {
                isCheck = true;
            }
        }
        return isCheck;
    }

    /**
     * Same sequence as checkEmail. The format test is StringUtils.isChinaPhoneLegal, so numbers it
     * rejects never reach a request.
     */
    private boolean checkMobilePhone() {
        boolean isCheck = false;
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else {
            if (mobileNumberEt.length() == 0) {
                mobileNumberEt.setError(getString(R.string.input_mobile));
                mobileNumberEt.requestFocus();
            } else if (!StringUtils.isChinaPhoneLegal(mobileNumberEt.getText().toString().trim())) {
                showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
                mobileNumberEt.requestFocus();
            } else {
                isCheck = true;
            }
        }
        return isCheck;
    }

    /**
     * Only checks that the code is non-empty; the server judges whether it is correct. There is no
     * network check, because callers run checkMobilePhone first.
     */
    private boolean checkPIN() {
        boolean isCheck = true;
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            isCheck = false;
        }
        return isCheck;
    }

    /**
     * Mirrors checkPIN for the email code input.
     */
    private boolean checkRandomCode() {
        boolean isCheck = true;
        if (emailCodeEt.length() == 0) {
            emailCodeEt.setError(getString(R.string.security_code_desc));
            emailCodeEt.requestFocus();
            isCheck = false;
        }
        return isCheck;
    }

    /**
     * 设置不同语言下输入框中提示语的大小
     */
    private void setEditTextHint(int size) {
        // AbsoluteSizeSpan with true reads size as dip, so the size scales with screen density.
        // The span covers the whole hint text.
        spannableString = new SpannableString(getString(R.string.security_code_desc));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish callback runs after destroy.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        // Each held subscription goes to unSubscribe, the counterpart of the subscribe calls
        // above, before super.onDestroy.
        unSubscribe(getEmailCodeSubscription);
        unSubscribe(getMobileCodeSubscription);
        unSubscribe(emailCodeMatchSubscription);
        unSubscribe(mobileCodeMatchSubscription);
        unSubscribe(updateSubscription);
        super.onDestroy();
    }
}
