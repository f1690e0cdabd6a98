/*
 * Lists cameras found on the local network and sends a bind request for the one the user picks.
 * onStart sends a scan broadcast and starts a receive subscription through the CameraSocketManager
 * singleton, and onStop and onDestroy stop it. Each "scan_result" RxBus event adds a new
 * CameraScan to scanList, which backs the RecyclerView adapter. Tapping an entry stops the scan
 * and sends a LAN message carrying that camera's uuid. After the dialog callback, a socket bind
 * request is sent, and the "event_bind_camera" reply decides whether the whole configuration flow
 * closes.
 */
package com.cn.dq.ipc.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.CameraSocketManager;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.bean.CameraScan;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ConfigureLanResultActivity extends BaseActivity {
    /**
     * The adapter and scanList share one list instance, so adding to scanList and then calling
     * notifyDataSetChanged is how new results reach the screen.
     */
    private CameraScanAdapter cameraScanAdapter;
    private List<CameraScan> scanList = new ArrayList<>();
    /**
     * Holds the current receive subscription from startReceive. Both broadcast-start methods
     * overwrite it, and only stopBroadCast releases it.
     */
    private Subscription subscription;
    private AnimationDrawable animationDrawable;
    /**
     * Set when the bind request is sent. unSubscribe clears it when a bind reply arrives or the
     * activity is destroyed, so the failure toast is not shown after either.
     */
    private Subscription socketTimerSubscription = null;
    /**
     * False until a bind is sent. Afterwards the toolbar back button and the system back key both
     * go through the stop-configuration dialog instead of finishing directly.
     */
    private boolean isShouldQuit = false;

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.scan_result_rv)
    RecyclerView scanResultRv;
    @BindView(R.id.connect_frame)
    ImageView connectFrame;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_lan_result;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.search_camera));
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scanResultRv.setLayoutManager(wrapContentLinearLayoutManager);
        scanResultRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cameraScanAdapter = new CameraScanAdapter(scanList);
        scanResultRv.setAdapter(cameraScanAdapter);
        scanResultRv.addOnItemTouchListener(itemClickListener);
        // The connect_frame image must hold an AnimationDrawable or this cast throws. quit() later
        // stops this same instance.
        animationDrawable = (AnimationDrawable) connectFrame.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in ActivityStack lets quit() and the other configuration screens close
        // activities by class.
        ActivityStack.getInstance().addActivity(this);
        // Handlers are registered once per instance. Results from every scan started in onStart
        // flow into the same scanList, which is never cleared here.
        registerRxBus();
        setRxViewEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new scan broadcast is sent on every start, including when returning from another
        // screen, and its results append to the existing list.
        scanBroadCastStart();
    }

    @Override
    protected void onStop() {
        // Receiving stops while the screen is hidden; onStart begins a fresh scan.
        stopBroadCast();
        super.onStop();
    }

    private void setRxViewEvent() {
        RxView.a(toolbar_back).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isShouldQuit) {
                    quitConfigureCamera();
                } else {
                    ActivityStack.getInstance().finishActivity(ConfigureLanResultActivity.this);
                }
            }
        });
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // i is the adapter position of the tapped row.
            bind(i);
        }
    };

    private void bind(Integer position) {
        // The scan receiver is released first because lanBroadCastStart replaces the subscription
        // field.
        stopBroadCast();
        // With an empty list nothing is sent and no dialog opens.
        if (!ListUtil.isEmpty(scanList)) {
            final String uuid = scanList.get(position).getUuid();
            // The uuid-carrying LAN message goes out as soon as the row is tapped, before the
            // dialog callback runs.
            lanBroadCastStart(uuid);
            new MaterialDialog.Builder(this).a(R.string.device_info).e(R.string.lan_bind_op_1).j(R.string.confirm).n(R.string.cancel).a(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    // The callback switches the screen into bind mode: loading is shown, the title
                    // changes, back navigation is guarded, and then the bind request goes out over
                    // SocketSender.
                    showLoading();
                    toolbar_title.setText(getString(R.string.bind_result));
                    isShouldQuit = true;
                    socketBindCamera(uuid);
                    // Unless the event_bind_camera handler or onDestroy unsubscribes it first,
                    // this callback hides the loading indicator and shows the bind-failure toast.
                    socketTimerSubscription = Observable.b(5656L, TimeUnit.MILLISECONDS).a(AndroidSchedulers.mainThread()).b(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            hideLoading();
                            showShortToast(getString(R.string.camera_bind_fail));
                        }
                    });
                }
            }).c().show();
        }

    }

    private void scanBroadCastStart() {
        // The broadcasting flag is set before receiving and sending start; stopBroadCast resets it
        // to false.
        CameraSocketManager.getInstance().setBroadcasting(true);
        subscription = CameraSocketManager.getInstance().startReceive();
        byte[] scanMsg = CameraSocketManager.getInstance().buildMessage((short) -22447, (short) 0, 0, (byte) 0);
        CameraSocketManager.getInstance().sendBroadcast(scanMsg, this);
    }

    private void lanBroadCastStart(String uuid) {
        // Reassigns subscription. bind() has already released the previous one through
        // stopBroadCast.
        subscription = CameraSocketManager.getInstance().startReceive();
        byte[] bytes = CameraSocketManager.getInstance().buildUuidMessage((short) -22443, (short) 0, 0, (byte) 0, uuid);
        CameraSocketManager.getInstance().sendLanBroadcast(bytes, this);
    }

    private void registerRxBus() {
        mRxManager.register("scan_result", new Action1<CameraScan>() {
            @Override
            public void call(CameraScan cameraScan) {
                // Null events are ignored. contains uses CameraScan.equals, so a camera reported
                // again by repeated broadcasts is added only if equals does not match an existing
                // entry.
                if (cameraScan != null) {
                    if (scanList.size() == 0) {
                        scanList.add(cameraScan);
                        cameraScanAdapter.notifyDataSetChanged();
                    } else {
                        if (!scanList.contains(cameraScan)) {
                            scanList.add(cameraScan);
                            cameraScanAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        mRxManager.register("event_bind_camera", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                // Any reply first cancels the pending failure callback, so a failure toast cannot
                // follow a handled result.
                unSubscribe(socketTimerSubscription);
                hideLoading();
                // Code 0 toasts success and closes the flow. Code 9 shows the
                // socket_camera_uid_bind_to toast and stays. Code 8 closes the flow without a
                // toast. Any other code only hides the loading indicator and leaves isShouldQuit
                // set.
                switch (code) {
                    case 0:
                        showShortToast(R.string.bind_sucess);
                        quit();
                        break;
                    case 9:
                        showShortToast(R.string.socket_camera_uid_bind_to);
                        break;
                    case 8:
                        quit();
                        break;
                }
            }
        });
    }

    /**
     * Stops the connect animation if it is running and stores "refresh" as true in preferences. It
     * then closes this screen and the earlier configuration screens by class.
     */
    private void quit() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
        ActivityStack.getInstance().finishActivity(this);
        ActivityStack.getInstance().finishActivityByClass(ConfigureLanActivity.class);
        ActivityStack.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
        ActivityStack.getInstance().finishActivityByClass(ModeChoiceActivity.class);
    }

    private void quitConfigureCamera() {
        // The callback runs the same quit() used after a successful bind.
        new MaterialDialog.Builder(this).b(getString(R.string.stop_config)).c(getString(R.string.confirm)).e(getString(R.string.cancel)).a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                quit();
            }
        }).c().show();
    }

    @Override
    public void onBackPressed() {
        if (isShouldQuit) {
            quitConfigureCamera();
        } else {
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending failure subscription is released before teardown. stopBroadCast repeats the
        // onStop cleanup, and its isUnsubscribed check makes the second call harmless.
        unSubscribe(socketTimerSubscription);
        super.onDestroy();
        stopBroadCast();
    }

    private void stopBroadCast() {
        CameraSocketManager.getInstance().setBroadcasting(false);
        // The null check covers a stop before any scan started. isUnsubscribed prevents a second
        // unsubscribe when both onStop and onDestroy call this.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 绑定摄像机
     */
    private void socketBindCamera(String uuid) {
        // userId comes from preferences under "userId", and the token and account come from
        // UserSession. Nothing here waits for a reply; the screen reacts only when an
        // event_bind_camera event is posted.
        int userId = PreferenceUtil.getInt(BaseApplicationLike.context(), "userId");
        byte[] bytes = ApiResultParser.buildBindCameraRequest(UserSession.getToken(), UserSession.getAccount(), userId, uuid);
        SocketSender.send(bytes);
    }
}
