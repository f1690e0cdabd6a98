/*
 * Shows the current camera's temperature and humidity, and lets the user switch scene linkage and
 * the temperature unit. While the screen is started, a timer sends a temperature request to the
 * camera every 15 seconds. Replies come back as ISmartHomeResult events on the Rx bus, are parsed
 * into a HumitureBean and drawn. The IOCtrl send callbacks either start the base class timeout
 * countdown or report a failed send. The isTimeout flag, mType and mSceneStatus are shared by
 * these paths, and the Celsius reading is kept so a unit change can redraw without waiting for the
 * next poll.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import com.app.module.ipc.R;
import com.app.module.ipc.R2;
import app.cloudstorage.IpcJsonCodec;
import com.log.core.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.bean.HumitureBean;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the camera's IOTC listener in initData; the UID checks in the callbacks
 * below drop events that belong to other cameras.
 */
public class HumitureActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.cl_humiture_status)
    ConstraintLayout clHumitureStatus;
    @BindView(R2.id.tv_temperature2)
    TextView tvTemperature;
    @BindView(R2.id.tv_humidity2)
    TextView tvHumidity;
    @BindView(R2.id.tv_scene_one_touch_switch)
    TextView tvSceneOneTouchSwitch;
    @BindView(R2.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R2.id.tv_temperature3)
    TextView tvTemperature3;
    //场景联动开关选项
    private List<String> mSceneList = new ArrayList<>();
    /**
     * Created in onStart and released in onStop; each start replaces it with a new subscription.
     */
    private Subscription mRefreshSubscription;
    /**
     * Starts true. Each path that consumes it sets it false, so a read request starts the
     * countdown at most once and a failure message shows at most once per instance.
     */
    private boolean isTimeout = true;
    //获取摄像头的实例
    private Camera mCamera;

    //场景状态  -1:首次获取数据没有 0:联动都关闭  1:联动都打开  3:仅联动开打开 4:仅联动关打开
    private int mSceneStatus = -1;
    //场景是否存在  -1初始化
    private int mSceneExist = -1;

    /**
     * Response type of the most recent request: polling sets get_temp_resp and sendSceneEnable
     * sets set_scene_enable_resp. A null bus result is reported as a failure of this type.
     */
    private String mType = "get_temp_resp";
    private ExclusiveChoosePopup sceneSwitchPopup;
    private List<String> mUnitList = new ArrayList<>();
    private ExclusiveChoosePopup unitPopup;
    /**
     * Index into mUnitList, 0 for Celsius and 1 for Fahrenheit; it is -1 only until
     * loadTemperatureUnit runs.
     */
    private int unitIndex = -1;
    /**
     * Last reading in degrees Celsius, kept so that picking another unit can redraw at once.
     */
    private int lastTemperature;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_humiture;
    }

    @Override
    protected void initViews() {
        isTimeout = true;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getText(R.string.smart_home_humiture));
        mCamera = BaseApplication.getInstance().getCurrentCamera();
        // Paired with unregisterIOTCListener in onDestroy.
        mCamera.registerIOTCListener(this);
        initSceneSwitchPopup();
        // Besides building the popup, this loads the saved unit and draws a placeholder reading.
        initUnitPopup();
    }


    @Override
    public void finish() {
        // The result code is set before super.finish() so the launching activity receives 3002 on
        // every exit through finish().
        setResult(3002);
        super.finish();
    }

    @OnClick({R2.id.toolbar_back, R2.id.rl_air_on, R2.id.rl_air_off, R2.id.rl_scene_one_touch_switch, R2.id.rl_temperature_unit})
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (view.getId() == R.id.rl_air_on) {
            openSceneSetting(1);
        } else if (view.getId() == R.id.rl_air_off) {
            openSceneSetting(0);
        } else if (view.getId() == R.id.rl_scene_one_touch_switch) {
            // Scene switching is refused until a poll reply sets mSceneExist to something other
            // than -1 or 3.
            if (isSceneNotConfigured()) {
                showMessageText(getString(R.string.smart_home_no_add_link_scene));
                return;
            }
            if (sceneSwitchPopup != null) {
                sceneSwitchPopup.toggle(view);
            }
        } else if (view.getId() == R.id.rl_temperature_unit) {
            if (unitPopup != null) {
                // Preselects the current unit so the popup opens showing it.
                if (unitIndex != -1) {
                    unitPopup.selectItem(unitIndex);
                }
                unitPopup.toggle(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with AppManager.finishActivity in onBackPressed. The progress shown here ends
        // with the first bus result, a connect failure or a failed send.
        AppManager.getInstance().pushActivity(this);
        showProgress();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerSmartHomeListener();
        // Polling runs only between onStart and onStop, so a hidden screen sends no requests.
        startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe(mRefreshSubscription);
    }


    private void startPolling() {
        // The first request goes out after 1 second, then one every 15 seconds. interval emits on
        // RxJava's computation scheduler by default, so the tick only sends and touches no views.
        mRefreshSubscription = Observable.interval(1000, 15000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Reset on each tick, so a null result after a scene change is again
                        // reported as a read failure.
                        mType = "get_temp_resp";
                        if (mCamera != null) {
                            final String messageStr = CloudMessage.tempRequest();
                            // IO control type 33307 carries the JSON smart-home message;
                            // sendIoCtrlSuccess and sendIoCtrlFailed match the same type.
                            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(messageStr));
                        }
                    }
                });
    }

    private void registerSmartHomeListener() {
        // Device replies and the result posted by onCameraStateChanged both arrive on this key.
        rxManager.on("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                new Action1<ISmartHomeResult>() {
                    @Override
                    public void call(ISmartHomeResult iSmartHomeResult) {
                        if (isFinishing()) {
                            return;
                        }
                        Logger.log("CameraHumitureActivity-------iSmartHomeResult = " + iSmartHomeResult);
                        // Any result, even null, ends the loading indicator.
                        dismissProgress();
                        if (iSmartHomeResult != null) {
                            int stateType = iSmartHomeResult.getStateType();
                            // This local shadows the isTimeout field and holds the base class
                            // verdict for stateType; when it is true the reply is dropped.
                            boolean isTimeout = handleRequestTimeout(stateType);
                            //请求超时不再处理其他消息
                            if (isTimeout) {
                                return;
                            }
                            handleSmartHomeResult(iSmartHomeResult);
                        } else {
                            // A null result counts as a failure of the request type held in mType.
                            handleRequestFailure(mType);
                        }
                    }
                }, this);
    }

    private void handleSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        // A result with an empty type changes nothing.
        if (!TextUtils.isEmpty(iSmartHomeResult.getType())) {
            if (iSmartHomeResult.getType().equals("get_temp_resp")) {
                HumitureBean humitureBean = IpcJsonCodec.parseHumiture(iSmartHomeResult.getJsonData());
                if (humitureBean != null) {
                    mSceneExist = humitureBean.getSceneExist();
                    lastTemperature = humitureBean.getTemperature();
                    updateTemperatureDisplay(lastTemperature);
                    tvHumidity.setText(String.valueOf(humitureBean.getHumidity()));
                    //判断联动开关状态
                    int sceneOnEnable = humitureBean.getSceneOnEnable();
                    int sceneOffEnable = humitureBean.getSceneOffEnable();
                    // Maps the two enable flags to mSceneStatus: both 1 gives 1, both 0 gives 0,
                    // on-only gives 3, off-only gives 4, and anything else gives -1. For example,
                    // sceneOnEnable 1 and sceneOffEnable 0 yield 3, which clears the switch label.
                    if (sceneOnEnable == 1 && sceneOffEnable == 1) {
                        mSceneStatus = 1;
                    } else if (sceneOnEnable == 0 && sceneOffEnable == 0) {
                        mSceneStatus = 0;
                    } else if (sceneOnEnable == 1 && sceneOffEnable == 0) {
                        mSceneStatus = 3;
                    } else if (sceneOnEnable == 0 && sceneOffEnable == 1) {
                        mSceneStatus = 4;
                    } else {
                        mSceneStatus = -1;
                    }
                    // While no scene is configured, the label and the popup are left as they are.
                    if (isSceneNotConfigured()) {
                        return;
                    }
                    if (!ListUtils.isEmpty(mSceneList)) {
                        // Only statuses 0 and 1 double as positions in mSceneList; mixed states
                        // show an empty label.
                        if (mSceneStatus == 1 || mSceneStatus == 0) {
                            tvSceneOneTouchSwitch.setText(mSceneList.get(mSceneStatus));
                        } else if (mSceneStatus == 3 || mSceneStatus == 4) {
                            tvSceneOneTouchSwitch.setText("");
                        } else {
                            tvSceneOneTouchSwitch.setText("");
                        }
                        if (sceneSwitchPopup != null) {
                            sceneSwitchPopup.selectItem(mSceneStatus);
                        }
                    }
                } else {
                    handleRequestFailure(iSmartHomeResult.getType());
                }
            } else if (iSmartHomeResult.getType().equals("set_scene_enable_resp")) {
                // A stateType of 1 marks a successful scene change.
                if (iSmartHomeResult.getStateType() == 1) {
                    showMessageRes(R.string.set_success);
                    int sceneId = IpcJsonCodec.parseSceneId(iSmartHomeResult.getJsonData());
                    //一键联动切换是否成功
                    if (sceneId == 2) {
                        // Scene id 2 is the id sent from the popup, and mSceneStatus already holds
                        // the position chosen there.
                        tvSceneOneTouchSwitch.setText(mSceneList.get(mSceneStatus));
                        if (sceneSwitchPopup != null) {
                            sceneSwitchPopup.selectItem(mSceneStatus);
                        }
                    }
                } else {
                    handleRequestFailure(iSmartHomeResult.getType());
                }
            }
        }
    }

    private boolean isSceneNotConfigured() {
        // -1 means no poll reply has set it yet; 3 is treated the same way.
        return mSceneExist == -1 || mSceneExist == 3;
    }

    private void handleRequestFailure(String mType) {
        // Shows at most one failure message while isTimeout is set. The flag is cleared even for
        // an unknown type, which then shows nothing.
        if (!isTimeout) {
            return;
        }
        isTimeout = false;
        int errorId;
        switch (mType) {
            case "get_temp_resp":
                errorId = R.string.get_failed;
                break;
            case "set_scene_enable_resp":
                errorId = R.string.set_failed;
                break;
            default:
                return;
        }
        showMessageRes(errorId);
    }

    @Override
    public void onCameraStateChanged(int status) {
        if (status == 0) {
            // Status 0 posts a result carrying -999 onto the listener's own bus key, so it is
            // handled like a device reply.
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            dismissProgress();
            showMessageRes(R.string.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            // Decoded with the default charset. trim strips every char up to U+0020, so trailing
            // NUL padding goes too and the JSON can be matched by substring.
            String jsonData = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    Logger.log("--IOTYPE_USER_IPCAM_SET_SMART_HOME_CONTEOL_REQ--ioCtrlSet.IOCtrlBuf:" + Arrays.toString(ioCtrlSet.IOCtrlBuf));
                    // Only the first successful read request starts the countdown, because
                    // isTimeout is cleared here; every scene change send starts one.
                    if (jsonData.contains("get_temp") && isTimeout) {
                        isTimeout = false;
                        startDefaultTimeoutCountdown(0, this);
                    } else if (jsonData.contains("set_scene_enable")) {
                        startDefaultTimeoutCountdown(0, this);
                    }
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            String jsonData = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // A failed read request is reported once, while a failed scene change is
                    // reported every time.
                    if (jsonData.contains("get_temp") && isTimeout) {
                        isTimeout = false;
                        dismissProgress();
                        showMessageRes(R.string.get_failed);
                    } else if (jsonData.contains("set_scene_enable")) {
                        dismissProgress();
                        showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                    }
                    break;
            }
        }
    }

    private void openSceneSetting(int mode) {
        // Mode 1 comes from the air-on row and 0 from the air-off row; it is passed along with
        // mSceneExist from the latest poll.
        Intent intent = new Intent(this, HumitureSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CameraHumitureSceneAct", mode);
        bundle.putInt("sceneExist", mSceneExist);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initSceneSwitchPopup() {
        // mSceneStatus is used as an index here, so entries 0 and 1 must line up with statuses 0
        // and 1.
        mSceneList.addAll(loadStringArray(R.array.humiture_scene_status));
        sceneSwitchPopup = new ExclusiveChoosePopup(this, mSceneList, mSceneList.size());
        sceneSwitchPopup.setTitle(getString(R.string.smart_home_one_touch_switch));
        sceneSwitchPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                sceneSwitchPopup.dismiss();
                // Negative or unchanged picks send nothing. mSceneStatus is set before the reply
                // arrives, so the success branch can take its label from it.
                if (position < 0 || mSceneStatus == position) {
                    return;
                }
                mSceneStatus = position;
                // Scene id 2 is the id that the set_scene_enable_resp branch checks for.
                sendSceneEnable(2, position);
            }
        });
    }

    private void initUnitPopup() {
        // The order fixes the indexes that updateTemperatureDisplay and the stored preference rely
        // on: 0 is Celsius and 1 is Fahrenheit.
        mUnitList.add("℃");
        mUnitList.add("℉");
        unitPopup = new ExclusiveChoosePopup(this, mUnitList, mUnitList.size());
        unitPopup.setTitle(getString(R.string.smart_home_temperature_unit));
        unitPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                unitPopup.dismiss();
                if (position < 0 || unitIndex == position) {
                    return;
                }
                unitIndex = position;
                saveTemperatureUnit(position);
            }
        });
        // Must come after mUnitList is filled, because it indexes into it.
        loadTemperatureUnit();
    }

    private void sendSceneEnable(int sceneId, int val) {
        showProgress();
        // Switched so that a null reply reports a set failure; the next poll tick switches it
        // back.
        mType = "set_scene_enable_resp";
        if (mCamera != null) {
            final String messageStr = CloudMessage.setSceneEnableRequest(sceneId, val);
            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(messageStr));
        }
    }

    private List<String> loadStringArray(int resId) {
        String[] array = getResources().getStringArray(resId);
        // Arrays.asList gives a fixed-size view, which is only copied into mSceneList through
        // addAll.
        return Arrays.asList(array);
    }

    private void saveTemperatureUnit(int i) {
        // The stored index is read back by loadTemperatureUnit on the next launch; the value is
        // redrawn from lastTemperature right away.
        PreferenceUtil.putInt(this, "temperature_unit", i);
        tvTemperatureUnit.setText(mUnitList.get(i));
        updateTemperatureDisplay(lastTemperature);
    }

    private void loadTemperatureUnit() {
        unitIndex = PreferenceUtil.getIntOr(this, "temperature_unit", 0);
        // A stored value outside 0..1 falls back to Celsius, which keeps mUnitList.get in range.
        if (unitIndex < 0 || unitIndex > 1) {
            unitIndex = 0;
        }
        // 25 is shown as a placeholder until the first poll reply replaces it.
        updateTemperatureDisplay(25);
        tvTemperatureUnit.setText(mUnitList.get(unitIndex));
    }

    private void updateTemperatureDisplay(int tempInCelsius) {
        int temp;
        if (unitIndex == 0) {
            //℃
            temp = tempInCelsius;
            tvTemperature3.setText("℃");
        } else {
            //℉
            Double temperature = 32 + tempInCelsius * 1.8;
            temp = temperature.intValue();
            tvTemperature3.setText("℉");
        }
        tvTemperature.setText(String.valueOf(temp));
    }
}
