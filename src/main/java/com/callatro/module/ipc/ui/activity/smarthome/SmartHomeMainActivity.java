/*
 * Shows the current camera's smart home devices in a two-column grid and keeps that list in step
 * with replies from the camera. On start it asks for the device list in one of two ways, chosen by
 * comparing RecordStorage.getLastSyncTime() against 17. At 17 or above it sends the v2 list
 * request at once. Below that it first sends command 33299 and then asks for the older list with
 * command 33307. Each successful send starts a timeout keyed 0 or 1, whose expiry posts a failed
 * result on the same bus event the real reply uses, so both paths end in the subscribers
 * registered in onStart. Tapping a device passes the whole list to the application object and
 * opens the settings screen, and an OK result from that screen refreshes the grid.
 */
package com.callatro.module.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.rx.RxBus;
import app.shared.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.res.DrawableIds;
import app.shared.module.ipc.IdRes;
import app.shared.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import app.device2.ResetCodes;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.module.ipc.adapter.SmartHomeRecyclerAdapter;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;
import g.n.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartHomeMainActivity extends BaseIpcActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(3080)
    ImageView addSmartHomeBtn;
    @BindView(3537)
    RecyclerView smartHomeRecyclerView;

    /**
     * Set in initViews. Every IOTC callback compares its uid with this camera's uid, so events for
     * other cameras are ignored.
     */
    private Camera camera;

    /**
     * Shown by the adapter in place of the grid while the list is empty. It holds
     * addSmartHomeText, which starts the same add flow as the toolbar button.
     */
    private View emptyView;
    private TextView addSmartHomeText;

    private SmartHomeRecyclerAdapter smartHomeAdapter;

    /**
     * Static, so it can be set from outside an instance. initViews sets it and onStart clears it
     * after fetching, so coming back to this screen does not fetch again unless the flag is set
     * again.
     */
    public static boolean isGetSmartHomeDevList = true;

    /**
     * Allows one delayed resend per instance, shared by the v1 and v2 list requests. After either
     * retry runs, any later failure shows the error toast.
     */
    private boolean canRetry = true;

    /**
     * The adapter is built over this exact list object, so every update must clear and refill it
     * in place and then notify the adapter. Assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<SmartHomeDevice> smartHomeDevices = new ArrayList<>();
    /**
     * Filled from the command 33299 reply and from ResetCodes when the settings screen returns OK.
     * It is written back to ResetCodes before that screen opens.
     */
    private String doorBellId = "";

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_camera_ir_main;
    }

    @Override
    protected void initViews() {
        // getCurrentCamera() must return a camera here, because it is dereferenced without a
        // check. The listener registered here is removed in onDestroy.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        isGetSmartHomeDevList = true;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(StringIds.smart_home_smart_home_equipment));

        ((SimpleItemAnimator) smartHomeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartHomeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        smartHomeAdapter = new SmartHomeRecyclerAdapter(smartHomeDevices);
        smartHomeAdapter.openLoadAnimation(2);
        smartHomeRecyclerView.setAdapter(smartHomeAdapter);
        smartHomeAdapter.setOnItemClickListener(itemClickListener);

        // Inflated against the recycler's parent only for its layout params and not attached
        // (false), because the adapter places it itself.
        emptyView = getLayoutInflater()
                .inflate(LayoutRes2.smart_home_empty_view, (ViewGroup) smartHomeRecyclerView.getParent(), false);
        smartHomeAdapter.setEmptyView(emptyView);

        // Must be looked up before bindClickListeners, which attaches the add action to it.
        addSmartHomeText = (TextView) emptyView.findViewById(IdRes.add_smart_home_device);


        bindClickListeners();
    }

    @Override
    public void finish() {
        // Every close, by back press or otherwise, reports result code 3002 to the caller.
        setResult(3002);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 258 is the one used when opening SmartHomeSettingActivity from an item tap.
        // Only an OK result re-reads the device id and redraws the grid.
        if (requestCode == 258 && resultCode == RESULT_OK) {
            doorBellId = ResetCodes.getCurrentDeviceId();
            if (smartHomeAdapter != null) {
                smartHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String cameraId) {
        if (null != camera && camera.getUid().equals(cameraId)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != camera) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_2.b("--SmartHomeMainActivity--onStart---isGetSmartHomeDevList = " + isGetSmartHomeDevList + "    " + RecordStorage.getLastSyncTime());
        // Subscriptions are registered on every start, not once in onCreate.
        registerEventListeners();
        if (isGetSmartHomeDevList) {
            isGetSmartHomeDevList = false;
            // For example, a value of 16 goes to requestDoorBellStatus. The command 33299 reply
            // handler then calls requestSmartHomeDevList, which sends the older list request
            // because 16 passes its less-than-16 check.
            if (isSupportSmartHome()) {
                showProgress();
                requestSmartHomeDevListV2();
            } else {
                requestDoorBellStatus();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onTimeout(int timeoutKey) {
        switch (timeoutKey) {
            case 0:
                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_GET_DOOR_BELL", "string_timeout");
                break;
            case 1:
                RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA", new ISmartHomeResult(
                        "",
                        "",
                        -999));
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            byte[] data = ioCtrlSet.IOCtrlBuf;
            String str = new String(data, 0, data.length).trim();
            switch (ioCtrlSet.IOCtrlType) {
                // The countdown starts only after the camera accepted the send, and its key
                // selects which event onTimeout posts.
                case 33299:
                    startDefaultTimeoutCountdown(0, this);
                    break;
                case 33307:
                    startDefaultTimeoutCountdown(1, this);
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (null != camera && camera.getUid().equals(uid)) {
            byte[] data = ioCtrlSet.IOCtrlBuf;
            String str = new String(data, 0, data.length).trim();
            switch (ioCtrlSet.IOCtrlType) {
                case 33299:
                    // The toast appears only below 16. The list request is still made either way,
                    // and below 16 requestSmartHomeDevList just dismisses the progress and
                    // returns.
                    if (RecordStorage.getLastSyncTime() < 16) {
                        showIconToastRes(StringIds.get_doorbell_info_failed, DrawableIds.common_ic_toast_failed);
                    }
                    requestSmartHomeDevList();
                    break;
                case 33307:
                    // The request text is read back from the failed buffer. Because
                    // "get_sh_dev_list_v2" also contains "get_sh_dev_list", the first branch must
                    // exclude v2. For example, a failed v2 request skips this branch and is
                    // retried by the next one.
                    if (str.contains("get_sh_dev_list") && !str.contains("get_sh_dev_list_v2") && canRetry) {
                        canRetry = false;
                        // The resend waits 2 seconds and is dropped if the screen is finishing by
                        // then.
                        d_2.b0(2, TimeUnit.SECONDS)
                                .U(g.l.c.a_2.b())
                                .S(new b_2<Long>() {
                                    @Override
                                    public void call(Long timePeriod) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        requestSmartHomeDevList();
                                    }
                                }, new b_2<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        f_2.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                                    }
                                });
                    } else if (str.contains("get_sh_dev_list_v2") && canRetry) {
                        canRetry = false;
                        d_2.b0(2, TimeUnit.SECONDS)
                                .U(g.l.c.a_2.b())
                                .S(new b_2<Long>() {
                                    @Override
                                    public void call(Long timePeriod) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        requestSmartHomeDevListV2();
                                    }
                                }, new b_2<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        f_2.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                                    }
                                });
                    } else {
                        // Reached when the one retry is already used or the buffer matches neither
                        // request, so the spinner is cleared here.
                        dismissProgress();
                        showIconToastRes(StringIds.get_failed, DrawableIds.common_ic_toast_failed);
                    }
                    break;
            }
        }
    }

    /**
     * When the camera is missing or not connected, a snackbar is shown instead of navigating. An
     * out-of-range position or an empty list does nothing.
     */
    private SmartHomeRecyclerAdapter.OnItemClickListener itemClickListener
            = new SmartHomeRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
            if (camera == null || !camera.isConnected()) {
                SnackBarHelper snackBar = SnackBarHelper
                        .make(toolbarTitle, getString(StringIds.device_unconnect));
                snackBar.applyStyle();
                snackBar.show();
            } else {
                if (!ListUtils.isEmpty(smartHomeDevices)) {
                    if (pos >= 0 && pos < smartHomeDevices.size()) {
                        // The settings screen receives the list through the application object and
                        // only the position through the bundle, so the two must match. Setting the
                        // list right before the launch ensures that.
                        BaseApplication.getInstance().setSmartHomeDevices(smartHomeDevices);
                        ResetCodes.setCurrentDeviceId(doorBellId);
                        Intent intent = new Intent();
                        intent.setClass(SmartHomeMainActivity.this, SmartHomeSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("smart_home_set_position", pos);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 258);
                    }
                }
            }
        }
    };


    /**
     * There are three gates in order. Below 16, the doorbell fragment is shown instead. With 15 or
     * more devices, a limit tip is shown; for example, a 15th device already blocks adding a 16th.
     * Otherwise the select screen opens.
     */
    private void onAddSmartHomeClick() {
        if (RecordStorage.getLastSyncTime() < 16) {
            addDoorBellFragment(this);
            return;
        }
        if (smartHomeDevices.size() >= 15) {
            SnackBarHelper snackBar = SnackBarHelper.makeTip(toolbarTitle, getString(StringIds.smart_home_max_limit));
            snackBar.applyStyle();
            snackBar.show();
            return;
        }

        startActivity(new Intent(SmartHomeMainActivity.this, SmartHomeSelectActivity.class));
    }

    /**
     * Shows the spinner before sending. It is dismissed by the reply subscriber, the failure path
     * or the timeout event.
     */
    private void requestDoorBellStatus() {
        showProgress();
        if (null != camera) {
            camera.sendIOCtrl(33299, null);
        }
    }

    private boolean isSupportSmartHome() {
        // protocol version 17 and above uses the v2 device list
        return RecordStorage.getLastSyncTime() < 17 ? false : true;
    }

    /**
     * Below 16 no request is sent and the spinner is dismissed. Callers therefore need not check
     * the value first.
     */
    private void requestSmartHomeDevList() {
        if (RecordStorage.getLastSyncTime() < 16) {
            f_2.b("--SmartHomeMainActivity--getSmartHomeDevList---当前固件版本过低");
            f_2.b("--SmartHomeMainActivity--getSmartHomeDevList---CurCameraProtocolVer = " + RecordStorage.getLastSyncTime());
            dismissProgress();
            return;
        }
        if (null != camera) {
            camera.sendIOCtrl(
                    33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(CloudMessage.deviceListRequest())
            );
        }
    }

    /**
     * Unlike requestSmartHomeDevList it has no threshold check. onStart and the v2 retry only call
     * it when isSupportSmartHome() is true.
     */
    private void requestSmartHomeDevListV2() {
        if (null != camera) {
            camera.sendIOCtrl(
                    33307,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(CloudMessage.deviceListV2Request())
            );
        }
    }

    /**
     * Replaces the list only when parsing yields devices. An empty or unparseable result keeps the
     * current grid.
     */
    private void updateDeviceList(String jsonStr) {
        List<SmartHomeDevice> list = IpcJsonCodec.parseSmartHomeDevices(jsonStr);
        if (!ListUtils.isEmpty(list)) {
            smartHomeDevices.clear();
            smartHomeDevices.addAll(list);
            smartHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles both list reply types the same way. A state other than 1 shows the failure toast,
     * and any other reply type is ignored.
     */
    private void handleSmartHomeResult(final ISmartHomeResult result) {
            switch (result.getType()) {
                case "get_sh_dev_list_resp":
                case "get_sh_dev_list_v2_resp":
                    if (result.getStateType() == 1) {
                        List<SmartHomeDevice> list = IpcJsonCodec.parseSmartHomeDeviceList(result.getJsonData());
                        if (!ListUtils.isEmpty(list)) {
                            // Below 17 the new devices are appended to what the doorbell reply
                            // already added. At 17 or above the list starts empty, so the reply
                            // replaces it.
                            if (isSupportSmartHome()) {
                                //需要设备列表全量更新
                                smartHomeDevices.clear();
                            }
                            smartHomeDevices.addAll(list);
                            //去重复
                            List<SmartHomeDevice> listTemp = new ArrayList<>(smartHomeDevices);
                            smartHomeDevices.clear();
                            d_2<SmartHomeDevice> observable = d_2.s(listTemp);
                            observable.j().R(new b_2<SmartHomeDevice>() {
                                @Override
                                public void call(SmartHomeDevice o) {
                                    smartHomeDevices.add(o);
                                }
                            });

                            // Called only after the list is refilled, because the adapter reads
                            // this same list object.
                            smartHomeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showIconToastRes(StringIds.get_failed, DrawableIds.common_ic_toast_failed);
                    }
                    break;
            }
    }

    /**
     * Both subscribers return early when the activity is finishing and pass `this` as the
     * subscription owner.
     */
    private void registerEventListeners() {

        EventBus.subscribe(
                "EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_HOME_DATA",
                new b_2<ISmartHomeResult>() {
                    public void call(final ISmartHomeResult iSmartHomeResult) {
                        if (isFinishing()) {
                            return;
                        }
                        f_2.b("--SmartHomeMainActivity--SmartHome---result type = " + iSmartHomeResult.getType());
                        dismissProgress();
                        // A timeout state is consumed by handleRequestTimeout. Anything else goes
                        // to handleSmartHomeResult by reply type.
                        if (null != iSmartHomeResult) {
                            int state = iSmartHomeResult.getStateType();
                            if (handleRequestTimeout(state)) {
                                return;
                            }
                            handleSmartHomeResult(iSmartHomeResult);
                        }
                    }
                },
                this
        );

        EventBus.subscribe(
                "EVENT_STRING_$_CAMERA_GET_DOOR_BELL",
                new b_2<String>() {
                    public void call(String result) {
                        if (isFinishing()) {
                            return;
                        }
                        f_2.b("--SmartHomeMainActivity---GET_DOOR_BELL-result = " + result);
                        // The list request is sent before the timeout check, so it goes out even
                        // when command 33299 timed out.
                        requestSmartHomeDevList();
                        if (handleTimeoutError(result)) {
                            return;
                        }
                        // The doorbell reply text is stored as the device id and also parsed as a
                        // device list. An empty reply stores an empty id and skips the parse.
                        doorBellId = result;
                        if(!TextUtils.isEmpty(result)) {
                            updateDeviceList(result);
                        }
                    }
                },
                this
        );
    }

    /**
     * The back arrow and both add controls are wired here, so addSmartHomeText must already be
     * set.
     */
    private void bindClickListeners() {
        a_2.c(toolbarBack)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void o) {
                        onBackPressed();
                    }
                });
        a_2.c(addSmartHomeBtn)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void o) {
                        onAddSmartHomeClick();
                    }
                });
        a_2.c(addSmartHomeText)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void o) {
                        onAddSmartHomeClick();
                    }
                });
    }
}
