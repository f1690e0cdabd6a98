/*
 * Shows the entry screen for a battery-powered camera: a wave animation that reveals a play
 * button, battery and estimated-use figures pushed over the event bus, a server-fetched message
 * count, and a paged, swipe-refreshable list of call or alarm messages for one of the last seven
 * days. initView picks the message type and today's range, then calls onRefresh; date arrows and
 * type tabs change the range or mAlarmType and refresh again, while load-more advances curPage,
 * which failures roll back. onStart binds the camera to WakeupConnectManager and starts
 * LiteOsConnectService if needed; onDestroy stops it and clears the application's current camera.
 */
package com.cn.dq.ipc.ui.activity.liteos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AlarmPicAdapter2;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.BatteryInfo;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.bean.LiteOsStatus;
import com.cn.dq.ipc.msg.MsgAlarmDataUtil;
import com.cn.dq.ipc.service.LiteOsConnectService;
import com.cn.dq.ipc.tools.WakeupConnectManager;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.AnimationUtil;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.widget.LoaderTextView;
import com.cn.dq.ipc.widget.WaveLoadingView;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 锂电设备入口
 */
public class LiteOsPreviouslyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fraction of the app bar's scroll range, from 0 to 1, at or above which the toolbar play
     * button fades in.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_PLAY = 0.3f;
    /**
     * Fade-out time in milliseconds for the count views before their text is swapped.
     */
    private static final int DURATION_ALPHA_OUT_ANIMATIONS = 500;
    /**
     * Fade-in time in milliseconds, used after a text swap and for the info panel in onStart.
     */
    private static final int DURATION_ALPHA_IN_ANIMATIONS = 1000;
    /**
     * Fade time in milliseconds for the toolbar play button.
     */
    private static final int DURATION_TITLE_ANIMATIONS = 200;


    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.waveLoadingView)
    WaveLoadingView waveLoadingView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_play_liteos)
    ImageView toolbarPlay;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.appbar_layout_liteos_previously)
    AppBarLayout mAblAppBar;

    //锂电设备（电池，使用天数，呼叫次数，报警次数...）
    @BindView(R.id.layout_lite_os_previously_doorbell_info)
    ConstraintLayout layoutLiteOsPreviouslyDoorbellInfo;
    @BindView(R.id.iv_lite_os_previously_left)
    ImageView ivLiteOsPreviouslyLeft;
    @BindView(R.id.tv_lite_os_previously_date)
    TextView tvLiteOsPreviouslyDate;
    @BindView(R.id.iv_lite_os_previously_right)
    ImageView ivLiteOsPreviouslyRight;
    @BindView(R.id.tv_lite_os_previously_doorbell_battery_number)
    LoaderTextView tvLiteOsPreviouslyDoorbellBatteryNumber;
    @BindView(R.id.layout_lite_os_previously_charge_hint)
    TextView tvLiteOsPreviouslyTextHint;
    @BindView(R.id.tv_lite_os_previously_call)
    TextView tvLiteOsPreviouslyCall;
    @BindView(R.id.tv_lite_os_previously_alarm)
    TextView tvLiteOsPreviouslyAlarm;
    @BindView(R.id.tv_lite_os_previously_use_time_number)
    LoaderTextView tvLiteOsPreviouslyUseTimeNumber;
    @BindView(R.id.tv_lite_os_previously_alarm_number)
    LoaderTextView tvLiteOsPreviouslyAlarmNumber;
    @BindView(R.id.tv_lite_os_previously_alarm_desc)
    TextView tvLiteOsPreviouslyAlarmDesc;

    @BindView(R.id.rv_liteos_previously)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout_liteos_previously)
    SwipeRefreshLayout msgRefreshLayout;

    /**
     * Tracks the toolbar play button's current state so handleAlphaOnTitle animates only when the
     * threshold is crossed, not on every offset callback.
     */
    private boolean mIsTitlePlayVisible = false;
    private Camera mCamera;
    /**
     * Index into dateRanges and the number of days back from today; kept in 0 to 6 by the
     * wrap-around in onViewClicked.
     */
    private int curDatePosition = 0;
    /**
     * Seven labels, today first, then each earlier day; index i matches the day that setMsgDate
     * builds by subtracting i days. Built from the application context when the activity object is
     * created.
     */
    private String[] dateRanges = new String[]{
            BaseApplicationLike.context().getString(R.string.today),
            BaseApplicationLike.context().getString(R.string.yesterday),
            String.format(BaseApplicationLike.context().getString(R.string.days_ago), 2),
            String.format(BaseApplicationLike.context().getString(R.string.days_ago), 3),
            String.format(BaseApplicationLike.context().getString(R.string.days_ago), 4),
            String.format(BaseApplicationLike.context().getString(R.string.days_ago), 5),
            String.format(BaseApplicationLike.context().getString(R.string.days_ago), 6)};

    /**
     * Wave progress in percent, raised by 10 per timer tick; onStop compares it with 100 to decide
     * whether the animation still needs ending.
     */
    private int progress = 0;
    private Subscription WaveProgressSubscription;

    /**
     * One-based page number sent to the server; reset to 1 on refresh, raised on load-more and
     * lowered again when a later page fails.
     */
    private int curPage = 1;
    /**
     * Start and end of the queried day, sent as-is to the alarm list request; initView fills them
     * for today and setMsgDate for the chosen day.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Page size sent with each list request.
     */
    private static final int SIZE = 20;

    // 6: call messages, 0: alarm messages
    private int mAlarmType = AppConfig.LITE_OS_CALL;
    /**
     * Created in initView around alarmList with the starting message type; setMsgType later
     * updates its type.
     */
    private AlarmPicAdapter2 alarmPicAdapter;
    private ArrayList<ICameraAlarm> alarmList = new ArrayList<>();
    /**
     * Inflated in initView and attached as the adapter's empty view; its text switches between the
     * no-data and failure messages, and tapping it triggers a refresh.
     */
    private View emptyView;
    private TextView emptyViewTv;
    //该字段用于保证当前电量的百分比只加载一次不会在生命周期中被多次执行
    public boolean isNeedLoad = true;

    /**
     * Routes a tapped message: an entry with no usable video path opens the picture viewer with
     * the whole list and the tapped position, otherwise the short video player opens with that
     * entry's path, bucket and endpoint.
     */
    private OnItemClickListener msgRecyclerViewClick = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Taps do nothing for call messages on LiteOS models or when the list is empty.
            if (!(CameraUtil.isLiteOSModel(mCamera) && mAlarmType == AppConfig.LITE_OS_CALL) && !ListUtil.isEmpty(alarmList)) {

                String videoPath = null;
                // The size check keeps a stale position from indexing past the list; videoPath
                // then stays null and the picture viewer opens.
                if (alarmList.size() > position) {
                    videoPath = alarmList.get(position).getVideoPath();
                }
                // A path holding the text "null" is handled the same as an empty one.
                if (TextUtils.isEmpty(videoPath) || videoPath.contains("null")) {
                    Intent intent = new Intent(LiteOsPreviouslyActivity.this, CameraAlarmPicActivity.class);
                    intent.setAction("OPEN_ALARM_PIC_LIST");
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("msgAlarmList", alarmList);
                    bundle.putString("curCamUid", mCamera.getUid());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent_short_video = new Intent(LiteOsPreviouslyActivity.this, LiteOSShortVideoPlayActivity.class);
                    intent_short_video.putExtra(LiteOSShortVideoPlayActivity.VIDEO_PATH, videoPath);
                    intent_short_video.putExtra("bucket_name", alarmList.get(position).getBucket_name());
                    intent_short_video.putExtra("end_point", alarmList.get(position).getEnd_point());
                    startActivity(intent_short_video);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with AppManager, which also finishes it in onBackPressed.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        // The window flag is added here, so the screen stays on for the whole activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_lite_os_previously;
    }

    @Override
    protected void initView() {
        // Reads the current camera from the application; the rest of the activity assumes this is
        // set and onDestroy clears it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        toolbarTitle.setText(mCamera.getName());

        // Only the master account of a doorbell sees the call tab; everyone else has it hidden and
        // starts on alarm messages (type 0), with the alarm tab marked active.
        boolean isMaster = mCamera.getIsMaster() == 1;
        boolean isDoorBell = CameraUtil.isDoorBell(mCamera);
        RxView.visibility(tvLiteOsPreviouslyCall).call(isMaster && isDoorBell);
        tvLiteOsPreviouslyCall.setActivated(isMaster && isDoorBell);
        tvLiteOsPreviouslyAlarm.setActivated(!isDoorBell || !isMaster);
        mAlarmType = isDoorBell && isMaster ? AppConfig.LITE_OS_CALL : 0;
        tvLiteOsPreviouslyAlarmDesc.setText(getAlarmDescText());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removing the state list animator takes away the app bar's elevation animation on API
            // 21 and above.
            mAblAppBar.setStateListAnimator(null);
        }
        alarmPicAdapter = new AlarmPicAdapter2(this, alarmList, mAlarmType);
        msgRefreshLayout.setOnRefreshListener(this);
        msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tool_bar));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(alarmPicAdapter);
        recyclerView.addOnItemTouchListener(msgRecyclerViewClick);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_wrap_height, recyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        // Load-more, load animation and empty view are set on the adapter before the first refresh
        // so its result can use them.
        alarmPicAdapter.setOnLoadMoreListener(this, recyclerView);
        alarmPicAdapter.openLoadAnimation(2);
        alarmPicAdapter.setEmptyView(emptyView);
        alarmPicAdapter.isUseEmpty(true);

        // Both times come from one Calendar that getCurDate mutates: first the start of today,
        // then the same object moved to 23:59:59.
        Calendar calendar = Calendar.getInstance();
        startTime = DateUtil.formatDate(getCurDate(calendar, 0, 0, 0));
        endTime = DateUtil.formatDate(getCurDate(calendar, 23, 59, 59));
        // Loads page one of today's messages for the chosen type.
        onRefresh();

        waveLoadingView.setAnimDuration(1000);

        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: a scroll range of 400 and an offset of -150 give 0.375, which shows the
                // toolbar play button. With a zero range and zero offset the float division gives
                // NaN, which fails the comparison and hides it.
                int maxScroll = appBarLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                handleAlphaOnTitle(percentage);
            }
        });

    }

    private String getAlarmDescText() {
        // Picks the count caption from the current message type; called again when the count
        // arrives, so it follows a tab switch made while the request ran.
        return mAlarmType == AppConfig.LITE_OS_CALL ? getString(R.string.call_count_desc) : getString(R.string.alarm_count_desc);
    }

    /**
     * Binds back, both play buttons and the empty view to click handlers; called from onStart.
     */
    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });

        RxView.clicks(play).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startPlayActivity();
            }
        });
        RxView.clicks(toolbarPlay).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startPlayActivity();
            }
        });

        RxView.clicks(emptyView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Skips the tap when a refresh is already showing, so a second request does not
                // start.
                if (msgRefreshLayout != null && !msgRefreshLayout.isRefreshing()) {
                    msgRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }

    private void startPlayActivity() {
        // Vibrates, then tells WakeupConnectManager that preview starts from this screen before
        // opening the live player.
        DeviceUtil.vibrator();
        WakeupConnectManager.getInstance().setStartPreviewFromPre(true);
        Intent intent = new Intent(LiteOsPreviouslyActivity.this, LiteOsCameraPlayActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Fetches the count for the type chosen in initView.
        getAlarmCountFromServer(mAlarmType);
    }

    /**
     * Clears any failure icon and shows the loading state, then requests the count for this
     * camera, user and type; a response of type 0 shows the parsed number, while other responses
     * and errors show the failure caption with an empty number.
     */
    private void getAlarmCountFromServer(int alarmType) {
        tvLiteOsPreviouslyAlarmNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvLiteOsPreviouslyAlarmNumber.showLoading();
        // The user id comes from preferences under the "userId" key.
        final int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiHttp.getInstance()
                .cameraGetAlarmCount(mCamera.getUid(), userId, alarmType)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String res) {
                        Logger.i("LiteosPreviously---getAlarmCountFromServer res : " + res);
                        if (JsonParser.getType(res) == 0) {
                            showAlarmTextViewAnimation(getAlarmDescText(), String.valueOf(JsonParser.parseCameraAlarmCount(res)));
                        } else {
                            showAlarmTextViewAnimation(getString(R.string.get_failed), "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showAlarmTextViewAnimation(getString(R.string.get_failed), "");
                    }
                });
    }

    /**
     * Fades each count view out, swaps its text and fades it back in. An empty caption keeps the
     * old caption; an empty number clears the text and shows the failure icon beside it.
     */
    private void showAlarmTextViewAnimation(final String descText, final String numberText) {
        // Checked both before starting and in each end callback, since the activity may start
        // finishing while the fade-out runs.
        if (!isFinishing()) {
            AnimationUtil.showAlphaOutAnimation(tvLiteOsPreviouslyAlarmDesc, DURATION_ALPHA_OUT_ANIMATIONS, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFinishing()) {
                        if (!TextUtils.isEmpty(descText)) {
                            tvLiteOsPreviouslyAlarmDesc.setText(descText);
                        }
                        AnimationUtil.showAlphaInAnimation(tvLiteOsPreviouslyAlarmDesc, DURATION_ALPHA_IN_ANIMATIONS);
                    }
                }
            });
            AnimationUtil.showAlphaOutAnimation(tvLiteOsPreviouslyAlarmNumber, DURATION_ALPHA_OUT_ANIMATIONS, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFinishing()) {
                        if (TextUtils.isEmpty(numberText)) {
                            tvLiteOsPreviouslyAlarmNumber.setText("");
                            tvLiteOsPreviouslyAlarmNumber.setCompoundDrawablesWithIntrinsicBounds(BaseApplicationLike.context().getResources().getDrawable(R.drawable.ic_failure), null, null, null);
                        } else {
                            tvLiteOsPreviouslyAlarmNumber.setText(numberText);
                        }
                        AnimationUtil.showAlphaInAnimation(tvLiteOsPreviouslyAlarmNumber, DURATION_ALPHA_IN_ANIMATIONS);
                    }
                }
            });
        }
    }

    private void handleAlphaOnTitle(float percentage) {
        // Shows the button at or above the threshold and hides it below, animating only on a
        // change of state.
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_PLAY) {
            if (!mIsTitlePlayVisible) {
                AnimationUtil.startAlphaAnimation(toolbarPlay, DURATION_TITLE_ANIMATIONS, View.VISIBLE);
                mIsTitlePlayVisible = true;
            }
        } else {
            if (mIsTitlePlayVisible) {
                AnimationUtil.startAlphaAnimation(toolbarPlay, DURATION_TITLE_ANIMATIONS, View.INVISIBLE);
                mIsTitlePlayVisible = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds the camera and video client on every start, since onDestroy of this or another
        // screen may have cleared the manager.
        WakeupConnectManager.getInstance().setCamera(mCamera);
        WakeupConnectManager.getInstance().setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
        setRxClick();
        registerRxBus();
        startWaveLoadingTask();
        // Cancels the application's pending timeout-disconnect subscription while this screen is
        // visible.
        BaseApplicationLike.getInstance().getAppLifecycleCallback().unSubscribetimeOutDisConnectSubscription();

        boolean isLiteOsConnectServiceWorked = ServiceUtilty.isWorked(AppConfig.LITEOS_CONNECT_SERVICE);
        Logger.d("LiteOsPreviouslyActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
        // Starts the connection service only when it is not already running.
        if (!isLiteOsConnectServiceWorked) {
            startService(new Intent(this, LiteOsConnectService.class));
        }
        int state = WakeupConnectManager.getInstance().getConnectState();
        Logger.d("LiteOsPreviouslyActivity getConnectState=" + state);
        // When the connection state is 1, the camera state is requested right away.
        if (state == 1) {
            WakeupConnectManager.getInstance().requestCameraState();
        }

        // Restores the offline hint from the flag set by the power-off event, which survives a
        // stop and restart.
        if (mCamera.ismIsLiteOSOffline()) {
            tvLiteOsPreviouslyTextHint.setText(getString(R.string.con_error_device_offline));
            RxView.visibility(tvLiteOsPreviouslyTextHint).call(true);
        }
        AnimationUtil.showAlphaInAnimation(layoutLiteOsPreviouslyDoorbellInfo, DURATION_ALPHA_IN_ANIMATIONS);
        AnimationUtil.showAlphaInAnimation(tvLiteOsPreviouslyAlarmDesc, DURATION_ALPHA_IN_ANIMATIONS);
        AnimationUtil.showAlphaInAnimation(tvLiteOsPreviouslyAlarmNumber, DURATION_ALPHA_IN_ANIMATIONS);
    }

    /**
     * Runs the wave animation once per activity instance: ticks come on the main thread 500 ms
     * after start and then every 400 ms, ten in all, each adding 10, so the tenth tick at about
     * 4.1 s reaches 100, ends the wave, clears isNeedLoad and shows the play button.
     */
    private void startWaveLoadingTask() {
        if (isNeedLoad && waveLoadingView != null) {
            progress = 0;
            waveLoadingView.startAnimation();
            WaveProgressSubscription = Observable.interval(500, 400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .take(10)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            waveLoadingView.setProgressValue(progress += 10);
                            if (progress >= 100) {
                                isNeedLoad = false;
                                waveLoadingView.endAnimation();
                                RxView.visibility(play).call(true);
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping mid-run cancels the timer and ends the wave; because isNeedLoad is still true,
        // the play button is hidden and the next onStart restarts from 0.
        unSubscribe(WaveProgressSubscription);
        if (waveLoadingView != null) {
            if (progress < 100) {
                waveLoadingView.endAnimation();
            }
        }
        if (isNeedLoad) {
            RxView.visibility(play).call(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled so startWaveLoadingTask and onStop skip the view after destroy.
        waveLoadingView = null;
        // Tears down the wake-up connection, stops the service, resets the protocol version to -1
        // and clears the current camera and its details from the application.
        WakeupConnectManager.getInstance().setDestroy();
        stopService(new Intent(this, LiteOsConnectService.class));
        Config.setCurCameraProtocolVer(-1);
        BaseApplicationLike.getInstance().setCurCamera(null);
        BaseApplicationLike.getInstance().setCameraDetail(null);
    }

    private void registerRxBus() {
        // When the doorbell screen reports it was destroyed, the service is started again if
        // needed and the camera and video client are rebound to WakeupConnectManager.
        mRxManager.on("event_camera_doorbell_destroyed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                boolean isLiteOsConnectServiceWorked = ServiceUtilty.isWorked(AppConfig.LITEOS_CONNECT_SERVICE);
                Logger.d("LiteOsPreviouslyActivity isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
                if (!isLiteOsConnectServiceWorked) {
                    startService(new Intent(LiteOsPreviouslyActivity.this, LiteOsConnectService.class));
                }

                WakeupConnectManager.getInstance().setCamera(mCamera);
                WakeupConnectManager.getInstance().setCameraPlayVideoTuTkClient(BaseApplicationLike.getCameraPlayVideoTuTkClient());
            }
        });

        // Battery status 1 shows "charging" with the raw percentage and a charging hint; otherwise
        // the hint is hidden and the value is clamped to 0 to 100, so -5 shows "0%" and 120 shows
        // "100%". Either way the estimate is recomputed and the camera is marked online.
        mRxManager.on("event_camera_get_battery_info", new Action1<BatteryInfo>() {
            @Override
            public void call(BatteryInfo batteryInfo) {
                if (!isFinishing()) {
                    int battery = batteryInfo.getBattery();
                    String bi;
                    if (batteryInfo.getStatus() == 1) {
                        bi = getString(R.string.charging) + "(" + battery + "%)";
                        tvLiteOsPreviouslyTextHint.setText(getString(R.string.reminder_charging));
                        RxView.visibility(tvLiteOsPreviouslyTextHint).call(true);
                    } else {
                        RxView.visibility(tvLiteOsPreviouslyTextHint).call(false);
                        if (battery <= 0) {
                            battery = 0;
                        } else if (battery >= 100) {
                            battery = 100;
                        }
                        bi = battery + "%";
                    }
                    tvLiteOsPreviouslyUseTimeNumber.setText(String.valueOf(getEstimateNumbers(battery))
                            .concat(" ")
                            .concat(getString(R.string.cloud_service_time_unit)));
                    tvLiteOsPreviouslyDoorbellBatteryNumber.setText(bi);
                    if(mCamera!=null){
                        mCamera.setmIsLiteOSOffline(false);
                    }
                }
            }
        });

        // A power-off event shows the offline hint and marks the camera offline, which onStart
        // reads to show the hint again.
        mRxManager.on("event_lite_os_power_off", new Action1<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (!isFinishing()) {
                    Logger.i("LiteOsPreviouslyActivity--LITE_OS_POWER_OFF " + liteOsStatus.getUid());
                    tvLiteOsPreviouslyTextHint.setText(getString(R.string.con_error_device_offline));
                    RxView.visibility(tvLiteOsPreviouslyTextHint).call(true);
                    if(mCamera!=null){
                        mCamera.setmIsLiteOSOffline(true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_lite_os_previously_left, R.id.iv_lite_os_previously_right, R.id.tv_lite_os_previously_call, R.id.tv_lite_os_previously_alarm})
    public void onViewClicked(View view) {
        // Date and type changes are refused while a refresh or load-more is running, so a stale
        // response cannot fill the list for a new query.
        if (!msgRefreshLayout.isRefreshing() && !alarmPicAdapter.isLoading()) {
            switch (view.getId()) {
                case R.id.iv_lite_os_previously_left:
                    // The left arrow goes one day further back and wraps from 6 to today; the
                    // right arrow goes one day forward and wraps from today to 6.
                    curDatePosition++;
                    if (curDatePosition > dateRanges.length - 1) {
                        curDatePosition = 0;
                    }
                    setMsgDate();
                    break;
                case R.id.iv_lite_os_previously_right:
                    curDatePosition--;
                    if (curDatePosition < 0) {
                        curDatePosition = dateRanges.length - 1;
                    }
                    setMsgDate();
                    break;
                case R.id.tv_lite_os_previously_call:
                    mAlarmType = AppConfig.LITE_OS_CALL;
                    setMsgType(mAlarmType);
                    break;
                case R.id.tv_lite_os_previously_alarm:
                    mAlarmType = 0;
                    setMsgType(mAlarmType);
                    break;
            }
        } else {
            showShortToast(R.string.request_data_ing);
        }
    }

    /**
     * Switches the adapter and tab highlight to the given type, then reloads both the count and
     * page one of the list. The parameter hides the field of the same name; callers set the field
     * first.
     */
    private void setMsgType(int mAlarmType) {
        alarmPicAdapter.setAlarmType(mAlarmType);
        tvLiteOsPreviouslyCall.setActivated(mAlarmType == AppConfig.LITE_OS_CALL);
        tvLiteOsPreviouslyAlarm.setActivated(mAlarmType == 0);
        getAlarmCountFromServer(mAlarmType);
        onRefresh();
    }

    private void setMsgDate() {
        // Calendar.set is lenient by default, so subtracting days past the start of the month
        // rolls back into the previous month. The month gets 1 added because Calendar months start
        // at 0; month and day are not zero-padded while time fields are.
        tvLiteOsPreviouslyDate.setText(dateRanges[curDatePosition]);

        Calendar date = Calendar.getInstance();
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH) - curDatePosition);

        startTime = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d:%02d", date.get(Calendar.YEAR), (date.get(Calendar.MONTH) + 1), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        endTime = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d:%02d", date.get(Calendar.YEAR), (date.get(Calendar.MONTH) + 1), date.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        onRefresh();
    }


    @Override
    public void onLoadMoreRequested() {

        if (msgRefreshLayout != null) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }

        if (recyclerView != null) {
            // After a one-second delay the next page is requested; if the adapter is still in its
            // loading state, further load-more is turned off until the response resets it.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (alarmPicAdapter != null && alarmPicAdapter.isLoading()) {
                            alarmPicAdapter.setEnableLoadMore(false);
                        }
                        curPage++;
                        getAlarmPicList(mAlarmType, curPage, startTime, endTime);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Starts over at page one: ends any load-more, hides the empty view so it does not flash
        // while the list is cleared, and shows the spinner before the request.
        curPage = 1;
        alarmPicAdapter.loadMoreComplete();
        alarmPicAdapter.setEnableLoadMore(false);
        alarmPicAdapter.isUseEmpty(false);
        alarmList.clear();
        alarmPicAdapter.notifyDataSetChanged();
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setRefreshing(true);
        }
        getAlarmPicList(mAlarmType, curPage, startTime, endTime);
    }

    /**
     * Requests one page for the given type and time range. A response of type 0 with an empty list
     * ends load-more and shows "no data" only when nothing was loaded before; a non-empty list
     * goes to doLoadDataSuccess. Other responses and errors step curPage back so the next
     * load-more asks for the same page again.
     */
    private void getAlarmPicList(int mType, int page, String sTime, String eTime) {
        if (mCamera != null) {
            ApiHttp.getInstance()
                    .cameraPicAlarmDownloadWithDate(mType, mCamera.getUid(), String.valueOf(mCamera.getMasterId()), AppConfig.getUserName(), AppConfig.getLoginToken(), String.valueOf(page), String.valueOf(SIZE), sTime, eTime)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String data) {
                            if (JsonParser.getType(data) == 0) {
                                List<ICameraAlarm> list = JsonParser.parseCameraAlarmPicList(data);
                                Logger.i("LiteOsPreviously--- getPic :" + list.toString());
                                resetLoaMoreRefreshStatus();
                                if (ListUtil.isEmpty(list)) {
                                    alarmPicAdapter.loadMoreEnd();
                                    if (ListUtil.isEmpty(alarmList)){
                                        alarmPicAdapter.isUseEmpty(true);
                                        emptyViewTv.setText(getString(R.string.no_data));
                                    }
                                    alarmPicAdapter.notifyDataSetChanged();
                                } else {
                                    doLoadDataSuccess(list);
                                }
                            } else {
                                // Page one is never stepped back below 1.
                                if (curPage > 1) {
                                    curPage = curPage - 1;
                                }
                                resetLoaMoreRefreshStatus();
                                emptyViewTv.setText(getString(R.string.get_failed));
                                alarmPicAdapter.isUseEmpty(true);
                                alarmPicAdapter.notifyDataSetChanged();
                                alarmPicAdapter.loadMoreFail();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "LiteOsPreviously--- getPic :");
                            if (!isFinishing()) {
                                if (curPage > 1) {
                                    curPage = curPage - 1;
                                }
                                resetLoaMoreRefreshStatus();
                                emptyViewTv.setText(getString(R.string.get_failed));
                                alarmPicAdapter.isUseEmpty(true);
                                alarmPicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // Without a camera no request is sent and the empty view shows the failure text.
            emptyViewTv.setText(getString(R.string.get_failed));
            alarmPicAdapter.isUseEmpty(true);
        }
    }

    /**
     * Re-enables load-more and swipe-to-refresh and stops the spinner; called on every server
     * response before the list is updated.
     */
    public void resetLoaMoreRefreshStatus() {
        if (alarmPicAdapter != null) {
            alarmPicAdapter.setEnableLoadMore(true);
        }
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setEnabled(true);
            msgRefreshLayout.setRefreshing(false);
        }
    }

    public void doLoadDataSuccess(List<ICameraAlarm> data) {
        // MsgAlarmDataUtil combines the new page with the list already held, using the type,
        // camera uid and master id, and the result replaces alarmList.
        alarmList = (ArrayList<ICameraAlarm>) MsgAlarmDataUtil.filterMsgData(data, alarmList, mAlarmType, mCamera.getUid(), mCamera.getMasterId());
        Logger.d("LiteOsPreviouslyActivity doLoadDataSuccess list = " + alarmList.size());
        alarmPicAdapter.notifyDataSetChanged();
        // Load-more is marked complete only when the combined list has entries.
        if (!ListUtil.isEmpty(alarmList)) {
            alarmPicAdapter.loadMoreComplete();
        }
    }

    /**
     * Mutates the given Calendar's time of day and returns it as a Date; the date and milliseconds
     * are left as they were.
     */
    private Date getCurDate(Calendar calendar, int hourOfDay, int min, int sec) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        return calendar.getTime();
    }


    /**
     * @param curElectricity 当前电量百分比
     * @return 按当前电量估算的可用时长
     */
    private static int getEstimateNumbers(int curElectricity) {
        // Counts up from a base of 45. For a charge above 0, the first loop adds the electricity
        // steps until the running total reaches the charge; those 28 steps sum to 100. The wakes
        // for all earlier steps are added, plus the current step's wakes shared out by the part of
        // that step that is covered. Example for 10: steps 3, 4, 3 reach 10 at index 2, so 45 + 13
        // + 15 = 73, plus (17 / 3) * 3 = 15 gives 88, and 88 / 16 = 5. A charge of 0 or less
        // returns 45 / 16 = 2.
        int estimateNum = 3 * 15;
        if (curElectricity > 0) {
            int[] wakes = {13, 15, 17, 20, 21, 25, 32, 60, 96, 89, 68, 55, 48, 52, 55, 71, 89, 109, 162, 179, 128, 100, 98, 140, 242, 327, 250, 318};
            int[] electricity = {3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4};
            int tempEle = 0;
            int indexOfCurEle = 0;
            for (int i = 0; i < electricity.length; i++) {
                tempEle += electricity[i];
                if (tempEle >= curElectricity) {
                    indexOfCurEle = i;
                    break;
                }
            }
            for (int i = 0; i < indexOfCurEle; i++) {
                estimateNum += wakes[i];
            }
            // Integer division truncates at each step, so 17 / 3 counts as 5.
            estimateNum += (wakes[indexOfCurEle] / electricity[indexOfCurEle]) * (electricity[indexOfCurEle] - (tempEle - curElectricity));
        }
        return estimateNum/16;
    }
}
