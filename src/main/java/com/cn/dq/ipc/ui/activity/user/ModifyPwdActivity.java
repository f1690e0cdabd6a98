/*
 * Lets a logged-in user change their password. A tap on confirm checks connectivity, trims both
 * inputs and validates them with checkPwd. It then sends the saved user name, login token, old and
 * new password through ApiHttp.updatePwd. On a success response it saves the new password in
 * preferences under "Password" and leaves the screen. Other outcomes show a toast chosen by the
 * parsed response type. The activity registers with AppManager on create, and the request's
 * subscription is released on destroy.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginEditText;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 登陆后修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
    private static final String TAG = "ModifyPwdActivity";
    /**
     * Holds the subscription of the most recent update request so onDestroy can pass it to
     * unSubscribe.
     */
    private Subscription modifyPwdSubscription;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * The old-password field is bound to the first password input and the new-password field to
     * the second. initView relabels their hints to match.
     */
    @BindView(R.id.input_pwd_edt)
    LoginEditText oldPwd;
    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText newPwd;
    @BindView(R.id.tv_confirm_modify_pwd)
    TextView tvConfirmModifyPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getResources().getString(R.string.modify_pwd));
        oldPwd.setHint(getString(R.string.old_password));
        newPwd.setHint(getString(R.string.new_password));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The pending request is released before the base class runs its own teardown.
        unSubscribe(modifyPwdSubscription);
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.tv_confirm_modify_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_confirm_modify_pwd:
                // Without a network, nothing is validated or sent. Only the network error toast
                // appears.
                if (!NetUtils.isNetworkConnected()) {
                    showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
                    return;
                }
                // Inputs are trimmed first, so "  abc123 " is checked and sent as "abc123".
                String oPwd = oldPwd.getText().toString().trim();
                String nPwd = newPwd.getText().toString().trim();
                if (checkPwd(oPwd, nPwd)) {
                    modifyPwd(oPwd, nPwd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. First come
     * empty fields, then the StringUtils.isPwd format check, then identical passwords. For
     * example, "abc123" for both fields, once it passes the format check, stops at the psd_same
     * toast.
     */
    private boolean checkPwd(String oldPassword, String newPassword) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showToastWithImg(getString(R.string.account_pw_desc), R.drawable.ic_toast_notice);

            return false;
        }
        if (!StringUtils.isPwd(oldPassword) || !StringUtils.isPwd(newPassword)) {
            showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);

            return false;
        }
        if (oldPassword.equals(newPassword)) {
            showToastWithImg(getString(R.string.psd_same), R.drawable.ic_toast_notice);

            return false;
        } else {
            return true;
        }
    }
    private void modifyPwd(final String oldPwd, final String newPwd) {
        // The loading indicator is shown before subscribing, and both the success and error
        // callbacks hide it.
        showLoading();
        modifyPwdSubscription = ApiHttp.getInstance().updatePwd(AppConfig.getUserName(), AppConfig.getLoginToken(), oldPwd, newPwd)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        hideLoading();
                        Logger.i(result.toString());
                        // The response type is parsed from the raw result string. It is re-parsed
                        // for each branch test.
                        if (JsonParser.getType(result) == ErrorType.RESPONSE_OK) {
                            // The stored password is replaced so any remembered login credential
                            // matches the new one.
                            PreferencesUtils.putString(BaseApplicationLike.context(), "Password", newPwd);
                            showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                            // On success this leaves through onBackPressed, which also finishes
                            // the activity via AppManager.
                            onBackPressed();
                        } else if (JsonParser.getType(result) == ErrorType.RESPONSE_USER_PWD_ERROR) {
                            showToastWithImg(R.string.http_response_pwd_error, R.drawable.ic_toast_failed);
                        } else {
                            // When showShortErrorToast returns false for the response type, the
                            // generic change-failed toast is shown instead.
                            if (!showShortErrorToast(JsonParser.getType(result))) {
                                showToastWithImg(R.string.pwd_change_failed, R.drawable.ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.d(throwable.toString());
                        // Any stream error, such as a failed request, ends with the same generic
                        // failure toast after hiding the loader.
                        showToastWithImg(R.string.pwd_change_failed, R.drawable.ic_toast_failed);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also hands the activity to AppManager.finishActivity, matching the addActivity call in
        // onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
