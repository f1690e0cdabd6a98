/*
 * Lets the user pick one of the current camera's saved PTZ positions and turn position linkage on
 * or off for the current smart lock, then sends that setting to the camera and waits for the
 * answer. initData reads the positions for the camera's UID on an IO thread and preselects the
 * entry whose "vertical_stepV_horizontal_stepH" key equals the lock's stored linkage position.
 * confirmPosLinkage packs the lock, the switch state and that key into JSON and sends it as
 * command 33305. A send acknowledgement arms a type-1 timeout, and the RxBus subscriber routes
 * "set_pos_resp" to handlePosLinkageResult, which updates the in-memory SmartLock only on success
 * and then closes the screen.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SmartLockPosLinkageActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    /**
     * Current camera taken from the application singleton; this activity is registered as its
     * listener in initView and unregistered in onDestroy.
     */
    private Camera mCamera;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Lock selected app-wide; its linkage fields are read in initData and written only after the
     * device reports success.
     */
    private SmartLock mSmartLock;

    @BindView(R.id.pos_linkage_switch)
    SwitchView smartLockLinkageSwitch;

    @BindView(R.id.pos_linkage_select_btn)
    RelativeLayout posLinkageSelectBtn;
    @BindView(R.id.pos_linkage_select_tv)
    TextView linkageSelectTV;

    /**
     * Position names kept index-aligned with ptzPositionList; stays null when no positions exist,
     * so the popup is never built.
     */
    private List<String> sp;
    /**
     * Index into both lists; -1 means nothing is chosen yet.
     */
    private int selectPos = -1;
    private ExclusiveChoosePopupWindow linkPositionPopView;
    private List<PtzPosition> ptzPositionList;
    /**
     * Entry whose coordinates confirmPosLinkage encodes; null until initData finds a match or the
     * user picks one.
     */
    private PtzPosition selectPtzPosition;

    /**
     * Pending switch state, 1 or 0, seeded from getPosEnable; copied into mSmartLock only after a
     * successful response.
     */
    private int bLinkage = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_pos_linkage;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.smart_lock_pos_linkage));
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registration is what delivers sendIoCtrlSuccess, sendIoCtrlFailed and
        // onCameraConnectFailed to this activity.
        mCamera.registerIOTCListener(this);
        smartLockLinkageSwitch.setOnStateChangedListener(smartLockLinkageChangedListener);

    }

    @Override
    protected void initData() {
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();

        // just(1) only starts the chain: the database read runs on the IO scheduler and the result
        // is handed back to the main thread, because the subscriber touches views.
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<PtzPosition>>() {
            @Override
            public List<PtzPosition> call(Integer integer) {
                return DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PtzPosition>>() {
            @Override
            public void call(List<PtzPosition> ptzPositions) {
                ptzPositionList = ptzPositions;
                if(!ListUtil.isEmpty(ptzPositionList)){
                    sp = new ArrayList<>();
                    for(int i=0;i<ptzPositionList.size();i++){
                        sp.add(ptzPositionList.get(i).getPositionName());
                        // Each coordinate is cast to int, dropping any fraction, e.g. 12.7, 3, 40,
                        // 5 gives "12_3_40_5"; the same format is built in confirmPosLinkage and
                        // handlePosLinkageResult, so a saved position matches again here.
                        String curPos = (int)ptzPositionList.get(i).getSdVertical() + "_" + (int)ptzPositionList.get(i).getSdStepV() + "_" + (int)ptzPositionList.get(i).getSdHorizontal() + "_" + (int)ptzPositionList.get(i).getSdStepH();
                        // The loop does not stop at a match, so if several positions share one key
                        // the last one wins.
                        if(curPos.equals(mSmartLock.getLinkagePos())){
                            selectPos = i;
                            selectPtzPosition = ptzPositionList.get(selectPos);
                            linkageSelectTV.setText(selectPtzPosition.getPositionName());
                        }
                        Logger.d("----SmartLockPosLinkageActivity---ptzPositionList = [" + i + "], " + ptzPositionList.get(i).toString());
                    }
                    // The popup is built only when there is at least one position; selectLinkage
                    // checks the list before using it.
                    initLinkPositionPopView();
                }
                // Still -1 when the list is empty or no key matched the lock's stored position.
                if(selectPos == -1){
                    linkageSelectTV.setText(getString(R.string.please_select));
                }
                bLinkage = mSmartLock.getPosEnable();
                // The switch shows the lock's stored state; a value other than 1 shows as off.
                smartLockLinkageSwitch.toggleSwitch(mSmartLock.getPosEnable() == 1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    /**
     * Each callback records the new state in bLinkage and calls toggleSwitch to show it; nothing
     * reaches the device until the OK button.
     */
    private SwitchView.OnStateChangedListener smartLockLinkageChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            bLinkage = 1;
            view.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            bLinkage = 0;

            view.toggleSwitch(false);
        }
    };

    private void initLinkPositionPopView() {
        linkPositionPopView = new ExclusiveChoosePopupWindow(this, sp, sp.size());
        linkPositionPopView.setTagTxt(getString(R.string.goto_ptz_position));
        linkPositionPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                linkPositionPopView.dismiss();
                // Out-of-range indexes and re-picking the current item are ignored, so the label
                // and selection only change on a real new choice.
                if(position >= 0 && position < sp.size() && selectPos != position){
                    selectPos = position;
                    selectPtzPosition = ptzPositionList.get(selectPos);
                    linkageSelectTV.setText(selectPtzPosition.getPositionName());
                }
            }
        });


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
        smartLockLinkageChangedListener = null;
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }

    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack before normal back handling.
        AppManager.getAppManager().finishActivity(SmartLockPosLinkageActivity.class);
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.pos_linkage_select_btn, R.id.smart_lock_pos_linkage_ok})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.pos_linkage_select_btn:
                selectLinkage();
                break;
            case R.id.smart_lock_pos_linkage_ok:
                confirmPosLinkage();
                break;
        }
    }

    private void selectLinkage() {
        if(!ListUtil.isEmpty(ptzPositionList)){
            if(linkPositionPopView != null){
                // Passes the current index to the popup before it opens, so the existing choice is
                // carried in.
                if(selectPos != -1){
                    linkPositionPopView.notifyDataSetChanged(selectPos);
                }
                linkPositionPopView.showPop(posLinkageSelectBtn);
            }
        }else {
            // With no saved positions the user gets a message instead of an empty picker.
            SnackbarUtils.Short(posLinkageSelectBtn, getString(R.string.no_set_location)).danger().show();
        }
    }

    private void registerRxBus() {
        // Listens on a key shared with other smart-lock screens; each screen filters results by
        // type.
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Results that arrive while the activity is finishing are dropped before any view
                // is touched.
                if (isFinishing()) {
                    return;
                }
                Logger.d("----SmartLockPosLinkageActivity---result type = " + result.getType());
                Logger.d("----SmartLockPosLinkageActivity---json Data = " + result.getJsonData());
                //超时处理
                if (isCallbackTypeTimeout(result.getStateType())) {
                    return;
                }
                // Only "set_pos_resp" is handled; other types on the shared key, such as
                // "unlock_resp", fall through.
                switch (result.getType()) {
                    case "set_pos_resp":
                        handlePosLinkageResult(result);
                        break;
                }
            }
        }, this);
    }

    private void setSmartLock(String smartLockJson) {
        Logger.d("----SmartLockPosLinkageActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            // Command 33305 is the type sendIoCtrlSuccess and sendIoCtrlFailed switch on; without
            // a camera nothing is sent.
            mCamera.sendIOCtrl(33305,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1:
                // -999 marks the response as timed out
                ISmartLockResult result = new ISmartLockResult();
                result.setType("set_pos_resp");
                result.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data", result);
                break;
        }
    }

    /**
     * 确认自定义联动位置
     */
    private void confirmPosLinkage() {
        // A position must be chosen before anything is sent; the switch state alone cannot be
        // saved.
        if(ListUtil.isEmpty(ptzPositionList) || selectPtzPosition == null){
            SnackbarUtils.Short(posLinkageSelectBtn, getString(R.string.smart_lock_select_location)).danger().show();
            return;
        }
        // Loading stays up until a result, a send failure or a connection failure hides it.
        showLoading();
        String pos = (int)selectPtzPosition.getSdVertical() + "_" + (int)selectPtzPosition.getSdStepV() + "_" + (int)selectPtzPosition.getSdHorizontal() + "_" + (int)selectPtzPosition.getSdStepH();
        // bLinkage is sent as requested; mSmartLock itself is not changed until the device
        // confirms.
        String json = JsonParser.packageSmartLockPosLinkage(mSmartLock,bLinkage,pos);

        Logger.d("----SmartLockPosLinkageActivity---confirmPosLinkage json = " + json);
        setSmartLock(json);
    }

    private void handlePosLinkageResult(ISmartLockResult result){
        // A state that is neither success nor failure matches neither branch and leaves the
        // loading indicator showing.
        int posState = JsonParser.parseSmartLockState(result.getJsonData());
        if (posState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
            mSmartLock.setPosEnable(bLinkage);
            // Stores the key in the same format initData compares against, so reopening this
            // screen preselects the saved position.
            mSmartLock.setLinkagePos((int)selectPtzPosition.getSdVertical() + "_" + (int)selectPtzPosition.getSdStepV() + "_" + (int)selectPtzPosition.getSdHorizontal() + "_" + (int)selectPtzPosition.getSdStepH());
            hideLoading();
            showToastWithImg(getString(R.string.set_success), R.drawable.ic_toast_success);
            AppManager.getAppManager().finishActivity(this);
        } else if (posState == AppConfig.SMART_LOCK_STATE_FAILED) {
            hideLoading();
            SnackbarUtils.Short(posLinkageSelectBtn, getString(R.string.set_failed)).danger().show();
        }
    }


    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // The timeout is armed only once the send is acknowledged; its type 1 selects the
                // case in timeOutHandler.
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33305:
                // A failed send arms no timeout, so loading is hidden right here.
                hideLoading();
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
