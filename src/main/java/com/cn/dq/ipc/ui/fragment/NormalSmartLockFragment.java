/*
 * Shows a temporary door-lock password derived from a six-digit admin password typed into a grid
 * input. Typing, the OK button, onStart and the countdown callback all lead to the same derivation
 * through HMACSHA1.updateTOTP. The result is pushed into SmartLockTempPwdView with a 300000 ms
 * countdown. When that countdown ends, the view calls countdownEnd, which derives a password again
 * from the stored adminPwd, so the password keeps rolling while the page lives. A lock-page
 * statistic is reported once per fragment instance.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.ui.activity.smartlock.ISmartLockTempPwdCallback;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockTempPwdView;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.HMACSHA1;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * @desc 门锁 普通模式
 */
public class NormalSmartLockFragment extends BaseFragment implements ISmartLockTempPwdCallback {

    @BindView(R.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;
    @BindView(R.id.smart_lock_tmp_pwd_tv)
    TextView tmpPwdTv;
    @BindView(R.id.ipc_password_view)
    GridPasswordView ipcPasswordView;
    @BindView(R.id.ipc_password_ok)
    TextView ipcPasswordOk;

    /**
     * Last value read from the grid input; countdownEnd reuses it without reading the input again.
     */
    private String adminPwd;
    /**
     * Lets the statistics call fire on the first generatePwd only, even when that call generated
     * no password.
     */
    private boolean isFirstGeneratePwd = true;

    /**
     * 有效时间 - 5分钟
     */
    private static final int VALID_TIME = 300 * 1000;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_normal_smartlock, container, false);
    }

    @Override
    protected void initView() {
        smartLockTempPwdView.setActivity(getActivity());
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);

        ipcPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                        // OK is enabled only at exactly six characters. Reaching six already
                        // generates a password, so OK serves to regenerate it and restart the
                        // countdown.
                        ipcPasswordOk.setEnabled(psw.length() == 6);

                        // 长度不足6位就清除数据
                        if (psw.length() != 6) {
                            smartLockTempPwdView.clearAllData();
                        } else { // 输入6位管理密码则生成临时密码
                            generatePwd();
                        }
                    }

                    @Override
                    public void onInputFinish(String psw) {
                        InputMethodManager imm = (InputMethodManager) BaseApplicationLike.context().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(ipcPasswordView.getWindowToken(), 0);
                        }
                    }
                });

        // throttleFirst passes the first click and drops any further clicks for the next five
        // seconds.
        RxView.clicks(ipcPasswordOk).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        generatePwd();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; with an empty input nothing is generated, and only the first-run
        // statistic fires.
        generatePwd();
    }

    private void generatePwd() {
        adminPwd = ipcPasswordView.getPassWord();

        if (adminPwd.length() == 6) {
            long time = DateUtil.getUnixTimeByCalendar();
            // Log only: with time 1000000 the remainder is 1000000 % 300000 = 100000, so 200000 is
            // logged.
            Logger.d("--NormalSmartLockFragment-- time:" + time + ", s:" + (VALID_TIME - (time % VALID_TIME)));
            String hMacPwd = HMACSHA1.updateTOTP(adminPwd, 6);

            // 启动倒计时
            smartLockTempPwdView.updatePwdAndTime(hMacPwd, VALID_TIME);
        }

        if (isFirstGeneratePwd) {
            isFirstGeneratePwd = false;
            // 门锁页统计
            MtaUtil.statisticsWithNameMidGidUidType(BaseApplicationLike.getInstance().getCurCamera(), "1", "FunSmartLock");
        }
    }

    @Override
    public void onDestroyView() {
        // Notified while the field is still set, ahead of the base class teardown.
        smartLockTempPwdView.setDestroy();
        super.onDestroyView();
    }

    @Override
    public void countdownEnd() {
        Logger.d("--NormalSmartLockFragment-- countdownEnd");
        String hMacPwd = HMACSHA1.updateTOTP(adminPwd,6);
        smartLockTempPwdView.updatePwdAndTime(hMacPwd, VALID_TIME);
    }
}
