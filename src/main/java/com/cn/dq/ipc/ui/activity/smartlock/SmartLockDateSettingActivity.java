/*
 * Lets the user read and change a smart lock's clock through the current camera. On each start it
 * shows the loading state and sends a get-date JSON command. The reply arrives as an
 * ISmartLockResult on the RxBus event "event_camera_smart_lock_data_v2" and fills the text view
 * and curSmartLockDate. The date button opens a wheel picker limited to two years either side of
 * the current year. The confirm button sends a set-date command only when the picked value differs
 * from the lock's known date, and a successful send arms a loading timeout whose expiry is posted
 * back on the same event.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class SmartLockDateSettingActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.date_set_tv)
    TextView timeTv;

    private Camera mCamera;
    private SmartLock mSmartLock;

    private String selectDate;
    private String curSmartLockDate;
    /**
     * selectDate is formatted with this pattern and compared as a string against curSmartLockDate,
     * so the repeat check depends on the lock's reply using the same text form.
     */
    private final String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private Calendar mCalendar;
    private Calendar startCalendar;
    private Calendar endCalendar;

    /**
     * Picking a time only updates the shown text and selectDate; nothing is sent to the lock until
     * the confirm button is pressed.
     */
    private TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {//选中事件回调
            selectDate = DateUtil.formatDate(date, dateFormat);
            timeTv.setText(selectDate);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_date_setting;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_date_setting));

        // The camera is read once here and gets this activity's IOCtrl callbacks until onDestroy
        // unregisters it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);
        // mSmartLock must be set before onStart runs, because onStart packages it into the
        // get-date command.
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();

        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        // The date is fetched again on every start, so coming back from the background refreshes
        // the shown date, and the reply resets selectDate.
        setSmartLockV2(JsonParser.packageSmartLockGetDate(mSmartLock));

        mCalendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        Logger.d("----SmartLockDateSettingActivity---" + mCalendar.get(Calendar.YEAR) + ", "
                + mCalendar.get(Calendar.MONTH) + ", " + mCalendar.get(Calendar.DAY_OF_MONTH)
                + ", " + mCalendar.get(Calendar.HOUR_OF_DAY) + ", "
                + mCalendar.get(Calendar.MINUTE));
        // Calendar months count from 0, so 11 is December. With current year Y, the picker range
        // runs from 31 December of Y-2 to 31 December of Y+2. set(year, month, day) leaves the
        // hour and minute at their current values.
        startCalendar.set(mCalendar.get(Calendar.YEAR) - 2, 11, 31);
        endCalendar.set(mCalendar.get(Calendar.YEAR) + 2, 11, 31);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from the app-wide stack before the default back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null)
            mCamera.unregisterIOTCListener(this);
    }

    @OnClick({R.id.toolbar_back, R.id.date_set_btn, R.id.smart_lock_date_set_ok})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.date_set_btn:
                //时间选择器
                mCalendar.setTimeInMillis(com.cn.dq.ipc.util.DateUtil.getUnixTimeByCalendar());
                int toolbarGrey = ContextCompat.getColor(this, R.color.tool_bar);
                TimePickerView pvTime = new TimePickerView.Builder(this, timeSelectListener)
                        .setDate(mCalendar)
                        .setRangDate(startCalendar, endCalendar)
                        .setLabel("", "", "", "", "", "")
                        .setType(TimePickerView.Type.ALL)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(20)
                        .setTitleColor(toolbarGrey)
                        .setSubmitColor(toolbarGrey)
                        .setCancelColor(toolbarGrey)
                        .isCenterLabel(false)
                        .build();

                pvTime.show();
                break;
            case R.id.smart_lock_date_set_ok:
                // After a successful get, selectDate equals curSmartLockDate, so pressing confirm
                // without picking a new time shows the not-repeat message. The message also shows
                // while no reply has come and selectDate is still null.
                if (selectDate != null && !selectDate.equals(curSmartLockDate)) {
                    showLoading();
                    String dateSetJson = JsonParser.packageSmartLockSetDate(mSmartLock, selectDate);
                    setSmartLockV2(dateSetJson);
                } else {
                    SnackbarUtils.Short(timeTv, getString(R.string.not_repeat_set))
                            .danger().show();
                }
                break;
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data_v2", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                if (!isFinishing()) {
                    Logger.d("----SmartLockDateSettingActivity---result type = " + result.getType());
                    Logger.d("----SmartLockDateSettingActivity---json Data = " + result.getJsonData());

                    // Results flagged by isCallbackTypeTimeout are dropped before any JSON
                    // parsing. The synthetic result from timeOutHandler carries only a type and
                    // ERROR_TYPE_TIMEOUT.
                    if (isCallbackTypeTimeout(result.getStateType())) {
                        return;
                    }

                    // The state is parsed once and shared by both reply branches; reply types
                    // other than these two fall through the switch unhandled.
                    int state = JsonParser.parseSmartLockState(result.getJsonData());
                    switch (result.getType()) {
                        case "get_date_resp":
                            Logger.d("----SmartLockDateSettingActivity---SMART_LOCK_GET_DATE_RESP ");
                            if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                curSmartLockDate = JsonParser.parseSmartLockDate(result.getJsonData());
                                // Seeding selectDate with the lock's own date makes an untouched
                                // confirm count as a repeat.
                                selectDate = curSmartLockDate;
                                timeTv.setText(curSmartLockDate);
                            } else {
                                SnackbarUtils.Short(timeTv, getString(R.string.get_failed))
                                        .danger().show();
                            }
                            break;
                        case "set_date_resp":
                            Logger.d("----SmartLockDateSettingActivity---SMART_LOCK_SET_DATE_RESP ");
                            if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                // Recording the accepted value blocks an immediate resend of the
                                // same date.
                                curSmartLockDate = selectDate;
                                SnackbarUtils.Short(timeTv, getString(R.string.set_success))
                                        .confirm().show();
                            } else {
                                SnackbarUtils.Short(timeTv, getString(R.string.set_failed))
                                        .danger().show();
                            }
                            break;
                    }
                }
            }
        }, this);
    }

    private void setSmartLockV2(String smartLockJson) {
        Logger.d("----SmartLockSettingActivity---setSmartLock = " + smartLockJson);

        if (mCamera != null) {
            /*封装并发送jsonData*/
            mCamera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartLockJson));
        }
    }

    @Override
    public void timeOutHandler(int type) {

        // Only type 1 is handled, the type armed in sendIoCtrlSuccess. The posted result is
        // labelled as a get-date reply even when the pending request was a set.
        switch (type) {
            case 1:
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("get_date_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data_v2", iSmartLockResult);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                // Arms the loading timeout after the command leaves, passing this as the callback
                // and 1 as the type that timeOutHandler switches on.
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                // A failed send clears the loading state at once and reports a set failure, even
                // when the request was get-date.
                hideLoading();
                SnackbarUtils.Short(timeTv, getString(R.string.set_failed))
                        .danger().show();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // A lost connection clears the loading state so the screen does not stay blocked waiting
        // for a reply.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

}
