/*
 * Searches the local network for cameras by UDP broadcast, lists each one that answers, and binds
 * the row the user taps to the logged-in account through the socket API. Replies arrive as bus
 * events registered in onCreate. "scan_result" fills the list, "lan_customid_result" starts the
 * server bind for newer-protocol cameras, and "event_bind_camera" reports the outcome. Scanning
 * restarts in onStart unless the bind dialog is showing, and stops in onStop. Each step is
 * appended to a text log file that initView creates and onStart recreates if it has gone.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraScanAdapter;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.UdpBroadCastClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraScan;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ConfigureLanResultActivity extends BaseCircularMenuActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.connect_frame)
    ImageView connectFrame;

    @BindView(R.id.scan_result_rv)
    RecyclerView scanResultRv;


    /**
     * Backs the adapter directly, so every add must be followed by a notify call; a scan already
     * in the list (by CameraScan equality) is not added twice.
     */
    private List<CameraScan> scanList = new ArrayList<>();
    /**
     * Bind timeout. It is cancelled when a bind reply arrives or the activity is destroyed.
     */
    private Subscription socketTimerSubscription = null;
    /**
     * Becomes true once a server bind request has been sent; after that a back press asks for
     * confirmation instead of leaving at once.
     */
    private boolean isShouldQuit = false;
    /**
     * Read by the exit dialog's dismiss listener: while true, dismissing that dialog restarts the
     * scan. Confirming the exit sets it false first so quitting does not scan again.
     */
    private boolean isStartBroadCast = true;
    private CameraScanAdapter cameraScanAdapter;

    private Subscription broadCastSubscription;
    private AnimationDrawable animationDrawable;
    private MaterialDialog dialog_logout;
    /**
     * Uid sent in the server bind request and used for statistics on success; set only when the
     * user confirms the bind dialog.
     */
    private String bindUid;
    private String customIdUid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_lan_result;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.search_camera));
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scanResultRv.setLayoutManager(mLayoutManager);
        scanResultRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cameraScanAdapter = new CameraScanAdapter(scanList);
        scanResultRv.setAdapter(cameraScanAdapter);
        scanResultRv.addOnItemTouchListener(itemClickListener);
        // The cast requires the connect_frame image in the layout to be an AnimationDrawable; any
        // other drawable throws here.
        animationDrawable = ((AnimationDrawable) connectFrame.getDrawable());
        animationDrawable.start();
        logFile = FileUtils.createTxtFile("eSmartCam_log", this);
        FileUtils.writeStringLogToFile(logFile, "Begin LAN binding.---------->\n");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
        setRxViewEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The log file may have been removed while the activity was stopped; recreating it gives
        // later writes a target.
        if (!logFile.exists()) {
            logFile = FileUtils.createTxtFile("eSmartCam_log", this);
        }
        // A scan restarts on every return to the foreground, except while the bind confirmation
        // dialog is on screen.
        if (dialog_logout == null || !dialog_logout.isShowing()) {
            FileUtils.writeStringLogToFile(logFile, "Start sending the broadcast." + "scanBroadCast Start\n");
            scanBroadCastStart();
        }

        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }

    }

    private void setRxViewEvent() {
        RxView.clicks(toolbar_back).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
    }

    private File logFile;
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            FileUtils.writeStringLogToFile(logFile, "Start bind a device. \n");
            bind(position);
        }
    };

    /**
     * Before binding, the tapped uuid is compared with the uid of each camera in the app's camera
     * list. The first match shows a toast and returns without any broadcast or dialog. With an
     * empty scan list nothing happens.
     */
    private void bind(Integer pos) {
        isStartBroadCast = true;
        if (!ListUtil.isEmpty(scanList)) {
            final String uuid = scanList.get(pos).getUuid();
            final int protocolVersion = scanList.get(pos).getProtocol_version();
            List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();
            if (!ListUtil.isEmpty(cameraList)) {
                int size = cameraList.size();
                for (int i = 0; i < size; i++) {
                    if (uuid.equals(cameraList.get(i).getUid())) {
                        showShortToast(R.string.socket_already_bind);
                        return;
                    }
                }
            }

            // The LAN find broadcast goes out before the dialog is built, so it is sent whether
            // the user then confirms or cancels.
            lanBroadCastStart(uuid);
            dialog_logout = new MaterialDialog.Builder(this)
                    .title(R.string.device_info)
                    .content(R.string.lan_bind_op_1)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // bindUid is set only on confirm. The "lan_customid_result" handler
                            // compares against customIdUid, set only while a custom id broadcast
                            // awaits its result, so only one result starts the bind.
                            bindUid = uuid;

                            // Example: a camera reporting protocol version 14 or higher (compared
                            // against PROTOCOL_VERSION_14) gets the custom id broadcast and binds
                            // only when its result event comes back. A lower version goes straight
                            // to the server request.
                            if (protocolVersion >= Config.PROTOCOL_VERSION_14) {
                                customIdUid = uuid;
                                customIdBroadCastStart(uuid);
                            } else {
                                executeSocketBind();
                            }
                            dialog.dismiss();
                        }
                    })
                    .build();
            // Showing a dialog on an activity that is finishing would fail with a bad window
            // token, so it is skipped then.
            if (!isFinishing()) {
                dialog_logout.show();
            }
        }
    }

    /**
     * Switches the screen into bind mode: the exit dialog no longer restarts scanning, back now
     * asks for confirmation, the title changes, and the request is sent before the timeout is
     * armed.
     */
    private void executeSocketBind() {
        isStartBroadCast = false;
        showLoading();
        toolbar_title.setText(getString(R.string.bind_result));
        isShouldQuit = true;
        socketBindCamera(bindUid);
        // If no "event_bind_camera" arrives within 5656 ms, this hides loading and reports
        // failure. The reply handler unsubscribes the timer, so only one of the two outcomes
        // reaches the user. observeOn is needed because the timer emits off the main thread.
        socketTimerSubscription = Observable.timer(5656, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        hideLoading();
                        BaseActivity.showShortToast(getString(R.string.camera_bind_fail));
                        FileUtils.writeStringLogToFile(logFile, "bind timeoutuid" + ". \n");
                    }
                });
    }

    /**
     * 扫描局域网摄像头
     */
    private void scanBroadCastStart() {
        FileUtils.writeStringLogToFile(logFile, "scanBroadCast Start." + "------------->\n");
        NetUtils.multiCastLockAcquire(this);
        UdpBroadCastClient.getInstance().setReceive(true);
        // Dropping the previous receive subscription first keeps repeated starts (onStart, a type
        // 9 reply, the exit dialog's dismissal) from stacking receivers.
        unSubscribe(broadCastSubscription);
        broadCastSubscription = UdpBroadCastClient.getInstance().receive();
        // Header-only search packet: the command code with zero for the remaining fields.
        byte[] data = UdpBroadCastClient.getInstance().packetMsgHead((short) -22447,
                (short) 0, 0, (byte) 0);
        UdpBroadCastClient.getInstance().sendBroadcastSearchDevice(data, this);
    }

    /**
     * 发送自定义ID发送广播给摄像头
     */
    private void customIdBroadCastStart(String uuid) {
        FileUtils.writeStringLogToFile(logFile, "customIdBroadCastStart Start \n");
        // Same header fields as the search packet, with its own command code and the uuid passed
        // in.
        byte[] data = UdpBroadCastClient.getInstance().packetMsgLanSendCustomId((short) -22439,
                (short) 0, 0, (byte) 0, uuid);
        UdpBroadCastClient.getInstance().sendBroadcastLanFind(data, this);
    }

    /**
     * 发送局域网绑定广播给摄像头
     */
    private void lanBroadCastStart(String uuid) {
        FileUtils.writeStringLogToFile(logFile, "lanBroadCast Start \n");
        byte[] data = UdpBroadCastClient.getInstance().packetMsgLanFind((short) -22443,
                (short) 0, 0, (byte) 0, uuid);
        UdpBroadCastClient.getInstance().sendBroadcastLanFind(data, this);
    }

    private void registerRxBus() {
        // 自定义ID接收成功之后发起绑定
        mRxManager.on("lan_customid_result", new Action1<String>() {
            @Override
            public void call(String lanresuid) {
                // customIdUid is null until a custom id broadcast is sent, and equals(null) is
                // false, so early results are ignored. Clearing it means a repeated result for the
                // same uuid cannot start a second bind.
                if (!isFinishing() && lanresuid.equals(customIdUid)) {
                    customIdUid = null;
                    executeSocketBind();
                }
            }
        });

        mRxManager.on("scan_result", new Action1<CameraScan>() {
            @Override
            public void call(CameraScan scan) {
                if (isFinishing()) return;
                if (scan != null) {
                    FileUtils.writeStringLogToFile(logFile, "config result EVENT_SCAN_RESULT " + " ---------------->\n");

                    // Both branches add and notify; the size check only skips the contains scan
                    // for the first result.
                    if (scanList.size() == 0) {
                        scanList.add(scan);
                        cameraScanAdapter.notifyDataSetChanged();
                    } else {
                        if (!scanList.contains(scan)) {
                            scanList.add(scan);
                            cameraScanAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        mRxManager.on("event_bind_camera", new Action1<String>() {
            @Override
            public void call(String s) {
                if (isFinishing()) return;
                // Cancelling the timeout first stops a failure toast from following a real reply.
                unSubscribe(socketTimerSubscription);
                hideLoading();
                // Traced outcomes: type 0 records statistics with bindUid, shows success, updates
                // the cached camera and leaves the setup flow. Type 8 only logs and leaves. Type 9
                // shows a toast and restarts the scan, staying on this screen with isShouldQuit
                // still true. Any other type just hides the loading view.
                int type = JsonParser.parseType(s);
                FileUtils.writeStringLogToFile(logFile, "config result EVENT_BIND_CAMERA . type = " + type + "------------------>\n");
                switch (type) {
                    case 0:
                        if (!TextUtils.isEmpty(bindUid)) {
                            MtaUtil.statisticsWithUidType(bindUid, "2", "CameraBindType");
                        }
                        FileUtils.writeStringLogToFile(logFile, "config result binding success.------------------>\n");
                        showShortToast(R.string.bind_sucess);
                        renameBindCamera(s);
                        quit();
                        break;
                    case 8:
                        FileUtils.writeStringLogToFile(logFile, "config result binding fail.SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>\n");
                        quit();
                        break;
                    case 9:
                        showShortToast(R.string.socket_camera_uid_bind_to);
                        FileUtils.writeStringLogToFile(logFile, "config result binding fail.SOCKET_RESPONSE_CAMERA_UID_BIND_TO" + "------------------>\n");
                        scanBroadCastStart();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Stops the animation and sets the "refresh" preference to true. It then finishes this
     * activity and the four configuration screens before it through AppManager, closing the whole
     * setup flow.
     */
    private void quit() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        PreferencesUtils.putBoolean(BaseApplicationLike.context(), "refresh", true);
        AppManager.getAppManager().finishActivity(this);
        AppManager.getAppManager().finishActivity(ConfigureLanActivity.class);
        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.class);
        AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
        AppManager.getAppManager().finishActivity(CameraModelActivity.class);
    }

    /**
     * Every camera in the cached list whose uid equals the uid parsed from the reply gets the name
     * "camera" and master flag 1. With no match or an empty list, nothing changes.
     */
    private void renameBindCamera(String s) {
        String uid = JsonParser.parseCameraUid(s);
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!ListUtil.isEmpty(cameras)) {
            for (Camera c : cameras) {
                if (c.getUid().equals(uid)) {
                    c.setName("camera");
                    c.setIsMaster(1);
                }
            }
        }
    }

    /**
     * isStartBroadCast is set true before the dialog is built, so cancelling or dismissing it
     * resumes scanning. Confirm sets it false before dismiss() runs, so the dismiss listener,
     * which fires after that call, sees false and does not scan.
     */
    private void quitConfigureCamera() {
        isStartBroadCast = true;
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isStartBroadCast = false;
                        FileUtils.writeStringLogToFile(logFile, "user click exit . config over." + "\n");
                        quit();
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isStartBroadCast) {
                            scanBroadCastStart();
                        }
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Before any server bind has been sent, back leaves immediately and writes the exit to the
        // log. After one, the confirmation dialog decides.
        if (isShouldQuit) {
            quitConfigureCamera();
        } else {
            FileUtils.writeStringLogToFile(logFile, "user click exit . config over." + "\n");
            AppManager.getAppManager().finishActivity(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turns off receiving and drops the receive subscription; onStart starts a fresh scan when
        // the screen returns.
        stopBroadCast();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the bind timeout keeps its callback from touching this activity after
        // destruction.
        unSubscribe(socketTimerSubscription);
        super.onDestroy();
    }

    private void stopBroadCast() {
        FileUtils.writeStringLogToFile(logFile, "Stop broadcasting. \n");
        UdpBroadCastClient.getInstance().setReceive(false);
        unSubscribe(broadCastSubscription);
    }

    /**
     * The request carries the stored user name, login token, the "userId" preference and the
     * camera uid. The answer comes back asynchronously as the "event_bind_camera" bus event.
     */
    private void socketBindCamera(String UID) {
        FileUtils.writeStringLogToFile(logFile, "Send a binding device request to the server. \n");
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiSocketClient.sendData(JsonParser.packageCameraBind(AppConfig.getUserName(), AppConfig.getLoginToken(), userId, UID));
    }
}
