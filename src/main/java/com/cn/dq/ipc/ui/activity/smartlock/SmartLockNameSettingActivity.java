/*
 * Lets the user rename the current smart lock. The screen fills the field from the app-wide
 * current lock, validates the edited name, packs a rename JSON request and sends it through the
 * current camera as an IO control command. A confirmed send starts a loading timeout. The reply,
 * or the timeout, arrives as a "rename_resp" ISmartLockResult on the RxBus channel. On success the
 * handler updates the lock's name, returns it as "newName" with RESULT_OK, and closes the screen.
 * The activity listens to camera callbacks from initView until onDestroy.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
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
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.db.SmartLock;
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

public class SmartLockNameSettingActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_name_edt)
    EditText smartLockNameEdt;
    @BindView(R.id.smart_lock_change_name_ok)
    TextView smartLockChangeNameOk;

    private SmartLock mSmartLock;
    //设备
    private Camera mCamera;
    /**
     * Guards onResume so that the name field is filled from the lock only once.
     */
    private boolean mNameFilled;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_name_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_name));
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registering routes sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed to this
        // activity; onDestroy undoes it.
        mCamera.registerIOTCListener(this);
        setRxClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Activity之间管理
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();

        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        // getName is called without a null check, so a current lock must be set before this screen
        // opens. The edit field must also be bound by the time super.onCreate returns.
        smartLockNameEdt.setText(mSmartLock.getName());
    }

    private void setRxClick() {
        RxView.clicks(toolbarBack)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void Null) {
                        onBackPressed();
                    }
                });
        // throttleFirst passes the first tap and drops the rest for 2 seconds, so a burst of taps
        // sends one request.
        RxView.clicks(smartLockChangeNameOk).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void Null) {
                        if (prepareForRename()) {
                            showLoading();
                            // The name is trimmed the same way as in prepareForRename, so the text
                            // that was validated is the text that is sent.
                            String renamReq = JsonParser.packageSmartLockRename(mSmartLock, smartLockNameEdt.getText().toString().trim());
                            setSmartLock(renamReq);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is filled only on the first resume, so text typed before a pause is kept.
        if (mSmartLock != null && !mNameFilled) {
            smartLockNameEdt.setText(mSmartLock.getName());
            mNameFilled = true;
        }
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
        //finshActivity
        AppManager.getAppManager().finishActivity(SmartLockNameSettingActivity.class);
        super.onBackPressed();
    }

    /**
     * 准备修改名称
     */
    private boolean prepareForRename() {
        //判断网络是否可用
        if (!NetUtils.isNetworkConnected()) {
            // The network is checked first, so an offline user sees that message before any input
            // error.
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
            return false;
        }
        if (EditUtil.isEmpty(smartLockNameEdt)) {
            showToastWithImg(R.string.please_input, R.drawable.ic_toast_failed);
            return false;
        }
        String cameraName = smartLockNameEdt.getText().toString().trim();
        String oldCameraName = mSmartLock.getName();
        // An unchanged name closes the screen with no request and no toast, and the send is
        // skipped.
        if (cameraName.equals(oldCameraName)) {
            AppManager.getAppManager().finishActivity(this);
            return false;
        }
        //必须长度
        int len = StringUtils.getRegExpLength(cameraName);
        // The accepted length is 1 to 20 inclusive as measured by getRegExpLength. A name
        // measuring 21 falls to the else branch, where the toast depends on whether the name
        // contains Chinese.
        if (len >= 1 && len <= 20) {
            //非法字符
            if (StringUtils.isConSpeCharacters(cameraName)) {
                showToastWithImg(R.string.account_error, R.drawable.ic_toast_failed);
                return false;
            }
        } else {
            if (StringUtils.isConChinese(cameraName)) {
                showToastWithImg(R.string.cam_range_error_chinese, R.drawable.ic_toast_failed);
            } else {
                showToastWithImg(R.string.edit_camera_name_desc, R.drawable.ic_toast_failed);
            }
            return false;
        }
        return true;
    }

    /**
     * 往rxbus注册事件
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Results that arrive after the screen has started closing are ignored.
                if (isFinishing()) {
                    return;
                }
                Logger.d("----SmartLockNameSettingActivity---result type = " + result.getType());
                Logger.d("----SmartLockNameSettingActivity---json Data = " + result.getJsonData());
                // Only "rename_resp" is handled; other result types on the shared channel, such as
                // "get_resp", are ignored here.
                if (result.getType().equals("rename_resp")) {
                    //数据超时处理
                    if (isCallbackTypeTimeout(result.getStateType())) {
                        return;
                    }
                    //0修改失败 1修改成功
                    String jsonData = result.getJsonData();
                    int state = JsonParser.parseSmartLockState(jsonData);
                    // Loading is hidden for any parsed state. A state that is neither success nor
                    // failed shows no toast.
                    hideLoading();
                    if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                        String name = smartLockNameEdt.getText().toString().trim();
                        showToastWithImg(getString(R.string.set_success), R.drawable.ic_toast_success);
                        Intent intent = new Intent();
                        intent.putExtra("newName", name);
                        // The result is set before onBackPressed, so the caller receives the new
                        // name. The held lock object is renamed as well.
                        setResult(RESULT_OK, intent);
                        mSmartLock.setName(name);
                        onBackPressed();
                    } else if (state == AppConfig.SMART_LOCK_STATE_FAILED) {
                        showToastWithImg(getString(R.string.set_failed), R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);
    }

    /**
     * The parameter carries the rename request JSON. It is wrapped with the string "null" and sent
     * as command 33305 only when a camera is present.
     */
    private void setSmartLock(String resp) {
        Logger.d("----SmartLockNameSettingActivity---setSmartLock = " + resp);
        if (mCamera != null) {
            mCamera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(resp, "null"));
        }
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1: {
                //超时：发送错误状态的结果事件
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("rename_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", iSmartLockResult);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // The timeout starts only once the send is confirmed, with type 1, which
                // timeOutHandler maps to a rename timeout.
                openLoadingTimeoutHandler(20, 1, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // A failed send ends the wait right away and shows the failure toast.
                hideLoading();
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
            default:
                break;
        }

    }

}
