/*
 * Lets the user choose an expiry time for a temporary smart-lock password and requests that
 * password from the lock through the current camera. Each start resets the default expiry to five
 * minutes from now and lets the picker range run up to 31 December of the following year. The
 * confirm button checks that the chosen minute is still in the future and, after a dialog, sends a
 * JSON request built from the stored lock, the remaining seconds and a GMT timestamp. A successful
 * send starts a loading timeout whose handler posts a timed-out temp_pwd_resp on the same bus. A
 * successful real response that carries a password is saved to the database, and
 * SmartLockTempPwdActivity is opened.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.TimePickerView;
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

import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class SmartLockCreateTempPwdActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tmp_pwd_expiry_data_tv)
    TextView timeTv;

    /**
     * mCalendar is the picker's initial date, startCalendar its lower bound (the moment of
     * onStart) and endCalendar its upper bound.
     */
    private Calendar mCalendar, startCalendar, endCalendar;

    private Camera mCamera;

    /**
     * Current lock from the application state; its fields are updated and saved when a password
     * arrives.
     */
    private SmartLock mSmartLock;

    private final String dateFormat = "yyyy-MM-dd HH:mm";

    /**
     * Chosen expiry in whole minutes since the epoch, for example 1,700,000,300,000 ms becomes
     * 28,333,338; every comparison with now divides by 60000 the same way.
     */
    private long selectTime;

    /**
     * mTime holds the validity in seconds and mTimeStamp the GMT send time in seconds, kept as
     * strings from sending the request until the response is saved.
     */
    private String mTime, mTimeStamp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_create_tmp_pwd;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_tmp_pwd));
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // This throws if no current camera is set; later sends still check for null.
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed on every onStart, so coming back to the screen drops an earlier selection and
        // returns to the default.
        mCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Default expiry is now plus 5 * 60 * 1000 = 300000 ms, five minutes ahead.
        long time = DateUtil.getUnixTimeByCalendar() + 5 * 60 * 1000;
        mCalendar.setTimeInMillis(time);
        selectTime = time / 60000;
        Logger.d("----SmartLockCreateTempPwdActivity---" + mCalendar.get(Calendar.YEAR) + ", " + mCalendar.get(Calendar.MONTH) + ", "
                + mCalendar.get(Calendar.DATE) + ", " + mCalendar.get(Calendar.HOUR_OF_DAY) + ", " + mCalendar.get(Calendar.MINUTE));
        // Month 11 is December because Calendar months start at zero, so the range ends on 31
        // December of the year after the default date; hour and minute keep their current values.
        endCalendar.set(mCalendar.get(Calendar.YEAR) + 1, 11, 31);
        timeTv.setText(DateUtil.formatUnixTime(time, dateFormat));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity through AppManager, then lets the default back handling run.
        AppManager.getAppManager().finishActivity(SmartLockCreateTempPwdActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.tmp_pwd_expiry_data_btn, R.id.smart_lock_create_tmp_pwd_ok})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tmp_pwd_expiry_data_btn:
                int color = ContextCompat.getColor(SmartLockCreateTempPwdActivity.this, R.color.tool_bar);
                // The picker opens on mCalendar, is limited to the startCalendar to endCalendar
                // range and uses the toolbar colour for its title and buttons.
                TimePickerView pvTime = new TimePickerView.Builder(this, timeSelectListener)
                        .setDate(mCalendar)
                        .setRangDate(startCalendar, endCalendar)
                        .setLabel("", "", "", "", "", "")
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(20)
                        .setTitleColor(color)
                        .setSubmitColor(color)
                        .setCancelColor(color)
                        .isCenterLabel(false)
                        .build();
                pvTime.show();
                break;
            case R.id.smart_lock_create_tmp_pwd_ok:
                // Checked again on submit because time may have passed since picking: with now at
                // minute 100, a selection of 100 is rejected and 101 is accepted.
                if (selectTime > DateUtil.getUnixTimeByCalendar() / 60000) {
                    createTempPwd();
                } else {
                    showShortToast(R.string.smart_lock_expiry_data_error);
                }
                break;
        }
    }

    private void createTempPwd() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_tmp_pwd))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Whole minutes left times 60 gives seconds; for example, selected minute
                        // 1000 and current minute 995 give 300. Zero or less means the expiry
                        // passed while the dialog was open.
                        long curTime = DateUtil.getUnixTimeByCalendar() / 60000;
                        long time = (selectTime - curTime) * 60;
                        if (time <= 0) {
                            showShortToast(R.string.smart_lock_expiry_data_error);
                            return;
                        }
                        mTime = String.valueOf(time);
                        // GMT epoch time, converted from milliseconds to seconds.
                        mTimeStamp = String.valueOf(DateUtil.getGMTUnixTimeByCalendar() / 1000);
                        String json = JsonParser.packageSmartLockTmpPwd(mSmartLock, mTime, mTimeStamp);
                        Logger.d("----SmartLockCreateTempPwdActivity---json: " + json);
                        setSmartLock(json);
                        // Loading is shown after the send; the response timeout starts only from
                        // sendIoCtrlSuccess.
                        showLoading();
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    private TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date, View v) {
            // Compared in whole minutes, so a date within the current minute is rejected; a
            // rejected pick leaves selectTime and the label unchanged.
            if (date.getTime() / 60000 > DateUtil.getUnixTimeByCalendar() / 60000) {
                timeTv.setText(DateUtil.formatDate(date, dateFormat));
                selectTime = date.getTime() / 60000;
            } else {
                showShortToast(R.string.smart_lock_expiry_data_error);
            }
        }
    };

    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                if (!isFinishing()) {
                    Logger.d("----SmartLockCreateTempPwdActivity---result type = " + result.getType());
                    if (result.getType().equals("temp_pwd_resp")) {
                        // Results whose state type counts as a timeout are not processed any
                        // further here.
                        if (!isCallbackTypeTimeout(result.getStateType())) {
                            int state = JsonParser.parseSmartLockState(result.getJsonData());
                            hideLoading();
                            if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                Intent intent = new Intent(SmartLockCreateTempPwdActivity.this, SmartLockTempPwdActivity.class);
                                String tempPwd = JsonParser.parseSmartLockTempPwd(result.getJsonData());
                                // A success state without password text is reported as a failure,
                                // and nothing is saved.
                                if (!TextUtils.isEmpty(tempPwd)) {
                                    // Marks the lock as having a temporary password and stores the
                                    // password, its validity in seconds and the send timestamp
                                    // before the display screen opens.
                                    mSmartLock.setBTempPwd(1);
                                    mSmartLock.setTempPwd(tempPwd);
                                    mSmartLock.setTime(mTime);
                                    mSmartLock.setTimeStamp(mTimeStamp);
                                    DBHelper.getInstance().saveSmartLock(mSmartLock);
                                    // mTime is the decimal string of a positive long, so parseLong
                                    // passes the validity seconds on to the next screen.
                                    intent.putExtra("first_temp_pwd_time", Long.parseLong(mTime));
                                    startActivity(intent);
                                    AppManager.getAppManager().finishActivity(SmartLockCreateTempPwdActivity.this);
                                } else {
                                    showToastWithImg(
                                            getString(R.string.get_failed),
                                            R.drawable.ic_toast_failed);
                                }
                            } else if (state == AppConfig.SMART_LOCK_STATE_FAILED) {
                                showToastWithImg(
                                        getString(R.string.get_failed),
                                        R.drawable.ic_toast_failed);
                            }
                        }
                    }
                }
            }
        }, this);

    }

    private void setSmartLock(String smartLockJson) {
        Logger.d("----SmartLockCreateTempPwdActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Sent as IO-control type 33305, the type that sendIoCtrlSuccess and sendIoCtrlFailed
            // react to; nothing is sent without a camera.
            mCamera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            // Type 1 is the id passed to openLoadingTimeoutHandler in sendIoCtrlSuccess.
            case 1:
                // Post a timed-out result so the waiting subscriber can react
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("temp_pwd_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", iSmartLockResult);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // The timeout starts only after the command was sent, with type 1 so that
                // timeOutHandler can recognise it, and with this activity as the callback.
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // A failed send never starts the timeout, so loading is hidden here directly.
                hideLoading();
                showToastWithImg(
                        R.string.set_failed,
                        R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Clears any pending loading and tells the user the device could not be reached.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
