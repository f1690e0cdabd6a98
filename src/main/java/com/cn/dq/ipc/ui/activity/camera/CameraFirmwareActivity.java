/*
 * Shows the current camera's firmware version, asks the server for the newest firmware for the
 * camera's chip, and drives the upgrade over the camera's IOCtrl channel. onStart reads the cached
 * camera detail. If the detail belongs to the current camera, it derives a chip ID and queries the
 * upgrade list; otherwise it sends IOCtrl 32528 and runs the check again when the RxBus event
 * "event_camera_all_info" arrives. A click on the update button sends IOCtrl 33799 with path, md5
 * and version, and progress results come back as "event_ipc_upgrade_download" RxBus strings. The
 * click handler, the RxBus handlers, the IOCtrl callbacks and the connection-failure handler all
 * share mIsDownloading, countDownTimer and download_progress.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraCommProtocolVersion;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.cn.dq.ipc.interf.OnFiveClickListener;
import com.cn.dq.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class CameraFirmwareActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    /**
     * Key passed to openLoadingTimeoutHandler after IOCtrl 32528 is sent; timeOutHandler matches
     * it and posts -999.
     */
    private final int typeGetAllInfo = 0x00;
    public static final String IPC_FIRMWARE_TYPE = "IPCFirmwareType";
    private Subscription cameraUpgradeListSubscription;
    private CameraDetail cameraDetail;
    private MaterialDialog mDialogOffline;
    private String IPCFirmwareType; //0表示IPC，1表示doorbell
    /**
     * Set by checkAppVersion. While true, the update button starts an app upgrade check instead of
     * sending the firmware command.
     */
    private boolean hasNewerApp;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.newest_ver)
    TextView newestVer;
    @BindView(R.id.cur_ver)
    TextView curVer;
    @BindView(R.id.update_firmware)
    TextView updateFirmware;
    @BindView(R.id.update_log_txt)
    TextView updateLog;
    @BindView(R.id.back_door)
    View backDoor;
    @BindView(R.id.cam_log)
    TextView camLog;
    /**
     * Latest firmware entry from the server. It stays null until cameraUpgradeInfo parses a type-0
     * reply, and while it is null triggerUpgradeDownload falls back to getCameraInfo.
     */
    private CameraUpgrade cameraUpgrade = null;
    private MaterialDialog download_progress;
    /**
     * Single 180-second watchdog for the download dialog. showDownloadDialog cancels any earlier
     * one before replacing it; downloadFirmwareComplete and onDestroy cancel it too.
     */
    private CountDownTimer countDownTimer;
    private File logFile;
    /**
     * True from showDownloadDialog until the watchdog fires or downloadFirmwareComplete runs.
     * While it is true, a button click shows the progress dialog again instead of restarting the
     * upgrade.
     */
    private boolean mIsDownloading = false;
    /**
     * When set by showUpgradeDialog, the post-download countdown dialog becomes cancellable.
     */
    private boolean isDesignatedUser = false;
    public Camera mCamera = null;
    /**
     * User names compared with AppConfig.getUserName() in showUpgradeDialog.
     */
    private String[] userArray = new String[]{"tester01", "tester02", "tester03", "tester04", "tester05", "tester06", "tester07", "tester08", "tester09", "tester10"};

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_firmware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets quit() close this screen through
        // finishAllActivityExceptMain, and lets onBackPressed close it through finishActivity.
        AppManager.getAppManager().addActivity(this);
        // The RxBus subscriptions are made once per activity instance, here rather than in
        // onStart.
        registerRxBus();
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.firmware_info));
        // Built once and reused. The indeterminate dialog cannot be dismissed by a touch outside
        // it; showDownloadDialog, downloadFirmwareComplete and onDestroy all share it.
        download_progress = new MaterialDialog.Builder(this)
                .title(R.string.update_download)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .progressIndeterminateStyle(true)
                .build();
        initBackDoor();
        setRxClick();
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // From here until onDestroy unregisters it, this activity receives sendIoCtrlSuccess,
        // sendIoCtrlFailed and onCameraConnectFailed for the current camera.
        mCamera.registerIOTCListener(this);
        // Runs before IPCFirmwareType is read from the intent; it touches only the button state
        // and the protocol version.
        setUpdateVisiableByProVer();
        Intent intent = getIntent();
        if (intent != null) {
            IPCFirmwareType = intent.getStringExtra(IPC_FIRMWARE_TYPE);
        }
    }

    private void initBackDoor() {
        // Hidden entry to CameraDebugActivity, offered only when IPCFirmwareType is not "1" and
        // guarded by a password dialog.
        backDoor.setOnClickListener(new OnFiveClickListener() {
            @Override
            protected void onFiveClick(View v) {
                if (!IPCFirmwareType.equals("1")) {
                    final MaterialDialog dialog = new MaterialDialog.Builder(CameraFirmwareActivity.this).title(getString(R.string.password))
                            .customView(R.layout.pop_password, true).canceledOnTouchOutside(false).build();
                    if (dialog.getCustomView() != null) {
                        final GridPasswordView gpwd = (GridPasswordView) dialog.getCustomView().findViewById(R.id.password_view);
                        gpwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onInputFinish(String psw) {
                            }

                            @Override
                            public void onTextChanged(String psw) {
                                // Runs on every keystroke but acts only at four characters. A
                                // match dismisses the dialog and opens CameraDebugActivity; a
                                // mismatch shows a toast and clears the grid so the user can
                                // retry.
                                if (psw.length() == 4) {
                                    if (psw.equals("8888")) {
                                        dialog.dismiss();
                                        startActivity(new Intent(CameraFirmwareActivity.this, CameraDebugActivity.class));
                                    } else {
                                        showShortToast(R.string.pwd_error);
                                        gpwd.clearPassword();
                                    }
                                }
                            }
                        });
                        // Keeps the dialog from opening on an activity that is already finishing.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.clicks(camLog).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CameraFirmwareActivity.this, CameraLogFileActivity.class));
            }
        });
        // throttleFirst drops further clicks for 3 seconds after one is handled, so a quick double
        // tap cannot open two confirm dialogs.
        RxView.clicks(updateFirmware).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mIsDownloading) {
                    showDownloadDialog();
                } else {
                    triggerUpgradeDownload();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The log file is obtained on every start, and each upgrade step below appends to it.
        logFile = FileUtils.createTxtFile("eSmartCam_log", this);
        // Both checks run on every onStart, so returning to the screen refreshes the versions; the
        // server request is bound to STOP.
        checkFirmwareUpgrade();
        checkAppVersion();
    }

    private void checkAppVersion() {
        // Only on API 21 and above, Bugly's offered version name is compared with the installed
        // one; a positive compareIPCVersion result marks a newer app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo != null) {
                int compareIPCVersion = CameraUtil.compareIPCVersion(upgradeInfo.versionName, DeviceUtil.getAppVersionName());
                hasNewerApp = (compareIPCVersion > 0);
                Logger.d("CameraFirmwareActivity--hasNewerApp = " + hasNewerApp + " the newer versionName is : " + upgradeInfo.versionName);
            }
        }
    }

    private void checkFirmwareUpgrade() {
        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // Below API 21 the button is disabled and only the current version is shown; no server
        // query is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("CameraFirmwareActivity--cameraDetail = " + cameraDetail);
            // The cached detail is used only when its UID matches the current camera. Otherwise
            // getCameraInfo sends a fresh query, and this method runs again when
            // event_camera_all_info arrives.
            if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
                String softwareVersion = cameraDetail.getSoftwareVersion();
                curVer.setText(softwareVersion);
                //tpye isDev 0-表示查询普通IPC固件，1-查询可视门铃固件
                Camera camera = BaseApplicationLike.getInstance().getCurCamera();
                Logger.d("CameraFirmwareActivity--camera = " + camera);
                int chipID = CameraUtil.getChipID(cameraDetail.getProductID1(), cameraDetail.getFlashsize(), camera);
                // A chip ID of -1 skips the server query, leaving the newest version blank and the
                // button as setUpdateVisiableByProVer left it.
                if (chipID != -1) {
                    cameraUpgradeInfo(chipID, IPCFirmwareType);
                }
            } else {
                getCameraInfo();
            }
        } else {
            RxView.enabled(updateFirmware).call(false);
            if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
                String softwareVersion = cameraDetail.getSoftwareVersion();
                curVer.setText(softwareVersion);
            }
        }
    }

    private void getCameraInfo() {
        Logger.d("CameraFirmwareActivity--getCameraInfo");
        if (mCamera != null) {
            showLoading();
            // IOCtrl 32528 carries no payload. On a successful send the typeGetAllInfo timeout
            // starts; on a failed send the loading is hidden and a toast is shown.
            mCamera.sendIOCtrl(32528, null);
        }
    }

    //Set update Visiable By Pro Version,if pro version low 4(0,1,2,3),product have not update
    private void setUpdateVisiableByProVer() {
        // Only the master account may upgrade. A protocol version of -1 means none is known yet,
        // so IOCtrl 33793 asks for it, and the event_get_commprotocol_version subscriber handles
        // the answer.
        if (BaseApplicationLike.getInstance().isMaster()) {
            if (Config.getCurCameraProtocolVer() == -1) {
                getCommProtocolVersion(); //get planform and protocol Version
            } else if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_4) {
                RxView.enabled(updateFirmware).call(true);
            }
        } else {
            RxView.enabled(updateFirmware).call(false);
        }
    }

    private void cameraUpgradeInfo(int chipID, String isDev) {
        showLoading();
        Logger.d("CameraFirmwareActivity--cameraUpgradeInfo" + " chipID=" + chipID + ",isDev=" + isDev);
        // bindUntilEvent ends the request at STOP, and onStop also unsubscribes the stored
        // subscription.
        cameraUpgradeListSubscription = ApiHttp.getInstance()
                .cameraUpgradeList(AppConfig.getUserName(),
                        AppConfig.getLoginToken(),
                        chipID,
                        isDev)
                .compose(this.<String>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("CameraFirmwareActivity--cameraUpgradeInfo result=" + result);
                        hideLoading();
                        // A type other than 0, a null parse or a network error each end in
                        // disableUpdateFirmware.
                        int type = JsonParser.getType(result);
                        if (type == 0) {
                            cameraUpgrade = JsonParser.parseCameraUpgradeList(result);
                            if (cameraUpgrade != null) {
                                String upgradeVersion = cameraUpgrade.getVersion();
                                String currentVersion = cameraDetail.getSoftwareVersion();
                                // When the first three characters differ, the offered build is not
                                // shown and the button is disabled. For example, offered "2.1.5"
                                // and installed "2.0.9" compare "2.1" with "2.0" and disable it.
                                if (!upgradeVersion.substring(0, 3).equals(currentVersion.substring(0, 3))) {
                                    RxView.enabled(updateFirmware).call(false);
                                } else {
                                    newestVer.setText(upgradeVersion);
                                    String language = DeviceUtil.getLanguageForHttp();

                                    // Chinese notes are used only for the language code "zh-cn";
                                    // any other code, or null, uses the English notes. An empty
                                    // note leaves the label unchanged.
                                    if (language != null && language.trim().equals("zh-cn")) {
                                        String desc = cameraUpgrade.getContent();
                                        if (!TextUtils.isEmpty(desc)) {
                                            updateLog.setText(desc);
                                        }
                                    } else {
                                        String desc = cameraUpgrade.getEcontent();
                                        if (!TextUtils.isEmpty(desc)) {
                                            updateLog.setText(desc);
                                        }
                                    }
                                    // Equal versions disable the button. For type "0", an
                                    // installed version containing "_" enables it; otherwise a
                                    // version ending in "T" enables it, and any other version
                                    // enables it only when compareIPCVersion reports the offered
                                    // one as newer. For other types, any different version enables
                                    // it.
                                    if (currentVersion.equals(upgradeVersion)) {
                                        RxView.enabled(updateFirmware).call(false);
                                    } else if (IPCFirmwareType.equals("0")) {
                                        if (currentVersion.contains("_")) {
                                            RxView.enabled(updateFirmware).call(true);
                                        } else {
                                            RxView.enabled(updateFirmware).call(false);
                                            int comResult = CameraUtil.compareIPCVersion(upgradeVersion, currentVersion);
                                            Logger.d("CameraFirmwareActivity--compareIPCVersion comResult = " + comResult);
                                            //versions ending in "T" can always be upgraded
                                            String softwareVersion = cameraDetail.getSoftwareVersion();
                                            Logger.d("CameraFirmwareActivity--compareIPCVersion softwareVersion-->" + softwareVersion);
                                            if (softwareVersion.endsWith("T")) {
                                                RxView.enabled(updateFirmware).call(true);
                                            } else {
                                                RxView.enabled(updateFirmware).call((comResult > 0) ? true : false);
                                            }
                                        }
                                    } else {
                                        RxView.enabled(updateFirmware).call(true);
                                    }
                                }
                            } else {
                                disableUpdateFirmware();
                            }
                        } else {
                            disableUpdateFirmware();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e(throwable, "CameraFirmwareActivity--throwable: ");
                        disableUpdateFirmware();
                    }
                });
    }

    private void triggerUpgradeDownload() {
        if (isFinishing()) return;
        // While a newer app is known, the firmware flow is skipped and Bugly's upgrade check is
        // started instead.
        if (hasNewerApp) {
            showLongToast(R.string.update_new_app_tip);
            Beta.checkUpgrade();
        } else {
            //如果固件升级不为空，且UID相同
            if (cameraUpgrade != null && cameraDetail != null && mCamera.getUid().equals(cameraDetail.getUid())) {
                String newVersion = cameraUpgrade.getVersion();
                boolean isUpgrade = false;

                // Only the server version is trimmed before the comparison. An equal version shows
                // update_hasnew instead of the confirm dialog.
                if (!newVersion.trim().equals(cameraDetail.getSoftwareVersion())) {
                    isUpgrade = true;
                }
                if (isUpgrade) {
                    FileUtils.writeStringLogToFile(logFile, "user click upgrade. Start the upgrade. proVer =  " + Config.getCurCameraProtocolVer() + "---------->\n");
                    new MaterialDialog.Builder(this).content(R.string.update_msg).positiveText(R.string.confirm).negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    String path;
                                    // A leading dot is stripped from the server path; for example,
                                    // "./fw/a.bin" becomes "/fw/a.bin".
                                    if (cameraUpgrade.getPath().startsWith(".")) {
                                        path = cameraUpgrade.getPath().substring(1);
                                    } else {
                                        path = cameraUpgrade.getPath();
                                    }
                                    FileUtils.writeStringLogToFile(logFile, String.format("upgrade info{path : %1$s ; md5 : %2$s ; local version : %3$s ; new version : %4$s ;} \n", path, cameraUpgrade.getMd5(), cameraDetail.getSoftwareVersion(), cameraUpgrade.getVersion()));
                                    //protocol versions below 12 show the download progress dialog
                                    if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_12) {
                                        showDownloadDialog();
                                    } else {
                                        showLoading();
                                    }
                                    // Doorbell display is turned off for the upgrade. The failure
                                    // cases in handleNewVersionResult, the download watchdog, a
                                    // failed 33799 send and quit() turn it back on.
                                    Config.setIsCameraDoorbellShow(false);
                                    //send upgrade ioctrl
                                    Logger.i("------upgrade--ProtocolVer = " + Config.getCurCameraProtocolVer());
                                    // LiteOS models at protocol 19 or above get the payload that
                                    // carries isDev (1 for type "1", otherwise 0); other cameras
                                    // get the form without it. Both are sent as IOCtrl 33799.
                                    if ((CameraUtil.isLiteOSModel(mCamera)) && (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_19)) {
                                        int isDev = 0;
                                        if (IPCFirmwareType.equals("1")) {
                                            isDev = 1;
                                        }

                                        Logger.i("------upgrade--IPCFirmwareType=" + IPCFirmwareType +
                                                ",--isDev=" + isDev);
                                        if (mCamera != null) {
                                            Logger.i("------upgrade--isDev-- new =" + IPCFirmwareType);
                                            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, cameraUpgrade.getMd5(), cameraUpgrade.getVersion(), isDev);
                                            mCamera.sendIOCtrl(33799, content);
                                        }
                                    } else {
                                        if (mCamera != null) {
                                            Logger.i("------upgrade--old" + "=" + IPCFirmwareType);
                                            byte[] content = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, cameraUpgrade.getMd5(), cameraUpgrade.getVersion());
                                            mCamera.sendIOCtrl(33799, content);
                                        }
                                    }
                                }
                            }).build().show();
                } else {
                    SnackbarUtils.Long(updateFirmware, getString(R.string.update_hasnew)).confirm().show();
                }
            } else {
                getCameraInfo();
            }
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_ipc_upgrade_download", new Action1<String>() {
            @Override
            public void call(String string) {
                // The payload is "<ret>&e&<uid>"; for example, "3&e&ABC" gives ret 3 for camera
                // ABC. Events for other cameras are ignored. Cameras at protocol 12 or above
                // report step codes; older ones report one result, so the progress dialog is
                // closed before it is handled.
                String[] split = string.split("&e&");
                int ret = Integer.valueOf(split[0]);
                String uid = split[1];
                if (mCamera.getUid().equals(uid)) {
                    Logger.d("CameraFirmwareActivity--mRxManager EVENT_IPC_UPGRADE_DOWNLOAD ret = " + ret + "  ProtocolVersion = " + Config.getCurCameraProtocolVer());
                    if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_12) {
                        handleNewVersionResult(ret);
                    } else {
                        downloadFirmwareComplete();
                        handleOldVersionResult(ret);
                    }
                }
            }
        }, this);
        mRxManager.on("event_get_commprotocol_version", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion commProtocolVersion) {
                if (!isFinishing()) {
                    // Stores the reported version in Config for all screens. The button is enabled
                    // from PROTOCOL_VERSION_4 on and is never disabled here.
                    Config.setCurCameraProtocolVer(commProtocolVersion.getCommProtocol());
                    Logger.d("CameraFirmwareActivity--curCameraProtocolVersion=" + commProtocolVersion.getCommProtocol());
                    if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_4) {
                        RxView.enabled(updateFirmware).call(true);
                    }
                }
            }
        }, this);
        mRxManager.on("event_camera_all_info", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {
                if (isFinishing()) return;
                // Any value that isCallbackTypeTimeout does not flag hides the loading and runs
                // checkFirmwareUpgrade again with the refreshed camera detail.
                if (!isCallbackTypeTimeout(callbackType)) {
                    hideLoading();
                    checkFirmwareUpgrade();
                }
            }
        });
    }

    private void handleNewVersionResult(Integer ret) {
        if (isFinishing()) return;
        FileUtils.writeStringLogToFile(logFile, "upgrade result " + ret + "---------->\n");
        // Hides the loading that the confirm click shows on protocol 12 and above in place of the
        // progress dialog. Codes 4, 5, 6 and 8 do nothing more, and any unlisted code is logged
        // and shown as a raw number.
        hideLoading();
        switch (ret) {
            case 1: // 不需要升级
                SnackbarUtils.Long(updateFirmware, getString(R.string.update_new_one)).confirm().show();
                break;
            case 2: //开始升级
                Config.setIsCameraDoorbellShow(true);
                SnackbarUtils.Long(updateFirmware, getString(R.string.update_new_two).concat(". " + getString(R.string.update_reboot_checknet))).danger().show();
                break;
            case 3: //下载中
                showDownloadDialog();
                break;
            case 4: //下载完成，检验中
                break;
            case 5: //检验完成
                break;
            case 6: //烧写成功
                break;
            case 8: //烧写失败
                break;
            case 10: //下载完成
                downloadFirmwareComplete();
                showUpgradeDialog();
                break;
            case 11: //低电量禁止升级
                Config.setIsCameraDoorbellShow(true);
                SnackbarUtils.Long(updateFirmware, getString(R.string.upgrade_forbidden_low_power)).danger().show();
                break;
            case 7: //下载失败 更新准备升级失败
                FileUtils.writeStringLogToFile(logFile, "download failed.---------->\n");
                Config.setIsCameraDoorbellShow(true);
                downloadFirmwareComplete();
                SnackbarUtils.Long(updateFirmware, getString(R.string.download_error).concat(". " + getString(R.string.update_reboot_checknet))).danger().show();
                break;
            case 9: //下载失败 校验失败
                FileUtils.writeStringLogToFile(logFile, "checksum failed.---------->\n");
                Config.setIsCameraDoorbellShow(true);
                downloadFirmwareComplete();
                SnackbarUtils.Long(updateFirmware, getString(R.string.update_new_nin).concat(". " + getString(R.string.update_reboot_checknet))).danger().show();
                break;
            case 12: //下载失败 烧写失败
                Config.setIsCameraDoorbellShow(true);
                SnackbarUtils.Long(updateFirmware, getString(R.string.update_new_nin).concat("(12). " + getString(R.string.update_reboot_checknet))).danger().show();
                break;
            default:
                Logger.e("CameraFirmwareActivity--" + "handleNewVersionResult  default error");
                Config.setIsCameraDoorbellShow(true);
                FileUtils.writeStringLogToFile(logFile, "tutk abnormal. code = " + ret);
                SnackbarUtils.Long(updateFirmware, ret + "").danger().show();
                break;
        }
    }

    //Firmware download progress dialog
    private void showDownloadDialog() {
        // The flag is set first, so a click during the download returns here instead of sending
        // the command again.
        mIsDownloading = true;
        FileUtils.writeStringLogToFile(logFile, "download start .\n");
        download_progress.show();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The tick interval equals the total, so onTick is empty and only onFinish matters: if no
        // completion arrives within 180000 ms (3 minutes), the download counts as failed.
        countDownTimer = new CountDownTimer(180000, 180000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mIsDownloading = false;
                // The dialog and view checks cover a timer that fires while the activity is
                // closing or has released its dialog.
                if (!isFinishing() && download_progress != null) {
                    Config.setIsCameraDoorbellShow(true);
                    FileUtils.writeStringLogToFile(logFile, "download timeout.download failed.\n");
                    if (download_progress.isShowing()) {
                        download_progress.dismiss();
                    }
                    if (updateFirmware != null) {
                        SnackbarUtils.Long(updateFirmware, getString(R.string.download_error).concat(". " + getString(R.string.update_reboot_checknet))).danger().show();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Older protocols: 1 leads to the reboot countdown, 0 to the download_error snackbar and 2 to
     * the download_firmware_ing snackbar; other values are ignored.
     */
    private void handleOldVersionResult(Integer ret) {
        if (isFinishing()) return;
        if (ret == 1) {
            showUpgradeDialog();
        } else if (ret == 0) {
            FileUtils.writeStringLogToFile(logFile, "download failed.---------->\n");
            Config.setIsCameraDoorbellShow(true);
            SnackbarUtils.Long(updateFirmware, getString(R.string.download_error).concat(". " + getString(R.string.update_reboot_checknet))).danger().show();
        } else if (ret == 2) {
            FileUtils.writeStringLogToFile(logFile, "downloading.---------->\n");
            SnackbarUtils.Long(updateFirmware, getString(R.string.download_firmware_ing)).confirm().show();
        }
    }

    private void downloadFirmwareComplete() {
        // The flag is cleared before the finishing check, so the state is reset even when the
        // screen is closing.
        mIsDownloading = false;
        if (isFinishing()) return;
        if (download_progress != null && download_progress.isShowing()) {
            download_progress.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showUpgradeDialog() {
        FileUtils.writeStringLogToFile(logFile, "download success.start upgrade ---------->\n");
        // A name match makes the dialog cancellable; for other users it stays up until the
        // countdown ends.
        for (String name : userArray) {
            if (AppConfig.getUserName().equals(name)) {
                isDesignatedUser = true;
            }
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_down_timer, null);
        final CountdownView timer = (CountdownView) view.findViewById(R.id.countdownView);
        // 240000 ms is a 4-minute countdown. When it ends, the dialog closes and quit() returns to
        // the main screen.
        timer.start(240000L);
        final MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.update_success_1)
                .cancelable(isDesignatedUser).canceledOnTouchOutside(isDesignatedUser).customView(view, true).build();
        dialog.show();
        timer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                dialog.dismiss();
                FileUtils.writeStringLogToFile(logFile, "upgrade success.back list ---------->\n");
                quit();
            }
        });
    }

    private void quit() {
        Config.setIsCameraDoorbellShow(true);
        // Sets the "refresh" preference to true, then closes every activity except the main one.
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        AppManager.getAppManager().finishAllActivityExceptMain();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels an outstanding upgrade-list request; the next onStart makes a fresh one.
        unSubscribe(cameraUpgradeListSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (download_progress != null && download_progress.isShowing()) {
            download_progress.dismiss();
        }
        // Nulled so that the watchdog's onFinish check finds no dialog.
        download_progress = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mCamera != null) {
            // After this, IOCtrl callbacks no longer reach the destroyed activity. mCamera is
            // nulled, so the null checks before later camera commands skip them.
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Also closes any open CloudRecordBuyActivity before leaving.
        AppManager.getAppManager().finishActivity(CloudRecordBuyActivity.class);
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void disableUpdateFirmware() {
        if (isFinishing()) return;
        if (updateFirmware != null) {
            RxView.enabled(updateFirmware).call(false);
            SnackbarUtils.Long(updateFirmware, getString(R.string.get_frimware_info_fail)).danger().show();
        }
    }

    private void getCommProtocolVersion() {
        if (mCamera != null) {
            // The reply arrives as event_get_commprotocol_version on the RxBus.
            mCamera.sendIOCtrl(33793, null);
        }
    }

    //get info timeout
    @Override
    public void timeOutHandler(int type) {
        // Only typeGetAllInfo is handled. It posts -999 on the same event the info reply uses.
        switch (type) {
            case typeGetAllInfo:
                RxBus.getInstance().post("event_camera_all_info", -999);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) return;
        switch (ioCtrlSet.IOCtrlType) {
            case 32528:
                // The info-query timeout starts only once the command has been sent.
                openLoadingTimeoutHandler(typeGetAllInfo, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) return;
        switch (ioCtrlSet.IOCtrlType) {
            case 32528:
                hideLoading();
                showShortToast(R.string.get_info_fail);
                break;
            // A failed upgrade send undoes the upgrade state: the loading, progress dialog and
            // watchdog are cleared and doorbell display is turned back on.
            case 33799:
                Config.setIsCameraDoorbellShow(true);
                hideLoading();
                downloadFirmwareComplete();
                FileUtils.writeStringLogToFile(logFile, "tutk upgrade failed . code = " + ioCtrlSet.ret);
                if (updateFirmware != null) {
                    SnackbarUtils.Long(updateFirmware, getString(R.string.update_new_cut)).danger().show();
                }
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        if (isFinishing()) return;
        hideLoading();
        // During a download, a lost connection clears the progress state and shows a
        // non-cancellable offline dialog, built once and reused, whose confirm calls quit(). In
        // every case the button is disabled.
        if ((download_progress != null && download_progress.isShowing()) || mIsDownloading) {
            downloadFirmwareComplete();
            if (mDialogOffline == null) {
                mDialogOffline = new MaterialDialog.Builder(CameraFirmwareActivity.this).title(R.string.fm_download_device_offline)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                CameraFirmwareActivity.this.quit();
                            }
                        }).canceledOnTouchOutside(false).cancelable(false).build();
            }
            if (!mDialogOffline.isShowing()) {
                mDialogOffline.show();
            }
        }
        if (updateFirmware != null) {
            RxView.enabled(updateFirmware).call(false);
            SnackbarUtils.Long(updateFirmware, getString(R.string.device_unconnect)).danger().show();
        }
    }
}
