/*
 * Drives a two-stage password recovery screen: the user first proves the account name with a
 * server-issued picture code, then resets the password through a code sent by SMS or email. The
 * confirm button is wired once in onStart to whichever ConfirmBtnCallBack sits in
 * confirmBtnCallBack. initView sets it to chooseVerifyWay, and a successful account lookup swaps
 * it to resetPwd. The lookup stores user_name, mobile and email, which the later code requests and
 * reset calls reuse. The chosen channel is kept as Config's find-password mode, which both the
 * reset dispatch and the countdown timer read.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.interf.ConfirmBtnCallBack;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.ValidationCode;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.verify_way_layout)
    LinearLayout layoutVerifyWay;
    @BindView(R.id.verify_by_mobile_layout)
    LinearLayout mobileVerify;
    @BindView(R.id.register_mobile_number_et)
    LoginAutoCompleteEdit mobileNumberEt;
    @BindView(R.id.find_pwd_mobile_layout)
    LinearLayout layoutMobile;
    @BindView(R.id.verify_by_email_layout)
    LinearLayout emailVerify;
    @BindView(R.id.pwd_verification)
    LinearLayout layoutPwd;
    @BindView(R.id.input_pwd_edt)
    LoginEditText inputPwdEdt;
    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText inputPwdAgEdt;

    @BindView(R.id.find_pwd_account_layout)
    LinearLayout layoutAccount;
    @BindView(R.id.input_account_edt)
    LoginAutoCompleteEdit inputAccountEdt;

    @BindView(R.id.find_pwd_random_layout)
    LinearLayout layoutRandom;

    @BindView(R.id.random_code_input)
    LoginAutoCompleteEdit randomCodeInput;
    @BindView(R.id.random_code_vc)
    ValidationCode randomCodeVc;
    @BindView(R.id.random_code_get_btn)
    TextView randomCodeGetBtn;
    @BindView(R.id.email_verification)
    LinearLayout layoutEmailVerification;

    @BindView(R.id.input_security_code)
    LoginAutoCompleteEdit emailSecurityCode;
    @BindView(R.id.email_random_code_get_btn)
    TextView emailRandomCodeGetBtn;
    @BindView(R.id.input_email)
    LoginAutoCompleteEdit inputEmail;
    @BindView(R.id.find_pwd_confirm_btn)
    TextView confirmBtn;

    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText mobileCodeEt;   //手机验证码
    @BindView(R.id.register_mobile_code_tv)
    TextView mobileCodeTv;    //获取手机验证码

    /**
     * Each network call stores its Subscription in one of these fields, replacing any earlier one,
     * so unSubscribeObserver can pass all of them to unSubscribe in onDestroy.
     */
    private Subscription getEmailCodeSubscription;
    private Subscription getMobileCodeSubscription;

    private Subscription resetAccountCodeSubscription;
    private Subscription resetPwdWaySubscription;
    private Subscription resetPwdByEmailSubscription;
    private Subscription resetPwdByMobileSubscription;
    /**
     * Action run by the throttled confirm-button click. It is chooseVerifyWay until the account
     * lookup succeeds and resetPwd after that; while it is null, clicks do nothing.
     */
    private ConfirmBtnCallBack confirmBtnCallBack;


    /**
     * Read from the account field only when the lookup request starts. It is then sent with the
     * email code request and with both reset requests.
     */
    private String user_name;
    /**
     * Unmasked mobile and email, taken from the lookup response's desc object. Either may be null
     * or empty, and which ones are present decides which verification paths are offered.
     */
    private String mobile;
    private String email;
    /**
     * Picture code returned by resetAccountCode. checkRandomCode compares the typed code against
     * it locally, and it stays null until the first successful fetch.
     */
    private String mRandomCode;
    /**
     * Holds the most recently started resend countdown so onDestroy can cancel it.
     */
    private CountDownTimer codeTimer;
    /**
     * First-stage action. It validates the network, the account and the picture code, then asks
     * the server which contact channels the account has.
     */
    ConfirmBtnCallBack chooseVerifyWay = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            if(prepareForChooseWay()){
                showLoading();
                // Captured here and kept for the reset stage, because the account layout is hidden
                // once the lookup succeeds.
                user_name = inputAccountEdt.getText().toString().trim();
                resetPwdWaySubscription = ApiHttp.getInstance().resetPwdWay(user_name,randomCodeInput.getText().toString().trim()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("FindPasswordActivity--chooseVerifyWay = " + result);
                        hideLoading();
                        int type = JsonParser.getType(result);
                        if (type == ErrorType.RESPONSE_OK) {
                            // Hides the first-stage inputs, so the account and picture code can no
                            // longer be edited on this screen.
                            RxView.visibility(layoutAccount).call(false);
                            RxView.visibility(layoutRandom).call(false);


                            // On success, desc is a JSON object. In the RESPONSE_FAIL branch
                            // below, desc is read as a plain message string instead.
                            JSONObject descObject = JSON.parseObject(result).getJSONObject("desc");
                            mobile = descObject.getString("mobile");
                            email = descObject.getString("email");
                            // From here on the confirm button runs resetPwd, and its label changes
                            // to match.
                            confirmBtnCallBack = resetPwd;
                            confirmBtn.setText(getString(R.string.reset_pwd));
                            // With both channels known, the user picks one in layoutVerifyWay, and
                            // the tap reaches verifyByMobile or verifyByEmail through UIClick. The
                            // confirm button stays hidden until that choice. With only one
                            // channel, that path opens at once.
                            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(email)) {
                                RxView.visibility(layoutVerifyWay).call(true);
                                RxView.visibility(confirmBtn).call(false);
                            } else
                                if (!TextUtils.isEmpty(mobile)) {
                                    verifyByMobile();
                                } else if (!TextUtils.isEmpty(email)) {
                                    verifyByEmail();
                                }
                        } else
                            if (type == ErrorType.RESPONSE_FAIL) {
                                // The server's desc message is shown only when it is non-empty;
                                // otherwise this failure shows no toast.
                                if (!TextUtils.isEmpty(JSON.parseObject(result).getString("desc")))
                                    showToastWithImg(JSON.parseObject(result).getString("desc"), R.drawable.ic_toast_failed);
                            } else {
                                // showShortErrorToast reports whether it showed a message for this
                                // type. Only when it returns false does the generic failure toast
                                // appear, and every response handler below follows the same
                                // pattern.
                                if (!showShortErrorToast(type))
                                    showToastWithImg(getString(R.string.change_failed), R.drawable.ic_toast_failed);
                            }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport and parsing errors end up here. Loading is hidden first so the
                        // progress indicator does not stay on screen.
                        hideLoading();
                        Logger.d("FindPasswordActivity--chooseVerifyWay = " + throwable);
                        showToastWithImg(getString(R.string.change_failed), R.drawable.ic_toast_failed);
                    }
                });

            }

        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.forget_pwd));
        // Starts in the lookup stage before onStart wires the click stream.
        confirmBtnCallBack = chooseVerifyWay;
        // Chinese locales keep the layout's hint size. Otherwise the code-input hint becomes 10dp
        // for de, es, fr and it, and 13dp for every other language.
        if(!DeviceUtil.isChinese(this)){
            String getLanguageEnv = DeviceUtil.getLanguageEnv();
            if(getLanguageEnv.equals("de") || getLanguageEnv.equals("es") || getLanguageEnv.equals("fr") || getLanguageEnv.equals("it")){
                setEditTextHint(10);
            }else {
                setEditTextHint(13);
            }
        }
    }

    /**
     * Second-stage action. After validation it dispatches on the mode stored by verifyByMobile or
     * verifyByEmail, and a mode matching neither constant sends nothing.
     */
    ConfirmBtnCallBack resetPwd = new ConfirmBtnCallBack() {
        @Override
        public void onConfirm() {
            if(prepareForForget()){
                if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL){
                    Logger.d("FindPasswordActivity--resetPwd emailResetPwd");
                    emailResetPwd();
                }else
                    if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE){
                        Logger.d("FindPasswordActivity--resetPwd mobileResetPwd");
                        mobileResetPwd();
                    }

            }
        }
    };

    @Override
    protected void initData() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        // throttleFirst lets the first click in each 2-second window through and drops the rest,
        // so a double tap sends one request. The callback field is read at click time, so swapping
        // confirmBtnCallBack needs no rewiring.
        RxView.clicks(confirmBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(confirmBtnCallBack != null){
                    confirmBtnCallBack.onConfirm();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases all six stored subscriptions here. The countdown is cancelled explicitly
        // because a CountDownTimer is not tied to the activity lifecycle.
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
     * Only the toolbar back button, the send-code buttons, the picture code and the two channel
     * choices are routed here; the confirm button goes through the Rx click stream instead.
     */
    @OnClick({R.id.toolbar_back, R.id.random_code_get_btn, R.id.random_code_vc, R.id.register_mobile_code_tv, R.id.email_random_code_get_btn, R.id.verify_by_email_layout, R.id.verify_by_mobile_layout})
    public void UIClick(View view){
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            // Tapping the displayed picture code fetches a fresh one, just like the get button.
            case R.id.random_code_vc:
            case R.id.random_code_get_btn: //try getting random code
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
        }
    }

    private void verifyByMobile() {
        // Example: 13812345678 is masked to 138****5678, keeping the first three and last four
        // digits. A number failing isChinaPhoneLegal is not written into the field. The field is
        // locked because it is display-only; getMobileCode and mobileResetPwd send the unmasked
        // mobile field instead.
        if (!TextUtils.isEmpty(mobile) && StringUtils.isChinaPhoneLegal(mobile)) {
            mobileNumberEt.setIsEdit(false);
            mobileNumberEt.setEnabled(false);
            mobileNumberEt.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        // The mode must be set before the confirm button appears, because prepareForForget,
        // resetPwd and the countdown all branch on it.
        Config.setFindPasswordMode(Config.FIND_PASSWORD_MODE_MOBILE);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutEmailVerification).call(false);
        RxView.visibility(layoutMobile).call(true);
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(confirmBtn).call(true);
    }

    private void verifyByEmail(){
        if(!TextUtils.isEmpty(email) && StringUtils.isEmail(email)){
            inputEmail.setIsEdit(false);
            inputEmail.setEnabled(false);
            inputEmail.setText(email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4"));
        }
        Config.setFindPasswordMode(Config.FIND_PASSWORD_MODE_EMAIL);
        RxView.visibility(layoutVerifyWay).call(false);
        RxView.visibility(layoutMobile).call(false);
        RxView.visibility(layoutEmailVerification).call(true);
        RxView.visibility(layoutPwd).call(true);
        RxView.visibility(confirmBtn).call(true);

    }


    /**
     * Checks the network first, then the account, then the picture code. The && stops at the first
     * failing check, so only one error is shown.
     */
    private boolean prepareForChooseWay() {
        boolean valid = false;
        if(!NetUtils.isNetworkConnected()){
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        }else if(checkAccount() && checkRandomCode()) {
            valid = true;
        }
        return valid;
    }

    /**
     * Needs a valid account name. On success the get button is replaced by the ValidationCode view
     * showing the returned code, and focus moves to the code input.
     */
    private void getRandomCode() {
        if (checkAccount()) {
            showLoading();
            String account = inputAccountEdt.getText().toString().trim();
            resetAccountCodeSubscription = ApiHttp.getInstance().resetAccountCode(account).subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.d("FindPasswordActivity getRandomCode =" + result);
                    hideLoading();
                    int type = JsonParser.getType(result);
                    if (type == ErrorType.RESPONSE_OK) {
                        randomCodeInput.requestFocus();
                        RxView.visibility(randomCodeGetBtn).call(false);
                        RxView.visibility(randomCodeVc).call(true);
                        JSONObject object = JSON.parseObject(result);
                        // Kept for checkRandomCode's local comparison; a later fetch overwrites
                        // it.
                        mRandomCode = object.getString("code");
                        randomCodeVc.setValidationCode(mRandomCode);
                    } else {
                        if (!showShortErrorToast(type))
                            showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    Logger.d("FindPasswordActivity getRandomCode e = " + throwable.toString());
                    showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);

                }
            });
        }
    }

    /**
     * No field check here because it sends the mobile from the lookup, so it only makes sense
     * after verifyByMobile.
     */
    private void getMobileCode(){
        showLoading();
        getMobileCodeSubscription = ApiHttp.getInstance().getMobileCode(mobile, Config.SMS_RESET_PWD)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("RegisterActivity--getMobileCode = " + result);
                        hideLoading();
                        int type = JsonParser.getType(result);
                        if (type == ErrorType.RESPONSE_OK) {
                            showToastWithImg(getString(R.string.mobile_success),R.drawable.ic_toast_success);
                            mobileCodeEt.requestFocus();
                            // The button is grayed out and disabled to block repeat sends until
                            // startTimeDown's onFinish restores it.
                            mobileCodeTv.setTextColor(Color.LTGRAY);
                            mobileCodeTv.setEnabled(false);
                            startTimeDown();
                        } else {
                           if (!showShortErrorToast(type))
                                showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.ic_toast_failed);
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
     * Counts down 120,000 ms in 1,000 ms steps, and each tick shows whole seconds left: 45,300 ms
     * left shows 45. The current mode picks which button gets the text, so one timer serves both
     * channels.
     */
    private void startTimeDown() {
        codeTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the activity is finishing; the null checks guard against
                // views that are not bound.
                if (!isFinishing()) {
                    if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE){
                        if (mobileCodeTv != null) {
                            mobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                        }
                    }else
                        if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL){
                            if (emailRandomCodeGetBtn != null) {
                                emailRandomCodeGetBtn.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                            }
                        }
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the active channel's button is re-enabled, relabelled
                // and recoloured to tool_bar, undoing the gray disabled state set after a
                // successful send.
                if (!isFinishing()){
                    if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE){
                    if (mobileCodeTv != null) {
                        mobileCodeTv.setEnabled(true);
                        mobileCodeTv.setText(getString(R.string.get_code));
                        mobileCodeTv.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.tool_bar));
                    }}else
                        if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL){
                            if (emailRandomCodeGetBtn != null) {
                                emailRandomCodeGetBtn.setEnabled(true);
                                emailRandomCodeGetBtn.setText(getString(R.string.get_code));
                                emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(FindPasswordActivity.this, R.color.tool_bar));
                            }
                        }
                }
            }
        }.start();
    }

    private void getEmailCode(){
        // If the language is null, no request is sent and the send-failure toast is shown
        // directly.
        String language = DeviceUtil.getLanguageForHttp();
        if(language != null) {
            showLoading();
            // user_name and email come from the lookup, not from the masked inputEmail field.
            getEmailCodeSubscription = ApiHttp.getInstance().getEmailCode(user_name, email, Config.SMS_RESET_PWD, language).subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.d("FindPasswordActivity emailResetPwdRandomCode = " + result);
                    hideLoading();
                    int type = JsonParser.getType(result);
                    if (type == ErrorType.RESPONSE_OK) {
                        showToastWithImg(getString(R.string.email_success),R.drawable.ic_toast_success);
                        emailSecurityCode.requestFocus();
                        emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                        emailRandomCodeGetBtn.setEnabled(false);
                        // Same countdown as the SMS path; in email mode the tick updates this
                        // button.
                        startTimeDown();
                    } else {
                       if (!showShortErrorToast(type))
                            showToastWithImg(getString(R.string.send_email_security_code_fail), R.drawable.ic_toast_failed);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    Logger.d("FindPasswordActivity emailResetPwdRandomCode = " + throwable.toString());
                    showToastWithImg(getString(R.string.send_email_security_code_fail), R.drawable.ic_toast_failed);

                }
            });
        }else{
            showToastWithImg(getString(R.string.send_email_security_code_fail), R.drawable.ic_toast_failed);
        }
    }

    /**
     * Runs only after prepareForForget. The new password is read from the confirmation field,
     * which checkConfirmPasswordText has already proven equal to the first field after trimming.
     */
    private void emailResetPwd() {
        showLoading();
        final String mail_code = emailSecurityCode.getText().toString().trim();
        final String user_pwd = inputPwdAgEdt.getText().toString().trim();
        resetPwdByEmailSubscription = ApiHttp.getInstance().resetPwdByEmail(user_name, email, mail_code, user_pwd).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("FindPasswordActivity emailResetPwd = " + result);
                hideLoading();
                int type = JsonParser.getType(result);
                if (type == ErrorType.RESPONSE_OK) {
                    showToastWithImg(getString(R.string.pwd_reset_success),R.drawable.ic_toast_success);
                    // On success the screen closes. On failure the entered values stay so the user
                    // can retry.
                    finish();
                } else {
                   if (!showShortErrorToast(type))
                        showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Logger.d("FindPasswordActivity emailResetPwd = " + throwable.toString());
                showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
            }
        });
    }

    /**
     * Mobile counterpart of emailResetPwd. It sends the SMS code from mobileCodeEt together with
     * the unmasked mobile.
     */
    private void mobileResetPwd(){
        showLoading();
        final String mobile_code = mobileCodeEt.getText().toString().trim();
        final String user_pwd = inputPwdAgEdt.getText().toString().trim();
        resetPwdByMobileSubscription = ApiHttp.getInstance().resetPwdByMobile(user_name, mobile,mobile_code,user_pwd).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("FindPasswordActivity mobileResetPwd = " + result);
                hideLoading();
                int type = JsonParser.getType(result);
                if (type == ErrorType.RESPONSE_OK) {
                    showToastWithImg(getString(R.string.pwd_reset_success),R.drawable.ic_toast_success);
                    finish();
                } else {
                   if (!showShortErrorToast(type))
                        showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Logger.d("FindPasswordActivity mobileResetPwd = " + throwable.toString());
                showToastWithImg(getString(R.string.pwd_change_failed), R.drawable.ic_toast_failed);

            }
        });
    }





    /**
     * Email mode needs a known email, a non-empty email code and a valid, matching password pair;
     * mobile mode needs the same with the SMS code. Checks run left to right and stop at the first
     * failure, so an empty code stops before the password rule is tested. Returns false if the
     * mode matches neither constant.
     */
    private boolean prepareForForget() {
        boolean valid = false;
        if(!NetUtils.isNetworkConnected()){
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        }else {
            Logger.d("FindPasswordActivity--prepareForForget  Mode = " + Config.getFindPasswordMode());
            if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_EMAIL){
                if(!TextUtils.isEmpty(email) && checkEmailRandomCode() && checkPasswordText() && checkConfirmPasswordText()){
                    valid = true;
                }
            }else if(Config.getFindPasswordMode() == Config.FIND_PASSWORD_MODE_MOBILE){
                if(!TextUtils.isEmpty(mobile) && checkPIN() && checkPasswordText() && checkConfirmPasswordText()){
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Checks the network, then emptiness (inline error on the field), then phone format (toast).
     * Focus moves to the field on each field failure.
     */
    private boolean checkMobilePhone() {
        boolean valid = false;
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else if (mobileNumberEt.length() == 0) {
            mobileNumberEt.setError(getString(R.string.input_mobile));
            mobileNumberEt.requestFocus();
        } else if (!StringUtils.isChinaPhoneLegal(mobileNumberEt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
            mobileNumberEt.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * An empty field gets an inline error and a bad format gets a toast, using the account-related
     * message strings.
     */
    private boolean checkEmail() {
        boolean valid = false;
        if (inputEmail.length() == 0) {
            inputEmail.setError(getString(R.string.account_login_desc));
            inputEmail.requestFocus();
        } else if (!StringUtils.isEmail(inputEmail.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
            inputEmail.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Same empty-then-format pattern as checkMobilePhone, using StringUtils.isUserName on the
     * trimmed text.
     */
    private boolean checkAccount() {
        boolean valid = false;
        if (inputAccountEdt.length() == 0) {
            inputAccountEdt.setError(getString(R.string.account_login_desc));
            inputAccountEdt.requestFocus();
        } else if (!StringUtils.isUserName(inputAccountEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_format_error), R.drawable.ic_toast_notice);
            inputAccountEdt.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Only emptiness is checked here; whether the code itself is correct is left to the reset
     * request's response.
     */
    private boolean checkPIN() {
        boolean valid = true;
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(R.string.security_code_desc));
            mobileCodeEt.requestFocus();
            valid = false;
        }

        return valid;
    }

    private boolean checkPasswordText() {
        boolean valid = true;


        // The only rule applied is StringUtils.isPwd on the trimmed text; there is no separate
        // emptiness check.
        if (!StringUtils.isPwd(inputPwdEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
            inputPwdEdt.requestFocus();
            valid = false;
        }
        return valid;
    }

    private boolean checkConfirmPasswordText() {
        boolean valid = false;
        // Emptiness is measured with getTextString. The comparison below trims both fields, so
        // "abc " and "abc" count as equal.
        if (inputPwdAgEdt.getTextString().length() == 0) {
            inputPwdAgEdt.setError(getString(R.string.account_pw_desc));
            inputPwdAgEdt.requestFocus();
        } else if (!inputPwdEdt.getText().toString().trim().equals(inputPwdAgEdt.getText().toString().trim())) {
            showToastWithImg(getString(R.string.psd_not_same), R.drawable.ic_toast_failed);
            inputPwdAgEdt.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean checkEmailRandomCode() {
        boolean valid = true;
        if (emailSecurityCode.length() == 0) {
            emailSecurityCode.setError(getString(R.string.security_code_desc));
            emailSecurityCode.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Empty input gives an inline error. Otherwise the comparison with mRandomCode ignores case,
     * so "aB3" matches "Ab3". Before any fetch, mRandomCode is null and equalsIgnoreCase returns
     * false.
     */
    private boolean checkRandomCode() {
        boolean valid = false;
        if (randomCodeInput.length() == 0) {
            randomCodeInput.setError(getString(R.string.security_code_desc));
            randomCodeInput.requestFocus();
        } else if (!randomCodeInput.getText().toString().trim().equalsIgnoreCase(mRandomCode)) {
            showToastWithImg(getString(R.string.http_response_code_error), R.drawable.ic_toast_failed);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 设置验证码的提示文字大小
     */
    private void setEditTextHint(int size) {
        // The hint is the security_code_desc string, and the span below covers its whole length.
        SpannableString spannableString = new SpannableString(getString(R.string.security_code_desc));
        // The true argument makes the size dip-based, so 10 means 10dp on every screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        randomCodeInput.setHint(spannableString);
    }
}
