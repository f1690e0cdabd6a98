/*
 * Shows the current camera's network, Wi-Fi security and firmware details. On start it reuses a
 * cached CameraDetail with the same uid; otherwise, if the camera is connected, it sends IOCtrl
 * 32528 and waits for the result on the event bus. A successful send starts a timeout countdown,
 * and when it expires onRequestTimeout posts -999 on the same event, so results and timeouts take
 * one path through handleRequestTimeout. The activity registers as the camera's IOTC listener in
 * initView and unregisters in onDestroy. The firmware row works only on the master, and a hidden
 * view opens a debug screen after a four-digit code.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.kit.core.common.bus.RxBus;
import app.ui.click.CameraInfoCallback;
import app.ui.click.SafeClickListener;
import app.camera.wakeup.SnackBarHelper;
import shared.kit.res.common.LayoutIds;
import app.res.StringIds;
import shared.kit.res.common.ViewIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraApInfo;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.R2;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

/**
 * Gets send, connect and timeout callbacks through CameraInfoCallback and IOCtrlListener; every
 * camera callback is filtered by the uid of the camera field.
 */
public class CameraBasicInfoActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.net_mode)
    TextView net_mode;
    @BindView(R2.id.wifi_name_ssid)
    TextView wifiNameSsid;
    @BindView(R2.id.ip_addr)
    TextView ipAddr;
    @BindView(R2.id.mac_addr)
    TextView macAddr;
    @BindView(R2.id.ap_rssi_tv)
    TextView apRssiTv;
    @BindView(R2.id.ap_auth_tv)
    TextView apAuthTv;
    @BindView(R2.id.ap_info_layout)
    LinearLayout apInfoLayout;
    @BindView(R2.id.firmware_ver)
    TextView firmwareVer;
    @BindView(R2.id.hint_update_img)
    ImageView hintUpdateImg;
    @BindView(R2.id.firmware_arrow_right_iv)
    ImageView firmwareArrowRightIv;
    @BindView(R2.id.firmware_ver_btn)
    RelativeLayout firmwareVerBtn;
    /**
     * Tapping this view opens the password dialog that guards the debug screen.
     */
    @BindView(R2.id.back_door)
    View backDoor;
    /**
     * Set in initView, cleared in onDestroy, and compared by uid to ignore results that belong to
     * other cameras.
     */
    private Camera camera;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_camera_basic_info;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(StringIds.camera_info));

        //如果不是主机则不显示箭头
        if (!BaseApplication.getInstance().isMaster()) {
            firmwareVer.setCompoundDrawables(null, null, null, null);
        }

        showDebugPasswordDialog();

        // Registering here is what makes sendIoCtrlSuccess and sendIoCtrlFailed arrive for this
        // camera.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto the AppManager stack so the finishActivity call in onBackPressed has an
        // entry to remove.
        AppManager.getInstance().pushActivity(this);
        registerCameraListeners();
    }

    private void registerCameraListeners() {
        // The payload is a result code; -999 arrives from onRequestTimeout case 0, not from the
        // camera.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b_2<Integer>() {
            @Override
            public void call(Integer ioctrlResult) {
                if (isFinishing()) {
                    return;
                }

                // When handleRequestTimeout reports the code as handled, e.g. a timeout, nothing
                // is shown.
                if (handleRequestTimeout(ioctrlResult)) {
                    return;
                }

                // The detail itself is read from the application, not from the event, and is shown
                // only if it belongs to this camera.
                CameraDetail cameraDetail = BaseApplication.getInstance().getCameraDetail();
                if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                    showCameraDetail(cameraDetail);
                }
            }
        });

        rxManager.subscribeWithOwner("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", new b_2<CameraApInfo>() {
            @Override
            public void call(CameraApInfo cameraApInfo) {
                if (isFinishing()) {
                    return;
                }

                // A timed-out request arrives here as a CameraApInfo built with -999 as its return
                // code.
                if (handleRequestTimeout(cameraApInfo.getRet())) {
                    return;
                }

                showApInfo(cameraApInfo);
            }
        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //如果不是主机则隐藏箭头按钮
        if (!BaseApplication.getInstance().isMaster()) {
            a_2.i(firmwareArrowRightIv, View.INVISIBLE).call(Boolean.FALSE);
        }

        if (camera != null) {
            // For a master device, the firmware text and the update hint get opposite flags
            // derived from isNeedUpdate.
            if (BaseApplication.getInstance().isMaster()) {
                //判断固件是否需要升级，如需升级则显示提示
                a_2.h(firmwareVer).call(!camera.isNeedUpdate());
                a_2.h(hintUpdateImg).call(camera.isNeedUpdate());
            }

        }

        CameraDetail cameraDetail = BaseApplication.getInstance().getCameraDetail();
        // Three outcomes: show the cached detail for this camera, request fresh info from a
        // connected camera, or show a disconnected snackbar.
        if (cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
            showCameraDetail(cameraDetail);
        } else if (camera != null && camera.isConnected()) {
            showProgress();
            requestCameraInfo();
        } else {
            SnackBarHelper snackBarHelper = SnackBarHelper.makeShort(toolbarTitle, getString(StringIds.device_unconnect));
            snackBarHelper.setBackgroundGray();
            snackBarHelper.show2();
        }
    }

    private void showCameraDetail(CameraDetail cameraDetail) {

        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            String wifissid = cameraDetail.getWifissid();
            // An SSID of "LAN" in any letter case switches the network-mode label to the wired
            // text, while the SSID field still shows "LAN".
            if (wifissid.toUpperCase().equals("LAN")) {
                net_mode.setText(StringIds.connect_chip);
            }
            wifiNameSsid.setText(wifissid);
            // IP and MAC strings are trimmed before display.
            ipAddr.setText(cameraDetail.getIpaddr().trim());
            macAddr.setText(cameraDetail.getMacaddr().trim());
            firmwareVer.setText(cameraDetail.getSoftwareVersion());
        }
    }


    @Override
    public void sendIoCtrlSuccess(IOCtrlSet action, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            // 32528 (all info) starts countdown type 0 and 33956 (AP info) starts type 1; these
            // types must match the cases in onRequestTimeout, and other command types start no
            // countdown.
            switch (action.IOCtrlType) {
                case 32528: // 获取设备全部信息
                    startDefaultTimeoutCountdown(0, this);
                    break;
                case 33956: // 获取AP信息
                    startDefaultTimeoutCountdown(1, this);
                    break;

            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet action, String uid) {
        if (isFinishing()) {
            return;
        }
        if (camera != null && camera.getUid().equals(uid)) {
            // Both requests fail the same way: the progress is hidden and a generic get-info
            // failure message is shown.
            switch (action.IOCtrlType) {
                case 32528: {
                    dismissProgress();
                    showMessageRes(StringIds.get_info_fail);
                    break;
                }
                case 33956: {
                    dismissProgress();
                    showMessageRes(StringIds.get_info_fail);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestTimeout(int timeoutType) {
        // Turns an expired countdown into the event its subscriber already handles, with -999 as
        // the result, so the timeout goes through the normal result handler.
        switch (timeoutType) {
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
                break;
            case 1:
                RxBus.getInstance().post("EVENT_CAMERAAPINFO_$_CAMERA_GET_AP_INFO", new CameraApInfo(-999));
                break;
        }
    }

    /**
     * 请求Camera的一些信息
     */
    private void requestCameraInfo() {
        if (camera != null) {
            f_2.b("CameraBasicInfoActivity--getCameraInfo");
            // Sent with no payload; the reply comes back through the CAMERA_ALL_INFO event, not as
            // a return value.
            camera.sendIOCtrl(32528, null);
        }
    }

    @OnClick({R2.id.toolbar_back, R2.id.firmware_ver_btn})
    public void UIClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.toolbar_back) {
            onBackPressed();

        } else if (viewId == ViewIds.firmware_ver_btn) {
            openFirmwareInfo();

        }
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from the AppManager stack before the framework's back handling
        // runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    private void openFirmwareInfo() {
        // Non-master devices get no reaction at all; a master with a disconnected camera gets the
        // disconnected snackbar instead of the firmware screen.
        if (BaseApplication.getInstance().isMaster()) {
            if (camera != null && camera.isConnected()) {
                Intent intent = new Intent(this, CameraFirmwareActivity.class);
                // The firmware screen is opened with firmware type "0".
                intent.putExtra("IPCFirmwareType", "0");
                startActivity(intent);
            } else {
                SnackBarHelper snackBarHelper = SnackBarHelper.makeShort(toolbarTitle, getString(StringIds.device_unconnect));
                snackBarHelper.setBackgroundGray();
                snackBarHelper.show2();
            }
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only failures for this activity's camera hide the progress and show the disconnected
        // message.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further IOTC callbacks from reaching a destroyed activity; nulling
        // the field makes later null-guarded callbacks return early.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }


    /**
     * 展示AP信息（wifi强度和安全级别）
     */
    private void showApInfo(CameraApInfo cameraApInfo) {

        if (cameraApInfo != null) {
            // A signal of -55 is shown as "-55 dBm".
            String rssi = cameraApInfo.getRssi() + " dBm";
            apRssiTv.setText(rssi);
            // Auth codes 0 to 4 are mapped to labels; any other value leaves the previous text
            // unchanged.
            switch (cameraApInfo.getAuth()) {
                case 0x0:
                    apAuthTv.setText(getString(StringIds.wifi_encryption_none));
                    break;
                case 0x1:
                    apAuthTv.setText("WEP");
                    break;
                case 0x2:
                    apAuthTv.setText("WPA-PSK");
                    break;
                case 0x3:
                    apAuthTv.setText("WPA2-PSK");
                    break;
                case 0x4:
                    apAuthTv.setText(getString(StringIds.wifi_encryption_mix));
                    break;
            }
        }
    }

    private void showDebugPasswordDialog() {
        backDoor.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onMultiClick(View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(CameraBasicInfoActivity.this);
                builder.a0(getString(StringIds.password));
                builder.I(StringIds.cancel);
                builder.customView(LayoutIds.common_pop_password, true);
                builder.f(false);
                final MaterialDialog dialog = builder.d();
                // If the dialog has no custom view, the password field cannot be found, so the
                // dialog is dropped without being shown.
                if (dialog.r() == null) {
                    return;
                }
                final GridPasswordView passwordView = dialog.r().findViewById(ViewIds.password_view);
                passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                        // The input is checked only when it reaches four characters: the fixed
                        // code opens CameraDebugActivity and closes the dialog, and any other code
                        // shows an error and clears the field for another try.
                        if (psw.length() == 4) {
                            if (psw.equals("8888")) {
                                dialog.dismiss();
                                startActivity(new Intent(CameraBasicInfoActivity.this, CameraDebugActivity.class));
                            } else {
                                showMessageRes(StringIds.pwd_error);
                                passwordView.clearPassword();
                            }
                        }
                    }

                    @Override
                    public void onInputFinish(String psw) {

                    }
                });

                // The dialog is not shown on an activity that is already finishing, since its
                // window is going away.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }
}
