/*
 * Shows a rolling temporary code for a lock. The user types a six-digit admin password into the
 * grid. When all six digits are present, the fragment checks them against any password stored for
 * the lock's identifier. If they match, or none is stored, it derives a code with TempPwdGenerator
 * and starts a ten-minute countdown in SmartLockTempPwdView. When that countdown ends, the view
 * calls countdownEnd, which derives a new code from the same password field. If the current lock
 * has a stored admin password and its firmware's second version part is not a supported packet
 * type, the input controls are hidden and a code is made at once from the stored password.
 */
package com.callatro.lib.offlinelock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.HMACSHA1;
import com.cn.dq.ipc.util.PreferencesUtils;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.callatro.lib.common.base.PacketTypeChecker;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.smartlock.ISmartLockTempPwdCallback;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockTempPwdView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 生成临时密钥的页面
 */

public class GenerateTempPwdFragment extends BaseFragment implements ISmartLockTempPwdCallback {
    @BindView(R.id.smart_lock_tmp_pwd_tv)
    TextView tmpPwdTv;

    @BindView(R.id.ipc_password_view)
    GridPasswordView ipcPasswordView;
    @BindView(R.id.ipc_password_ok)
    TextView ipcPasswordOk;
    @BindView(R.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;
    @BindView(R.id.imageValify)
    ImageView imageValidfy;
    @BindView(R.id.ipc_password_head_label)
    TextView headLabel;
    /**
     * Holds either the typed 6 digits or, in skip mode, the lock's stored admin password; countdownEnd
     * reuses it.
     */
    private String password;
    /**
     * Lock identifier from the "userNameMac" argument. It is the key into the stored
     * admin-password map in generateTempPwd.
     */
    private String userNameMac;
    /**
     * Set only in initView, when the stored admin password is used. generateTempPwd then neither
     * reads the grid nor compares against preferences.
     */
    private boolean skipPasswordInput = false;
    private boolean passwordVisible = false;
    /**
     * Set by the eye icon and cleared when the entry drops below six digits. This keeps a
     * visibility toggle on a full entry from triggering onTextChanged's regeneration.
     */
    private boolean passwordVisibilityToggled = false;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ble_lock_fragment_normal_smartlock, parent, false);
    }

    @Override
    protected void initView() {
        smartLockTempPwdView.setActivity(getActivity());
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);

        ipcPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String str) {
                // OK is enabled exactly when six digits are present, so the button path normally
                // never reaches generateTempPwd with a short entry.
                ipcPasswordOk.setEnabled(str.length() == 6);
                if (str.length() != 6) {
                    Logger.d("GenerateTempPwdFragment--onTextChanged-->4");
                    // 重置
                    passwordVisibilityToggled = false;
                    smartLockTempPwdView.clearAllData();
                } else {
                    Logger.d("GenerateTempPwdFragment--onTextChanged-->3");
                    if (!passwordVisibilityToggled) {
                        // The code regenerates automatically on the sixth digit, unless a
                        // visibility toggle has happened since the entry was last short.
                        generateTempPwd();
                    }
                }
            }

            @Override
            public void onInputFinish(String psd) {
                InputMethodManager imm = (InputMethodManager) BaseApplicationLike.context()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(ipcPasswordView.getWindowToken(), 0);
                }
            }
        });

        // throttleFirst accepts a tap and then ignores further taps for five seconds, so repeated
        // presses start at most one regeneration in each window.
        RxView.clicks(ipcPasswordOk).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                generateTempPwd();
            }
        });

        Bundle bundle = getArguments();
            // GenerateTempPwdActivity stores the identifier under this key. The value can be null
            // if the launching intent lacked it.
            userNameMac = bundle.getString("userNameMac");
            Logger.d("GenerateTempPwdFragment--initView-key->" + userNameMac);

        imageValidfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageValidfy.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The left margin is 15 dp converted to pixels, while the top margin is 20 raw pixels.
        layoutParams.setMargins(DeviceUtil.dp2px(BaseApplicationLike.context(), 15), 20, 0, 0);
        imageValidfy.setLayoutParams(layoutParams);
        imageValidfy.setImageResource(R.drawable.ic_password_normal);

        String fwVersion = BaseApplicationLike.getInstance().getCurrentLock().getFwVersion();

        if (!fwVersion.isEmpty()) {
            Logger.i("fwversion === >" + fwVersion);
            // Firmware versions are split on dots, and index 1 is the second part. For example,
            // "2.7.1" gives 7, which is parsed as a short.
            String[] version = fwVersion.split("\\.");
            short v = Short.parseShort(version[1]);
            password = BaseApplicationLike.getInstance().getCurrentLock().getAdmin_password();
            Logger.i("admin_password ===>***");
            // 锁里已保存管理员密码且固件不支持时，跳过输入直接生成
            if (password != null && !password.isEmpty()) {
                // Skip mode applies only when that version part is not a supported packet type.
                // Otherwise the typed flow stays in place even though a stored password exists.
                if (!PacketTypeChecker.isSupportedPacketType(v)) {
                    headLabel.setVisibility(View.GONE);
                    ipcPasswordView.setVisibility(View.GONE);
                    imageValidfy.setVisibility(View.GONE);
                    ipcPasswordOk.setEnabled(true);
                    skipPasswordInput = true;
                    // The code is generated right away because no digits can be typed once the
                    // grid is hidden.
                    generateTempPwd();
                }

            }
        }
    }
    /**
     * Shown when the typed password differs from the stored one. The isFinishing check keeps the
     * dialog from being shown for a closing host.
     */
    private void  displayPasswordCompareFailedDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(R.string.hint);
        builder.content(R.string.common_ble_pwd_compare_failed);
        builder.negativeText(getString(R.string.confirm));
        MaterialDialog materialDialog = builder.build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }
    private void togglePasswordVisibility() {

            passwordVisible = !passwordVisible;
            passwordVisibilityToggled = true;

            if (passwordVisible) {
                imageValidfy.setImageResource(R.drawable.ic_password_show);
                ipcPasswordView.setPasswordVisibility(true);

            } else {
                imageValidfy.setImageResource(R.drawable.ic_password_normal);
                ipcPasswordView.setPasswordVisibility(false);

            }

    }
    /**
     * Called from the sixth digit, the OK button and skip mode. In normal mode it re-reads the
     * grid. If preferences hold a different password for userNameMac, it clears the display and
     * shows the mismatch dialog without generating. With no stored entry for the lock, any six
     * digits pass. In skip mode, password already holds the stored admin password from initView.
     */
    private void generateTempPwd() {
        if (!skipPasswordInput) {
            password = ipcPasswordView.getPassWord();
        }
        if (!skipPasswordInput && password.length() == 6) {
            // This runs before the comparison, so it is called even when the comparison then
            // fails.
            HMACSHA1.updateTOTP(password, 6);

            // The "admin_pwd" preference is a map from lock identifier to admin password. A null
            // map or a missing key skips the check.
            Map<String,String> pwdMap = PreferencesUtils.getStringMap(BaseApplicationLike.context(),"admin_pwd");
            if(pwdMap!= null &&pwdMap.containsKey(userNameMac) ){
                String lockPwd = pwdMap.get(userNameMac);
                Logger.d("GenerateTempPwdFragment--generatePwd-lockPwd->***");
                if(!password.equals(lockPwd)){
                    smartLockTempPwdView.clearAllData();
                    displayPasswordCompareFailedDialog();
                    return;
                }
            }

        }
        // 生成临时密码
        String temporaryPwd = TempPwdGenerator.generatePwd(password);
        // 600000 ms is 10 minutes; when the countdown ends, countdownEnd generates a new code.
        smartLockTempPwdView.updatePwdAndTime(temporaryPwd, 600000);
    }
    @Override
    protected void initData() {

    }

    @Override
    public void countdownEnd() {
        // Reuses the password field and does not re-read the grid. The next code therefore comes
        // from the last checked entry or, in skip mode, the stored admin password, and another
        // 600000 ms countdown starts.
        Logger.d("--NormalSmartLockFragment-- countdownEnd");
        // 生成临时密码
        String temporaryPwd = TempPwdGenerator.generatePwd(password);
        smartLockTempPwdView.updatePwdAndTime(temporaryPwd, 600000);

    }
}
