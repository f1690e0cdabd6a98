/*
 * Lets the user view and edit one camera-stored scene that switches an infrared-controlled air
 * conditioner off (sceneType 0) or on (sceneType 1) when the measured temperature crosses a chosen
 * value, optionally with a saved pan-tilt position. Saved positions and added IR devices load from
 * the local database on an io thread. Once the device list arrives, the stored scene is requested
 * from the camera with IOCTRL type 33307, and the reply arrives through the event-bus subscription
 * to fill the pickers and the humitureSceneBean fallback fields. The throttled save button runs
 * checkSceneInput, looks up the chosen device's IR codes, builds the IR key and scene bean, and
 * sends a set request of the same type; a set_scene_resp success closes the screen. Temperatures
 * are shown in the unit stored in preferences but are converted to whole degrees Celsius before
 * they are sent.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.callback.CameraInfoCallback;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.lib.common.widget.popupWindow.WheelPickerPopupWindow;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.HumitureSceneBean;
import com.callatro.module.ipc.bean.SendIRBean;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the current camera's IOTC listener in initData and unregisters in onDestroy,
 * so send outcomes and connect failures for that camera reach it.
 */
public class HumitureSceneActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {


    @BindView(R2.id.tv_select_linkage_air)
    TextView tvSelectLinkageAir;
    @BindView(R2.id.tv_perform_action)
    TextView tvPerformAction;
    /**
     * Mirrors the enable field; it is moved by switchStateListener and by a loaded scene.
     */
    @BindView(R2.id.switch_scene_linkage)
    SwitchView sceneLinkageSwitch;
    @BindView(R2.id.btn_humiture_scene_set)
    TextView humitureSceneSetBtn;
    @BindView(R2.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R2.id.rl_perform_action)
    RelativeLayout rlPerformAction;
    @BindView(R2.id.tv_triggering_condition)
    TextView tvTriggeringCondition;
    @BindView(R2.id.tv_linkage_position)
    TextView tvLinkagePosition;

    /**
     * The air and position popups are built only after their data lists turn out non-empty, and
     * the trigger and action popups are built in initData; while a popup is null its row tap does
     * nothing.
     */
    private ExclusiveChoosePopup airPopup;
    private WheelPickerPopupWindow triggerPopup;
    private WheelPickerPopupWindow performPopup;
    private ExclusiveChoosePopup positionPopup;

    /**
     * Display names for addedIrList in the same order, so an index into one is an index into the
     * other.
     */
    private List<String> airNames = new ArrayList<>();//空调列表
    /**
     * Replaced by the air_temperature_conditions array in initTriggerConditionPopup; the picked
     * index is sent as the scene condition, and only 0 and 1 are shown back when a scene loads.
     */
    private List<String> triggerConditions = new ArrayList<>();
    /**
     * Labels with a unit suffix filled by initTemperatureOptions; parseTemperature turns a label
     * back into its number.
     */
    private List<String> triggerTemperatures = new ArrayList<>();
    private List<String> performTemperatures = new ArrayList<>();
    private List<PtzPosition> ptzPositions = new ArrayList<>();
    /**
     * Replaced by the air_mode array; the picked index plus one is the mode number sent to the
     * camera and passed to buildSendIRBean.
     */
    private List<String> performModes = new ArrayList<>();
    private List<AddedIRData> addedIrList = new ArrayList<>();

    /**
     * -1 means nothing was picked here or matched from the loaded scene; buildSceneBean and
     * checkSceneInput then fall back to the loaded values in humitureSceneBean.
     */
    private int positionIndex = -1;
    private int airIndex = -1;
    private int triggerConditionPos = -1;
    private int triggerTemperaturePos = -1;
    /**
     * Wheel indexes of the action's mode and target temperature, set by actionSelectListener or by
     * a loaded scene.
     */
    private int mPerformActionTemperaturePos = -1;
    private int mPerformActionModePos = -1;
    /**
     * 1 while the linkage switch is on; with 0, checkSceneInput skips the device, action and
     * position checks.
     */
    private int enable = 0;
    /**
     * Copied from the launching intent; the values -1 and 3 make loadAddedIrData skip requesting
     * the stored scene.
     */
    private int sceneExist = -1;

    private int sceneType;   //0：关闭空调、1：开启空调
    private Camera mCamera;

    /**
     * The response type onRequestFailed reports when a null result arrives; sendSceneBean switches
     * it to set_scene_resp.
     */
    private String requestType = "get_scene_resp";

    /**
     * Holds the air name, IR key, device id and position loaded from the camera, plus the air name
     * picked on this screen; buildSceneBean uses it when no picker index is set.
     */
    private HumitureSceneBean humitureSceneBean = new HumitureSceneBean();

    /**
     * Action text loaded from the camera, the mode label followed by the temperature label;
     * saveScene compares it with the current picks when no device record is found.
     */
    private String sPerformAction = "";

    /**
     * Keeps enable in step with the switch and moves the switch to the requested state itself.
     */
    private SwitchView.SwitchStateListener switchStateListener = new SwitchView.SwitchStateListener() {
        @Override
        public void toSwitchOff(SwitchView switchButton) {
            enable = 0;
            switchButton.toggleSwitch(false);
        }

        @Override
        public void toSwitchOn(SwitchView switchButton) {
            enable = 1;
            switchButton.toggleSwitch(true);
        }
    };

    // the countdown ran out without a reply: report it as a failed smart-home result
    @Override
    public void onTimeout(int type) {
        // Type 0 is the countdown type started after each successful get or set send.
        if (type == 0) {
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult("", "", -999));
        }
    }

    /**
     * Routes row taps to their popups; the air and position rows show a snackbar instead when
     * their lists are empty, and a stored index preselects the popup entry.
     */
    @OnClick({R2.id.title_bar_back_iv, R2.id.rl_select_linkage_air, R2.id.rl_perform_action, R2.id.rl_triggering_condition, R2.id.rl_linkage_position})
    public void UIClick(View view) {
        int i = view.getId();
        if (i == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (i == R.id.rl_select_linkage_air) {
            if (!ListUtils.isEmpty(airNames)) {
                if (airPopup != null) {
                    if (airIndex != -1) {
                        airPopup.setSelectedPosition(airIndex);
                    }

                    airPopup.showPopupWindow(view);
                }
            } else {
                SnackBarHelper snackbar = SnackBarHelper.make(tvLinkagePosition, getString(R.string.smart_home_add_air_conditioning_equipment));
                snackbar.prepare();
                snackbar.show();
            }
        } else if (i == R.id.rl_triggering_condition) {
            if (triggerPopup != null) {
                triggerPopup.showPopupWindow(view);
            }
        } else if (i == R.id.rl_perform_action) {
            // The off scene has a fixed action, so its action row opens nothing.
            if (sceneType == 0) {
                return;
            }
            if (performPopup != null) {
                performPopup.showPopupWindow(view);
            }
        } else if (i == R.id.rl_linkage_position) {
            if (!ListUtils.isEmpty(ptzPositions)) {
                if (positionPopup != null) {
                    if (positionIndex != -1) {
                        positionPopup.setSelectedPosition(positionIndex);
                    }
                    positionPopup.showPopupWindow(view);
                }
            } else {
                SnackBarHelper snackbar = SnackBarHelper.make(tvLinkagePosition, getString(R.string.no_set_location));
                snackbar.prepare();
                snackbar.show();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_humiture_scene;
    }

    @Override
    protected void initViews() {
        // The progress indicator stays up until the stored scene loads, a failure is reported, or
        // loadAddedIrData decides no request is needed.
        showProgress();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, which selects the off scene.
            sceneType = extras.getInt("CameraHumitureSceneAct");
            sceneExist = extras.getInt("sceneExist");


            // The off scene shows a fixed action text and removes the row's compound drawables.
            if (sceneType == 0) {//关闭空调
                titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_off));
                tvPerformAction.setText(getText(R.string.record_setting_close_record));
                tvPerformAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_on));
            }
            Logger.d("CameraHumitureSceneAct-------initData------sceneId = " + sceneType + ", sceneExist = " + sceneExist);
        }
        // Both loads run asynchronously, and the device-list callback is what starts the scene
        // request.
        loadPtzPositions();
        loadAddedIrData();
    }

    @Override
    protected void initData() {
        // Registering here lets sendIoCtrlSuccess and sendIoCtrlFailed receive this camera's send
        // results.
        mCamera = BaseApplication.getInstance().getCurrentCamera();
        mCamera.registerIOTCListener(this);
        bindSetButton();
        sceneLinkageSwitch.setOnStateChangedListener(switchStateListener);

        // The temperature lists must be filled before the popups are built, because both wheel
        // popups are given these lists.
        initTemperatureOptions();
        initTriggerConditionPopup();
        initPerformActionPopup();
    }

    /**
     * Removes the activity from AppManager before the default back handling; a successful save
     * also leaves through here.
     */
    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Reacts only to the camera this screen edits.
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(R.string.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Subscribing in onCreate means replies to the later get request already have a receiver.
        registerSmartHomeListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        switchStateListener = null;
        if (mCamera != null) {
            // Stops further camera callbacks from reaching a destroyed activity.
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            // The sent buffer is read back as text to tell a get request from a set request; only
            // the smart-home control type 33307 is handled.
            byte[] bArr = ioCtrlSet.IOCtrlBuf;
            String jsonString = new String(bArr, 0, bArr.length).trim();
            if (ioCtrlSet.IOCtrlType == 33307) {
                // A failed get shows get failed, and a failed set shows the failed icon toast.
                if (jsonString.contains("get_scene")) {
                    dismissProgress();
                    BaseActivity.showMessageRes(R.string.get_failed);
                } else if (jsonString.contains("set_scene")) {
                    dismissProgress();
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (mCamera != null && mCamera.getUid().equals(uid)) {
            byte[] bArr = ioCtrlSet.IOCtrlBuf;
            String jsonString = new String(bArr, 0, bArr.length).trim();
            if (ioCtrlSet.IOCtrlType == 33307) {
                if (jsonString.contains("get_scene")) {
                    // A get went out, so the rows reset to please select on the UI thread and a
                    // type 0 countdown starts while the reply is awaited.
                    runOnUiThread(() -> resetViews());
                    startDefaultTimeoutCountdown(0, this);
                } else if (jsonString.contains("set_scene")) {
                    startDefaultTimeoutCountdown(0, this);
                }
            }
        }
    }

    private void saveScene() {
        // Nothing is sent unless checkSceneInput passes; the progress indicator is later hidden by
        // the reply, a timeout or one of the failure branches below.
        if (checkSceneInput()) {
            showProgress();
            // The database lookup runs on an io thread and its result returns on the main thread;
            // with no device picked on this screen the map yields null.
            Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, AirConditionIRData>() {
                @Override
                public AirConditionIRData call(Integer integer) {
                    if (airIndex >= 0) {
                        return DBHelper.getInstance().getAirConditionIRById(addedIrList.get(airIndex).getIrId_Uid());
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AirConditionIRData>() {
                @Override
                public void call(AirConditionIRData airConditionIRData) {
                    Logger.d("CameraHumitureSceneActsetHumitureScene---airConditionIRData : " + airConditionIRData);
                    // Picker positions 0 to 4 become modes 1 to 5; with no mode picked the value
                    // is 0.
                    int mode = mPerformActionModePos + 1;
                    if (airConditionIRData != null) {
                        SendIRBean sendIRBean;
                        // The off scene needs only the device's off key, whatever mode is set.
                        if (sceneType == 0) {
                            sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "off");
                        } else {
                            sendIRBean = buildSendIRBean(airConditionIRData, mode);
                        }
                        if (sendIRBean != null) {
                            // The key built from the device's codes replaces any key loaded from
                            // the camera.
                            sendSceneBean(buildSceneBean(sendIRBean.getKeySrc(), mode));
                        } else {
                            dismissProgress();
                            showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                        }
                    } else {
                        // Linkage off: the scene is saved with the loaded IR key and whatever else
                        // is set.
                        if (enable == 0) {
                            sendSceneBean(buildSceneBean("", mode));
                        } else {
                            if (TextUtils.isEmpty(humitureSceneBean.getAirName())) {
                                dismissProgress();
                                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                            } else {
                                // For the on scene without a device record, the current mode and
                                // temperature picks must spell exactly the action text loaded from
                                // the camera, for example a mode label followed by "25℃"; a
                                // changed or missing pick stops the save.
                                if (sceneType != 0) {
                                    if (mPerformActionModePos < 0 || mPerformActionTemperaturePos < 0 || !sPerformAction.equals(performModes.get(mPerformActionModePos)
                                            .concat(performTemperatures.get(mPerformActionTemperaturePos)))) {
                                        dismissProgress();
                                        SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment));
                                        snackbar.prepare();
                                        snackbar.show();
                                        return;
                                    }
                                }
                                sendSceneBean(buildSceneBean("", mode));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Assembles the request from the current picks, falling back to humitureSceneBean for
     * position, device id and IR key; the trigger index must already be set, which checkSceneInput
     * guarantees.
     */
    private HumitureSceneBean buildSceneBean(String sKeySrc, int mode) {
        Logger.d("CameraHumitureSceneActgetHumitureSceneBean---ketSrc : " + sKeySrc);

        // This local bean shadows the field; this.humitureSceneBean is the loaded fallback.
        HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
        humitureSceneBean.setId(sceneType);
        String triggerTemperature = triggerTemperatures.get(triggerTemperaturePos);
        // The trigger label is converted to Celsius: in Fahrenheit, "77℉" parses to 77 and (77 -
        // 32) * 5 / 9 gives 25.
        int temperature = fahrenheitToCelsius(parseTemperature(triggerTemperature));
        humitureSceneBean.setTemperature(temperature);
        humitureSceneBean.setCondition(triggerConditionPos);
        // Only the on scene carries a mode and a target temperature; the off scene sends 0 for
        // both.
        if (sceneType == 1) {
            humitureSceneBean.setMode(mode);
            if (mPerformActionTemperaturePos >= 0) {
                String performTemperature = performTemperatures.get(mPerformActionTemperaturePos);
                int temperature2 = fahrenheitToCelsius(parseTemperature(performTemperature));
                humitureSceneBean.setConditionTemperature(temperature2);
            } else {
                humitureSceneBean.setConditionTemperature(0);
            }
        } else {
            humitureSceneBean.setMode(0);
            humitureSceneBean.setConditionTemperature(0);
        }
        String pos = "";
        String posName = "";
        if (positionIndex >= 0) {
            PtzPosition ptzPosition = ptzPositions.get(positionIndex);
            // Position is encoded as vertical_stepV_horizontal_stepH with each value cast to int,
            // e.g. 12, 3, 45 and 0 give "12_3_45_0".
            pos = (int) ptzPosition.getSdVertical() + "_" + (int) ptzPosition.getSdStepV() + "_"
                    + (int) ptzPosition.getSdHorizontal() + "_" + (int)ptzPosition.getSdStepH();

            posName = ptzPosition.getPositionName();
        } else {
            pos = this.humitureSceneBean.getPos();
            posName = this.humitureSceneBean.getPosName();
        }
        String sIrId_Uid = "";
        if (airIndex >= 0) {
            sIrId_Uid = addedIrList.get(airIndex).getIrId_Uid();
        } else {
            sIrId_Uid = this.humitureSceneBean.getIrId_Uid();
        }
        String sIrKey = "";
        // An empty key, from a save without a device record, keeps the key loaded from the camera.
        if (TextUtils.isEmpty(sKeySrc)) {
            sIrKey = this.humitureSceneBean.getIrKey();
        } else {
            sIrKey = sKeySrc;
        }

        humitureSceneBean.setPos(pos);
        humitureSceneBean.setPosName(posName);
        humitureSceneBean.setIrId_Uid(sIrId_Uid);
        humitureSceneBean.setIrKey(sIrKey);
        humitureSceneBean.setEnable(enable);
        // The air name comes from the field, which both a loaded scene and the device picker set.
        humitureSceneBean.setAirName(this.humitureSceneBean.getAirName());

        return humitureSceneBean;
    }

    /**
     * Loads the IR devices added for the current camera, builds their names and popup, then either
     * resets the form or asks the camera for the stored scene.
     */
    private void loadAddedIrData() {
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<AddedIRData>>() {
            @Override
            public List<AddedIRData> call(Integer integer) {
                return DBHelper.getInstance().getAddedIrDataByUid(BaseApplication.getInstance().getCurrentCamera().getUid());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<AddedIRData>>() {
            @Override
            public void call(List<AddedIRData> aAddedIRData) {
                // Appended rather than replaced; this runs once per screen, so indexes still line
                // up with airNames.
                addedIrList.addAll(aAddedIRData);
                if (!ListUtils.isEmpty(aAddedIRData)) {
                    for (AddedIRData addedIRData : aAddedIRData) {
                        // Brand and model are joined without a separator here, while
                        // loadLinkedAirByKey shows them with a space.
                        String sAddedIRData = addedIRData.getBrandName().concat(addedIRData.getIrModel());
                        airNames.add(sAddedIRData);
                        Logger.d("CameraHumitureSceneAct-------addedIRData = " + addedIRData);
                    }
                    showAirPopup();
                }
                // For these sceneExist values no stored scene is requested and the form starts
                // empty.
                if (sceneExist == -1 || sceneExist == 3) {
                    dismissProgress();
                    resetViews();
                } else {
                    sendGetScene(sceneType);
                }
            }
        });
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the resource array.
     */
    private List<String> getStringList(int resId) {
        return Arrays.asList(getResources().getStringArray(resId));
    }

    /**
     * Sends a get for the scene id taken from sceneType, and marks that a null result should read
     * as a get failure.
     */
    private void sendGetScene(int sceneId) {
        requestType = "get_scene_resp";
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(CloudMessage.sceneRequest(sceneId)));
        }
    }

    /**
     * Reloads the saved pan-tilt positions; the position popup is built only when at least one
     * exists.
     */
    private void loadPtzPositions() {
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<PtzPosition>>() {
            @Override
            public List<PtzPosition> call(Integer integer) {
                return DBHelper.getInstance().getPtzPositionByUUID(BaseApplication.getInstance().getCurrentCamera().getUid());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PtzPosition>>() {
            @Override
            public void call(List<PtzPosition> aPtzPositionList) {
                ptzPositions.clear();
                ptzPositions.addAll(aPtzPositionList);
                if (!ListUtils.isEmpty(ptzPositions)) {
                    showPositionPopup();
                }
            }
        });
    }

    // mode: 1 cool, 2 heat, 3 "w", 4 dehumidify, 5 air; the key format depends on the IR data version
    private SendIRBean buildSendIRBean(AirConditionIRData airConditionIRData, int mode) {
        Logger.d("CameraHumitureSceneActgetSendIRBean---iRData.getVersion() : " + airConditionIRData.getVersion());
        Logger.d("CameraHumitureSceneActgetSendIRBean---mode : " + mode);
        Logger.d("CameraHumitureSceneActgetSendIRBean---mPerformActionTemperaturePos : " + mPerformActionTemperaturePos);
        SendIRBean sendIRBean = null;
        // Without a target temperature no key is built, and saveScene then reports a failure.
        if (mPerformActionTemperaturePos < 0) {
            return null;
        }
        // Version 1 keys put the Celsius target after a fixed prefix for the first two modes, e.g.
        // mode 1 at 25 gives "ar25"; modes 3 to 5 use fixed keys.
        if (airConditionIRData.getVersion() == 1) {
            if (mode == 1) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "ar" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))));
            } else if (mode == 2) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "ah" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos))));
            } else if (mode == 3) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "aw");
            } else if (mode == 4) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "ad");
            } else if (mode == 5) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "aa");
            }
        } else if (airConditionIRData.getVersion() == 3) {
            // Version 3 keys carry mode, speed and Celsius target, e.g. mode 1 at 25 first tries
            // "r_s0_25_u0_l0_p0" and, if parseSendIr returns null, "r_s0_25___p0".
            if (mode == 1) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "r_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                        + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "r_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                            + "___p0");
                }
            } else if (mode == 2) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "h_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                        + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "h_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                            + "___p0");
                }
            } else if (mode == 3) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "w_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                        + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "w_s0_" + fahrenheitToCelsius(parseTemperature(performTemperatures.get(mPerformActionTemperaturePos)))
                            + "___p0");
                }
            } else if (mode == 4) {
                // Modes 4 and 5 carry no temperature: mode 4 tries "d_s1__u0_l0_p0" then
                // "d_s1____p0", and mode 5 tries "a_s0__u0_l0_p0" then "a_s0____p0".
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "d_s1" + "_" + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "d_s1" + "_" + "___p0");
                }
            } else if (mode == 5) {
                sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "a_s" + 0 + "_" + "_u0_l0_p0");
                if (sendIRBean == null) {
                    sendIRBean = IpcJsonCodec.parseSendIr(airConditionIRData.getRcCommand(), "a_s" + 0 + "_" + "___p0");
                }
            }
        }

        // Any other version or mode leaves the result null.
        Logger.d("getSendIRBean---sendIRBean : " + sendIRBean);

        return sendIRBean;
    }

    private WheelPickerPopupWindow.OnConfirmListener triggerSelectListener = new WheelPickerPopupWindow.OnConfirmListener() {
        @Override
        public void onConfirm(int firstPos, int secondPos) {
            // Both indexes must lie inside their lists before they are stored and shown as the
            // condition label followed by the temperature label.
            if (firstPos >= 0 && secondPos >= 0 && firstPos < triggerConditions.size() && secondPos < triggerTemperatures.size()) {
                triggerConditionPos = firstPos;
                triggerTemperaturePos = secondPos;
                String sCondition = triggerConditions.get(triggerConditionPos);
                String sTriggerTemperature = triggerTemperatures.get(triggerTemperaturePos);
                String sTemp = sCondition.concat(sTriggerTemperature);
                tvTriggeringCondition.setText(sTemp);
            }
        }
    };


    private WheelPickerPopupWindow.OnConfirmListener actionSelectListener = new WheelPickerPopupWindow.OnConfirmListener() {
        @Override
        public void onConfirm(int firstPos, int secondPos) {
            // Stores the mode and temperature indexes but leaves sPerformAction unchanged, so
            // saveScene's comparison still uses the loaded text.
            if (firstPos >= 0 && secondPos >= 0 && firstPos < performModes.size() && secondPos < performTemperatures.size()) {
                mPerformActionModePos = firstPos;
                mPerformActionTemperaturePos = secondPos;
                String sAction = performModes.get(mPerformActionModePos);
                String sPerformActionTemperature = performTemperatures.get(mPerformActionTemperaturePos);
                String action = sAction.concat(sPerformActionTemperature);
                tvPerformAction.setText(action);
            }
        }
    };

    private ExclusiveChoosePopup.OnItemSelectListener airNameSelectListener = new ExclusiveChoosePopup.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            airPopup.dismiss();
            if (position >= 0 && position < airNames.size()) {
                airIndex = position;
                // The picked name is also stored in humitureSceneBean, where checkSceneInput and
                // buildSceneBean read it.
                humitureSceneBean.setAirName(airNames.get(position));
                tvSelectLinkageAir.setText(airNames.get(position));
            }
        }
    };

    private ExclusiveChoosePopup.OnItemSelectListener ptzPositionSelectListener = new ExclusiveChoosePopup.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            positionPopup.dismiss();
            if (position >= 0 && position < ptzPositions.size()) {
                // Only the index is stored; buildSceneBean derives the position string from it at
                // save time.
                positionIndex = position;
                tvLinkagePosition.setText(ptzPositions.get(position).getPositionName());
            }
        }
    };

    private void showAirPopup() {
        // Builds the device popup; UIClick shows it later.
        airPopup = new ExclusiveChoosePopup(this, airNames, airNames.size());
        airPopup.setTitle(getString(R.string.smart_home_linked_air_conditioning));
        airPopup.setOnItemSelectListener(airNameSelectListener);
    }

    /**
     * Builds the position popup from names in list order, so a popup index equals the ptzPositions
     * index.
     */
    private void showPositionPopup() {
        List<String> positionNames = new ArrayList<>();
        for (PtzPosition ptzPosition : ptzPositions) {
            positionNames.add(ptzPosition.getPositionName());
        }
        positionPopup = new ExclusiveChoosePopup(this, positionNames, positionNames.size());
        positionPopup.setTitle(getString(R.string.smart_home_air_conditioning_location));
        positionPopup.setOnItemSelectListener(ptzPositionSelectListener);
    }

    private void initTemperatureOptions() {
        // Reads the unit preference, which defaults to 0 and is forced to 0 when it is neither 0
        // nor 1.
        temperatureUnit = PreferenceUtil.getIntOr(this, "temperature_unit", 0);
        if (temperatureUnit != 0 && temperatureUnit != 1) {
            temperatureUnit = 0;
        }
        // Celsius offers 1 to 50 for the trigger and 16 to 30 for the action; Fahrenheit offers 34
        // to 123 and 64 to 87, which convert to 1 to 50 and 17 to 30 Celsius.
        if (temperatureUnit == 0) {//摄氏度
            for (int i = 1; i <= 50; i++) {
                triggerTemperatures.add(i + "℃");
            }
            for (int i = 16; i <= 30; i++) {
                performTemperatures.add(i + "℃");
            }
        } else {//华氏度
            for (int i = 34; i <= 123; i++) {
                triggerTemperatures.add(i + "℉");
            }
            for (int i = 64; i <= 87; i++) {
                performTemperatures.add(i + "℉");
            }
        }
    }

    private void initTriggerConditionPopup() {
        // The condition labels come from a string array, and the wheel pairs them with
        // triggerTemperatures.
        triggerConditions = getStringList(R.array.air_temperature_conditions);
        triggerPopup = new WheelPickerPopupWindow(this, triggerConditions, triggerTemperatures);
        triggerPopup.setTagText(getString(R.string.smart_home_triggering_condition));
        triggerPopup.setOnConfirmListener(triggerSelectListener);

    }

    private void initPerformActionPopup() {
        performModes = getStringList(R.array.air_mode);
        performPopup = new WheelPickerPopupWindow(this, performModes, performTemperatures);
        performPopup.setTagText(getString(R.string.smart_home_perform_action));
        performPopup.setOnConfirmListener(actionSelectListener);
    }

    /**
     * Splits off the current unit symbol and parses the number, e.g. "25℃" gives 25;
     * temperatureUnit must already be set by initTemperatureOptions.
     */
    private int parseTemperature(String temperatureStr) {
        String temp;
        if (temperatureUnit == 0) {
            temp = "℃";
        } else {
            temp = "℉";
        }
        String[] split = temperatureStr.split(temp);
        return Integer.valueOf(split[0]);
    }

    /**
     * Shows please select in every row, except that the off scene keeps its fixed action text.
     */
    private void resetViews() {
        tvTriggeringCondition.setText(getText(R.string.please_select));
        if (sceneType == 1) {
            tvPerformAction.setText(getText(R.string.please_select));
        }
        tvSelectLinkageAir.setText(getText(R.string.please_select));
        tvLinkagePosition.setText(getText(R.string.please_select));
    }

    /**
     * Stops if the activity is finishing and lets handleRequestTimeout consume a result first;
     * stateType 1 counts as success, and anything else is a failure of the result's own type.
     */
    private void registerSmartHomeListener() {
        eventBus.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                if (isFinishing()) {
                    return;
                }
                Logger.d("CameraHumitureSceneAct-------iSmartHomeResult = " + iSmartHomeResult.toString());
                if (iSmartHomeResult != null) {

                    int type = iSmartHomeResult.getStateType();
                    if (handleRequestTimeout(type)) {
                        return;
                    }
                    if (type == 1) {
                        handleSceneResult(iSmartHomeResult);
                    } else {
                        onRequestFailed(iSmartHomeResult.getType());
                    }
                } else {
                    onRequestFailed(requestType);
                }
            }
        }, this);
    }

    private void handleSceneResult(ISmartHomeResult iSmartHomeResult) {
        // Applies a get reply to the form, or closes the screen after a set reply.
        if (iSmartHomeResult.getType().equals("get_scene_resp")) {
            dismissProgress();
            HumitureSceneBean humitureSceneBean = IpcJsonCodec.parseHumitureScene(iSmartHomeResult.getJsonData());
            if (humitureSceneBean != null) {
                Logger.d("CameraHumitureSceneAct---notifyData---humitureSceneBean : " + humitureSceneBean.toString());
                // Only air name, key, device id and position go into the fallback bean; trigger,
                // mode and temperature become picker indexes instead.
                this.humitureSceneBean.setAirName(humitureSceneBean.getAirName());
                this.humitureSceneBean.setIrKey(humitureSceneBean.getIrKey());
                this.humitureSceneBean.setIrId_Uid(humitureSceneBean.getIrId_Uid());
                this.humitureSceneBean.setPos(humitureSceneBean.getPos());
                this.humitureSceneBean.setPosName(humitureSceneBean.getPosName());
                loadLinkedAirByKey(humitureSceneBean.getIrId_Uid());
                if (!ListUtils.isEmpty(triggerConditions) && !ListUtils.isEmpty(triggerTemperatures)) {
                    triggerConditionPos = humitureSceneBean.getCondition();
                    if (temperatureUnit == 0) {
                        // Stored Celsius maps back to a list index: Celsius 25 is index 24; in
                        // Fahrenheit, 25 becomes 77 and index 77 - 34 = 43.
                        triggerTemperaturePos = humitureSceneBean.getTemperature() - 1;
                    } else {
                        triggerTemperaturePos = celsiusToFahrenheit(humitureSceneBean.getTemperature()) - 34;
                    }
                    Logger.d("CameraHumitureSceneAct---notifyData---triggerConditionTemperaturePos : " + triggerTemperaturePos);
                    String condition;
                    // A label appears only for condition index 0 or 1 with a non-negative
                    // temperature index.
                    if (triggerConditionPos == 0 || triggerConditionPos == 1) {
                        if (triggerTemperaturePos < 0) {
                            condition = getString(R.string.please_select);
                        } else {
                            condition = triggerConditions.get(triggerConditionPos).concat(triggerTemperatures.get(triggerTemperaturePos));
                        }
                    } else {
                        condition = getString(R.string.please_select);
                    }
                    Logger.d("CameraHumitureSceneAct---notifyData---condition : " + condition);
                    tvTriggeringCondition.setText(condition);

                    if (triggerPopup != null) {
                        triggerPopup.setFirstSelectedPosition(triggerConditionPos);
                        triggerPopup.setSecondSelectedPosition(triggerTemperaturePos);
                    }
                }
                if (sceneType == 1 && !ListUtils.isEmpty(performModes)) {
                    int conditionAction = humitureSceneBean.getMode();
                    // Modes 1 to 5 map back to wheel positions 0 to 4, and that mode's label
                    // starts sPerformAction.
                    if (conditionAction == 1 || conditionAction == 2 || conditionAction == 3 ||
                            conditionAction == 4 || conditionAction == 5) {
                        mPerformActionModePos = humitureSceneBean.getMode() - 1;
                        sPerformAction = performModes.get(mPerformActionModePos);
                        if (performPopup != null) {
                            performPopup.setFirstSelectedPosition(mPerformActionModePos);
                        }
                    } else {
                        sPerformAction = getString(R.string.please_select);
                    }

                    int actionCelsiusTemperature = humitureSceneBean.getConditionTemperature();
                    // The target is matched by converting each label to Celsius and taking the
                    // first hit; in Fahrenheit, 65℉ and 66℉ both give 18, so 65℉ is chosen, and
                    // Celsius 16 matches no label.
                    if (actionCelsiusTemperature >= 16 && actionCelsiusTemperature <= 30) {
                        for (int i = 0; i < performTemperatures.size(); i++) {
                            int temperature = fahrenheitToCelsius(parseTemperature(performTemperatures.get(i)));
                            if (temperature == actionCelsiusTemperature) {
                                mPerformActionTemperaturePos = i;
                                break;
                            }
                        }
                        if (mPerformActionModePos != -1 && mPerformActionTemperaturePos != -1) {
                            sPerformAction = sPerformAction + performTemperatures.get(mPerformActionTemperaturePos);
                        }
                        if (mPerformActionTemperaturePos != -1) {
                            if (performPopup != null) {
                                performPopup.setSecondSelectedPosition(mPerformActionTemperaturePos);
                            }
                        }
                        tvPerformAction.setText(sPerformAction);
                    }
                }
                // Positions are matched by name and the first match wins; with none saved, the row
                // asks the user to add one.
                if (!ListUtils.isEmpty(ptzPositions)) {
                    for (int i = 0; i < ptzPositions.size(); i++) {
                        if (ptzPositions.get(i).getPositionName().equals(humitureSceneBean.getPosName())) {
                            positionIndex = i;
                            if (positionPopup != null) {
                                positionPopup.setSelectedPosition(i);
                            }
                            break;
                        }
                    }
                    if (positionIndex == -1) {
                        tvLinkagePosition.setText(getText(R.string.please_select));
                    }
                } else {
                    tvLinkagePosition.setText(getText(R.string.smart_home_add_pan_tilt_position));
                }

                // A loaded position name is shown even when it matches no saved position.
                if (!TextUtils.isEmpty(this.humitureSceneBean.getPosName())) {
                    tvLinkagePosition.setText(this.humitureSceneBean.getPosName());
                }
                // The switch and enable follow the stored value; the linkage counts as on only for
                // 1.
                enable = humitureSceneBean.getEnable();
                sceneLinkageSwitch.toggleSwitch(humitureSceneBean.getEnable() == 1);

            }
        } else if (iSmartHomeResult.getType().equals("set_scene_resp")) {
            // A set reply means the save succeeded, so the screen closes.
            dismissProgress();
            BaseActivity.showMessageRes(R.string.set_success);
            onBackPressed();
        }
    }

    /**
     * With no loaded name it prompts to add a device or to pick one; otherwise it looks the key up
     * in the database and selects the matching addedIrList entry by IrId_Uid.
     */
    private void loadLinkedAirByKey(String sKey) {
        if (TextUtils.isEmpty(humitureSceneBean.getAirName())) {
            if (ListUtils.isEmpty(addedIrList)) {
                tvSelectLinkageAir.setText(getText(R.string.smart_home_add_air_conditioning_equipment));
                return;
            }
            if (TextUtils.isEmpty(sKey)) {
                tvSelectLinkageAir.setText(getText(R.string.please_select));
                return;
            }
        } else {
            tvSelectLinkageAir.setText(humitureSceneBean.getAirName());
        }
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, AddedIRData>() {
            @Override
            public AddedIRData call(Integer integer) {
                return DBHelper.getInstance().getAddedIrDataByKey(sKey);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AddedIRData>() {
            @Override
            public void call(AddedIRData addedIRData) {
                Logger.d("CameraHumitureSceneActnotifySelectAirData---addedIRData : " + addedIRData);
                if (addedIRData != null) {
                    for (int i = 0; i < addedIrList.size(); i++) {
                        if (addedIRData.getIrId_Uid().equals(addedIrList.get(i).getIrId_Uid())) {
                            airIndex = i;
                            // This text has a space between brand and model, unlike the popup
                            // labels.
                            String airName = addedIRData.getBrandName().concat(" ").concat(addedIRData.getIrModel());
                            tvSelectLinkageAir.setText(airName);
                            if (airPopup != null) {
                                airPopup.setSelectedPosition(airIndex);
                            }
                            break;
                        }
                    }
                    // When no entry matches, please select is shown only if no name was loaded.
                    if (airIndex == -1) {
                        if (TextUtils.isEmpty(humitureSceneBean.getAirName())) {
                            tvSelectLinkageAir.setText(getText(R.string.please_select));
                        }
                    }
                }
            }
        });
    }

    /**
     * With the linkage off, only the trigger is checked and the scene is saved with whatever else
     * is set. With it on, values loaded from the device stand in for an air conditioner or position not picked
     * in this session. The trigger, and for the "on" scene the action, must be picked or loaded.
     */
    private boolean checkSceneInput() {
        // The trigger is required whether the linkage is on or off.
        if (triggerConditionPos == -1 || triggerTemperaturePos == -1) {
            SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_select_the_trigger_condition));
            snackbar.prepare();
            snackbar.show();
            return false;
        }
        if (enable == 0) {
            return true;
        } else {
            // A device loaded from the camera counts only if its id, key and name are all present;
            // otherwise one must be picked here.
            if (TextUtils.isEmpty(humitureSceneBean.getIrId_Uid()) || TextUtils.isEmpty(humitureSceneBean.getIrKey())
                    || TextUtils.isEmpty(humitureSceneBean.getAirName())) {
                if (ListUtils.isEmpty(addedIrList)) {
                    SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment));
                    snackbar.prepare();
                    snackbar.show();
                    return false;
                } else if (airIndex == -1) {
                    SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_select_linkage_air_conditioner));
                    snackbar.prepare();
                    snackbar.show();
                    return false;
                }
            }
            if (triggerConditionPos == -1 || triggerTemperaturePos == -1) {
                SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_select_the_trigger_condition));
                snackbar.prepare();
                snackbar.show();
                return false;
            }
            // Only the on scene needs a mode and a target temperature.
            if (sceneType == 1) {
                if (mPerformActionTemperaturePos == -1 || mPerformActionModePos == -1) {
                    SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_select_the_action));
                    snackbar.prepare();
                    snackbar.show();
                    return false;
                }
            }
            // Same rule for the position: either a loaded pos and name or a pick from the saved
            // list.
            if (TextUtils.isEmpty(humitureSceneBean.getPos()) || TextUtils.isEmpty(humitureSceneBean.getPosName())) {
                if (ListUtils.isEmpty(ptzPositions)) {
                    SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_home_add_pan_tilt_position));
                    snackbar.prepare();
                    snackbar.show();
                    return false;
                } else if (positionIndex == -1) {
                    SnackBarHelper snackbar = SnackBarHelper.make(rlPerformAction, getString(R.string.smart_lock_select_location));
                    snackbar.prepare();
                    snackbar.show();
                    return false;
                }
            }
            return true;
        }
    }


    private void sendSceneBean(HumitureSceneBean humitureSceneBean) {
        // requestType is switched first so that a null result reads as a set failure.
        requestType = "set_scene_resp";
        String jsonString = IpcJsonCodec.buildSetSceneRequest(humitureSceneBean);
        Logger.d("CameraHumitureSceneActsetHumitureScene---humitureScene : " + jsonString);
        if (mCamera != null) {
            mCamera.sendIOCtrl(33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(jsonString));
        }
    }

    private void bindSetButton() {
        // throttleFirst passes the first tap and drops taps for the two seconds after it, so one
        // press sends at most one save.
        RxView.clicks(humitureSceneSetBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                saveScene();
            }
        });
    }

    /**
     * Converts only when the Fahrenheit unit is set, using truncating integer math: 64 gives 32 *
     * 5 / 9 = 17; in Celsius the value passes through unchanged.
     */
    private int fahrenheitToCelsius(int fahrenheit) {
        int celsius;
        if (temperatureUnit == 1) {
            celsius = (fahrenheit - 32) * 5 / 9;
        } else {
            celsius = fahrenheit;
        }
        Logger.d("--fahrenheitToCelsius--temperature:" + fahrenheit + ", celsius=" + celsius);
        return celsius;
    }

    /**
     * Integer conversion that always starts from Celsius: 25 gives 225 / 5 + 32 = 77.
     */
    private int celsiusToFahrenheit(int celsius) {
        int fahrenheit;
        fahrenheit = (celsius * 9 / 5) + 32;

        return fahrenheit;
    }

    // 0: Celsius, 1: Fahrenheit
    private int temperatureUnit = -1;

    /**
     * Hides the progress indicator; only get_scene_resp shows get failed, and every other type, an
     * empty one included, shows set failed.
     */
    private void onRequestFailed(String sType) {
        dismissProgress();
        if (sType.equals("get_scene_resp")) {
            BaseActivity.showMessageRes(R.string.get_failed);
        } else {
            BaseActivity.showMessageRes(R.string.set_failed);
        }
    }

}
