/*
 * Shows the current smart lock's temporary password with a countdown and lets the user cancel it
 * through the camera, which carries lock commands. onCreate works out the remaining lifetime and
 * passes the stored password to SmartLockTempPwdView, which has this activity as its callback. A
 * cancel goes through a confirm dialog, then a JSON command sent with sendIOCtrl, then a loading
 * timeout started on send success, and ends either with a "temp_pwd_del_resp" result on the RxBus
 * event or with a timeout result that timeOutHandler posts to that same event. A
 * "temp_pwd_use_resp" for this lock's uid shows a notice that closes the screen, while a
 * successful cancel or countdownEnd deletes the lock's database record and finishes the activity.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.DateUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

/**
 * 智能门锁临时密码页
 */

public class SmartLockTempPwdActivity extends BaseActivity
        implements TimeOutHandlerCallback, ISmartLockTempPwdCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.smart_lock_temp_pwd_view)
    SmartLockTempPwdView smartLockTempPwdView;

    /**
     * Current lock taken from the application object in onCreate; its password flag and time
     * fields are changed in place by the handlers below.
     */
    private SmartLock mSmartLock;

    /**
     * Holds only the "password used" dialog; once it is non-null, handleUseTempPwd does not build
     * or show it again when another use response arrives.
     */
    private MaterialDialog materialDialog;

    /**
     * Camera taken from the application object, registered as IO control listener in initView and
     * unregistered in onDestroy; setSmartLock sends nothing while it is null.
     */
    private Camera mCamera;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_tmp_pwd;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_tmp_pwd));

        // mCamera is dereferenced without a check here, so a current camera must be set before
        // this screen opens.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        // The view gets both this activity and this object as its ISmartLockTempPwdCallback, which
        // is where countdownEnd is implemented.
        smartLockTempPwdView.setActivity(this);
        smartLockTempPwdView.setISmartLockTempPwdCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with AppManager so the finishActivity calls in this class can close it by
        // class or by instance.
        AppManager.getAppManager().addActivity(this);

        registerRxBus();

        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        // Remaining lifetime in seconds; a caller can pass it directly, and a missing extra reads
        // as 0, which triggers the calculation below.
        long time = getIntent().getLongExtra("first_temp_pwd_time", 0);

        if (time == 0) {
            // Current time in seconds. Example: stored time "600", stored timestamp 1000 and
            // curTime 1100 give 600 - (1100 - 1000) = 500 seconds left, passed on as 500000 ms.
            long curTime = DateUtil.getGMTUnixTimeByCalendar() / 1000;
            //剩余时间=原由时间-(当前时间-发送临时密码时间)
            time = Long.parseLong(mSmartLock.getTime()) - (curTime - Long.parseLong(mSmartLock.getTimeStamp()));
        }

        // The password comes from this lock's database record, looked up by uid, rather than from
        // mSmartLock; if there is no record or the password is empty, the view is not updated.
        SmartLock tmpSmartLock = DBHelper.getInstance().getSmartLockByUid(mSmartLock.getUid());

        if (tmpSmartLock != null && !TextUtils.isEmpty(tmpSmartLock.getTempPwd())) {
            smartLockTempPwdView.updatePwdAndTime(tmpSmartLock.getTempPwd(), time * 1000);
        }

        Logger.d("----SmartLockTempPwdActivity--timeStamp=" + mSmartLock.getTimeStamp() + ",time = " + time);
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
        Logger.d("----SmartLockTmpPwdActivity---onDestroy = ");
        // The view is told to stop before the activity is destroyed, and the camera listener is
        // removed afterwards so later IO control events stop reaching this activity.
        smartLockTempPwdView.setDestroy();
        super.onDestroy();

        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity through AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(SmartLockTempPwdActivity.class);
        super.onBackPressed();
    }

    /**
     * Shared click handler for the back arrow and the cancel button, which
     * SmartLockTempPwdActivity_ViewBinding binds.
     */
    @OnClick({R.id.toolbar_back, R.id.smart_lock_cancel_tmp_pwd})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.smart_lock_cancel_tmp_pwd:
                smartLockCancelTempPwd();
                break;
        }
    }

    private void registerRxBus() {
        // Listens on "event_camera_smart_lock_data", the same event name timeOutHandler posts to;
        // results that arrive once the activity is finishing are dropped.
        mRxManager.on("event_camera_smart_lock_data",
                new Action1<ISmartLockResult>() {
                    @Override
                    public void call(ISmartLockResult result) {
                        if (isFinishing()) {
                            return;
                        }

                        Logger.d("----SmartLockTempPwdActivity---result type = " + result.getType());
                        Logger.d("----SmartLockTempPwdActivity---json Data = " + result.getJsonData());
                        switch (result.getType()) {
                            //取消临时密码响应
                            case "temp_pwd_del_resp":
                                // Results whose state type isCallbackTypeTimeout accepts are
                                // skipped, including the one timeOutHandler builds with
                                // ERROR_TYPE_TIMEOUT.
                                if (isCallbackTypeTimeout(result.getStateType())) {
                                    break;
                                }

                                // Loading is hidden for every parsed cancel response; a state that
                                // is neither success nor failed changes nothing else.
                                int state = JsonParser.parseSmartLockState(result.getJsonData());
                                hideLoading();

                                if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                    // On success the temporary password flag is cleared, the
                                    // lock's database record is removed by uid and the screen
                                    // closes.
                                    mSmartLock.setBTempPwd(0);
                                    DBHelper.getInstance().deleteSmartLockById(mSmartLock.getUid());
                                    AppManager.getAppManager().finishActivity(SmartLockTempPwdActivity.class);
                                } else if (state == AppConfig.SMART_LOCK_STATE_FAILED) {
                                    showToastWithImg(getString(R.string.smart_lock_cancel_failed), R.drawable.ic_toast_failed);
                                }

                                break;

                            //临时密码使用响应
                            case "temp_pwd_use_resp":
                                // This branch neither checks for a timeout nor hides loading; it
                                // only acts on a success whose lid matches the current lock's uid,
                                // and a null lid is ignored.
                                int useTempPwdState = JsonParser.parseSmartLockState(result.getJsonData());

                                if (useTempPwdState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                    String lid = JsonParser.parseSmartLockLid(result.getJsonData());

                                    if (lid != null) {
                                        //获取智能门锁Id，只有使用lid与当前LID匹配，才是当前智能门锁，
                                        // 其他LID不dialog显示，不清除任何数据
                                        if (lid.equals(mSmartLock.getUid())) {
                                            handleUseTempPwd();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }, this);
    }

    private void setSmartLock(String smartLockJson) {
        Logger.d("----SmartLockTempPwdActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Packs the JSON into a payload and sends it as command type 33305, the type that
            // sendIoCtrlSuccess and sendIoCtrlFailed react to.
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null");
            mCamera.sendIOCtrl(33305, data);
        }
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1:
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("temp_pwd_del_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", iSmartLockResult);
                break;
        }
    }

    /**
     * 取消临时密码
     */
    private void smartLockCancelTempPwd() {
        // This local dialog shadows the field, so it does not affect the guard in
        // handleUseTempPwd; the command is sent only after the user confirms.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_cancel_authorization))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Loading is shown before sending; the shown code hides it on a cancel
                        // response, on a send failure or on a camera connect failure.
                        showLoading();

                        //取消临时门锁密码
                        String json = JsonParser.packageSmartLockCancelTmpPwd(mSmartLock);
                        setSmartLock(json);
                    }
                })
                .build();

        // The dialog is not shown if the activity is already finishing.
        if (!SmartLockTempPwdActivity.this.isFinishing()) {
            materialDialog.show();
        }
    }

    /**
     * 临时密码已经使用，自动清除
     */
    private void handleUseTempPwd() {
        // Clears the flag and zeros time and timestamp on the in-memory lock; unlike the cancel
        // and countdown paths, this keeps the database record.
        mSmartLock.setBTempPwd(0);
        mSmartLock.setTime("0");
        mSmartLock.setTimeStamp("0");

        // Built at most once per activity, and the screen closes only when the user confirms.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(getString(R.string.smart_lock_use_temp_pwd))
                    .positiveText(getString(R.string.confirm))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppManager.getAppManager().finishActivity(SmartLockTempPwdActivity.this);
                        }
                    })
                    .build();

            if (!SmartLockTempPwdActivity.this.isFinishing()) {
                materialDialog.show();
            }
        }
    }

    @Override
    public void countdownEnd() {
        //临时密码时间结束，需要清除临时密码
        mSmartLock.setBTempPwd(0);
        // Same clearing as a successful cancel response: flag off, record deleted by uid, activity
        // finished.
        DBHelper.getInstance().deleteSmartLockById(mSmartLock.getUid());
        AppManager.getAppManager().finishActivity(SmartLockTempPwdActivity.class);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet event) {
        // Only command 33305 matters here; a successful send calls openLoadingTimeoutHandler with
        // 20, type 1 and this activity as the TimeOutHandlerCallback, whose timeOutHandler handles
        // type 1.
        switch (event.IOCtrlType) {
            case 33305:
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet event) {
        // A failed send of command 33305 hides loading at once and shows a failure toast.
        switch (event.IOCtrlType) {
            case 33305:
                hideLoading();
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides any loading indicator and shows a toast saying the device is not connected.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
