/*
 * Drives the main screen for a YL19 smart lock. It checks the device's offline flag and the
 * wake-up connection state, logs in to the lock over the socket client, and offers four actions:
 * one-key unlock, normal-password unlock, temporary-password generation and temporary-password
 * unlock. It also opens settings after an admin password check and opens unlock records. Requests
 * go out through ApiSocketClient.sendData, built by IpcJsonCodec, and replies come back as named
 * events registered on mRxManager in onCreate; those handlers update the status views and the
 * connected flag. Each login, unlock or admin request arms the loading timeout handler with a task
 * type, which the matching reply closes or timeOutHandler reports.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.service.Yl19ResponseHandler;
import com.callatro.lib.common.widget.BatteryView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.callatro.lib.offlinelock.GenerateTempPwdActivity;
import com.callatro.module.ipc.adapter.yl19.LockMainFunctionAdapter;
import com.callatro.module.ipc.bean.yl19lock.LockMainFunctionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * YL19 智能锁主界面
 */
public class YL19SmartLockMainActivity extends BaseActivity implements TimeOutHandlerCallback {

    /**
     * Views bound by ButterKnife from the layout returned by getLayoutResId. unlockBtn is both the
     * target of the unlock animation and the anchor view for every snackbar on this screen.
     */
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.smart_lock_connect_status_tv) TextView connectStatusTV;
    @BindView(R.id.smart_lock_unlock_btn) ImageView unlockBtn;
    @BindView(R.id.smart_lock_battery_view) BatteryView batteryView;
    @BindView(R.id.smart_lock_battery_tv) TextView batteryText;
    @BindView(R.id.smart_lock_setting_iv) ImageView settingIV;
    @BindView(R.id.smart_lock_record_iv) ImageView recordIV;
    @BindView(R.id.smart_lock_exception) TextView lockExceptionHint;

    /**
     * The current camera, read from the application in initView. Every request uses its uid, and
     * its offline and master flags decide what the screen allows; later code uses it without a
     * null check.
     */
    private Camera camera;

    /**
     * The four grid entries built in initData. Their type values 0 to 3 select the action in
     * itemClickListener, so a new entry needs a matching case there.
     */
    private List<LockMainFunctionBean> functionList = new ArrayList<>();
    /**
     * Becomes true only in showConnectedState, once a logged-in lock object exists. A login
     * timeout, a failed login or onDestroy set it back to false. Grid actions and the settings
     * entry refuse to run while it is false.
     */
    private boolean connected = false;
    /**
     * One animator shared by all unlock paths; only the image on unlockBtn changes between them.
     * It is cancelled when a result, the locked hint or onDestroy ends the attempt.
     */
    private Animator unlockAnimator;
    /**
     * Holds the most recent normal-password dialog; each call to showUnlockPasswordDialog replaces
     * it with a newly built one.
     */
    private MaterialDialog unlockPwdDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_smart_lock_main;
    }

    @Override
    protected void initView() {
        camera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void initData() {
        // Loaded once here and retargeted at unlockBtn on each unlock attempt.
        unlockAnimator = AnimatorInflater.loadAnimator(this, R.animator.speaker_anim);

        functionList.add(new LockMainFunctionBean(0, R.drawable.common_ic_one_key_unlock,
                getString(R.string.common_ble_lock_unlock_direct)));
        functionList.add(new LockMainFunctionBean(1, R.drawable.common_ic_normal_pwd_unlock,
                getString(R.string.common_ble_lock_unlock_type_normal_pwd)));
        functionList.add(new LockMainFunctionBean(2, R.drawable.common_ic_temp_pwd_generate,
                getString(R.string.common_ble_lock_tmp_pwd_generate)));
        functionList.add(new LockMainFunctionBean(3, R.drawable.common_ic_temp_pwd_unlock,
                getString(R.string.common_ble_lock_tmp_pwd_unlock)));

        // Change animations are switched off so that item updates do not cross-fade. The cast
        // relies on the RecyclerView's default item animator being a SimpleItemAnimator.
        BaseQuickAdapter<LockMainFunctionBean, BaseViewHolder> adapter = new LockMainFunctionAdapter(functionList);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two columns, so the four entries form a 2 by 2 grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Runs a grid action only when the device is online, the connection state is between 6 and 10
     * inclusive, and login has succeeded. The offline check comes first, so an offline device
     * shows the offline message rather than the waiting one.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            int connectState = WakeupConnectManager.getInstance().getConnectState();

            if (camera.ismIsLiteOSOffline()) {
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.con_error_device_offline));
                snackBar.danger();
                snackBar.show();
                return;
            }

            // 连接状态 6~10 且门锁已登录才可操作
            if (connectState < 6 || connectState > 10 || !connected) {
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.common_ble_lock_wait_status));
                snackBar.danger();
                snackBar.show();
                return;
            }

            // The entry's type, not its position, picks the action, so reordering functionList
            // keeps each action tied to its icon.
            switch (functionList.get(position).getType()) {
                case 0:
                    // One-key unlock is limited to the master account (getIsMaster() == 1). Other
                    // accounts get a snackbar and no request is sent.
                    if (camera.getIsMaster() == 1) {
                        // Starting the animation also arms timeout task 1 before any request goes
                        // out, so a lost reply ends in timeOutHandler showing result 33.
                        startUnlockAnimation(R.drawable.common_ic_one_key_unlock);
                        String cloudPwd = Yl19ResponseHandler.getCloudPwd(camera.getUid());

                        // With a cached cloud password, the unlock-time request goes out directly.
                        // Otherwise a device status request is sent instead of the unlock.
                        if (!TextUtils.isEmpty(cloudPwd)) {
                            ApiSocketClient.sendData(
                                    IpcJsonCodec.buildUnlockTimeRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), cloudPwd));
                        } else {
                            ApiSocketClient.sendData(
                                    IpcJsonCodec.buildDeviceStatusRequest(camera.getUid(), AppConfig.getUserId()));
                        }
                    } else {
                        SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.access_not_main_account));
                        snackBar.danger();
                        snackBar.show();
                    }
                    break;
                case 1:
                    showUnlockPasswordDialog();
                    break;
                case 2:
                    // Temporary-password generation opens another activity and waits for no reply
                    // here.
                    startActivity(new Intent(YL19SmartLockMainActivity.this, GenerateTempPwdActivity.class));
                    break;
                case 3:
                    showTempPasswordDialog();
                    break;
            }
        }
    };

    /**
     * Back always works. Settings needs the same online, state 6 to 10 and logged-in checks as the
     * grid before it asks for the admin password. Records need only the master flag, not a
     * connection.
     */
    @OnClick({R.id.toolbar_back, R.id.smart_lock_setting_iv, R.id.smart_lock_record_iv})
    public void UIClick(View view) {
        int connectState = WakeupConnectManager.getInstance().getConnectState();

        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.smart_lock_setting_iv) {
            if (camera.ismIsLiteOSOffline()) {
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.con_error_device_offline));
                snackBar.danger();
                snackBar.show();
                return;
            }

            if (connectState < 6 || connectState > 10 || !connected) {
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.common_ble_lock_wait_status));
                snackBar.danger();
                snackBar.show();
                return;
            }

            showAdminPasswordDialog();
        } else if (view.getId() == R.id.smart_lock_record_iv) {
            if (camera.getIsMaster() == 1) {
                startActivity(new Intent(this, YL19SmartLockUnlockRecordCloudActivity.class));
            } else {
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.access_not_main_account));
                snackBar.danger();
                snackBar.show();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit through finish reports result code 3003 to the calling activity.
        setResult(3003);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Removes this screen through AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event handlers are registered once per instance here rather than on every onStart.
        AppManager.getAppManager().addActivity(this);
        registerEventCallbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unlockAnimator.cancel();
        connected = false;
        // Clears the application's shared lock object, so the next visit finds it null and
        // refreshConnectState sends a fresh login.
        BaseApplicationLike.getInstance().setYl19Lock(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolbarTitle.setText(camera.getName());

        // Runs each time the screen returns to view. An offline device skips the connection check
        // entirely and shows the offline state.
        if (camera.ismIsLiteOSOffline()) {
            showOfflineState();
        } else {
            refreshConnectState();
        }
    }

    /**
     * 输入管理员密码
     */
    private void showAdminPasswordDialog() {
        // Type 3 selects the six-digit layout; sendPassword then sends an admin check guarded by
        // timeout task 3, which is answered on admin_authentication.
        showPasswordInputDialog((short) 3);
    }

    /**
     * 临时密码开锁
     */
    private void showTempPasswordDialog() {
        // Type 5 selects the eight-digit layout and, in sendPassword, the temporary-password
        // unlock request.
        showPasswordInputDialog((short) 5);
    }

    /**
     * 刷新连接状态
     */
    private void refreshConnectState() {
        int connectState = WakeupConnectManager.getInstance().getConnectState();
        Logger.d("WakeupConnectManager connectState = " + connectState);

        // Maps each connection state to a status text. State 1 also asks for the camera state and
        // shows not connected. States 2 to 5 show connecting, 6 to 10 log in or show the connected
        // state, and 11 shows not connected. Any other value leaves the text unchanged.
        switch (connectState) {
            case 1:
                WakeupConnectManager.getInstance().requestCameraState();
                connectStatusTV.setText(getString(R.string.common_ble_lock_status_not_connect));
                break;

            case 2:
            case 3:
            case 4:
            case 5:
                connectStatusTV.setText(getString(R.string.common_ble_lock_status_connecting));
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                YL19SmartLock yl19SmartLock = BaseApplicationLike.getInstance().getYl19Lock();

                // A null lock object means no login has succeeded yet. A login request goes out
                // under timeout task 2, and its reply arrives on lock_login_authentication.
                if (yl19SmartLock == null) {
                    showLoading(false);
                    openLoadingTimeoutHandler(20, 2, this);
                    ApiSocketClient.sendData(
                            IpcJsonCodec.buildLoginRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds()));
                } else {
                    // An existing lock object means an earlier login succeeded, so the cached
                    // state is shown without a new request.
                    showConnectedState();
                }
                break;

            case 11:
                connectStatusTV.setText(getString(R.string.common_ble_lock_status_not_connect));
                break;
        }
    }

    /**
     * The connected flag is not changed here. The battery shows 0 and its text carries the
     * not-connected label.
     */
    private void showOfflineState() {
        connectStatusTV.setText(getString(R.string.common_ble_lock_status_not_connect));
        // RxView's visibility action makes a view visible when called with true; the INVISIBLE
        // argument applies only to false, so both the hint and the battery view are shown.
        RxView.visibility(lockExceptionHint).call(true);
        lockExceptionHint.setText(R.string.con_error_device_offline);
        RxView.visibility(batteryView, View.INVISIBLE).call(true);
        batteryView.setPower(0);
        batteryText.setText(R.string.common_ble_lock_status_not_connect);
    }

    /**
     * Does nothing until a login has stored a lock object. Example: power 25 shows "25%" and the
     * low-power hint, while 30 or more hides the hint.
     */
    private void showConnectedState() {
        YL19SmartLock yl19SmartLock = BaseApplicationLike.getInstance().getYl19Lock();
        if (yl19SmartLock == null) return;

        connected = true;
        RxView.visibility(batteryView, View.INVISIBLE).call(true);
        int power = yl19SmartLock.getPower();
        batteryView.setPower(power);
        // The percent sign is appended before formatting, so it is never read as a format
        // specifier. Locale.ENGLISH keeps the digits the same on every device locale.
        batteryText.setText(String.format(Locale.ENGLISH, "%s", power + "%"));
        connectStatusTV.setText(getString(R.string.common_ble_lock_status_connected));

        if (power < 30) {
            RxView.visibility(lockExceptionHint).call(true);
            lockExceptionHint.setText(R.string.common_ble_lock_low_power);
        } else {
            RxView.visibility(lockExceptionHint).call(false);
        }
    }

    /**
     * Each handler ignores events once the activity is finishing. Handlers that answer a pending
     * request close its timeout before acting on the reply.
     */
    private void registerEventCallbacks() {
        mRxManager.on("ipc_socket_connect", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;

                // After a socket connect, a login is sent only if no lock object exists yet.
                // Unlike refreshConnectState, this path arms no timeout and shows no loading.
                if (BaseApplicationLike.getInstance().getYl19Lock() == null) {
                    ApiSocketClient.sendData(
                            IpcJsonCodec.buildLoginRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds()));
                }
            }
        });

        mRxManager.on("lock_login_authentication", new Action1<Integer>() {
            @Override
            public void call(Integer responseCode) {
                if (isFinishing()) return;

                hideLoading();
                closeLoadingTimeoutHandler();

                // Code 0 shows the connected state. Code 6 shows the no-power hint with the
                // battery forced to 1%. Any other code leaves connected false and offers a retry
                // dialog.
                if (responseCode == 0) {
                    showConnectedState();
                } else if (responseCode == 6) {
                    connected = false;
                    connectStatusTV.setText(getString(R.string.common_ble_lock_status_not_connect));
                    RxView.visibility(lockExceptionHint).call(true);
                    lockExceptionHint.setText(R.string.common_ble_lock_no_power);
                    RxView.visibility(batteryView, View.INVISIBLE).call(true);
                    batteryView.setPower(1);
                    batteryText.setText(String.format(Locale.ENGLISH, "%s", 1 + "%"));
                } else {
                    connected = false;
                    connectStatusTV.setText(getString(R.string.common_ble_lock_status_not_connect));
                    showLoginAuthFailedDialog();
                }
            }
        });

        mRxManager.on("admin_authentication", new Action1<Integer>() {
            @Override
            public void call(Integer responseCode) {
                if (isFinishing()) return;

                hideLoading();
                closeLoadingTimeoutHandler();

                // Code 0 opens settings, 1 shows an admin authentication failure, and 3 and 4 show
                // the hint dialog. Other codes only reset the status text, which returns to
                // connected whatever the code.
                switch (responseCode) {
                    case 0:
                        startActivity(new Intent(YL19SmartLockMainActivity.this, YL19SmartLockSettingActivity.class));
                        break;
                    case 1:
                        SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.common_ble_lock_admin_auth_failed));
                        snackBar.danger();
                        snackBar.show();
                        break;
                    case 3:
                    case 4:
                        showPasswordHintDialog(responseCode);
                        break;
                }
                connectStatusTV.setText(getString(R.string.common_ble_lock_status_connected));
            }
        });

        mRxManager.on("get_cloud_pwd", new Action1<String>() {
            @Override
            public void call(String cloudPwd) {
                if (isFinishing()) return;

                hideLoading();
                closeLoadingTimeoutHandler();

                // A non-empty cloud password re-arms unlock timeout task 1 and sends the
                // unlock-time request with it. An empty one ends the attempt as failed (22).
                if (!TextUtils.isEmpty(cloudPwd)) {
                    openLoadingTimeoutHandler(10, 1, YL19SmartLockMainActivity.this);
                    ApiSocketClient.sendData(
                            IpcJsonCodec.buildUnlockTimeRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), cloudPwd));
                } else {
                    showUnlockResult(22);
                }
            }
        });

        mRxManager.on("pwd_unlock", new Action1<Integer>() {
            @Override
            public void call(Integer responseCode) {
                if (isFinishing()) return;

                closeLoadingTimeoutHandler();

                // 0 and 3 both report unlock success, and 3 also shows the initial-password hint.
                // 1 reports failure. 4 only stops the animation and shows the locked hint, without
                // the result toast. Timeouts are reported separately as 33 by timeOutHandler.
                switch (responseCode) {
                    case 0:
                        showUnlockResult(11);
                        break;
                    case 1:
                        showUnlockResult(22);
                        break;
                    case 3:
                        showUnlockResult(11);
                        showPasswordLockedDialog(responseCode);
                        break;
                    case 4:
                        // Code 4 does not go through showUnlockResult, so the animation is
                        // cancelled directly here.
                        if (unlockAnimator != null) {
                            unlockAnimator.cancel();
                        }

                        showPasswordLockedDialog(responseCode);
                        break;
                }
            }
        });

        mRxManager.on("push_reset", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;

                // A pushed reset only informs the user; the connected flag and the lock object
                // stay as they are.
                showFactoryResetDialog();
            }
        });
    }

    /**
     * 门锁已经恢复出厂设置提示
     */
    private void showFactoryResetDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.message);
        builder.content(R.string.common_ble_lock_has_been_factory_rest);
        builder.positiveText(R.string.confirm);
        // Information only: the confirm button has no callback.
        MaterialDialog factoryResetDialog = builder.build();

        if (!isFinishing() && !factoryResetDialog.isShowing()) {
            factoryResetDialog.show();
        }
    }

    /**
     * 登录失败弹窗提示
     */
    private void showLoginAuthFailedDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.message);
        builder.content(R.string.common_ble_lock_login_auth_failed);
        builder.positiveText(R.string.strNotificationClickToRetry);
        // Retry resends the login with a loading indicator under timeout task 2; its reply comes
        // back through lock_login_authentication.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showLoading();
                openLoadingTimeoutHandler(20, 2, YL19SmartLockMainActivity.this);
                ApiSocketClient.sendData(
                        IpcJsonCodec.buildLoginRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds()));
            }
        });
        MaterialDialog authFailedDialog = builder.build();

        if (!isFinishing() && !authFailedDialog.isShowing()) {
            authFailedDialog.show();
        }
    }

    /**
     * 密码输入状态提示
     *
     * @param responseCode 3：初始密码提示 4：密码锁定提示
     */
    private void showPasswordHintDialog(final int responseCode) {
        String hint = "";

        // Codes 3 and 4 pick their own hints; any other code falls back to the initial-password
        // text.
        if (responseCode == 3) {
            hint = getString(R.string.common_ble_lock_initial_password_hint);
        } else if (responseCode == 4) {
            hint = getString(R.string.common_ble_lock_password_locked_hint_new);
        } else {
            hint = getString(R.string.common_ble_lock_initial_password_hint);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.warm_reminder);
        builder.content(hint);
        builder.positiveText(R.string.confirm);
        builder.canceledOnTouchOutside(false);
        // The dialog cannot be closed by back or by an outside touch, only by confirm. Confirm
        // opens settings only for code 3.
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (responseCode == 3) {
                    startActivity(new Intent(YL19SmartLockMainActivity.this, YL19SmartLockSettingActivity.class));
                }
            }
        });
        MaterialDialog passwordHintDialog = builder.build();

        if (!isFinishing() && !passwordHintDialog.isShowing()) {
            passwordHintDialog.show();
        }
    }

    /**
     * The six- or eight-digit entry dialog now open. sendPassword dismisses it, so it must be
     * assigned before any input can finish.
     */
    private MaterialDialog passwordDialog;

    /**
     * 密码输入（管理员、普通用户、临时用户）
     */
    private void showPasswordInputDialog(final short type) {
        int pwdTitleText = 0;
        int customViewId = 0;

        // Types 3 and 4 use the six-cell layout and enable OK at exactly 6 digits; type 5 uses the
        // eight-cell layout and needs 8.
        if (type == 3) {
            pwdTitleText = R.string.common_ble_lock_admin_pwd_hint;
            customViewId = R.layout.camera_lock_pwd_pop_6;
        } else if (type == 4) {
            pwdTitleText = R.string.common_ble_lock_unlock_pwd_hint;
            customViewId = R.layout.camera_lock_pwd_pop_6;
        } else if (type == 5) {
            pwdTitleText = R.string.common_ble_lock_temp_pwd_hint;
            customViewId = R.layout.camera_lock_pwd_pop_8;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(customViewId, true);
        builder.title(pwdTitleText);
        builder.inputType(InputType.TYPE_CLASS_NUMBER);
        passwordDialog = builder.build();
        View customView = Objects.requireNonNull(passwordDialog.getCustomView());

        final GridPasswordView passwordView = customView.findViewById(R.id.ble_password_view);
        TextView pwdReminder = customView.findViewById(R.id.pwd_reminder);
        final TextView okButton = customView.findViewById(R.id.ble_password_ok);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override public void onTextChanged(String tips) {
                if (type == 3 || type == 4) {
                    okButton.setEnabled(tips.length() == 6);
                } else if (type == 5) {
                    okButton.setEnabled(tips.length() == 8);
                }
            }

            // Filling every cell sends at once. The OK button below is a second route to the same
            // sendPassword call.
            @Override public void onInputFinish(String psw) {
                sendPassword(type, psw);
            }
        });

        if (type == 3 || type == 4) {
            pwdReminder.setText(R.string.common_ble_lock_pwd_hint_6);
        } else if (type == 5) {
            pwdReminder.setText(R.string.common_ble_lock_pwd_hint_8);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String psw = passwordView.getPassWord();
                sendPassword(type, psw);
            }
        });

        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the keyboard 200 ms after the dialog appears.
                passwordView.postDelayed(new Runnable() {
                    @Override public void run() {
                        passwordView.showKeyboard();
                    }
                }, 200);
            }
        });

        passwordDialog.show();
        // OK starts disabled after showing, until the text-change listener sees the full digit
        // count.
        okButton.setEnabled(false);
    }


    /**
     * 开锁密码状态提示
     *
     * @param responseCode 3：初始密码提示 4：密码锁定提示
     */
    private void showPasswordLockedDialog(int responseCode) {
        // Chooses the hint the same way as showPasswordHintDialog, but confirm here has no action.
        String hint = "";

        if (responseCode == 3) {
            hint = getString(R.string.common_ble_lock_initial_password_hint);
        } else if (responseCode == 4) {
            hint = getString(R.string.common_ble_lock_password_locked_hint_new);
        } else {
            hint = getString(R.string.common_ble_lock_initial_password_hint);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.warm_reminder);
        builder.content(hint);
        builder.positiveText(R.string.confirm);
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        MaterialDialog passwordLockedDialog = builder.build();

        if (!isFinishing() && !passwordLockedDialog.isShowing()) {
            passwordLockedDialog.show();
        }
    }

    /**
     * @param resId 普通开锁、临时密码开锁、一键开锁的动画不同
     */
    private void startUnlockAnimation(int resId) {
        // Swaps in the icon for this path and starts the shared animator on the button. Timeout
        // task 1 is armed even when the animator is null, so every unlock attempt can end in
        // result 33.
        if (unlockAnimator != null) {
            unlockBtn.setImageResource(resId);
            unlockAnimator.setTarget(unlockBtn);
            unlockAnimator.start();
        }
        openLoadingTimeoutHandler(10, 1, this);
    }

    /**
     * 普通密码开锁
     */
    private void showUnlockPasswordDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.common_ble_lock_unlock_pwd_hint);
        builder.content(R.string.common_ble_lock_pwd_hint_4_6);
        builder.positiveText(R.string.confirm);
        builder.inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        builder.inputRange(4, 6, R.color.common_red);
        // With autoDismiss off, confirm keeps the dialog open so invalid input can be cleared and
        // entered again; valid input dismisses it explicitly.
        builder.autoDismiss(false);

        builder.input(getString(R.string.common_ble_lock_pwd_hint_4_6), null, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                Logger.d("--showUnlockPwdDialog--input");
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String pwd = Objects.requireNonNull(dialog.getInputEditText()).getText().toString();

                Logger.d("--showUnlockPwdDialog--pwd");

                // A 4-digit entry is accepted only without the digits 0, 7, 8 and 9. For example,
                // 1234 is sent with length 4 but 1078 is cleared. Any 6-digit entry is sent with
                // length 6, and any other input is rejected with a toast.
                if (!TextUtils.isEmpty(pwd) && pwd.length() == 4 && !pwd.contains("0") && !pwd.contains("7") && !pwd.contains("8") && !pwd.contains("9")) {
                    dialog.dismiss();
                    ApiSocketClient.sendData(
                            IpcJsonCodec.buildSetPwdWithLenRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), pwd, 4));
                    startUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);
                } else if (!TextUtils.isEmpty(pwd) && pwd.length() == 6) {
                    dialog.dismiss();
                    ApiSocketClient.sendData(
                            IpcJsonCodec.buildSetPwdWithLenRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), pwd, 6));
                    startUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);
                } else {
                    dialog.getInputEditText().getText().clear();
                    showShortToast(R.string.smart_lock_pwd_invalid);
                }
            }
        });

        unlockPwdDialog = builder.build();
        if (!isFinishing() && !unlockPwdDialog.isShowing()) {
            unlockPwdDialog.show();
        }
    }

    /**
     * 开锁结果提示
     *
     * @param responseCode 11：成功 22：失败 33：超时
     */
    private void showUnlockResult(int responseCode) {
        // Every result first hides loading, restores the app logo on the button and stops the
        // animation. Then 11, 22 and 33 show the success, failure and timeout toasts; other codes
        // only reset the view.
        hideLoading();
        unlockBtn.setImageResource(R.drawable.ble_lock_app_logo);
        if (unlockAnimator != null) {
            unlockAnimator.cancel();
        }

        switch (responseCode) {
            case 11:
                BaseActivity.showToastWithImg(getString(R.string.common_ble_lock_ble_unlock_success), R.drawable.common_ic_toast_success);
                break;
            case 22:
                BaseActivity.showToastWithImg(getString(R.string.common_ble_lock_ble_unlock_failed), R.drawable.common_ic_toast_failed);
                break;
            case 33:
                BaseActivity.showToastWithImg(getString(R.string.common_ble_lock_ble_unlock_timeout), R.drawable.common_ic_toast_failed);
                break;
        }
    }

    /**
     * 密码输入完毕
     *
     * @param psw 密码数字字符串
     */
    private void sendPassword(short type, String psw) {
        // Type 3 sends the admin password with loading and timeout task 3. Type 4 sends a normal
        // unlock with the entered length, and type 5 sends a temporary-password unlock. Types 4
        // and 5 arm their timeout through startUnlockAnimation.
        passwordDialog.dismiss();
        if (type == 3) {
            showLoading();
            openLoadingTimeoutHandler(10, 3, this);
            ApiSocketClient.sendData(IpcJsonCodec.buildSetUnlockPwdRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), psw));
        } else if (type == 4) {
            startUnlockAnimation(R.drawable.common_ic_normal_pwd_unlock);
            ApiSocketClient.sendData(
                    IpcJsonCodec.buildSetPwdWithLenRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), psw, psw.length()));
        } else if (type == 5) {
            startUnlockAnimation(R.drawable.common_ic_temp_pwd_unlock);
            ApiSocketClient.sendData(
                    IpcJsonCodec.buildSetLockPwdRequest(camera.getUid(), AppConfig.getUserId(), DateUtil.currentUnixSeconds(), psw));
        }
    }

    /**
     * @param taskType 1：开锁超时 2：登录超时 3：管理员验证超时
     */
    @Override
    public void timeOutHandler(int taskType) {
        // Loading is hidden for every task. Task 1 reports result 33, task 2 marks the lock not
        // connected and shows a socket error, and task 3 shows an admin authentication failure.
        hideLoading();

        switch (taskType) {
            case 1:
                showUnlockResult(33);
                break;

            case 2:
                connected = false;
                SnackbarUtils snackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.socket_connect_error));
                snackBar.danger();
                snackBar.show();
                break;

            case 3:
                SnackbarUtils authSnackBar = SnackbarUtils.Long(unlockBtn, getString(R.string.common_ble_lock_admin_auth_failed));
                authSnackBar.danger();
                authSnackBar.show();
                break;
        }
    }
}
