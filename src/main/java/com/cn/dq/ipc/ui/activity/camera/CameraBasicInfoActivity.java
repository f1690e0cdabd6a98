/*
 * Shows the current camera's Wi-Fi name, IP, MAC and firmware version, plus access-point signal
 * and security on newer protocols over Wi-Fi, and lets the user open the firmware screen. On start
 * it fills the screen from the application's cached CameraDetail when that detail belongs to the
 * current camera; otherwise it sends an IO control request and shows a loading state.
 * sendIoCtrlSuccess arms a loading timeout for each request. When that timeout fires,
 * timeOutHandler posts a failure value on the same RxBus event a reply uses, so the subscribers in
 * registerRxBus handle both paths. The IOTC listener registered in initView is removed in
 * onDestroy.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraApInfo;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.interf.OnFiveClickListener;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

public class CameraBasicInfoActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.wifi_name_ssid)
    TextView wifiNameSsid;
    @BindView(R.id.ip_addr)
    TextView ipAddr;
    @BindView(R.id.mac_addr)
    TextView macAddr;
    @BindView(R.id.firmware_ver)
    TextView firmwareVer;
    @BindView(R.id.hint_update_img)
    ImageView hintUpdateImg;
    @BindView(R.id.firmware_ver_arrow_right_img)
    ImageView firmwareArrowRightIv;
    @BindView(R.id.firmware_ver_btn)
    RelativeLayout firmwareVerBtn;
    @BindView(R.id.back_door)
    View backDoor;
    @BindView(R.id.net_mode)
    TextView net_mode;
    @BindView(R.id.ap_info_layout)
    LinearLayout apInfoLayout;
    @BindView(R.id.ap_rssi)
    TextView apRssiTv;
    @BindView(R.id.ap_auth)
    TextView apAuthTv;

    /**
     * The application's current camera, taken in initView and cleared in onDestroy after its
     * listener is removed.
     */
    private Camera mCamera;
    /**
     * Tags passed to openLoadingTimeoutHandler; timeOutHandler switches on the same values to
     * learn which request timed out.
     */
    private final int typeGetAllInfo = 0, typeGetApInfo = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_basic_info;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_info));
        // When isMaster() is false, startFirmwareAty ignores taps, so the version text loses its
        // compound drawables.
        if (!BaseApplicationLike.getInstance().isMaster()) {
            firmwareVer.setCompoundDrawables(null,null,null,null);
        }
        initBackDoor();
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registers this activity for the IOCtrlListener callbacks below; onDestroy unregisters
        // it.
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so onBackPressed can remove it through finishActivity. The
        // RxBus subscriptions are set up here, once per instance, rather than in onStart, which
        // can run many times.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @OnClick({R.id.toolbar_back, R.id.firmware_ver_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.firmware_ver_btn:
                startFirmwareAty();
                break;
        }
    }

    private void startFirmwareAty() {
        // In non-master mode the tap is silently ignored.
        if (BaseApplicationLike.getInstance().isMaster()) {
            if (mCamera != null && mCamera.isConnected()) {
                Intent intent = new Intent(this, CameraFirmwareActivity.class);
                // The extra is the string "0", not an int, so the receiving screen must read it as
                // a string.
                intent.putExtra("IPCFirmwareType", "0");
                startActivity(intent);
            } else {
                SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!BaseApplicationLike.getInstance().isMaster()){
            // This form maps false to INVISIBLE, so the arrow keeps its space in the row instead
            // of collapsing.
            RxView.visibility(firmwareArrowRightIv,View.INVISIBLE).call(false);
        }
        if (mCamera != null && BaseApplicationLike.getInstance().isMaster()) {
            // Exactly one of the version text and the update hint is visible. The single-argument
            // form hides with GONE, so when an update is needed the hint takes the version's
            // place.
            RxView.visibility(firmwareVer).call(!mCamera.isNeedUpdate());
            RxView.visibility(hintUpdateImg).call(mCamera.isNeedUpdate());
        }
        // There are three cases. A cached detail for this camera fills the UI at once; with no
        // match but a live connection, the full info is requested; otherwise only an error
        // snackbar is shown.
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
            initCameraInfoUI(cameraDetail);
            // AP info is only available on newer protocols and wireless connections
            if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20 && !cameraDetail.getWifissid().toUpperCase().equals("LAN")) {
                RxView.visibility(apInfoLayout).call(true);
                // Cached AP info is used if present; otherwise it is requested only while
                // connected.
                if (mCamera != null && mCamera.getCameraApInfo() != null) {
                    initCameraApInfo(mCamera.getCameraApInfo());

                }else if (mCamera!=null&&mCamera.isConnected()){
                    showLoading();
                    getCameraApInfo();
                }else {
                    SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
                }
            }
        } else if (mCamera != null && mCamera.isConnected()) {
            showLoading();
            getCameraInfo();
        } else {
            SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes itself through AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops camera callbacks from reaching a destroyed activity; nulling mCamera
        // makes the later null checks skip it.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    private void getCameraInfo() {
        if (mCamera != null) {
            Logger.d("CameraBasicInfoActivity--getCameraInfo");
            // request all camera info
            mCamera.sendIOCtrl(32528, null);
        }
    }

    private void getCameraApInfo() {
        if (mCamera != null) {
            Logger.d("CameraBasicInfoActivity--getCameraInfo");
            // request access point info
            mCamera.sendIOCtrl(33956, null);
        }
    }


    private void registerRxBus() {
        // A real reply and a timeout (posted by timeOutHandler as -999) both pass through
        // isCallbackTypeTimeout, and only a non-timeout reply for the current camera updates the
        // UI. This repeats the cached branch of onStart, except that a disconnected camera shows
        // no snackbar here.
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (!isFinishing() && !isCallbackTypeTimeout(ret)) {
                    CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                    if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
                        initCameraInfoUI(cameraDetail);
                        // AP info is only available on newer protocols and wireless connections
                        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_20 && !cameraDetail.getWifissid().toUpperCase().equals("LAN")) {
                            RxView.visibility(apInfoLayout).call(true);
                            if (mCamera.getCameraApInfo() != null) {
                                initCameraApInfo(mCamera.getCameraApInfo());
                            } else if (mCamera.isConnected()) {
                                showLoading();
                                getCameraApInfo();
                            }
                        }
                    }
                }
            }
        });

        // A timeout posts a CameraApInfo built from -999 alone, so only its ret is checked before
        // the AP rows are filled.
        mRxManager.on("event_camera_get_ap_info", new Action1<CameraApInfo>() {
            @Override
            public void call(CameraApInfo cameraApInfo) {
                if (!isFinishing() && !isCallbackTypeTimeout(cameraApInfo.getRet())) {
                    initCameraApInfo(cameraApInfo);
                }
            }
        }, this);
    }

    private void initCameraInfoUI(CameraDetail cameraDetail) {
        if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
            String ssid = cameraDetail.getWifissid();
            if (ssid.toUpperCase().equals("LAN")){
                net_mode.setText(R.string.connect_chip);
            }
            wifiNameSsid.setText(ssid);
            ipAddr.setText(cameraDetail.getIpaddr().trim());
            macAddr.setText(cameraDetail.getMacaddr().trim());
            firmwareVer.setText(cameraDetail.getSoftwareVersion());
        }
    }

    private void initCameraApInfo(CameraApInfo cameraApInfo) {
        if (cameraApInfo != null) {
            // Signal gets a unit suffix, e.g. -62 becomes "-62 dBm". An auth value that matches no
            // case leaves the previous text in place.
            apRssiTv.setText(cameraApInfo.getRssi() + " dBm");
            switch (cameraApInfo.getAuth()) {
                case AppConfig.WPA_SECURITY_OPEN:
                    apAuthTv.setText(getString(R.string.wifi_encryption_none));
                    break;
                case AppConfig.WPA_SECURITY_WEP:
                    apAuthTv.setText("WEP");
                    break;
                case AppConfig.WPA_SECURITY_WPAPSK:
                    apAuthTv.setText("WPA-PSK");
                    break;
                case AppConfig.WPA_SECURITY_WPA2PSK:
                    apAuthTv.setText("WPA2-PSK");
                    break;
                case AppConfig.WPA_SECURITY_WPAPSK_WPA2PSK_MIX:
                    apAuthTv.setText(getString(R.string.wifi_encryption_mix));
                    break;
            }

        }
    }

    private void initBackDoor() {
        backDoor.setOnClickListener(new OnFiveClickListener() {
            @Override
            protected void onFiveClick(View v) {
                // The dialog does not close when the user touches outside it; it closes through
                // its negative button or a correct code.
                final MaterialDialog dialog = new MaterialDialog.Builder(CameraBasicInfoActivity.this)
                        .title(getString(R.string.password))
                        .negativeText("取消")
                        .customView(R.layout.pop_password, true)
                        .canceledOnTouchOutside(false)
                        .build();
                if (dialog.getCustomView() != null) {
                    final GridPasswordView gpwd = (GridPasswordView) dialog.getCustomView().findViewById(R.id.password_view);
                    gpwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                        @Override
                        public void onTextChanged(String psw) {
                            // Checks as soon as four characters are entered. A match closes the
                            // dialog and opens CameraDebugActivity; a mismatch shows pwd_error and
                            // clears the grid for another try. Shorter input is ignored.
                            if (psw.length() == 4) {
                                if (psw.equals("8888")) {
                                    dialog.dismiss();
                                    startActivity(new Intent(CameraBasicInfoActivity.this, CameraDebugActivity.class));
                                } else {
                                    showShortToast(R.string.pwd_error);
                                    gpwd.clearPassword();
                                }
                            }
                        }

                        @Override
                        public void onInputFinish(String psw) {

                        }
                    });
                    // Skips showing when the activity is finishing, since its window is going
                    // away.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }

            }
        });
    }


    @Override
    public void timeOutHandler(int type) {
        // Posts a failure value on the same event a real reply uses, so the registerRxBus
        // subscribers run their timeout check and leave the UI untouched.
        switch (type) {
            case typeGetAllInfo:
                RxBus.getInstance().post("event_camera_all_info", Integer.valueOf(-999));
                break;
            case typeGetApInfo:
                RxBus.getInstance().post("event_camera_get_ap_info", new CameraApInfo(-999));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // The timeout is armed only after the request has actually been sent, and its type tag
        // tells timeOutHandler which event to post.
        if (!isFinishing()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    openLoadingTimeoutHandler(typeGetAllInfo, this);
                    break;
                case 33956:
                    openLoadingTimeoutHandler(typeGetApInfo, this);
                    break;
            }
        }
    }


    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (!isFinishing()) {
            // Both requests fail the same way: the loading state is hidden and get_info_fail is
            // shown. No timeout is started on this path.
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    hideLoading();
                    showShortToast( R.string.get_info_fail);
                    break;
                case 33956:
                    hideLoading();
                    showShortToast(R.string.get_info_fail);
                    break;
            }
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Unlike the send callbacks, this does not check isFinishing first.
        hideLoading();
        showShortToast( R.string.device_unconnect);
    }
}
