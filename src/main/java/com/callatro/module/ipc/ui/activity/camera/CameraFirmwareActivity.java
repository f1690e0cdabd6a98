/*
 * Shows the current camera's firmware version, asks the account server for the newest upgrade
 * package and drives the upgrade through camera IO control commands. onStart calls
 * refreshVersionInfo, which reads the cached CameraDetail; if it belongs to the current camera it
 * derives a chip id and calls requestUpgradeInfo, otherwise it sends the camera-info command and
 * waits for the EVENT_INTEGER_$_CAMERA_ALL_INFO event to try again. A tap on updateFirmware leads
 * to onUpdateClicked, which sends the package path, MD5 and version to the camera. Results return
 * as RxBus events and go to handleUpgradeResult or handleDownloadResult, depending on the stored
 * protocol version. The downloading flag, the download dialog and its timer, and RecordStorage's
 * upgrade-finished flag are shared across these steps.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lib.common.listener.SingleClickListener;
import com.app.lib.common.listener.TimeoutCallback;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import com.app.lib.common.rx.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.util.file.FileUtils;
import com.app.module.ipc.IdRes;
import com.app.module.ipc.LayoutRes2;
import com.app.module.ipc.R2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraCommProtocolVersion;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.bean.CameraUpgrade;
import com.callatro.module.ipc.ui.activity.cloudstorage.CloudRecordBuyActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 固件相关
 */
public class CameraFirmwareActivity extends BaseActivity implements TimeoutCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.update_firmware)
    TextView updateFirmware;
    /**
     * Hidden entry wired in setupDebugEntry; it opens a code prompt leading to
     * CameraDebugActivity.
     */
    @BindView(R2.id.back_door)
    View backDoor;
    @BindView(R2.id.cur_ver)
    TextView curVer;
    @BindView(R2.id.newest_ver)
    TextView newestVer;
    @BindView(R2.id.update_log)
    TextView updateLog;
    /**
     * Clicking it opens CameraLogFileActivity, which is where the lines appended to logFile can be
     * viewed.
     */
    @BindView(R2.id.cam_log)
    TextView camLog;
    /**
     * Built lazily on the first offline event during a download and then reused, so repeated
     * connection failures never stack dialogs.
     */
    private MaterialDialog offlineDialog;

    /**
     * Cancelled on the first matching connection failure and again in onDestroy, so the offline
     * handling runs at most once per subscription.
     */
    private Subscription connStatusSubscription;   //观察摄像机的连接状态

    /**
     * Stays null until a server reply with code 0 parses; while it is null, a tap on the button
     * only re-requests camera info.
     */
    private CameraUpgrade upgradeInfo = null;
    /**
     * Also unsubscribed in onStop, so a reply that arrives after the screen stops is dropped.
     */
    private Subscription upgradeInfoSubscription;

    /**
     * Created in initData and set to null in onDestroy; startDownload calls show on it directly,
     * so it must run after initData.
     */
    private MaterialDialog downloadDialog;
    /**
     * Set by startDownload and cleared by dismissDownloadDialog and by the download timer; while
     * it is true, a button tap calls startDownload again instead of onUpdateClicked.
     */
    private boolean downloading = false;        //是否正在下载固件
    /**
     * Only ever set to true, in showUpgradeSuccess, so once a listed user name matches it stays
     * true for the rest of this activity's life.
     */
    private boolean inTestAccounts = false;     //是否是指定的账号

    /**
     * Taken from the application's current camera in initViews and set to null in onDestroy after
     * its listener is removed.
     */
    public Camera camera = null;
    /**
     * At most one runs at a time: startDownload cancels the previous one before creating another.
     */
    private CountDownTimer downloadTimer;
    /**
     * Reloaded on every refreshVersionInfo; each use first checks that its uid equals the camera's
     * uid, because the cached detail may belong to another device.
     */
    private CameraDetail cameraDetail;
    /**
     * Reopened in each onStart; every upgrade step appends a line to it.
     */
    private File logFile;

    /**
     * User names compared in showUpgradeSuccess to set inTestAccounts.
     */
    private String[] testAccounts = new String[]{   //测试账号
            "test_user_01",
            "test_user_02",
            "test_user_03",
            "test_user_04",
            "10000000001",
            "10000000002",
            "test_user_05",
            "test_user_06",
            "test_user_07",
            "test_user_08",
    };
    /**
     * Read from the "IPCFirmwareType" intent extra and sent to the server as isDev. "0" turns on
     * the version comparison rules, "1" hides the debug entry, and "1" picks 1 for the camera's
     * firmware flag.
     */
    private String firmwareType;//用来区分去查询那个固件包(测试)

    /**
     * Shows progress and asks the server for the package matching the chip id, then decides from
     * the reply whether the update button is offered. The reply and error paths both dismiss
     * progress first.
     */
    private void requestUpgradeInfo(int chipId, String isDev) {

        showProgress();

        Logger.b("CameraFirmwareActivity--cameraUpgradeInfo chipID=" + chipId + ",isDev=" + isDev);

        upgradeInfoSubscription =
                AccountApi.getInstance().getUpgradeInfo(AppConfig.getUserName(),
                        AppConfig.getToken(), chipId, isDev)
                        .compose(bindUntilEvent(ActivityEvent.STOP))
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(final String s1) {


                                Logger.b("CameraFirmwareActivity--cameraUpgradeInfo result=" + s1);

                                dismissProgress();


                                // Only a reply code of 0 is parsed; any other code, and a parse
                                // that yields null, ends in showLatestVersion.
                                if (CloudMessage.getCode(s1) == 0){
                            upgradeInfo = IpcJsonCodec.parseCameraUpgrade(s1);

                                    if (null != upgradeInfo) {
                                        String version = upgradeInfo.getVersion();
                                        String swVer = cameraDetail.getSoftwareVersion();
                                        // 版本前缀不一致时不允许升级
                                        if( ! version.substring(0,3).equals(swVer.substring(0,3)))
                                        {
                                            RxView.d(updateFirmware).call(Boolean.FALSE);
                                            return;
                                        }

                                        newestVer.setText(version);

                                        // The Chinese changelog is used only when the trimmed
                                        // language is exactly "zh-cn"; any other value uses the
                                        // English text. Empty text leaves the previous changelog
                                        // in place.
                                        String language = DeviceUtil.getLanguage();
                                        if (language != null && language.trim().equals("zh-cn")) {
                                            // 中文环境显示中文固件更新日志信息
                                            String logUpdateInfo = upgradeInfo.getContent();
                                            if (!TextUtils.isEmpty(logUpdateInfo)) {
                                                updateLog.setText(logUpdateInfo);
                                            }
                                        } else {
                                            String logUpdateInfo = upgradeInfo.getEcontent();
                                            if (!TextUtils.isEmpty(logUpdateInfo)) {
                                                updateLog.setText(logUpdateInfo);
                                            }
                                        }
                                        // An exact string match with the camera's version means
                                        // nothing newer exists.
                                        if (swVer.equals(version)) {
                                            showLatestVersion();
                                        } else {

                                            // For firmware type "0", a current version containing
                                            // "_" gets TRUE at once and skips the comparison.
                                            // Otherwise FALSE is passed first and then replaced by
                                            // the comparison result.
                                            if (firmwareType.equals("0")) {
                                                if(swVer.contains("_")){
                                                    RxView.d(updateFirmware).call(Boolean.TRUE);
                                                    return;
                                                }

                                                //先禁用后面在切换
                                                RxView.d(updateFirmware).call(Boolean.FALSE);
                                                // A result above 0 is treated as the server version
                                                // being higher. A current version ending in "T" is
                                                // offered the update whatever the comparison says.
                                                int comResult = CameraHelper.compareVersions(version, swVer);
                                                Logger.b("CameraFirmwareActivity--compareIPCVersion comResult = " + comResult);
                                                String softwareVersion = cameraDetail.getSoftwareVersion();
                                                Logger.b("CameraFirmwareActivity--compareIPCVersion softwareVersion-->" + softwareVersion);
                                                //当前为测试版 T 时允许升级
                                                if (softwareVersion.endsWith("T"))
                                                {
                                                    RxView.d(updateFirmware).call(Boolean.TRUE);
                                                } else if (comResult > 0) //有更高版本
                                                {
                                                    RxView.d(updateFirmware).call(Boolean.TRUE);
                                                } else
                                                    showLatestVersion();
                                            } else {
                                                // For any other firmware type, a version that merely
                                                // differs from the camera's is enough to offer the
                                                // update.
                                                RxView.d(updateFirmware).call(Boolean.TRUE);
                                            }
                                        }

                                    } else {
                                        showLatestVersion();
                                    }
                            }else {
                                    showLatestVersion();
                                }
                        }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgress();
                                // A network or parse failure is handled like "already latest", so
                                // the button state is never left open after an error.
                                Logger.e(throwable, "CameraFirmwareActivity--throwable: ");
                                showLatestVersion();
                            }
                        });
    }

    /**
     * Needs camera to be set. On SDK 21 and above, a matching CameraDetail leads to a server
     * query, while a missing or stale one triggers requestCameraInfo; the camera-info event then
     * calls this method again.
     */
    private void refreshVersionInfo() {
        //读取摄像机固件版本信息
        cameraDetail = BaseApplication.getInstance().getCameraDetail();

        if (Build.VERSION.SDK_INT >= 21) {
            Logger.b("CameraFirmwareActivity--cameraDetail = " + cameraDetail);
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                String swVer = cameraDetail.getSoftwareVersion();

                curVer.setText(swVer);

                String project = cameraDetail.getProductID1();
                String flashsize = cameraDetail.getFlashsize();
                Camera cam = BaseApplication.getInstance().getCurrentCamera();
                Logger.b("CameraFirmwareActivity--camera = " + cam);
                //根据机器型号和Flash大小判断对应升级的LinuxID
                int chipid = CameraHelper.getCameraType(project, flashsize, cam);

                // A chip id of -1 means no upgrade query is made and the button keeps its current
                // state.
                if (chipid != -1) {
                    requestUpgradeInfo(chipid, firmwareType);
                }
            } else {
                requestCameraInfo();
            }


        } else {
            // Below SDK 21 the button gets FALSE and only the current version is shown; the server
            // is never queried.
            RxView.d(updateFirmware).call(Boolean.FALSE);
            if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {

                String swVer = cameraDetail.getSoftwareVersion();

                curVer.setText(swVer);
            }
        }
    }


    //显示已经是最新版本
    private void showLatestVersion() {
        // Both guards matter because this also runs from the server callback, which can arrive
        // while the activity is closing or before views are bound.
        if (!isFinishing()) {
            if (updateFirmware != null) {
                RxView.d(updateFirmware).call(Boolean.FALSE);
                updateFirmware.setText(getString(StringIds.update_hasnew));
                SnackBarHelper snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_hasnew));
                snackBar.success();
                snackBar.show();
                // Copies the current version into the newest-version field, so both fields match
                // when no newer package applies.
                if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
                    String swVer = cameraDetail.getSoftwareVersion();
                    newestVer.setText(swVer);
                }

            }
        }
    }


    //关闭下载对话框
    private void dismissDownloadDialog() {
        // downloading is cleared before the isFinishing check, so the flag resets even when the
        // dialog and timer are left alone.
        downloading = false;
        if (isFinishing()) return;

        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
    }

    /***
     * 请求摄像头送过来固件信息
     */
    private void requestCameraInfo() {
        // sendIoCtrlSuccess starts the timeout countdown for this command and sendIoCtrlFailed
        // shows an error; the reply itself arrives as the camera-info event.
        Logger.b("CameraFirmwareActivity--getCameraInfo");
        if (camera != null) {
            showProgress();
            camera.sendIOCtrl(32528, null);
        }
    }


    //请求获取摄像头固件协议版本
    private void requestProtocolVersion() {
        // The reply comes back through the EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION event and
        // is stored in RecordStorage.
        if (null != camera) {
            camera.sendIOCtrl(33793, null);
        }
    }

    //handle upgrade result
    private void handleUpgradeResult(Integer integer) {

        if (isFinishing()) return;

        FileUtils.appendLog(logFile, "firmware upgrade----upgrade result " + integer +"---------->\n");

        dismissProgress();

        SnackBarHelper snackBar;
        // 摄像机返回的升级结果码
        switch (integer) {
            case 1:
                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_new_one));
                snackBar.info();
                snackBar.show();
                break;
            case 2:
                RecordStorage.setUpgradeFinished(true);
                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_new_two).concat(
                        ". " + getString(StringIds.update_reboot_checknet)));
                snackBar.warning();
                snackBar.show();

                break;
            case 3:
                // The camera asks for the download phase here, so the dialog and the three-minute
                // timer start only at this point under the new protocol.
                startDownload();
                break;
            case 4:
                //fall through
            case 5:
                //fall through
            case 6:
                //fall through
            case 8:
                //do nothing

                break;
            case 7:
                FileUtils.appendLog(logFile, "firmware upgrade----download failed.---------->\n");
                RecordStorage.setUpgradeFinished(true);
                dismissDownloadDialog();
                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.download_error).concat(
                        ". " + getString(StringIds.update_reboot_checknet)));
                snackBar.warning();
                snackBar.show();

                break;
            case 9:

                FileUtils.appendLog(logFile, "firmware upgrade----checksum failed.---------->\n");
                RecordStorage.setUpgradeFinished(true);

                dismissDownloadDialog();

                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_new_nin).concat(
                        ". " + getString(StringIds.update_reboot_checknet)));
                snackBar.warning();
                snackBar.show();

                break;
            case 10:
                dismissDownloadDialog();
                showUpgradeSuccess();
                break;
            case 11:
                RecordStorage.setUpgradeFinished(true);

                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.upgrade_forbidden_low_power));
                snackBar.warning();
                snackBar.show();

                break;
            case 12:
                RecordStorage.setUpgradeFinished(true);
                // Uses the same message as code 9 but adds "(12)", so the two failures can be told
                // apart on screen.
                snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_new_nin).concat(
                        "(12). " + getString(StringIds.update_reboot_checknet)));
                snackBar.warning();
                snackBar.show();

                break;

            default:
                Logger.d("CameraFirmwareActivity--handleNewVersionResult  default error");
                RecordStorage.setUpgradeFinished(true);

                FileUtils.appendLog(logFile, "firmware upgrade----tutk abnormal. code = " + integer);
                // Unknown codes are shown as the bare number; for example 13 appears as "13".
                snackBar = SnackBarHelper.make(updateFirmware, integer + "");
                snackBar.warning();
                snackBar.show();



                break;
        }
    }

    //
    //handle download result
    //
    private void handleDownloadResult(Integer integer) {

        if (isFinishing()) return;

        SnackBarHelper snackBar;

        if (integer == 1) {//进入升级
            showUpgradeSuccess();
        } else if (integer == 0)//下载失败
        {
            FileUtils.appendLog(logFile, "firmware upgrade----download failed.---------->\n");
            RecordStorage.setUpgradeFinished(true);
            snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.download_error).concat(
                    ". " + getString(StringIds.update_reboot_checknet)));
            snackBar.warning();
            snackBar.show();
        } else if (integer == 2)//下载中
        {

            FileUtils.appendLog(logFile, "firmware upgrade----downloading.---------->\n");
            snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.download_firmware_ing));
            snackBar.info();
            snackBar.show();
        }
    }

    /**
     * Clicks on the hidden view are ignored for firmware type "1". Otherwise a four-cell code
     * dialog is built, and nothing is shown if its dialog.r() view is null.
     */
    private void setupDebugEntry() {
        backDoor.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {

                if (firmwareType.equals("1")) {
                    return;
                }


                MaterialDialog.Builder builder = new MaterialDialog.Builder(CameraFirmwareActivity.this);
                builder.a0(getString(StringIds.password));
                builder.n(LayoutRes2.common_pop_password, true);
                builder.f(false);

                final MaterialDialog dialog = builder.d();
                if (null == dialog.r()) {
                    return;
                }

                final GridPasswordView passwordView = (GridPasswordView) dialog.r().findViewById(IdRes.password_view);

                passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {
                        // Checked on every change, but only once four characters are entered. A
                        // wrong code clears the cells for another try; the fixed code closes the
                        // dialog and opens the debug screen.
                        if (psw.length() == 4) {
                            if (psw.equals("0000")) {
                                dialog.dismiss();
                                CameraFirmwareActivity.this.startActivity(new Intent(CameraFirmwareActivity.this, CameraDebugActivity.class));
                            } else {
                                showToast(StringIds.pwd_error);
                                passwordView.clearPassword();
                            }
                        }
                    }

                    @Override
                    public void onInputFinish(String psw) {

                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Marks the upgrade finished, sets the "refresh" preference and posts an event with 0 that
     * other screens receive to close, leaving the main one.
     */
    private void exitToCameraList() {
        RecordStorage.setUpgradeFinished(true);
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }

    /**
     * Subscribes to the three camera events this screen reacts to; the first two are registered
     * with this activity.
     */
    private void registerEventListeners() {
        rxManager.register("EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD", new Action1<String>() {
            @Override
            public void call(String s) {
                // The payload has the form "<code>&e&<uid>": "7&e&ABC" gives code 7 for camera
                // ABC. Events for other cameras are ignored.
                String[] values = s.split("&e&");
                int ret = Integer.valueOf(values[0]);
                String uuid = values[1];
                if (camera.getUid().equals(uuid)) {

                    Logger.b("CameraFirmwareActivity--mRxManager EVENT_STRING_$_CAMERA_UPGRADE_DOWNLOAD ret = " + ret + "  ProtocolVersion = " + RecordStorage.getProtocolVersion());

                    //  升级协议版本
                    if (RecordStorage.getProtocolVersion() >= 12) {
                        //handle new version upgrade result
                        handleUpgradeResult(ret);
                    } else {
                        dismissDownloadDialog();
                        //handle old version download result
                        handleDownloadResult(ret);
                    }
                }
            }
        }, this);

        rxManager.register("EVENT_CCPV_$_CAMERA_GET_COMMPROTOCOL_VERSION", new Action1<CameraCommProtocolVersion>() {
            @Override
            public void call(CameraCommProtocolVersion camProVerChilds) {
                if (isFinishing()) return;
                RecordStorage.setProtocolVersion(camProVerChilds.getCommProtocol());
                Logger.b("CameraFirmwareActivity--curCameraProtocolVersion=" + camProVerChilds.getCommProtocol());

                // Protocol 4 is the lowest version for which TRUE is passed to the update button.
                if (RecordStorage.getProtocolVersion() >= 4) {//版本协议 4
                    RxView.d(updateFirmware).call(Boolean.TRUE);
                }
            }
        }, this);

        // onTimeout posts -999 to this same event, so handleRequestTimeout gets the first look at
        // each value. Only when it returns false does the version refresh run again.
        rxManager.onEvent("EVENT_INTEGER_$_CAMERA_ALL_INFO", new Action1<Integer>() {
            @Override
            public void call(Integer cmd) {

                if (isFinishing()) return;
                // local timeout
                if (handleRequestTimeout(cmd)) return;


                dismissProgress();

                refreshVersionInfo();
            }
        });
    }

    private void bindClickListeners() {
        RxView.c(toolbarBack).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.c(camLog).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CameraFirmwareActivity.this, CameraLogFileActivity.class));
            }
        });

        // If a download is already in progress, the tap restarts the download timer and dialog
        // instead of sending a new upgrade request.
        RxView.c(updateFirmware).Z(3, TimeUnit.SECONDS).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (downloading) {
                    startDownload();
                } else {
                    onUpdateClicked();
                }
            }
        });
    }


    /**
     * Only the master account may upgrade. A stored protocol of -1 means it is not known yet and
     * is asked for. From 4 up, TRUE is passed; values 0 to 3 leave the button untouched.
     */
    private void checkUpgradeSupport() {
        if (BaseApplication.getInstance().isMaster()) {
            if (RecordStorage.getProtocolVersion() == -1) {
                requestProtocolVersion();
            } else if (RecordStorage.getProtocolVersion() >= 4) {//版本协议 4
                RxView.d(updateFirmware).call(Boolean.TRUE);
            }
        } else {
            RxView.d(updateFirmware).call(Boolean.FALSE);
        }
    }

    //download
    private void startDownload() {

        // The dialog and a fresh 180000 ms (1000 × 60 × 3) timer begin together; a tap or code 3
        // during a download restarts the full three minutes.
        downloading = true;
        FileUtils.appendLog(logFile, "firmware upgrade----download start .\n");
        downloadDialog.show();
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }

        downloadTimer = new CountDownTimer(1000 * 60 * 3, 1000 * 60 * 3) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timeout marks the upgrade finished and clears downloading, so a later tap
                // on the button asks for the upgrade again.
                downloading = false;
                if (!isFinishing()) {
                    if (downloadDialog != null) {
                        // The failure is only marked and logged while downloadDialog exists, so
                        // after onDestroy has set it to null the timeout does nothing more than
                        // clear downloading.
                        RecordStorage.setUpgradeFinished(true);
                        FileUtils.appendLog(logFile, "firmware upgrade----download timeout.download failed.\n");

                        if (downloadDialog.isShowing()) downloadDialog.dismiss();
                        if (updateFirmware != null) {
                            SnackBarHelper snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.download_error).concat(
                                    ". " + getString(StringIds.update_reboot_checknet)));
                            snackBar.warning();
                            snackBar.show();
                        }
                    }
                }
            }
        };
        downloadTimer.start();
    }

    //show upgrade sucess countdown dialog
    private void showUpgradeSuccess() {
        FileUtils.appendLog(logFile, "firmware upgrade----download success.start upgrade ---------->\n");

        // The loop keeps scanning after a match, and a non-matching name never sets the flag back
        // to false.
        for (String testAccount : testAccounts) {
            if (AppConfig.getUserName().equals(testAccount)) {
                inTestAccounts = true;
            }
        }

        LinearLayout timerLayout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutRes2.layout_down_timer, null);
        final CountdownView timer = (CountdownView) timerLayout.findViewById(IdRes.countdownView);

        // 240 × 1000 = 240000 ms, a four-minute countdown before the app returns to the camera
        // list.
        timer.start(240 * 1000);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.Z(StringIds.update_success_1);
        // Both dialog builder flags take inTestAccounts, so the dialog behaves differently for
        // listed user names.
        builder.e(inTestAccounts);
        builder.f(inTestAccounts);
        builder.o(timerLayout, true);

        final MaterialDialog dialog = builder.d();
        dialog.show();

        timer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {

                dialog.dismiss();
                FileUtils.appendLog(logFile, "firmware upgrade----upgrade success.back list ---------->\n");
                exitToCameraList();
            }
        });
    }

    /**
     * Needs a parsed package and a CameraDetail for this camera, or else it asks the camera for
     * its info again. A trimmed server version equal to the current one just shows the "already
     * latest" message.
     */
    private void onUpdateClicked() {
        if (isFinishing()) return;

        if (upgradeInfo != null && cameraDetail != null && camera.getUid().equals(cameraDetail.getUid())) {
            if (!upgradeInfo.getVersion().trim().equals(cameraDetail.getSoftwareVersion())) {

                FileUtils.appendLog(logFile, "firmware upgrade---user click upgrade. Start the upgrade. proVer =  " + RecordStorage.getProtocolVersion() + "---------->\n");

                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.h(StringIds.update_msg);
                builder.T(StringIds.confirm);
                builder.I(StringIds.cancel);
                builder.Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //去掉路径开头的 "."
                        String path;
                        // Only one leading "." is removed: "./fw/a.bin" becomes "/fw/a.bin", while
                        // "../a.bin" becomes "./a.bin".
                        if (upgradeInfo.getPath().startsWith(".")) {
                            path = upgradeInfo.getPath().substring(1);
                        } else {
                            path = upgradeInfo.getPath();
                        }

                        FileUtils.appendLog(logFile,
                                String.format("firmware upgrade----upgrade info{path : %1$s ; md5 : %2$s ; local version : %3$s ; new version : %4$s ;} \n",
                                        path, upgradeInfo.getMd5(), cameraDetail.getSoftwareVersion(), upgradeInfo.getVersion()));

                        // if support new protocol ,do not use download modle
                        if (RecordStorage.getProtocolVersion() < 12) {
                            startDownload();
                        } else {
                            showProgress();
                        }

                        // Cleared before the request is sent; the failure paths and
                        // exitToCameraList set it back to true.
                        RecordStorage.setUpgradeFinished(false);

                        Logger.f("------upgrade--ProtocolVer = " + RecordStorage.getProtocolVersion());
                        // Mixed-range cameras on protocol 19 or newer get the four-argument
                        // payload, with the firmware flag set to 1 for type "1" and 0 for anything
                        // else. All other cameras get the three-argument form.
                        if (CameraHelper.isGidRangeMixed(camera) && RecordStorage.getProtocolVersion() >= 19) {
                            int newFirm = firmwareType.equals("1") ? 1 : 0;
                            Logger.f("------upgrade--IPCFirmwareType=" + firmwareType + ",--isDev=" + newFirm);
                            if (null != camera) {
                                Logger.f("------upgrade--isDev-- new =" + firmwareType);
                                byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, upgradeInfo.getMd5(), upgradeInfo.getVersion(), newFirm);
                                camera.sendIOCtrl(33799, data);
                            }
                        } else if (null != camera) {
                            Logger.f("------upgrade--old=" + firmwareType);
                            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlUpgradeInfoContent(path, upgradeInfo.getMd5(), upgradeInfo.getVersion());
                            camera.sendIOCtrl(33799, data);
                        }
                    }
                });
                builder.d().show();
            } else {
                SnackBarHelper snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_hasnew));
                snackBar.info();
                snackBar.show();
            }
        } else {
            requestCameraInfo();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with AppManager here and removed again in onBackPressed.
        AppManager.getInstance().addActivity(this);

        registerEventListeners();
    }

    @Override
    public void onTimeout(int errCode) {
        // Error code 0 is the id passed to startDefaultTimeoutCountdown for the camera-info
        // command, so only that timeout posts the -999 marker.
        if (errCode == 0) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_ALL_INFO", -999);
        }
    }


    /**
     * Acts only for the current camera. It stops the connection polling, then shows the offline
     * dialog only if a download dialog is open or downloading is set. Every matching call passes
     * FALSE to the button and warns.
     */
    @Override
    public void onCameraConnectFailed(String uuid) {
        if (isFinishing()) return;

        if (null != camera && camera.getUid().equals(uuid)) {
            unsubscribe(connStatusSubscription);
            dismissProgress();
            // && binds tighter than ||, so this is true when the dialog is showing or when
            // downloading is set.
            if (downloadDialog != null && downloadDialog.isShowing() || downloading) {
                dismissDownloadDialog();

                if (offlineDialog == null) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.Z(StringIds.fm_download_device_offline);
                    builder.T(StringIds.confirm);
                    builder.Q(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            exitToCameraList();
                        }
                    });
                    builder.f(false);
                    builder.e(false);

                    offlineDialog = builder.d();
                }
                if (!offlineDialog.isShowing()) {
                    offlineDialog.show();
                }
            }

            if (null != updateFirmware) {
                RxView.d(updateFirmware).call(Boolean.FALSE);
                SnackBarHelper snackBar = SnackBarHelper.make(updateFirmware,
                        getString(StringIds.device_unconnect));
                snackBar.warning();
                snackBar.show();
            }

        }

    }

    @Override
    protected void initViews() {


        // The current camera must exist here, because its listener is registered at once without a
        // null check.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
        checkUpgradeSupport();
        Intent intent = getIntent();
        if (null != intent) {
            // Read after checkUpgradeSupport, which does not use it; firmwareType stays null if
            // the extra is absent.
            firmwareType = intent.getStringExtra("IPCFirmwareType");
        }

        connStatusSubscription = Observable.w(5, TimeUnit.SECONDS, Schedulers.c())
                .G(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long l) {
                        // Each emission checks the live connection state; a disconnected camera
                        // runs the offline handling, and errors are only logged.
                        if (null != camera && !camera.isConnected()) {
                            onCameraConnectFailed(camera.getUid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "CameraFirmwareActivity--- subscribeCameraConnStatus: ");
                    }
                });
    }

    @Override
    protected void initData() {
        // Builds the download dialog that startDownload depends on, then wires the hidden entry
        // and the click handlers.
        toolbarTitle.setText(getString(StringIds.firmware_info));
        MaterialDialog.Builder dBuilder = new MaterialDialog.Builder(this);    //升级下载对话框
        dBuilder.Z(StringIds.update_download);
        dBuilder.V(true, 0);
        dBuilder.f(false);
        dBuilder.W(true);
        downloadDialog = dBuilder.d();

        setupDebugEntry();
        bindClickListeners();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_camera_firmware;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched again on every start so each return to the screen logs to a current file, and
        // versions are reloaded at the same time.
        logFile = FileUtils.getLogFile(BaseApplication.getInstance().getAppComponent().getIpcLock(), this);
        refreshVersionInfo();
    }

    @Override
    public void onBackPressed() {
        // Also closes CloudRecordBuyActivity if it is open, so back does not land there.
        AppManager.getInstance().finishActivity(CloudRecordBuyActivity.class);
        AppManager.getInstance().removeActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the STOP binding on the server request, so a late reply cannot update a stopped
        // screen.
        unsubscribe(upgradeInfoSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unsubscribe(connStatusSubscription);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        // Set to null after dismissal; the timer's onFinish checks for null, so a late timeout
        // does no UI work.
        downloadDialog = null;
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        if (camera != null) {
            // Unregistered before being set to null, so the IO callbacks find camera null and
            // ignore late replies.
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    /**
     * Only the camera-info command starts a timeout, with id 0, which onTimeout then turns into
     * the -999 event.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uuid) {

        if (isFinishing()) return;

        Camera cam = camera;
        if (null != cam && cam.getUid().equals(uuid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    startDefaultTimeoutCountdown(0, this);
                    break;
            }
        }
    }


    /**
     * A failed info request only reports an error. A failed upgrade request marks the upgrade
     * finished and closes both progress and the download dialog, so the button can be used again.
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uuid) {

        if (isFinishing()) return;
        Camera cam = camera;
        if (null != cam && cam.getUid().equals(uuid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 32528:
                    dismissProgress();
                    showToast(StringIds.get_info_fail);
                    break;
                case 33799:
                    RecordStorage.setUpgradeFinished(true);
                    dismissProgress();
                    dismissDownloadDialog();
                    FileUtils.appendLog(logFile, "firmware upgrade----tutk upgrade failed . code = " + ioCtrlSet.ret);
                    if (null != updateFirmware) {
                        SnackBarHelper snackBar = SnackBarHelper.make(updateFirmware, getString(StringIds.update_new_cut));
                        snackBar.warning();
                        snackBar.show();
                    }

                    break;
            }
        }
    }
}
