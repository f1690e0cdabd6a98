/*
 * Shows and edits the settings of one smart home device linked to the current camera: its name,
 * the pan-tilt preset the camera moves to, the push switch, the doorbell key function, and
 * unbinding. On start it loads the camera's saved pan-tilt presets from the local database, then
 * asks the camera for the device's details; every request is a JSON string sent as IO control
 * command 33307. Replies come back as an RxBus event and are handled in notifyData, while the
 * camera's send callbacks start a 15-second timeout or report failure. requestType records the
 * last request so that failure toasts match it. Confirmed changes are copied into the app-wide
 * device list at mPosition, so setPosition must be called before the view is built.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeNameSettingActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SmartHomeSetFragment extends BaseFragment implements IOCtrlListener{
    /**
     * Built only when the camera has at least one saved preset, so it can stay null and every use
     * is null-checked.
     */
    private ExclusiveChoosePopupWindow linkPositionPopView; //ptz Position
    @BindView(R.id.tv_smart_home_device_name) TextView tvSmartHomeDeviceName;
    @BindView(R.id.rl_smart_home_linkage_pos) RelativeLayout rlSmartHomeLinkagePos;
    @BindView(R.id.tv_smart_home_linkage_pos) TextView tvSmartHomeLinkagePos;
    @BindView(R.id.rl_smart_home_linkage_switch) RelativeLayout rlSmartHomeLinkageSwitch;
    @BindView(R.id.smart_home_linkage_switch) SwitchView smartHomeLinkageSwitch;
    @BindView(R.id.unbind_smart_home_device_btn) TextView unbindSmartHomeDeviceBtn;

    @BindView(R.id.rl_unbind_smart_home_device) RelativeLayout rlUnbindSmartHomeDevice;
    @BindView(R.id.smart_home_line1) View smartHomeLine1;
    @BindView(R.id.smart_home_line2) View smartHomeLine2;
    @BindView(R.id.smart_home_line4) View smartHomeLine4;
    @BindView(R.id.smart_home_line3) View smartHomeLine3;

    @BindView(R.id.rl_door_bell_key_function) RelativeLayout rlDoorBellKeyFunction;
    @BindView(R.id.tv_door_bell_key) TextView tvDoorBellKey;

    /**
     * ptzPositionList and linkPosNameList are kept parallel: entry i of the name list is the name
     * of preset i, and ptzSelectPos indexes both, with -1 meaning no preset matched or chosen yet.
     */
    private List<PtzPosition> ptzPositionList = new ArrayList<>();
    private List<String> linkPosNameList = new ArrayList<>();
    private int ptzSelectPos = -1;
    /**
     * KEY_CALL and KEY_DOOR_BELL are indexes into keyFunctionList and stand for device types 5 and
     * 6 respectively.
     */
    private static final int KEY_CALL = 0;
    private static final int KEY_DOOR_BELL = 1;
    private ExclusiveChoosePopupWindow keyFunctionPopView;
    private List<String> keyFunctionList = new ArrayList<>();
    /**
     * Set at the start of every request because failedHint switches on it to choose the failure
     * message.
     */
    private String requestType;
    private Camera mCamera;
    /**
     * Index into the app-wide smart home device list; stays -1 until setPosition is called.
     */
    private int mPosition = -1;
    private Subscription timeOutSubscription;
    private SmartHomeDevice mSmartHomeDevice;
    private int keyFuncSelectPos = -1;

    /**
     * Each toggle first writes isPush into the local model and then sends it; the switch is set to
     * the confirmed value again when the push response arrives.
     */
    private SwitchView.OnStateChangedListener smartHomeLinkageChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            mSmartHomeDevice.setIsPush(1); //0:close; 1:open;
            setSmartHomeDevice("sh_dev_set_push");
        }

        @Override
        public void toggleToOff(SwitchView v) {
            mSmartHomeDevice.setIsPush(0); //0:close; 1:open;
            setSmartHomeDevice("sh_dev_set_push");
        }
    };

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_smart_home_setting, container, false);
    }

    @Override
    protected void initView() {
        // Registering this fragment makes the camera report the send result of each IO control
        // command through sendIoCtrlSuccess and sendIoCtrlFailed; onDestroyView undoes it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        smartHomeLinkageSwitch.setOnStateChangedListener(smartHomeLinkageChangedListener);
        setRxClick();
        // An out-of-range or unset position leaves mSmartHomeDevice null, and every later request
        // then ends straight in failedHint.
        if (mPosition >= 0 && mPosition < BaseApplicationLike.getInstance().getSmartHomeDevices().size()) {
            mSmartHomeDevice = BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition);
        }
        if (mSmartHomeDevice != null) {
            tvSmartHomeDeviceName.setText(mSmartHomeDevice.getName());
            // Types 1 to 4 and 7 use the preset-linkage layout; type 5 is a call-key doorbell with
            // the push row hidden; type 6 is a doorbell-key variant with the push row shown.
            switch (mSmartHomeDevice.getType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    setSmartHomeUI(true);
                    break;
                case 5:
                    keyFuncSelectPos = KEY_CALL;
                    // Devices whose id contains "4000000" get the body-button layout with no key
                    // popup and no unbind row, and UIClick also ignores key-row clicks for them.
                    if (mSmartHomeDevice.getId().contains("4000000")) {
                        tvDoorBellKey.setText(getText(R.string.call));
                        setDoorBellBodyButtonUI();
                    } else {
                        tvDoorBellKey.setText(getText(R.string.call));
                        setDoorBellPushUI(false);
                        initKeyFunctionPopView();
                    }
                    break;
                case 6:
                    keyFuncSelectPos = KEY_DOOR_BELL;
                    tvDoorBellKey.setText(getText(R.string.door_bell));
                    setDoorBellPushUI(true);
                    initKeyFunctionPopView();
                    break;
            }
        }
        // Runs for every device type and ends by requesting the device info, so the loading
        // indicator shown here stays up until that request settles.
        getPtzPosition();
    }

    @Override
    protected void initData() {
    }

    private void setSmartHomeUI(boolean isSmartHome) {
        // The key-function row and the preset row are exclusive: showing one hides the other.
        RxView.visibility(rlDoorBellKeyFunction).call(!isSmartHome);
        RxView.visibility(rlSmartHomeLinkagePos).call(isSmartHome);
    }

    private void setDoorBellBodyButtonUI() {
        setDoorBellPushUI(false);
        tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        RxView.visibility(rlUnbindSmartHomeDevice).call(false); // unbind device button
        RxView.visibility(smartHomeLine3).call(false);
        RxView.visibility(smartHomeLine4).call(false);
    }

    /**
     * Always switches to the doorbell layout; the push switch and its two divider lines appear
     * only when isPush is true.
     */
    private void setDoorBellPushUI(boolean isPush) {
        setSmartHomeUI(false);
        RxView.visibility(smartHomeLine1).call(isPush);
        RxView.visibility(rlSmartHomeLinkageSwitch).call(isPush);
        RxView.visibility(smartHomeLine2).call(isPush);
    }

    /**
     * pass the value for SmartHomeDevices local data;
     * @param position SmartHomeDevices local data position;
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerRxBus();
    }
    private void registerRxBus() {
        mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
            @Override
            public void call(ISmartHomeResult iSmartHomeResult) {

                // Events that arrive after the host is finishing are dropped so no UI is touched.
                if (isFinishing()) return;
                // Any reply, successful or not, cancels the pending 15-second timer so it cannot
                // raise a second failure toast.
                unSubscribe(timeOutSubscription);
                Logger.d("SmartHomeNameSettingActivity-------iSmartHomeResult = "+iSmartHomeResult);
                if (iSmartHomeResult != null) {
                    if (iSmartHomeResult.getStateType() == AppConfig.SMART_HOME_STATE_SUCCESS) {
                        hideLoading();
                        notifyData(iSmartHomeResult);
                    } else {
                        failedHint();
                    }
                } else {
                    failedHint();
                }
            }
        }, this);
        // Updates the label and the shared list entry at mPosition; an empty name is ignored.
        mRxManager.on("event_camera_smart_home_rename", new Action1<String>() {
            @Override
            public void call(String newName) {
                if (!TextUtils.isEmpty(newName)) {
                    tvSmartHomeDeviceName.setText(newName);
                    BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition).setName(newName);
                }
            }
        }, this);
    }
    private void setRxClick() {
        // throttleFirst ignores further taps for 2 seconds after the first, so rapid taps open one
        // confirm dialog.
        RxView.clicks(unbindSmartHomeDeviceBtn).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        deleteDevDialog();
                    }
                });
    }
    private void initLinkPositionPopView() {
        linkPositionPopView = new ExclusiveChoosePopupWindow(getActivity(), linkPosNameList, linkPosNameList.size());
        linkPositionPopView.setTagTxt(getString(R.string.smart_lock_linkage_select));
        linkPositionPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                linkPositionPopView.dismiss();
                if (position >= 0 && position < linkPosNameList.size()) {
                    // Picking the position the device already confirmed sends nothing.
                    if(mSmartHomeDevice == null || !linkPosNameList.get(position).equals(mSmartHomeDevice.getPosName())) {
                        // The index is stored before sending because the set-position request
                        // reads the preset at ptzSelectPos, and the reply handler reads the name
                        // from the same index.
                        ptzSelectPos = position;
                        setSmartHomeDevice("sh_dev_set_pos");
                    }
                }
            }
        });
    }
    private void initKeyFunctionPopView() {
        // Clearing first keeps repeated calls from doubling the entries; addAll copies the
        // fixed-size array list into the mutable one.
        keyFunctionList.clear();
        keyFunctionList.addAll(getArrayResList(R.array.doorbell));
        keyFunctionPopView = new ExclusiveChoosePopupWindow(getActivity(), keyFunctionList, keyFunctionList.size());
        keyFunctionPopView.setTagTxt(getString(R.string.smart_home_door_bell_key_function));
        keyFunctionPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                keyFunctionPopView.dismiss();
                if (position >= 0 && position < keyFunctionList.size()) {
                    keyFuncSelectPos = position;
                    if (mSmartHomeDevice != null) {
                        // Choosing the call key sets type 5; any other choice sets type 6 and
                        // turns push off before the type request is sent.
                        if (keyFuncSelectPos == KEY_CALL) {
                            mSmartHomeDevice.setType(5);
                        } else {
                            mSmartHomeDevice.setType(6);
                            mSmartHomeDevice.setIsPush(0);
                        }
                        setSmartHomeDevice("sh_dev_set_type");
                    } else {
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        });
    }

    private List<String> getArrayResList(int arraysResId) {
        return Arrays.asList(getResources().getStringArray(arraysResId));
    }

    /**
     * The database read runs on an IO thread and the list handling on the main thread.
     */
    private void getPtzPosition() {
        showLoading();
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer integer) {
                        return DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> ptzPositions) {
                        // Both lists are cleared together and refilled in the same order, keeping
                        // their indexes aligned.
                        ptzPositionList.clear();
                        linkPosNameList.clear();
                        ptzPositionList.addAll(ptzPositions);
                        if (!ListUtil.isEmpty(ptzPositionList)) {
                            for (int i = 0; i < ptzPositionList.size(); i++) {
                                linkPosNameList.add(ptzPositionList.get(i).getPositionName());
                                Logger.d("SmartHomeSettingActivity-------ptzPositionList = [" + i + "], " + ptzPositionList.get(i).toString());
                            }
                            initLinkPositionPopView();
                        }
                        // Device info is requested only after the name list is filled, so
                        // notifyView can match the device's position name against it.
                        setSmartHomeDevice("get_sh_dev_info");
                    }
                });
    }

    /**
     * Builds the JSON for the given request type from the current mSmartHomeDevice and sends it to
     * the camera.
     */
    private void setSmartHomeDevice(String type) {
        requestType = type;
        if (mSmartHomeDevice == null) {
            this.failedHint();
        } else {
            String smartHomeJson = null;
            switch (type) {
                case "get_sh_dev_info":
                    smartHomeJson = JsonParser.packageSmartHomeGetDeviceInfo(mSmartHomeDevice.getId());
                    break;
                case "sh_dev_set_pos":
                    // Position select: mSmartHomeDevice.set pos
                    PtzPosition ptzPosition = ptzPositionList.get(ptzSelectPos);
                    // Joins the preset's vertical, vertical step, horizontal and horizontal step
                    // values, each cut to an int, with underscores; for example 12.7, 3, 40 and 5
                    // give "12_3_40_5".
                    String curPos = (int) ptzPosition.getSdVertical()+"_"+(int) ptzPosition.getSdStepV()+"_"+(int) ptzPosition.getSdHorizontal()+"_"+(int) ptzPosition.getSdStepH();
                    mSmartHomeDevice.setPos(curPos);
                    smartHomeJson = JsonParser.packageSmartHomeSetDevicePos(mSmartHomeDevice.getId(), curPos, ptzPosition.getPositionName());
                    break;
                case "sh_dev_set_push":
                    smartHomeJson = JsonParser.packageSmartHomeSetDevicePush(mSmartHomeDevice.getId(), mSmartHomeDevice.getIsPush());
                    break;
                case "sh_dev_delete":
                    smartHomeJson = JsonParser.packageSmartHomeDeleteDevice(mSmartHomeDevice.getId());
                    break;
                case "sh_dev_set_type":
                    smartHomeJson = JsonParser.packageSmartHomeSetDeviceType(mSmartHomeDevice.getId(), mSmartHomeDevice.getType());
                    break;
            }
            // A type with no case here leaves the JSON null and is reported as a failure.
            if (TextUtils.isEmpty(smartHomeJson)) {
                this.failedHint();
            } else {
                showLoading();
                Logger.d("SmartHomeSettingActivity-----smartHomeJson = "+smartHomeJson+", type = "+type);
                if (mCamera != null) {
                    // 33307: smart home data request
                    mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartHomeJson));
                }
            }
        }
    }

    /**
     * Called once the camera confirms the command was sent; if no reply event arrives within 15000
     * ms a failure toast is shown. Any earlier timer is cancelled first, and the timer ends when
     * the view is destroyed.
     */
    private void timeOutHandler() {
        unSubscribe(timeOutSubscription);
        timeOutSubscription = Observable.timer(15000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long result) {
                        if (isFinishing()) return;
                        failedHint();
                    }
                });
    }

    /**
     * Reply types are the request type with "_resp" added, so each case finishes the request of
     * the same name.
     */
    private void notifyData(ISmartHomeResult iSmartHomeResult) {
        if (!TextUtils.isEmpty(iSmartHomeResult.getType())) {
            switch (iSmartHomeResult.getType()) {
                case "get_sh_dev_info_resp":
                    // The parsed reply replaces the whole local model, and notifyView brings the
                    // switch and labels in line with it.
                    mSmartHomeDevice = JsonParser.parseSmartHomeDeviceInfo(iSmartHomeResult.getJsonData());
                    notifyView(); // view match with mSmartHomeDevice
                    break;
                case "sh_dev_set_pos_resp":
                    if (!ListUtil.isEmpty(linkPosNameList)) {
                        // Uses the index stored when the user picked the preset, since the reply
                        // is not parsed for it.
                        tvSmartHomeLinkagePos.setText(linkPosNameList.get(ptzSelectPos));
                        mSmartHomeDevice.setPosName(linkPosNameList.get(ptzSelectPos));
                        BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition).setPosName(linkPosNameList.get(ptzSelectPos));
                        if (linkPositionPopView != null) {
                            linkPositionPopView.notifyDataSetChanged(ptzSelectPos);
                        }
                    }
                    BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition).setPos(mSmartHomeDevice.getPos());
                    showToastWithImg(getString(R.string.set_success), R.drawable.ic_toast_success);
                    break;
                case "sh_dev_set_push_resp":
                    // The switch is set from the value that was sent, now confirmed by the camera.
                    smartHomeLinkageSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                    BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition).setIsPush(mSmartHomeDevice.getIsPush());
                    showToastWithImg(getString(R.string.set_success), R.drawable.ic_toast_success);
                    break;
                case "sh_dev_set_type_resp":
                    showToastWithImg(getString(R.string.set_success), R.drawable.ic_toast_success);
                    if (!ListUtil.isEmpty(keyFunctionList)) {
                        tvDoorBellKey.setText(keyFunctionList.get(keyFuncSelectPos));
                        if (keyFuncSelectPos == KEY_CALL) {
                            setDoorBellPushUI(false);
                        } else {
                            setDoorBellPushUI(true);
                            smartHomeLinkageSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                        }
                        if (mSmartHomeDevice != null) {
                            // Copies the confirmed type into the shared list so other screens see
                            // the change.
                            BaseApplicationLike.getInstance().getSmartHomeDevices().get(mPosition).setType(mSmartHomeDevice.getType());
                        }
                    }
                    break;
                case "sh_dev_delete_resp":
                    // Removes the entry at mPosition from the shared list before leaving, so the
                    // index is not used after this.
                    BaseApplicationLike.getInstance().getSmartHomeDevices().remove(mPosition);
                    showToastWithImg(getString(R.string.delete_device_success), R.drawable.ic_toast_success);
                    getActivity().onBackPressed();
                    break;
            }
        }
    }

    private void notifyView() {
        // For linkage types the preset is matched by name; when no preset matches and none was
        // chosen, the label asks the user to select one, and with no presets it asks them to add
        // one.
        switch (mSmartHomeDevice.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                smartHomeLinkageSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                if (!ListUtil.isEmpty(linkPosNameList)) {
                    for (int i = 0; i < linkPosNameList.size(); i++) {
                        // The first preset with an equal name wins, so duplicate preset names
                        // select the earliest.
                        if (linkPosNameList.get(i).equals(mSmartHomeDevice.getPosName())) {
                            ptzSelectPos = i;
                            if (linkPositionPopView != null) {
                                linkPositionPopView.notifyDataSetChanged(ptzSelectPos);
                            }
                            break;
                        }
                    }
                    if (ptzSelectPos == -1) {
                        tvSmartHomeLinkagePos.setText(getText(R.string.please_select));
                    }
                } else {
                    tvSmartHomeLinkagePos.setText(getText(R.string.smart_home_add_pan_tilt_position));
                }
                // A non-empty position name from the device overrides the label set above, even
                // when no saved preset carries that name.
                if (! TextUtils.isEmpty(mSmartHomeDevice.getPosName())) {
                    tvSmartHomeLinkagePos.setText(mSmartHomeDevice.getPosName());
                }
                break;
            case 5:
                keyFuncSelectPos = KEY_CALL;
                break;
            case 6:
                keyFuncSelectPos = KEY_DOOR_BELL;
                smartHomeLinkageSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                break;
        }
    }

    private void failedHint() {
        hideLoading();
        // Only the four request types that send something and the delete type have messages; any
        // other value shows nothing beyond hiding the loading indicator.
        switch (requestType) {
            case "get_sh_dev_info":
                showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                break;
            case "sh_dev_set_type":
            case "sh_dev_set_pos":
            case "sh_dev_set_push":
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
            case "sh_dev_delete":
                showToastWithImg(R.string.delete_device_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @OnClick({R.id.rl_smart_home_device_info, R.id.rl_smart_home_linkage_pos, R.id.rl_door_bell_key_function})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.rl_smart_home_device_info:
                if (mSmartHomeDevice != null) {
                    Intent intent = new Intent(getActivity(), SmartHomeNameSettingActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the list position, not a name, under the "newName" key.
                    bundle.putInt("newName", mPosition);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rl_smart_home_linkage_pos:
                if (! ListUtil.isEmpty(ptzPositionList)) {
                    if (linkPositionPopView != null) {
                        // Marks the current preset in the popup before showing it; with no presets
                        // a snackbar says no location is set.
                        if (ptzSelectPos != -1) {
                            linkPositionPopView.notifyDataSetChanged(ptzSelectPos);
                        }
                        linkPositionPopView.showPop(view);
                    }
                } else {
                    SnackbarUtils.Short(view, getString(R.string.no_set_location)).danger().show();
                }
                break;
            case R.id.rl_door_bell_key_function:
                if (mSmartHomeDevice != null) {
                    // Key function cannot be changed for body-button devices.
                    if (! mSmartHomeDevice.getId().contains("4000000")) {
                        if (keyFunctionPopView != null) {
                            if (keyFuncSelectPos != -1) {
                                keyFunctionPopView.notifyDataSetChanged(keyFuncSelectPos);
                            }
                            keyFunctionPopView.showPop(view);
                        }
                    }
                }
                break;
        }
    }

    private void deleteDevDialog() {
        // Deletion is sent only after the user confirms; the delete reply removes the device and
        // leaves the screen.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.is_delete_device)
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setSmartHomeDevice("sh_dev_delete");
                    }
                })
                .build();
        if (! isFinishing() && ! materialDialog.isShowing()) {
            materialDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the pending timeout, so a reply lost while stopped raises no toast.
        unSubscribe(timeOutSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener field is cleared and the camera listener removed so no callbacks reach a
        // fragment whose views are gone.
        smartHomeLinkageChangedListener = null;
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // Only command 33307 is handled; send results of other commands are ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 33307:
                timeOutHandler();
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            // A failed send ends the request at once with the message matching requestType.
            case 33307:
                failedHint();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides the loading indicator and tells the user the camera is not connected.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
