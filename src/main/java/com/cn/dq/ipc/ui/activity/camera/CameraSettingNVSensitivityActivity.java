/*
 * Lets the user view and change a camera's night vision mode and infrared sensitivity through two
 * single-choice popups. Loading runs as a chain: initData sends the get-mode IO control, and when
 * that send succeeds or fails getNVSensitivity sends the sensitivity query, or ends loading for
 * Anyka models. Each successful send of a query or set starts a loading timeout keyed by one of
 * the type constants. Device replies come back as RxBus events that update the cur* fields, the
 * popups' selection and the summary texts. A timeout posts -999 on the same event.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * 夜视模式和红外灵敏度
 */
public class CameraSettingNVSensitivityActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Number of options in each popup and the upper bound of valid reported values, so only 0, 1
     * and 2 are accepted from the device.
     */
    private static final int LIGHT_SIZE = 3;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.air_mode_hidden_txt)
    TextView nightModeHiddenTxt;
    @BindView(R.id.night_mode_btn)
    RelativeLayout airModeHiddenBtn;
    @BindView(R.id.night_sensitivity_hidden_txt)
    TextView nightSensitivityHiddenTxt;
    @BindView(R.id.night_sensitivity_btn)
    RelativeLayout nightSensitivityBtn;

    /**
     * Both popups are built in initData; the null checks elsewhere cover events that arrive before
     * they exist.
     */
    private ExclusiveChoosePopupWindow nvSensitivityPopView, nvModePopView;
    private List<String> nvSensitivityList = new ArrayList<>();
    private List<String> nvModeList = new ArrayList<>();

    private Camera mCamera;

    /**
     * Keys passed to openLoadingTimeoutHandler and switched on in timeOutHandler to post -999 on
     * the matching event.
     */
    private final int typeGetNVSensitivity = 0;//获取红外灵敏度值
    private final int typeSetNVSensitivity = 1;//设置红外灵敏度值
    private final int typeGetNVMode = 2;//获取夜视模式
    private final int typeSetNVMode = 3;//设置夜视模式
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_nv_sensitivity;
    }

    /**
     * -1 means no value has been read yet, so a popup click on any index 0 to 2 differs from it
     * and is sent. The set* fields hold the requested index until the set reply confirms it.
     */
    private int curNVSensitivity = -1;//当前设备的红外灵敏度
    private int setNVSensitivity = -1;//要设置的红外灵敏度
    private int curNVMode = -1;//当前设备的夜视模式
    private int setNVMode = -1;//要设置的夜视模式

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.the_night_vision));
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registers for send success and failure callbacks; onDestroy unregisters.
        mCamera.registerIOTCListener(this);
        // Hides the sensitivity row, and getNVSensitivity also skips the query for these models.
        if(CameraUtil.isAnykaModel(mCamera)){//Anyka机型隐藏红外灵敏度
            RxView.visibility(nightSensitivityBtn).call(false);
        }
    }

    @Override
    protected void initData() {
        // The popups and their string lists are set up before the first query, so the reply
        // handlers can index nvModeList and nvSensitivityList.
        initNightPopView();
        initNightModePopView();
        getCameraNVMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions are made in onCreate, so they exist before initData sends the first query.
        registerRxBus();
        AppManager.getAppManager().addActivity(this);
    }


    private void registerRxBus() {
        mRxManager.on("event_camera_get_nv_sensitivity", new Action1<Integer>() {
            @Override
            public void call(Integer nvSensitivity) {
                if (isFinishing())return;
                if(isCallbackTypeTimeout(nvSensitivity))return;//已超时 就不处理回调
                hideLoading();
                Logger.d("CameraSettingNVSensitivityActivity--registerRxBus nvSensitivity="+nvSensitivity);
                // Out-of-range values are ignored, so a timeout value of -999 changes nothing
                // here. Example: a reply of 2 selects item 2 and shows nvSensitivityList.get(2).
                if(nvSensitivity >=0 && nvSensitivity < LIGHT_SIZE){
                    curNVSensitivity = nvSensitivity;
                    if (nvSensitivityPopView != null) {
                        nvSensitivityPopView.notifyDataSetChanged(curNVSensitivity);
                    }
                    nightSensitivityHiddenTxt.setText(nvSensitivityList.get(curNVSensitivity));
                }
            }
        });
        mRxManager.on("event_camera_set_nv_sensitivity", new Action1<Integer>() {
            @Override
            public void call(Integer setNVSensitivityResult) {
                if (isFinishing())return;
                if(isCallbackTypeTimeout(setNVSensitivityResult))return;//已超时 就不处理回调
                hideLoading();
                Logger.d("CameraSettingNVSensitivityActivity--registerRxBus nvSensitivity="+setNVSensitivityResult);
                // Only 1 counts as success; any other value, including -999, shows the failure
                // toast.
                if (setNVSensitivityResult == 1) {
                    // The index requested in setCameraNVSensitivity becomes current only once the
                    // device confirms it.
                    curNVSensitivity = setNVSensitivity;
                    nightSensitivityHiddenTxt.setText(nvSensitivityList.get(curNVSensitivity));
                    if (nvSensitivityPopView != null) {
                        nvSensitivityPopView.notifyDataSetChanged(curNVSensitivity);
                    }
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        // This handler does not hide the loading indicator. It is hidden by the sensitivity query
        // step that follows the mode query in sendIoCtrlSuccess or sendIoCtrlFailed.
        mRxManager.on("event_camera_get_nv_mode", new Action1<Integer>() {
            @Override
            public void call(Integer nvMode) {
                if (isFinishing())return;
                Logger.d("CameraSettingNVSensitivityActivity--registerRxBus nvMode="+nvMode);
                if(nvMode >=0 && nvMode < LIGHT_SIZE){
                    curNVMode = nvMode;
                    if (nvModePopView != null) {
                        nvModePopView.notifyDataSetChanged(curNVMode);
                    }
                    nightModeHiddenTxt.setText(nvModeList.get(curNVMode));
                }else if(nvMode == 3){
                    showShortToast(R.string.tutk_data_exception);//数据异常
                }
            }
        }, this);
        mRxManager.on("event_camera_set_nv_mode", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isFinishing())return;
                if(isCallbackTypeTimeout(result))return;//已超时 就不处理回调
                hideLoading();
                Logger.d("CameraSettingNVSensitivityActivity--registerRxBus result="+result);
                // This set reply uses the opposite convention from sensitivity: 0 is failure and
                // every other value is success.
                if (result == 0) {
                    showShortToast(R.string.set_failed);
                } else {
                    curNVMode = setNVMode;
                    nightModeHiddenTxt.setText(nvModeList.get(curNVMode));
                    if (nvModePopView != null) {
                        nvModePopView.notifyDataSetChanged(curNVMode);
                    }
                    showShortToast(R.string.set_success);
                }
            }
        }, this);
    }

    /**
     * Opens the popup for the tapped row; the back arrow goes through onBackPressed so AppManager
     * is updated.
     */
    @OnClick({R.id.toolbar_back, R.id.night_mode_btn, R.id.night_sensitivity_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.night_mode_btn:
                if (nvModePopView != null) {//夜视模式
                    nvModePopView.showPop(nightSensitivityHiddenTxt);
                }
                break;
            case R.id.night_sensitivity_btn:
                if (nvSensitivityPopView != null) {//夜视灵敏度
                    nvSensitivityPopView.showPop(nightModeHiddenTxt);
                }
                break;
        }
    }

    private void initNightPopView() {
        nvSensitivityList = getArrayResList(R.array.night_vision);
        nvSensitivityPopView = new ExclusiveChoosePopupWindow(this, nvSensitivityList, LIGHT_SIZE);
        nvSensitivityPopView.setTagTxt(getString(R.string.night_sensitivity));
        nvSensitivityPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                nvSensitivityPopView.dismiss();
                // Skips resending the value the device already reports. Example: when
                // curNVSensitivity is 1, tapping item 1 only dismisses the popup.
                if (position < 0 || curNVSensitivity == position) return;
                setCameraNVSensitivity(position);
            }
        });
    }

    private void initNightModePopView() {
        nvModeList = getArrayResList(R.array.night_mode);
        nvModePopView = new ExclusiveChoosePopupWindow(this, nvModeList, LIGHT_SIZE);
        nvModePopView.setTagTxt(getString(R.string.air_mode));
        nvModePopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                nvModePopView.dismiss();
                // Same guard for the mode popup.
                if (position < 0 || curNVMode == position) return;
                setCameraNVMode(position);
            }
        });
    }

    private List<String> getArrayResList(int arraysResId) {
        String[] stringArray = getResources().getStringArray(arraysResId);
        // Arrays.asList gives a fixed-size list backed by the resource array, used only for
        // reading by index.
        return Arrays.asList(stringArray);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's tracking before the normal back handling
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mCamera makes any later get or set call skip sending.
        if(mCamera != null){
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    /**
     * 获取设备夜视模式
     */
    public void getCameraNVMode() {
        if (mCamera != null) {
            showLoading();
            // Mode query with no payload; its send result triggers the sensitivity query.
            mCamera.sendIOCtrl(33826,null);
        }
    }

    /**
     * 设置设备夜视模式
     */
    private void setCameraNVMode(int position) {
        Logger.d("CameraSettingNVSensitivityActivity--setCameraNVMode  position="+position);
        if (mCamera != null) {
            showLoading();
            // Recorded before sending so the set-mode reply handler can apply it as the new
            // current mode.
            setNVMode = position;
            byte[] data = Packet.intToByteArray_Little(position);
            mCamera.sendIOCtrl(33824,data);
        }
    }

    /**
     * 获取红外灵敏度
     */
    private void getNVSensitivity() {
        // For Anyka models no sensitivity query is sent, so loading from the mode query ends here.
        if (mCamera != null && !CameraUtil.isAnykaModel(mCamera)) {
            mCamera.sendIOCtrl(33842,null);
        } else {
            hideLoading();
        }
    }

    /**
     * 设置红外灵敏度
     */
    private void setCameraNVSensitivity(int position) {
        if (mCamera != null) {
            showLoading();
            setNVSensitivity = position;
            byte[] data = Packet.intToByteArray_Little(position);
            mCamera.sendIOCtrl(33840,data);
        }
    }

    @Override
    public void timeOutHandler(int type) {
        // Posts -999 on the event for the timed-out request, so the reply handler runs with a
        // value it rejects or treats as failure.
        switch (type){
            case typeGetNVSensitivity://获取红外灵敏度
                RxBus.getInstance().post("event_camera_get_nv_sensitivity",-999);
                break;
            case typeSetNVSensitivity://设置红外灵敏度
                RxBus.getInstance().post("event_camera_set_nv_sensitivity",-999);
                break;
            case typeGetNVMode://获取红外夜视模式
                RxBus.getInstance().post("event_camera_get_nv_mode",-999);
                break;
            case typeSetNVMode://设置红外夜视模式
                RxBus.getInstance().post("event_camera_set_nv_mode",-999);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing())return;
        // Runs when a send succeeds, not when the device answers. The reply wait and its timeout
        // start here, and the mode query chains on to the sensitivity query.
        switch (ioCtrlSet.IOCtrlType){
            case 33826://获取夜视模式
                getNVSensitivity();
                break;
            case 33842: //获取红外灵敏度
                openLoadingTimeoutHandler(typeGetNVSensitivity,this);
                break;
            case 33840:// 设置红外灵敏度
                openLoadingTimeoutHandler(typeSetNVSensitivity,this);
                break;
            case 33824:// 设置夜视模式
                openLoadingTimeoutHandler(typeSetNVMode,this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing())return;
        // Failed sends end loading with a toast, except the mode query, which still continues to
        // the sensitivity query.
        switch (ioCtrlSet.IOCtrlType){
            case 33826://获取夜视模式
                showShortToast(getString(R.string.get_nv_mode_fail));
                // Sensitivity is still queried even though reading the mode failed.
                getNVSensitivity();
                break;
            case 33842: //获取红外灵敏度
                hideLoading();
                showShortToast(getString(R.string.get_night_sensitivity_fail));
                break;
            case 33840:// 设置红外灵敏度
                hideLoading();
                showShortToast(R.string.set_failed);
                break;
            case 33824:// 设置夜视模式
                hideLoading();
                showShortToast(getString(R.string.set_failed));
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Ends any pending loading, since no reply will come while the camera is unreachable.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
