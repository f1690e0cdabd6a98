/*
 * Lets the user change the key function and push flag of one paired doorbell, or unbind it, by
 * sending the camera a rewritten doorbell list. Each action edits mSmartHomeDevice and the
 * matching DoorBell entry and records the pending action in setDoorBellFunc. setDoorBell then
 * sends the list as command 33301. A successful send starts a 15-second timer. The RxBus event
 * "event_camera_set_door_bell" cancels it and either commits through notifyView or rolls back
 * through failedHint, which the timer and a failed send also reach.
 */
package com.cn.dq.ipc.ui.fragment;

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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.DoorBell;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.util.ListUtil;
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
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description:门铃设置界面
 */
public class DoorBellSetFragment extends BaseFragment implements IOCtrlListener{
    /**
     * KEY_CALL and KEY_DOOR_BELL are indexes into keyFunctionList, which is loaded from
     * R.array.doorbell, so the order of that array must match them.
     */
    private final static int KEY_CALL = 0;
    private final static int KEY_DOOR_BELL = 1;
    /**
     * These three values go into setDoorBellFunc so that notifyView and failedHint know which
     * pending request the device has answered.
     */
    private final static int UPDATE_DOOR_BELL_KEY = 1;
    private final static int UPDATE_DOOR_BELL_PUSH = 2;
    private final static int DOOR_BELL_DELETE = 3;
    @BindView(R.id.tv_door_bell_name)
    TextView tvDoorBellName;
    @BindView(R.id.rly_door_bell_key_function)
    RelativeLayout llyDoorBellKeyFunction;
    @BindView(R.id.tv_door_bell_key)
    TextView tvDoorBellKey;
    @BindView(R.id.rl_door_bell_push)
    RelativeLayout rlDoorBellPush;
    @BindView(R.id.door_bell_push_switch)
    SwitchView doorBellPushSwitch;
    @BindView(R.id.unbind_door_bell_btn)
    TextView unbindDoorBellBtn;
    @BindView(R.id.rl_unbind_door_bell)
    RelativeLayout rlUnbindDoorBell;

    @BindView(R.id.door_bell_set_line1)
    View doorBellSetLine1;
    @BindView(R.id.door_bell_set_line2)
    View doorBellSetLine2;
    @BindView(R.id.door_bell_set_line3)
    View doorBellSetLine3;
    @BindView(R.id.door_bell_set_line4)
    View doorBellSetLine4;

    /**
     * The application's current camera, registered as this fragment's IO control listener in
     * initView and unregistered in onDestroyView.
     */
    private Camera mCamera;
    private ExclusiveChoosePopupWindow keyFunctionPopView;
    private List<String> keyFunctionList = new ArrayList<>();
    /**
     * Working copy of the doorbell list read from Config. It is edited before each send and
     * written back to Config only when the device reports success.
     */
    private List<DoorBell> doorBellList = new ArrayList<>();
    /**
     * Index into the application's smart-home device list, set through setPosition. notifyView
     * updates or removes the entry at this index directly.
     */
    private int mPosition;
    private SmartHomeDevice mSmartHomeDevice;
    /**
     * -1 means nothing is selected yet, so UIClick opens the popup without a preselected item.
     */
    private int keyFuncSelectPos = -1;
    /**
     * Stays -1 until the first action, and then matches no case in notifyView or failedHint.
     */
    private int setDoorBellFunc = -1;
    private Subscription timeOutSubscription;
    /**
     * lastKeyFuncSelectPos, lastType and lastIsPush are a snapshot taken before a key-function
     * change, so failedHint can restore the device if the change is refused.
     */
    private int lastKeyFuncSelectPos = -1;
    private int lastType;
    private int lastIsPush;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_doorbell_setting, container, false);
    }

    @Override
    protected void initView() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
        setRxClick();
        doorBellPushSwitch.setOnStateChangedListener(doorbellPushChangedListener);
        // A position outside the device list leaves mSmartHomeDevice null, so no labels are set
        // and every later action only shows the set_failed toast.
        if(mPosition >= 0 && mPosition <
                BaseApplicationLike.getInstance().getSmartHomeDevices().size()){
            mSmartHomeDevice = BaseApplicationLike.getInstance()
                    .getSmartHomeDevices().get(mPosition);
        }
        if(mSmartHomeDevice != null){
            tvDoorBellName.setText(mSmartHomeDevice.getName());
            // An id containing "4000000" gets a fixed call label, no key-function popup and hidden
            // push and unbind rows. UIClick also ignores taps for such ids.
            if(!mSmartHomeDevice.getId().contains("4000000")){
                if (mSmartHomeDevice.getType() == AppConfig.SMART_HOME_CALL){
                    //为门铃呼叫设备，隐藏推送
                    keyFuncSelectPos = KEY_CALL;
                    tvDoorBellKey.setText(getText(R.string.call));
                    setDoorBellPushUI(false);
                }else {
                    keyFuncSelectPos = KEY_DOOR_BELL;
                    doorBellPushSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                    tvDoorBellKey.setText(getText(R.string.door_bell));
                    setDoorBellPushUI(true);

                }
                // The popup is only built on this branch, so keyFunctionPopView stays null for the
                // other branch and UIClick returns early.
                initKeyFunctionPopView();
            }else {
                tvDoorBellKey.setText(getText(R.string.call));
                setDoorBellBodyButtonUI();
            }
        }
    }

    private void setRxClick() {
        RxView.clicks(unbindDoorBellBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The confirmation dialog sits between the tap and deleteDoorBell, so nothing is
                // sent until the user confirms.
                deleteDevDialog();
            }
        });
    }

    @Override
    protected void initData() {
        String doorBell = Config.getDoorBellData();
        if(!TextUtils.isEmpty(doorBell)){
            // The saved list is appended, not replaced, so failedHint clears doorBellList before
            // it calls this again.
            doorBellList.addAll(JSONArray.parseArray(doorBell,DoorBell.class));
        }
    }

    /**
     * Must be called before the view is initialised, because initView uses mPosition to pick the
     * device.
     */
    public void setPosition(int position){
        mPosition = position;
    }

    private void initKeyFunctionPopView() {
        keyFunctionList.clear();
        keyFunctionList.addAll(getArrayResList(R.array.doorbell));
        keyFunctionPopView =
                new ExclusiveChoosePopupWindow(getActivity(), keyFunctionList, keyFunctionList.size());
        keyFunctionPopView.setTagTxt(getString(R.string.smart_home_door_bell_key_function));
        keyFunctionPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                // The popup is dismissed first, and an out-of-range position changes nothing.
                // Example: choosing index 1 on a call device saves lastKeyFuncSelectPos 0, sets
                // type 0x6 and push 0, and sends the list. The label and the push row change only
                // later, in notifyView.
                keyFunctionPopView.dismiss();
                if (position < 0 || position >= keyFunctionList.size()) {
                    return;
                }
                lastKeyFuncSelectPos = keyFuncSelectPos;
                keyFuncSelectPos = position;
                if(mSmartHomeDevice != null){
                    lastType = mSmartHomeDevice.getType();
                    lastIsPush = mSmartHomeDevice.getIsPush();
                    if(keyFuncSelectPos == KEY_CALL){
                        mSmartHomeDevice.setType(0x5);
                    }else {
                        mSmartHomeDevice.setType(0x6);
                        mSmartHomeDevice.setIsPush(0);
                    }
                    setDoorBellFunc = UPDATE_DOOR_BELL_KEY;
                    updateDoorBell();
                }else {
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
            }
        });
    }

    private List<String> getArrayResList(int arraysResId) {
        return Arrays.asList(getResources().getStringArray(arraysResId));
    }

    /**
     * Besides hiding the push row, this removes the key label's drawables and hides the unbind row
     * and its separator lines.
     */
    private void setDoorBellBodyButtonUI() {
        setDoorBellPushUI(false);
        tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        RxView.visibility(rlUnbindDoorBell).call(false);
        RxView.visibility(doorBellSetLine3).call(false);
        RxView.visibility(doorBellSetLine4).call(false);
    }

    /**
     * The push row and the separator lines on either side of it are shown or hidden together.
     */
    private void setDoorBellPushUI(boolean isPush){
        RxView.visibility(doorBellSetLine1).call(isPush);
        RxView.visibility(rlDoorBellPush).call(isPush);
        RxView.visibility(doorBellSetLine2).call(isPush);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerRxBus();
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_set_door_bell", new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                // The timeout is cancelled first so the timer cannot also run failedHint for a
                // request that has already been answered. Any state other than 1 counts as a
                // failure.
                if(isFinishing()) return;
                unSubscribe(timeOutSubscription);
                hideLoading();
                if(state == 1){
                    notifyView();
                }else {
                    failedHint();
                }
            }
        });
    }

    private void notifyView(){
        // The list is saved before the branch, so Config holds the confirmed list for every action
        // type, including delete.
        Config.setDoorBellData(JSON.toJSONString(doorBellList));
        switch (setDoorBellFunc){
            case UPDATE_DOOR_BELL_KEY:
                showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                if(!ListUtil.isEmpty(keyFunctionList)){
                    // keyFuncSelectPos doubles as the label index, so with the KEY_CALL value 0
                    // the label is item 0 of R.array.doorbell.
                    tvDoorBellKey.setText(keyFunctionList.get(keyFuncSelectPos));
                    if(keyFuncSelectPos == KEY_CALL){
                        setDoorBellPushUI(false);
                    }else {
                        setDoorBellPushUI(true);
                    }
                    if(mSmartHomeDevice != null){
                        // The shared device list gets the confirmed type and push flag here,
                        // because other screens read that list and not this fragment's copy.
                        BaseApplicationLike.getInstance().getSmartHomeDevices().
                                get(mPosition).setType(mSmartHomeDevice.getType());
                        doorBellPushSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                    }
                }
                break;
            case UPDATE_DOOR_BELL_PUSH:
                showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                if(mSmartHomeDevice != null){
                    doorBellPushSwitch.toggleSwitch(mSmartHomeDevice.getIsPush() == 1);
                    BaseApplicationLike.getInstance().getSmartHomeDevices().
                            get(mPosition).setIsPush(mSmartHomeDevice.getIsPush());
                }
                break;
            case DOOR_BELL_DELETE:
                showToastWithImg(R.string.delete_device_success, R.drawable.ic_toast_success);
                // The entry at mPosition is removed before the fragment is left through back
                // navigation.
                BaseApplicationLike.getInstance().getSmartHomeDevices().
                        remove(mPosition);
                getActivity().onBackPressed();
                break;
        }
    }

    private void failedHint(){
        hideLoading();
        // Unconfirmed edits are dropped by reloading the list last saved after a device success.
        doorBellList.clear();
        initData();
        switch (setDoorBellFunc){
            case UPDATE_DOOR_BELL_KEY:
                // The key selection, type and push flag are restored from the snapshot taken in
                // the popup's click handler.
                keyFuncSelectPos = lastKeyFuncSelectPos;
                if(mSmartHomeDevice != null){
                    mSmartHomeDevice.setType(lastType);
                    mSmartHomeDevice.setIsPush(lastIsPush);
                }
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
            case UPDATE_DOOR_BELL_PUSH:
                // The switch is only moved after a success, so it still shows the confirmed flag.
                if(mSmartHomeDevice != null){
                    mSmartHomeDevice.setIsPush(doorBellPushSwitch.isOpened() ? 1 : 0);
                }
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
            case DOOR_BELL_DELETE:
                showToastWithImg(R.string.delete_device_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @OnClick({R.id.rly_door_bell_key_function})
    public void UIClick(View view){
        switch (view.getId()){
            case R.id.rly_door_bell_key_function:
                if(mSmartHomeDevice != null && !mSmartHomeDevice.getId().contains("4000000")){
                    if(keyFunctionPopView == null) return;
                    // The popup highlights the current key function before it is shown.
                    if (keyFuncSelectPos != -1) {
                        keyFunctionPopView.notifyDataSetChanged(keyFuncSelectPos);
                    }
                    keyFunctionPopView.showPop(view);
                }
                break;
        }
    }

    /*******************处理开启推送*********************/
    private SwitchView.OnStateChangedListener doorbellPushChangedListener
            = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            if(mSmartHomeDevice != null){
                // The device copy is changed before the send. notifyView then moves the switch to
                // match it, and failedHint resets it from the switch.
                mSmartHomeDevice.setIsPush(1);
                setDoorBellFunc = UPDATE_DOOR_BELL_PUSH;
                updateDoorBell();
            }else {
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
            }
        }

        @Override
        public void toggleToOff(SwitchView view) {
            if(mSmartHomeDevice != null){
                mSmartHomeDevice.setIsPush(0);
                setDoorBellFunc = UPDATE_DOOR_BELL_PUSH;
                updateDoorBell();
            }else {
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
            }
        }
    };

    private void updateDoorBell(){
        // Only the first entry whose UID equals the device id is changed. Call entries are always
        // sent with push "1", and other entries take the device's push flag. If no entry matches,
        // the list is resent unchanged.
        for(DoorBell doorBell : doorBellList){
            if(mSmartHomeDevice.getId().equals(doorBell.getUID())){
                if(mSmartHomeDevice.getType() == AppConfig.SMART_HOME_CALL){
                    doorBell.setType("call");
                    doorBell.setIsPush("1");
                }else {
                    doorBell.setType("doorbell");
                    doorBell.setIsPush(String.valueOf(mSmartHomeDevice.getIsPush()));
                }
                break;
            }
        }
        setDoorBell();
    }

    private void deleteDevDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.is_delete_device)
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(mSmartHomeDevice != null){
                            deleteDoorBell(mSmartHomeDevice.getId());
                        }else {
                            showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        }
                    }
                })
                .build();
        if (!isFinishing() && !materialDialog.isShowing()) {
            materialDialog.show();
        }

    }

    private void deleteDoorBell(final String deviceUid){
        setDoorBellFunc = DOOR_BELL_DELETE;
        // The copy lets the stream iterate while doorBellList itself is changed. Every entry whose
        // UID equals deviceUid is removed.
        List<DoorBell> lists = new ArrayList<>();
        lists.addAll(doorBellList);
        Observable.from(lists)
                .filter(new Func1<DoorBell, Boolean>() {
                    @Override
                    public Boolean call(DoorBell doorBell) {
                        Logger.d("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                        return deviceUid.equals(doorBell.getUID());
                    }
                }).subscribe(new Action1<DoorBell>() {
            @Override
            public void call(DoorBell doorBell) {
                Logger.d("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                doorBellList.remove(doorBell);
            }
        });
        setDoorBell();
    }

    private void setDoorBell(){
        showLoading();
        String doorBellString;
        // An empty list is sent as the package built by JsonParser.packageDeleteAllDoorBell rather
        // than as an empty JSON array.
        if(doorBellList.size()<=0){
            doorBellString = JsonParser.packageDeleteAllDoorBell();
        }else {
            doorBellString = JSON.toJSONString(doorBellList);
        }
        Logger.d("CameraSetDoorBell----doorBellString = " + doorBellString);
        // The loading indicator stays up until the RxBus event, the timeout or sendIoCtrlFailed
        // hides it.
        if(mCamera != null){
            mCamera.sendIOCtrl(33301,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(doorBellString, "null"));
        }
    }

    private void timeOutHandler(){
        unSubscribe(timeOutSubscription);
        // The timer is bound to DESTROY_VIEW so it cannot touch views after they are gone. Both
        // its firing and an error take the failure path.
        timeOutSubscription = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if(isFinishing()) return;
                    failedHint();
                }
            }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isFinishing()) return;
                Logger.e(throwable, "CameraSetDoorBell------timeOutHandler-");
                failedHint();
            }
        });
    }

    @Override
    public void onStop(){
        super.onStop();
        // Stopping cancels the pending timeout. A later RxBus result can still finish the request.
        unSubscribe(timeOutSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doorbellPushChangedListener = null;
        if(mCamera != null){
            // Unregistering stops IO control callbacks from reaching this fragment after its views
            // are released.
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // A delivered command does not mean it was applied. The result comes later through the
        // RxBus event, and the 15-second timer bounds the wait.
        switch (ioCtrlSet.IOCtrlType){
            case 33301:
                timeOutHandler();
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // A failed send rolls back at once, since no reply will come.
        switch (ioCtrlSet.IOCtrlType){
            case 33301:
                failedHint();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // This only hides the loading indicator and warns the user. It does not touch
        // setDoorBellFunc or the edited state.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
