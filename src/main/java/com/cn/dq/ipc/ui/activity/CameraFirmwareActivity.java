/*
 * Shows the camera's current firmware version and fetches the newest version from the server. On
 * request, it asks the camera to download the new firmware and then waits for a bus event with the
 * outcome. onStart reruns the check each time: it settles the protocol version, picks a chip id
 * from the flash size when bits 20–27 of productID1 equal 0x10, and requests the upgrade list.
 * That reply fills cameraUpgrade and decides whether true or false goes to RxView.c for the update
 * view. A confirmed click starts a three-minute timeout and sends the download. The
 * isTriggerUpgradeDownload flag then lets the bus event close the progress dialog and, on result
 * 1, count down four minutes before closing this screen and the related camera screens.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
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
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.cn.dq.ipc.interf.MultiClickListener;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class CameraFirmwareActivity extends BaseActivity {
    /**
     * Intent extra key. Its value is compared with "0" and "1" throughout the class and is also
     * sent as isDev in the upgrade-list request.
     */
    public static final String IPC_FIRMWARE_TYPE = "IPCFirmwareType";
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.update_firmware)
    TextView updateFirmware;
    @BindView(R.id.cur_ver)
    TextView curVer;
    @BindView(R.id.newest_ver)
    TextView newestVer;
    @BindView(R.id.back_door)
    View backDoor;
    @BindView(R.id.cam_log)
    TextView camLog;
    @BindView(R.id.update_log_txt)
    TextView updateLog;
    /**
     * Built once in initView and reused. It is shown when a download is sent and closed by the
     * timeout, by a failed send, or by the upgrade-download event.
     */
    private MaterialDialog download_progress;
    /**
     * Read again from the launching intent each time checkUpgrade runs.
     */
    private String IPCFirmwareType;
    /**
     * Both stored subscriptions are bound to the STOP event and are also released explicitly in
     * onStop.
     */
    private Subscription commProtocolVersionSubscribe;
    private CameraDetail cameraDetail;

    private Subscription cameraUpgradeListSubscription;
    /**
     * Starts at 1. A flash size of 16 gives 2 and a size of 8 gives 1; any other size keeps the
     * previous value, which carries over between onStart calls.
     */
    private int chipID = 1;
    /**
     * Null until a successful upgrade-list reply parses; triggerUpgradeDownload returns at once
     * while it is null.
     */
    private CameraUpgrade cameraUpgrade = null;
    /**
     * The download timeout. A failed send or the bus event cancels it, so only one of them reports
     * the error.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set true only after the download request returns a value of zero or more. It is reset in
     * checkUpgrade and after each handled event; upgrade-download events that arrive while it is
     * false are ignored.
     */
    boolean isTriggerUpgradeDownload = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_firmware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto ActivityStack because leaving this screen, both by back and by quit, goes
        // through ActivityStack.remove.
        ActivityStack.getInstance().push(this);
        // Both bus listeners are registered once per instance in onCreate, with this activity
        // passed as their owner.
        registerRxBus();
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.firmware_info));
        download_progress = new MaterialDialog.Builder(this)
                .a(R.string.update_download)
                .a(true, 0)
                .c(false)
                .a(true)
                .c();
        initBackDoor();
        setRxClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate, so coming back from the log or debug screens
        // refreshes the versions and the upgrade list.
        checkUpgrade();
    }

    /**
     * Resets the download flag, reloads the intent type and the shared camera detail, and shows
     * the current version. It then stops early in two cases: a "T" build with type "0", or a
     * product key other than 0x10. Only if it passes both does it fetch the upgrade list. If there
     * is no camera detail, nothing beyond the protocol check happens.
     */
    private void checkUpgrade() {
        setUpdateVisiableByProVer();

        isTriggerUpgradeDownload = false;

        Intent intent = getIntent();
        if (intent != null) {
            IPCFirmwareType = intent.getStringExtra(IPC_FIRMWARE_TYPE);
        }

        cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null) {
            String softwareVersion = cameraDetail.getSoftwareVersion();
            curVer.setText(softwareVersion);
            // Returns before the list request, so cameraUpgrade keeps whatever an earlier call
            // left in it.
            if (softwareVersion.endsWith("T") && IPCFirmwareType.equals("0")) {// 根据软件版本号(T)屏蔽ROM升级功能
                RxView.c(updateFirmware).call(false);
                return;
            }
            int flashSize = cameraDetail.getFlashsize();
            // Takes bits 20–27 of productID1. For example, 0x01000000 >> 20 = 0x10 and & 0xFF
            // keeps 0x10, so the check passes; 0x02000000 gives 0x20 and returns without a list
            // request.
            int key = (cameraDetail.getProductID1() >> 20) & 0xFF;
            if (key != 0x10) {
                return;
            }
            if (flashSize == 16) {
                chipID = 2;
            } else if (flashSize == 8) {
                chipID = 1;
            }
            cameraUpgradeList(chipID, IPCFirmwareType);
        }
    }

    /**
     * A non-master user gets false at once. A master user with version -1 triggers a camera query,
     * and the real decision is made later by the event_get_commprotocol_version listener. A known
     * version below 4 passes nothing here, leaving the earlier state in place.
     */
    private void setUpdateVisiableByProVer() {
        if (BaseApplicationLike.getInstance().isMaster()) {
            if (CameraPlayActivity.curCameraProtocolVersion == -1) {
                getCommProtocolVersion();
            } else if (CameraPlayActivity.curCameraProtocolVersion >= 4) {
                RxView.c(updateFirmware).call(true);
            }
        } else {
            RxView.c(updateFirmware).call(false);
        }
    }

    /**
     * Each click subscriber forwards to its own onClick helper. The update view's stream also goes
     * through e(3, TimeUnit.SECONDS) before it is subscribed.
     */
    private void setRxClick() {
        RxView.a(toolbarBack).b(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                onClick(aVoid);
            }

            public void onClick(Void any) {
                // The back arrow and onBackPressed both leave only through ActivityStack.remove.
                ActivityStack.getInstance().remove(CameraFirmwareActivity.this);
            }
        });

        RxView.a(camLog).b(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                onClick(aVoid);
            }

            public void onClick(Void aVoid) {
                Intent inte = new Intent(CameraFirmwareActivity.this, CameraLogFileActivity.class);
                startActivity(inte);
            }
        });

        RxView.a(updateFirmware).e(3, TimeUnit.SECONDS).b(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                onClick(aVoid);
            }

            public void onClick(Void aVoid) {
                triggerUpgradeDownload();
            }
        });
    }

    /**
     * Compares the trimmed server version with the camera's version. If they are equal, it shows
     * the already-latest message; otherwise it asks for confirmation before sending anything.
     */
    private void triggerUpgradeDownload() {
        if (cameraUpgrade == null) {
            return;
        }

        boolean isNewVer = !cameraUpgrade.getVersion().trim().equals(cameraDetail.getSoftwareVersion());
        if (isNewVer) {
            new MaterialDialog.Builder(this)
                    .e(R.string.update_msg).j(R.string.confirm).n(R.string.cancel)
                    .a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Drops one leading dot, so "./fw/a.bin" becomes "/fw/a.bin" while
                            // "/fw/a.bin" stays unchanged.
                            String path = cameraUpgrade.getPath().startsWith(".") ? cameraUpgrade.getPath().substring(1) : cameraUpgrade.getPath();

                            download_progress.show();

                            // The interval equals the total of 180000 ms, so onTick has nothing to
                            // do and onFinish fires once. It is the fallback if neither a failed
                            // send nor the bus event closes the dialog first.
                            countDownTimer = new CountDownTimer(3 * 60 * 1000, 3 * 60 * 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // The timer can outlive the screen, so it checks isFinishing
                                    // before it touches the dialog or the snackbar anchor.
                                    if (isFinishing() || download_progress == null) {
                                        return;
                                    }
                                    if (download_progress.isShowing()) {
                                        download_progress.dismiss();
                                    }
                                    if (updateFirmware != null) {
                                        SnackbarUtil.make(updateFirmware, getString(R.string.download_error))
                                                .setLongDuration().show();
                                    }
                                }
                            };
                            countDownTimer.start();

                            // The Integer here is the result of sending the request. A negative
                            // value undoes the UI by showing the error, closing the dialog and
                            // cancelling the timer. Zero or more only sets
                            // isTriggerUpgradeDownload, leaving the dialog and the timer running
                            // until the bus event arrives.
                            IpcApi.getInstance().downloadUpgrade(path, cameraUpgrade.getMd5(), cameraUpgrade.getVersion()).b(new Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    onDownloadResult(integer);
                                }

                                void onDownloadResult(Integer ret) {
                                    if (isFinishing() || download_progress == null) {
                                        return;
                                    }
                                    if (ret < 0) {
                                        if (updateFirmware != null) {
                                            SnackbarUtil.make(updateFirmware, getString(R.string.download_error))
                                                    .setLongDuration()
                                                    .show();
                                        }
                                        if (download_progress.isShowing()) {
                                            download_progress.dismiss();
                                        }
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                    } else {
                                        isTriggerUpgradeDownload = true;
                                    }
                                }
                            });
                        }
                    }).c().show();
        } else {
            SnackbarUtil.make(updateFirmware, getString(R.string.update_hasnew))
                    .setShortDuration()
                    .show();
        }
    }

    /**
     * A multi-click on backDoor opens a password dialog unless the type is "1". Entering four
     * digits checks them against a fixed code: a match closes the dialog and opens
     * CameraDebugActivity, and anything else shows an error and clears the field for another try.
     */
    private void initBackDoor() {
        backDoor.setOnClickListener(new MultiClickListener() {
            @Override
            protected void onMultiClick(View view) {
                if (!IPCFirmwareType.equals("1")) {
                    // 跳转到调试界面，密码登录
                    final MaterialDialog dialog = new MaterialDialog.Builder(CameraFirmwareActivity.this)
                            .a(getString(R.string.password)).a(R.layout.pop_password, true).c(false)
                            .c();
                    GridPasswordView view1 = (GridPasswordView) dialog.getCustomView().findViewById(
                            R.id.password_view);
                    view1.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                        @Override
                        public void onTextChanged(String psw) {
                            // Nothing is checked until the fourth digit arrives, and onInputFinish
                            // adds no behaviour of its own.
                            if (psw.length() == 4) {
                                if (psw.equals("8888")) {
                                    dialog.dismiss();
                                    startActivity(new Intent(CameraFirmwareActivity.this,
                                            CameraDebugActivity.class));
                                } else {
                                    showShortToast(R.string.pwd_error);
                                    ((GridPasswordView) dialog.getCustomView().findViewById(
                                            R.id.password_view)).clearPassword();
                                }
                            }
                        }

                        @Override
                        public void onInputFinish(String psw) {
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Registers the two bus listeners that finish work started elsewhere in this class: the
     * download outcome after triggerUpgradeDownload, and the protocol version after
     * getCommProtocolVersion.
     */
    private void registerRxBus() {
        // 升级下载监听
        mRxManager.register("event_ipc_upgrade_download", new Action1<Integer>() {
            @Override
            public void call(final Integer ret) {
                onUpgradeDownloadEvent(ret);
            }

            void onUpgradeDownloadEvent(final Integer ret) {
                Logger.d("CameraFirmwareActivity--mRxManager EVENT_IPC_UPGRADE_DOWNLOAD isTriggerUpgradeDownload=" + isTriggerUpgradeDownload + " ;ret = " + ret);
                // Events arriving when this screen did not just send a download are only logged,
                // so they cannot close the dialog or show messages.
                if (!isTriggerUpgradeDownload) {
                    return;
                }
                if (download_progress.isShowing()) {
                    download_progress.dismiss();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Result 1 shows the update_success dialog with a countdown, 0 shows the download
                // error, and 2 shows the in-progress message. Any other value only closes the
                // dialog and stops the timer.
                if (ret == 1) {
                    LinearLayout countDownView = (LinearLayout) LayoutInflater.from(CameraFirmwareActivity.this).inflate(R.layout.layout_down_timer, null);
                    final CountdownView countdownView = (CountdownView) countDownView.findViewById(R.id.countdownView);
                    // 4 * 60 * 1000 = 240000 ms. When the countdown ends, the dialog is dismissed
                    // and quit closes the camera screens.
                    countdownView.start(4 * 60 * 1000);
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(CameraFirmwareActivity.this)
                            .a(R.string.update_success)
                            .b(false)
                            .c(false)
                            .a(countDownView, true)
                            .c();
                    materialDialog.show();
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            materialDialog.dismiss();
                            quit();
                        }
                    });
                } else if (ret == 0) {
                    SnackbarUtil.make(updateFirmware, getString(R.string.download_error))
                            .setLongDuration()
                            .show();
                } else if (ret == 2) {
                    SnackbarUtil.make(updateFirmware, getString(R.string.download_firmware_ing))
                            .setShortDuration()
                            .show();
                }
                // Reset after every handled result, so a later unrelated event is ignored.
                isTriggerUpgradeDownload = false;
            }
        }, this);

        // 协议版本
        mRxManager.register("event_get_commprotocol_version", new Action1<Long>() {
            @Override
            public void call(Long version) {
                onProtocolVersion(version);
            }

            // Stores the reply in the static field shared with CameraPlayActivity, so later
            // onStart calls skip the query. From version 4 up, type "0" passes false for versions
            // ending in "T" and true otherwise, and other types pass true. Below version 4,
            // nothing is passed.
            void onProtocolVersion(Long version) {
                CameraPlayActivity.curCameraProtocolVersion = version;
                Logger.d("CameraFirmwareActivity--curCameraProtocolVersion=" + CameraPlayActivity.curCameraProtocolVersion);
                if (CameraPlayActivity.curCameraProtocolVersion >= 4) {
                    if (IPCFirmwareType.equals("0")) {// 根据软件版本号屏蔽ROM升级功能
                        RxView.c(updateFirmware).call(!cameraDetail.getSoftwareVersion().endsWith("T"));
                    } else {
                        RxView.c(updateFirmware).call(true);
                    }
                }
            }
        }, this);
    }

    /**
     * Sets the "refresh" preference to true, then removes this screen and every open instance of
     * the debug, basic-info, setting and play activities from ActivityStack.
     */
    private void quit() {

        PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);

        ActivityStack.getInstance().remove(CameraFirmwareActivity.this);

        ActivityStack.getInstance().removeAll(CameraDebugActivity.class);
        ActivityStack.getInstance().removeAll(CameraBasicInfoActivity.class);
        ActivityStack.getInstance().removeAll(CameraSettingActivity.class);
        ActivityStack.getInstance().removeAll(CameraPlayActivity.class);
    }

    /**
     * Paired with onStart: each start issues new requests, and each stop drops the ones still
     * outstanding, so replies never arrive for a stopped screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unSubscribe(commProtocolVersionSubscribe);
        unSubscribe(cameraUpgradeListSubscription);
    }

    /**
     * Does not call super; this screen is closed only through ActivityStack.remove.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().remove(CameraFirmwareActivity.this);
    }

    /**
     * Requests the upgrade list for the chip id and type. A non-zero result code, a null parsed
     * upgrade, or a request error all end in disableUpdateFirmware. On success it shows the newest
     * version and its notes: content when the trimmed language is exactly "zh-cn", econtent
     * otherwise; empty notes leave the previous text.
     */
    private void cameraUpgradeList(int chipID, String isDev) {
        Logger.d("CameraFirmwareActivity--cameraUpgradeList chipID=" + chipID + ",isDev=" + isDev);
        cameraUpgradeListSubscription = ApiClient.getInstance().
                getUpgradeList(UserSession.getUserId(), UserSession.getToken(), chipID, isDev).a(bindUntilEvent(ActivityEvent.STOP)).a(new Action1<String>() {
            @Override
            public void call(String result) {
                onUpgradeListResult(result);
            }

            void onUpgradeListResult(String result) {
                Logger.d("CameraFirmwareActivity--cameraUpgradeList result=" + result);
                if (ApiResultParser.getResultCode(result) == 0) {
                    cameraUpgrade = ApiResultParser.parseCameraUpgrade(result);

                    if (cameraUpgrade != null) {
                        newestVer.setText(cameraUpgrade.getVersion());

                        String lang = LocaleUtils.getLanguage();
                        if (lang != null && lang.trim().equals("zh-cn")) {
                            String content = cameraUpgrade.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                updateLog.setText(content);
                            }
                        } else {
                            String econtent = cameraUpgrade.getEcontent();
                            if (!TextUtils.isEmpty(econtent)) {
                                updateLog.setText(econtent);
                            }
                        }

                        // A server version equal to the camera's passes false. Otherwise, types
                        // other than "0" pass true. Type "0" passes true when the camera version
                        // contains "_", and for all other versions it first passes false and then
                        // compares segments.
                        if (cameraDetail.getSoftwareVersion().equals(cameraUpgrade.getVersion())) {
                            RxView.c(updateFirmware).call(false);
                        } else {
                            if (IPCFirmwareType.equals("0")) {// 根据软件版本号屏蔽ROM升级功能
                                if (cameraDetail.getSoftwareVersion().contains("_")) {
                                    RxView.c(updateFirmware).call(true);
                                } else {
                                    RxView.c(updateFirmware).call(false);
                                    /*version.x.y 格式，每一位独立地比较*/
                                    String[] newArray = cameraUpgrade.getVersion().split("\\.");
                                    String[] oldArray = cameraDetail.getSoftwareVersion().split("\\.");
                                    List<String> newListAll = new ArrayList<>();
                                    List<String> oldListAll = new ArrayList<>();
                                    Collections.addAll(newListAll, newArray);
                                    Collections.addAll(oldListAll, oldArray);
                                    int newListAllSize = newListAll.size();
                                    int oldListAllSize = oldListAll.size();

                                    // 移除倒数第二段版本号
                                    newListAll.remove(newListAllSize - 2);
                                    oldListAll.remove(oldListAllSize - 2);
                                    int size = newListAll.size();
                                    if (size == oldListAll.size()) {
                                        // Segments are compared from first to last; the first
                                        // differing one decides. Lists of different lengths pass
                                        // true without comparing.
                                        for (int i = 0; i < size; i++) {
                                            int cmp = StringUtils.compareVersion(newListAll.get(i), oldListAll.get(i));
                                            if (cmp > 0) {
                                                RxView.c(updateFirmware).call(true);
                                            }
                                            if (cmp != 0) {
                                                break;
                                            }
                                        }
                                    } else {
                                        RxView.c(updateFirmware).call(true);
                                    }
                                }
                            } else {
                                RxView.c(updateFirmware).call(true);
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
                onUpgradeListError(throwable);
            }

            void onUpgradeListError(Throwable throwable) {
                Logger.e(throwable, "CameraFirmwareActivity--throwable: ");
                disableUpdateFirmware();
            }
        });
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it passes false for the update view
     * and shows the fetch-failed message with a long duration.
     */
    private void disableUpdateFirmware() {
        if (!isFinishing()) {
            RxView.c(updateFirmware).call(false);
            SnackbarUtil.make(updateFirmware, getString(R.string.get_frimware_info_fail)).setLongDuration().show();
        }
    }

    /**
     * The reply value is ignored here; whether to pass true or false is decided only in the
     * event_get_commprotocol_version listener.
     */
    private void getCommProtocolVersion() {
        commProtocolVersionSubscribe = IpcApi.getInstance().queryCommProtocolVersion()
                .a(bindUntilEvent(ActivityEvent.STOP)).b(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        onCommProtocolVersionResult(ret);
                    }

                    void onCommProtocolVersionResult(Integer ret) {
                        // do nothing
                    }
                });
    }
}
