/*
 * Shows and edits the settings of one smart-home device linked to the current camera: its name,
 * linkage position, push switch, door bell key function, and removal. initView takes the device
 * from the application's shared list at deviceIndex, lays out rows by device type and loads the
 * camera's saved pan-tilt positions; once they are loaded, a device-info request goes out. Each
 * command goes through sendSmartHomeCmd, which records its type in smartHomeCmdType and sends JSON
 * to the camera as IO control 33307. A successful send starts a 15-second wait, and the result
 * event cancels it. onSmartHomeResult then updates the UI and writes changes back into both
 * myDevice and the shared list, while failures and timeouts go to checkSmartHomeTimeout.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.device.lock.CloudMessage;
import app.res.ArrayRes;
import app.res.DrawableIds;
import app.core.module.ipc.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;
import g.k;
import g.n.b_2;
import b.k.a.b.a_2;
import b.n.a.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements IOCtrlListener so the camera reports send success, send failure and connection
 * failure back to this fragment; each callback acts only when the reported uid matches myCamera.
 */
public class SmartHomeSetFragment extends BaseFragment implements IOCtrlListener {

    /**
     * These command types serve as the request tag, as the response type with "_resp" appended in
     * onSmartHomeResult, and as the key for choosing the failure message.
     */
    private static final String GET_SMART_HOME_INFO = "get_sh_dev_info";
    private static final String SMART_HOME_SET_POSITION = "sh_dev_set_pos";
    private static final String SMART_HOME_SET_PUSH = "sh_dev_set_push";
    private static final String SMART_HOME_SET_TYPE = "sh_dev_set_type";
    private static final String DELETE_SMART_HOME_DEVICE = "sh_dev_delete";

    @BindView(4404)
    TextView tvSmartHomeDeviceName;

    @BindView(4352)
    TextView tvDoorBellKey;

    @BindView(4405)
    TextView tvSmartHomeLinkagePos;

    @BindView(4102)
    SwitchView smartHomeLinkageSwitch;

    /**
     * The four divider lines are shown or hidden together with the rows they separate, by
     * setDoorBell and hideDidDisplay.
     */
    @BindView(4098)
    View smartHomeLine1;
    @BindView(4099)
    View smartHomeLine2;
    @BindView(4100)
    View smartHomeLine3;
    @BindView(4101)
    View smartHomeLine4;

    @BindView(4005)
    RelativeLayout rlSmartHomeLinkagePos;
    @BindView(4006)
    RelativeLayout rlSmartHomeLinkageSwitch;
    @BindView(3993)
    RelativeLayout rlDoorBellKeyFunction;
    @BindView(4010)
    RelativeLayout rlUnbindSmartHomeDevice;

    @BindView(4423)
    TextView unbindSmartHomeDeviceBtn;

    /**
     * Set once in initView; it is the target of every sendIOCtrl call and the uid that callbacks
     * compare against.
     */
    private Camera myCamera;
    /**
     * Handle for the pending 15-second wait; it is passed to unsubscribe before a new wait starts,
     * when a result event arrives, and in onStop.
     */
    private k mSmartHomeTimer;
    private SmartHomeDevice myDevice;  //当前的智能设备
    private List<PtzPosition> ptzPositionList = new ArrayList<>(); //联动可选位置
    private List<String> positionNamesList = new ArrayList<>(); //联动可选位置名字
    /**
     * -1 means no position chosen. It is used as an index into both ptzPositionList and
     * positionNamesList when a position is set and confirmed, so it must be in range before
     * SMART_HOME_SET_POSITION is sent.
     */
    private int myLinkPosSelectIndex = -1;  //当前选择联动位置下标
    /**
     * Read by initView to pick myDevice. Result handlers also use it to index the shared device
     * list, so it must be set through setDeviceIndex before the view is built.
     */
    private int deviceIndex = -1;  //当前设备在列表中的位置
    private List<String> doorBellKeyFunctionList = new ArrayList<>();  //门铃key可选功能
    private int doorBellKeyFunctionSelectIndex = -1;  //当前选择门铃key功能下标
    private ExclusiveChoosePopup myLinkPosPopup = null; //联动位置选择弹窗
    private ExclusiveChoosePopup myDoorBellKeyFunctionPopup = null; //门铃key选择功能弹窗
    /**
     * Only the last command is remembered, so sending a second command before the first answers
     * makes any later failure or timeout report against the second.
     */
    private String smartHomeCmdType;  //智能设备命令类型
    /**
     * Holds the push value from before a switch toggle, so checkSmartHomeTimeout can restore it.
     */
    private int pushBeforeToggle;  //切换前的推送状态

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes2.fragment_smart_home_setting, container, false);
    }

    /**
     * Must run before initView; otherwise the default -1 leaves myDevice null and every command
     * fails at once.
     */
    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    @Override
    protected void initView() {
        myCamera = BaseApplication.getInstance().getCurrentCamera();
        // Registered here and unregistered in onDestroyView, so IO control callbacks arrive only
        // while the view exists.
        myCamera.registerIOTCListener(this);

        // Toggling the switch sends SMART_HOME_SET_PUSH through deviceStateListener.
        smartHomeLinkageSwitch.setOnStateChangedListener(deviceStateListener);
        // Tapping the unbind button leads to the delete confirmation dialog.
        a_2.c(unbindSmartHomeDeviceBtn)
                .Z(2L, TimeUnit.SECONDS)
                .R(aVoid -> {
                    //删除智能设备
                    showSmartDeviceDeleteConfirmDialog();
                });
        // An out-of-range index, including the default -1, leaves myDevice null, and the layout
        // stays as inflated.
        if (deviceIndex >= 0 && deviceIndex < BaseApplication.getInstance().getSmartHomeDevices().size()) {
            myDevice = BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex);
        }

        if (myDevice != null) {
            //根据不同设备类型显示和隐藏UI
            tvSmartHomeDeviceName.setText(myDevice.getName());
            // Types 1 to 4 and 7 show the linkage position row. Type 5 (call) and type 6 (respond)
            // show the door bell key row instead. Any other type keeps the inflated layout.
            switch (myDevice.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    setLinkageDisplay(true);
                    break;
                case 5: //呼叫门铃按键
                    doorBellKeyFunctionSelectIndex = 0;
                    // An id containing this substring gets a fixed layout: no key function popup
                    // is built, hideDidDisplay hides the switch, unbind row and dividers, and
                    // UIClick ignores taps on the key row.
                    if (myDevice.getId().contains("4000000")) { //不可以设置任何内容
                        tvDoorBellKey.setText(getText(StringIds.call));
                        hideDidDisplay();
                    } else {
                        tvDoorBellKey.setText(getText(StringIds.call));
                        setDoorBell(false);
                        setupDoorBellKeyFunctionPopup();
                    }
                    break;
                case 6: //响应门铃按键
                    doorBellKeyFunctionSelectIndex = 1;
                    tvDoorBellKey.setText(getText(StringIds.door_bell));
                    setDoorBell(true);
                    setupDoorBellKeyFunctionPopup();
                    break;
            }
        }

        // Runs even when myDevice is null; the info request sent after loading then fails at once
        // and shows the failure toast.
        loadPtzPositionFromDB();
    }

    /**
     * Confirming sends DELETE_SMART_HOME_DEVICE; the dialog is shown only while the hosting
     * activity is still alive.
     */
    private void showSmartDeviceDeleteConfirmDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(getActivity());
        builder.h(StringIds.is_delete_device);
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder.Q((dialog, which) -> sendSmartHomeCmd(DELETE_SMART_HOME_DEVICE));
        MaterialDialog dialog = builder.d();
        if (!isActivityGone() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    //命令失败或无响应时提示失败
    private void checkSmartHomeTimeout(String cmd) {
        dismissProgress();
        // The switch handlers write the new push value into myDevice before sending, so on failure
        // both the model and the switch go back to pushBeforeToggle. Other command types restore
        // nothing here.
        if (SMART_HOME_SET_PUSH.equals(cmd) && myDevice != null) {
            myDevice.setIsPush(pushBeforeToggle);
            smartHomeLinkageSwitch.setChecked(pushBeforeToggle == 1);
        }
        // Each of the four settings commands shares one "set failed" message, while deletion has
        // its own.
        switch (cmd) {
            case GET_SMART_HOME_INFO:
            case SMART_HOME_SET_POSITION:
            case SMART_HOME_SET_PUSH:
            case SMART_HOME_SET_TYPE:
                showToastWithIcon(getString(StringIds.set_failed), DrawableIds.common_ic_toast_failed);
                break;
            case DELETE_SMART_HOME_DEVICE:
                showToastWithIcon(getString(StringIds.delete_device_failed), DrawableIds.common_ic_toast_failed);
                break;
        }
    }

    /**
     * Arrays.asList gives a fixed-size list; callers only copy from it with addAll.
     */
    private List<String> getStringArray(int id) {
        return java.util.Arrays.asList(getResources().getStringArray(id));
    }

    /**
     * Reads the saved positions for the current camera's uid through DBHelper, then refills both
     * lists in the same order, so index i names ptzPositionList entry i. The popup is built only
     * when positions exist, and the device-info request is sent in every case.
     */
    private void loadPtzPositionFromDB() {
        showProgress();
        d_2.x(1)
                .G(g.r.a_2.c())
                .z(integer -> DBHelper.getInstance().getPtzPositionByUUID(BaseApplication.getInstance().getCurrentCamera().getUid()))
                .G(g.l.c.a_2.b())
                .R(ptzPositionList -> {
                    // Both lists are cleared first so a reload does not append duplicates.
                    this.ptzPositionList.clear();
                    this.positionNamesList.clear();
                    this.ptzPositionList.addAll(ptzPositionList);
                    if (!ListUtils.isEmpty(this.ptzPositionList)) {
                        for (int i = 0; i < this.ptzPositionList.size(); i++) {
                            positionNamesList.add(this.ptzPositionList.get(i).getPositionName());
                            f_2.b("SmartHomeSettingActivity-------ptzPositionList = [" + i + "], " + this.ptzPositionList.get(i).toString());
                        }
                        setupLinkagePosPopup();
                    }
                    sendSmartHomeCmd(GET_SMART_HOME_INFO);
                });
    }

    private void setupLinkagePosPopup() {
        // The popup is built from positionNamesList and keeps a reference to it, so entries line
        // up with ptzPositionList.
        myLinkPosPopup = new ExclusiveChoosePopup(getActivity(), positionNamesList, positionNamesList.size());
        myLinkPosPopup.setTitle(getString(StringIds.smart_lock_linkage_select));
        myLinkPosPopup.setOnItemSelectListener(position -> {
            myLinkPosPopup.dismiss();
            if (position >= 0 && position < positionNamesList.size()) {
                // Picking the position the device already confirmed sends nothing.
                if (myDevice == null || !positionNamesList.get(position).equals(myDevice.getPosName())) {
                    // Stored before sending because sendSmartHomeCmd reads the position at this
                    // index, and the "_resp" handler reads the name at it again.
                    myLinkPosSelectIndex = position;
                    sendSmartHomeCmd(SMART_HOME_SET_POSITION);
                }
            }
        });
    }

    /**
     * Options come from ArrayRes.doorbell. Index 0 maps to type 5; any other index maps to type 6
     * with push reset to 0. For example, picking index 1 sets type 6 and push 0 and sends
     * SMART_HOME_SET_TYPE; the response then shows option 1 and reveals the unchecked push switch.
     */
    private void setupDoorBellKeyFunctionPopup() {
        doorBellKeyFunctionList.clear();
        doorBellKeyFunctionList.addAll(getStringArray(ArrayRes.doorbell));
        myDoorBellKeyFunctionPopup = new ExclusiveChoosePopup(getActivity(), doorBellKeyFunctionList, doorBellKeyFunctionList.size());
        myDoorBellKeyFunctionPopup.setTitle(getString(StringIds.smart_home_door_bell_key_function));
        myDoorBellKeyFunctionPopup.setOnItemSelectListener(position -> {
            myDoorBellKeyFunctionPopup.dismiss();
            if (position >= 0 && position < doorBellKeyFunctionList.size()) {
                doorBellKeyFunctionSelectIndex = position;
                if (myDevice != null) {
                    if (doorBellKeyFunctionSelectIndex == 0) {
                        // The type is changed on myDevice before the command is sent, and
                        // checkSmartHomeTimeout restores only the push value.
                        myDevice.setType(5);
                    } else {
                        myDevice.setType(6);
                        myDevice.setIsPush(0);
                    }
                    sendSmartHomeCmd(SMART_HOME_SET_TYPE);
                } else {
                    showToastWithIcon(getString(StringIds.set_failed), DrawableIds.common_ic_toast_failed);
                }
            }
        });
    }

    /**
     * Handles taps on the device info, linkage position and door bell key rows.
     */
    @OnClick({4004, 4005, 3993})
    public void UIClick(View view) {
        int i = view.getId();
        if (i == IdRes.rl_smart_home_device_info) {
            if (myDevice == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), SmartHomeNameSettingActivity.class);
            Bundle bundle = new Bundle();
            // The device's list index travels under the key "newName". The rename event subscribed
            // in registerEvent then updates the label and the shared list entry.
            bundle.putInt("newName", deviceIndex);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (i == IdRes.rl_smart_home_linkage_pos) {
            // With no saved positions, a snackbar appears instead of the popup. Otherwise the
            // current choice is preselected before the popup toggles.
            if (!ListUtils.isEmpty(ptzPositionList)) {
                if (myLinkPosPopup != null) {
                    if (myLinkPosSelectIndex != -1) {
                        myLinkPosPopup.selectItem(myLinkPosSelectIndex);
                    }
                    myLinkPosPopup.toggle(view);
                }

            } else {
                SnackBarHelper helper = SnackBarHelper.make(view, getString(StringIds.no_set_location));
                helper.applyStyle();
                helper.show();
            }

        } else if (i == IdRes.rl_door_bell_key_function) {
            if (myDevice != null) {
                if (myDevice.getId().contains("4000000")) {
                    return;
                } else {
                    if (myDoorBellKeyFunctionPopup != null) {
                        if (doorBellKeyFunctionSelectIndex != -1) {
                            myDoorBellKeyFunctionPopup.selectItem(doorBellKeyFunctionSelectIndex);
                        }
                        myDoorBellKeyFunctionPopup.toggle(view);
                    }
                }
            }
        }
    }

    /**
     * The type is stored first so every failure path, including a null device or empty JSON,
     * reports against this command. Progress is shown only once a request has been built, and the
     * 15-second wait starts later, in sendIoCtrlSuccess.
     */
    private void sendSmartHomeCmd(String type) {
        smartHomeCmdType = type;
        if (myDevice == null) {
            checkSmartHomeTimeout(smartHomeCmdType);
            return;
        }
        String smartHomeJson = null;
        switch (smartHomeCmdType) {
            case GET_SMART_HOME_INFO:
                smartHomeJson = CloudMessage.deviceInfoRequest(myDevice.getId());
                break;
            case SMART_HOME_SET_POSITION:
                int verticalPrecision = 0;
                int hStepPrecision = 0;
                int hArcPrecision = 0;
                int vStepPrecision = 0;
                String pos;
                // The pos string joins vertical, vertical step, horizontal and horizontal step,
                // each cast to int, with underscores. For example, 12, 3, 45 and 8 give
                // "12_3_45_8".
                PtzPosition currentPosition = ptzPositionList.get(myLinkPosSelectIndex);
                verticalPrecision = (int) currentPosition.getSdVertical();
                vStepPrecision = (int) currentPosition.getSdStepV();
                hArcPrecision = (int) currentPosition.getSdHorizontal();
                hStepPrecision = (int) currentPosition.getSdStepH();
                pos = verticalPrecision + "_" + vStepPrecision + "_" + hArcPrecision + "_" + hStepPrecision;
                // Kept on myDevice so the position response can copy it into the shared list.
                myDevice.setPos(pos);
                smartHomeJson = CloudMessage.setDevicePosRequest(myDevice.getId(), pos, currentPosition.getPositionName());
                break;
            case SMART_HOME_SET_PUSH:
                smartHomeJson = CloudMessage.setDevicePushRequest(myDevice.getId(), myDevice.getIsPush());
                break;
            case SMART_HOME_SET_TYPE:
                smartHomeJson = CloudMessage.setDeviceTypeRequest(myDevice.getId(), myDevice.getType());
                break;
            case DELETE_SMART_HOME_DEVICE:
                smartHomeJson = CloudMessage.buildSmartDeviceDeleteRequest(myDevice.getId());
                break;
        }
        if (TextUtils.isEmpty(smartHomeJson)) {
            checkSmartHomeTimeout(smartHomeCmdType);
            return;
        }
        showProgress();
        f_2.b("SmartHomeSettingActivity-----smartHomeJson = " + smartHomeJson + ", type = " + smartHomeCmdType);
        if (myCamera != null) {
            myCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartHomeJson));
        }
    }

    // 15s内无响应按失败处理
    private void startSmartHomeTimer() {
        // Cancelling the previous wait first keeps only one pending at a time.
        unsubscribe(mSmartHomeTimer);
        // If nothing cancels it within 15000 ms, the last command is reported as failed, unless
        // the activity is already gone.
        mSmartHomeTimer = d_2.b0(15000L, TimeUnit.MILLISECONDS)
                .b(a0(b.r.a.f.b_2.DESTROY_VIEW))
                .R(aLong -> {
                    if (isActivityGone()) return;
                    checkSmartHomeTimeout(smartHomeCmdType);
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Responses are matched by the command type plus "_resp". Each case writes confirmed values
     * both to myDevice and to the shared list entry at deviceIndex, because an info response
     * replaces myDevice with a parsed object that is separate from that entry.
     */
    private void onSmartHomeResult(ISmartHomeResult iSmartHomeResult) {
        if (!TextUtils.isEmpty(iSmartHomeResult.getType())) {
            switch (iSmartHomeResult.getType()) {
                case GET_SMART_HOME_INFO + "_resp":
                    // The parsed device replaces the one taken from the shared list, so later
                    // changes have to be written to both explicitly.
                    myDevice = IpcJsonCodec.parseSmartHomeDevice(iSmartHomeResult.getJsonData());
                    applyDeviceInfo();
                    break;

                case SMART_HOME_SET_POSITION + "_resp":
                    if (!ListUtils.isEmpty(positionNamesList)) {
                        tvSmartHomeLinkagePos.setText(positionNamesList.get(myLinkPosSelectIndex));
                        myDevice.setPosName(positionNamesList.get(myLinkPosSelectIndex));
                        BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex).setPosName(positionNamesList.get(myLinkPosSelectIndex));
                        if (myLinkPosPopup != null) {
                            myLinkPosPopup.selectItem(myLinkPosSelectIndex);
                        }
                    }
                    // The position string is copied even when there are no position names to show.
                    BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex).setPos(myDevice.getPos());
                    showToastWithIcon(getString(StringIds.set_success), DrawableIds.common_ic_toast_success);
                    break;

                case SMART_HOME_SET_PUSH + "_resp":
                    smartHomeLinkageSwitch.setChecked(myDevice.getIsPush() == 1);
                    BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex).setIsPush(myDevice.getIsPush());
                    showToastWithIcon(getString(StringIds.set_success), DrawableIds.common_ic_toast_success);
                    break;

                case SMART_HOME_SET_TYPE + "_resp":
                    showToastWithIcon(getString(StringIds.set_success), DrawableIds.common_ic_toast_success);
                    if (!ListUtils.isEmpty(doorBellKeyFunctionList)) {
                        // The label comes from the option chosen in the popup, and the switch row
                        // is shown only for the responding type.
                        tvDoorBellKey.setText(doorBellKeyFunctionList.get(doorBellKeyFunctionSelectIndex));
                        if (doorBellKeyFunctionSelectIndex == 0) { //呼叫功能
                            setDoorBell(false);
                        } else { //响应门铃
                            setDoorBell(true);
                            smartHomeLinkageSwitch.setChecked(myDevice.getIsPush() == 1);
                        }
                        if (myDevice != null) {
                            BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex).setType(myDevice.getType());
                        }
                    }
                    break;

                case DELETE_SMART_HOME_DEVICE + "_resp":
                    // Removing by index shifts later devices in the shared list down by one, and
                    // the screen then closes.
                    BaseApplication.getInstance().getSmartHomeDevices().remove(deviceIndex);
                    showToastWithIcon(getString(StringIds.set_success), DrawableIds.common_ic_toast_success);
                    getActivity().onBackPressed();
                    break;
            }
        }
    }

    /**
     * For linkage types, sets the switch from push and searches the position names for the
     * device's posName. For example, names ["Door", "Gate"] with posName "Gate" give index 1,
     * preselect item 1, and show "Gate".
     */
    private void applyDeviceInfo() {
        switch (myDevice.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                smartHomeLinkageSwitch.setChecked(myDevice.getIsPush() == 1);

                if (!ListUtils.isEmpty(positionNamesList)) {
                    for (int i = 0; i < positionNamesList.size(); i++) {
                        if (positionNamesList.get(i).equals(myDevice.getPosName())) {
                            myLinkPosSelectIndex = i;
                            if (myLinkPosPopup != null) {
                                myLinkPosPopup.selectItem(i);
                            }
                            break;
                        }

                    }
                    // The index is not reset before the search, so an earlier match survives a
                    // response whose name is absent.
                    if (myLinkPosSelectIndex == -1) {
                        tvSmartHomeLinkagePos.setText(getText(StringIds.please_select));
                    }

                } else {
                    tvSmartHomeLinkagePos.setText(getText(StringIds.smart_home_add_pan_tilt_position));
                }
                // A non-empty posName overrides either fallback label, even when it matched no
                // saved position.
                if (!TextUtils.isEmpty(myDevice.getPosName())) {
                    tvSmartHomeLinkagePos.setText(myDevice.getPosName());
                }
                break;

            // Door bell types only restore the popup index; type 6 also shows its push state.
            case 5: //呼叫门铃按键
                doorBellKeyFunctionSelectIndex = 0;
                break;

            case 6: //响应门铃按键
                doorBellKeyFunctionSelectIndex = 1;
                smartHomeLinkageSwitch.setChecked(myDevice.getIsPush() == 1);
                break;

            default:
                break;
        }
    }

    /**
     * Each handler saves the current push value before writing the new one, so a failed send can
     * roll back. The listener is set to null in onDestroyView.
     */
    private SwitchView.SwitchStateListener deviceStateListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchOff(SwitchView view) {
            //关
            pushBeforeToggle = myDevice.getIsPush();
            myDevice.setIsPush(0);
            sendSmartHomeCmd(SMART_HOME_SET_PUSH);
        }

        @Override
        public void onSwitchOn(SwitchView view) {
            //开
            pushBeforeToggle = myDevice.getIsPush();
            myDevice.setIsPush(1);
            sendSmartHomeCmd(SMART_HOME_SET_PUSH);
        }
    };

    /**
     * The position row receives isLinkage and the door bell key row its negation, so exactly one
     * of the two is passed true.
     */
    private void setLinkageDisplay(boolean isLinkage) {
        a_2.h(rlDoorBellKeyFunction).call(!isLinkage);
        a_2.h(rlSmartHomeLinkagePos).call(isLinkage);
    }

    /**
     * Always passes false to setLinkageDisplay, which turns the door bell key row on. The push
     * switch row and its two dividers follow display: true for type 6, false for type 5.
     */
    private void setDoorBell(boolean display) {
        setLinkageDisplay(false);
        a_2.h(smartHomeLine1).call(display);
        a_2.h(rlSmartHomeLinkageSwitch).call(display);
        a_2.h(smartHomeLine2).call(display);
    }

    /**
     * Builds on setDoorBell(false), clears the key label's drawables, and passes false for the
     * unbind row and the remaining two dividers.
     */
    private void hideDidDisplay() {
        setDoorBell(false);
        tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        a_2.h(rlUnbindSmartHomeDevice).call(false);
        a_2.h(smartHomeLine3).call(false);
        a_2.h(smartHomeLine4).call(false);
    }

    @Override
    public void onCameraConnectFailed(String cameraUUid) {
        // Only a failure for this fragment's camera dismisses progress and shows the "not
        // connected" tip.
        if (myCamera != null && myCamera.getUid().equals(cameraUUid)) {
            dismissProgress();
            showTipResId(StringIds.device_unconnect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceStateListener = null;
        // Mirrors the registration in initView.
        if (myCamera != null)
            myCamera.unregisterIOTCListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions are made on each start, and onStop cancels any pending wait, so a command
        // still open when the fragment stops gets no timeout report.
        registerEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsubscribe(mSmartHomeTimer);
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String camera_s) {
        if (myCamera != null && myCamera.getUid().equals(camera_s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // A failed send of the smart-home IO control is reported at once, with no
                    // 15-second wait.
                    checkSmartHomeTimeout(smartHomeCmdType);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String camera_s) {
        if (myCamera != null && myCamera.getUid().equals(camera_s)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33307:
                    // The wait starts only after the camera accepts the send, and the result event
                    // cancels it.
                    startSmartHomeTimer();
                    break;
            }
        }
    }

    private void registerEvent() {
        // A result event first cancels the pending wait. State type 1 goes to onSmartHomeResult,
        // while any other state or a null result is treated as a failure of the last command.
        RequestManagerHolder.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new b_2<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {
                if (isActivityGone()) return;
                unsubscribe(mSmartHomeTimer);
                f_2.b("SmartHomeNameSettingActivity-------iSmartHomeResult = " + iSmartHomeResult);
                if (iSmartHomeResult != null) {
                    if (iSmartHomeResult.getStateType() == 1) {
                        dismissProgress();
                        onSmartHomeResult(iSmartHomeResult);
                    } else {
                        checkSmartHomeTimeout(smartHomeCmdType);
                    }
                } else {
                    checkSmartHomeTimeout(smartHomeCmdType);
                }
            }
        }, this);

        // A non-empty new name updates the label and the shared list entry at deviceIndex;
        // myDevice's own name is left unchanged.
        RequestManagerHolder.subscribe("EVENT_STRING_$_CAMERA_SMART_HOME_RENAME", new b_2<String>() {
            @Override
            public void call(String name) {
                if (!TextUtils.isEmpty(name)) {
                    tvSmartHomeDeviceName.setText(name);
                    BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex).setName(name);
                }
            }
        }, this);
    }
}
