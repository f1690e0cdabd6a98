/*
 * Shows one battery doorbell camera's call or alarm records for a chosen day, together with the
 * battery and online state reported for it, and links to live play and a smart lock screen.
 * initData reads the current camera from the application, sets up the list, builds today's range
 * and loads the first page. onStart hands the camera to WakeupConnectManager, makes sure
 * LiteOsConnectService runs and subscribes to battery, power-off and destroyed events. Day
 * switching, tab switching and paging go through onRefresh or onLoadMoreRequested into
 * loadPictures, which shares pageNumber, startTime, endTime, alarmType and alarmList with them.
 * onDestroy stops the service and clears the camera, detail and lock the application holds.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.socket.SocketClientRouter;
import app.camera.wakeup.AlarmDataUtil;
import app.camera.wakeup.AnimationUtil;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.RunningAppUtil;
import app.camera.wakeup.WakeupConnectManager;
import app.push.camera.CameraHelper;
import app.shared.res.values.ColorIds;
import app.res.DrawableIds;
import app.shared.res.values.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.device2.LiteOsSettings;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.BatteryInfo;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bean.cam.LiteOsStatus;
import com.callatro.lib.common.widget.LoaderTextView;
import com.callatro.lib.common.widget.WaveLoadingView;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.gsyplayer.LiteOSShortVideoPlayActivity;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.callatro.module.ipc.ui.activity.yl19.YL19SmartLockMainActivity;
import com.google.android.material.appbar.AppBarLayout;

import g.d_2;
import g.n.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Reached through this route path; the two interfaces make the activity the adapter's load-more
 * listener and the swipe layout's refresh listener.
 */
@Route(path = "/camera/LiteOsPreviouslyActivity")
public class LiteOsPreviouslyActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * App bar whose scroll offset drives the fade of toolbarPlay; its state list animator is
     * cleared from API 21 on.
     */
    @BindView(R2.id.appbar)
    AppBarLayout mAblAppBar;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Play icon in the toolbar, faded in once the app bar is at least 30 percent collapsed.
     */
    @BindView(R2.id.toolbar_play)
    ImageView toolbarPlay;

    //电池信息布局
    @BindView(R2.id.layout_lite_os_previously_doorbell_info)
    ConstraintLayout layoutLiteOsPreviouslyDoorbellInfo;
    //电池状态文字描述
    @BindView(R2.id.tv_lite_os_previously_doorbell_battery_number)
    LoaderTextView tvLiteOsPreviouslyDoorbellBatteryNumber;
    //预估可用时长
    @BindView(R2.id.tv_lite_os_previously_use_time_number)
    LoaderTextView tvLiteOsPreviouslyUseTimeNumber;
    //上一次日期框
    @BindView(R2.id.iv_lite_os_previously_left)
    ImageView ivLiteOsPreviouslyLeft;
    //当前日期
    @BindView(R2.id.tv_lite_os_previously_date)
    TextView tvLiteOsPreviouslyDate;
    //下一次日期框
    @BindView(R2.id.iv_lite_os_previously_right)
    ImageView ivLiteOsPreviouslyRight;
    /**
     * Call tab, shown and activated only for the master user of a camera in the 1001–1500 or
     * 3001–3500 gid range.
     */
    @BindView(R2.id.tv_lite_os_previously_call)
    TextView tvLiteOsPreviouslyCall;
    /**
     * Message tab, activated when alarmType is 0.
     */
    @BindView(R2.id.tv_lite_os_previously_alarm)
    TextView tvLiteOsPreviouslyAlarm;
    @BindView(R2.id.rv_alarm)
    RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; it is disabled while a page is being appended and enabled again
     * by finishLoading.
     */
    @BindView(R2.id.msg_refresh_layout)
    SwipeRefreshLayout msgRefreshLayout;
    /**
     * Hint line shared by the offline message and the charging reminder.
     */
    @BindView(R2.id.tv_lite_os_previously_text_hint)
    TextView tvLiteOsPreviouslyTextHint;


    /**
     * Record count for the active tab; it shows a loading state while the count request runs and a
     * failure icon if it fails.
     */
    @BindView(R2.id.tv_lite_os_previously_alarm_number)
    LoaderTextView tvLiteOsPreviouslyAlarmNumber;
    @BindView(R2.id.tv_lite_os_previously_alarm_desc)
    TextView tvLiteOsPreviouslyAlarmDesc;

    //跳转到门锁
    @BindView(R2.id.lock_entrance)
    ImageView lock_entrance;

    /**
     * Wave filled in steps of 10 by startWaveAnimation; the play button changes when it reaches
     * 100.
     */
    @BindView(R2.id.wave_loading)
    WaveLoadingView waveLoadingView;
    @BindView(R2.id.play)
    ImageView play;

    /**
     * Adapter over alarmList; it also holds the load-more state and the empty view.
     */
    private AlarmPicAdapter2 alarmAdapter;
    /**
     * Inflated in initData; a tap on it starts a refresh unless one is running.
     */
    private View emptyView;
    /**
     * Text inside emptyView, set to the no-data or request-failed message.
     */
    private TextView emptyText;
    /**
     * Current camera taken from the application in initData; the event handlers, loaders and
     * intents read its uid and master id.
     */
    private Camera camera;
    /**
     * Last battery report, kept so openCameraPlay can pass status and level on; null until the
     * first report arrives.
     */
    private BatteryInfo batteryInfo;

    /**
     * Whether toolbarPlay was last faded in, so offset callbacks animate only when the state
     * changes.
     */
    private boolean toolbarPlayVisible = false;


    /**
     * Days back from today, 0 to 6; it indexes dateLabels and is subtracted from today's day of
     * month in refreshDateRange.
     */
    private int dateIndex = 0;
    /**
     * Seven labels: index 0 is today, 1 yesterday, and 2 to 6 that many days ago, built from the
     * application context when the activity object is constructed.
     */
    private String[] dateLabels = {
            BaseApplication.getContext().getString(StringIds.today),
            BaseApplication.getContext().getString(StringIds.yesterday),
            String.format(BaseApplication.getContext().getString(StringIds.days_ago), 2),
            String.format(BaseApplication.getContext().getString(StringIds.days_ago), 3),
            String.format(BaseApplication.getContext().getString(StringIds.days_ago), 4),
            String.format(BaseApplication.getContext().getString(StringIds.days_ago), 5),
            String.format(BaseApplication.getContext().getString(StringIds.days_ago), 6),
    };

    /**
     * Subscription of the wave timer, released in onStop.
     */
    private g.k waveSubscription;
    /**
     * Wave progress in percent, raised by 10 per tick until it reaches 100.
     */
    private int waveProgress = 0;
    /**
     * 1-based page asked of the server, 20 records per page; paging adds one and a failed page
     * gives it back.
     */
    private int pageNumber = 1;
    /**
     * Bounds of the queried day as text, set in initData and refreshDateRange and sent with every
     * page request.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Record type sent to the server and the adapter: 6 for the call tab, 0 for the message tab.
     */
    private int alarmType = 6;
    /**
     * Records shown so far across loaded pages; cleared by onRefresh and replaced by the merged
     * result in onLoadSuccess.
     */
    private ArrayList<ICameraAlarm> alarmList = new ArrayList<>();

    /**
     * Stays true until the wave reaches 100; after that startWaveAnimation does nothing and onStop
     * leaves the play button alone.
     */
    public boolean waveRunning = true;//当前是否操作着动画


    @Override
    protected int getLayoutResId() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return LayoutRes2.activity_lite_os_previously2;
    }


    @Override
    protected void initViews() {
        // Starts the count request for whatever tab alarmType holds when this runs.
        loadAlarmCount(alarmType);
        // The lock entrance depends on the camera being in the 3001–3500 gid range.
        a_2.h(lock_entrance).call(CameraHelper.isGidRange3001To3500(camera));
    }

    @Override
    protected void initData() {
        // The camera is read first because the title, the tab choice and every later request need
        // it.
        camera = BaseApplication.getInstance().getCurrentCamera();
        //绑定摄像ToolBar
        toolbarTitle.setText(camera.getName());
        // A master user of a 1001–1500 or 3001–3500 gid camera gets the call tab; any other user
        // or camera starts on the message tab.
        boolean showCallTab = camera.getIsMaster() == 1 && (CameraHelper.isGidRange1001To1500(camera) || CameraHelper.isGidRange3001To3500(camera));
        a_2.h(tvLiteOsPreviouslyCall).call(showCallTab);
        tvLiteOsPreviouslyCall.setActivated(showCallTab);

        tvLiteOsPreviouslyAlarm.setActivated(!(showCallTab));
        // For example a non-master user gets false here, so alarmType becomes 0 and the message
        // tab with its count description is shown.
        alarmType = showCallTab ? 6 : 0;
        tvLiteOsPreviouslyAlarmDesc.setText(getAlarmCountDesc());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears the app bar's state list animator; the call only exists from API 21.
            mAblAppBar.setStateListAnimator(null);
        }
        // The adapter gets the same list object that onRefresh clears and loadPictures checks for
        // emptiness.
        alarmAdapter = new AlarmPicAdapter2(this, alarmList, alarmType);
        msgRefreshLayout.setOnRefreshListener(this);
        msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, ColorIds.common_always_toolbar));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(alarmAdapter);
        // Row taps reach itemClickListener through this touch listener.
        recyclerView.addOnItemTouchListener(itemClickListener);

        emptyView = LayoutInflater.from(this).inflate(LayoutRes2.empty_view_wrap_height, recyclerView, false);
        emptyText = emptyView.findViewById(IdRes.empty_view_tv);
        alarmAdapter.setOnLoadMoreListener(this, recyclerView);
        alarmAdapter.openLoadAnimation(2);
        alarmAdapter.setEmptyView(emptyView);
        alarmAdapter.isUseEmpty(true);

        // One Calendar is reused: startTime is formatted before the same instance is moved to
        // 23:59:59 for endTime, both on today's date.
        Calendar calendar = Calendar.getInstance();
        // 开始时间
        startTime = DateUtil.formatDefault(setCalendarTime(calendar, 0, 0, 0));
        // 结束时间
        endTime = DateUtil.formatDefault(setCalendarTime(calendar, 23, 59, 59));
        // First page load for today; it runs only after the adapter, empty view and range exist
        // because onRefresh uses all three.
        onRefresh();

        //配置动画时长
        waveLoadingView.setAnimDuration(1000);


        //AppBarLayout 收缩折叠
        mAblAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Fraction of the app bar collapsed, 0 when expanded and 1 when fully collapsed;
                // an offset of -90 with a scroll range of 300 gives 0.3, enough to show
                // toolbarPlay.
                float percentage = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
                updateToolbarPlayVisibility(percentage);
            }
        });

    }




    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager, matching the push in onCreate, before the default
        // back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with AppManager; onBackPressed removes it again.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onStop and startWaveAnimation check this field for null before touching the wave.
        waveLoadingView = null;
        // Tears down the connection manager and stops the service started in onStart, then clears
        // the camera, its detail and the lock held by the application so this screen's camera does
        // not outlive it.
        WakeupConnectManager.getInstance().destroy();
        stopService(new Intent(this, LiteOsConnectService.class));
        RecordStorage.setLastSyncTime(-1L);
        BaseApplication.getInstance().setCurrentCamera(null);
        BaseApplication.getInstance().setCameraDetail(null);
        BaseApplication.getInstance().setYl19Lock(null);
        SocketClientRouter.disconnectTempClient();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is stopped and disabled so a pull cannot reset pageNumber while the next
        // page is in flight; finishLoading enables it again.
        if (msgRefreshLayout != null) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }

        if (recyclerView != null) {
            // After a one-second delay the next page is requested with the current type and day
            // range; nothing happens if the activity is finishing by then.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (alarmAdapter != null && alarmAdapter.isLoading()) {
                        alarmAdapter.setEnableLoadMore(false);
                    }
                    // pageNumber is raised before the request; loadPictures lowers it again if
                    // that page fails, so the next attempt asks for the same page.
                    pageNumber++;
                    loadPictures(alarmType, pageNumber, startTime, endTime);
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1 with an empty list; isUseEmpty(false) keeps the empty view hidden until
        // the response decides whether it is needed.
        pageNumber = 1;
        alarmAdapter.loadMoreComplete();
        // Load more stays off until finishLoading, so scrolling during the refresh cannot ask for
        // page 2.
        alarmAdapter.setEnableLoadMore(false);
        alarmAdapter.isUseEmpty(false);
        alarmList.clear();
        alarmAdapter.notifyDataSetChanged();
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setRefreshing(true);
        }
        loadPictures(alarmType, pageNumber, startTime, endTime);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (camera != null) {
            toolbarTitle.setText(camera.getName());
        }
        // The manager gets the camera and the application's AV client on every start, and again
        // when a destroyed event arrives.
        WakeupConnectManager.getInstance().setCamera(camera);
        WakeupConnectManager.getInstance().attachAvClient(BaseApplication.getAvClient());
        // Click handlers and event subscriptions are set up in onStart, so each return to the
        // screen sets them up again.
        bindClicks();
        registerEvents();
        // Does nothing once the wave reached 100 in an earlier start.
        startWaveAnimation();

        BaseApplication.getInstance().getDeviceManager().start();

        boolean isLiteOsConnectServiceWorked = RunningAppUtil.isServiceRunning(LiteOsSettings.SERVICE_NAME);
        f_2.b("LiteOsPreviouslyActivity onStart isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
        // LiteOsConnectService is started only if no service with LiteOsSettings.SERVICE_NAME is
        // running.
        if (!isLiteOsConnectServiceWorked) {
            startService(new Intent(this, LiteOsConnectService.class));
        }
        int state = WakeupConnectManager.getInstance().getState();
        f_2.b("LiteOsPreviouslyActivity getConnectState=" + state);
        // A state of 1 from the manager triggers a request for the camera's state; any other state
        // skips it.
        if (state == 1) {
            WakeupConnectManager.getInstance().requestCameraState();
        }
        // The offline hint comes from the flag stored on the camera; a battery report clears that
        // flag and a matching power-off event sets it.
        if (camera.isLiteOsOffline()) {
            // 设备离线
            tvLiteOsPreviouslyTextHint.setText(getString(StringIds.con_error_device_offline));
            a_2.h(tvLiteOsPreviouslyTextHint).call(true);
        }
        AnimationUtil.fadeIn(layoutLiteOsPreviouslyDoorbellInfo, 1000);
        AnimationUtil.fadeIn(tvLiteOsPreviouslyAlarmDesc, 1000);
        AnimationUtil.fadeIn(tvLiteOsPreviouslyAlarmNumber, 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the wave timer; a wave that had not reached 100 is stopped too, so the next
        // onStart restarts it from 0.
        unsubscribe(waveSubscription);
        if (waveLoadingView != null && waveProgress < 100) {
            waveLoadingView.stopWave();
        }
        // While waveRunning is still true, play gets false, the opposite of the value set when the
        // wave completes.
        if (waveRunning) {
            a_2.h(play).call(false);
        }

    }

    @OnClick({R2.id.iv_lite_os_previously_left, R2.id.iv_lite_os_previously_right,
            R2.id.tv_lite_os_previously_call, R2.id.tv_lite_os_previously_alarm})
    public void onViewClicked(View view) {
        // Day arrows and tabs are refused with a message while a refresh or page load runs, since
        // each of them resets the list and the range.
        if (msgRefreshLayout.isRefreshing() || alarmAdapter.isLoading()) {
            showMessageRes(StringIds.request_data_ing);
            return;
        }
        int id = view.getId();
        if (id == IdRes.iv_lite_os_previously_left) { // 左边向前一天
            // Left goes one day further back; from six days ago it wraps to today, index 6 to 0.
            dateIndex++;
            if (dateIndex > dateLabels.length - 1) {
                dateIndex = 0;
            }
            refreshDateRange();

        } else if (id == IdRes.iv_lite_os_previously_right) { // 右边向后一天
            // Right goes one day forward; from today it wraps to six days ago, index 0 to 6.
            dateIndex--;
            if (dateIndex < 0) {
                dateIndex = dateLabels.length - 1;
            }
            refreshDateRange();

        } else if (id == IdRes.tv_lite_os_previously_call) { // 召唤
            // alarmType is set before switchAlarmTab so the count description and the refresh both
            // use the new type.
            alarmType = 6;
            switchAlarmTab(6);

        } else if (id == IdRes.tv_lite_os_previously_alarm) { // 消息
            alarmType = 0;
            switchAlarmTab(0);
        }
    }

    public void onLoadSuccess(List<ICameraAlarm> list) {

        // filterNewAlarms combines the new page with the records already shown, using the type,
        // camera uid and master id, and its result becomes alarmList.
        alarmList = (ArrayList<ICameraAlarm>) AlarmDataUtil.filterNewAlarms(list, alarmList, alarmType, camera.getUid(), camera.getMasterId());
        f_2.b("LiteOsPreviouslyActivity doLoadDataSuccess list = " + alarmList.size());
        alarmAdapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(alarmList)) {
            alarmAdapter.loadMoreComplete();
        }
    }

    /**
     * 请求完成后恢复加载和刷新状态
     **/
    public void finishLoading() {
        // Called once per page response, success or failure, to undo the state set by onRefresh
        // and onLoadMoreRequested.
        if (alarmAdapter != null) {
            alarmAdapter.setEnableLoadMore(true);
        }
        if (msgRefreshLayout != null) {
            msgRefreshLayout.setEnabled(true);
            msgRefreshLayout.setRefreshing(false);
        }
    }


    private void registerEvents() {
        // On a destroyed event the service is started if missing and the manager gets the camera
        // and AV client again, as in onStart.
        EventDispatcher.subscribe("EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED", new b_2<Integer>() {
            @Override
            public void call(Integer o1) {



                boolean isLiteOsConnectServiceWorked = RunningAppUtil.isServiceRunning(LiteOsSettings.SERVICE_NAME);
                f_2.b("LiteOsPreviouslyActivity EVENT_INTEGER_$_CAMERA_DOORBELL_DESTROYED isLiteOsConnectServiceWorked=" + isLiteOsConnectServiceWorked);
                if (!isLiteOsConnectServiceWorked) {
                    startService(new Intent(LiteOsPreviouslyActivity.this, LiteOsConnectService.class));
                }
                WakeupConnectManager.getInstance().setCamera(camera);
                WakeupConnectManager.getInstance().attachAvClient(BaseApplication.getAvClient());


            }
        });

        //注册电量广播监听
        EventDispatcher.subscribe("EVENT_BATTERYINFO_$_CAMERA_GET_BATTERY_INFO", new b_2<BatteryInfo>() {
            @Override
            public void call(BatteryInfo batteryInfo) {
                if (isFinishing()) {
                    return;
                }
                LiteOsPreviouslyActivity.this.batteryInfo = batteryInfo;
                int battery = batteryInfo.getBattery();
                int status = batteryInfo.getStatus();
                String batteryTxt = "";
                // Status 1 is charging; the hint then shows a charging reminder except for cameras
                // in the 4001–4500 gid range or special products.
                if (status == 1) {
                    // 充电中
                    batteryTxt = getString(StringIds.charging) + "(" + battery + "%)";
                    tvLiteOsPreviouslyTextHint.setText(getString(StringIds.reminder_charging));
                    boolean allow = !(CameraHelper.isGidRange4001To4500(camera) || CameraHelper.isSpecialProduct(camera));
                    a_2.h(tvLiteOsPreviouslyTextHint).call(allow);
                } else {
                    a_2.h(tvLiteOsPreviouslyTextHint).call(false);
                    // Below 20 percent the battery text becomes a low-battery message in red;
                    // otherwise it shows the level in white.
                    if (battery < 20) {
                        batteryTxt = getString(StringIds.camera_low_battery_02);
                        tvLiteOsPreviouslyDoorbellBatteryNumber.setTextColor(getResources().getColor(ColorIds.common_red));
                    } else {
                        batteryTxt = battery + "%";
                        tvLiteOsPreviouslyDoorbellBatteryNumber.setTextColor(getResources().getColor(ColorIds.common_always_white));
                    }
                }
                // 预估可用时长
                if (battery < 20) {
                    tvLiteOsPreviouslyUseTimeNumber.setText(getString(StringIds.camera_low_battery_day));
                } else {
                    // From 20 percent up the estimate comes from calcUseDays; a level of 50 shows
                    // 41 followed by the time unit.
                    tvLiteOsPreviouslyUseTimeNumber.setText(String.valueOf(calcUseDays(battery)).concat(" ")
                            .concat(getString(StringIds.cloud_service_time_unit)));
                }

                tvLiteOsPreviouslyDoorbellBatteryNumber.setText(batteryTxt);
                // Any battery report counts as the device being online.
                if(null != camera){
                    camera.setLiteOsOffline(false);
                }

            }
        });


        //注册在线状态监听
        EventDispatcher.subscribe("EVENT_LITEOSSTATUS_$_CAMERA_LITE_OS_POWER_OFF", new b_2<LiteOsStatus>() {
            @Override
            public void call(LiteOsStatus liteOsStatus) {
                if (isFinishing()) {
                    return;
                }
                f_2.f("LiteOsPreviouslyActivity--LITE_OS_POWER_OFF " + liteOsStatus.getUid());
                // Only a power-off for the camera shown here, matched by uid, marks it offline;
                // other uids and a null camera are ignored.
                if (!(camera == null || !liteOsStatus.getUid().equals(camera.getUid()))) {
                    // 设备离线
                    tvLiteOsPreviouslyTextHint.setText(getString(StringIds.con_error_device_offline));
                    a_2.h(tvLiteOsPreviouslyTextHint).call(true);
                    camera.setLiteOsOffline(true);
                }
            }
        });

    }

    /**
     * Changes the given Calendar in place and returns its Date, keeping its date and milliseconds.
     */
    private Date setCalendarTime(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    private void refreshDateRange() {
        tvLiteOsPreviouslyDate.setText(dateLabels[dateIndex]);
        Calendar ca = Calendar.getInstance();
        // Calendar is lenient by default, so a day of month at or below zero rolls into the
        // previous month; on the 3rd with dateIndex 5 the day is -2, which becomes the 29th of a
        // 31-day previous month.
        ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH) - dateIndex);
        // Month and day are written without leading zeros and time fields padded, covering
        // 00:00:00 to 23:59:59 of the chosen day.
        startTime = String.format(Locale.CHINA, "%d-%d-%d %02d:%02d:%02d",
                ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        endTime = String.format(Locale.CHINA,"%d-%d-%d %02d:%02d:%02d",
                ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        onRefresh();
    }

    private void switchAlarmTab(int type) {
        // The adapter is told the type so rows render for it, then the tabs, the count and the
        // list all follow the new type.
        alarmAdapter.setAlarmType(type);
        tvLiteOsPreviouslyCall.setActivated(type == 6);
        tvLiteOsPreviouslyAlarm.setActivated(type == 0);
        loadAlarmCount(type);
        onRefresh();
    }

    private void loadAlarmCount(int type) {
        // Clears a failure icon a previous failed count may have left, then shows loading until
        // showAlarmResult replaces it.
        tvLiteOsPreviouslyAlarmNumber.setDrawables(null, null, null, null);
        tvLiteOsPreviouslyAlarmNumber.showLoading();
        AccountApi.getInstance()
                .getMessageCount(camera.getUid(), AppConfig.getUserId(), type)
                .S(new b_2<String>() {
                    @Override
                    public void call(String response) {
                        f_2.f("LiteosPreviously---getAlarmCountFromServer res : " + response);
                        // Type 0 in the response means success and the count is shown with the
                        // tab's description; any other type, or a thrown error, shows the failed
                        // text with an empty number, which showAlarmResult turns into a failure
                        // icon.
                        if (CloudMessage.getType(response) == 0) {
                            // 获取成功
                            showAlarmResult(getAlarmCountDesc(), String.valueOf(CloudMessage.getCount(response)));
                        } else {
                            // 获取失败
                            showAlarmResult(getString(StringIds.get_failed), "");
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showAlarmResult(getString(StringIds.get_failed), "");
                    }
                });
    }

    private String getAlarmCountDesc() {
        // Reads the field, not the type loadAlarmCount was given, so callers set alarmType first.
        return getString(alarmType == 6 ? StringIds.call_count_desc : StringIds.alarm_count_desc);
    }

    private void loadPictures(int msgtype, int pageNumber, String startTime, String endTime) {
        if (camera != null) {
            // Requests one page of 20 records of the given type between startTime and endTime,
            // with the camera uid, master id, user name and login token.
            AccountApi.getInstance()
                    .syncSettings(msgtype,
                            camera.getUid(), String.valueOf(camera.getMasterId()),
                            AppConfig.getResolvedUserName(), AppConfig.getLoginToken(),
                            String.valueOf(pageNumber), String.valueOf(20), startTime, endTime)
                    .S(new b_2<String>() {
                        @Override
                        public void call(String response) {
                            if (CloudMessage.getType(response) == 0) {
                                List<ICameraAlarm> list = CloudMessage.parseAlarmList(response);
                                f_2.f("LiteOsPreviously--- getPic :" + list.toString());
                                finishLoading();
                                // An empty page ends paging; the empty view with the no-data text
                                // appears only if earlier pages brought nothing either.
                                if (ListUtils.isEmpty(list)) {
                                    alarmAdapter.loadMoreEnd();
                                    if (ListUtils.isEmpty(alarmList)) {
                                        alarmAdapter.isUseEmpty(true);
                                        emptyText.setText(getString(StringIds.no_data));
                                    }
                                    alarmAdapter.notifyDataSetChanged();
                                } else {
                                    onLoadSuccess(list);
                                }
                            } else {
                                // A failed page gives back the increment from onLoadMoreRequested,
                                // never going below 1, then shows the failed text and marks load
                                // more as failed.
                                if (LiteOsPreviouslyActivity.this.pageNumber > 1) {
                                    LiteOsPreviouslyActivity.this.pageNumber--;
                                }
                                finishLoading();
                                emptyText.setText(getString(StringIds.get_failed));
                                alarmAdapter.isUseEmpty(true);
                                alarmAdapter.notifyDataSetChanged();
                                alarmAdapter.loadMoreFail();
                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            f_2.e(throwable, "LiteOsPreviously--- getPic :");
                            if (isFinishing()) {
                                return;
                            }
                            // Same rollback as a failed response, without marking load more as
                            // failed.
                            if (LiteOsPreviouslyActivity.this.pageNumber > 1) {
                                LiteOsPreviouslyActivity.this.pageNumber--;
                            }
                            finishLoading();
                            emptyText.setText(getString(StringIds.get_failed));
                            alarmAdapter.isUseEmpty(true);
                            alarmAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // Without a camera no request is sent and the failed text is shown.
            emptyText.setText(getString(StringIds.get_failed));
            alarmAdapter.isUseEmpty(true);
        }
    }

    // 根据电量估算剩余可用天数
    private static int calcUseDays(int batteryInfo) {
        // Estimates days left from a battery percentage: the 28 capacity bands add up to 100, the
        // day figures of all bands below the level's band are added to 45, the level's own band
        // adds its per-percent share, and the sum is divided by 16. For 50 the bands reach 50
        // exactly at index 13, the first 13 figures add 559, the band adds 52/4*4 = 52, and
        // (45+559+52)/16 = 41. A level of 0 or less returns 45/16 = 2.
        int totalUseByDay = 45;
        if (batteryInfo > 0) {
            int[] byUseData = new int[]{13, 15, 17, 20, 21, 25, 32, 60, 96, 89, 68, 55, 48, 52, 55, 71, 89, 109, 162, 179, 128, 100, 98, 140, 242, 327, 250, 318};
            int[] byBoxCapacity = new int[]{3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4, 3, 4, 3, 4, 3, 4, 4};

            int totalPower = 0;
            int batteryIndex = 0;

            // 找到电量所在的区间,超出全部区间时回到第0段
            for (; batteryIndex < byBoxCapacity.length; batteryIndex++) {
                totalPower += byBoxCapacity[batteryIndex];
                if (totalPower >= batteryInfo) {
                    break;
                }
            }
            if (batteryIndex >= byBoxCapacity.length) {
                batteryIndex = 0;
            }

            //叠加之前各区间的天数
            for (int j = 0; j < batteryIndex; j++) {
                totalUseByDay += byUseData[j];
            }

            //叠加当前区间内的天数
            totalUseByDay += byUseData[batteryIndex] / byBoxCapacity[batteryIndex] * (byBoxCapacity[batteryIndex] - (totalPower - batteryInfo));
        }

        // Integer division, so the result is whole days rounded down.
        return totalUseByDay / 16;
    }

    /**
     * 更新 toolbarPlay 的显示状态
     *
     * @param percentage 滚动进度
     */
    private void updateToolbarPlayVisibility(float percentage) {
        if (isFinishing() || toolbarPlay == null) {
            return;
        }
        // At 30 percent collapsed or more the play icon fades in over 200 ms, below that it fades
        // out, each only when toolbarPlayVisible changes.
        if (percentage >= 0.3f) {
            if (!toolbarPlayVisible) {
                ///隐显切换动画
                AnimationUtil.fadeByDirection(toolbarPlay, 200, View.VISIBLE);
                toolbarPlayVisible = true;
            }
        } else {
            if (toolbarPlayVisible) {
                AnimationUtil.fadeByDirection(toolbarPlay, 200, View.INVISIBLE);
                toolbarPlayVisible = false;
            }
        }
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // On the call tab, taps are ignored for cameras where isGidRangeMixed holds.
            if (CameraHelper.isGidRangeMixed(camera) && alarmType == 6) {
                return;
            }
            if (ListUtils.isEmpty(alarmList)) {
                return;
            }

            // A position past the end of the list leaves mp4Url null, which leads to the picture
            // branch.
            String mp4Url = null;
            if (alarmList.size() > position) {
                mp4Url = alarmList.get(position).getVideoPath();
            }
            // An empty path, or one containing the text "null", counts as no video, so the picture
            // viewer gets the whole list and the tapped position; otherwise the video player gets
            // the path, camera uid and the record's bucket name and end point.
            if (TextUtils.isEmpty(mp4Url) || mp4Url.contains("null")) {
                // 无视频时显示图片
                Intent intent = new Intent(LiteOsPreviouslyActivity.this, CameraAlarmPicActivity.class);
                intent.setAction("OPEN_ALARM_PIC_LIST");
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("msgAlarmList", alarmList);
                bundle.putString("curCamUid", camera.getUid());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // 有视频时播放
                Intent intent = new Intent(LiteOsPreviouslyActivity.this, LiteOSShortVideoPlayActivity.class);
                intent.putExtra("video_path", mp4Url);
                intent.putExtra("UUID", camera.getUid());

                intent.putExtra("bucket_name", alarmList.get(position).getBucket_name());
                intent.putExtra("end_point", alarmList.get(position).getEnd_point());
                startActivity(intent);
            }
        }
    };



    private void bindClicks() {
        //后退键
        a_2.c(toolbarBack).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        //直接播放视频
        a_2.c(play).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openCameraPlay();
            }
        });

        a_2.c(toolbarPlay).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openCameraPlay();
            }
        });

        a_2.c(emptyView)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A tap on the empty view refreshes only when no refresh is running, so
                        // repeated taps do not start parallel loads.
                        if (msgRefreshLayout != null && !msgRefreshLayout.isRefreshing()) {
                            msgRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    }
                });

        //智能门锁
        a_2.c(lock_entrance).R(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                openSmartLock();
            }
        });
    }

    private void showAlarmResult(final String desc, final String number) {
        if (isFinishing()) {
            return;
        }
        // Both views fade out over 500 ms, take their new content in the end callback, then fade
        // in over 1000 ms; the callbacks recheck isFinishing and null because they run after the
        // animation.
        AnimationUtil.fadeOutWithListener(tvLiteOsPreviouslyAlarmDesc, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing() || tvLiteOsPreviouslyAlarmDesc == null) {
                    return;
                }
                // An empty desc keeps the text already shown.
                if (!TextUtils.isEmpty(desc)) {
                    tvLiteOsPreviouslyAlarmDesc.setText(desc);
                }
                AnimationUtil.fadeIn(tvLiteOsPreviouslyAlarmDesc, 1000);
            }
        });

        AnimationUtil.fadeOutWithListener(tvLiteOsPreviouslyAlarmNumber, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing() || tvLiteOsPreviouslyAlarmNumber == null) {
                    return;
                }
                // An empty number means the count failed: the text is cleared and a failure icon
                // is set, which loadAlarmCount clears before the next request.
                if (TextUtils.isEmpty(number)) {
                    tvLiteOsPreviouslyAlarmNumber.setText("");
                    Drawable right = BaseApplication.getContext().getResources().getDrawable(DrawableIds.common_ic_failure);
                    tvLiteOsPreviouslyAlarmNumber.setDrawables(right, null, null, null);
                } else {
                    tvLiteOsPreviouslyAlarmNumber.setText(number);
                }
                AnimationUtil.fadeIn(tvLiteOsPreviouslyAlarmNumber, 1000);
            }
        });
    }

    /**
     * 跳转到 【视频 播放页面】
     */
    private void openCameraPlay() {
        // Vibrates, marks a pending wakeup on the connection manager and passes the last battery
        // status and level if a report has arrived; without one those extras are left out.
        DeviceUtil.vibrate();
        WakeupConnectManager.getInstance().setPendingWakeup(true);
        Intent intent = new Intent(LiteOsPreviouslyActivity.this, LiteOsCameraPlayActivity.class);
        if (batteryInfo != null) {
            intent.putExtra("status", batteryInfo.getStatus());
            intent.putExtra("battery", batteryInfo.getBattery());
        }
        startActivity(intent);
    }

    private void startWaveAnimation() {
        if (!waveRunning || waveLoadingView == null) {
            return;
        }
        waveProgress = 0;
        waveLoadingView.startWave();
        // The first tick comes after 500 ms and later ones every 400 ms, so ten steps of 10 reach
        // 100 about 4.1 seconds after start.
        waveSubscription = d_2.v(500, 400, TimeUnit.MILLISECONDS, g.l.c.a_2.b())
                .W(10)
                .R(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        waveLoadingView.setProgressValue(waveProgress = waveProgress + 10);
                        // At 100 the wave stops, waveRunning turns false for the rest of the
                        // activity's life and play gets true.
                        if (waveProgress >= 100) {
                            waveRunning = false;
                            waveLoadingView.stopWave();
                            a_2.h(play).call(true);
                        }
                    }
                });
    }

    /**
     * 跳转到 【智能门锁 首页 】
     */
    private void openSmartLock() {
        // Vibrates, then opens the smart lock main screen.
        DeviceUtil.vibrate();
        Intent intent = new Intent(LiteOsPreviouslyActivity.this, YL19SmartLockMainActivity.class);
        startActivity(intent);
    }
}
