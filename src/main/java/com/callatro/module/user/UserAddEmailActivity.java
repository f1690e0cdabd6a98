/*
 * Lets the signed-in user bind an email address to the account. A tap on the bind button runs
 * addEmail, which validates the input in checkInput, shows progress, and sends the trimmed address
 * as JSON with the user name and login token through AccountApi. CloudMessage.getType reduces the
 * response string to a code. Code 0 stores the address in preferences under "email" and leaves the
 * screen; other codes go to handleResponseCode, with a generic failure toast as fallback. Progress
 * is dismissed in the success, error and null-request branches.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.TextView;

import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/user/UserAddEmailActivity")
public class UserAddEmailActivity extends BaseActivity {
    @BindView(R2.id.input_email_add_new)
    LoginAutoCompleteEdit addEmailEdt;
    @BindView(R2.id.bind_email_btn)
    TextView bindEmailBtn;

    /**
     * Holds the trimmed address between the request and its callback, which saves this value
     * instead of reading the field again.
     */
    private String email;
    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_add_email;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, R2.id.bind_email_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.bind_email_btn) {
            addEmail();
        }
    }

    /**
     * 添加邮箱地址
     */
    private void addEmail() {
        if (checkInput()) {
            showProgress();
            // Read again after checkInput with the same trimming, so the address that was checked
            // is the one sent.
            email = addEmailEdt.getText().toString().trim();
            // The request body has a single "email" key holding the trimmed input.
            JSONObject mJsonObject=new JSONObject();
            try {
                mJsonObject.put("email",email);
                //添加邮箱
                g.d_2<String> addEmailObservable = AccountApi
                        .getInstance()
                        .checkAccountExists(AppConfig.getResolvedUserName(),
                                AppConfig.getLoginToken(), mJsonObject.toString());
                // A null observable means no request was made, so progress closes and the failure
                // toast shows at once.
                if (addEmailObservable!=null){
                    addEmailObservable.S(new g.n.b_2<String>() {
                        @Override
                        public void call(String s) {
                            b.n.a.f_2.b("UserAddEmailActivity--addEmail = " + s);
                            dismissProgress();
                            // Only code 0 counts as success; any other code goes to
                            // handleResponseCode first, and the generic failure toast appears only
                            // when that returns false.
                            int code = CloudMessage.getType(s);
                            if (code == 0) {
                                PreferenceUtil.putString(BaseApplication.getContext(), "email", email);
                                showIconToastRes(R.string.change_success, R.drawable.common_ic_toast_success);
                                // onBackPressed here also removes the screen from AppManager.
                                onBackPressed();
                            } else if (!handleResponseCode(code)) {
                                showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
                            }
                        }
                    }, new g.n.b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            b.n.a.f_2.b("UserAddEmailActivity--addEmail = " + throwable.toString());
                            showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
                        }
                    });
                }else {
                    dismissProgress();
                    showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测输入合法性
     * @return 合法性
     */
    private boolean checkInput() {
        // Checks run in order and the first failure returns false: no network, then an empty
        // field, then the address format.
        if (!NetworkUtil.isNetworkAvailable()) {
            // When offline, code 785 goes to the shared handleResponseCode instead of a local
            // message.
            handleResponseCode(785);
            return false;
        }
        // length() counts the untrimmed text, so input of only spaces passes here and is trimmed
        // to nothing before the format check below.
        if (0 == addEmailEdt.length()) {
            addEmailEdt.setError(getString(R.string.email_desc));
            addEmailEdt.requestFocus();
            return false;
        }
        String email = addEmailEdt.getText().toString().trim();
        if (!PathUtils.isEmail(email)) {
            showIconToastText(getString(R.string.http_response_email_invaild), R.drawable.common_ic_toast_notice);
            addEmailEdt.requestFocus();
            return false;
        }
        return true;
    }
}
