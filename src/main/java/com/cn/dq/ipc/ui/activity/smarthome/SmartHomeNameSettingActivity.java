/*
 * Renames one smart-home device attached to the current camera, chosen by its index in the
 * application's shared device list. A tap on the confirm button is checked by prepareForRename.
 * The new name is then packed as JSON and sent to the camera as command 33307, and a successful
 * send arms a loading timeout of type 1. The device's reply, or the timeout result that
 * timeOutHandler posts in its place, arrives on the RxBus event "event_camera_smart_home_data".
 * There registerRxBus hides the loading view and either shows a failure toast or lets notifyData
 * store the name, broadcast it and close the screen.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockNameSettingActivity;
import com.cn.dq.ipc.util.EditUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SmartHomeNameSettingActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    /**
     * Despite its name, the extra stored under this key is read as an int index into the shared
     * smart-home device list, not as a name.
     */
    public static final String SMART_HOME_NEW_NAME = "newName";

    @BindView(R.id.toolbar_back) ImageView toolbarBack;
    @BindView(R.id.toolbar_title) TextView  toolbarTitle;

    @BindView(R.id.smart_lock_name_edt) EditText  smartHomeNameEdt;
    @BindView(R.id.smart_lock_change_name_ok) TextView  smartHomeChangeNameOk;

    private Camera mCamera;

    private SmartHomeDevice mSmartHomeDevice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_home_device_name));
        // Caps typed input at 10 characters; prepareForRename also rejects names whose
        // StringUtils.getRegExpLength falls outside 1 to 10.
        smartHomeNameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        setRxClick();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is absent, so an intent without the extra
                // selects the first device if the list is non-empty. An index outside the list
                // leaves mSmartHomeDevice null, and every rename attempt then fails in
                // prepareForRename.
                int position = bundle.getInt(SMART_HOME_NEW_NAME);
                if (position >= 0 && position < BaseApplicationLike.getInstance().getSmartHomeDevices().size()) {
                    mSmartHomeDevice = BaseApplicationLike.getInstance().getSmartHomeDevices().get(position);
                }
            }
        }

        if (mSmartHomeDevice != null) {
            smartHomeNameEdt.setText(mSmartHomeDevice.getName());
        }

    }

    private void setRxClick() {
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackPressed();
                    }
                });

        // throttleFirst lets the first tap through and drops further taps for two seconds, so a
        // quick double tap sends one rename command, not two.
        RxView.clicks(smartHomeChangeNameOk)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (prepareForRename()) {
                            showLoading();
                            String renameJson = JsonParser.packageSmartHomeDeviceRename(mSmartHomeDevice.getId(), smartHomeNameEdt.getText().toString().trim());
                            setSmartHomeName(renameJson);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerRxBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(SmartHomeNameSettingActivity.class);
        super.onBackPressed();
    }

    /**
     * 判断昵称是否合法
     */
    private boolean prepareForRename() {
        // Returns false after showing a toast for every rejected case, and for an unchanged name,
        // where the screen has already been closed. It returns true for a valid new name.
        boolean result = false;

        if (mSmartHomeDevice == null) {
            showShortToast(R.string.smart_home_rename_failed);
            return result;
        }

        // Checks run in order: connectivity, then an empty field, then the comparison with the
        // current name. Only the first failing condition is toasted.
        if (!NetUtils.isNetworkConnected()) {
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else if (EditUtil.isEmpty(smartHomeNameEdt)) {
            showToastWithImg(R.string.please_input, R.drawable.ic_toast_failed);
        } else {
            String newName = smartHomeNameEdt.getText().toString().trim();
            String oldName = mSmartHomeDevice.getName();
            if (newName.equals(oldName)) {
                //无需修改，直接返回
                onBackPressed();
            } else { // 新名称与旧名称不同，验证新名称是否合法
                // Example: with the old name "Door", typing "Door" closes the screen without
                // sending a request. "Hall" passes if it measures 1 to 10 and has no special
                // characters.
                int length = StringUtils.getRegExpLength(newName);
                if (length < 1 || length > 10) {
                    showToastWithImg(R.string.cam_range_error_smartHome, R.drawable.ic_toast_failed);
                } else if (StringUtils.isConSpeCharacters(newName)) {
                    showToastWithImg(R.string.account_error, R.drawable.ic_toast_failed);
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    //注册RxBus
    private void registerRxBus() {
        mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                // Events that arrive after the screen has begun finishing are dropped, so no
                // loading or toast work touches a closing activity.
                if (isFinishing()) return;
                Logger.d("SmartHomeNameSettingActivity-------iSmartHomeResult = " + iSmartHomeResult);
                hideLoading();
                if (iSmartHomeResult != null) {
                    int setRet = iSmartHomeResult.getStateType();
                    if (!isCallbackTypeTimeout(setRet)) {
                        if (setRet == AppConfig.SMART_HOME_STATE_SUCCESS) {
                            notifyData(iSmartHomeResult);
                        }else {
                            showShortToast(R.string.smart_home_rename_failed);
                        }
                    }
                }else {
                    showShortToast(R.string.smart_home_rename_failed);
                }
            }
        }, this);
    }

    private void notifyData(ISmartHomeResult iSmartHomeResult) {
        // Only a reply typed "sh_dev_rename_resp" counts as the rename result. A success reply of
        // any other type is ignored: the loading view is already hidden and no toast is shown.
        if (!TextUtils.isEmpty(iSmartHomeResult.getType()) && iSmartHomeResult.getType().equals("sh_dev_rename_resp")) {
            showToastWithImg(getString(R.string.smart_home_rename_success), R.drawable.ic_toast_success);
            // Changes the device object inside the shared application list, so other screens that
            // read that list see the new name. The post below carries the same trimmed name to
            // subscribers of "event_camera_smart_home_rename".
            mSmartHomeDevice.setName(smartHomeNameEdt.getText().toString().trim());
            RxBus.getInstance().post("event_camera_smart_home_rename", smartHomeNameEdt.getText().toString().trim());
            onBackPressed();
        }
    }

    /**
     * 设置智能家居设备昵称
     */
    private void setSmartHomeName(String smartHomeJson) {
        Logger.d("----SmartHomeNameSettingActivity---setSmartHomeName = " + smartHomeJson);
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartHomeJson));
        }
    }


    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            // Type 1 is the value sendIoCtrlSuccess passes to openLoadingTimeoutHandler. The
            // result it posts carries only the timeout code and travels the same RxBus path as a
            // real reply.
            case 1:
                //发送一个只有超时状态码的结果
                RxBus.getInstance().post(
                        "event_camera_smart_home_data", new ISmartHomeResult("", "", ErrorType.ERROR_TYPE_TIMEOUT));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            // The timeout is armed only after the command has actually gone out, not when the
            // button is tapped.
            case 33307:
                openLoadingTimeoutHandler(1, this);
                break;
        }

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            // A failed send ends the request here, because no timeout was armed for it.
            case 33307:
                hideLoading();
                showToastWithImg(R.string.smart_home_rename_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
