/*
 * Lets the user pick one saved PTZ position and an on/off flag for the smart lock's linkage.
 * initViews loads the current camera's positions from DBHelper and lists their names in an
 * ExclusiveChoosePopup. It preselects the position whose key matches the lock's stored linkage
 * position, and the switch sets linkageEnabled. Confirming builds a set-position JSON and sends it
 * to the camera as an IO control, and a successful send starts a countdown. The reply, or the
 * synthetic result from onTimeout, comes back on the shared smart-lock RxBus key. On success the
 * lock object is updated and the screen closes.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.db.PtzPosition;
import app.rx.RxBus;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IpcLockPosLinkageActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(3896)
    SwitchView smartLockLinkageSwitch;
    @BindView(3894)
    RelativeLayout posLinkageSelectBtn;
    @BindView(3895)
    TextView linkageSelectTV;
    @BindView(4260)
    ImageView toolbar_back;
    @BindView(4265)
    TextView toolbar_title;


    /**
     * Holds 0 or 1 from the switch, or the lock's stored getPosEnable value after loading; this
     * value is sent in the request and saved with setPosEnable.
     */
    private int linkageEnabled = 0;
    /**
     * Element of ptzPositions at selectedIndex; it stays null until a stored match or a popup
     * choice, and confirmPosLinkage will not send without it.
     */
    private PtzPosition selectedPosition;

    private ExclusiveChoosePopup posPopup;
    private List<String> positionNames;
    /**
     * -1 means nothing is selected; otherwise it indexes both ptzPositions and positionNames,
     * which are filled in the same order.
     */
    private int selectedIndex = -1;

    private Camera camera;

    private List<PtzPosition> ptzPositions;
    private IpcLock ipcLock;

    /**
     * Only updates linkageEnabled and the switch's look; nothing is sent until the confirm button
     * is pressed.
     */
    private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void toggleToOff(SwitchView switchView) {
            linkageEnabled = 0;
            switchView.setOpened(false);
        }

        @Override
        public void toggleToOn(SwitchView switchView) {
            linkageEnabled = 1;
            switchView.setOpened(true);
        }
    };

    @Override
    protected void initViews() {
        ipcLock = BaseApplication.getInstance().getIpcLock();
        Observable.just(1)
                .G(Schedulers.c())
                .map(new Func1<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer integer) {
                        return DBHelper.getInstance().getPtzPositionByUUID(BaseApplication.getInstance().getCurrentCamera().getUid());
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .R(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> ptzPositionsList) {
                        ptzPositions = ptzPositionsList;
                        if (!ListUtils.isEmpty(ptzPositions)) {
                            positionNames = new ArrayList<>();
                            for (int i = 0; i < ptzPositions.size(); i++) {
                                positionNames.add(ptzPositions.get(i).getPositionName());
                                // Position key: vertical, vertical step, horizontal and horizontal
                                // step, each cast to int and joined by underscores. For example
                                // 12, 3, 40, 5 gives "12_3_40_5". confirmPosLinkage and
                                // handleSetPosResult build the same format, and it must match
                                // getLinkagePos for preselection to work.
                                String pos = ((int) ptzPositions.get(i).getSdVertical() + "_"
                                        + (int) ptzPositions.get(i).getSdStepV() + "_"
                                        + (int) ptzPositions.get(i).getSdHorizontal() + "_"
                                        + (int) ptzPositions.get(i).getSdStepH());
                                // The loop does not stop at a match, so if two positions share a
                                // key the last one is selected.
                                if (pos.equals(ipcLock.getLinkagePos())) {
                                    selectedIndex = i;
                                    selectedPosition = ptzPositions.get(selectedIndex);
                                    linkageSelectTV.setText(selectedPosition.getPositionName());
                                }

                                f_2.b("----IpcLockPosLinkageActivity---ptzPositionList = ["
                                        + i + "], " + ptzPositions.get(i).toString());
                            }
                            // The popup exists only when positions were loaded; showPosPopup
                            // checks for a null popup.
                            setupPosPopup();
                        }
                        // Also reached for an empty list, or when no key matches the lock's stored
                        // position.
                        if (selectedIndex == -1) {
                            linkageSelectTV.setText(getString(R.string.please_select));
                        }
                        //是否联动
                        linkageEnabled = ipcLock.getPosEnable();
                        // The switch is shown open only for exactly 1; any other stored value
                        // shows it off, while linkageEnabled keeps that value until the switch is
                        // toggled.
                        smartLockLinkageSwitch.setOpened(ipcLock.getPosEnable() == 1);

                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_pos_linkage;
    }

    /**
     * 初始化需要展示的数据
     */
    @Override
    protected void initData() {
        toolbar_title.setText(getString(R.string.smart_lock_pos_linkage));
        camera = BaseApplication.getInstance().getCurrentCamera();
        // The camera must be non-null here; the listener registered here is removed in onDestroy.
        camera.registerIOTCListener(this);
        smartLockLinkageSwitch.setOnStateChangedListener(switchListener);
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivityByClass(IpcLockPosLinkageActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onTimeout(int i) {
        // Only countdown id 1, started in sendIoCtrlSuccess, is handled. It becomes a set_pos_resp
        // result with state type -999 and no JSON data, delivered to registerPosResultListener on
        // the shared key.
        if (i == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("set_pos_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        }

    }

    @Override
    public void onCameraConnectFailed(String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            dismissProgress();
            showMessageRes(R.string.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerPosResultListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (switchListener != null) {
            switchListener = null;
        }
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }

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
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            if (ioCtrlSet.IOCtrlType == 33305) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uuid) {
        if (camera != null && camera.getUid().equals(uuid)) {
            // Successful sends of control type 33305 start the reply countdown with 20 and id 1.
            if (ioCtrlSet.IOCtrlType == 33305) {
                startTimeoutCountdown(20, 1, IpcLockPosLinkageActivity.this);
            }
        }
    }

    @OnClick({4260, 3894, 4134})
    public void UIClick(View v) {
        // Dispatches by view id; the binding class routes the back, select and confirm clicks
        // here.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.pos_linkage_select_btn) {
            showPosPopup();
        } else if (id == R.id.smart_lock_pos_linkage_ok) {
            confirmPosLinkage();
        }
    }


    private void setupPosPopup() {
        // Built once from the names loaded in initViews, so the list stays fixed for the life of
        // this screen.
        posPopup = new ExclusiveChoosePopup(this, positionNames, positionNames.size());
        posPopup.setTitle(getString(R.string.goto_ptz_position));
        posPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                posPopup.dismiss();
                // An out-of-range index, or choosing the item already selected, only closes the
                // popup.
                if (index >= 0 && index < positionNames.size() && selectedIndex != index) {
                    selectedIndex = index;
                    selectedPosition = ptzPositions.get(selectedIndex);
                    linkageSelectTV.setText(selectedPosition.getPositionName());
                }
            }
        });
    }


    /**
     * 显示选择预置位的PopupWindow
     */
    private void showPosPopup() {
        if (ListUtils.isEmpty(ptzPositions)) {
            SnackBarHelper snackBarHelper = SnackBarHelper.make(posLinkageSelectBtn, getString(R.string.no_set_location));
            snackBarHelper.configure();
            snackBarHelper.show();
            return;
        } else if (posPopup != null) {
            // The current selection is marked in the popup before it is toggled.
            if (selectedIndex != -1) {
                posPopup.selectItem(selectedIndex);
            }
            posPopup.toggle(posLinkageSelectBtn);
        }
    }

    /**
     * 确认设置
     */
    private void confirmPosLinkage() {
        // A position is required even when linkage is being turned off, because the request always
        // carries a position key.
        if (ListUtils.isEmpty(ptzPositions) || selectedPosition == null) {
            SnackBarHelper snackBarHelper = SnackBarHelper.make(posLinkageSelectBtn, getString(R.string.smart_lock_select_location));
            snackBarHelper.configure();
            snackBarHelper.show();
            return;
        }
        showProgress();
        String pos = ((int) selectedPosition.getSdVertical() + "_"
                + (int) selectedPosition.getSdStepV() + "_"
                + (int) selectedPosition.getSdHorizontal() + "_"
                + (int) selectedPosition.getSdStepH());
        // Sends linkageEnabled as it stands, which is the loaded value if the switch was never
        // touched.
        String json = IpcJsonCodec.buildSetPosRequest(ipcLock, linkageEnabled, pos);
        f_2.b("----IpcLockPosLinkageActivity---confirmPosLinkage json = " + json);
        sendPosLinkage(json);

    }


    /**
     * 注册CAMERA_SMART_LOCK 事件
     */
    private void registerPosResultListener() {
        rxManager.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult iSmartLockResult) {
                if (isFinishing()) {
                    return;
                }
                f_2.b("----IpcLockPosLinkageActivity---result type = " + iSmartLockResult.getType());
                f_2.b("----IpcLockPosLinkageActivity---json Data = " + iSmartLockResult.getJsonData());
                // Here the timeout check runs before the type switch, so it sees any result on
                // this key, not only set_pos_resp.
                if (handleRequestTimeout(iSmartLockResult.getStateType())) {
                    return;
                }
                switch (iSmartLockResult.getType()) {
                    case "set_pos_resp":
                        handleSetPosResult(iSmartLockResult);
                        break;
                }

            }
        }, this);

    }

    /**
     * 处理云台联动响应
     */
    private void handleSetPosResult(ISmartLockResult result) {
        // Only states 1 and 0 are acted on; any other value leaves the progress showing.
        int state = CloudMessage.getState(result.getJsonData());
        if (state == 1) {
            // The lock object changes only after the device confirms. The key is rebuilt from
            // selectedPosition as it stands when the reply arrives.
            ipcLock.setPosEnable(linkageEnabled);
            String pos = ((int) selectedPosition.getSdVertical() + "_"
                    + (int) selectedPosition.getSdStepV() + "_"
                    + (int) selectedPosition.getSdHorizontal() + "_"
                    + (int) selectedPosition.getSdStepH());
            ipcLock.setLinkagePos(pos);

            dismissProgress();
            showIconToastText(getString(R.string.set_success), R.drawable.common_ic_toast_success);
            // Closes through AppManager directly, without onBackPressed and without setting an
            // activity result.
            AppManager.getInstance().finishActivity(this);
        } else if (state == 0) {
            dismissProgress();
            SnackBarHelper snackBarHelper = SnackBarHelper.make(posLinkageSelectBtn, getString(R.string.set_failed));
            snackBarHelper.configure();
            snackBarHelper.show();
        }
    }

    /**
     * 发送联动设置
     */
    private void sendPosLinkage(String action) {
        f_2.b("----IpcLockPosLinkageActivity---setSmartLock = " + action);
        // With no camera nothing is sent, and no send callback follows.
        if (camera != null) {
            camera.sendIOCtrl(33305, AVIOCTRLDEFs
                    .parseSMsgAVIoctrlDoorBell(action, "null"));
        }
    }


}
