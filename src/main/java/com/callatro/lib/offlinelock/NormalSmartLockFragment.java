/*
 * Shows a one-time code for a typed six-digit password. When the grid holds six digits,
 * refreshPassword passes them to OtpUtil.getOtp and shows the result in SmartLockTempPwdView with
 * a 300000 ms countdown. When that countdown ends, the view calls onResult through PwdCallback,
 * which computes a new code from the saved password field. The code is also refreshed on each
 * onStart, on the sixth digit, and when the OK view's callback fires.
 */
package com.callatro.lib.offlinelock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.OtpUtil;

import butterknife.BindView;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;

import java.util.concurrent.TimeUnit;

public class NormalSmartLockFragment extends BaseFragment implements PwdCallback {
    @BindView(R2.id.smart_lock_tmp_pwd_tv)
    TextView tmpPwdTv;
    @BindView(R2.id.ipc_password_view)
    GridPasswordView ipcPasswordView;
    @BindView(R2.id.ipc_password_ok)
    TextView ipcPasswordOk;
    @BindView(R2.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;
    /**
     * The last value refreshPassword read from the grid. onResult reuses it without reading the
     * grid again.
     */
    private String password;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.user_fragment_normal_smartlock, parent, false);

    }

    @Override
    protected void initView() {
        smartLockTempPwdView.setActivity(getActivity());
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);

        ipcPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String str) {
                ipcPasswordOk.setEnabled(str.length() == 6);
                if (str.length() != 6) {
                    // An entry shorter than six digits blanks the shown code and stops and resets
                    // the countdown.
                    smartLockTempPwdView.clearPassword();
                } else {
                    refreshPassword();
                }
            }

            @Override
            public void onInputFinish(String psd) {
                InputMethodManager imm = (InputMethodManager) BaseApplication.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(ipcPasswordView.getWindowToken(), 0);
                }
            }
        });

        // The call method of this callback routes straight to refreshPassword.
        b.k.a.b.a_2.c(ipcPasswordOk).Z(5, TimeUnit.SECONDS).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                refreshPassword();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The code refreshes on every start. With an incomplete entry the six-digit guard leaves
        // the display as it is.
        refreshPassword();
    }

    @Override
    protected void initData() {

    }

    private void refreshPassword() {
        long time;
        password = ipcPasswordView.getPassWord();
        String appPwd;
        // The guard means an empty or partial grid leaves the display untouched, though the
        // password field is still overwritten.
        if (password.length() == 6) {
            time = DateUtil.currentMillis();
            // The logged value is the milliseconds left in the current 300000 ms window. For
            // example, time 1000 gives 299000.
            b.n.a.f_2.b("--NormalSmartLockFragment-- time:" + time + ", s:" + (300000 - time % 300000));
            appPwd = OtpUtil.getOtp(password, 6);
            // The countdown always starts from the full 300000 ms, not from the time left in the
            // window that was just logged.
            smartLockTempPwdView.displayPassword(appPwd, 300000);
        }
    }

    @Override
    public void onResult() {
        b.n.a.f_2.b("--NormalSmartLockFragment-- countdownEnd");
        // The countdown only starts from refreshPassword after a six-digit read, so password is
        // set whenever this runs.
        String appPwd = OtpUtil.getOtp(password, 6);
        smartLockTempPwdView.displayPassword(appPwd, 300000);
    }
}
