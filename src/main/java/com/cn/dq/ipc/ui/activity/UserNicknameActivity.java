/*
 * Lets the signed-in user change their nickname. initView fills the input with the session
 * nickname and puts the cursor at its end. The confirm button runs checkNickname, which requires a
 * network and a non-empty input. modifyNickname then sends the trimmed text with the session user
 * id and token through ApiClient. A result code of 0 stores the nickname in preferences and closes
 * the screen; any other code or an error shows a failure toast. The request's subscription is kept
 * in a field so onDestroy can cancel a request still in flight.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.cn.dq.ipc.util.InputValidator;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.orhanobut.logger.c;

import rx.Subscription;
import rx.functions.Action1;

public class UserNicknameActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.input_nickname)
    LoginAutoCompleteEdit inputNickName;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    /**
     * Reassigned on each confirm that reaches the request; only the latest request is unsubscribed
     * in onDestroy.
     */
    private Subscription modifyNicknameSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_nickname;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.nickname_change));
        String nickname = UserSession.getNickname();
        inputNickName.setText(nickname);
        // Places the cursor after the prefilled nickname so the user can edit from the end.
        inputNickName.setSelection(nickname.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityStack so the toolbar back button can close this screen through
        // the stack.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the pending modify request before the base teardown, so its callbacks are not left
        // attached to a destroyed activity.
        unSubscribe(modifyNicknameSubscription);
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_back, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.confirm_btn:
                modifyNickname();
                break;
        }
    }

    private void modifyNickname() {
        if (checkNickname()) {
            showLoading();
            final String nickname = inputNickName.getText().toString().trim();
            // A missing user id or token aborts before any request is sent, hiding the loader that
            // was just shown.
            if (TextUtils.isEmpty(UserSession.getUserId()) || TextUtils.isEmpty(UserSession.getToken())) {
                hideLoading();
                showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                return;
            }
            modifyNicknameSubscription = ApiClient.getInstance().modifyNickname(UserSession.getUserId(), UserSession.getToken(), nickname).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    c.a((Object) ("UserNicknameActivity--modifyNickname = " + s));
                    hideLoading();
                    // The reply arrives as a raw string and only its result code decides the
                    // outcome; for example, 0 saves, toasts and finishes, while any other code is
                    // first offered to showShortErrorToast.
                    int errorCode = ApiResultParser.getResultCode(s);
                    switch (errorCode) {
                        case 0://成功
                            //本地保存昵称
                            PreferenceUtil.putString(BaseApplicationLike.context(), "nickname", nickname);
                            showToastWithImg(R.string.change_success, R.drawable.ic_toast_success);
                            finish();
                            break;
                        default://失败
                            // The generic failure toast is shown only when showShortErrorToast
                            // returns false, so the user never sees two toasts for one failure.
                            if (!showShortErrorToast(errorCode)) {
                                showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                            }
                            break;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A thrown error gets the same failure toast as a non-zero result code;
                    // nothing is saved.
                    c.a((Object) ("UserNicknameActivity--modifyNickname = " + throwable.toString()));
                    hideLoading();
                    showToastWithImg(R.string.change_failed, R.drawable.ic_toast_failed);
                }
            });
        }
    }

    /**
     * The network is checked first, so with no network and an empty input only the network toast
     * appears.
     */
    private boolean checkNickname() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showShortErrorToast(785);
            return false;
        }
        if (InputValidator.isEmpty(inputNickName)) {
            showToastWithImg(getString(R.string.nickname_input), R.drawable.ic_toast_notice);
            // Moves focus back to the empty field so the user can type straight away.
            inputNickName.requestFocus();
            return false;
        }
        return true;
    }
}
