/*
 * Screen for recovering an account name: the user enters a phone number or email address, requests
 * a verification code, and then submits the code. Tapping the get-code button validates the input
 * and sets accountType. That value chooses between the SMS and email code requests and is sent
 * along with the find request, so the get-code step must succeed before the find button does
 * anything useful. A successful find response opens a dialog showing the account name, which can
 * be copied to the clipboard. Each request is kept as a Subscription and the resend countdown as a
 * CountDownTimer, so onDestroy can cancel them all.
 */
package com.callatro.module.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class RetrieveAccountActivity extends BaseActivity {
    /**
     * Filled in by RetrieveAccountActivity_ViewBinding from the layout returned by getLayoutResId.
     */
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_input_account)
    LoginAutoCompleteEdit inputAccountEdt;
    @BindView(R.id.find_account_confirm_btn)
    TextView findAccountBtn;
    @BindView(R.id.register_mobile_code_et)
    AppCompatEditText etCode;
    @BindView(R.id.register_mobile_code_tv)
    TextView tvGetCode;

    // 0: mobile, 1: email, 3: not validated yet
    private int accountType = 3;
    /**
     * Each request's subscription is kept so cancelRequests can unsubscribe it when the activity
     * is destroyed.
     */
    private Subscription mobileSubscription;
    private Subscription emailSubscription;
    private Subscription findAccountSubscription;
    /**
     * Resend countdown started after a code is sent; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * The account dialog currently on screen; onStop dismisses it and clears the reference.
     */
    private MaterialDialog dialog;

    /**
     * Accepts only an email address: an empty field shows an inline error, and any other non-email
     * text shows a notice toast. Only on success is accountType set to 1; on failure accountType
     * is left as it was.
     */
    private boolean validateMobileInput(){
        int input_length = inputAccountEdt.length();
        if (input_length == 0) {// Input is empty
            inputAccountEdt.setError(getString(R.string.common_lock_please_enter_email_mobile));
            inputAccountEdt.requestFocus();
            return false;
        } else if (!StringUtils.isEmail(inputAccountEdt.getText().toString().trim())) {
            BaseActivity.showToastWithImg(getString(R.string.common_lock_please_enter_email_mobile), R.drawable.common_ic_toast_notice);
            inputAccountEdt.requestFocus();
            return false;
        } else {
            accountType = 1;
            return true;
        }
    }

    /**
     * Checks network connectivity first, then tries the input as a mainland phone number, then as
     * an email. For example, a valid phone number sets accountType to 0 and a valid email address
     * sets it to 1. Anything else returns false with a notice toast, and accountType is left
     * unchanged.
     */
    private boolean validateAccountInput() {
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(785);
            return false;
        }
        int input_length = inputAccountEdt.length();
        if (input_length == 0) {// Input is empty
            inputAccountEdt.setError(getString(R.string.common_lock_please_enter_email_mobile));
            inputAccountEdt.requestFocus();
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(inputAccountEdt.getText().toString().trim())) {
            if (!StringUtils.isEmail(inputAccountEdt.getText().toString().trim())) {
                BaseActivity.showToastWithImg(getString(R.string.common_lock_please_enter_email_mobile), R.drawable.common_ic_toast_notice);
                inputAccountEdt.requestFocus();
                return false;
            }
            accountType = 1;
            return true;
        } else {
            accountType = 0;
            return true;
        }
    }

    /**
     * Shows the found account name with copy and cancel buttons; only the copy button has a
     * callback. The dialog is stored before it is shown so onStop can dismiss it even if
     * isFinishing skipped the show.
     */
    private void showAccountDialog(final String account) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.common_lock_find_account_is);
        builder.content(account);
        builder.canceledOnTouchOutside(false);
        builder.positiveText(R.string.common_ble_temp_pwd_copy);
        builder.negativeText(R.string.common_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                copyToClipboard(account);
            }
        });
        dialog = builder.build();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void copyToClipboard(String account) {
        // An empty or null account copies nothing and shows no confirmation.
        if (!TextUtils.isEmpty(account)) {
            ClipboardManager cmb = (ClipboardManager) BaseApplicationLike.context().getSystemService(Context.CLIPBOARD_SERVICE);
            BaseApplicationLike.context().getString(R.string.common_lock_pwd_copy_text, account);
            ClipData clip = ClipData.newPlainText("Label", account);
            // The confirmation snackbar appears only when the clipboard service was obtained and
            // the clip was set.
            if (cmb != null ) {
                cmb.setPrimaryClip(clip);
                SnackbarUtils toast = SnackbarUtils.Short(findAccountBtn, getString(R.string.common_crash_error_activity_error_details_copied));
                toast.confirm();
                toast.show();
            }
        }
    }

    /**
     * Sends the trimmed account, the trimmed code and the current accountType. io_main schedules
     * the work so the callbacks run where they can touch views and show dialogs.
     */
    private void requestFindAccount() {
        findAccountSubscription = RetrofitClient.getDefault(ApiHttp.HOST_TYPE).findAccount(inputAccountEdt.getText().toString().trim(), etCode.getText().toString().trim(), accountType, ApiHttp.loginServiceType)
                .compose(RxSchedulers.io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        // Error code 0 means success; the account name is read from the response's
                        // UserName field.
                        int errorCode = JsonParser.getType(response);
                        if (errorCode == 0) {
                            String account = JSON.parseObject(response).getString("UserName");
                            showAccountDialog(account);
                        } else {
                            // The local fallback messages run only when showShortErrorToast
                            // returns false. Code 6 gets its own message, and every other code
                            // gets the generic failure toast.
                            if (!BaseActivity.showShortErrorToast(BaseApplicationLike.context(), errorCode)) {
                                if (errorCode == 6) {
                                    showShortToast(R.string.common_http_response_user_invaild);
                                } else {
                                    BaseActivity.showToastWithImg(getString(R.string.common_fail_desc), R.drawable.common_ic_toast_failed);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToastWithImg(getString(R.string.common_change_failed), R.drawable.common_ic_toast_failed);
                    }
                });
    }


    /**
     * Requests an email verification code for the given address. A null language sends no request
     * and shows only the failure toast.
     */
    private void sendEmailCode(final String email) {
        // The "nc" flavour always requests the code in "id-id", whatever the device locale is.
        String pin_language = DeviceUtil.getLanguageForHttp();
        if (BuildConfig.FLAVOR.equals("nc")) {
            pin_language = "id-id";
        }
        if (pin_language != null) {
            showLoading();
            emailSubscription = ApiHttp.getInstance().getEmailCode(email, email, 6, pin_language)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(final String response) {
                            hideLoading();
                            int errorCode = JsonParser.getType(response);
                            if (errorCode == 0) {
                                showToastWithImg(getString(R.string.common_email_success), R.drawable.common_ic_toast_success);
                                etCode.requestFocus();
                                tvGetCode.setTextColor(Color.LTGRAY);
                                // Greys out and disables the get-code button until
                                // startCountDown's onFinish turns it back on, so a second code
                                // cannot be requested during the countdown.
                                tvGetCode.setEnabled(false);
                                startCountDown();
                            } else {
                                if (!showShortErrorToast(errorCode)) {
                                    showToastWithImg(getString(R.string.common_send_email_security_code_fail), R.drawable.common_ic_toast_failed);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.d("FindPasswordActivity emailResetPwdRandomCode = " + throwable.toString());
                            showToastWithImg(getString(R.string.common_send_email_security_code_fail), R.drawable.common_ic_toast_failed);
                        }
                    });
        } else {
            BaseActivity.showToastWithImg(getString(R.string.common_send_email_security_code_fail), R.drawable.common_ic_toast_failed);
        }
    }


    /**
     * Requests an SMS verification code; a successful response locks the get-code button and
     * starts the countdown, the same as in sendEmailCode.
     */
    private void sendSmsCode(String mobile) {
        showLoading();
        mobileSubscription = ApiHttp.getInstance().getMobileCode(mobile, 6)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        hideLoading();
                        int errorCode = JsonParser.getType(response);
                        if (errorCode == 0) {
                            showToastWithImg(getString(R.string.common_mobile_success), R.drawable.common_ic_toast_success);
                            etCode.requestFocus();
                            tvGetCode.setTextColor(Color.LTGRAY);
                            tvGetCode.setEnabled(false);
                            startCountDown();
                        } else {
                            if (!showShortErrorToast(errorCode)) {
                                showToastWithImg(getString(R.string.common_get_security_code_fail), R.drawable.common_ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e(throwable.toString());
                        showToastWithImg(getString(R.string.common_get_security_code_fail), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * When DeviceUtil.isChina() is true, either a phone number or an email is accepted; otherwise
     * only an email. Both validators set accountType when they succeed.
     */
    private boolean checkInputAndSend() {
        if (DeviceUtil.isChina()) {
            return validateAccountInput();
        } else {
            return validateMobileInput();
        }
    }

    /**
     * throttleFirst(2, SECONDS) lets only the first tap in each two-second window through, which
     * stops double taps from sending duplicate requests.
     */
    private void bindClickListeners() {
        RxView.clicks(toolbarBack).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("RetrieveAccountActivity--call-throwable->" + throwable);
            }
        });
        RxView.clicks(tvGetCode).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // accountType is read after validation because the validator that just ran is what
                // sets it.
                if (checkInputAndSend()) {
                    if (accountType == 1) {
                        sendEmailCode(inputAccountEdt.getText().toString().trim());
                    } else if (accountType == 0) {
                        sendSmsCode(inputAccountEdt.getText().toString().trim());
                    } else {
                        BaseActivity.showToastWithImg(getString(R.string.common_http_response_sms_mobile_invalid).concat(" & ").concat(getString(R.string.common_http_response_email_name_invalid)), R.drawable.common_ic_toast_notice);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("RetrieveAccountActivity--call-throwable->" + throwable);
            }
        });

        RxView.clicks(findAccountBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The input is not validated again here, so accountType still holds the value set
                // by the last successful get-code tap. Until that happens it stays 3, and the
                // button only shows the invalid-input toast. Empty account or code fields make the
                // tap do nothing, without any message.
                String account = inputAccountEdt.getText().toString().trim();
                String connedtStr = etCode.getText().toString().trim();
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(connedtStr)) {
                    return;
                }
                if (accountType == 0 || accountType == 1) {
                    requestFindAccount();
                } else {
                    BaseActivity.showToastWithImg(getString(R.string.common_http_response_sms_mobile_invalid).concat(" & ").concat(getString(R.string.common_http_response_email_name_invalid)), R.drawable.common_ic_toast_notice);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("RetrieveAccountActivity--call-throwable->" + throwable);
            }
        });
    }



    /**
     * Counts down 120 seconds in one-second ticks, writing the whole seconds left into the button
     * label. For example, at millisUntilFinished = 119500 the label gets "119". onFinish restores
     * the label, the colour and the enabled state.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive while the activity is finishing, so view updates are skipped in
                // that case and when the view reference has been cleared.
                if (!isFinishing()) {
                    if (tvGetCode != null) {
                        tvGetCode.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (tvGetCode != null) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.common_get_code));
                        tvGetCode.setTextColor(ContextCompat.getColor(RetrieveAccountActivity.this, R.color.common_font_toolbar));
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Unsubscribes all three requests so that no callback touches the views or shows a dialog
     * after destruction.
     */
    private void cancelRequests() {
        unSubscribe(emailSubscription);
        unSubscribe(mobileSubscription);
        unSubscribe(findAccountSubscription);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_activity_find_account;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.common_retrieve_account));
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Pending requests and the timer are stopped before super.onDestroy.
        cancelRequests();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This removes the activity from the AppManager list it joined in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with AppManager; onBackPressed removes it again.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing when the activity stops means the account dialog is not left attached to a
        // hidden screen, and clearing the field stops a second dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
