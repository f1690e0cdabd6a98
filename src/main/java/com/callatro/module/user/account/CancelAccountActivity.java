/*
 * First step of account cancellation. The stored mobile number and email are read from
 * preferences. A throttled click on the cancel label picks a route: a choice dialog when both are
 * stored, a send dialog for the one that is stored, or a confirm dialog that asks to cancel with
 * no code when neither is. Confirming a send dialog calls CancelAccPresenter. On a sent callback
 * this screen opens CancelAccConfirmActivity with the code type and address, and error callbacks
 * hide loading and show a toast.
 */
package com.callatro.module.user.account;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.PreferencesUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CancelAccountActivity extends BaseActivity implements CancelAccView {

    /**
     * Empty string when the preference is absent, which startVerification treats as not stored.
     */
    private String mobile;
    private String email;
    /**
     * Created fresh on each verification attempt and used by the dialog callbacks.
     */
    private CancelAccPresenter presenter;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_cancellation_account_desc)
    TextView userCancellccountDesc;
    @BindView(R.id.user_cancellation_account_tv)
    TextView userCancellationAccountTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_cancel_account;
    }

    @Override
    protected void initView() {
        // The "" default keeps these fields non-null, so the TextUtils.isEmpty checks are enough.
        mobile = PreferencesUtils.getString(BaseApplicationLike.context(), "mobile", "");
        email = PreferencesUtils.getString(BaseApplicationLike.context(), "email", "");
    }

    @Override
    protected void initData() {
        AppManager.getAppManager().addActivity(this);
        toolbarTitle.setText(getString(R.string.user_cancellation_account));

        // Lets a long description scroll inside its TextView.
        userCancellccountDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // throttleFirst passes the first click and drops any others in the following 2 seconds, so
        // a double tap opens only one dialog.
        RxView.clicks(userCancellationAccountTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startVerification();
            }
        });

    }

    private void startVerification() {
        presenter = new CancelAccPresenter(this);
        // Route by what is stored. For example, email "a@b" with an empty mobile skips the choice
        // dialog and goes straight to the email dialog.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile)) {
            showVerifyModeDialog();
        } else if (!TextUtils.isEmpty(email)) {
            showEmailCodeDialog();
        } else if (!TextUtils.isEmpty(mobile)) {
            showMobileCodeDialog();
        } else {
            // With no contact stored, cancellation is requested without any verification code.
            showCancelConfirmDialog();
        }

    }


    @Override
    public void finish() {
        super.finish();
        presenter = null;
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Send email verification code
     */
    private void showEmailCodeDialog() {
        Logger.i("CancelAccountActivity-sendEmailDialog: " + email);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(String.format(getString(R.string.user_send_code_to_email), email));
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                // The result arrives through onEmailCodeSent, onEmailCodeError or
                // onEmailCodeFailure, and each of them hides the loading indicator.
                presenter.sendEmailCode(email);
                showLoading();
            }
        });
        builder.show();
    }

    /**
     * Send sms verification code
     */
    private void showMobileCodeDialog() {
        Logger.i("CancelAccountActivity-sendMobileDialog: " + mobile);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(String.format(getString(R.string.user_send_code_to_sms), mobile));
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                presenter.sendMobileCode(mobile);
                showLoading();
            }
        });
        builder.show();
    }

    private void showCancelConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.user_cancellation_account_confirm);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                // Passes no code and code type -1, which matches neither the mobile nor the email
                // type.
                presenter.requestCancel(CancelAccountActivity.this, null, -1);
                showLoading();
            }
        });
        builder.show();
    }


    private void showVerifyModeDialog() {
        List<String> items = new ArrayList<>();
        String verifity_tel = getString(R.string.tel_verify);
        items.add(verifity_tel);
        String verifity_email = getString(R.string.by_email_verify_new);
        items.add(verifity_email);
        MaterialDialog.Builder mBindingDialog = new MaterialDialog.Builder(this);
        mBindingDialog.title(getString(R.string.select_verifi_mode));
        mBindingDialog.items(items);
        mBindingDialog.itemsCallback(new MaterialDialog.ListCallback() {

            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Indexes follow the order of the items list: 0 is the phone option and 1 is the
                // email option.
                if (which == 0) {
                    showMobileCodeDialog();
                } else if (which == 1) {
                    showEmailCodeDialog();
                }
            }
        });
        mBindingDialog.show();
    }

    @Override
    public void onMobileCodeSent() {
        BaseActivity.showToastWithImg(getString(R.string.mobile_success), R.drawable.common_ic_toast_success);
        // The extra keys must match the ones CancelAccConfirmActivity reads in initView, and 0 is
        // its mobile code type.
        Intent intent = new Intent(this, CancelAccConfirmActivity.class);
        intent.putExtra("INTENT_KEY_CODE_TYPE", 0);
        intent.putExtra("INTENT_KEY_SEND_NUMBER", mobile);
        startActivity(intent);
        hideLoading();

    }

    @Override
    public void onMobileCodeError(int code) {
        hideLoading();
        // The generic toast appears only when showShortErrorToast returns false for the code.
        if (!showShortErrorToast(code)) {
            BaseActivity.showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onMobileCodeFailure() {
        hideLoading();
        BaseActivity.showToastWithImg(getString(R.string.get_security_code_fail), R.drawable.common_ic_toast_failed);
    }

    @Override
    public void onEmailCodeSent() {
        showToastWithImg(R.string.email_success, R.drawable.common_ic_toast_success);
        Intent intent = new Intent(this, CancelAccConfirmActivity.class);
        // 1 is the confirm screen's email code type, and the email address goes with it for
        // resends.
        intent.putExtra("INTENT_KEY_CODE_TYPE", 1);
        intent.putExtra("INTENT_KEY_SEND_NUMBER", email);
        startActivity(intent);
        hideLoading();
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
}
