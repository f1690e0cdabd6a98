/*
 * Second step of account cancellation. The launching Intent supplies the channel the code went to
 * (mobile 0, email 1) and the address it was sent to. The user can resend that code and submit the
 * typed code through CancelAccPresenter. The presenter answers through the CancelAccView
 * callbacks, and each one hides the loading indicator shown before its request. The resend label
 * starts locked under a 120-second countdown, which restarts after each successful resend and is
 * cancelled in onDestroy.
 */
package com.callatro.module.user.account;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.AppCompatEditText;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.R;

public class CancelAccConfirmActivity extends BaseActivity implements CancelAccView {

    /**
     * Values expected in the INTENT_KEY_CODE_TYPE extra; CancelAccountActivity puts 0 after an SMS
     * send and 1 after an email send.
     */
    private static final int CODE_TYPE_MOBILE = 0;
    private static final int CODE_TYPE_EMAIL = 1;


    private String sendNumber;
    private int codeType;
    private CancelAccPresenter presenter;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.cancel_mobile_code_et)
    AppCompatEditText cancelMobileCodeEt;
    @BindView(R.id.cancel_mobile_code_tv)
    TextView cancelMobileCodeTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_cancel_acc_confirm;
    }

    @Override
    protected void initView() {
        // A missing extra yields -1, which matches neither code type, so a resend click then does
        // nothing and a submit passes -1 to the presenter.
        codeType = getIntent().getIntExtra("INTENT_KEY_CODE_TYPE", -1);
        sendNumber = getIntent().getStringExtra("INTENT_KEY_SEND_NUMBER");
        presenter = new CancelAccPresenter(this);
    }

    @Override
    protected void initData() {
        // Registers with AppManager; onBackPressed removes it again through finishActivity.
        AppManager.getAppManager().addActivity(this);
        toolbarTitle.setText(getString(R.string.user_cancellation_account));

        // The previous screen has just sent a code, so resending stays locked until the first
        // countdown ends.
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);
        startCountDown();
    }

    @Override
    public void finish() {
        super.finish();
        presenter = null;
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager tracking before the default back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from reaching views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.cancel_mobile_code_tv, R.id.user_cancellation_account_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.cancel_mobile_code_tv) {
            // Resend uses the same channel and address that the first screen used.
            if (codeType == CODE_TYPE_EMAIL) {
                showLoading();
                presenter.sendEmailCode(sendNumber);
            } else if (codeType == CODE_TYPE_MOBILE) {
                showLoading();
                presenter.sendMobileCode(sendNumber);
            }
        } else if (id == R.id.user_cancellation_account_tv) {
            // The length check runs before trimming, so input of only spaces passes here and is
            // sent as an empty string.
            if (cancelMobileCodeEt.length() == 0) {
                cancelMobileCodeEt.setError(getString(R.string.security_code_desc));
                cancelMobileCodeEt.requestFocus();
            } else {
                showLoading();
                // codeType goes with the code so the presenter knows which channel issued it.
                presenter.requestCancel(this, cancelMobileCodeEt.getText().toString().trim(), codeType);
            }
        }
    }

    @Override
    public void onMobileCodeSent() {
        hideLoading();

        BaseActivity.showToastWithImg(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
        // A successful resend locks the label again and restarts the countdown, as in initData.
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);
        startCountDown();
    }

    @Override
    public void onMobileCodeError(int code) {
        hideLoading();
        // The generic failure toast appears only when showShortErrorToast returns false for this
        // error code.
        if (!showShortErrorToast(code)) {
            BaseActivity.showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onMobileCodeFailure() {
        hideLoading();
        // The no-code failure path always shows the generic message.
        BaseActivity.showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onEmailCodeSent() {
        hideLoading();
        showToastWithImg(R.string.email_success, R.drawable.common_ic_toast_success);
        cancelMobileCodeTv.setTextColor(Color.LTGRAY);
        cancelMobileCodeTv.setEnabled(false);
        startCountDown();
    }

    @Override
    public void onEmailCodeError(int code) {
        hideLoading();
        if (!showShortErrorToast(code)) {
            showToastWithImg(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onEmailCodeFailure() {
        hideLoading();
        showToastWithImg(R.string.send_email_security_code_fail, R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onCancelSuccess() {
        hideLoading();

    }

    @Override
    public void onCancelError(int code) {
        hideLoading();
        if (!showShortErrorToast(code)) {
            showToastWithImg(R.string.user_cancellation_account_req_failed, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onCancelFailure() {
        hideLoading();
        showToastWithImg(R.string.user_cancellation_account_req_failed, R.drawable.common_ic_toast_failed);
    }

    private void startCountDown() {
        Logger.d("UserMobileEmailActivity--startTimeDown start");
        // Runs 120000 ms with a tick every 1000 ms, and the label shows whole seconds by integer
        // division. For example, 119500 ms left shows 119.
        countDownTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // No label updates once the activity is finishing.
                if (!isFinishing()) {
                    if (cancelMobileCodeTv != null) {
                        cancelMobileCodeTv.setText(String.format(getString(R.string.get_code_ag), String.valueOf(millisUntilFinished / 1000)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // At the end the label is re-enabled and gets its toolbar colour and plain text
                // back, unless the activity is finishing.
                if (!isFinishing()) {
                    cancelMobileCodeTv.setEnabled(true);
                    cancelMobileCodeTv.setTextColor(ContextCompat.getColor(CancelAccConfirmActivity.this, R.color.common_font_toolbar));
                    cancelMobileCodeTv.setText(getString(R.string.get_code));
                }
            }
        }.start();
    }
}
