/*
 * Lets the user view and change a camera's network address settings. initView takes the current
 * camera from the application, registers this screen as its command listener and builds the mode
 * popup; initData then sends the read request. The reply arrives as an RxBus event that fills the
 * deviceCur* fields and the input widgets. On confirm, the entered values become the appCur*
 * fields and are sent in a write request only if they differ from the deviceCur* snapshot. A send
 * the camera accepts starts a timeout tagged with the request type, and when it expires a -999
 * result is posted onto the same event stream the real reply uses.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraIpBean;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.IPEditText;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.socketclient.util.IPUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CameraIpSettingActivity
    extends BaseActivity
    implements TimeOutHandlerCallback,
    IOCtrlListener
{
    /**
     * Compared with deviceLinkMode, which only the read reply sets.
     */
    private static final int LINK_MODE_WIFI = 0;//无线模式

    private static final int LINK_MODE_LAN = 1;//有线模式

    //请求超时的类型标识
    private int typeGetIP = 0;//获取IP设置

    private int typeSetIP = 1;//设置IP设置

    private Camera mCamera;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.camera_ip_dhcp_tv)
    TextView mTvDhcp;//ip设置类型

    @BindView(R.id.camera_ip_edt)
    IPEditText mEtIP;//ip地址

    @BindView(R.id.camera_netMask_edt)
    IPEditText mEtNetMask;//子网掩码

    @BindView(R.id.camera_gateway_edt)
    IPEditText mEtGateway;//默认网关

    @BindView(R.id.camera_dns1_edt)
    IPEditText mEtDns1;//首选DNS地址

    @BindView(R.id.camera_dns2_edt)
    IPEditText mEtDns2;//备选DNS地址

    @BindView(R.id.change_confirm_ok)
    TextView confirmBtn;

    @BindView(R.id.change_cancel)
    TextView cancelBtn;

    private ExclusiveChoosePopupWindow mIpModePopView;//ip模式选择列表

    //device ip mode (index into ipModeList)
    private long deviceCurDhcp;

    private String deviceCurIp;

    private String deviceCurGateWay;

    private String deviceCurNetMask;

    private String deviceCurDns1;

    private String deviceCurDns2;

    /**
     * Sent back unchanged in every write request; stays 0 until a read reply arrives.
     */
    private long deviceLinkMode;

    /**
     * The appCur* values are read from the input widgets only after confirm passes the IP format
     * check.
     */
    private String appCurIp;

    private String appCurGateWay;

    private String appCurNetMask;

    private String appCurDns1;

    private String appCurDns2;

    /**
     * Starts at 1, so the fields stay disabled until the device reply or a popup choice sets the
     * mode; it is the mode sent in the write request.
     */
    private int appCurdhcpMode = 1;

    //IPC IPNET mode
    private List<String> ipModeList;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_ip_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_ip_setting));//title

        // Requires the application to hold a current camera. Registering this activity routes the
        // camera's command results to sendIoCtrlSuccess, sendIoCtrlFailed and
        // onCameraConnectFailed.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        initDhcpPop();

        setRxClick();

        // With the default mode of 1 this disables the fields until the read reply arrives.
        switchIpWidgetEnabled(appCurdhcpMode == 0);
    }

    @Override
    protected void initData() {
        // The reply is handled by the event_camera_get_static_ip subscriber registered in
        // onCreate.
        getStaticIp();//get device cur IP setting
    }

    private void setRxClick() {
        //返回
        RxView.clicks(toolbarBack).subscribe(aVoid -> onBackPressed());

        //取消
        RxView.clicks(cancelBtn).subscribe(aVoid -> onBackPressed());

        //确定--format and contrast
        RxView.clicks(confirmBtn).throttleFirst(2L, TimeUnit.SECONDS).subscribe(aVoid -> {
            // throttleFirst ignores further taps for two seconds after one is taken. Only the IP
            // field is format-checked; the other fields are used as they are.
            if (isFormatIp()) {
                appCurIp = mEtIP.getText();
                appCurGateWay = mEtGateway.getText();
                appCurNetMask = mEtNetMask.getText();
                appCurDns1 = mEtDns1.getText();
                appCurDns2 = mEtDns2.getText();
                // Example: the device reported mode 1 and the user edited nothing, so every value
                // matches, success is shown and no request is sent.
                if (noModifySettings(appCurIp, appCurGateWay, appCurNetMask, appCurDns1, appCurDns2)) {
                    showShortToast(getString(R.string.set_success));//setting success
                } else {
                    // Uses the link mode from the last read reply, or 0 if none arrived.
                    setStaticIp(appCurdhcpMode, appCurIp, appCurGateWay, appCurNetMask, appCurDns1, appCurDns2, deviceLinkMode);
                }
            }
        });

        //选择IP模式
        RxView.clicks(mTvDhcp).throttleFirst(2L, TimeUnit.SECONDS).subscribe(aVoid -> {
            // onDestroy sets the popup to null, so a click that arrives late does nothing.
            if (mIpModePopView != null) {
                mIpModePopView.showPop(mTvDhcp);
            }
        });
    }

    private void registerRxBus() {
        //设置IP配置 rx event
        mRxManager.on("event_camera_set_static_ip", new Action1<Integer>() {
            @Override
            public void call(Integer res) {
                // Events can arrive after the activity starts finishing, and they are dropped
                // then.
                if (isFinishing())
                    return;
                // res may be the -999 posted by timeOutHandler, so this check runs before res is
                // treated as a result.
                if (isCallbackTypeTimeoutNotHide(res)) {
                    return;
                }
                Logger.i("CameraIpSettingActivity--registerRxBus EVENT_CAMERA_SET_STATIC_IP res = " + res);
                // On 1, this screen and three camera screens are closed through AppManager. Any
                // other value, including the timeout value if the check above passes it on, hides
                // loading and reports failure.
                if (res == 1) {
                    showLongToast(getString(R.string.ip_set_success_reminder));
                    AppManager.getAppManager().finishActivity(CameraIpSettingActivity.class);
                    AppManager.getAppManager().finishActivity(CameraSettingBasicActivity.class);
                    AppManager.getAppManager().finishActivity(CameraSettingActivity.class);
                    AppManager.getAppManager().finishActivity(CameraPlayActivity.class);
                } else {
                    hideLoading();
                    showShortToast(getString(R.string.set_failed));
                }
            }
        }, this);

        mRxManager.on("event_camera_get_static_ip", new Action1<CameraIpBean>() {
            @Override
            public void call(CameraIpBean res) {
                if (isFinishing())
                    return;
                // The timeout event carries -999 in its dhcp slot, so that slot also serves as the
                // timeout marker.
                if (isCallbackTypeTimeout((int) res.getDhcp())) {
                    return;
                }
                deviceCurDhcp = res.getDhcp();
                // IPUtil.longToIp turns each numeric address in the reply into the dotted text
                // that the widgets and noModifySettings use.
                deviceCurIp = IPUtil.longToIp(res.getIP());
                deviceCurGateWay = IPUtil.longToIp(res.getGateWay());
                deviceCurNetMask = IPUtil.longToIp(res.getNetMask());
                deviceCurDns1 = IPUtil.longToIp(res.getDns1());
                deviceCurDns2 = IPUtil.longToIp(res.getDns2());
                deviceLinkMode = res.getLinkMode();

                switchIpWidgetEnabled(deviceCurDhcp == 0L);

                if (!ListUtil.isEmpty(ipModeList)) {
                    // The device's mode must be a valid index into ipModeList, or get throws
                    // IndexOutOfBoundsException.
                    mTvDhcp.setText(ipModeList.get((int) deviceCurDhcp));
                }
                // Copying the device mode keeps the app and device modes equal, so a confirm
                // without edits sends nothing.
                appCurdhcpMode = (int) deviceCurDhcp;
                mEtIP.setIpText(deviceCurIp);
                mEtGateway.setIpText(deviceCurGateWay);
                mEtNetMask.setIpText(deviceCurNetMask);
                mEtDns1.setIpText(deviceCurDns1);
                mEtDns2.setIpText(deviceCurDns2);
            }
        }, this);
    }

    private void initDhcpPop() {
        // The order of the resource array defines the mode indexes, and position 0 enables
        // editing, as it does in the device reply.
        ipModeList = Arrays.asList(getResources().getStringArray(R.array.camera_ip_net_mode));
        mIpModePopView = new ExclusiveChoosePopupWindow(CameraIpSettingActivity.this, ipModeList, 2);
        mIpModePopView.setTagTxt(getString(R.string.camera_ip_setting));
        mIpModePopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
            @Override
            public void onItemClick(int position) {
                mIpModePopView.dismiss();
                // Only the pending mode changes here; nothing is sent until confirm.
                appCurdhcpMode = position;

                mTvDhcp.setText(ipModeList.get(position));

                switchIpWidgetEnabled(position == 0);
            }
        });
    }

    private void switchIpWidgetEnabled(boolean enabled) {
        mEtIP.setAllWidgetEnabled(enabled);
        if (deviceLinkMode == LINK_MODE_WIFI) {
            mEtGateway.setEnabled(false);
        } else {
            mEtGateway.setEnabled(false);
        }
        mEtNetMask.setAllWidgetEnabled(enabled);
        mEtDns1.setAllWidgetEnabled(enabled);
        mEtDns2.setAllWidgetEnabled(enabled);
    }

    private boolean isFormatIp() {
        if (!StringUtils.isIpv4(mEtIP.getText())) {
            showShortToast(R.string.ip_format_reminder_for_ip);
            return false;
        }
        return true;
    }


    private boolean noModifySettings(final String appCurIp, final String appCurGateWay, final String appCurNetMask, final String appCurDns1, final String appCurDns2) {
        // appCurdhcpMode is widened to long to compare with deviceCurDhcp. If no read reply
        // arrived, the deviceCur* strings are null, equals returns false and the write is sent.
        return (appCurdhcpMode == deviceCurDhcp) && appCurIp.equals(deviceCurIp)
            && appCurGateWay.equals(deviceCurGateWay) && appCurNetMask.equals(deviceCurNetMask)
            && appCurDns1.equals(deviceCurDns1) && appCurDns2.equals(deviceCurDns2);
    }

    private void setStaticIp(long cur_dhcpMode, String curIp, String curGateWay, String curNetMask, String curDns1, String curDns2, long linkMode) {
        if (mCamera != null) {
            showLoading();
            // parseStaticIp packs the mode, the five address strings and the link mode into the
            // request payload.
            byte[] ips = AVIOCTRLDEFs.parseStaticIp(cur_dhcpMode, curIp, curGateWay, curNetMask, curDns1, curDns2, linkMode);
            mCamera.sendIOCtrl(33929, ips);//set static IP
        }
    }

    private void getStaticIp() {
        if (mCamera != null) {
            showLoading();
            // The read request carries no payload.
            mCamera.sendIOCtrl(33927, null);//get static IP
        }
    }

    @Override
    public void timeOutHandler(int type) {
        // typeGetIP is 0 and typeSetIP is 1, so the tag alone decides which event gets the -999
        // result.
        if (type == typeSetIP) {
            RxBus.getInstance().post("event_camera_set_static_ip", Integer.valueOf(-999));
        } else if (type == typeGetIP) {
            // Only the dhcp slot holds -999 and every address slot is zero.
            RxBus.getInstance().post("event_camera_get_static_ip", new CameraIpBean(-999L, 0L, 0L, 0L, 0L, 0L, 0L));
        }
    }

    /***************************************************************************
     * 返回键
     ***************************************************************************/
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /***************************************************************************
     *           recycle
     ***************************************************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIpModePopView = null;
        if (mCamera != null) {
            // Unregistering stops the camera from calling back into this destroyed activity.
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    /***************************************************************************
     *           implements interface IOCtrlListener in SDK
     ***************************************************************************/
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing())
            return;
        // A timer starts only after the camera accepts a send, and it is tagged with that
        // request's type.
        switch (ioCtrlSet.IOCtrlType) {
            case 33929:
                openLoadingTimeoutHandler(typeSetIP, this);
                break;

            case 33927:
                openLoadingTimeoutHandler(typeGetIP, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing())
            return;
        // Only sendIoCtrlSuccess starts a timer, so a failed send ends the wait here, hiding
        // loading directly.
        switch (ioCtrlSet.IOCtrlType) {
            case 33927:
                hideLoading();
                showShortToast(R.string.get_failed);
                break;
            case 33929:
                hideLoading();
                showShortToast(R.string.set_failed);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
