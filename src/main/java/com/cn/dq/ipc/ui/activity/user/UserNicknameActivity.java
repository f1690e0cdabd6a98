/*
 * Lets the user change their nickname. initView fills the input with the stored nickname. The
 * confirm button runs checkNickname, then a modifyNickname request with the stored user name and
 * login token. On a success code the new nickname is saved to preferences and the screen closes;
 * other outcomes show a toast. The request's subscription is kept so that onDestroy can release
 * it.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.cn.dq.ipc.util.EditUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人中心修改昵称
 */
public class UserNicknameActivity extends BaseActivity {
    /*toolbar*/
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.input_nickname)
    LoginAutoCompleteEdit inputNickName;
    private Subscription modifyNicknameSubscription;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_nickname;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.nickname_change));
        String nickName = AppConfig.getNickname();
        inputNickName.setText(nickName);
        // Places the cursor after the existing text.
        inputNickName.setSelection(nickName.length());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the rename request's subscription, which may still be pending, before
        // super.onDestroy.
        unSubscribe(modifyNicknameSubscription);
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.confirm_btn:
                modifyNickname();
                break;
        }
    }

    private void modifyNickname() {
        if (checkNickname()) {
            showLoading();
            // The trimmed text is what gets sent and stored, matching the trimmed text that
            // checkNickname tested for special characters.
            final String nickname = inputNickName.getText().toString().trim();
            // Without a user name or token no request is made, and the loading indicator is hidden
            // again.
            if (TextUtils.isEmpty(AppConfig.getUserName()) || TextUtils.isEmpty(AppConfig.getLoginToken())) {
                hideLoading();
                showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                return;
            }
            modifyNicknameSubscription = ApiHttp.getInstance().modifyNickname(AppConfig.getUserName(),
                    AppConfig.getLoginToken(), nickname).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    Logger.d("UserNicknameActivity--modifyNickname = " + s);
                    hideLoading();
                    // Only ErrorType.RESPONSE_OK counts as success; the value stored under
                    // "nickname" is the trimmed input, not anything from the reply.
                    int code = JsonParser.getType(s);
                    if (code == ErrorType.RESPONSE_OK) {
                        PreferencesUtils.putString(BaseApplicationLike.context(), "nickname", nickname);
                        showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                        onBackPressed();
                    } else {
                        // When showShortErrorToast returns false for the code, the generic failure
                        // toast is shown instead.
                        if (!showShortErrorToast(code)) {
                            showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors raised by the request stream end here with the same generic failure
                    // toast.
                    Logger.d("UserNicknameActivity--modifyNickname = " + throwable.toString());
                    hideLoading();
                    showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure: network, then empty input, then special
     * characters. Each failure shows a toast, and the last two also return focus to the input.
     */
    private boolean checkNickname() {
        boolean success = false;
        if (!NetUtils.isNetworkConnected()) {
            // 785: no network connection
            showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
        } else if (EditUtil.isEmpty(inputNickName)) {
            showToastWithImg(getString(R.string.nickname_input), R.drawable.ic_toast_notice);
            inputNickName.requestFocus();
        } else if (StringUtils.isConSpeCharacters(inputNickName.getText().toString().trim())) {
            showToastWithImg(getString(R.string.account_error), R.drawable.ic_toast_notice);
            inputNickName.requestFocus();
        } else {
            success = true;
        }
        return success;
    }
}
