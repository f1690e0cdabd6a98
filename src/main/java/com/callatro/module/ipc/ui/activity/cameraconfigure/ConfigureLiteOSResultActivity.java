/*
 * Shows the screen that waits for a newly configured camera to be bound, running a 180-second
 * countdown and a connecting animation while it listens for bind events through rxManager. A UDP
 * search broadcast starts in onStart and stops in onStop, when the countdown ends, and when a bind
 * reply is handled. A UID event schedules a socket bind request, and the CAMERA_BIND reply chooses
 * the outcome from its type value. Exits go through finishWithRefresh or AppManager, which set the
 * refresh preference or close this screen and the QR-code configuration screen. Subscriptions are
 * kept in fields so they can be cancelled before they are replaced, and again in onDestroy.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.tutk.TuTkState;
import app.device.lock.CloudMessage;
import app.core.common.lib.cloud.LimitedFlags;
import app.lan.udp.UdpBroadcastClient;
import app.core.module.ipc.R;
import app.core.module.ipc.R2;
import app.socket.ApiSocketClient;
import app.rx.RxBus;

import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.mediatek.elian.ElianNative;

import g.k;
import g.d_2;
import g.n.b_2;
import g.r.a_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WiFi配置结果
 */
public class ConfigureLiteOSResultActivity extends BaseActivity {
    /**
     * The five view fields below are filled by ConfigureLiteOSResultActivity_ViewBinding and set
     * back to null by its unbind, so ButterKnife needs them to be non-private.
     */
    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.bind_reminder)
    TextView bindReminder;
    @BindView(R2.id.countdownView)
    CountdownView countdownView;
    @BindView(R2.id.connect_frame)
    ImageView connectFrame;

    /**
     * Taken from connectFrame's drawable in initData and null until then, which is why onResume
     * and onStop check it before use.
     */
    private AnimationDrawable connectAnimation;
    /**
     * Intent extra key read in initViews; its value is a JSON string that is posted back as a
     * CAMERA_BIND event.
     */
    public static String BIND_STATUS_KEY = "BUNDLE_KEY_BIND_STATUS";
    private k eventSubscription;
    /**
     * Pending bind-request timer created in scheduleBindEvent; it is cancelled on each new UID
     * event, on any CAMERA_BIND reply and in onDestroy.
     */
    private k timerSubscription;
    /**
     * Receiving subscription returned by UdpBroadcastClient.startReceiving; stopBindRequest
     * cancels it.
     */
    private k bindSubscription;
    /**
     * Subscription that posts the intent's JSON back as a bind event; it is cancelled in
     * onDestroy.
     */
    private k replaySubscription;
    private ElianNative elianNative = null;
    /**
     * Set once the countdown finishes and never reset, so later startBindRequest calls do nothing,
     * for example when onStart runs again after the user returns to the screen.
     */
    private boolean countdownEnded = false;
    /**
     * Set to 1 after a UID event and to -1 after a TUTK connect-failure event; it is only shown,
     * appended to the success toast.
     */
    private int bindStatus = 1;

    /**
     * Runs when the countdown reaches zero. It marks countdownEnded, stops UDP receiving, and
     * shows the multi-channel or single-channel error dialog depending on the current camera. It
     * does nothing more while finishing, so no dialog is opened on a closing screen.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView cv) {
            countdownEnded = true;
            if (isFinishing()) {
                return;
            }
            stopBindRequest();
            if (countdownView != null) {
                countdownView.stop();
                boolean isMulti = BaseApplication.getInstance().getCurrentCamera().isMultiChannel();
                if (isMulti) {
                    showWifiErrorChoiceDialog();
                } else {
                    showWifiErrorDialog();
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_result;
    }

    @Override
    protected void initViews() {
        // Only acts while TuTkState.isPlaying() is true; otherwise the reminder keeps its layout
        // text and nothing is posted.
        if (TuTkState.isPlaying()) {
            bindReminder.setText(Html.fromHtml(getResources().getString(R.string.connection_error)));
            String json = getIntent().getStringExtra(BIND_STATUS_KEY);
            if (!TextUtils.isEmpty(json)) {
                // second ranges from 0 to 9, and Math.max raises it to at least 6. For example, a
                // draw of 0.23 gives 2, so 6 is passed; a draw of 0.87 gives 8, which is passed as
                // is.
                int second = (int) (Math.random() * 10);
                final String extra = json;
                replaySubscription = d_2
                        .b0(Math.max(second, 6), TimeUnit.SECONDS)
                        .R(new b_2<Long>() {
                            @Override
                            public void call(Long tick) {
                                // Posts the same JSON into the CAMERA_BIND handler registered in
                                // registerEventListeners, so it takes the same type switch as a
                                // real reply.
                                RxBus.getInstance().post("EVENT_STRING_$_CAMERA_BIND", extra);
                            }
                        });
            }
        }
    }

    /**
     * Starts the 180000 ms (three-minute) countdown and the animation, and sends toolbar back
     * clicks to the same stop-confirmation dialog as the system back key.
     */
    @Override
    protected void initData() {
        toolbar_title.setText(getString(R.string.bind_result));
        countdownView.setOnCountdownEndListener(countdownEndListener);
        countdownView.start(180000L);
        //开启连接动画
        connectAnimation = (AnimationDrawable) connectFrame.getDrawable();
        connectAnimation.start();

        b.k.a.b.a_2.c(toolbar_back).R(new b_2<Void>() {
            @Override
            public void call(Void no) {
                showStopConfigDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showStopConfigDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with AppManager lets finishActivity calls from the dialogs close this
        // screen; listeners are registered once per creation, not on each start.
        AppManager.getInstance().pushActivity(this);
        //事件监听
        registerEventListeners();
    }

    @Override
    protected void onDestroy() {
        // The held subscriptions are cancelled before super.onDestroy. When getAppStatus() returns
        // 152, any Elian connection is then stopped, the configure info is cleared, and the
        // multicast lock taken in startBindRequest is released.
        unsubscribe(eventSubscription);
        unsubscribe(timerSubscription);
        unsubscribe(replaySubscription);
        super.onDestroy();

        if (AppConfig.getAppStatus() == 152) {
            if (elianNative != null) {
                elianNative.StopSmartConnection();
            }
        }
        BaseApplication.getInstance().setConfigureInfo("");
        NetworkUtil.releaseMulticastLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation that onStop halted.
        if (connectAnimation != null && !connectAnimation.isRunning()) {
            connectAnimation.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Branches on AppConfig.getLaunchMode(). A value of 152 always starts the search. A value
        // of 153 restarts it only when the network is up, no TUTK playback is active and
        // getAppStatus() returns 150. Without a network, the countdown is cleared and hidden,
        // receiving stops and the disconnect dialog opens.
        if (AppConfig.getLaunchMode() == 152) {
            //开启UDP广播
            startBindRequest();
        } else if (AppConfig.getLaunchMode() == 153) {
            boolean connected = NetworkUtil.isNetworkAvailable();
            if (connected) { //网络正常
                if (!TuTkState.isPlaying()) {
                    restartBindIfNeeded();
                }
            } else {
                countdownView.stop();
                countdownView.reset();
                countdownView.setVisibility(View.INVISIBLE);
                //WiFi断开，停止UDP监听
                stopBindRequest();
                //提示WiFi断开
                showNetworkDisconnectDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animation and UDP receiving stop whenever the screen leaves the foreground; onStart
        // turns them back on, subject to countdownEnded.
        if (connectAnimation != null && connectAnimation.isRunning()) {
            connectAnimation.stop();
        }
        stopBindRequest();
    }

    private void startBindRequest() {
        f_2.b("isCountDownEnd---------> " + countdownEnded);
        if (!countdownEnded) {
            // The multicast lock is taken before anything is sent, and receiving is switched on
            // and subscribed before the search packet goes out, so a reply that arrives right
            // after sending already has a listener.
            NetworkUtil.acquireMulticastLock(this);
            UdpBroadcastClient client = UdpBroadcastClient.getInstance();
            client.setReceiving(true);
            //开启接收
            bindSubscription = client.startReceiving();
            // The header packet is built from fixed arguments, so each call sends the same bytes.
            byte[] packetData = client.buildHeaderPacket((short) -22447, (short) 0, 0, (byte) 0);
            client.sendSearchDevice(packetData, this);
        }
    }

    /**
     * Called from onStop, the countdown end, the no-network path and bind replies. The multicast
     * lock is not released here but in onDestroy.
     */
    private void stopBindRequest() {
        UdpBroadcastClient client = UdpBroadcastClient.getInstance();
        client.setReceiving(false);
        unsubscribe(bindSubscription);
        unsubscribe(eventSubscription);
    }

    private void restartBindIfNeeded() {
        // Restarts the search only when getAppStatus() returns 150; any other value leaves it
        // stopped.
        if (AppConfig.getAppStatus() == 150) {
            startBindRequest();
        }
    }

    /**
     * 弹出是否停止配置的提示
     */
    private void showStopConfigDialog() {
        // Confirm stops the countdown and leaves through finishWithRefresh, while cancel only
        // closes the dialog. The dialog is always built but only shown if the activity is not
        // finishing.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(R.string.stop_config));
        builder.U(getString(R.string.confirm));
        builder.J(getString(R.string.cancel));
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                countdownView.stop();
                //重新加载摄像头列表
                finishWithRefresh();
            }
        });
        final MaterialDialog dialog = builder.d();
        if (!ConfigureLiteOSResultActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 订阅事件
     */
    private void registerEventListeners() {

        /**
         * 配置结束后返回的uuid
         */
        rxManager.on("EVENT_STRING_$_CAMERA_UUID", new b_2<String>() {
            @Override
            public void call(String uid) {
                // Each handler below returns early while finishing, so no view or dialog on a
                // closing screen is touched.
                if (isFinishing()) {
                    return;
                }
                f_2.f("ConfigureLiteOSResultActivity--event_uuid uuid=" + uid);
                if (!TextUtils.isEmpty(uid)) {
                    // A non-empty UID sets bindStatus to 1 and schedules the bind request,
                    // replacing any pending one; an empty UID is only logged.
                    bindStatus = 1;
                    scheduleBindEvent(uid);
                } else {
                    f_2.f("ConfigureLiteOSResultActivity--event_uuid is null");
                }
            }
        });

        /**
         * WiFi连接成功
         */
        rxManager.on("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", new b_2<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) {
                    return;
                }
                f_2.f("ConfigureResultActivity--wifi connect success uuid= " + uid);
                bindReminder.setText(getString(R.string.connect_wifi_success));
            }
        });

        /**
         * TUTK连接失败
         */
        rxManager.on("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", new b_2<String>() {
            @Override
            public void call(String uid) {
                if (isFinishing()) {
                    return;
                }
                f_2.f("ConfigureResultActivity--event tutk connect failed uuid=" + uid);
                if (!TextUtils.isEmpty(uid)) {
                    // With -1 here, a later successful bind reply shows "= -1" in the success
                    // toast.
                    bindStatus = -1;
                    scheduleBindEvent(uid);
                } else {
                    f_2.f("ConfigureResultActivity--event_uuid is null");
                }
            }
        });

        /**
         * 绑定请求返回
         */
        rxManager.on("EVENT_STRING_$_CAMERA_BIND", new b_2<String>() {
            @Override
            public void call(String json) {
                if (isFinishing()) {
                    return;
                }
                // The type is read from the reply JSON. The pending bind timer is cancelled for
                // every type, including types no case handles, which then change nothing else.
                int type = CloudMessage.getTypeValue(json);
                f_2.f("ConfigureLiteOSResultActivity--EVENT_STRING_$_CAMERA_BIND type = " + type);
                unsubscribe(eventSubscription);
                unsubscribe(timerSubscription);

                switch (type) {
                    // Type 1 is handled like a countdown timeout: it opens the single- or
                    // multi-channel error dialog, which also stops and resets the countdown.
                    case 1:
                        boolean isMulti = BaseApplication.getInstance().getCurrentCamera().isMultiChannel();
                        if (isMulti) {
                            showWifiErrorChoiceDialog();
                        } else {
                            showWifiErrorDialog();
                        }
                        break;
                    // Type 0 stops and hides the progress views and stops UDP. When getAppStatus()
                    // returns 152 it also stops any Elian connection. It then flags the camera in
                    // the cached list as master and leaves with a refresh.
                    case 0:
                        //绑定成功
                        countdownView.stop();
                        countdownView.reset();
                        BaseActivity.showToastText(getString(R.string.bind_sucess) + " = " + bindStatus);
                        stopBindRequest();
                        connectFrame.setImageResource(R.drawable.img_connecting);
                        bindReminder.setVisibility(View.INVISIBLE);
                        countdownView.setVisibility(View.INVISIBLE);
                        if (AppConfig.getAppStatus() == 152) {
                            if (elianNative != null) {
                                elianNative.StopSmartConnection();
                                elianNative = null;
                            }
                        }
                        setCameraAsMaster(json);
                        finishWithRefresh();
                        break;
                    // Types 8 and 105 show socket_already_bind and leave with a refresh straight
                    // away.
                    case 8:
                    case 105:
                        countdownView.stop();
                        countdownView.reset();
                        BaseActivity.showMessageRes(R.string.socket_already_bind);
                        stopBindRequest();
                        finishWithRefresh();
                        break;
                    // Types 9 and 112 show a socket_camera_uid_bind_to dialog whose button leaves
                    // with a refresh. UDP receiving stops right away, before the user answers.
                    case 9:
                    case 112:
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureLiteOSResultActivity.this);
                        builder.Z(R.string.warm_reminder);
                        builder.h(R.string.socket_camera_uid_bind_to);
                        builder.f(false);
                        builder.e(false);
                        builder.T(R.string.know);
                        builder.Q(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finishWithRefresh();
                            }
                        });
                        MaterialDialog dialog = builder.d();
                        dialog.show();
                        stopBindRequest();
                        break;
                }
            }
        });
    }

    /**
     * Called from both the UID event and the TUTK-failure event. Because the pending timer is
     * replaced, two events within the 5-second window send only one request, for the later UID.
     */
    private void scheduleBindEvent(final String uuid) {
        // A new timer replaces timerSubscription after the previous one is cancelled. The request
        // is sent 5 seconds after the event, on the a_2.c() scheduler.
        unsubscribe(timerSubscription);
        timerSubscription = d_2
                .w(5, TimeUnit.SECONDS, a_2.c())
                .R(new b_2<Long>() {
                    @Override
                    public void call(Long tick) {
                        // LimitedFlags.enabled chooses between a device-add request and a bind
                        // request built from the stored login values.
                        if (LimitedFlags.enabled) {
                            ApiSocketClient socketClient = ApiSocketClient.getInstance();
                            String bindCommand = CloudMessage.buildDeviceAddRequest(uuid, 1);
                            socketClient.sendData(bindCommand);
                        } else {
                            ApiSocketClient socketClient = ApiSocketClient.getInstance();
                            String bindCommand = CloudMessage.buildBindRequest(AppConfig.getResolvedUserName(),
                                    AppConfig.getLoginToken(), AppConfig.getUserId(), uuid);
                            socketClient.sendData(bindCommand);
                        }
                    }
                });
    }

    /**
     * 将绑定的摄像头set成master
     */
    private void setCameraAsMaster(String json) {
        // The UID comes from the reply JSON. Each cached camera with that UID is renamed "camera"
        // and flagged master in memory; a null or empty list leaves everything unchanged.
        String uuid = CloudMessage.getDeviceUid(json);
        List<Camera> cameraList = BaseApplication.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameraList)) {
            for (Camera camera : cameraList) {
                if (camera.getUid().equals(uuid)) {
                    camera.setName("camera");
                    camera.setIsMaster(1);
                }
            }
        }
    }

    /**
     * WiFi断开时弹出dialog
     */
    private void showNetworkDisconnectDialog() {
        // Both buttons lead to finishWithRefresh, so the dialog only informs the user; nothing is
        // shown while finishing.
        if (!isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.Z(R.string.camera_netwrok_disconnect);
            builder.h(R.string.can_not_bind_camera);
            builder.T(R.string.confirm);
            builder.I(R.string.cancel);
            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    //重新加载摄像头列表
                    finishWithRefresh();
                }
            });
            builder.O(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finishWithRefresh();
                }
            });
            MaterialDialog dialog = builder.d();
            dialog.show();
        }
    }

    /**
     * 单路摄像头绑定出错
     */
    private void showWifiErrorDialog() {
        // Stops and resets the countdown and changes the reminder text. The description switches
        // to the 4G timeout text while TUTK playback is active.
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));
        String errorBindDesc = getString(R.string.connect_wifi_error_desc);
        if (TuTkState.isPlaying()) {
            errorBindDesc = getString(R.string.cam_4g_bind_timeout);
        }
        String contentText = errorBindDesc;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(R.string.connect_wifi_error);
        builder.j(contentText);
        builder.U(getString(R.string.reconfiguration));
        builder.J(getString(R.string.back_home));
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //重新配置WiFi
                if (connectAnimation.isRunning()) {
                    connectAnimation.stop();
                }
                // Reconfiguration closes this screen and the QR-code screen through AppManager
                // without setting the refresh preference; back home leaves through
                // finishWithRefresh.
                AppManager.getInstance().finishActivity(ConfigureLiteOSResultActivity.this);
                AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
            }
        });
        builder.O(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //刷新摄像头列表
                finishWithRefresh();
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 多路摄像头绑定出错
     */
    private void showWifiErrorChoiceDialog() {
        // This can run from the countdown end or from a bind reply, so it stops if the views were
        // already cleared by unbind or the screen is finishing.
        if (isFinishing() || countdownView == null || bindReminder == null) {
            return;
        }
        countdownView.stop();
        countdownView.reset();
        bindReminder.setText(getString(R.string.connect_wifi_error));

        String connectErrorDesc = getString(R.string.connect_wifi_error_desc);
        if (TuTkState.isPlaying()) {
            connectErrorDesc = getString(R.string.cam_4g_bind_timeout);
        }
        String contentText = connectErrorDesc;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(R.string.connect_wifi_error);
        builder.j(contentText);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Positions index R.array.connect_mode2. Position 0 opens the help page; position
                // 2 closes this screen and the QR-code screen and posts finish-all-except-main;
                // other positions do nothing here.
                switch (position) {
                    case 0://查看帮助
                        openHelpPage();
                        break;
                    case 2://回到首页
                        if (connectAnimation.isRunning()) {
                            connectAnimation.stop();
                        }
                        AppManager.getInstance().finishActivity(ConfigureLiteOSResultActivity.this);
                        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
                        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                        break;
                }
            }
        });
        builder.z(R.array.connect_mode2);
        builder.F(ContextCompat.getColor(this, R.color.common_font_toolbar));
        builder.J(getString(R.string.back_home));
        builder.O(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finishWithRefresh();
            }
        });
        MaterialDialog dialog = builder.d();
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Picks the help video by DeviceUtil.isChineseEnv() and opens it with ACTION_VIEW.
     */
    private void openHelpPage() {
        String url;
        if (DeviceUtil.isChineseEnv()) {
            url = "https://v.qq.com/x/page/t0621g44zbz.html";
        } else {
            url = "https://youtu.be/iFQ5e1Wozdw";
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showIconToastRes(R.string.user_help_not_browser, R.drawable.common_ic_toast_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after either outcome, so this screen and the QR-code screen close even when no
        // browser opened.
        AppManager.getInstance().finishActivity(this);
        AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
    }

    /**
     * Stops the animation, writes refresh=true to preferences and posts the finish-all-except-main
     * event. finish() is not called here directly.
     */
    private void finishWithRefresh() {
        if (connectAnimation.isRunning()) {
            connectAnimation.stop();
        }
        PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
    }
}
