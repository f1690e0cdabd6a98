/*
 * Shows a smart-home temperature and humidity reading fetched from the current camera, and lets
 * the user pick a scene switch state and a temperature unit. While the screen is started, a timer
 * sends a query to the camera every 15 seconds. Replies arrive as ISmartHomeResult events on the
 * RxBus channel "event_camera_smart_home_data" and are rendered by notifyData. Choosing a popup
 * entry sends a scene-enable request, and its reply comes back on the same channel. The IO control
 * callbacks arm a loading timeout that posts a timeout result to that channel. The shared isFirst
 * flag is cleared by the first get outcome, so after that hint shows no toasts and later polls arm
 * no timeout.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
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
import com.cn.dq.ipc.bean.HumitureBean;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HumitureActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Popup positions and values derived from the device's scene flags. ANOTHER_OPEN and
     * DOES_NOT_SCENE_EXIST share the value 3, but the first is compared with selectPos and the
     * second with sceneExist.
     */
    private static final int ALL_OFF = 0;
    private static final int FULL_OPEN = 1;
    private static final int ALL_SCENE_EXIST = 2;
    private static final int DOES_NOT_SCENE_EXIST = 3;
    public static final int ANOTHER_OPEN = 3;
    public static final int ANOTHER_OFF = 4;

    /**
     * Values of the on and off scene enable flags reported in a temperature reply.
     */
    private static final int ON_SCENE_EXIST = 1;
    private static final int OFF_SCENE_EXIST = 0;
    /**
     * Type key passed to the loading timeout handler and matched in timeOutHandler; both get and
     * set sends use it.
     */
    private final int typeGetHumiture = 0;

    @BindView(R.id.cl_humiture_status)
    ConstraintLayout clHumitureStatus;
    @BindView(R.id.tv_temperature2)
    TextView tvTemperature;
    @BindView(R.id.tv_humidity2)
    TextView tvHumidity;
    @BindView(R.id.tv_scene_one_touch_switch)
    TextView tvSceneOneTouchSwitch;
    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;
    @BindView(R.id.tv_temperature3)
    TextView tvTemperature3;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private ExclusiveChoosePopupWindow sceneStatusPopView;
    private List<String> sceneStatusList = new ArrayList<>();
    private ExclusiveChoosePopupWindow tempUnitPopView;
    private Subscription getHumitureSubscription;
    /**
     * Cleared by the first get send result or by the first hint call. After that, hint shows no
     * toast and later poll sends arm no timeout.
     */
    private boolean isFirst = true;
    /**
     * Current scene popup position, set from each reply (0, 1, 3, 4 or -1) or from a popup choice;
     * -1 means unknown.
     */
    private int selectPos = -1;
    /**
     * Scene existence value from the last temperature reply; it stays -1 until one arrives.
     */
    private int sceneExist = -1;
    /**
     * Type of the last request sent, used by hint when a null result arrives on the bus.
     */
    private String requestType = "get_temp_resp";
    private List<String> tempUnitList = new ArrayList<>();
    /**
     * Selected index into tempUnitList (0 ℃, 1 ℉), persisted under "temperature_unit".
     */
    private int tempUnitPos = -1;
    private Camera mCamera;
    /**
     * Last received temperature in Celsius, kept so a unit change can redraw without a new
     * request.
     */
    private int mTemperature;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_humiture;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getText(R.string.smart_home_humiture));
        // The camera comes from the application-wide current selection and is used for every
        // request sent here. This listener is removed only in onDestroy.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        initSceneStatusPopView();
        initTempUnitPopView();
    }


    @Override
    protected void initData() {
        // Re-armed on each data init, so the first get outcome of this screen can toast or start
        // the timeout.
        isFirst = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The loading indicator stays until a bus event or a failed send hides it.
        showLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both run on every start. The poll subscription is cancelled in onStop, so polling
        // happens only while the screen is started.
        registerRxBus();
        getHumiture();
    }

    private void registerRxBus() {
        // Handles replies and timeouts for both request types. A null result is reported through
        // hint using the last requestType, and a non-null result reaches notifyData only when
        // isCallbackTypeTimeout returns false for its state.
        mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                if (!isFinishing()) {
                    Logger.d("CameraHumitureActivity-------iSmartHomeResult = " + iSmartHomeResult);
                    hideLoading();
                    if (iSmartHomeResult != null) {
                        int stateType = iSmartHomeResult.getStateType();
                        if (!isCallbackTypeTimeout(stateType)) {
                            notifyData(iSmartHomeResult);
                        }
                    } else {
                        hint(requestType);
                    }
                }
            }
        }, this);

    }

    private void initSceneStatusPopView() {
        // Popup entries come from the string array. Positions 0 and 1 also serve as selectPos
        // values when a reply reports both scene flags off or both on.
        sceneStatusList.addAll(getArrayResList(R.array.humiture_scene_status));
        sceneStatusPopView = new ExclusiveChoosePopupWindow(this, sceneStatusList, sceneStatusList.size());
        sceneStatusPopView.setTagTxt(getString(R.string.smart_home_one_touch_switch));
        sceneStatusPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                sceneStatusPopView.dismiss();
                // Negative positions and re-selecting the current state send nothing. selectPos
                // changes before the reply, but the label changes only when a successful set reply
                // for scene 2 comes back.
                if (position >= 0 && selectPos != position) {
                    selectPos = position;
                    setSceneEnable(ALL_SCENE_EXIST, position);
                }
            }
        });
    }

    private void initTempUnitPopView() {
        // celsiusToFahrenheit treats the index equal to AppConfig.TEMP_UNIT_C as Celsius, so that
        // constant has to match index 0 for the labels to agree.
        tempUnitList.add("℃");
        tempUnitList.add("℉");
        tempUnitPopView = new ExclusiveChoosePopupWindow(this, tempUnitList, tempUnitList.size());
        tempUnitPopView.setTagTxt(getString(R.string.smart_home_temperature_unit));
        tempUnitPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                tempUnitPopView.dismiss();
                // Ignores negative positions and re-selection. A new choice is saved and applied
                // locally without contacting the camera.
                if (position >= 0 && tempUnitPos != position) {
                    tempUnitPos = position;
                    setTempUnit(position);
                }
            }
        });
        setTempUnitUI();
    }

    private void setTempUnitUI() {
        // Stored values outside 0..1 fall back to 0; for example, a stored 5 shows ℃.
        tempUnitPos = PreferencesUtils.getInt(this, "temperature_unit", AppConfig.TEMP_UNIT_C);
        if (tempUnitPos < 0 || tempUnitPos > 1) {
            tempUnitPos = 0;
        }
        // Shows 25 in the chosen unit (77 for ℉) until the first reading replaces it.
        celsiusToFahrenheit(25);
        tvTemperatureUnit.setText(tempUnitList.get(tempUnitPos));
    }

    private List<String> getArrayResList(int arraysResId) {
        return Arrays.asList(getResources().getStringArray(arraysResId));
    }

    /**
     * Shows at most one failure toast per screen session, chosen by request type. Any other type
     * shows nothing but still clears isFirst.
     */
    private void hint(String type) {
        if(isFirst) {
            isFirst = false;
            switch (type) {
                case "get_temp_resp":
                    showShortToast(R.string.get_failed);
                    break;
                case "set_scene_enable_resp":
                    showShortToast(R.string.set_failed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Results with an empty or null type, such as the posted timeout result, change nothing here.
     */
    private void notifyData(ISmartHomeResult iSmartHomeResult) {
        if (!TextUtils.isEmpty(iSmartHomeResult.getType())) {
            if (iSmartHomeResult.getType().equals("get_temp_resp")) {
                // A null parse result is treated as a failed get.
                HumitureBean humitureBean = JsonParser.parseHumiture(iSmartHomeResult.getJsonData());
                if (humitureBean != null) {
                    sceneExist = humitureBean.getSceneExist();
                    mTemperature = humitureBean.getTemperature();
                    // Shows the reading in the selected unit. mTemperature keeps the Celsius value
                    // for later unit changes.
                    celsiusToFahrenheit(humitureBean.getTemperature());
                    tvHumidity.setText(String.valueOf(humitureBean.getHumidity()));
                    int airONEnable = humitureBean.getSceneOnEnable();
                    int airOFFEnable = humitureBean.getSceneOffEnable();
                    // Maps the (on, off) flag pair to a popup position: (1,1) gives 1, (0,0) gives
                    // 0, (1,0) gives 3, (0,1) gives 4, and any other pair gives -1.
                    if (airONEnable == ON_SCENE_EXIST && airOFFEnable == ON_SCENE_EXIST) {
                        selectPos = FULL_OPEN;
                    } else if (airONEnable == OFF_SCENE_EXIST && airOFFEnable == OFF_SCENE_EXIST) {
                        selectPos = ALL_OFF;
                    } else if (airONEnable == ON_SCENE_EXIST && airOFFEnable == OFF_SCENE_EXIST) {
                        selectPos = ANOTHER_OPEN;
                    } else if (airONEnable == OFF_SCENE_EXIST && airOFFEnable == ON_SCENE_EXIST) {
                        selectPos = ANOTHER_OFF;
                    } else {
                        selectPos = -1;
                    }
                    // The label and popup are refreshed only when isSceneExist is false, that is,
                    // after a reply whose sceneExist is neither -1 nor 3.
                    if (!isSceneExist() && !ListUtil.isEmpty(sceneStatusList)) {

                        switch (selectPos) {
                            case FULL_OPEN:
                            case ALL_OFF:
                                // Only positions 0 and 1 have list text; mixed states and -1 blank
                                // the label.
                                tvSceneOneTouchSwitch.setText(sceneStatusList.get(selectPos));
                                break;
                            case ANOTHER_OFF:
                            case ANOTHER_OPEN:
                                tvSceneOneTouchSwitch.setText("");
                                break;
                            default:
                                tvSceneOneTouchSwitch.setText("");
                        }
                        if (sceneStatusPopView != null) {
                            sceneStatusPopView.notifyDataSetChanged(selectPos);
                        }
                    }
                } else {
                    hint(iSmartHomeResult.getType());
                }
            } else if (iSmartHomeResult.getType().equals("set_scene_enable_resp")) {
                if (iSmartHomeResult.getStateType() == AppConfig.SMART_HOME_STATE_SUCCESS) {
                    showShortToast(R.string.set_success);
                    // Only a reply for scene id 2, the id setSceneEnable sends from the popup,
                    // updates the label with the position chosen there.
                    int sceneId = JsonParser.parseSceneId(iSmartHomeResult.getJsonData());
                    if (sceneId == ALL_SCENE_EXIST) {
                        tvSceneOneTouchSwitch.setText(sceneStatusList.get(selectPos));
                        if (sceneStatusPopView != null) {
                            sceneStatusPopView.notifyDataSetChanged(selectPos);
                        }
                    }
                } else {
                    hint(iSmartHomeResult.getType());
                }
            }
        }
    }

    /**
     * True before any reply (-1) or when the reply reported 3. In that case the switch popup is
     * blocked and notifyData leaves the switch label alone.
     */
    private boolean isSceneExist() {
        return sceneExist == -1 || sceneExist == DOES_NOT_SCENE_EXIST;
    }

    private void getHumiture() {
        // The first query goes out after one second, then one every 15 seconds.
        // Observable.interval emits on RxJava's computation scheduler, so the send runs off the
        // main thread, and each tick resets requestType to the get reply type.
        getHumitureSubscription = Observable.interval(1000, 15 * 1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                requestType = "get_temp_resp";
                if (mCamera != null) {
                    // The JSON query is wrapped into the smart-home IO control payload. The send
                    // result comes back through sendIoCtrlSuccess or sendIoCtrlFailed.
                    mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeGetTemperature()));
                }
            }
        });

    }

    /**
     * Sends one request with the scene id and the popup position as the enable value. Loading is
     * hidden when a bus event or a send failure arrives.
     */
    private void setSceneEnable(int sceneId, int sceneEnable) {
        showLoading();
        requestType = "set_scene_enable_resp";
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeSetSceneEnable(sceneId, sceneEnable)));
        }
    }

    private void setTempUnit(int unit) {
        // The unit is persisted first so setTempUnitUI restores it next time. The display is then
        // redrawn from mTemperature, which is 0 before the first reading.
        PreferencesUtils.putInt(this, "temperature_unit", unit);
        tvTemperatureUnit.setText(tempUnitList.get(unit));
        celsiusToFahrenheit(mTemperature);
    }

    // Shows the temperature in the selected unit (0 = Celsius, otherwise Fahrenheit)
    private void celsiusToFahrenheit(int temperature) {
        int fahrenheit = 0;
        if (tempUnitPos == AppConfig.TEMP_UNIT_C) {
            fahrenheit = temperature;
            tvTemperature3.setText("℃");
        } else {
            // Converts and truncates toward zero: 21 gives 37.8 + 32 = 69.8 and shows 69, and -10
            // gives 14.
            fahrenheit = (int) (1.8 * temperature + 32);
            tvTemperature3.setText("℉");
        }
        tvTemperature.setText(String.valueOf(fahrenheit));
    }

    @OnClick({R.id.toolbar_back, R.id.rl_air_on, R.id.rl_air_off, R.id.rl_scene_one_touch_switch, R.id.rl_temperature_unit})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // Opens the scene screen with id 1 for the on row and 0 for the off row, passing the
            // current sceneExist as well.
            case R.id.rl_air_on:
                startActivity(ON_SCENE_EXIST);
                break;
            case R.id.rl_air_off:
                startActivity(ALL_OFF);
                break;
            case R.id.rl_scene_one_touch_switch:
                // Blocked with a hint until a reply reports a scene existence value other than -1
                // or 3.
                if (isSceneExist()) {
                    showShortToast(getString(R.string.smart_home_no_add_link_scene));
                } else {
                    if (sceneStatusPopView != null) {
                        sceneStatusPopView.showPop(view);
                    }
                }
                break;
            case R.id.rl_temperature_unit:
                if (tempUnitPopView != null) {
                    // Preselects the current unit before showing the popup.
                    if (tempUnitPos != -1) {
                        tempUnitPopView.notifyDataSetChanged(tempUnitPos);
                    }
                    tempUnitPopView.showPop(view);
                }
                break;
        }
    }

    /**
     * The id goes under the extra key "CameraHumitureSceneAct", next to "sceneExist".
     */
    private void startActivity(int id) {
        Intent intent = new Intent(this, HumitureSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CameraHumitureSceneAct", id);
        bundle.putInt("sceneExist", sceneExist);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Asks AppManager to finish this activity before the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the 15-second poll while the screen is not visible; the next onStart starts a new
        // one.
        unSubscribe(getHumitureSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            // The listener stays registered through onStop, so send results can still arrive while
            // stopped. It is removed only here.
            mCamera.unregisterIOTCListener(this);
        }

    }

    @Override
    public void finish() {
        // Every finish path reports this result code to the caller.
        setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    @Override
    public void timeOutHandler(int type) {
        // Only the shared timeout type is handled. It posts a result with an empty type and a
        // timeout state to the same channel, and the bus listener checks that state with
        // isCallbackTypeTimeout.
        switch (type) {
            case typeGetHumiture:
                RxBus.getInstance().post("event_camera_smart_home_data", new ISmartHomeResult("", "", ErrorType.ERROR_TYPE_TIMEOUT));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet result) {
        // The payload bytes are decoded with the platform default charset and trimmed, then
        // searched for the request name to tell a get from a set.
        String data = new String(result.IOCtrlBuf, 0, result.IOCtrlBuf.length).trim();
        switch (result.IOCtrlType) {
            case 33307:
                Logger.d("--IOTYPE_USER_IPCAM_SET_SMART_HOME_CONTEOL_REQ--" + "ioCtrlSet.IOCtrlBuf:" + Arrays.toString(result.IOCtrlBuf));
                // Only the first successful get send arms the timeout, while every set send arms
                // it.
                if (data.contains("get_temp") && isFirst) {
                    isFirst= false;
                    openLoadingTimeoutHandler(typeGetHumiture, this);
                } else if (data.contains("set_scene_enable")) {
                    openLoadingTimeoutHandler(typeGetHumiture, this);
                }
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet result) {
        String data = new String(result.IOCtrlBuf, 0, result.IOCtrlBuf.length).trim();
        switch (result.IOCtrlType) {
            case 33307:
                // Mirrors sendIoCtrlSuccess: only the first get failure toasts, and every set
                // failure toasts with an image.
                if (data.contains("get_temp") && isFirst) {
                    isFirst = false;
                    hideLoading();
                    showShortToast(R.string.get_failed);
                } else if (data.contains("set_scene_enable")) {
                    hideLoading();
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides loading and reports the lost connection; the poll timer keeps running.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

}
