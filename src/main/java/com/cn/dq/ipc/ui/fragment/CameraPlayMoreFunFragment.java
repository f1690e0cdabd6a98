/*
 * Shows the extra-function panel under a live camera view and sets it up from the details the
 * device reports. On start it arms a ten-second timer and sends an IOCtrl request for device info.
 * The "event_camera_all_info" bus event cancels that timer and, when the cached CameraDetail
 * belongs to the current camera, handleCameraDetail applies SD-card hints, firmware version sync,
 * video quality, protocol and Wi-Fi values, and maps the product ID to capability flags. If the
 * timer fires first, a snackbar offers a retry. The fragment is also the panel's callback
 * (children's music, opening activities) and the current camera's IOTC listener, registered in
 * initView and removed in onDestroyView.
 */
package com.cn.dq.ipc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockMainActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayMoreFunctionView;
import com.cn.dq.ipc.widget.cameraplay.IChildrenMusicHandle;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayMoreFunctionCallback;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * description: 摄像头播放更多功能
 */
public class CameraPlayMoreFunFragment extends BaseFragment implements IChildrenMusicHandle, InterfaceCameraPlayMoreFunctionCallback, IOCtrlListener {

    /**
     * Capability flags filled by handleCameraDetail from the product ID. In that method only
     * featureSet 0 sets them false; every other branch only sets flags true, so an earlier call's
     * true values stay. isSupport433 is pushed to the camera as its smart-home alarm setting, and
     * isSupportSmartLock is passed to the smart-lock activity.
     */
    public boolean isSupport433 = false;
    public boolean isSupportIR = false;
    public boolean isSupportSmartLock = false;
    public boolean isHumiture = false;
    public boolean isChildrenSong = false;

    /**
     * Host activity, set in onAttach and set to null in onDestroyView.
     */
    private CameraPlayActivity mActivity;
    /**
     * Current camera taken from the application singleton in initView; incoming device details are
     * checked against its Uid.
     */
    private Camera mCamera;

    /**
     * Pending ten-second device-info timer; cancelled by the info event or by onStop.
     */
    private Subscription getDeviceInfoTimeoutSubscription;

    /**
     * Injected by CameraPlayMoreFunFragment_ViewBinding from the inflated layout and set to null
     * on unbind.
     */
    @BindView(R.id.camera_play_more_function_view)
    public CameraPlayMoreFunctionView cameraPlayMoreFunctionView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a CameraPlayActivity; any other activity throws
        // ClassCastException here.
        mActivity = (CameraPlayActivity) activity;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_camera_play_more_function, container, false);
    }

    @Override
    protected void initView() {
        // The camera comes from the app-wide current camera, so one must be set before this view
        // is built, or the register call below fails on null.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Pairs with the unregister in onDestroyView; it routes sendIoCtrlFailed and
        // onCameraConnectFailed to this fragment.
        mCamera.registerIOTCListener(this);
        cameraPlayMoreFunctionView.setActivity(mActivity, this);
        cameraPlayMoreFunctionView.setInterfaceCameraPlayMoreFunctionCallback(this);
        // The music view gets the activity's play view and this fragment as IChildrenMusicHandle,
        // so loading, success and failure come back through the childrenMusic methods below.
        cameraPlayMoreFunctionView.getChildrenMusicView(getActivity(), mActivity.mCameraPlayView, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start asks for fresh device info; the timer armed inside is cancelled again in
        // onStop.
        getDeviceInfo();
        registerRxBus();
        cameraPlayMoreFunctionView.registerRxBus(mRxManager, (CameraPlayActivity) getActivity());
    }


    private void registerRxBus() {
        // The Integer payload is not used; the detail is read from the application singleton
        // instead.
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer o) {
                // Events that arrive while the host is finishing are dropped.
                if (!isFinishing()) {
                    Logger.d("CameraPlayActivity--" + "EVENT_CAMERA_ALL_INFO");
                    // The timer is cancelled even when the detail turns out to belong to another
                    // camera, so no timeout snackbar follows any answer.
                    unSubscribe(getDeviceInfoTimeoutSubscription);
                    CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                    if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
                        //设备信息的Uid与当前播放摄像头的Uid一致时才处理
                        handleCameraDetail(cameraDetail);
                    }
                }
            }
        }, this);

    }


    /**
     * 实现功能：处理cameraDetail 内的数据
     */
    private void handleCameraDetail(CameraDetail cameraDetail) {
        // SD-card hints appear only in launch mode 153. -1 is the card error; any other negative
        // capacity asks for a format.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            // A capacity of zero or more shows no hint.
            int sdtotal = cameraDetail.getSdcapacitytotal();
            if (sdtotal == -1) {
                SnackbarUtils.Short(cameraPlayMoreFunctionView, getString(R.string.SD_err)).info().show();
            } else if (sdtotal < 0) {
                SnackbarUtils.Short(cameraPlayMoreFunctionView, getString(R.string.sd_need_format)).info().show();
            }
        }

        //是否需要更新固件版本号
        String cloudVer = BaseApplicationLike.getInstance().getCurCamera().getVersion();
        // cloudVer is read before setVersion below overwrites it, so the comparison is between the
        // stored version and the one the device reports.
        String curVer = cameraDetail.getSoftwareVersion();
        int isSame = StringUtils.compareVersion(curVer, cloudVer);
        // Only the master account stores the version, uploads it and checks for a firmware
        // upgrade; other users skip all three.
        if (BaseApplicationLike.getInstance().isMaster()) {
            //更新固件版本号到本地
            BaseApplicationLike.getInstance().getCurCamera().setVersion(curVer);
            //更新固件版本号到云端
            if (isSame != 0) {
                String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
                // The upload is sent only when compareVersion returns non-zero.
                ApiSocketClient.sendData(JsonParser.packageIpcVersion(AppConfig.getUserName(), AppConfig.getLoginToken(), uid, curVer));
            }
            //检测是否需要更新固件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The upgrade check runs only on API 21 (Lollipop) and above.
                mActivity.handleFirmwareUpgrade(cameraDetail);
            }
        }


        //更新用户选择的视频质量
        mActivity.setVideoQuality(cameraDetail.getQualitylevel());

        // Protocol version and Wi-Fi RSSI are applied only from PROTOCOL_VERSION_21 on; below that
        // the activity's values are left as they were.
        int pVer = cameraDetail.getP2pVersion();
        if (pVer >= Config.PROTOCOL_VERSION_21) {
            mActivity.setCameraProtocolVersion(pVer);
            //设置WIFI信号强度
            mActivity.setWifiRssi(cameraDetail.getRssi());
        }

        /** 获取摄像头支持功能 */
        int featureSet = -1;
        // Key is "0x" plus upper-case hex of ProductID2 then ProductID1, with no zero padding; for
        // example ProductID2 0x111 and ProductID1 0x50201 give "0x11150201", which matches no case
        // below.
        String productid = "0x"+Integer.toHexString(cameraDetail.getProductID2()).toUpperCase()+Integer.toHexString(cameraDetail.getProductID1()).toUpperCase();
        Logger.d("handleCameraDetail productId :" + productid);

        // An ID with no matching case leaves featureSet at -1. That value falls to the default branch
        // below, which turns on only children songs.
        switch (productid){
            // Each known key gets its own featureSet number, and the numbers do not follow the
            // keys' order ("0x111070201" is 7 while "0x111050A01" is 5), so a new key needs its
            // own number and a matching group in the next switch.
            case "0x1090101":
                featureSet = 0;
                break;
            case "0x101050001":
                featureSet = 1;
                break;
            case "0x111050201":
                featureSet = 2;
                break;
            case "0x111040601":
                featureSet = 3;
                break;
            case "0x111040801":
                featureSet = 4;
                break;
            case "0x111070201":
                featureSet = 7;
                break;
            case "0x111050A01":
                featureSet = 5;
                break;
            case "0x111060201":
                featureSet = 6;
                break;
            case "0x111040A01":
                featureSet = 8;
                break;
            case "0x111040C01":
                featureSet = 9;
                break;
            case "0x111050C01":
                featureSet = 10;
                break;
            case "0x111060A01":
                featureSet = 11;
                break;
            case "0x111070A01":
                featureSet = 12;
                break;
            case "0x111060C01":
                featureSet = 13;
                break;
            case "0x111070C01":
                featureSet = 14;
                break;
            case "0x111080A01":
                featureSet = 15;
                break;
            case "0x111080C01":
                featureSet = 16;
                break;
            case "0x111090A01":
                featureSet = 17;
                break;
            case "0x111090C01":
                featureSet = 18;
                break;
            case "0x111090201":
                featureSet = 19;
                break;
            case "0x113080E01":
                featureSet = 20;
                break;
            case "0x211050201":
                featureSet = 21;
                break;
            case "0x211010201":
                featureSet = 22;
                break;
            case "0x211040A01":
                featureSet = 23;
                break;
            case "0x211040601":
                featureSet = 24;
                break;
            case "0x211050A01":
                featureSet = 25;
                break;
            case "0x211040C01":
                featureSet = 26;
                break;
            case "0x211050C01":
                featureSet = 27;
                break;
            case "0x211060201":
                featureSet = 28;
                break;
            case "0x211070201":
                featureSet = 29;
                break;
            case "0x211060A01":
                featureSet = 30;
                break;
            case "0x211070A01":
                featureSet = 31;
                break;
            case "0x211060C01":
                featureSet = 32;
                break;
            case "0x211070C01":
                featureSet = 33;
                break;
            case "0x211080A01":
                featureSet = 34;
                break;
            case "0x211080C01":
                featureSet = 35;
                break;
            case "0x211090A01":
                featureSet = 36;
                break;
            case "0x211090C01":
                featureSet = 37;
                break;
            case "0x211090201":
                featureSet = 38;
                break;
            case "0x411050A01":
                featureSet = 39;
                break;
            case "0x411040A01":
                featureSet = 40;
                break;
            case "0x411060A01":
                featureSet = 41;
                break;
            case "0x411070A01":
                featureSet = 42;
                break;
            case "0x411080A01":
                featureSet = 43;
                break;
            case "0x411090A01":
                featureSet = 44;
                break;
            case "0x311040A01":
                featureSet = 45;
                break;
            case "0x311050A01":
                featureSet = 46;
                break;
            case "0x311060A01":
                featureSet = 47;
                break;
            case "0x311070A01":
                featureSet = 48;
                break;
            case "0x311080A01":
                featureSet = 49;
                break;
            case "0x311090A01":
                featureSet = 50;
                break;
            case "0x611040C01":
                featureSet = 51;
                break;
            case "0x611050C01":
                featureSet = 52;
                break;
            case "0x611060C01":
                featureSet = 53;
                break;
            case "0x611070C01":
                featureSet = 54;
                break;
            case "0x611080C01":
                featureSet = 55;
                break;
            case "0x611090C01":
                featureSet = 56;
                break;
            case "0x511040C01":
                featureSet = 57;
                break;
            case "0x511050C01":
                featureSet = 58;
                break;
            case "0x511060C01":
                featureSet = 59;
                break;
            case "0x511070C01":
                featureSet = 60;
                break;
        }

        // Groups of featureSet numbers choose which flags turn on; for example key "0x211050A01"
        // gives 25, which sets IR, 433 and children songs and leaves smart lock and humiture as
        // they were.
        switch (featureSet) {
            case 0:
                // Case 0 is the only branch that clears all five flags.
                isSupportIR = false;
                isHumiture = false;
                isSupport433 = false;
                isSupportSmartLock = false;
                isChildrenSong = false;
                break;

            case 1:     // 协议版本足够时支持红外
                // When the version test fails, case 1 changes no flag at all; unlike the default
                // branch it does not even enable children songs.
                if(Config.getCurCameraProtocolVer() > Config.PROTOCOL_VERSION_12){
                    Logger.d("handleCameraDetail 支持红外");
                    isSupportIR = true;
                    isChildrenSong = true;
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                Logger.d("handleCameraDetail 支持红外");
                isSupportIR = true;
                isChildrenSong = true;
                break;

            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                Logger.d("handleCameraDetail 支持红外和门铃");
                isSupportIR = true;
                isSupport433 = true;
                isChildrenSong = true;
                break;

            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                Logger.d("handleCameraDetail 支持红外、门铃、锁");
                isSupportIR = true;
                isSupport433 = true;
                isSupportSmartLock = true;
                isChildrenSong = true;
                break;

            // Groups 45–50 set smart lock but not 433, so setSmartHomeAlarm below receives false
            // unless an earlier call already set isSupport433.
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                Logger.d("handleCameraDetail 支持红外、锁");
                isSupportIR = true;
                isSupportSmartLock = true;
                isChildrenSong = true;
                break;

            // Only groups 51–56 and 57–60 set humiture.
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                Logger.d("handleCameraDetail 支持红外、门铃、温湿度");
                isSupportIR = true;
                isSupport433 = true;
                isHumiture = true;
                isChildrenSong = true;
                break;

            case 57:
            case 58:
            case 59:
            case 60:
                Logger.d("handleCameraDetail 支持红外、温湿度");
                isSupportIR = true;
                isHumiture = true;
                isChildrenSong = true;
                break;

            default:
                isChildrenSong = true;
                break;
        }


        //设置是否支持门铃
        mCamera.setSmartHomeAlarm(isSupport433);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a pending timeout while the fragment is stopped; the next onStart arms a new
        // timer.
        unSubscribe(getDeviceInfoTimeoutSubscription);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops IOTC callbacks before the panel and the activity reference are
        // released below.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        cameraPlayMoreFunctionView.childrenMusicViewDestroy();
        cameraPlayMoreFunctionView.setDestroy();
        // From here until the next onAttach, mActivity is null.
        mActivity = null;
        super.onDestroyView();
    }


    /**
     * 获取设备信息超时
     */
    private void getDeviceInfoTimeout() {
        // LiteOS models arm no timer and never see the timeout snackbar, though getDeviceInfo
        // still sends the request.
        if (CameraUtil.isLiteOSModel(mActivity.mCamera)) {
            return;
        }

        // Fires once after 10 seconds. bindUntilEvent(DESTROY_VIEW) drops it if the view is
        // destroyed first, and each call replaces the stored subscription.
        getDeviceInfoTimeoutSubscription = Observable.timer(10, TimeUnit.SECONDS).compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Observable.timer emits on RxJava's computation scheduler by default, so
                        // the activity is checked here and the UI work is posted through
                        // runOnUiThread below.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
                        // A cached detail for this camera means an answer did arrive, so nothing
                        // is shown; a missing detail, or one for another camera, counts as a
                        // timeout.
                        if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {

                        } else {
                            if (cameraPlayMoreFunctionView != null) {
                                Logger.w("CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SnackbarUtils.Long(cameraPlayMoreFunctionView, getString(R.string.get_info_timeout)).
                                                actionColor(ContextCompat.getColor(getActivity(), R.color.white)).
                                                setAction(R.string.regain, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Retry runs the whole request again, which also
                                                        // arms a new timer.
                                                        getDeviceInfo();
                                                    }
                                                }).danger().show();
                                    }
                                });

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Timer errors are only logged.
                        Logger.e(throwable, "CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                    }
                });
    }

    private void getDeviceInfo() {
        // The timer is armed before the request goes out, so even a fast reply finds a
        // subscription to cancel.
        getDeviceInfoTimeout();
        Logger.d("CameraPlayMoreFunFragment--getDeviceInfo");
        if (mCamera != null) {
            // Command 32528 is sent with no payload; nothing is sent while no camera is set.
            mCamera.sendIOCtrl(32528, null);
        }
    }

    /**
     * 加载音乐成功，开启按钮点击事件
     */
    @Override
    public void childrenMusicInitSuccess() {
        // The song, story and pet buttons are enabled only once music loading reports success.
        RxView.enabled(cameraPlayMoreFunctionView.ivChildrenSong).call(true);
        RxView.enabled(cameraPlayMoreFunctionView.ivChildrenStory).call(true);
        RxView.enabled(cameraPlayMoreFunctionView.ivChildrenPet).call(true);
    }

    /**
     * 加载音乐过程中，Loading
     */
    @Override
    public void childrenMusicLoading() {
       showLoading();
    }

    /**
     * 加载音乐过程中，取消Loading
     */
    @Override
    public void childrenMusicHideLoading() {
        hideLoading();
    }


    @Override
    public void childrenMusicHint(String tip){
        // Hints are dropped while the fragment is not visible.
        if(isVisible()){
            showShortToast(tip);
        }
    }

    /**
     * 音乐下载中
     */
    @Override
    public void childrenMusicDownloading() {
        showShortToast(R.string.music_download);
    }


    /**
     * 下载音乐失败，Toast提示失败歌曲名称
     */
    @Override
    public void childrenDownloadFail(String musicVoiceName) {
        // The failed music name is formatted into the download-failed template.
        showShortToast(String.format(getString(R.string.music_download_failed), musicVoiceName));
    }

    public void childrenMusicStoryDismiss() {
        // The null check allows this to be called before the music view exists.
        if (cameraPlayMoreFunctionView.childrenMusicView != null) {
            cameraPlayMoreFunctionView.childrenMusicView.hideChildrenSSpop();
        }
    }

    @Override
    public void startAty(Class<?> clz) {
        // Marks the host as having left for another screen; onActivityResult clears the mark only
        // when both the request and result codes match.
        mActivity.isGotoSettingAty = true;
        Intent intent = new Intent(getActivity(), clz);
        startActivityForResult(intent, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult fg requestCode= " + requestCode);
        Logger.d("onActivityResult fg resultCode= " + resultCode);
        // Any other combination leaves isGotoSettingAty true and isFromSettingAty unchanged.
        if (requestCode == AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE && resultCode == AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE) {
            mActivity.isFromSettingAty = true;
            mActivity.isGotoSettingAty = false;

        }
    }

    @Override
    public void startSmartLockAty() {
        // Same flag handling as startAty. The lock activity receives isSupportSmartLock as
        // handleCameraDetail last left it, which is false until that method sets it.
        mActivity.isGotoSettingAty = true;
        Intent intent = new Intent(getActivity(), SmartLockMainActivity.class);
        intent.putExtra("isSupportSmartLock", isSupportSmartLock);
        startActivityForResult(intent, AppConfig.CAMERA_PLAY_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

    }

    /**
     * 发送指令失败
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // Only failures of command 33888 produce a toast, and only while visible; other types are
        // ignored.
        if (isVisible()) {
            switch (ioCtrlSet.IOCtrlType) {
                case 33888:
                    showShortToast(getString(R.string.play_song_failed));
                    break;
            }
        }
    }

    /**
     * 摄像头连接失败
     */
    @Override
    public void onCameraConnectFailed() {
        // Clears any loading indicator before the toast reports the lost connection.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
