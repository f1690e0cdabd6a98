/*
 * Sends a remote unlock command for the current smart lock through the current camera and, once
 * the lock confirms, swaps the unlock button for a countdown. A button tap runs confirmUnlock,
 * which packs JSON and sends it as command 33305; a send acknowledgement arms a type-1 timeout
 * that posts a timed-out "unlock_resp". The RxBus subscriber passes "unlock_resp" to
 * handleUnlockResult, which starts the countdown on success. When the countdown ends its listener
 * stops it and shows the button again.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

public class SmartLockRemoteUnlockActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    private Camera mCamera;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private SmartLock mSmartLock;

    /**
     * unlockBtn and countdownView are never shown together; updateUnlockState switches between
     * them.
     */
    @BindView(R.id.smart_lock_unlock_btn)
    TextView unlockBtn;
    @BindView(R.id.smart_lock_unlock_countdownView)
    CountdownView countdownView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_remote_unlock;
    }

    @Override
    protected void initView() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        // The end listener is attached before any countdown can start, so every run restores the
        // button.
        countdownView.setOnCountdownEndListener(endListener);
        toolbar_title.setText(getString(R.string.smart_lock_remote_unlocking));
    }

    @Override
    protected void initData() {
        // The lock is read only when confirmUnlock builds the request.
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        AppManager.getAppManager().finishActivity(SmartLockRemoteUnlockActivity.class);
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.smart_lock_unlock_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.smart_lock_unlock_btn:
                confirmUnlock();
                break;
        }
    }

    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            // Returns early while the activity is finishing so views are not updated during
            // teardown.
            if (isFinishing()) {
                return;
            }
            if(countdownView != null){
                countdownView.stop();

                updateUnlockState(false);
            }

        }
    };

    private void registerRxBus() {
        // Same shared key as the position-linkage screen; only "unlock_resp" is acted on here.
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("----SmartLockRemoteUnlockActivity---result type = " + result.getType());
                Logger.d("----SmartLockRemoteUnlockActivity---json Data = " + result.getJsonData());
                //超时处理
                if (isCallbackTypeTimeout(result.getStateType())) {
                    return;
                }
                switch (result.getType()) {
                    case "unlock_resp":
                        handleUnlockResult(result);
                        break;
                }
            }
        }, this);
    }

    private void setSmartLock(String smartLockJson) {
        Logger.d("----SmartLockRemoteUnlockActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Same command id as the position screen; the response type is what separates the two
            // flows.
            mCamera.sendIOCtrl(33305, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }


    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1:
                // -999 marks the response as timed out
                ISmartLockResult result = new ISmartLockResult();
                result.setType("unlock_resp");
                result.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", result);
                break;
        }
    }

    private void confirmUnlock() {
        // Loading is hidden by handleUnlockResult, by a send failure or by a connection failure.
        showLoading();
        String json = JsonParser.packageSmartLockRemoteUnlock(mSmartLock);

        Logger.d("----SmartLockRemoteUnlockActivity---confirmUnlock json = " + json);
        setSmartLock(json);
    }

    private void handleUnlockResult(ISmartLockResult result) {
        int posState = JsonParser.parseSmartLockState(result.getJsonData());
        // Loading is hidden before the state check, so a state that is neither success nor failure
        // still clears it.
        hideLoading();
        if (posState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
            SnackbarUtils.Long(unlockBtn, getString(R.string.unlock_success)).confirm().show();
            updateUnlockState(true);
            // The countdown starts only after the button has been hidden, and the end listener
            // reverses the swap.
            countdownView.start(30000);
        } else if (posState == AppConfig.SMART_LOCK_STATE_FAILED) {
            SnackbarUtils.Short(unlockBtn, getString(R.string.unlock_failed)).danger().show();
        }
    }

    private void updateUnlockState(boolean isUnlock){
        if(isUnlock){
            // RxView.visibility with false sets the view to GONE, so the button takes no space
            // while the countdown shows.
            RxView.visibility(unlockBtn).call(false);
            RxView.visibility(countdownView).call(true);
        }else {
            RxView.visibility(unlockBtn).call(true);
            RxView.visibility(countdownView).call(false);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // The 20-unit timeout starts only after the send is acknowledged, not when the
                // button is tapped.
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // A failed send arms no timeout, so loading is hidden right away along with the
                // failure message.
                hideLoading();
                SnackbarUtils.Short(unlockBtn, getString(R.string.unlock_failed)).danger().show();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
