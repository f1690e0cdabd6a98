/*
 * Hosts the camera-play screen's "more functions" panel inside CameraPlayActivity and works out
 * which optional hardware features the current camera has. onStart sends a device-info request,
 * schedules a retry prompt, and subscribes to the device-info event; when that event arrives,
 * handleCameraDetail checks SD card state, reports firmware versions, and sets the capability
 * flags from the product id. The host activity is held from onAttach until onDestroyView, and the
 * camera from initView, so the callbacks rely on that order. Pages opened from here share request
 * code 3001, and only result code 3002 counts as a return from settings.
 */
package com.callatro.module.ipc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.UserMsgCache;
import app.push.camera.CameraHelper;
import app.main.ipc.res.ColorIds;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.CamV300Attrs;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.lock.IpcLockMainActivity;
import com.callatro.module.ipc.widget.cameraplay.ActivityNavigator;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayListener;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayMoreFunctionView;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;
import g.k;
import g.n.b_2;

import java.util.concurrent.TimeUnit;

public class CameraPlayMoreFunFragment extends BaseFragment implements CameraPlayListener, ActivityNavigator, IOCtrlListener {

    @BindView(R2.id.camera_play_more_function_view)
    public CameraPlayMoreFunctionView cameraPlayMoreFunctionView;

    /**
     * Host activity cast in onAttach and cleared in onDestroyView; methods that use it assume the
     * fragment is attached.
     */
    private CameraPlayActivity activity3;

    /**
     * Capability flags set by handleCameraDetail or loadCamV300Attrs; smartLockSupported is passed
     * to the lock page and smartHomeAlarmSupported is copied onto the camera.
     */
    public boolean smartHomeAlarmSupported = false;//是否支持智能家居功能
    public boolean infraredSupported = false;//是否支持红外功能
    public boolean smartLockSupported = false;//是否支持智能门锁功能
    public boolean weatherSupported = false;//是否支持温湿度
    public boolean capabilitiesResolved = false; //是否获取成功
    /**
     * Handle for the delayed device-info check; onStop and the device-info event cancel it so the
     * retry prompt does not appear once info has arrived.
     */
    private k timeoutSubscription; //定时任务
    private Camera camera;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutRes2.fragment_camera_play_more_function, container, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The camera is cached here and used by every later IOTC call and uid comparison, so
        // initView must run before onStart's device-info request can reach the camera.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        cameraPlayMoreFunctionView.setHosts(activity3, this);
        cameraPlayMoreFunctionView.setInterfaceCameraPlayMoreFunctionCallback(this);
        cameraPlayMoreFunctionView.initChildrenMusic(getActivity(), activity3.mCameraPlayView, this); //初始化儿歌
    }

    @Override
    public void openActivity(Class<?> activity) {
        // Marks the host as leaving for another page; it is only cleared in onActivityResult when
        // the child returns 3002.
        activity3.isLaunchingOtherPage = true;
        startActivityForResult(new Intent(getActivity(), activity), 3001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        f_2.b("onActivityResult fg requestCode= " + requestCode);
        f_2.b("onActivityResult fg resultCode= " + resultCode);

        // Both openActivity and onBack use 3001, so a return from either page lands here; any
        // other result code leaves isLaunchingOtherPage set to true.
        if (requestCode == 3001) {
            if (resultCode == 3002) {
                activity3.isFromSettingActivity = true;
                activity3.isLaunchingOtherPage = false;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity3 = (CameraPlayActivity) activity;
    }

    @Override
    public void onDestroyView() {
        // The listener is unregistered before the view is torn down, so IOTC callbacks stop before
        // the panel is released.
        if (camera != null) camera.unregisterIOTCListener(this);
        cameraPlayMoreFunctionView.release();
        cameraPlayMoreFunctionView.destroy();
        activity3 = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen requests device info again and
        // schedules a new timeout check.
        requestDeviceInfo();
        registerEventListeners();
        cameraPlayMoreFunctionView.bindChildrenSongEvent(requestManager, (CameraPlayActivity) getActivity());
    }

    @Override
    public void onMessage(String uid) {
        // Messages from a hidden fragment are dropped rather than queued.
        if (isVisible()) {
            showTipText(uid);
        }
    }

    @Override
    public void onError(String uid) {
        // The uid is placed into the download-failed string resource through String.format.
        String errorMsg = String.format(getString(StringIds.music_download_failed), uid);
        showTipText(errorMsg);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending timeout check, so no retry prompt is shown while the screen is
        // stopped.
        unsubscribe(timeoutSubscription);
    }

    @Override
    public void resetChildrenButtons() {
        a_2.d(cameraPlayMoreFunctionView.ivChildrenSong).call(true);
        a_2.d(cameraPlayMoreFunctionView.ivChildrenStory).call(true);
        a_2.d(cameraPlayMoreFunctionView.ivChildrenPet).call(true);
    }

    /**
     * The popup may never have been created; in that case the call does nothing.
     */
    public void stopChildrenMusicAndStory() {
        if (cameraPlayMoreFunctionView.childrenMusicAndStory != null)
            cameraPlayMoreFunctionView.childrenMusicAndStory.dismissPopup();
    }

    @Override
    public void onStart3() {
        showProgress();
    }

    @Override
    public void onStop2() {
        showTipResId(StringIds.music_download);
    }

    @Override
    public void onReconnect() {
        dismissProgress();
    }


    // ----------------设备信息逻辑处理-----------------
    private void requestDeviceInfo() {
        // The timeout check is scheduled before the request is sent, and the retry action calls
        // this method again, which schedules a fresh check each time.
        scheduleDeviceInfoTimeout();
        f_2.b("CameraPlayMoreFunFragment--getDeviceInfo");
        if (camera != null) camera.sendIOCtrl(32528, null);
    }

    private void scheduleDeviceInfoTimeout() {
        // For cameras that match this check no timeout is scheduled, and timeoutSubscription keeps
        // its previous value.
        if (CameraHelper.isGidRangeMixed(activity3.camera)) return;
        // Created with 10 seconds and bound to the DESTROY_VIEW lifecycle event; the handle is
        // stored so it can be cancelled elsewhere.
        timeoutSubscription = d_2.b0(10L, TimeUnit.SECONDS).b(bindUntilEvent(b.r.a.f.b_2.DESTROY_VIEW))
                .S(new b_2<Long>() {
                    @Override
                    public void call(Long number) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        CameraDetail cameraDetail = BaseApplication.getInstance().getCameraDetail();
                        // If the cached detail already belongs to this camera, the info has
                        // arrived and no prompt is shown.
                        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) return; //设备连接成功
                        if (cameraPlayMoreFunctionView != null) {
                            f_2.j("CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //提示 + 重试
                                    SnackBarHelper snackBarHelper = SnackBarHelper.make(cameraPlayMoreFunctionView, getString(StringIds.get_info_timeout));
                                    snackBarHelper.setTextColor(ContextCompat.getColor(getActivity(), ColorIds.common_white));
                                    snackBarHelper.setAction(StringIds.regain, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestDeviceInfo();
                                        }
                                    });
                                    snackBarHelper.applyInfoStyle();
                                    snackBarHelper.show();
                                }
                            });
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.e(throwable, "CameraPlayMoreFunFragment--getDeviceInfoTimeout");
                    }
                });
    }

    private void handleCameraDetail(CameraDetail cameraDetail) {
        // The SD card prompts apply only to app type 153; other app types skip straight to the
        // version handling.
        if (AppConfig.getAppType() == 153) {
            int sdcapacitytotal = cameraDetail.getSdcapacitytotal();
            // The -1 check must come before the general negative check, because -1 also satisfies
            // < 0; a capacity of zero or more shows no prompt.
            if (sdcapacitytotal == -1) { //SD卡不存在
                SnackBarHelper snackBarHelper = SnackBarHelper.create(cameraPlayMoreFunctionView, getString(StringIds.SD_err));
                snackBarHelper.applyWarningStyle();
                snackBarHelper.show();
            } else if (sdcapacitytotal < 0) { //SD卡未格式化
                SnackBarHelper snackBarHelper = SnackBarHelper.create(cameraPlayMoreFunctionView, getString(StringIds.sd_need_format));
                snackBarHelper.applyWarningStyle();
                snackBarHelper.show();
            }
        }
        String strCurVersion = BaseApplication.getInstance().getCurrentCamera().getVersion(); //固件升级
        String strNewVersion = cameraDetail.getSoftwareVersion();
        // The comparison uses the stored version before setVersion overwrites it below, so a
        // nonzero result means the device reports a different version than the one stored.
        int versionResult = PathUtils.compareVersion(strNewVersion, strCurVersion);
        // Only the master user writes the version back, sends the version report, and runs the
        // firmware check; other users only get the quality, protocol and capability updates.
        if (BaseApplication.getInstance().isMaster()) {
            BaseApplication.getInstance().getCurrentCamera().setVersion(strNewVersion);
            if (versionResult != 0) {
                String strUid = BaseApplication.getInstance().getCurrentCamera().getUid();
                ApiSocketClient.getInstance().send(CloudMessage.createVersionReport(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), strUid, strNewVersion));
            }
            // The firmware check runs only on Android 5.0 (API 21) or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity3.checkFirmwareVersion(cameraDetail);
            }
        }

        activity3.updateVideoQualityText(cameraDetail.getQualitylevel());
        int p2pVersion = cameraDetail.getP2pVersion();
        // Protocol versions below 21 leave the activity's current protocol version as it is.
        if (p2pVersion >= 21) activity3.setProtocolVersion(p2pVersion);

        String productId;
        // The id is built from unpadded hex strings: for example, ID2 = 26 and ID1 = 255 give
        // "0x1A" + "FF" = "0x1AFF", and ID2 = 0 with ID1 = 255 gives "0xFF". Leading zeros of ID1
        // are not kept.
        if (cameraDetail.getProductID2() != 0) {
            productId = "0x" + Integer.toHexString(cameraDetail.getProductID2()).toUpperCase() + Integer.toHexString(cameraDetail.getProductID1()).toUpperCase();
        } else {
            productId = "0x" + Integer.toHexString(cameraDetail.getProductID1()).toUpperCase();
        }
        f_2.b("handleCameraDetail productId :" + productId);
        // Apart from the first case and the one that clears every flag, the cases only set flags
        // to true, so a flag set by an earlier call stays set.
        switch (productId) {
            case "0x11F0A01":
                loadCamV300Attrs();
                break;
            case "0x1090101": //不带红外
                infraredSupported = false;
                weatherSupported = false;
                smartHomeAlarmSupported = false;
                smartLockSupported = false;
                capabilitiesResolved = false;
                break;

            case "0x101050001":
                // Infrared is enabled here only when the stored last sync time is above 12;
                // otherwise every flag, including capabilitiesResolved, keeps its current value.
                if (RecordStorage.getLastSyncTime() > 12L) {
                    f_2.b("handleCameraDetail 支持红外");
                    infraredSupported = true;
                    capabilitiesResolved = true;
                }
                break;

            case "0x1010F0001":
            case "0x1010F0101":
            case "0x1110F0401":
            case "0x1130F0C01":
            case "0x1130F0E01":
            case "0x1110F0A01":
            case "0x1110F0C01":
            case "0x111050A01":
            case "0x111040A01":
            case "0x111040C01":
            case "0x111050C01":
            case "0x111060A01":
            case "0x111070A01":
            case "0x111060C01":
            case "0x111070C01":
            case "0x111080A01":
            case "0x111080C01":
            case "0x1110F0801":
            case "0x1110F0201":
            case "0x1110F0601":
            case "0x111050201":
            case "0x111060201":
            case "0x111070201":
            case "0x111040601":
            case "0x111040801":
            case "0x111090A01":
            case "0x111090C01":
            case "0x111090201":
            case "0x113080E01":
                f_2.b("handleCameraDetail 支持红外");
                infraredSupported = true;
                capabilitiesResolved = true;
                break;

            case "0x211040A01":
            case "0x211050A01":
            case "0x211060A01":
            case "0x211070A01":
            case "0x211080A01":
            case "0x211090A01":
            case "0x211060C01":
            case "0x211070C01":
            case "0x211040C01":
            case "0x211050C01":
            case "0x211090C01":

            case "0x2110F0A01":
            case "0x2110F0C01":
            case "0x2110F0601":
            case "0x2110F0201":
            case "0x211080C01":
            case "0x211050201":
            case "0x211060201":
            case "0x211070201":
            case "0x211040601":
            case "0x211090201":
            case "0x211010201":
                f_2.b("handleCameraDetail 支持红外和门铃");
                infraredSupported = true;
                smartHomeAlarmSupported = true;
                capabilitiesResolved = true;
                break;

            case "0x311060A01":
            case "0x311070A01":
            case "0x311080A01":
            case "0x3110F0A01":
            case "0x311050A01":
            case "0x311040A01":
            case "0x311090A01":
                f_2.b("handleCameraDetail 支持红外、锁");
                infraredSupported = true;
                smartLockSupported = true;
                capabilitiesResolved = true;
                break;

            case "0x411040A01":
            case "0x411050A01":
            case "0x411060A01":
            case "0x411070A01":
            case "0x411080A01":
            case "0x411090A01":
            case "0x4110F0A01":
                f_2.b("handleCameraDetail 支持红外、门铃、锁");
                infraredSupported = true;
                smartHomeAlarmSupported = true;
                smartLockSupported = true;
                capabilitiesResolved = true;
                break;

            case "0x511050C01":
            case "0x511060C01":
            case "0x511070C01":
            case "0x5110F0C01":
            case "0x511040C01":
                f_2.b("handleCameraDetail 支持红外、温湿度");
                infraredSupported = true;
                weatherSupported = true;
                capabilitiesResolved = true;
                break;

            case "0x611040C01":
            case "0x611050C01":
            case "0x611060C01":
            case "0x611070C01":
            case "0x611080C01":
            case "0x611090C01":
            case "0x6110F0C01":
                f_2.b("handleCameraDetail 支持红外、门铃、温湿度");
                infraredSupported = true;
                smartHomeAlarmSupported = true;
                weatherSupported = true;
                capabilitiesResolved = true;
                break;

            // Unknown product ids mark capabilities as resolved but leave every feature flag as it
            // was.
            default:
                capabilitiesResolved = true;
                break;
        }
        // Runs after every branch, so the camera always receives the alarm flag as it stands after
        // the switch.
        camera.setSmartHomeAlarm(smartHomeAlarmSupported);
    }

    private void loadCamV300Attrs() {
        // Reads the JSON cached for this camera's uid; every hardware field is treated as
        // supported when its value is nonzero.
        String strJson = UserMsgCache.getInstance().get(camera.getUid());
        CamV300Attrs camV300Attrs = new CamV300Attrs(strJson);
        infraredSupported = camV300Attrs.getHw_ir_remote() != 0;
        weatherSupported = camV300Attrs.getHw_weather() != 0;
        smartHomeAlarmSupported = camV300Attrs.getHw_433_recv() != 0;
        smartLockSupported = camV300Attrs.getHw_smart_lock() != 0;
        // Unlike most switch cases, this sets all four feature flags outright, so it can also
        // clear a flag.
        capabilitiesResolved = true;
    }

    private void registerEventListeners() {
        // Registered with this fragment as owner; the handler returns early once the view is
        // destroyed.
        requestManager.subscribeWithOwner("EVENT_INTEGER_$_CAMERA_ALL_INFO", new b_2<Integer>() {
            @Override
            public void call(Integer index) {
                if (isViewDestroyed()) return;

                f_2.b("CameraPlayActivity--EVENT_INTEGER_$_CAMERA_ALL_INFO");
                //设备连接成功，取消【获取设备信息】定时任务
                unsubscribe(timeoutSubscription);
                CameraDetail cameraDetail = BaseApplication.getInstance().getCameraDetail();
                // Detail cached for a different camera is ignored, so only this camera's info
                // updates the flags.
                if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid()))
                    handleCameraDetail(cameraDetail);
            }
        }, this);

        requestManager.subscribe("EVENT_CAMV300ATTRS_$_CAMERA_GET_V300ATTRS", new b_2<String>() {
            @Override
            public void call(String s) {
                // Reloads the flags from cache whenever new attributes are announced, independent
                // of the product-id switch.
                loadCamV300Attrs();
            }
        });
    }

    @Override
    public void onBack() {
        activity3.isLaunchingOtherPage = true;
        Intent intentSetting = new Intent(getActivity(), IpcLockMainActivity.class);
        // The lock page receives the current smartLockSupported value, so it reflects only what
        // has been resolved so far.
        intentSetting.putExtra("isSupportSmartLock", smartLockSupported);
        startActivityForResult(intentSetting, 3001);
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Failures for other cameras are ignored.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showTipResId(StringIds.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid) && this.isVisible())
            if (ioCtrlSet.IOCtrlType == 33888)
                showTipText(getString(StringIds.play_song_failed));
    }
}
