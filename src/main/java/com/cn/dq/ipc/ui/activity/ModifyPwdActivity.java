/*
 * Lets the signed-in user change their password. The two input fields are read when confirm is
 * tapped, checked locally, and then sent to ApiClient with the session account and token. The
 * activity registers with ActivityStack on creation and leaves through it from the back button.
 * The returned result code decides the outcome: on success the new password is saved to
 * preferences and the screen closes, and on failure a toast chosen from the code is shown. The
 * pending request's subscription is kept in a field so that onDestroy can hand it to the base
 * class.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginEditText;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

public class ModifyPwdActivity extends BaseActivity {

    private static final String TAG = "ModifyPwdActivity";
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.input_pwd_edt)
    LoginEditText oldPwd;
    @BindView(R.id.input_pwd_ag_edt)
    LoginEditText newPwd;
    @BindView(R.id.tv_confirm_modify_pwd)
    TextView tvConfirmModifyPwd;
    /**
     * Set only when modifyPwd runs, so it is null if the user never submitted.
     */
    private Subscription modifyPwdSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityStack, which the back button also uses to finish this screen.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        // Both inputs are the same LoginEditText type, and only these hints tell the user which
        // one is the old password and which is the new one.
        toolbarTitle.setText(getResources().getString(R.string.modify_pwd));
        oldPwd.setHint(getString(R.string.old_password));
        newPwd.setHint(getString(R.string.new_password));
    }

    @Override
    protected void onDestroy() {
        // Hands the subscription to the base class before super.onDestroy runs. The field is still
        // null if no request was ever sent.
        unSubscribe(modifyPwdSubscription);
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.tv_confirm_modify_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_confirm_modify_pwd:
                // The network check runs before the fields are read, so no validation toast
                // appears while offline. 785 is passed as the error code to showShortErrorToast.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showShortErrorToast(785);
                    return;
                }
                // Surrounding spaces are trimmed, so a field holding only spaces counts as empty
                // in checkPwd.
                final String oldPwdStr = oldPwd.getText().toString().trim();
                final String newPwdStr = newPwd.getText().toString().trim();
                if (checkPwd(oldPwdStr, newPwdStr)) {
                    modifyPwd(oldPwdStr, newPwdStr);
                }
                break;
        }
    }

    /**
     * Returns true only when three checks pass in this order: both fields are non-empty, both are
     * accepted by StringUtils.isPasswordValid, and the two differ. The do/while(false) block lets
     * each failed check show its single toast and break out. For example, the same valid text
     * typed in both fields passes the first two checks and stops at the equality check with the
     * psd_same toast.
     */
    private boolean checkPwd(String oldPwdStr, String newPwdStr) {
        boolean allow = false;
        do {
            if (TextUtils.isEmpty(oldPwdStr) || TextUtils.isEmpty(newPwdStr)) {
                showToastWithImg(getString(R.string.account_pw_desc), R.drawable.ic_toast_notice);
                break;
            }
            if (!StringUtils.isPasswordValid(oldPwdStr) || !StringUtils.isPasswordValid(newPwdStr)) {
                showToastWithImg(getString(R.string.password_format_error), R.drawable.ic_toast_notice);
                break;
            }

            if (oldPwdStr.equals(newPwdStr)) {
                showToastWithImg(getString(R.string.psd_same), R.drawable.ic_toast_notice);
                break;
            }

            allow = true;
        } while (false);
        return allow;
    }

    private void modifyPwd(final String oldPwdStr, final String newPwdStr) {
        // Loading is shown here, and each handler hides it first, so both a result and an error
        // clear it.
        showLoading();
        modifyPwdSubscription = ApiClient.getInstance()
                .modifyPassword(UserSession.getAccount(), UserSession.getToken(), oldPwdStr, newPwdStr)
                .a(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        handleModifyResult(result);
                    }

                    public void handleModifyResult(String result) {
                        hideLoading();
                        Logger.b(result.toString());
                        // Code 0 saves the new password under the "Password" preference key, shows
                        // success and closes the screen. Code 8 shows http_response_pwd_error. Any
                        // other code goes to showShortErrorToast, and the generic
                        // pwd_change_failed toast appears only when that call returns false.
                        if (ApiResultParser.getResultCode(result) == 0) {
                            PreferenceUtil.putString(BaseApplicationLike.context(), "Password", newPwdStr);
                            showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                            finish();
                        } else if (ApiResultParser.getResultCode(result) == 8) {
                            showToastWithImg(R.string.http_response_pwd_error, R.drawable.ic_toast_failed);
                        } else if(!showShortErrorToast(ApiResultParser.getResultCode(result))){
                            showToastWithImg(R.string.pwd_change_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleModifyError(throwable);
                    }

                    public void handleModifyError(Throwable e) {
                        hideLoading();
                        // Any error, whatever its type, ends with the same pwd_change_failed toast
                        // after the loading view is hidden.
                        Logger.a((Object) e.toString());
                        showToastWithImg(R.string.pwd_change_failed, R.drawable.ic_toast_failed);
                    }
                });
    }

}
