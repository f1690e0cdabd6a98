/*
 * Drives an air conditioner by infrared through the current camera. It loads the saved remote
 * state from the database, lets the user change power, mode, temperature, fan speed and swing, and
 * sends each change to the camera as a JSON key. Each click changes the state fields, builds a key
 * through getSendIRBean and JsonParser, sends it with IO control type 33303, and then redraws the
 * part of the screen that updateUi names. Send results return through the IOCtrlListener
 * callbacks, and a timeout is reported on the same RxBus event that registerRxBus subscribes to.
 * The state is written back to the database in onBackPressed.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.db.AirConditionIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

public class IrControlMainActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Codes for which part of the screen updateUI redraws after a click; getSendIRBean also reads
     * them through updateUi to choose a swing-only key.
     */
    private static final int UPDATE_UI_POWER = 1;
    private static final int UPDATE_UI_MODE = 2;
    private static final int UPDATE_UI_TEMPERATURE = 3;
    private static final int UPDATE_UI_AIR_QUANTITY = 4;
    private static final int UPDATE_UI_WIND_UPDOWN = 5;
    private static final int UPDATE_UI_WIND_LEFTRIGHT = 6;

    /**
     * Working copy of the remote state, loaded from irData in initData and copied back in
     * saveIrData.
     */
    private boolean bPowerOn = false;
    private boolean bWindUpDown = false;
    private boolean bWindLeftRight = false;

    /**
     * Fan speed runs 0 to 3 and wraps; mode runs 1 to 5 and wraps; the buttons keep temperature
     * between 16 and 30.
     */
    private int airQuantity = 0;
    private int mode = 1;
    private int temperature = 26;
    /**
     * Last update code set by IRClick, always before getSendIRBean is called; it keeps its value
     * between clicks.
     */
    private int updateUi = 0;
    private String irId_Uid;
    /**
     * Database record for this remote; null until initData runs, which IRClick checks.
     */
    private AirConditionIRData irData;
    /**
     * Type passed to openLoadingTimeoutHandler and also the result code registerRxBus treats as a
     * successful send.
     */
    private final int typeSendIr = 1;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.air_condition_temperature)
    TextView airConditionTemperature;
    @BindView(R.id.air_condition_temperature_increase_btn)
    TextView airConditionTemperatureIncreaseBtn;
    @BindView(R.id.air_condition_temperature_decrease_btn)
    TextView airConditionTemperatureDecreaseBtn;
    @BindView(R.id.air_condition_power_btn)
    TextView airConditionPowerBtn;
    @BindView(R.id.air_condition_mode_btn)
    TextView airConditionModeBtn;
    @BindView(R.id.air_condition_air_quantity_btn)
    TextView airConditionAirQuantityBtn;
    @BindView(R.id.air_condition_wind_updown_btn)
    TextView airConditionWindUpDownBtn;
    @BindView(R.id.air_condition_wind_leftright_btn)
    TextView airConditionWindLeftRightBtn;
    @BindView(R.id.air_condition_mode_txt)
    TextView airConditionModeTxt;
    @BindView(R.id.air_condition_mode_iv)
    ImageView airConditionModeIv;
    @BindView(R.id.air_condition_air_quantity_txt)
    TextView airConditionAirQuantityTxt;

    @BindView(R.id.air_condition_air_quantity_iv)
    ImageView airConditionAirQuantityIv;
    @BindView(R.id.air_condition_wind_updown_iv)
    ImageView airConditionWindUpDownIv;
    @BindView(R.id.air_condition_wind_leftright_iv)
    ImageView airConditionWindLeftRightIv;


    @BindView(R.id.temperature_icon)
    ImageView temperatureIcon;
    @BindView(R.id.air_temperature_tv)
    TextView airTemperatureTv;
    private Subscription irControlSubscription;

    @BindView(R.id.air_condition_close_txt)
    TextView airConditionClosedTxt;

    @BindView(R.id.info_window)
    ConstraintLayout infoWindow;
    /**
     * Current camera from the application object; it carries the IR commands and this activity
     * listens on it from initView until onDestroy.
     */
    private Camera mCamera;

    /**
     * Cleared after the first key is sent, so the usage statistic is recorded once per activity
     * instance.
     */
    private boolean isFirstControl =true;
    @Override
    protected int getLayoutResId() {
        return R.layout.air_condition_control_view;
    }


    @Override
    protected void initView() {
        // Id of the remote record; initData looks it up, so it must be set before initData runs.
        irId_Uid = getIntent().getStringExtra("irid_uid");
        String toolTitle = getIntent().getStringExtra("ir_name");
        toolbarTitle.setText(toolTitle);
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registering routes sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed for
        // this camera to the activity; onDestroy undoes it.
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Subscribes to the IR send result event before any key can be sent.
        registerRxBus();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initData() {
        irData = DBHelper.getInstance().getAirConditionIRById(irId_Uid);
        Logger.d("IRControlMainActivity irData-->" + irData.toString());
        bPowerOn = irData.getPowerOn();
        mode = irData.getMode();
        bWindUpDown = irData.getWindUpDown();
        bWindLeftRight = irData.getWindLeftRight();
        airQuantity = irData.getAirQuantity();
        temperature = irData.getTemperature();
        // Version 1 remotes have only mode and temperature keys, so the speed and swing buttons
        // are disabled; version 3 enables them; any other version keeps the layout's default.
        if (irData.getVersion() == 1) {
            RxView.enabled(airConditionAirQuantityBtn).call(false);
            RxView.enabled(airConditionWindUpDownBtn).call(false);
            RxView.enabled(airConditionWindLeftRightBtn).call(false);

        } else if (irData.getVersion() == 3) {
            RxView.enabled(airConditionAirQuantityBtn).call(true);
            RxView.enabled(airConditionWindUpDownBtn).call(true);
            RxView.enabled(airConditionWindLeftRightBtn).call(true);
        }
        // A power redraw covers the whole panel, including mode and speed when the unit is on.
        updateUI(UPDATE_UI_POWER);
    }

    /**
     * Dispatches on the update code. A mode redraw also redraws fan speed, because getSendIRBean
     * can raise airQuantity from 0 to 1 when switching to ventilation.
     */
    private void updateUI(int updateUi) {
        switch (updateUi) {
            case UPDATE_UI_POWER:
                setPowerUI(bPowerOn);
                break;
            case UPDATE_UI_MODE:
                setModeUI(mode);
                setAirQuantityUI(airQuantity);
                break;
            case UPDATE_UI_WIND_UPDOWN:
            case UPDATE_UI_WIND_LEFTRIGHT:
                setWindDirection();
                break;
            case UPDATE_UI_TEMPERATURE:
                airTemperatureTv.setText(String.valueOf(temperature));
                break;
            case UPDATE_UI_AIR_QUANTITY:
                setAirQuantityUI(airQuantity);
                break;
        }
    }

    /**
     * When on, shows the panel and then fills in mode text, icon and temperature; when off, only
     * hides the panel and shows the closed label.
     */
    private void setPowerUI(boolean bPowerOn) {
        Logger.d("IRControlMainActivity setPowerUI bPowerOn-->" + bPowerOn);
        if (bPowerOn) {
            setPanelUI(true);
            setModeUI(mode);
        } else {
            setPanelUI(false);
        }
    }

    /**
     * RxView.visibility with INVISIBLE makes a view VISIBLE on true and INVISIBLE on false, so the
     * closed label always shows the opposite of the rest of the panel.
     */
    private void setPanelUI(boolean isShow) {
        RxView.visibility(airTemperatureTv, View.INVISIBLE).call(isShow);
        RxView.visibility(temperatureIcon, View.INVISIBLE).call(isShow);
        RxView.visibility(airConditionModeIv, View.INVISIBLE).call(isShow);
        RxView.visibility(airConditionModeTxt, View.INVISIBLE).call(isShow);
        RxView.visibility(airConditionClosedTxt, View.INVISIBLE).call(!isShow);

        // Speed and swing icons exist only for version 3; a swing icon shows only when the unit is
        // on and that swing is active, e.g. up-down on but power off leaves it hidden.
        if (irData.getVersion() == 3) {
            RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(isShow);
            RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(isShow);
            RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(bWindUpDown & isShow);
            RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(bWindLeftRight & isShow);

            setAirQuantityUI(airQuantity);
        } else {
            RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(false);

        }

        if (isShow) {
            infoWindow.setBackgroundResource(R.drawable.bg_air_control_on);
        } else {
            infoWindow.setBackgroundResource(R.drawable.bg_air_control_off);
        }
    }

    /**
     * Cooling (1) and heating (2) show the set temperature and enable the +/- buttons;
     * ventilation, dehumidify and auto show "--" and disable them. An unknown mode leaves text and
     * icon as they were but still disables the buttons.
     */
    private void setModeUI(int mode) {
        Logger.d("IRControlMainActivity setModeUI mode-->" + mode);

        boolean enable;
        switch (mode) {
            case 1:
                enable = true;
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_refrigeration));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_refrigeration);
                break;
            case 2:
                enable = true;
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_heating));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_heating);
                break;
            case 3:
                enable = false;
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_ventilation));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_ventilation);
                break;
            case 4:
                enable = false;
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_dehumidification));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_dehumidification);
                break;
            case 5:
                enable = false;
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_auto));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_auto);
                break;
            default:
                enable = false;
                break;
        }
        RxView.enabled(airConditionTemperatureIncreaseBtn).call(enable);
        RxView.enabled(airConditionTemperatureDecreaseBtn).call(enable);

    }

    /**
     * 风速档位 0~3 对应的图标与文字
     *
     * @param airQuantity
     */
    private void setAirQuantityUI(int airQuantity) {
        // Speeds 2 and 3 share the high label and differ only by icon; a value outside 0 to 3
        // leaves both views unchanged.
        switch (airQuantity) {
            case 0:
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed1);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_low));
                break;
            case 1:
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed2);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_mid));
                break;
            case 2:
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed3);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            case 3:
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed4);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
        }
    }


    /**
     * Reads the swing flags directly, without checking power; it is reached only from swing
     * clicks, which require power on.
     */
    private void setWindDirection() {
        Logger.d("bWindUpDown : " + bWindUpDown);
        Logger.d("bWindLeftRight : " + bWindLeftRight);
        RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(bWindUpDown);
        RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(bWindLeftRight);
    }


    private void registerRxBus() {
        // The subscription is tied to this activity through mRxManager. The event receives either
        // the result of a send or the timeout code that timeOutHandler posts.
        mRxManager.on("event_camera_set_ir_key", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                // Results that arrive while the activity is closing are dropped so no toast is
                // shown on a finishing screen.
                if (isFinishing()) {
                    return;
                }

                if (isCallbackTypeTimeout(result)) {
                    return;
                }
                // Only typeSendIr (1) counts as success; any other code shows the send-failed
                // toast.
                switch (result) {
                    case typeSendIr:
                        break;
                    default:
                        showToastWithImg(R.string.send_ir_failed, R.drawable.ic_toast_failed);
                        break;
                }
            }
        }, this);
    }

    @OnClick(R.id.toolbar_back)
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @OnClick({R.id.air_condition_temperature_increase_btn, R.id.air_condition_temperature_decrease_btn,
            R.id.air_condition_power_btn, R.id.air_condition_mode_btn, R.id.air_condition_air_quantity_btn,
            R.id.air_condition_wind_updown_btn, R.id.air_condition_wind_leftright_btn})
    public void IRClick(View v) {
        // A click before initData has loaded the record is ignored.
        if (null == irData) {
            Logger.e("irData is NULL");
            return;
        }
        String keyJson = null;
        switch (v.getId()) {
            // Turning off sends the remote's own "off" key; turning on resends the full current
            // state, so the unit starts with the stored mode, speed and temperature.
            case R.id.air_condition_power_btn:
                updateUi = UPDATE_UI_POWER;
                if (bPowerOn) {
                    bPowerOn = false;
                    SendIRBean sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "off");
                    keyJson = JsonParser.packageIrData(sendIRBean);
                } else {
                    bPowerOn = true;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;

            case R.id.air_condition_mode_btn:
                Logger.d("mode ----> " + mode);
                // Mode cycles 1, 2, 3, 4, 5, 1. Entering heating or wrapping back to cooling
                // resets temperature to 26; e.g. mode 5 with temperature 20 becomes mode 1 at 26.
                // While off, this and the other non-power clicks leave keyJson null, so nothing is
                // sent or redrawn.
                if (bPowerOn) {
                    if (mode < 5) {
                        mode++;
                        if (2 == mode) {
                            temperature = 26;
                        }
                    } else if (5 == mode) {
                        mode = 1;
                        temperature = 26;
                    }

                    updateUi = UPDATE_UI_MODE;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;

            case R.id.air_condition_air_quantity_btn:
                if (bPowerOn) {
                    // Speed cycles 0, 1, 2, 3, 0.
                    if (airQuantity < 3) {
                        airQuantity++;
                    } else {
                        airQuantity = 0;
                    }
                    updateUi = UPDATE_UI_AIR_QUANTITY;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;

            case R.id.air_condition_wind_updown_btn:
                if (bPowerOn) {
                    bWindUpDown = !bWindUpDown;
                    updateUi = UPDATE_UI_WIND_UPDOWN;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;

            case R.id.air_condition_wind_leftright_btn:
                if (bPowerOn) {
                    bWindLeftRight = !bWindLeftRight;
                    updateUi = UPDATE_UI_WIND_LEFTRIGHT;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;
            case R.id.air_condition_temperature_decrease_btn:
                if (bPowerOn) {
                    // At the limit the temperature stays the same, but the unchanged key is still
                    // sent.
                    if (temperature > 16) {
                        temperature--;
                    }
                    updateUi = UPDATE_UI_TEMPERATURE;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;
            case R.id.air_condition_temperature_increase_btn:
                if (bPowerOn) {
                    if (temperature < 30) {
                        temperature++;
                    }
                    updateUi = UPDATE_UI_TEMPERATURE;
                    keyJson = JsonParser.packageIrData(getSendIRBean());
                }
                break;
        }

        // Vibration, sending, redraw and statistics happen only when a click produced a key.
        if (keyJson != null) {
            Logger.d("IRControlMainActivity keyJson-->" + keyJson);
            DeviceUtil.vibrator();

            sendIRCode(keyJson);
            // The screen is redrawn right after sending, not on confirmation, so it shows the new
            // state even if the send later fails.
            updateUI(updateUi);
            if(isFirstControl){
                isFirstControl =false;
                MtaUtil.statisticsWithNameMidGid(BaseApplicationLike.getInstance().getCurCamera(), "FunRemoteControl");
            }
        }

    }

    /**
     * 根据遥控版本和当前状态组装红外码参数
     * 模式：1:制冷 2:制热 3:送风 4:除湿 5:自动
     * 版本1：“ar/ah”+温度，“aw”，“ad”，“aa”
     * 版本3：模式_s风速_温度_u上下扫风_l左右扫风_p0，“*”表示该字段不变
     */
    private SendIRBean getSendIRBean() {
        // For version 3 a swing toggle sends a partial key that changes only that field. Otherwise
        // a full key is built from mode, speed, temperature and both swing flags, and if the
        // remote's command data has no such key, the same key with empty swing fields is tried.
        // Any other version or mode returns null.
        SendIRBean sendIRBean = null;
        Logger.d("getSendIRBean---irData.getVersion() : " + irData.getVersion());
        Logger.d("getSendIRBean---mode : " + mode);
        if (irData.getVersion() == 1) {
            if (mode == 1) {//1:制冷
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "ar" + temperature);
            } else if (mode == 2) {
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "ah" + temperature);
            } else if (mode == 3) {
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "aw");
            } else if (mode == 4) {
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "ad");
            } else if (mode == 5) {
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "aa");
            }
        } else if (irData.getVersion() == 3) {

            if (updateUi == UPDATE_UI_WIND_UPDOWN) {//上下段（扫风）  数字 1 0 选择
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "*_*_*_u" + (bWindUpDown ? 1 : 0) + "_*_*");
            } else if (updateUi == UPDATE_UI_WIND_LEFTRIGHT) { //左右段（扫风）  数字 1 0 选择
                sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "*_*_*_*_l" + (bWindLeftRight ? 1 : 0) + "_*");
            }
            if (sendIRBean == null) {
                if (mode == 1) {//1:制冷  风速与温度的	 数字 0 1 2 3  选择
                    // E.g. speed 2, temperature 24, up-down on, left-right off gives
                    // "r_s2_24_u1_l0_p0", and the fallback is "r_s2_24___p0".
                    sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "r_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "r_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 2) {//2:制热  风速与温度的
                    sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "h_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "h_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 3) {//3:送风
                    if (airQuantity == 0) {//送风 没有0档风
                        // The field itself is changed, so the raised speed stays, is shown by the
                        // mode redraw, and is saved on exit.
                        airQuantity = 1;
                    }
                    sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "w_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "w_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 4) {//4:除湿
                    // Dehumidify always uses speed 1 and no temperature, e.g. "d_s1__u0_l1_p0",
                    // with fallback "d_s1____p0"; auto also leaves temperature empty.
                    sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "d_s1" + "__u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "d_s1___" + "_p0");
                    }
                } else if (mode == 5) {//5:自动
                    sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "a_s" + airQuantity + "__u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = JsonParser.parseIRData(irData.getRcCommand(), "a_s" + airQuantity + "___" + "_p0");
                    }
                }
            }
        }
        Logger.d("getSendIRBean---sendIRBean : " + sendIRBean);
        return sendIRBean;
    }


    private void sendIRCode(String keyJson) {
        // The loading indicator is shown before the length check, so the too-long branch has to
        // hide it again.
        showLoading();
        // A key longer than 512 characters is not sent to the camera. The failure toast is shown
        // instead.
        if (keyJson.length() > 512) {
            Logger.e("--IrMatchingActivity-- keyJson is too long , length = " + keyJson.length());
            hideLoading();
            showToastWithImg(R.string.send_ir_failed, R.drawable.ic_toast_failed);
        } else {
            // The JSON is wrapped in the IR send content structure under command type 33303, the
            // same type that the success and failure callbacks match.
            if (null != mCamera)
                mCamera.sendIOCtrl(33303, AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(keyJson));
        }
    }


    /**
     * Copies the working fields into the record and writes it through DBHelper; onBackPressed is
     * its only caller, so other ways of leaving the screen do not store the latest state.
     */
    private void saveIrData() {
        irData.setMode(mode);
        irData.setWindUpDown(bWindUpDown);
        irData.setWindLeftRight(bWindLeftRight);
        irData.setAirQuantity(airQuantity);
        irData.setPowerOn(bPowerOn);
        irData.setTemperature(temperature);

        DBHelper.getInstance().updateAirConditionIR(irData);
    }

    @Override
    public void onBackPressed() {
        // Saving comes before finishing, while irData and the fields still hold the final state.
        saveIrData();
        AppManager.getAppManager().finishActivity(this);

        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity gets no further
        // camera callbacks.
        if (null != mCamera) {
            mCamera.unregisterIOTCListener(this);
        }

    }

    @Override
    public void timeOutHandler(int type) {
        // Receives the type given to openLoadingTimeoutHandler. For typeSendIr it posts
        // ERROR_TYPE_TIMEOUT to the event registerRxBus listens on, so timeout handling runs in
        // that subscriber; other types are ignored.
        switch (type) {
            case typeSendIr:
                RxBus.getInstance().post("event_camera_set_ir_key", Integer.valueOf(ErrorType.ERROR_TYPE_TIMEOUT));
                break;
            default:

                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // A successful send of the IR command only starts the loading timeout with typeSendIr and
        // does not hide the loading indicator here; other command types are ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 33303:
                openLoadingTimeoutHandler(typeSendIr, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // A failed IR send hides the loading indicator and shows the generic set-failed toast;
        // other command types are ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 33303:
                hideLoading();
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides the loading indicator and shows a not-connected toast.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
