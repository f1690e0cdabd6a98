/*
 * Drives an air-conditioner infrared remote screen: it loads the unit's saved state from the
 * database, lets buttons change power, mode, temperature, fan speed and swing, and sends each
 * change as a JSON key through IpcApi. The state lives in activity fields. Each button handler
 * updates them, builds a command string from the full state via getSendIRBean, sends it, then
 * redraws only the affected part of the panel through updateUI. Results arrive in two places: the
 * direct API result, and a later Integer on the "event_camera_set_ir_key" bus, which the timeout
 * handler also posts as -999 when the loading timeout fires. The state is written back to the
 * database only when leaving through the toolbar back button or the system back key.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.db.AirConditionIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.util.LocaleUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The activity also serves as the timeout callback given to openLoadingTimeoutHandler, so
 * timeOutHander below receives the timer's type code.
 */
public class IrControlMainActivity extends BaseActivity implements TimeOutHandlerCallback {
    @BindView(R.id.air_condition_power_btn)
    TextView airConditionPowerBtn;
    @BindView(R.id.air_condition_temperature)
    TextView airConditionTemperature;
    @BindView(R.id.air_condition_temperature_increase_btn)
    TextView airConditionTemperatureIncreaseBtn;
    @BindView(R.id.air_condition_temperature_decrease_btn)
    TextView airConditionTemperatureDecreaseBtn;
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
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.air_condition_wind_updown_iv)
    ImageView airConditionWindUpDownIv;
    @BindView(R.id.air_condition_wind_leftright_iv)
    ImageView airConditionWindLeftRightIv;
    @BindView(R.id.air_condition_close_txt)
    TextView airConditionClosedTxt;
    @BindView(R.id.info_window)
    ConstraintLayout infoWindow;
    @BindView(R.id.air_temperature_tv)
    TextView airTemperatureTv;
    @BindView(R.id.temperature_icon)
    ImageView temperatureIcon;


    /**
     * Held so onStop can release a pending send, in addition to the lifecycle binding applied in
     * sendIRCode.
     */
    private Subscription irControlSubscription; // 发送万能遥控指令
    /**
     * Database key of the remote, read from the "irid_uid" intent extra in initView; initData
     * looks up irData with it.
     */
    private String irId_Uid;
    /**
     * Stored remote record, null until the first onStart; IRClick ignores presses while it is
     * null. Its version picks the command format and which controls are shown.
     */
    private AirConditionIRData irData;

    private boolean bPowerOn = false;
    private boolean bWindUpDown = false;
    private boolean bWindLeftRight = false;
    /**
     * Fan speed from 0 to 3; the fan button cycles 0→1→2→3→0.
     */
    private int airQuantity = 0;
    private int mode = 1;// 1 制冷、2 制热、3 送风、4 抽湿、5 自动
    /**
     * Target temperature; the plus and minus buttons keep it between 16 and 30, and mode changes
     * into heating or back to cooling reset it to 26.
     */
    private int temperature = 26;

    private static final int UPDATE_UI_POWER = 1;
    private static final int UPDATE_UI_MODE = 2;
    private static final int UPDATE_UI_TEMPERATURE = 3;
    private static final int UPDATE_UI_AIR_QUANTITY = 4;
    private static final int UPDATE_UI_WIND_UPDOWN = 5;
    private static final int UPDATE_UI_WIND_LEFTRIGHT = 6;

    /**
     * Which UPDATE_UI_* part IRClick redraws after a send; it is set in the same branch that sets
     * jsonKey.
     */
    private int updateUi = 0;

    /**
     * Type code handed to the loading timeout; timeOutHander matches it to know the timeout came
     * from an IR send.
     */
    private final int typeSendIr = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.air_condition_control_view;
    }

    @Override
    protected void initView() {
        irId_Uid = getIntent().getStringExtra("irid_uid");
        String irName = getIntent().getStringExtra("ir_name");
        toolbarTitle.setText(irName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // Registered once per creation so Integers posted on the bus, including the timeout value,
        // reach handleIrKeyResult.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // State is loaded from the database on the first start and kept in the fields across later
        // starts. Changes are stored only by saveIrData on back navigation.
        if (irData == null) {
            initData();
        }
        // The power redraw is the full redraw: when on, it also refreshes mode, fan and swing.
        updateUI(UPDATE_UI_POWER);
    }

    private void initData() {
        // The fields are copied from the record so the screen starts from the last saved state.
        irData = DBHelper.getInstance().getAirConditionIRById(irId_Uid);
        Logger.a("IRControlMainActivity irData-->" +irData.toString());
        bPowerOn = irData.getPowerOn();
        mode = irData.getMode();
        bWindUpDown = irData.getWindUpDown();
        bWindLeftRight = irData.getWindLeftRight();
        airQuantity = irData.getAirQuantity();
        temperature = irData.getTemperature();

        // Version 1 keys carry no fan speed or swing, so those indicators are hidden.
        // visibility(view, INVISIBLE).call(false) sets the view INVISIBLE, while true would make
        // it VISIBLE. Versions other than 1 and 3 leave the layout as inflated.
        if (irData.getVersion() == 1) {
            RxView.c(airConditionAirQuantityBtn).call(false);
            RxView.c(airConditionWindUpDownBtn).call(false);
            RxView.c(airConditionWindLeftRightBtn).call(false);
            RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(false);
        } else if (irData.getVersion() == 3) {
            RxView.c(airConditionAirQuantityBtn).call(true);
            RxView.c(airConditionWindUpDownBtn).call(true);
            RxView.c(airConditionWindLeftRightBtn).call(true);
            RxView.d(airConditionWindUpDownIv).call(true);
            RxView.d(airConditionWindLeftRightIv).call(true);
            RxView.d(airConditionAirQuantityIv).call(true);
            RxView.d(airConditionAirQuantityTxt).call(true);
        }
    }

    /**
     * Redraws one part of the panel per UPDATE_UI_* code; any other code, including 0, does
     * nothing.
     */
    private void updateUI(int updateType) {
        switch (updateType) {
            case UPDATE_UI_POWER:
                setPowerUI(bPowerOn);
                break;
            case UPDATE_UI_MODE:
                setModeUI(mode);
                // Mode also refreshes the fan display, because getSendIRBean raises a fan speed of
                // 0 to 1 when entering ventilation mode on version 3.
                setAirQuantityUI(airQuantity);
                break;
            case UPDATE_UI_TEMPERATURE:
                airTemperatureTv.setText(String.valueOf(temperature));
                break;
            case UPDATE_UI_AIR_QUANTITY:
                setAirQuantityUI(airQuantity);
                break;
            case UPDATE_UI_WIND_UPDOWN:
            case UPDATE_UI_WIND_LEFTRIGHT:
                setWindDirection();
                break;
        }
    }

    private void setPowerUI(boolean bPowerOn) {
        Logger.a("IRControlMainActivity setPowerUI bPowerOn-->"+bPowerOn);
        // Order matters here: setPanelUI first shows both swing icons, then setWindDirection hides
        // the ones whose flag is off.
        if (bPowerOn) {
            setPanelUI(true);
            setModeUI(mode);
            setAirQuantityUI(airQuantity);
            setWindDirection();
        } else {
            setPanelUI(false);
        }
    }

    /**
     * Each visibility action shows its view when the argument is true and sets it INVISIBLE
     * otherwise, so the closed text is the reverse of every other view.
     */
    private void setPanelUI(boolean bOn) {
        // 是否显示温度值
        RxView.visibility(airTemperatureTv, View.INVISIBLE).call(bOn);
        RxView.visibility(temperatureIcon, View.INVISIBLE).call(bOn);
        RxView.visibility(airConditionModeIv, View.INVISIBLE).call(bOn);
        RxView.visibility(airConditionModeTxt, View.INVISIBLE).call(bOn);
        RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(bOn);
        RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(bOn);
        // Fan speed stays hidden for version 1 even when powered, matching initData.
        RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(bOn && irData.getVersion() != 1);
        RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(bOn && irData.getVersion() != 1);
        RxView.visibility(airConditionClosedTxt, View.INVISIBLE).call(!bOn);
        if (bOn) {// 设置背景
            infoWindow.setBackgroundResource(R.drawable.bg_air_control_on);
        } else {
            infoWindow.setBackgroundResource(R.drawable.bg_air_control_off);
        }
    }


    /**
     * Only modes 1 and 2 show the temperature number, and modes 3 to 5 show "--". A mode outside 1
     * to 5 leaves the text and icon as they were.
     */
    private void setModeUI(int mode) {
        boolean enableTemp = true;
        Logger.a("IRControlMainActivity setModeUI mode-->"+mode);
        switch (mode) {
            case 1: // 制冷
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_refrigeration));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_refrigeration);
                break;
            case 2: // 制热
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_heating));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_heating);
                break;
            case 3: // 送风
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_ventilation));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_ventilation);
                enableTemp = false;
                break;
            case 4: // 抽湿
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_dehumidification));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_dehumidification);
                enableTemp = false;
                break;
            case 5: // 自动
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_auto));
                airConditionModeIv.setImageResource(R.drawable.ic_air_cond_auto);
                enableTemp = false;
                break;
            default:
                enableTemp = false;
                break;
        }
        // 仅制冷和制热模式可调节温度
        RxView.c(airConditionTemperatureIncreaseBtn).call(enableTemp);
        RxView.c(airConditionTemperatureDecreaseBtn).call(enableTemp);
    }

    /**
     * Values outside 0 to 3 leave the fan icon and text unchanged.
     */
    private void setAirQuantityUI(int airQuantity) {
        switch (airQuantity) {
            case 0: // 低
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed1);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_low));
                break;
            case 1: // 中
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed2);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_mid));
                break;
            case 2: // 高
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed3);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            case 3: // 超高
                airConditionAirQuantityIv.setImageResource(R.drawable.ic_air_wind_speed4);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            default:
        }
    }


    /**
     * The swing icons follow the two flags directly: true shows an icon, false sets it INVISIBLE.
     */
    private void setWindDirection() {
        Logger.a("bWindUpDown : " + bWindUpDown);
        Logger.a("bWindLeftRight : " + bWindLeftRight);
        RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(bWindUpDown);
        RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(bWindLeftRight);
    }


    private void registerRxBus() {
        // 设置万能遥控指令结果
        mRxManager.on("event_camera_set_ir_key", new Action1() {
            @Override
            public void call(Object result) {
                // The bus delivers the Integer posted under this event, such as the -999 from
                // timeOutHander.
                handleIrKeyResult((Integer) result);
            }
        }, this);
    }


    @OnClick({R.id.toolbar_back})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // Saves before finishing, as onBackPressed does, so both exits keep the edited
                // state.
                saveIrData();
                ActivityStack.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.air_condition_power_btn, R.id.air_condition_mode_btn, R.id.air_condition_air_quantity_btn,
            R.id.air_condition_wind_updown_btn, R.id.air_condition_wind_leftright_btn,
            R.id.air_condition_temperature_decrease_btn, R.id.air_condition_temperature_increase_btn})
    public void IRClick(View view) {
        // Guards against presses before onStart has loaded the record.
        if (irData == null) {
            Logger.a("irData is NULL", new Object[0]);
            return;
        }
        SendIRBean sendIRBean = null;
        String jsonKey = null;
        switch (view.getId()) {
            case R.id.air_condition_power_btn:// 开关
                // Powering off sends the fixed "off" key. Powering on sends the full current state
                // instead, so the unit gets the stored mode, temperature, fan and swing.
                if (bPowerOn) {
                    bPowerOn = false; // 关闭
                    jsonKey = ApiResultParser.toJson(ApiResultParser.buildSendIRBean(irData.getRcCommand(), "off"));
                } else {
                    bPowerOn = true;//开启
                    sendIRBean = getSendIRBean();
                    jsonKey = ApiResultParser.toJson(sendIRBean);
                }
                updateUi = UPDATE_UI_POWER;
                break;
            case R.id.air_condition_mode_btn:// 模式
                Logger.a("mode ----> " + mode);
                // While off, every other button breaks out with jsonKey still null, so nothing is
                // sent and nothing is redrawn.
                if (!bPowerOn) {
                    break;
                }
                // 1 制冷、2 制热、3 送风、4 抽湿、5 自动
                if (mode < 5) {
                    mode = mode + 1;
                    if (mode == 2) {
                        temperature = 26;
                    }
                } else if (mode == 5) {
                    mode = 1;
                    temperature = 26;
                }
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_MODE;
                break;
            case R.id.air_condition_temperature_increase_btn: // 温度增加
                if (!bPowerOn) {
                    break;
                }
                // At 30 the press still resends the same state; the decrease button does the same
                // at 16.
                if (temperature < 30) {
                    temperature++;
                }
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_TEMPERATURE;
                break;
            case R.id.air_condition_temperature_decrease_btn: // 温度递减
                if (!bPowerOn) {
                    break;
                }
                if (temperature > 16) {
                    temperature--;
                }
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_TEMPERATURE;
                break;
            case R.id.air_condition_wind_updown_btn: // 上下扫风
                if (!bPowerOn) {
                    break;
                }
                // Toggles the flag; the key sent carries both swing flags, so version 3 keys
                // reflect this change.
                bWindUpDown = !bWindUpDown;
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_WIND_UPDOWN;
                break;
            case R.id.air_condition_wind_leftright_btn:// 左右扫风
                if (!bPowerOn) {
                    break;
                }
                bWindLeftRight = !bWindLeftRight;
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_WIND_LEFTRIGHT;
                break;
            case R.id.air_condition_air_quantity_btn:// 风量
                if (!bPowerOn) {
                    break;
                }
                if (airQuantity < 3) {
                    airQuantity = airQuantity + 1;
                } else {
                    airQuantity = 0;
                }
                sendIRBean = getSendIRBean();
                jsonKey = ApiResultParser.toJson(sendIRBean);
                updateUi = UPDATE_UI_AIR_QUANTITY;
                break;

        }
        // A null jsonKey means the press changed nothing, so there is no send and no redraw; the
        // redraw uses the field values already changed above.
        if (jsonKey != null) {
            Logger.a("IRControlMainActivity keyJson-->" + jsonKey);
            LocaleUtils.updateLocale(this);
            sendIRCode(jsonKey);
            //更新UI
            updateUI(updateUi);
        }
    }


    /**
     * Builds the key from the current fields in the format chosen by irData.getVersion(). Any
     * other version, or a mode outside 1 to 5, returns null.
     */
    private SendIRBean getSendIRBean() {
        SendIRBean sendIRBean = null;
        Logger.a("getSendIRBean---irData.getVersion() : " + irData.getVersion());
        Logger.a("getSendIRBean---mode : " + mode);
        if (irData.getVersion() == 1) {
            if (mode == 1) {// 制冷
                // Version 1 sends only mode and temperature: cooling at 24 gives "ar24" and
                // heating at 24 gives "ah24". The other three modes send fixed codes without a
                // temperature.
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), "ar" + temperature);
            } else if (mode == 2) {// 制热
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), "ah" + temperature);
            } else if (mode == 3) {// 送风
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), "aw");
            } else if (mode == 4) {// 抽湿
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), "ad");
            } else if (mode == 5) {// 自动
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), "aa");
            }

        } else if (irData.getVersion() == 3) {
            if (mode == 1) {// 制冷
                // Example: fan 2, 24 degrees, up-down on and left-right off give
                // "r_s2_24_u1_l0_p0".
                String frCode = "r_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1
                    : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0";
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), frCode);
            } else if (mode == 2) {// 制热
                // h_s风速_温度_u上下风向_l左右风向_p0
                String frCode = "h_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1
                    : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0";
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), frCode);
            } else if (mode == 3) {// 送风
                // This writes the field itself, so the raised speed of 1 is kept, redrawn by
                // UPDATE_UI_MODE and later saved.
                if (airQuantity == 0) {
                    airQuantity = 1;
                }
                // 送风模式风速最低为1
                String frCode = "w_s" + airQuantity + "_" + temperature + "_u" + (bWindUpDown ? 1
                    : 0) + "_l" + (bWindLeftRight ? 1 : 0) + "_p0";
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), frCode);
            } else if (mode == 4) {//抽湿
                // Dehumidify always sends fan 1 and an empty temperature slot whatever the fields
                // hold; for example up-down off and left-right on give "d_s1__u0_l1_p0".
                String frCode = "d_s1__u" + (bWindUpDown ? 1 : 0) + "_l" + (bWindLeftRight ? 1
                    : 0) + "_p0";
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), frCode);
            } else if (mode == 5) {//自动
                // Auto keeps the fan speed but leaves the temperature slot empty; for example fan
                // 3 with both swings on gives "a_s3__u1_l1_p0".
                String frCode = "a_s" + airQuantity + "__u" + (bWindUpDown ? 1 : 0) + "_l" + (
                    bWindLeftRight ? 1 : 0) + "_p0";
                sendIRBean = ApiResultParser.buildSendIRBean(irData.getRcCommand(), frCode);
            }
        }
        Logger.a("getSendIRBean---sendIRBean : " + sendIRBean);
        return sendIRBean;
    }


    /**
     * Shows the loading view, then sends. bindUntilEvent(STOP) ends the subscription when the
     * activity stops, and irControlSubscription lets onStop release it as well.
     */
    private void sendIRCode(String jsonKey) {
        showLoading();
        irControlSubscription = IpcApi.getInstance()
            .setIrKey(jsonKey)
            .compose(bindUntilEvent(ActivityEvent.STOP))
            .subscribe(new Action1() {
                @Override
                public void call(Object result) {
                    handleSendResult((Integer) result);
                }
            });
    }

    /**
     * 显示处理结果
     */
    private void handleSendResult(Integer result) {
        // A negative result hides the loading view and shows the failure toast. Otherwise the
        // typeSendIr timeout starts, and when it fires timeOutHander posts -999 to the bus.
        if (result < 0 && !isFinishing()) {
            hideLoading();
            showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
        } else {
            openLoadingTimeoutHandler(typeSendIr, this);
        }
    }

    /**
     * 设置万能遥控指令返回的处理结果
     */
    private void handleIrKeyResult(Integer result) {
        // Only 1 counts as success; a value that isCallbackTypeTimeout accepts shows no failure
        // toast here.
        if (!isCallbackTypeTimeout(result) && result.intValue() != 1) {
            showToastWithImg(R.string.send_ir_failed, R.drawable.ic_toast_failed);
        }
    }

    /**
     * 保存数据
     */
    private void saveIrData() {
        // Copies all six fields into the record loaded in initData and writes it back, so irData
        // must already be loaded.
        irData.setMode(mode);
        irData.setWindUpDown(bWindUpDown);
        irData.setWindLeftRight(bWindLeftRight);
        irData.setAirQuantity(airQuantity);
        irData.setPowerOn(bPowerOn);//设置开关机
        irData.setTemperature(temperature);
        DBHelper.getInstance().updateAirConditionIR(irData);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the state is saved before the activity stack
        // finishes the screen.
        saveIrData();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unSubscribeObserver();
    }

    private void unSubscribeObserver() {
        unSubscribe(irControlSubscription);
    }

    @Override
    public void timeOutHander(int what) {
        switch (what) {
            case typeSendIr:
                RxBus.getInstance().post("event_camera_set_ir_key", Integer.valueOf(-999));
                break;
            default:
                break;
        }
    }
}
