/*
 * Shows the lock settings menu for the current camera: user list, unlock records, and, for the
 * master account only, factory reset. Confirming a reset shows a loading view, starts a timeout
 * and sends a device request over the socket. The "factory_reset" event handler then cancels the
 * timeout and either closes this screen and the lock's main screen or shows an error. If no reply
 * comes, timeOutHandler shows a timeout message instead.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class YL19SmartLockSettingActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar_back)          ImageView      toolbarBack;
    @BindView(R.id.toolbar_title)         TextView       toolbarTitle;
    /**
     * Shown only for the master account; see initData.
     */
    @BindView(R.id.smart_lock_factory_reset_btn) RelativeLayout rlFactoryBtn;

    private Camera mCamera;

    /**
     * The back, reset, user and record views all route here; only reset does more than navigate,
     * by opening a confirmation dialog.
     */
    @OnClick({R.id.toolbar_back, R.id.smart_lock_factory_reset_btn, R.id.smart_lock_user_set_btn, R.id.smart_lock_unlock_record_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.smart_lock_user_set_btn) {
            startActivity(new Intent(YL19SmartLockSettingActivity.this, YL19SmartLockUserListActivity.class));
        } else if (id == R.id.smart_lock_unlock_record_btn) {
            startActivity(new Intent(YL19SmartLockSettingActivity.this, YL19SmartLockUnlockRecordActivity.class));
        } else if (id == R.id.smart_lock_factory_reset_btn) {
            showFactoryResetDialog();
        }
    }

    @Override protected int getLayoutResId() { return R.layout.camera_lock_lock_activity_smart_lock_setting; }

    @Override protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // The reset row is visible only when getIsMaster() returns 1; any other value hides it.
        RxView.visibility(rlFactoryBtn).call(mCamera.getIsMaster() == 1);
    }

    @Override protected void initView() { toolbarTitle.setText(getString(R.string.smart_lock_setting)); }

    @Override public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * The type argument is ignored, so every timeout hides the loading view and shows the same red
     * request-timeout snackbar.
     */
    @Override public void timeOutHandler(int type) {
        hideLoading();
        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
        snackBar.danger();
        snackBar.show();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        registerResetEvent();
    }

    @Override protected void onStart() { super.onStart(); }

    @Override protected void onDestroy() { super.onDestroy(); }

    /**
     * factory reset
     */
    private void showFactoryResetDialog() {
        // With no current camera the dialog is never shown and no request is sent.
        if (mCamera != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

            builder.content(R.string.common_ble_lock_factory_reset_hint)
                   .positiveText(getString(R.string.confirm)).negativeText(getString(R.string.cancel))
                   .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                           showLoading();
                           // The timeout is armed before the request is sent, so a missing reply
                           // ends in timeOutHandler. The "factory_reset" handler cancels it.
                           openLoadingTimeoutHandler(80, 1, YL19SmartLockSettingActivity.this);
                           ApiSocketClient.sendData(
                                                       IpcJsonCodec.buildDeviceRequest(mCamera.getUid(),
                                                                                       AppConfig.getUserId()));
                       }
                   });
            MaterialDialog dialog = builder.build();
            if (!isFinishing()) dialog.show();
        }
    }

    /**
     * register reset event
     */
    private void registerResetEvent() {
        // The loading view is hidden and the timeout cancelled first, so a late timeout cannot
        // show a second message after the reply.
        mRxManager.on("factory_reset", new Action1<Integer>() {
            @Override public void call(Integer status) {
                if (isFinishing()) return;

                hideLoading();
                closeLoadingTimeoutHandler();
                // Status 0 means success; any other value shows the reset-failed snackbar and
                // keeps the screen open.
                if (status == 0) {
                    // This screen is finished first, then the lock's main activity is closed
                    // through AppManager.
                    onBackPressed();
                    AppManager.getAppManager().finishActivity(YL19SmartLockMainActivity.class);
                } else {
                    SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack,
                                                                  getString(R.string.common_ble_lock_factory_reset_failed));
                    snackBar.danger();
                    snackBar.show();
                }
            }
        });
    }
}
