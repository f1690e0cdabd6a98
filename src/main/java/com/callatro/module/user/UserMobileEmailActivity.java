/*
 * Runs the screen where a signed-in user binds a new email or mobile number, or changes an
 * existing one. initData reads the bind type from the intent, loads the saved contacts from
 * preferences and chooses a starting mode. In verify mode the user proves they own a saved contact
 * with a code (matchMobileCode or matchEmailCode). On success, onVerified keeps the returned
 * secret, clears the form for the new contact and swaps currentAction to updateAction.
 * submitNewContact then sends the new contact with its code and that secret. The RecordStorage
 * record state (0 mobile, 1 email) and currentAction decide which channel verification and the
 * code countdown act on.
 */
package com.callatro.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.device.lock.CloudMessage;
import app.ui.click.Action;
import app.net.account.AccountApi;
import app.net.account.ApiConfig;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;

import g.k;

import java.util.concurrent.TimeUnit;

/**
 * ARouter registers this activity under the path below. ButterKnife fills the annotated fields and
 * click handler from the layout returned by getLayoutResId. The confirm button's work is chosen at
 * tap time through currentAction rather than by fixed listeners.
 */
@Route(path = "/user/UserMobileEmailActivity")
public class UserMobileEmailActivity extends BaseActivity {

    @BindView(3416)
    RelativeLayout toolbar;
    @BindView(3417)
    ImageView toolbarBack;
    @BindView(3418)
    TextView toolbarTitle;

    /**
     * Mobile block: mobileCodeTv acts as the get-SMS-code button (onViewClicked routes it to
     * requestMobileCode) and stays disabled while its countdown runs.
     */
    @BindView(3278)
    TextView mobileCodeTv;
    @BindView(3279)
    LoginAutoCompleteEdit mobileNumberEt;
    @BindView(3277)
    AppCompatEditText mobileCodeEt;
    /**
     * Email block: this button requests an email code and is disabled during its countdown, like
     * mobileCodeTv.
     */
    @BindView(2996)
    TextView emailRandomCodeGetBtn;
    @BindView(3051)
    LoginAutoCompleteEdit emailAccountEt;
    @BindView(3056)
    LoginAutoCompleteEdit emailCodeEt;

    /**
     * Tappable choices, shown only when both a mobile and an email are saved; clicks go to
     * switchToMobileVerify or switchToEmailVerify.
     */
    @BindView(3510)
    LinearLayout layoutVerifyByMobile;
    @BindView(3509)
    LinearLayout layoutVerifyByEmail;

    /**
     * layoutVerifyWay is the chooser container, hidden once a channel is picked; layoutEmailVerify
     * and layoutMobileCode hold the email and mobile inputs, and every mode switch shows at most
     * one of them.
     */
    @BindView(3511)
    LinearLayout layoutVerifyWay;
    @BindView(3508)
    LinearLayout layoutEmailVerify;
    @BindView(3156)
    LinearLayout layoutMobileCode;

    @BindView(2951)
    TextView confirmBtn;

    /**
     * Built by setHintTextSize and set as the hint on both code fields in non-Chinese locales.
     */
    private SpannableString hintSpan;
    /**
     * Holds the timer from the latest startCountDown; onVerified and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * newEmail and newMobile are captured when the update is sent, so the success callback saves
     * the submitted value even if the field text changes in the meantime.
     */
    private String newEmail;
    private String newMobile;
    /**
     * Set only by onVerified from the verification response and sent with the update; stays null
     * when the direct bind path skips verification.
     */
    private String secret;
    /**
     * From the "userBindType" extra, defaulting to 3, and passed with every request; emailBind is
     * true only for 3, so any other value means the mobile number is being changed.
     */
    private int bindType;
    private boolean emailBind;
    /**
     * Read from preferences with "" as fallback, so TextUtils.isEmpty covers both missing and
     * blank values.
     */
    private String savedMobile;
    private String savedEmail;
    /**
     * Each request stores its result here so that onDestroy can pass all five to unsubscribe.
     */
    private k emailCodeSubscription;
    private k mobileCodeSubscription;
    private k matchMobileSubscription;
    private k matchEmailSubscription;
    private k updateSubscription;
    /**
     * Either verifyAction or updateAction once initData has run; while null, confirm taps do
     * nothing.
     */
    private Action currentAction;

    /**
     * Chooses the verification channel from the record state set by the switchTo methods: 0
     * mobile, 1 email; any other value does nothing.
     */
    Action verifyAction = new Action() {
        @Override
        public void execute() {
            if (RecordStorage.getRecordState() == 0) {
                matchMobileCode();
            } else if (RecordStorage.getRecordState() == 1) {
                matchEmailCode();
            }
        }
    };

    Action updateAction = new Action() {
        @Override
        public void execute() {
            submitNewContact();
        }
    };


    /**
     * Stops at the first failed check, in this order: network (reported through handleResponseCode
     * with 785), empty field (inline error), address format (toast). Each input failure moves
     * focus to the email field.
     */
    private boolean checkEmailInput() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (emailAccountEt.length() == 0) {
            emailAccountEt.setError(getString(UserStringIds.email_desc));
            emailAccountEt.requestFocus();
            return false;
        }
        if (!PathUtils.isEmail(emailAccountEt.getText().toString().trim())) {
            BaseActivity.showIconToastText(getString(UserStringIds.http_response_email_invaild), DrawableRes.common_ic_toast_notice);
            emailAccountEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same order as checkEmailInput for the mobile field: network, empty, then phone format via
     * PathUtils.isPhoneNumber.
     */
    private boolean checkMobileInput() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (mobileNumberEt.length() == 0) {
            mobileNumberEt.setError(getString(UserStringIds.input_mobile));
            mobileNumberEt.requestFocus();
            return false;
        }
        if (!PathUtils.isPhoneNumber(mobileNumberEt.getText().toString().trim())) {
            BaseActivity.showIconToastText(getString(UserStringIds.mobile_format_error), DrawableRes.common_ic_toast_notice);
            mobileNumberEt.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Only rejects an empty code; whether the code is correct is decided by the server response.
     */
    private boolean checkMobileCode() {
        if (mobileCodeEt.length() == 0) {
            mobileCodeEt.setError(getString(UserStringIds.security_code_desc));
            mobileCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean checkEmailCode() {
        if (emailCodeEt.length() == 0) {
            emailCodeEt.setError(getString(UserStringIds.security_code_desc));
            emailCodeEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends an email code to the typed address in the device's short language code, then locks the
     * button and starts the countdown on success.
     */
    private void requestEmailCode() {
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return;
        }
        String iso = DeviceUtil.getShortLanguage();
        // the "nc" channel always requests email codes with the id-id locale
        if (BaseApplication.getInstance().getAppComponent().getChannel().equals("nc")) {
            iso = "id-id";
        }
        // An input failure here shows the send-failed toast on top of checkEmailInput's own
        // message; a null language code is handled the same way.
        if (!checkEmailInput() || iso == null) {
            showIconToastRes(UserStringIds.send_email_security_code_fail, DrawableRes.common_ic_toast_failed);
            return;
        }

        // Every path after showProgress reaches dismissProgress in one of the two callbacks below.
        showProgress();
        String email = emailAccountEt.getText().toString().trim();

        emailCodeSubscription = AccountApi.getInstance().getEmailCode(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), email, bindType, iso).S(new g.n.b_2<String>() {
            @Override
            public void call(String response) {
                b.n.a.f_2.b("UserMobileEmailActivity--getEmailCode = " + response);
                emailCodeEt.requestFocus();
                dismissProgress();
                // Only type 0 counts as sent; other types go to handleResponseCode first, and the
                // generic failure toast appears only when it returns false.
                int type = CloudMessage.getType(response);
                if (type == 0) {
                    showIconToastRes(UserStringIds.email_success, DrawableRes.common_ic_toast_success);
                    // Greying and disabling the button until the 120 s countdown ends keeps the
                    // user from requesting codes repeatedly; onFinish restores it.
                    emailRandomCodeGetBtn.setTextColor(Color.LTGRAY);
                    emailRandomCodeGetBtn.setEnabled(false);
                    startCountDown();
                } else if (!handleResponseCode(type)) {
                    showIconToastRes(UserStringIds.send_email_security_code_fail, DrawableRes.common_ic_toast_failed);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable response) {
                dismissProgress();
                b.n.a.f_2.b("UserMobileEmailActivity--matchMobileCode = " + response.getMessage());
                showIconToastRes(UserStringIds.send_email_security_code_fail, DrawableRes.common_ic_toast_failed);
            }
        });
    }

    /**
     * No separate network check is needed here because checkMobileInput already does it.
     */
    private void requestMobileCode() {
        if (!checkMobileInput()) {
            return;
        }
        showProgress();
        String phone = mobileNumberEt.getText().toString().trim();

        mobileCodeSubscription = AccountApi.getInstance().getMobileCode(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), phone, bindType).S(new g.n.b_2<String>() {
            @Override
            public void call(String response) {
                b.n.a.f_2.b("UserMobileEmailActivity--getMobileCode = " + response);
                mobileCodeEt.requestFocus();
                dismissProgress();
                int type = CloudMessage.getType(response);
                if (type == 0) {
                    BaseActivity.showIconToastText(getString(UserStringIds.mobile_success), DrawableRes.common_ic_toast_success);
                    mobileCodeTv.setTextColor(Color.LTGRAY);
                    mobileCodeTv.setEnabled(false);
                    startCountDown();
                } else if (!handleResponseCode(type)) {
                    BaseActivity.showIconToastText(getString(UserStringIds.get_security_code_fail), DrawableRes.common_ic_toast_failed);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable response) {
                dismissProgress();
                b.n.a.f_2.d(response.toString());
                BaseActivity.showIconToastText(getString(UserStringIds.get_security_code_fail), DrawableRes.common_ic_toast_failed);
            }
        });
    }


    /**
     * Verifies ownership of the email shown in the field (the saved one, since switchToEmailVerify
     * locks it) with the typed code and bindType.
     */
    private void matchEmailCode() {
        if (!checkEmailInput()
                || !checkEmailCode()) {
            return;
        }

        showProgress();
        String email = emailAccountEt.getText().toString().trim();
        String emailCode = emailCodeEt.getText().toString().trim();

        matchEmailSubscription = AccountApi.getInstance().matchEmailCode(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), email, bindType, emailCode).S(new g.n.b_2<String>() {
            @Override
            public void call(String response) {
                b.n.a.f_2.b("UserMobileEmailActivity--matchEmailCode = " + CloudMessage.getType(response));
                dismissProgress();
                int type = CloudMessage.getType(response);
                // Only type 69 is treated as verified here; type 0 does not count for this
                // request.
                if (type == 69) {
                    onVerified(response);
                } else if (!handleResponseCode(type)) {
                    showIconToastRes(UserStringIds.http_response_code_invaild, DrawableRes.common_ic_toast_failed);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable response) {
                dismissProgress();
                b.n.a.f_2.b("UserMobileEmailActivity--matchEmailCode = " + response.toString());
                showIconToastRes(UserStringIds.http_response_code_invaild, DrawableRes.common_ic_toast_failed);
            }
        });

    }

    /**
     * Mobile counterpart of matchEmailCode; it calls AccountApi.addDevice, and only type 60 counts
     * as verified.
     */
    private void matchMobileCode() {
        if (!checkMobileInput()
                || !checkMobileCode()) {
            return;
        }

        showProgress();
        String phone = mobileNumberEt.getText().toString().trim();
        String mobileCode = mobileCodeEt.getText().toString().trim();

        matchMobileSubscription = AccountApi.getInstance().addDevice(AppConfig.getResolvedUserName()
                , AppConfig.getLoginToken(), phone, bindType, mobileCode).S(new g.n.b_2<String>() {
            @Override
            public void call(String response) {
                b.n.a.f_2.b("UserMobileEmailActivity--matchMobileCode = " + CloudMessage.getType(response));
                dismissProgress();
                int type = CloudMessage.getType(response);
                if (type == 60) {
                    onVerified(response);
                } else if (!handleResponseCode(type)) {
                    showIconToastRes(UserStringIds.http_response_code_invaild, DrawableRes.common_ic_toast_failed);
                }
            }
        }, new g.n.b_2<Throwable>() {
            @Override
            public void call(Throwable response) {
                dismissProgress();
                b.n.a.f_2.b("UserMobileEmailActivity--matchMobileCode = " + response.toString());
                showIconToastRes(UserStringIds.http_response_code_invaild, DrawableRes.common_ic_toast_failed);
            }
        });

    }

    /**
     * Switches the form from proving the old contact to entering the new one. The timer is
     * cancelled because its labels follow currentAction; once that becomes updateAction, an old
     * timer would keep relabelling and later re-enable the new form's button.
     */
    private void onVerified(String response) {
        // Takes the value under the "secret" key from the response; submitNewContact sends it with
        // the new contact.
        secret = b.a.b.a_2.s(response).Q("secret");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The form shown depends on emailBind, not on the verified channel: a user who verified by
        // mobile while changing email ends up on an empty, editable email block with the mobile
        // block hidden.
        if (emailBind) {
            emailAccountEt.setIsEdit(true);
            emailAccountEt.setText(null);
            emailAccountEt.setEnabled(true);
            emailAccountEt.requestFocus();
            emailCodeEt.setText(null);
            emailRandomCodeGetBtn.setText(getString(UserStringIds.get_code));
            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_toolbar));
            emailRandomCodeGetBtn.setEnabled(true);
            confirmBtn.setText(getString(UserStringIds.email_modify));
            b.k.a.b.a_2.h(layoutMobileCode).call(false);
            b.k.a.b.a_2.h(layoutEmailVerify).call(true);
        } else {
            mobileNumberEt.setIsEdit(true);
            mobileNumberEt.setText(null);
            mobileNumberEt.setEnabled(true);
            mobileNumberEt.requestFocus();
            mobileCodeEt.setText(null);
            mobileCodeTv.setText(getString(UserStringIds.get_code));
            mobileCodeTv.setTextColor(ContextCompat.getColor(this, ColorRes.common_font_toolbar));
            mobileCodeTv.setEnabled(true);
            confirmBtn.setText(getString(UserStringIds.mobile_change));
            b.k.a.b.a_2.h(layoutMobileCode).call(true);
            b.k.a.b.a_2.h(layoutEmailVerify).call(false);
        }
        // Set last, so the next confirm tap runs submitNewContact instead of verifying again.
        currentAction = updateAction;
    }

    /**
     * Builds a hint whose whole text has the given size; the true flag makes AbsoluteSizeSpan read
     * it as dp.
     */
    private void setHintTextSize(int dp) {
        //输入设置验证码提示字体大小
        hintSpan = new SpannableString(getString(UserStringIds.security_code_desc));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(dp, true);
        hintSpan.setSpan(span, 0, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Counts down 120 000 ms in 1 000 ms ticks and shows the whole seconds left in the get-code
     * label. For example, 119 500 ms left shows 119, because millisUntilFinished / 1000 is integer
     * division.
     */
    private void startCountDown() {
        b.n.a.f_2.b("UserMobileEmailActivity--startTimeDown start");
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isFinishing keeps the callbacks from touching views while the activity is
                // closing.
                if (!isFinishing()) {
                    // The label to update is worked out again on every tick: in verify mode from
                    // the record state, in update mode from emailBind. This matches the button
                    // that started the timer.
                    if (currentAction == verifyAction) {
                        if (RecordStorage.getRecordState() == 0) {
                            if (mobileCodeTv != null) {
                                mobileCodeTv.setText(String.format(getString(UserStringIds.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                            }
                        } else if (RecordStorage.getRecordState() == 1) {
                            if (emailRandomCodeGetBtn != null) {
                                emailRandomCodeGetBtn.setText(String.format(getString(UserStringIds.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                            }
                        }
                    } else if (currentAction == updateAction) {
                        if (emailBind) {
                            if (emailRandomCodeGetBtn != null) {
                                emailRandomCodeGetBtn.setText(String.format(getString(UserStringIds.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                            }
                        } else {
                            if (mobileCodeTv != null) {
                                mobileCodeTv.setText(String.format(getString(UserStringIds.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                            }
                        }
                    }
                }
            }

            // Puts back the enabled state, colour and "get code" text that the request success had
            // changed, on the same button the ticks targeted.
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (currentAction == verifyAction) {
                        if (RecordStorage.getRecordState() == 0) {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, ColorRes.common_font_toolbar));
                            mobileCodeTv.setText(getString(UserStringIds.get_code));
                        } else if (RecordStorage.getRecordState() == 1) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, ColorRes.common_font_toolbar));
                            emailRandomCodeGetBtn.setText(getString(UserStringIds.get_code));
                        }
                    } else if (currentAction == updateAction) {
                        if (emailBind) {
                            emailRandomCodeGetBtn.setEnabled(true);
                            emailRandomCodeGetBtn.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, ColorRes.common_font_toolbar));
                            emailRandomCodeGetBtn.setText(getString(UserStringIds.get_code));
                        } else {
                            mobileCodeTv.setEnabled(true);
                            mobileCodeTv.setTextColor(ContextCompat.getColor(UserMobileEmailActivity.this, ColorRes.common_font_toolbar));
                            mobileCodeTv.setText(getString(UserStringIds.get_code));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the new email or mobile with its code, bindType and the secret from verification. If
     * any input check fails, observable stays null and the else branch below adds the
     * change-failed toast to the field's own error.
     */
    private void submitNewContact() {
        g.d_2<String> observable = null;
        if (emailBind) {
            if (checkEmailInput()
                    && checkEmailCode()) {
                showProgress();
                newEmail = emailAccountEt.getText().toString().trim();
                String emailCode = emailCodeEt.getText().toString().trim();
                b.n.a.f_2.b("UserMobileEmailActivity--updateEmail smsType= " + bindType);

                observable = AccountApi.getInstance().updateEmail(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), newEmail, bindType, emailCode, secret);
            }
        } else if (checkMobileInput()
                && checkMobileCode()) {
            showProgress();
            newMobile = mobileNumberEt.getText().toString().trim();
            String mobileCode = mobileCodeEt.getText().toString().trim();
            b.n.a.f_2.b("UserMobileEmailActivity--updateEmail smsType= " + bindType);

            observable = AccountApi.getInstance().updateMobile(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), newMobile, bindType, mobileCode, secret);
        }

        b.n.a.f_2.b("UserMobileEmailActivity--updateMobileOrEmail has secret = " + (secret != null));
        if (observable != null) {
            updateSubscription = observable.S(new g.n.b_2<String>() {
                @Override
                public void call(String response) {
                    b.n.a.f_2.b("UserMobileEmailActivity--updateMobileOrEmail = " + response);
                    dismissProgress();
                    int type = CloudMessage.getType(response);
                    // On success the new value is written under the same preference key initData
                    // reads, so on the next visit it counts as saved and the title says modify;
                    // then the screen closes.
                    if (type == 0) {
                        if (emailBind) {
                            PreferenceUtil.putString(BaseApplication.getContext(), "email", newEmail);
                        } else {
                            PreferenceUtil.putString(BaseApplication.getContext(), "mobile", newMobile);
                        }
                        showIconToastRes(UserStringIds.change_success, DrawableRes.common_ic_toast_success);
                        onBackPressed();
                    } else if (!handleResponseCode(type)) {
                        showIconToastRes(UserStringIds.change_failed, DrawableRes.common_ic_toast_failed);
                    }
                }
            }, new g.n.b_2<Throwable>() {
                @Override
                public void call(Throwable response) {
                    dismissProgress();
                    b.n.a.f_2.b("UserMobileEmailActivity--updateMobileOrEmail = " + response.toString());
                    showIconToastRes(UserStringIds.change_failed, DrawableRes.common_ic_toast_failed);
                }
            });
        } else {
            // Reached only when validation failed before showProgress.
            dismissProgress();
            showIconToastRes(UserStringIds.change_failed, DrawableRes.common_ic_toast_failed);
        }
    }

    /**
     * Record state 1 makes verifyAction and the countdown use the email channel. The saved address
     * is filled in and made non-editable, so only that address can be verified.
     */
    private void switchToEmailVerify() {
        b.n.a.f_2.b("UserMobileEmailActivity--verifyByEmail ");
        RecordStorage.setRecordState(1);
        emailAccountEt.setText(savedEmail);
        emailAccountEt.setEnabled(false);
        b.k.a.b.a_2.h(layoutVerifyWay).call(false);
        b.k.a.b.a_2.h(layoutEmailVerify).call(true);
        b.k.a.b.a_2.h(layoutMobileCode).call(false);
        b.k.a.b.a_2.h(confirmBtn).call(true);
        currentAction = verifyAction;
    }

    /**
     * Mobile twin of switchToEmailVerify: record state 0, saved number locked in the field, mobile
     * block shown.
     */
    private void switchToMobileVerify() {
        b.n.a.f_2.b("UserMobileEmailActivity--verifyByMobile ");
        RecordStorage.setRecordState(0);
        mobileNumberEt.setText(savedMobile);
        mobileNumberEt.setEnabled(false);
        b.k.a.b.a_2.h(layoutVerifyWay).call(false);
        b.k.a.b.a_2.h(layoutMobileCode).call(true);
        b.k.a.b.a_2.h(layoutEmailVerify).call(false);
        b.k.a.b.a_2.h(confirmBtn).call(true);
        currentAction = verifyAction;
    }

    /**
     * Removes this activity from AppManager's stack before the normal back handling, matching
     * pushActivity in onCreate.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * Cancels the countdown so it cannot touch views after destruction, and hands each request's
     * stored result to unsubscribe.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        unsubscribe(emailCodeSubscription);
        unsubscribe(mobileCodeSubscription);
        unsubscribe(matchEmailSubscription);
        unsubscribe(matchMobileSubscription);
        unsubscribe(updateSubscription);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.user_activity_user_mobile_email;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Both contact fields start non-editable; only the direct-bind branches and onVerified make
     * them editable again.
     */
    @Override
    protected void initData() {
        bindType = getIntent().getIntExtra("userBindType", 3);
        emailBind = bindType == 3;
        savedMobile = PreferenceUtil.getStringOr(BaseApplication.getContext(), "mobile", "");
        savedEmail = PreferenceUtil.getStringOr(BaseApplication.getContext(), "email", "");

        if (emailBind) {
            // The title says bind when nothing of that kind is saved, and modify otherwise.
            toolbarTitle.setText(getString(TextUtils.isEmpty(savedEmail) ? UserStringIds.email_bind : UserStringIds.email_modify));
        } else {
            toolbarTitle.setText(getString(TextUtils.isEmpty(savedMobile) ? UserStringIds.phone_bind : UserStringIds.mobile_change));
        }

        mobileNumberEt.setIsEdit(false);
        emailAccountEt.setIsEdit(false);

        // When ApiConfig.envFlag is 2, only mobile verification is offered: with a saved mobile it
        // goes to mobile verify even when an email is being changed; with none it goes straight to
        // binding.
        if (ApiConfig.envFlag == 2) {
            if (!TextUtils.isEmpty(savedMobile)) {
                switchToMobileVerify();
            } else {
                // Direct bind path: no contact to verify, so currentAction goes straight to
                // updateAction and secret stays null in the request.
                confirmBtn.setText(getString(emailBind ? UserStringIds.email_bind : UserStringIds.phone_bind));
                toolbarTitle.setText(getString(emailBind ? UserStringIds.email_bind : UserStringIds.phone_bind));
                b.k.a.b.a_2.h(layoutEmailVerify).call(emailBind);
                b.k.a.b.a_2.h(layoutMobileCode).call(!emailBind);
                mobileNumberEt.setIsEdit(true);
                emailAccountEt.setIsEdit(true);
                mobileNumberEt.setText(null);
                mobileNumberEt.setEnabled(true);
                b.k.a.b.a_2.h(layoutVerifyWay).call(false);
                b.k.a.b.a_2.h(confirmBtn).call(true);
                currentAction = updateAction;
            }
        } else {
            // Otherwise: both contacts saved shows the chooser, one saved verifies that one, and
            // none binds directly.
            if (!TextUtils.isEmpty(savedMobile) && !TextUtils.isEmpty(savedEmail)) {
                b.k.a.b.a_2.h(layoutVerifyWay).call(true);
                b.k.a.b.a_2.h(layoutVerifyByEmail).call(true);
                b.k.a.b.a_2.h(layoutVerifyByMobile).call(true);
                currentAction = verifyAction;
            } else if (!TextUtils.isEmpty(savedEmail)) {
                switchToEmailVerify();
            } else if (!TextUtils.isEmpty(savedMobile)) {
                switchToMobileVerify();
            } else {
                confirmBtn.setText(getString(emailBind ? UserStringIds.email_bind : UserStringIds.phone_bind));
                toolbarTitle.setText(getString(emailBind ? UserStringIds.email_bind : UserStringIds.phone_bind));
                b.k.a.b.a_2.h(layoutEmailVerify).call(emailBind);
                b.k.a.b.a_2.h(layoutMobileCode).call(!emailBind);
                mobileNumberEt.setIsEdit(true);
                emailAccountEt.setIsEdit(true);
                mobileNumberEt.setText(null);
                mobileNumberEt.setEnabled(true);
                b.k.a.b.a_2.h(layoutVerifyWay).call(false);
                b.k.a.b.a_2.h(confirmBtn).call(true);
                currentAction = updateAction;
            }
        }
        // The confirm button runs whatever currentAction holds at tap time, so the same button
        // first verifies and later submits.
        b.k.a.b.a_2.c(confirmBtn).Z(2, TimeUnit.SECONDS).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                if (currentAction != null) {
                    currentAction.execute();
                }
            }
        });

        // Code-field hints get 10 dp for German, Spanish, French and Italian and 12 dp for other
        // non-Chinese languages; Chinese keeps the layout's default hint.
        if (!DeviceUtil.isChineseLanguage()) {
            String lang = DeviceUtil.getLanguageEnv();
            if (lang.equals("de") || lang.equals("es") || lang.equals("fr") || lang.equals("it")) {
                setHintTextSize(10);
            } else {
                setHintTextSize(12);
            }
            mobileCodeEt.setHint(hintSpan);
            emailCodeEt.setHint(hintSpan);
        }

    }

    /**
     * Handles back, the two verification choices and both get-code buttons by comparing the view
     * id with IdRes constants.
     */
    @OnClick({3417, 3278, 3510, 3509, 2996})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.verify_by_mobile_layout) {
            switchToMobileVerify();
        } else if (id == IdRes.verify_by_email_layout) {
            switchToEmailVerify();
        } else if (id == IdRes.register_mobile_code_tv) {
            requestMobileCode();
        } else if (id == IdRes.email_random_code_get_btn) {
            requestEmailCode();
        }
    }
}
