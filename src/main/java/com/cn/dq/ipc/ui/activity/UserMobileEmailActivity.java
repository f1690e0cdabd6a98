/*
 * Lets the user bind or change the phone number or email stored for the account. initView reads
 * the bind type from the intent and the stored mobile and email, then picks one of four paths:
 * show a choice of verification method (both bound), verify the bound email, verify the bound
 * phone, or bind directly (nothing bound). The confirm button always runs confirmBtnCallBack,
 * which starts as verifyCall (check a code sent to the bound account) and is switched to
 * modifyCall by resetWidgetStatus once the server accepts that code and returns a secret.
 * modifyCall sends the new value with its own code and the secret, saves it to preferences on
 * success and closes the screen. Each code request starts a two-minute countdown that re-enables
 * the get-code button, and onDestroy releases the pending requests and the timer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.interf.ConfirmBtnCallBack;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Description 用户绑定邮箱或手机
 */

public class UserMobileEmailActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Phone input. It shows the stored number read-only during verification, and it is cleared and
     * made editable once a new number may be entered.
     */
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;
    /**
     * Tapping this asks for an SMS code. It is greyed and disabled while the countdown runs.
     */
    @BindView(R.id.register_mobile_code_tv)
    TextView mobileCodeTv;
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;
    /**
     * Email input. It follows the same read-only then editable cycle as the phone input.
     */
    @BindView(R.id.input_email)
    LoginAutoCompleteEdit emailAccountEt;
    /**
     * Tapping this asks for an email code. It is disabled during the countdown in the same way as
     * the SMS button.
     */
    @BindView(R.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    @BindView(R.id.input_security_code)
    LoginAutoCompleteEdit emailCodeEt;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.mobile_code_layout)
    LinearLayout layoutMobileCode;
    @BindView(R.id.verification_email)
    LinearLayout layoutEmailVerify;
    /**
     * Verification method choices. They are shown only when both a phone and an email are already
     * bound.
     */
    @BindView(R.id.verify_by_mobile_layout)
    LinearLayout layoutVerifyByMobile;
    @BindView(R.id.verify_by_email_layout)
    LinearLayout layoutVerifyByEmail;
    @BindView(R.id.verify_way_layout)
    LinearLayout layoutVerifyWay;

    /**
     * Countdown for the latest code request. It is cancelled by resetWidgetStatus and by
     * onDestroy.
     */
    private CountDownTimer downTimer;
    /**
     * Value of the intent extra "userBindType", defaulting to 3, which the code treats as email.
     * It is sent unchanged with every code request, code check and update.
     */
    private int smsType;
    /**
     * Values read from preferences at start. An empty string means that channel is not bound.
     */
    private String mobile, email;
    /**
     * Kept so that onDestroy can release any request still running.
     */
    private Subscription getEmailCodeSubscription, updateSubscription, emailCodeMatchSubscription,
            mobileCodeMatchSubscription, getMobileCodeSubscription;

    /**
     * Action run by the confirm button. The countdown also compares it by reference with
     * verifyCall and modifyCall to find out which phase the screen is in.
     */
    private ConfirmBtnCallBack confirmBtnCallBack;
    private boolean isEmailType;//true绑定邮箱；false绑定手机
    /**
     * New values sent in the last update. One of them is written to preferences when the server
     * answers 0.
     */
    private String mobile_name, mail_name;
    /**
     * Token taken from a successful code check and passed to the update. On the direct-bind path
     * resetWidgetStatus never runs, so it stays null there.
     */
    private String secret;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_mobie_email;
    }

    @Override
    protected void initView() {
        //smsType = 3邮箱
        smsType = getIntent().getIntExtra("userBindType", 3);
        // For example, an intent without the extra gives 3, so isEmailType is true and the title
        // uses the email bind or email modify wording.
        isEmailType = smsType == 3;
        mobile = PreferenceUtil.getString(BaseApplicationLike.context(), "mobile", "");
        email = PreferenceUtil.getString(BaseApplicationLike.context(), "email", "");
        if (isEmailType) {
            // The "bind" wording is used when nothing is stored for that channel, and the modify
            // or change wording otherwise.
            toolbarTitle.setText(TextUtils.isEmpty(email) ? getString(R.string.email_bind)
                    : getString(R.string.email_modify));
        } else {
            toolbarTitle.setText(TextUtils.isEmpty(mobile) ? getString(R.string.phone_bind)
                    : getString(R.string.mobile_change));
        }
        // Both inputs start locked. Only the direct-bind branch and resetWidgetStatus unlock them
        // for a new value.
        mobileNumberEt.setIsEdit(false);
        emailAccountEt.setIsEdit(false);

        //手机和邮箱都绑定了，才显示两种绑定方式，
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {//绑定了两种方式，需要验证之后才给修改
            // Confirm stays on verifyCall. The option the user taps sets AccountTypeState, which
            // tells verifyCall which code to check.
            RxView.visibility(layoutVerifyWay).call(true);
            RxView.visibility(layoutVerifyByEmail).call(true);
            RxView.visibility(layoutVerifyByMobile).call(true);

            confirmBtnCallBack = verifyCall;

        } else if (!TextUtils.isEmpty(email)) { //邮箱已绑定--直接走邮箱验证 不显示验证方式
            // Only an email is bound, so verification goes through email even when the screen is
            // meant to change the phone (isEmailType false).
            verifyByEmail();

        } else if (!TextUtils.isEmpty(mobile)) {           //手机已绑定--直接走手机验证 不显示验证方式
            // Only a phone is bound, so verification goes through SMS whichever channel is being
            // changed.
            verifyByMobile();

        } else {//直接绑定
            // Nothing is bound, so verification is skipped and confirm goes straight to
            // modifyCall. The inputs for the chosen channel are shown and editable.
            confirmBtn.setText(getString(isEmailType ? R.string.email_bind : R.string.phone_bind));
            toolbarTitle.setText(getString(isEmailType ? R.string.email_bind : R.string.phone_bind));
            RxView.visibility(layoutEmailVerify).call(isEmailType);
            RxView.visibility(layoutMobileCode).call(!isEmailType);
            mobileNumberEt.setIsEdit(true);
            emailAccountEt.setIsEdit(true);
            mobileNumberEt.setText(null);
            mobileNumberEt.setEnabled(true);
            RxView.visibility(layoutVerifyWay).call(false);
            RxView.visibility(confirmBtn).call(true);
            confirmBtnCallBack = modifyCall;
        }
        // throttleFirst lets only the first tap in each two-second window reach the callback, so a
        // double tap cannot send the same request twice.
        RxView.clicks(confirmBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (confirmBtnCallBack != null) {
                            confirmBtnCallBack.onConfirm();
                        }
                    }
                });
    }


    /**
     * Checks the code for the bound account. Type 0 checks the SMS code and type 1 the email code;
     * any other type does nothing.
     */
    ConfirmBtnCallBack verifyCall = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            if (AccountTypeState.getType() == 0) {
                //手机
                matchMobileCode();
            } else if (AccountTypeState.getType() == 1){
                //邮箱
                matchEmailCode();
            }
        }
    };

    /**
     * Sends the new phone or email. It is used after a successful check, or from the start when
     * nothing was bound.
     */
    ConfirmBtnCallBack modifyCall = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            updateMobileOrEmail();
        }
    };



    /**
     * Toolbar back, the two get-code buttons and the two verification method choices all come
     * through here, dispatched by view id.
     */
    @OnClick({R.id.toolbar_back, R.id.register_mobile_code_tv, R.id.verify_by_mobile_layout,
            R.id.verify_by_email_layout, R.id.email_random_code_get_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.register_mobile_code_tv://获取手机验证码
                getMobileCode();
                break;
            case R.id.verify_by_mobile_layout://手机验证
                verifyByMobile();
                break;
            case R.id.verify_by_email_layout://邮箱验证
                verifyByEmail();
                break;
            case R.id.email_random_code_get_btn:
                getEmailCode();
                break;
        }
    }

    //手机验证
    private void verifyByMobile() {
        // Marks phone as the verification channel (type 0) and fills in the stored number,
        // disabled. The code is therefore requested for, and checked against, the bound phone
        // rather than a typed one.
        Logger.d("UserMobileEmailActivity--verifyByMobile ");
        AccountTypeState.setType(0);
        mobileNumberEt.setText(mobile);
        mobileNumberEt.setEnabled(false);

        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutMobileCode).call(true);
        RxView.visibility(layoutEmailVerify).call(false);
        RxView.visibility(confirmBtn).call(true);
        confirmBtnCallBack = verifyCall;
    }

    //邮箱验证
    private void verifyByEmail() {
        // Email counterpart of verifyByMobile. It sets type 1 and locks the stored address into
        // the email input.
        Logger.d("UserMobileEmailActivity--verifyByEmail ");
        AccountTypeState.setType(1);
        emailAccountEt.setText(email);
        emailAccountEt.setEnabled(false);

        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutEmailVerify).call(true);
        RxView.visibility(layoutMobileCode).call(false);

        RxView.visibility(confirmBtn).call(true);
        confirmBtnCallBack = verifyCall;
    }
    //修改
    private void updateMobileOrEmail() {

        // Stays null when validation fails. The validators have already shown their message, so
        // nothing is sent in that case.
        Observable<String> observable = null;

        if (isEmailType) { //绑定邮箱
            // The email address and the code typed in the email code field are sent together with
            // smsType and secret.
            if (checkEmail() && checkRandomCode()) {
                showLoading();
                mail_name = emailAccountEt.getText().toString().trim();
                String PIN = emailCodeEt.getText().toString().trim();
                Logger.d("UserMobileEmailActivity--updateEmail smsType= " + smsType);
                observable = ApiClient.getInstance().updateEmail(UserSession.getUserId(), UserSession.getToken(),
                        mail_name, smsType, PIN, secret);
            }
        } else if (checkMobilePhone() && checkPIN()) {//绑定手机号
            showLoading();
            mobile_name = mobileNumberEt.getText().toString().trim();
            String PIN = mobileCodeEt.getText().toString().trim();
            Logger.d("UserMobileEmailActivity--updateEmail smsType= " + smsType);
            observable =
                    ApiClient.getInstance().updateMobile(UserSession.getUserId(),
                            UserSession.getToken(), mobile_name, smsType, PIN, secret);
        }
        // Logs only whether a secret is present, never its value.
        Logger.d("UserMobileEmailActivity--updateMobileOrEmail secret set = " + !TextUtils.isEmpty(secret));
        if (observable != null) {
            updateSubscription = observable.subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Logger.d("UserMobileEmailActivity--updateMobileOrEmail = " + s);
                    hideLoading();
                    // 0 means the update succeeded. The new value is stored so the next visit sees
                    // the channel as bound, and the screen closes.
                    int resultCode = ApiResultParser.getResultCode(s);
                    if (resultCode == 0) {
                        if (isEmailType) {
                            PreferenceUtil.putString(BaseApplicationLike.context(), "email", mail_name);
                        } else {
                            PreferenceUtil.putString(BaseApplicationLike.context(), "mobile", mobile_name);
                        }
                        showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                        finish();
                    } else {
                        // When showShortErrorToast does not handle this result code (returns
                        // false), a generic "change failed" toast is shown instead.
                        if (!showShortErrorToast(resultCode)) {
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
        }
    }


    /**
     * 获取邮箱验证码
     */
    private void getEmailCode() {
        // Network is checked here first, and checkEmail checks it again. A missing connection
        // shows the 785 message and sends nothing.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 785: network not connected
            showShortErrorToast(785);
        } else {
            if (checkEmail()) {
                showLoading();
                String email = emailAccountEt.getText().toString().trim();
                getEmailCodeSubscription = ApiClient.getInstance().requestEmailCode(UserSession.getUserId(), UserSession.getToken(), email, smsType)
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                Logger.d("UserMobileEmailActivity--getEmailCode = " + s);
                                // Focus moves to the code field whatever the result, so the user
                                // can type the code straight away.
                                emailCodeEt.requestFocus();
                                hideLoading();
                                int resultCode = ApiResultParser.getResultCode(s);
                                if (resultCode == 0) {
                                    showToastWithImg(R.string.email_success, R.drawable.ic_toast_success);
                                    // The button is disabled only on success. startTimeDown turns
                                    // it back on when the two minutes end.
                                    emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                                    emailRandomCodeGetBtn.setEnabled(false);
                                    startTimeDown();
                                } else {
                                    if (!showShortErrorToast(ApiResultParser.getResultCode(s))) {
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
            }
        }
    }

    /**
     * 获取手机验证码过程
     */
    private void getMobileCode() {
        // checkMobilePhone already covers the network check, the empty field and the format check
        // before anything is sent.
        if (checkMobilePhone()) {
            showLoading();
            String mobilePhone = mobileNumberEt.getText().toString().trim();
            getMobileCodeSubscription = ApiClient.getInstance().requestMobileCode(UserSession.getUserId(), UserSession.getToken(), mobilePhone, smsType)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.d("UserMobileEmailActivity--getMobileCode = " + s);
                            mobileCodeEt.requestFocus();
                            hideLoading();
                            int resultCode = ApiResultParser.getResultCode(s);
                            if (resultCode == 0) { //验证码已发送
                                showToastWithImg(getString(R.string.mobile_success), R.drawable.ic_toast_success);
                                mobileCodeTv.setTextColor(Color.LTGRAY);
                                mobileCodeTv.setEnabled(false);
                                // The countdown picks which button to update from
                                // confirmBtnCallBack and AccountTypeState, not from which request
                                // started it.
                                startTimeDown();
                            } else {
                                if (!showShortErrorToast(resultCode)) {
                                    showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.d(throwable.toString(), new Object[0]);
                            showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                        }
                    });
        }
    }

    /**
     * 校验邮箱验证码
     */
    private void matchEmailCode() {
        // Any failed check stops here. The checker has already set an error or shown a toast.
        if (!checkEmail() || !checkRandomCode()) {
            return;
        }
        showLoading();
        String email = emailAccountEt.getText().toString().trim();
        String PIN = emailCodeEt.getText().toString().trim();
        emailCodeMatchSubscription = ApiClient.getInstance().verifyEmailCode(UserSession.getUserId(), UserSession.getToken(),
                email, smsType, PIN).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.d("UserMobileEmailActivity--matchEmailCode = " + ApiResultParser.getResultCode(s));
                hideLoading();
                int resultCode = ApiResultParser.getResultCode(s);
                // A correct email code is signalled by 69 here, unlike the 0 used for code
                // requests and updates.
                if (resultCode == 69) {//验证成功
                    resetWidgetStatus(s);
                } else {
                    if (!showShortErrorToast(resultCode)) {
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

    /**
     * 校验手机验证码
     */
    private void matchMobileCode() {
        if (checkMobilePhone() && checkPIN()) {
            showLoading();
            String mobilePhone = mobileNumberEt.getText().toString().trim();
            String PIN = mobileCodeEt.getText().toString().trim();
            mobileCodeMatchSubscription = ApiClient.getInstance().verifyMobileCode(UserSession.getUserId(), UserSession.getToken(),
                    mobilePhone, smsType, PIN).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Logger.d("UserMobileEmailActivity--matchMobileCode = " + ApiResultParser.getResultCode(s));
                    hideLoading();
                    int resultCode = ApiResultParser.getResultCode(s);
                    // A correct SMS code is signalled by 60.
                    if (resultCode == 60) {//验证成功
                        resetWidgetStatus(s);
                    } else {
                        if (!showShortErrorToast(resultCode)) {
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
     * Moves from verification to entering the new value. It takes "secret" from the JSON response
     * and then resets the inputs of the channel being changed (isEmailType), which may differ from
     * the channel just verified. For example, verifying by email with isEmailType false leads to
     * the phone fields being shown empty.
     */
    private void resetWidgetStatus(String response) {
        secret = JSON.parseObject(response).getString("secret"); //修改时需要

        // Cancelling stops the countdown without calling onFinish, so the button text, colour and
        // enabled state are restored by hand below.
        if (downTimer != null) {
            downTimer.cancel();
        }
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
        // From now on confirm sends the update with the secret, and the countdown follows
        // isEmailType.
        confirmBtnCallBack = modifyCall;
    }

    /**
     * 开始计时
     */
    private void startTimeDown() {
        Logger.d("UserMobileEmailActivity--startTimeDown start");
        // 2 * 60 * 1000 = 120000 ms, ticking every 1000 ms. The remaining time l / 1000 gives the
        // seconds shown, so 119500 ms shows 119.
        downTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Skips view updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // During verification the counting button is the one matching AccountTypeState.
                // After the switch to modifyCall it is the one matching isEmailType.
                if (confirmBtnCallBack == verifyCall) {
                    if (AccountTypeState.getType() == 0) {
                        mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
                    } else if (AccountTypeState.getType() == 1){
                        emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
                    }
                } else if (confirmBtnCallBack == modifyCall) {
                    if (isEmailType) {
                        emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
                    } else {
                        mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Restores the get-code button chosen by the same phase rules as onTick, letting
                // the user ask for a new code.
                if (isFinishing()) {
                    return;
                }
                if (confirmBtnCallBack == verifyCall) {
                    if (AccountTypeState.getType() == 0) {
                        mobileCodeTv.setEnabled(true);
                        mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, R.color.tool_bar));
                        mobileCodeTv.setText(getString(R.string.get_code));
                    } else if (AccountTypeState.getType() == 1){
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
        };
        downTimer.start();
    }

    /**
     * 检查邮箱地址
     */
    private boolean checkEmail() {
        // The checks run in order (network, empty, format) and return false at the first failure,
        // each with its own message. True means the address may be sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
            return false;
        } else if (emailAccountEt.length() == 0) {
            emailAccountEt.setError(getString(R.string.email_desc));
            emailAccountEt.requestFocus();
            return false;
        } else if (!StringUtils.isEmail(emailAccountEt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.http_response_email_invaild), R.drawable.ic_toast_notice);
            emailAccountEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查手机号码
     */
    private boolean checkMobilePhone() {
        // Same order as checkEmail, using StringUtils.isMobile for the format step.
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
            return false;
        } else if (mobileNumberEt.length() == 0) {
            mobileNumberEt.setError(getString(R.string.input_mobile));
            mobileNumberEt.requestFocus();
            return false;
        } else if (!StringUtils.isMobile(mobileNumberEt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
            mobileNumberEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     */
    private boolean checkPIN() {
        // Only checks that an SMS code was typed. Its content is judged by the server.
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     */
    private boolean checkRandomCode() {
        // Same check for the email code field.
        if (emailCodeEt.length() == 0) {
            emailCodeEt.setError(getString(R.string.security_code_desc));
            emailCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Hands every request subscription to unSubscribe and cancels the countdown before the
        // base class cleans up, so no callback or tick changes views after destruction.
        unSubscribe(getEmailCodeSubscription);
        unSubscribe(getMobileCodeSubscription);
        unSubscribe(emailCodeMatchSubscription);
        unSubscribe(mobileCodeMatchSubscription);
        unSubscribe(updateSubscription);
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

}
