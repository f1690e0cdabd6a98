/*
 * Runs the LAN camera-binding flow: while visible it sends a UDP search and lists each CameraScan
 * that arrives on the RxBus scan event, and the user picks one to bind. Picking checks the app's
 * camera list and sends a LAN broadcast for that uuid. After confirmation it either waits for the
 * custom-id event (protocol 14 and up) or goes straight to a bind request over ApiSocketClient.
 * The bind event then cancels the pending failure callback and ends the flow, warns or rescans
 * according to its message type. The isBinding and isConfiguring flags decide what back and the
 * exit dialog do.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.lock.CloudMessage;
import app.device.lock.LockFlags;
import app.rx.RxBus;
import app.socket.ApiSocketClient;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.util.file.FileUtils;
import app.res.LayoutRes2;
import app.shared.module.ipc.R2;
import app.res.StringIds;
import app.lan.udp.UdpBroadcastClient;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.UserSession;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.CameraScanAdapter;
import com.callatro.module.ipc.bean.CameraScan;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;

import g.d_2;
import g.k;
import g.n.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * 摄像头局域网绑定
 * 结果界面
 */

public class ConfigureLanResultActivity extends BaseCircularMenuActivity {
    /**
     * Filled only by the scan-result event and shared by reference with scanAdapter, so each add
     * is followed by notifyDataSetChanged.
     */
    private List<CameraScan> scanResults = new ArrayList<>();
    /**
     * Receive subscription from startReceiving, replaced in startScanBroadcast and released in
     * stopBroadcast.
     */
    private k scanSubscription;
    /**
     * Set by startBindTimeout and unsubscribed when a bind result arrives and in onDestroy, so its
     * failure message cannot show after either.
     */
    private k timeoutSubscription = null;
    private CameraScanAdapter scanAdapter;
    /**
     * Uuid confirmed in the bind dialog; the custom-id event proceeds only when its uuid equals
     * this, and clears it afterwards so a repeated event does not start a second bind.
     */
    private String pendingUid;
    private AnimationDrawable loadingAnimation;
    /**
     * Becomes true once a bind request is sent and is never reset here; from then on back shows
     * the exit confirmation instead of closing.
     */
    private boolean isBinding = false;
    /**
     * Kept so onStart can skip restarting the scan while the bind confirmation is still on screen.
     */
    private MaterialDialog bindDialog;
    /**
     * Read only by the exit dialog's dismiss listener, where true means the user did not confirm
     * the exit, so scanning is restarted.
     */
    private boolean isConfiguring = true;
    /**
     * Daily log file that every step appends to; onStart creates it again if it no longer exists.
     */
    private File logFile;

    @BindView(R2.id.scan_result_rv)
    RecyclerView scanResultRv;

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;

    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R2.id.connect_frame)
    ImageView connectFrame;



    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_configure_lan_result;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(StringIds.search_camera));

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scanResultRv.setLayoutManager(layoutManager);
        scanResultRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        scanAdapter = new CameraScanAdapter(scanResults);
        scanResultRv.setAdapter(scanAdapter);
        // Item taps reach bindDevice through this touch listener with the tapped position.
        scanResultRv.addOnItemTouchListener(itemClickListener);

        // The connect_frame image must hold an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) connectFrame.getDrawable();
        loadingAnimation.start();

        String logDirectory = BaseApplication.getInstance().getAppComponent().getLogDirectory();
        logFile = FileUtils.createDailyLogFile(logDirectory,this);
        FileUtils.appendLog(logFile, "ConfigLanResult---Begin LAN binding.---------->\n");
    }



    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            FileUtils.appendLog(logFile, "ConfigLanResult---Start bind a device. \n");
            // The position indexes scanResults directly, which matches the adapter because both
            // share one list.
            bindDevice(position);
        }
    };

    /**
     * 通过Lan扫描绑定
     * @param position 摄像头扫描列表的位置
     */
    private void bindDevice(final Integer position) {

        isConfiguring = true;

        // Nothing to bind if no scan result has arrived yet.
        if (ListUtils.isEmpty(scanResults)) {
            return;
        }
        final String uuid = scanResults.get(position).getUuid();
        final int protocolVersion = scanResults.get(position).getProtocol_version();

        // Rejects a uuid already in the app's camera list before any broadcast or dialog.
        List<Camera> mCameraList = BaseApplication.getInstance().getCameraList();
        if (!ListUtils.isEmpty(mCameraList)) {
            for (int i = 0; i < mCameraList.size(); i++) {
                if (uuid.equals(mCameraList.get(i).getUid())) {
                    BaseActivity.showMessageRes(StringIds.socket_already_bind);
                    return;
                }
            }
        }

        // The LAN broadcast goes out as soon as the item is chosen, before the user confirms.
        startLanBroadcast(uuid);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureLanResultActivity.this);
        builder.Z(StringIds.device_info);
        builder.h(StringIds.lan_bind_op_1);
        builder.T(StringIds.confirm);
        builder.I(StringIds.cancel);

        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // pendingUid is set only on confirmation, so the custom-id event is ignored until
                // the user agrees.
                pendingUid = uuid;
                // Protocol 14 and newer first send a custom-id broadcast and start the bind only
                // when the matching custom-id event comes back; an older version such as 13 binds
                // immediately.
                if (protocolVersion >= 14){
                    startCustomIdBroadcast(uuid);
                }else {
                    startBindTimeout();
                }

                dialog.dismiss();
            }
        });
        bindDialog = builder.d();
        // Showing a dialog on a finishing activity would fail, so it is skipped then.
        if (!isFinishing()) {
            bindDialog.show();
        }
    }

    /**
     * 通过自定义ID绑定
     * @param uuid
     */
    private void startCustomIdBroadcast(String uuid) {
        FileUtils.appendLog(logFile, "ConfigLanResult---customIdBroadCastStart Start \n");
        // Uses the same sendLanFind path as startLanBroadcast but a builder that takes the uuid
        // and its own first short value; the matching reply is handled by the custom-id RxBus
        // event.
        byte[] customIdPacket = UdpBroadcastClient.getInstance().buildPacketWithUuid((short) -22439, (short) 0, 0, (byte) 0x0, uuid);
        UdpBroadcastClient.getInstance().sendLanFind(customIdPacket, this);
    }

    private void startBindTimeout() {
        // Clearing isConfiguring here and setting isBinding below switch back handling over to the
        // exit dialog.
        isConfiguring = false;
        showProgress();

        toolbar_title.setText(getString(StringIds.bind_result));

        isBinding = true;
        // pendingUid must still be set here; the custom-id handler calls this method before
        // clearing it.
        sendBindRequest(pendingUid);

        //超时提示
        timeoutSubscription = d_2.b0(5656L, TimeUnit.MILLISECONDS).G(g.l.c.a_2.b()).R(new b_2<Long>() {
            @Override
            public void call(Long aLong) {
                // Runs only if the CAMERA_BIND handler has not unsubscribed timeoutSubscription
                // first; it closes the progress and shows the bind-fail message but leaves
                // isBinding set.
                dismissProgress();
                BaseActivity.showMessageText(getString(StringIds.camera_bind_fail));
                FileUtils.appendLog(logFile, "ConfigLanResult---bind timeoutuid. \n");
            }
        });
    }

    /**
     * 发送局域网检查广播
     *
     * @param uuid
     */
    private void startLanBroadcast(String uuid) {
        FileUtils.appendLog(logFile, "ConfigLanResult---lanBroadCast Start \n");
        // Built with buildPacket144 from the uuid and sent through the same sendLanFind path as
        // the custom-id packet.
        byte[] lanPacket = UdpBroadcastClient.getInstance().buildPacket144((short) -22443, (short) 0, 0, (byte) 0x0, uuid);
        UdpBroadcastClient.getInstance().sendLanFind(lanPacket, this);
    }

    /**
     * 绑定结束
     */
    private void finishBinding() {

        // onStop may already have stopped the animation, so it is stopped only while running.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        // Leaves the "refresh" flag true in preferences before the finish event is posted.
        PreferenceUtil.putBoolean(BaseApplication.getAppContext(),"refresh",true);

        // Ends the flow by posting the finish-all-except-main event with 0 rather than finishing
        // this activity directly.
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }

    /**
     * 停止绑定摄像头  确认对话框
     */
    private void showExitConfirm() {

        // Set true before the dialog so any dismissal other than the confirm button restarts
        // scanning.
        isConfiguring = true;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(StringIds.stop_config));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cleared before dismiss so the dismiss listener sees false and does not restart
                // the scan after the user leaves.
                isConfiguring = false;
                FileUtils.appendLog(logFile, "ConfigLanResult---user click exit . config over.\n");
                finishBinding();
                dialog.dismiss();
            }
        });
        builder.p(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, on cancel isConfiguring is still true from showExitConfirm, so the
                // scan broadcast restarts.
                if (isConfiguring) {
                    //重新启动扫描广播
                    startScanBroadcast();
                }
            }
        });

        MaterialDialog dialog = builder.d();
        if(!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 事件监听
     */
    private void registerEventListeners() {
        // Listeners are registered once in onCreate and stay active while stopped, so each handler
        // first returns if the activity is finishing.
        rxManager.on("EVENT_STRING_$_CAMERA_BORADCAST_LAN_CUSTOMID_RESULT", new b_2<String>() {
            @Override
            public void call(String uuid) {
                if (isFinishing()) {
                    return;
                }
                if (pendingUid != null && pendingUid.equals(uuid)) {
                    startBindTimeout();
                    pendingUid = null;
                }
            }
        });

        rxManager.on("EVENT_CAMERASCAN_$_CAMERA_BORADCAST_SCAN_RESULT", new b_2<CameraScan>() {
            @Override
            public void call(CameraScan cameraScan) {
                if (isFinishing()) {
                    return;
                }
                if (null != cameraScan) {
                    FileUtils.appendLog(logFile, "ConfigLanResult---config result EVENT_CAMERA_SCAN_$_CAMERA_BORADCAST_SCAN_RESULT  ---------------->\n");
                    // Both branches add the scan only when the list has no equal entry, as judged
                    // by contains and CameraScan equality, then refresh the adapter.
                    if (scanResults.size() == 0) {
                        scanResults.add(cameraScan);
                        scanAdapter.notifyDataSetChanged();
                    } else {
                        if (!scanResults.contains(cameraScan)) {
                            scanResults.add(cameraScan);
                            scanAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        rxManager.on("EVENT_STRING_$_CAMERA_BIND", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isFinishing()) {
                    return;
                }

                // Cancels the pending failure callback first, so any bind result, even an
                // unhandled type, keeps the fail message from showing.
                unsubscribe(timeoutSubscription);
                dismissProgress();
                int bindMsgType = CloudMessage.getTypeValue(s);
                FileUtils.appendLog(logFile, "ConfigLanResult---config result EVENT_STRING_$_CAMERA_BIND . type = " + bindMsgType + "------------------>\n");
                // Type 0 updates the camera and ends the flow; 112 and 9 show a notice whose
                // button ends the flow while scanning restarts at once; 105 and 8 end the flow;
                // any other type only closes the progress.
                switch (bindMsgType) {
                    case 0x00:
                        FileUtils.appendLog(logFile, "ConfigLanResult---config result binding success.------------------>\n");
                        //绑定成功,更新界面
                        BaseActivity.showMessageRes(StringIds.bind_sucess);
                        // The matching camera entry is updated before finishBinding posts the
                        // finish event.
                        updateBoundCamera(s);
                        finishBinding();
                        break;
                    case 112:
                    case 9:
                        MaterialDialog.Builder builder1 = new MaterialDialog.Builder(ConfigureLanResultActivity.this);
                        builder1.Z(StringIds.warm_reminder);
                        builder1.h(StringIds.socket_camera_uid_bind_to);
                        builder1.f(false);
                        builder1.e(false);
                        builder1.T(StringIds.know);
                        builder1.Q(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finishBinding();
                            }
                        });
                        MaterialDialog dialog1 = builder1.d();
                        dialog1.show();
                        FileUtils.appendLog(logFile, "ConfigLanResult---config result binding fail.SOCKET_RESPONSE_CAMERA_UID_BIND_TO------------------>\n");
                        startScanBroadcast();
                        break;
                    case 105:
                    case 8:
                        FileUtils.appendLog(logFile, "ConfigLanResult---config result binding fail.SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>\n");
                        finishBinding();
                        break;
                }
            }
        });


    }

    private void updateBoundCamera(String s) {
        // Every camera in the app list whose uid equals the uid parsed from the message is renamed
        // "camera" and marked master with 1; with no match the list is unchanged.
        String bindUid = CloudMessage.getDeviceUid(s);
        List<Camera> mCameraList = BaseApplication.getInstance().getCameraList();
        if (!ListUtils.isEmpty(mCameraList)) {
            for (Camera camera : mCameraList) {
                if (camera.getUid().equals(bindUid)) {
                    camera.setName("camera");//重置摄像头名称
                    camera.setIsMaster(1);//摄像头绑定成功之后自身置为主机
                }
            }
        }
    }

    private void startScanBroadcast() {
        FileUtils.appendLog(logFile, "ConfigLanResult---scanBroadCast Start.------------->\n");
        // Lock, receiving flag and subscription are all set up before the search packet is sent,
        // so replies to it can be received.
        NetworkUtil.acquireMulticastLock(this);
        UdpBroadcastClient.getInstance().setReceiving(true);
        // Dropping the previous subscription first keeps only one receive subscription alive when
        // onStart or a dialog restarts the scan.
        unsubscribe(scanSubscription);
        scanSubscription = UdpBroadcastClient.getInstance().startReceiving();
        byte[] broadcastPacketHeader = UdpBroadcastClient.getInstance().buildHeaderPacket((short) -22447, (short) 0, 0, (byte) 0x0);
        UdpBroadcastClient.getInstance().sendSearchDevice(broadcastPacketHeader, this);
    }

    private void bindBackButton() {
        // Toolbar back clicks go through onBackPressed, so they follow the same isBinding check as
        // the system back key.
        b.k.a.b.a_2.c(toolbar_back).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
    }

    /**
     * 向服务器发送绑定请求消息
     */
    private void sendBindRequest(String uuid) {
        FileUtils.appendLog(logFile, "ConfigLanResult---Send a binding device request to the server. \n");
        // LockFlags.enabled selects the uuid-only request; otherwise the user name, id and token
        // from UserSession are sent with the uuid.
        if (LockFlags.enabled) {
            ApiSocketClient.getInstance().send(CloudMessage.buildBindRequest(uuid, 1));
        } else {
            ApiSocketClient.getInstance().send(CloudMessage.buildUserBindRequest(UserSession.getUserName(), UserSession.getUserId(), UserSession.getToken(), uuid));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager, which onBackPressed later uses to finish it.
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
        bindBackButton();
    }

    @Override
    protected void onDestroy() {
        unsubscribe(timeoutSubscription);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the daily log file no longer exists, it is created again before logging resumes.
        if(!logFile.exists()){
            logFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getLogDirectory(),this);
        }
        // Skips the scan while the bind confirmation is showing, such as when the screen returns
        // to the foreground with it open.
        if (bindDialog == null || !bindDialog.isShowing()) {
            FileUtils.appendLog(logFile, "ConfigLanResult---Start sending the broadcast.scanBroadCast Start\n");
            startScanBroadcast();
        }

        if (null != loadingAnimation && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning runs only while the screen is visible; the bind failure subscription is kept
        // until onDestroy.
        stopBroadcast();
        if (null != loadingAnimation && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // After a bind request the user must confirm leaving; before it, back finishes through
        // AppManager and the default handling.
        if (isBinding) {
            showExitConfirm();
        } else {
            FileUtils.appendLog(logFile, "ConfigLanResult---user click exit . config over.\n");
            AppManager.getInstance().finishActivity(this);
            super.onBackPressed();
        }
    }

    /**
     * 停止udp广播
     */
    private void stopBroadcast() {
        FileUtils.appendLog(logFile, "ConfigLanResult---Stop broadcasting. \n");
        // The receiving flag is cleared before the receive subscription is released.
        UdpBroadcastClient.getInstance().setReceiving(false);
        unsubscribe(scanSubscription);
    }
}
