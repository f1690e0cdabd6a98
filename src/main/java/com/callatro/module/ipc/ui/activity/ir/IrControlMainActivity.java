/*
 * Acts as an infrared remote for one air conditioner, with the remote's data read from the
 * database and its commands sent through the current camera. initData reads the remote id and name
 * from the intent and registers for camera IO callbacks; initViews loads the saved state and draws
 * it. Each button press in IRClick changes the in-memory state, picks a command key with
 * getSendIRBean, sends its JSON to the camera and redraws the area given by operationType. Send
 * results come back through the IO control callbacks, a timeout countdown and an event-bus
 * subscription. The state is written back to the database when the user goes back.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.callback.CameraInfoCallback;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import app.rx.RxBus;
import app.camera.wakeup.DeviceUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.SendIRBean;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

/**
 * As a CameraInfoCallback it receives connection failures, and as an IOCtrlListener it receives
 * send results; both handlers ignore events from devices other than the current camera.
 */
public class IrControlMainActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.air_temperature_tv)
    TextView airTemperatureTv;
    @BindView(R2.id.air_condition_temperature)
    TextView airConditionTemperature;
    @BindView(R2.id.air_condition_temperature_decrease_btn)
    TextView airConditionTemperatureDecreaseBtn;
    @BindView(R2.id.air_condition_temperature_increase_btn)
    TextView airConditionTemperatureIncreaseBtn;
    @BindView(R2.id.air_condition_power_btn)
    TextView airConditionPowerBtn;
    @BindView(R2.id.air_condition_mode_btn)
    TextView airConditionModeBtn;
    @BindView(R2.id.air_condition_mode_tv)
    TextView airConditionModeTxt;
    @BindView(R2.id.air_condition_mode_iv)
    ImageView airConditionModeIv;
    @BindView(R2.id.air_condition_air_quantity_btn)
    TextView airConditionAirQuantityBtn;
    @BindView(R2.id.air_condition_air_quantity_tv)
    TextView airConditionAirQuantityTxt;
    @BindView(R2.id.air_condition_air_quantity_iv)
    ImageView airConditionAirQuantityIv;
    @BindView(R2.id.air_condition_closed_tv)
    TextView airConditionClosedTxt;
    @BindView(R2.id.air_condition_wind_updown_btn)
    TextView airConditionWindUpDownBtn;
    @BindView(R2.id.air_condition_wind_updown_iv)
    ImageView airConditionWindUpDownIv;
    @BindView(R2.id.air_condition_wind_leftright_btn)
    TextView airConditionWindLeftRightBtn;
    @BindView(R2.id.air_condition_wind_leftright_iv)
    ImageView airConditionWindLeftRightIv;
    @BindView(R2.id.air_cond_info_window)
    ConstraintLayout infoWindow;
    @BindView(R2.id.temperature_icon)
    ImageView temperatureIcon;
    /**
     * These fields mirror the saved air-conditioner state; they are overwritten in initViews, so
     * the initial values here matter only before loading.
     */
    private boolean powerOn = false;
    private boolean windUpDown = false;
    private boolean windLeftRight = false;
    /**
     * Wind speed runs from 0 to 3, and the speed button cycles it 0→1→2→3→0.
     */
    private int airQuantity = 0;
    // 1 cooling, 2 heating, 3 ventilation, 4 dehumidification, 5 auto
    private int mode = 1;
    /**
     * Temperature is kept between 16 and 30 by the increase and decrease buttons, and a mode
     * change to 1 or 2 resets it to 26.
     */
    private int temperature = 26;
    // 1 power, 2 mode, 3 temperature, 4 wind speed, 5 vertical swing, 6 horizontal swing
    private int operationType = 0;

    /**
     * Set from the application's current camera in initData and used for sending and for filtering
     * callbacks by device id.
     */
    private Camera camera;
    /**
     * Loaded from the database by irUid; getVersion decides which controls are enabled and which
     * key format getSendIRBean builds.
     */
    private AirConditionIRData irData;
    private String irUid;

    @Override
    protected int getLayoutResId() {
        return R.layout.air_condition_control_view;
    }

    @Override
    protected void initViews() {
        // Relies on irUid, which initData sets from the intent extra "irid_uid".
        irData = DBHelper.getInstance().getAirConditionIRById(irUid);
        Logger.d("IRControlMainActivity irData-->" + irData.toString());
        powerOn = irData.getPowerOn();
        mode = irData.getMode();
        windUpDown = irData.getWindUpDown();
        windLeftRight = irData.getWindLeftRight();
        airQuantity = irData.getAirQuantity();
        temperature = irData.getTemperature();
        // Version 1 remotes get no wind-speed or swing controls; version 3 turns them on; any
        // other version keeps the layout's default enabled state.
        if (irData.getVersion() == 1) {
            RxView.enabled(airConditionAirQuantityBtn).call(false);
            RxView.enabled(airConditionWindUpDownBtn).call(false);
            RxView.enabled(airConditionWindLeftRightBtn).call(false);
        } else if (irData.getVersion() == 3) {
            RxView.enabled(airConditionAirQuantityBtn).call(true);
            RxView.enabled(airConditionWindUpDownBtn).call(true);
            RxView.enabled(airConditionWindLeftRightBtn).call(true);
        }
        // Type 1 draws the power state, which also draws the mode when powered on, so one call
        // shows the whole loaded state.
        refreshUIByType(1);

    }

    @Override
    protected void initData() {
        irUid = getIntent().getStringExtra("irid_uid");
        String irName = getIntent().getStringExtra("ir_name");
        toolbarTitle.setText(irName);
        // Uses whichever camera the application has as current, so the IR commands go through that
        // device.
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registration is undone in onDestroy; without it this activity would not hear the send
        // results.
        camera.registerIOTCListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushing onto the activity stack pairs with finishActivity in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        // Subscribes to send results here, once per activity instance, before any button can send.
        registerKeyEvent();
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
        // camera is null if initData never ran, so the check prevents a null dereference on early
        // teardown.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    /**
     * Redraws only what the last operation changed, keyed by operationType; unknown types,
     * including the initial 0, draw nothing.
     */
    private void refreshUIByType(int type) {
        switch (type) {
            case 1:
                setPowerUI(powerOn);
                break;
            case 2:
                setModeUI(mode);
                updateAirQuantityUI(airQuantity);
                break;
            case 3:
                airTemperatureTv.setText(String.valueOf(temperature));
                break;
            case 4:
                updateAirQuantityUI(airQuantity);
                break;
            case 5:
            // Both swing operations share one redraw because updateWindUI updates both swing
            // icons.
            case 6:
                updateWindUI();
                break;
            default:
                break;
        }

    }

    /**
     * For modes 1 and 2 the temperature is shown and adjustable; for 3 to 5 the reading shows "--"
     * and both temperature buttons are disabled.
     */
    private void setModeUI(int mode) {
        Logger.d("IRControlMainActivity setModeUI mode-->" + mode);
        boolean temRelated = true;
        switch (mode) {
            case 1:
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_refrigeration));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_refrigeration);
                temRelated = true;
                break;
            case 2:
                airTemperatureTv.setText(String.valueOf(temperature));
                airConditionModeTxt.setText(getString(R.string.air_cond_heating));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_heating);
                temRelated = true;
                break;
            case 3:
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_ventilation));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_ventilation);
                temRelated = false;
                break;
            case 4:
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_dehumidification));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_dehumidification);
                temRelated = false;
                break;
            case 5:
                airTemperatureTv.setText("--");
                airConditionModeTxt.setText(getString(R.string.air_cond_auto));
                airConditionModeIv.setImageResource(R.drawable.common_ic_air_cond_auto);
                temRelated = false;
                break;
            // An unknown mode leaves the label and icon unchanged but still disables the
            // temperature buttons.
            default:
                temRelated = false;
                break;
        }
        // RxView.enabled applies the flag as the button's enabled state, so temperature buttons
        // follow the mode on every redraw.
        RxView.enabled(airConditionTemperatureIncreaseBtn).call(temRelated);
        RxView.enabled(airConditionTemperatureDecreaseBtn).call(temRelated);
    }


    /**
     * Powering on redraws the mode as well, since the mode may have changed while off or after
     * loading; powering off only hides the state views.
     */
    private void setPowerUI(boolean bPowerOn) {
        Logger.d("IRControlMainActivity setPowerUI bPowerOn-->"+bPowerOn);
        if (bPowerOn) {

            updatePowerViews(true);
            setModeUI(mode);
        } else {
            updatePowerViews(false);
        }

    }

    /**
     * Levels 2 and 3 share the "high" label and differ only by icon; values outside 0 to 3 leave
     * the views unchanged.
     */
    private void updateAirQuantityUI(int airQuantity) {
        switch (airQuantity) {
            case 0:
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed1);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_low));
                break;
            case 1:
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed2);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_mid));
                break;
            case 2:
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed3);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            case 3:
                airConditionAirQuantityIv.setImageResource(R.drawable.common_ic_air_wind_speed4);
                airConditionAirQuantityTxt.setText(getString(R.string.air_wind_speed_high));
                break;
            default:
        }
    }

    /**
     * The local copies only feed logging and the visibility calls; the icons show when the flag is
     * true and are INVISIBLE otherwise.
     */
    private void updateWindUI() {
        boolean windUpDownBl = windUpDown;
        Logger.d("bWindUpDown : " + windUpDown);
        boolean windLeftRightBl = windLeftRight;
        Logger.d("bWindLeftRight : " + windLeftRight);
        RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(windUpDownBl);
        RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(windLeftRightBl);
    }

    /**
     * Builds a lookup key from the current state and asks the codec for the matching command in
     * the remote's command data; it returns null when no format finds a match.
     */
    private SendIRBean getSendIRBean() {
        SendIRBean sendIRBean = null;
        Logger.d("getSendIRBean---irData.getVersion() : " + irData.getVersion());
        Logger.d("getSendIRBean---mode : " + mode);
        // Version 1 keys carry only the mode and, for modes 1 and 2, the temperature: mode 2 at 24
        // degrees gives "ah24".
        if (irData.getVersion() == 1) {
            if (mode == 1) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "ar" + temperature);
            } else if (mode == 2) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "ah" + temperature);
            } else if (mode == 3) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "aw");
            } else if (mode == 4) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "ad");
            } else if (mode == 5) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "aa");
            }
        } else if (irData.getVersion() == 3) {
            // A swing change on version 3 first tries a key with wildcards for every part but the
            // changed swing flag; turning the vertical swing on gives "*_*_*_u1_*_*".
            if (operationType == 5) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "*_*_*_u" + (windUpDown ? 1 : 0) + "_*_*");
            } else if (operationType == 6) {
                sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "*_*_*_*_l" + (windLeftRight ? 1 : 0) + "_*");
            }

            // Without a swing-only match, or for any other operation, the full state key is tried
            // next.
            if (sendIRBean == null) {
                if (mode == 1) {
                    // Mode 1, speed 2, 24 degrees, vertical swing on and horizontal off gives
                    // "r_s2_24_u1_l0_p0".
                    sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "r_s" + airQuantity + "_" + temperature + "_u" + (windUpDown ? 1 : 0) + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        // The fallback drops the swing parts, so the same state becomes
                        // "r_s2_24___p0" for command sets without swing entries.
                        sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "r_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 2) {
                    sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "h_s" + airQuantity + "_" + temperature + "_u" + (windUpDown ? 1 : 0) + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "h_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 3) {
                    // Speed 0 is raised to 1 in the field itself for mode 3, so the redraw and the
                    // saved state also show speed 1.
                    if (airQuantity == 0) {
                        airQuantity = 1;
                    }
                    sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "w_s" + airQuantity + "_" + temperature + "_u" + (windUpDown ? 1 : 0) + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "w_s" + airQuantity + "_" + temperature + "___p0");
                    }
                } else if (mode == 4) {
                    // Mode 4 keys always use speed 1 and an empty temperature part, whatever
                    // airQuantity holds.
                    sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "d_s1__u" + (windUpDown ? 1 : 0) + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "d_s1____p0");
                    }
                } else if (mode == 5) {
                    // Mode 5 keeps the speed but leaves the temperature part empty, e.g. speed 0
                    // with both swings off gives "a_s0__u0_l0_p0".
                    sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "a_s" + airQuantity + "__u" + (windUpDown ? 1 : 0) + "_l" + (windLeftRight ? 1 : 0) + "_p0");
                    if (sendIRBean == null) {
                        sendIRBean = IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "a_s" + airQuantity + "____p0");
                    }
                }
            }
        }
        Logger.d("getSendIRBean---sendIRBean : " + sendIRBean);
        return sendIRBean;
    }

    /**
     * Handles every control button; while powered off only the power button produces a command, so
     * the other presses do nothing.
     */
    @OnClick({R2.id.air_condition_power_btn, R2.id.air_condition_mode_btn, R2.id.air_condition_air_quantity_btn, R2.id.air_condition_wind_updown_btn, R2.id.air_condition_wind_leftright_btn, R2.id.air_condition_temperature_decrease_btn, R2.id.air_condition_temperature_increase_btn})
    public void IRClick(View v) {
        // No remote data means no command set to search, so the press is ignored.
        if (irData == null) {
            Logger.e("irData is NULL");
            return;
        }
        String keyJson = null;
        int id = v.getId();
        // Power sets operationType 1, so the redraw after sending is the full power redraw.
        if (id == R.id.air_condition_power_btn) {
            operationType = 1;
            if (powerOn) {
                powerOn = false;
                // Turning off sends the fixed "off" key instead of a state key.
                keyJson = IpcJsonCodec.toKeyJson(IpcJsonCodec.findSendIRBean(irData.getRcCommand(), "off"));
            } else {
                powerOn = true;
                // Turning on sends the full current state; operationType 1 skips the swing-only
                // lookup in getSendIRBean.
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_mode_btn) {
            Logger.d("mode ----> " + mode);
            if (powerOn) {
                // The mode cycles 1→2→3→4→5→1; a mode outside 1 to 5 is left as is but still sent.
                if (mode < 5) {
                    mode += 1;
                    // Entering mode 2 from mode 1, or mode 1 from mode 5, resets the temperature
                    // to 26 before the key is built.
                    if (mode == 2) {
                        temperature = 26;
                    }
                } else if (mode == 5) {
                    mode = 1;
                    temperature = 26;
                }
                operationType = 2;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_air_quantity_btn) {
            if (powerOn) {
                // At speed 3 the next press wraps to 0.
                if (airQuantity < 3) {
                    airQuantity += 1;
                } else {
                    airQuantity = 0;
                }
                operationType = 4;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_wind_updown_btn) {
            if (powerOn) {
                windUpDown = !windUpDown;
                operationType = 5;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_wind_leftright_btn) {
            if (powerOn) {
                windLeftRight = !windLeftRight;
                operationType = 6;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_temperature_decrease_btn) {
            if (powerOn) {
                // At 16 the value stays put, yet the key is still built and sent with the
                // unchanged temperature.
                if (temperature > 16) {
                    temperature -= 1;
                }
                operationType = 3;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        } else if (id == R.id.air_condition_temperature_increase_btn) {
            if (powerOn) {
                // At 30 the value stays put and the same temperature is sent again.
                if (temperature < 30) {
                    temperature += 1;
                }
                operationType = 3;
                keyJson = IpcJsonCodec.toKeyJson(getSendIRBean());
            }
        }
        // The state fields were already changed above, so a press with no key still leaves the new
        // state in memory.
        if (keyJson != null) {
            Logger.d("IRControlMainActivity keyJson-->" + keyJson);
            DeviceUtil.vibrate();
            // The send happens before the redraw, and the redraw does not wait for the camera's
            // answer.
            sendKeyJson(keyJson);
            refreshUIByType(operationType);
        }
    }


    /**
     * Shows or hides the state readouts and switches the panel background; INVISIBLE keeps each
     * hidden view's space in the layout.
     */
    private void updatePowerViews(boolean bPowerOn) {
        RxView.visibility(airTemperatureTv, View.INVISIBLE).call(bPowerOn);
        RxView.visibility(temperatureIcon, View.INVISIBLE).call(bPowerOn);
        RxView.visibility(airConditionModeIv, View.INVISIBLE).call(bPowerOn);
        RxView.visibility(airConditionModeTxt, View.INVISIBLE).call(bPowerOn);
        RxView.visibility(airConditionClosedTxt, View.INVISIBLE).call(!bPowerOn);

        // Only version 3 shows the speed and swing readouts, and a swing icon needs both its flag
        // and power on.
        if (irData.getVersion() == 3) {
            RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(bPowerOn);
            RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(bPowerOn);
            RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(windUpDown & bPowerOn);
            RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(windLeftRight & bPowerOn);
            updateAirQuantityUI(airQuantity);
        } else {
            RxView.visibility(airConditionWindUpDownIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionWindLeftRightIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityIv, View.INVISIBLE).call(false);
            RxView.visibility(airConditionAirQuantityTxt, View.INVISIBLE).call(false);
        }
        // The background follows power only, for every remote version.
        if (bPowerOn) {
            infoWindow.setBackgroundResource(R.drawable.common_bg_air_control_on);
        } else {
            infoWindow.setBackgroundResource(R.drawable.common_bg_air_control_off);
        }
    }

    /**
     * Events arrive as Integer codes on the named bus channel; 1 is a success and needs nothing
     * more, anything else shows a send-failed toast.
     */
    private void registerKeyEvent() {
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events that arrive after the activity has started finishing are dropped, so no
                // toast is shown over a closing screen.
                if (isFinishing()) return;
                // Codes that handleRequestTimeout takes care of stop here and reach neither branch
                // below, including the -999 posted by onTimeout.
                if (handleRequestTimeout(integer)) {
                    return;
                }
                switch (integer) {
                    case 1:
                        break;
                    default:
                        showIconToastRes(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
                        break;
                }
            }
        }, this);
    }

    /**
     * Only the back button is bound here; it goes through onBackPressed so the state is saved.
     */
    @OnClick(R2.id.toolbar_back)
    public void UIClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Saving comes before finishing so the last state is stored even when the activity is torn
        // down right after.
        saveIrData();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Copies every in-memory state field onto irData before the update, so the next initViews
     * restores them.
     */
    private void saveIrData() {
        irData.setMode(mode);
        irData.setWindUpDown(windUpDown);
        irData.setWindLeftRight(windLeftRight);
        irData.setAirQuantity(airQuantity);
        irData.setPowerOn(powerOn);
        irData.setTemperature(temperature);
        DBHelper.getInstance().updateAirConditionIR(irData);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String deviceId) {
        // Callbacks are shared by devices, so events from any other camera, or before camera is
        // set, are ignored.
        if (camera == null || camera.getUid().equals(deviceId) == false) return;
        // 33303 is the type used by sendKeyJson, so only IR sends start the reply countdown.
        if (ioCtrlSet.IOCtrlType == 33303) {
            // Callback code 1 is what onTimeout checks before posting the timeout event.
            startDefaultTimeoutCountdown(1, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String deviceId) {
        if (camera == null || camera.getUid().equals(deviceId) == false) return;
        // A failed IR send clears the progress shown by sendKeyJson and shows a failure toast.
        if (ioCtrlSet.IOCtrlType == 33303) {
            dismissProgress();
            showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
        }
    }

    @Override
    public void onTimeout(final int callbackCode) {
        // Only code 1, the IR send countdown, is turned into a bus event; other codes are ignored.
        if (callbackCode == 1) {
            // Posting -999 on the same channel routes the timeout through the subscriber set up in
            // registerKeyEvent.
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", -999);
        }
    }

    @Override
    public void onCameraConnectFailed(String deviceId) {
        // A failed connection of another device does not affect this screen.
        if (camera == null || camera.getUid().equals(deviceId)==false) return;
        dismissProgress();
        BaseActivity.showMessageRes(R.string.device_unconnect);
    }

    private void sendKeyJson(String keyJson) {
        // Progress is shown before the length check, so the rejection path below must dismiss it.
        showProgress();
        // the IR send command accepts at most 512 characters
        if (keyJson.length() > 512) {
            Logger.e("--IrMatchingActivity-- keyJson is too long , length = " + keyJson.length());
            dismissProgress();
            showIconToastRes(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
            return;
        }
        // The payload is packed by the IO control helper and sent as type 33303, which the success
        // and failure callbacks filter on.
        if (camera != null) {
            camera.sendIOCtrl(33303, AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(keyJson));
        }
    }
}
