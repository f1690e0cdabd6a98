/*
 * Shows and changes a camera's alarm settings: the human-motion detection level, the crying
 * detection level and a daily detection window in whole hours. On each start, getMotion,
 * getCameraCrying and getDetectionTime run one after another, each started from the previous
 * step's result. The request results here are only checked for failure; the states themselves
 * arrive in the RxBus callbacks from registerRxBus, which store them in the byte fields and redraw
 * both selection lists through notifyMotion. Tapping a row sets those fields and sends a set
 * request, and timeOutHander can post -999 to the matching set event. alarmCondition holds one bit
 * per enabled detector and decides whether the time row is shown.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.MotionDetectionAdapter;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.rx.RxBus;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.Motion;
import com.cn.dq.ipc.bean.MotionTime;
import com.cn.dq.ipc.widget.MotinDetctionTimeSettingView;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @ClassName: CameraMotionDetectionActivity
 * @Description: 摄像机报警页面
 */
public class CameraMotionDetectionActivity extends BaseActivity implements TimeOutHandlerCallback {

    private static final int HUMAN_MOTION = 0;
    private static final int CRY_MOTION = 1;
    /**
     * Number of rows in each list: off, low, middle, high. initAdapter fills both selection arrays
     * for this many positions.
     */
    private static final int MOTION_SIZE = 4;

    private MaterialDialog dialog;

    private MotionDetectionAdapter motionDetectionAdapter = null;
    /**
     * Row selection for the human-motion list, indexed by list position and shared by reference
     * with motionDetectionAdapter, so writes here show after notifyDataSetChanged.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray(4);

    /**
     * Same as selectArray, but for the crying list. Its positions run opposite to the crying
     * sensitivity value.
     */
    private SparseBooleanArray crySelectArray = new SparseBooleanArray(4);
    private MotionDetectionAdapter cryDetectionAdapter = null;

    /**
     * Last requested or reported motion state. Click handlers write these first, set requests send
     * them, and the success callback reads them back to redraw and cache.
     */
    private byte enabled;
    private byte sensitivity;
    private byte cryEnabled;
    private byte crySensitivity;
    /**
     * Detection window in hours of the day, 0 to 23. The device uses seconds, so values are
     * multiplied or divided by 3600 at the boundary.
     */
    private int startTime, endTime;
    private int alarmCondition = 0; // 0表示没有条件,1表示人移侦测,2表示哭声侦测,3表示人移侦测和哭声侦测

    /**
     * enabled uses 0 for off. Sensitivity values 1 to 3 are low to high for human motion, but
     * crying rows map to them in reverse.
     */
    private static final int MOTION_LEVEL_DISABLE = 0;
    private static final int MOTION_LEVEL_LOW = 1;
    private static final int MOTION_LEVEL_MIDDLE = 2;
    private static final int MOTION_LEVEL_HIGH = 3;

    @BindView(R.id.alarm_time_layout)
    LinearLayout alarmTimeLayout;

    /**
     * Used both as the type passed to notifyMotion and as the timeout type. They are
     * constant-initialised final ints, which lets them serve as case labels in timeOutHander.
     */
    private final int typeSetMotion = 0;
    private final int typeSetCrying = 1;

    // 0x01表示人体侦测,0x02表示哭声侦测
    private byte[] ALARM_MODE = {0x01, 0x02};

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.human_motion_recyclerView)
    RecyclerView human_motion_rv;
    @BindView(R.id.cry_motion_recyclerView)
    RecyclerView cry_motion_rv;
    @BindView(R.id.motion_time)
    TextView motionTime;
    @BindView(R.id.motion_time_setting)
    RelativeLayout motionTimeSetting;
    @BindView(R.id.motion_time_view)
    View motionTimeView;
    @BindView(R.id.crying_set_layout)
    LinearLayout cryingSetLayout;

    /**
     * These live inside the dialog's custom view and are assigned in initNumberPicker, so
     * callbacks that touch them expect initView to have run.
     */
    private MotinDetctionTimeSettingView numberPicker1; //开始时间
    private MotinDetctionTimeSettingView numberPicker2; //结束时间

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_motion_detection;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.alarm));
        // Builds the time dialog and looks up its pickers, so the event_camera_get_motion_time
        // callback has pickers to set.
        initNumberPicker();

        // 设置RecyclerView管理器
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager1 = new WrapContentLinearLayoutManager(CameraMotionDetectionActivity.this, OrientationHelper.VERTICAL, false);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager2 = new WrapContentLinearLayoutManager(CameraMotionDetectionActivity.this, OrientationHelper.VERTICAL, false);
        // A single decoration instance is added to both lists.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        human_motion_rv.setLayoutManager(wrapContentLinearLayoutManager1);
        human_motion_rv.addItemDecoration(dividerItemDecoration);
        cry_motion_rv.setLayoutManager(wrapContentLinearLayoutManager2);
        cry_motion_rv.addItemDecoration(dividerItemDecoration);

        // 注册item点击事件
        human_motion_rv.addOnItemTouchListener(human_motion_rv_itemClickListener);
        // The listener fields are initialised with the object, so they are non-null by the time
        // initView registers them.
        cry_motion_rv.addOnItemTouchListener(cry_motion_rv_itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in ActivityStack lets onBackPressed and the toolbar back button close the
        // screen through finishActivity.
        ActivityStack.getInstance().addActivity(this);
        // initAdapter runs after super.onCreate. It calls setAdapter on the bound RecyclerViews
        // and creates the adapters that notifyMotion refreshes from the bus callbacks.
        initAdapter();
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The load runs on every start, not only on create, because the STOP binding and onStop
        // cancel any requests still pending.
        getMotion();
    }

    //注册rxbus
    private void registerRxBus() {

        // 获取摄像机的人体侦测状态回调
        mRxManager.on("event_camera_get_motion", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                // Stores the reported values in the shared fields so a later set or a timeout
                // redraw starts from the device's current state.
                int motionenable = motion.getEnable();
                int motionsensitivity = motion.getSensitivity();
                enabled = (byte) motionenable;
                sensitivity = (byte) motionsensitivity;
                notifyMotion(motionenable, motionsensitivity, typeSetMotion);
            }
        }, this);

        // 设置摄像机的运动侦测回调
        mRxManager.on("event_camera_set_motion", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                // The -999 value posted by timeOutHander reaches this callback too and goes first
                // through isCallbackTypeTimeout.
                if (isCallbackTypeTimeout(result)) return;
                if (result == 1) {
                    // Masking with 0xFF turns the stored byte back into a non-negative int; for 0
                    // to 3 the value is unchanged.
                    int motionenable = enabled & 0xFF;
                    int motionsensitivity = sensitivity & 0xFF;

                    // Writing the new values into the cached CameraDetail makes the next getMotion
                    // take its cached branch with these values instead of asking the device.
                    if (BaseApplicationLike.getInstance().getCameraDetail() != null) {
                        BaseApplicationLike.getInstance().getCameraDetail().setMotionenable(motionenable);
                        BaseApplicationLike.getInstance().getCameraDetail().setMotionsensitivity(motionsensitivity);
                    }
                    notifyMotion(motionenable, motionsensitivity, typeSetMotion);
                    showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                } else {
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
            }
        }, this);

        // 获取哭声侦测的回调
        mRxManager.on("event_camera_get_crying", new Action1<Motion>() {
            @Override
            public void call(Motion motion) {
                Logger.d((Object) ("CameraMotionDetectionActivity---motion = " + motion.toString()));
                int enable = motion.getEnable();
                int sensitivity = motion.getSensitivity();
                // Crying values are stored as reported. The reversal to list positions happens
                // only in notifyMotion.
                cryEnabled = (byte) enable;
                crySensitivity = (byte) sensitivity;
                notifyMotion(enable, sensitivity, typeSetCrying);
            }
        }, this);

        // 设置哭声侦测的回调
        mRxManager.on("event_camera_set_crying", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                if (isCallbackTypeTimeout(result)) return;
                if (result == 1) {
                    // The redraw uses the values sent by setCameraCrying. On failure the list
                    // keeps its previous selection.
                    int cryEnable = cryEnabled & 0xFF;
                    int cryLevel = crySensitivity & 0xFF;
                    notifyMotion(cryEnable, cryLevel, typeSetCrying);
                    showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                } else {
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
            }
        }, this);

        mRxManager.on("event_camera_set_motion_time", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                // startTime and endTime were already set from the pickers in the dialog's positive
                // callback, so on success they match what was sent.
                if (result == 1) {
                    showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                    // Example: start 8 and end 22 show as "08:00 - 22:00".
                    motionTime.setText(String.format("%02d:00 - %02d:00", startTime, endTime));

                } else {
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
            }
        }, this);

        mRxManager.on("event_camera_get_motion_time", new Action1<MotionTime>() {
            @Override
            public void call(MotionTime motionTime) {
                // The device reports seconds from midnight. Integer division drops any partial
                // hour, so 30600 (08:30) becomes 8.
                startTime = motionTime.getStartTime() / 3600;
                endTime = motionTime.getEndTime() / 3600;
                numberPicker1.setValue(startTime);
                numberPicker2.setValue(endTime);
                CameraMotionDetectionActivity.this.motionTime.setText(String.format("%02d:00 - %02d:00", startTime, endTime));
            }
        }, this);
    }

    /**
     * Last step of the load chain. Its own result is only logged; the window values come through
     * event_camera_get_motion_time.
     */
    private void getDetectionTime() {
        // 获取侦测时间
        getDetectionTimeSubscription = IpcApi.getInstance().getDetectionTime()
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        Logger.d((Object) ("result------> " + result));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The activity closes through ActivityStack instead of the default back handling, the same
        // as the toolbar back button.
        ActivityStack.getInstance().finishActivity(this);
    }

    private Subscription getDetectionTimeSubscription;
    private Subscription getMotionSubscription;
    private Subscription setMotionSubscription; //设置的请求
    private Subscription getCryDetectionSubscription; //获取哭声侦测的请求
    private Subscription setCryDetectionSubscription; //设置哭声侦测的请求
    /**
     * Starts the load chain. A cached CameraDetail supplies the motion state directly; otherwise a
     * device request is made and the chain continues whatever its result.
     */
    private void getMotion() {

        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // The cached branch calls getCameraCrying right away, so the crying and time requests
        // follow without waiting for a motion reply.
        if(cameraDetail != null) {
            int motionenable = cameraDetail.getMotionenable();
            int motionsensitivity = cameraDetail.getMotionsensitivity();
            enabled = (byte) motionenable;
            sensitivity = (byte) motionsensitivity;
            notifyMotion(motionenable, motionsensitivity, typeSetMotion);
            getCameraCrying();
        } else {
            getMotionSubscription = IpcApi.getInstance().getMotionDetection()
                    .compose(this.<Integer>bindUntilEvent(ActivityEvent.STOP))
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer result) {
                            // A negative result means the request failed. The toast is skipped
                            // while finishing, but the chain still moves on.
                            if (result < 0 && !isFinishing()) {
                                showToastWithImg(R.string.get_motion_detecting_fail, R.drawable.ic_toast_failed);

                            }
                            // Called on success and failure alike, so one failed step does not
                            // stop the crying and time queries.
                            getCameraCrying();
                        }
                    });
        }

    }

    // 设置摄像机运动侦测状态
    private void setCameraMotion() {
        showLoading(); //弹出loading
        // Sends the values the click handler just stored. A negative immediate result clears the
        // loading indicator; otherwise the timeout handler is armed until the
        // event_camera_set_motion callback runs.
        setMotionSubscription = IpcApi.getInstance().setMotionDetection(enabled, sensitivity)
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result < 0 && !isFinishing()) {
                            hideLoading();
                            showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        } else {
                            openLoadingTimeoutHandler(typeSetMotion,CameraMotionDetectionActivity.this);
                        }
                    }
                });
    }

    //获取设备哭声侦测状态
    private void getCameraCrying() {
        // Protocol version 7 or higher is needed for crying detection, the same check the crying
        // click handler uses.
        if (CameraPlayActivity.curCameraProtocolVersion >= 7) {
            getCryDetectionSubscription = IpcApi.getInstance().getCryDetection()
                    .compose(this.<Integer>bindUntilEvent(ActivityEvent.STOP))
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer result) {
                            if (result < 0 && !isFinishing()) {
                                showToastWithImg(R.string.get_crying_detecting_fail, R.drawable.ic_toast_failed);
                            }
                            // Runs on both results, keeping the chain going to the time query.
                            getDetectionTime();
                        }
                    });
        } else {
            //不支持哭声侦测,直接获取侦测时间
            getDetectionTime();
            RxView.d(cryingSetLayout).call(false); // 隐藏哭声侦测栏
        }
    }

    //设置哭声侦测状态
    private void setCameraCrying() {
        showLoading();
        // Mirrors setCameraMotion for the crying fields, with typeSetCrying as the timeout type so
        // a timeout posts to the crying set event.
        setCryDetectionSubscription = IpcApi.getInstance().setCryDetection(cryEnabled, crySensitivity)
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        if (result < 0 && !isFinishing()) {
                            hideLoading();
                            showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        } else {
                            openLoadingTimeoutHandler(typeSetCrying,CameraMotionDetectionActivity.this);
                        }
                    }
                });
    }

    // 设置摄像机的侦测状态
    // <Byte> enabled 0表示关闭检测,1表示打开
    // <Byte> sensitivity 1表示低,2表示中,3表示高
    private void notifyMotion(int enabled, int sensitivity, int type) {
        // Turns an enabled/sensitivity pair into one selected row and updates the matching
        // alarmCondition bit and the time row's visibility. Example: human motion with enabled 1
        // and sensitivity 2 selects row 2 only. A sensitivity outside 0 to 3 with enabled non-zero
        // leaves no row selected.
        if (type == typeSetMotion) {
            if (enabled == MOTION_LEVEL_DISABLE) {
                selectArray.put(0, true);
                selectArray.put(1, false);
                selectArray.put(2, false);
                selectArray.put(3, false);
                // The byte is widened to int before ~, so ~0x01 clears only bit 0 and keeps the
                // crying bit.
                alarmCondition &= ~ALARM_MODE[0];
                setVisibility();
            } else {
                alarmCondition |= ALARM_MODE[0];
                setVisibility();
                // 刷新视图
                for (int i = 0; i < 4; i++) {
                    // Position i is selected exactly when it equals the sensitivity, since rows 1
                    // to 3 are low, middle and high.
                    selectArray.put(i, i == sensitivity);
                }
            }
            motionDetectionAdapter.notifyDataSetChanged();
        } else if (type == typeSetCrying) {
            if (enabled == MOTION_LEVEL_DISABLE) {
                crySelectArray.put(0, true);
                crySelectArray.put(1, false);
                crySelectArray.put(2, false);
                crySelectArray.put(3, false);
                alarmCondition &= ~ALARM_MODE[1];
                setVisibility();
            } else {
                alarmCondition |= ALARM_MODE[1];
                setVisibility();
                // Row 0 means off, so it is cleared whenever crying is enabled.
                crySelectArray.put(0, false);
                // 哭声灵敏度与列表位置顺序相反,反向刷新视图
                for (int i = 1; i < 4; i++) {
                    // Row 4 - i gets sensitivity i. Example: sensitivity 3, set by tapping row 1
                    // (low), selects row 1; sensitivity 1 selects row 3 (high).
                    crySelectArray.put(Math.abs( i - 4), i == sensitivity);
                }
            }
            cryDetectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every position starts unselected until the first state arrives, so the lists show no choice
     * while loading.
     */
    private void initAdapter() {
        // 初始化数据
        for (int i = 0; i < MOTION_SIZE; i++) {
            selectArray.put(i, false);
            crySelectArray.put(i, false);
        }

        // The string arrays are expected to hold MOTION_SIZE rows each, matching the selection
        // indexes 0 to 3.
        List<String> humanMotionDatas = Arrays.asList(getResources().getStringArray(R.array.motion_detection));
        // 创建Adapter，并指定数据集
        motionDetectionAdapter = new MotionDetectionAdapter(humanMotionDatas, selectArray);
        human_motion_rv.setAdapter(motionDetectionAdapter);

        List<String> cryDatas = Arrays.asList(getResources().getStringArray(R.array.cry_detection));
        cryDetectionAdapter = new MotionDetectionAdapter(cryDatas, crySelectArray);
        cry_motion_rv.setAdapter(cryDetectionAdapter);
    }

    /**
     * Shows a picker hour as a clock label, for example 7 as "07:00".
     */
    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int i) {
            return String.format("%02d:00", i);
        }
    };

    /**
     * Builds the dialog once; the time row click only shows it. The positive button turns the
     * picked hours into seconds and sends them. The on-screen text is updated later by the
     * event_camera_set_motion_time callback.
     */
    private void initNumberPicker() {
        //初始化dialog
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.motion_detection_set)
                .customView(R.layout.picker, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Stored before sending so the set-time callback can print the new window
                        // on success.
                        startTime = numberPicker1.getValue();
                        endTime = numberPicker2.getValue();
                        // Hours become seconds from midnight: 22 becomes 79200.
                        IpcApi.getInstance().setDetectionTime(startTime * 3600, endTime * 3600).subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer result) {
                                Logger.d((Object) ("result------> " + result));
                            }
                        });

                    }
                }).build();
        //获取dialog里面的picker,并且设置
        numberPicker1 = (MotinDetctionTimeSettingView) dialog.getCustomView().findViewById(R.id.numberPicker1);
        numberPicker2 = (MotinDetctionTimeSettingView) dialog.getCustomView().findViewById(R.id.numberPicker2);
        // Range 0 to 23 so each picker value is an hour of the day.
        numberPicker1.setMaxValue(23);
        numberPicker2.setMaxValue(23);
        numberPicker1.setFormatter(formatter);
        numberPicker2.setFormatter(formatter);
        // On first build both fields are still 0. The get-time callback sets the pickers again
        // once the device reports.
        numberPicker1.setValue(startTime);
        numberPicker2.setValue(endTime);
        //阻止picker的子控件获取焦点
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // getWindow can return null, so the animation and position are set only when a window
        // exists.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            dialog.onWindowAttributesChanged(lp);
        }
    }

    //根据条件显示侦测时间
    private void setVisibility() {
        // Skipped while finishing so late callbacks do not change views of a closing screen.
        if (!isFinishing()) {
            if (alarmCondition > 0) {
                RxView.d(alarmTimeLayout).call(true);
                RxView.d(motionTimeView).call(true);
            }else {
                RxView.d(alarmTimeLayout).call(false);
                RxView.d(motionTimeView).call(false);
            }
        }
    }

    @OnClick({R.id.toolbar_back,R.id.motion_time_setting})
    public void onClick(View view) {
        // Both ids come from the @OnClick list, so no other view reaches this switch.
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.motion_time_setting:
                dialog.show();
                break;
        }
    }

    private OnItemClickListener human_motion_rv_itemClickListener= new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // Rows 1 to 3 send enabled 1 with sensitivity equal to the row number. Any other
            // position keeps the previous values but still sends them.
            switch (position) {

                case 0://关闭
                    enabled = MOTION_LEVEL_DISABLE;
                    sensitivity = MOTION_LEVEL_DISABLE;
                    break;
                case 1://低
                    enabled = 1;
                    sensitivity = MOTION_LEVEL_LOW;
                    break;
                case 2://中
                    enabled = 1;
                    sensitivity = MOTION_LEVEL_MIDDLE;
                    break;
                case 3://高
                    enabled = 1;
                    sensitivity = MOTION_LEVEL_HIGH;
                    break;
            }
            // 设置摄像机的人体检测
            setCameraMotion();
        }
    };

    // recyclerview哭声侦测设置
    private OnItemClickListener cry_motion_rv_itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            // Older devices get a notice and no request, so the crying fields stay unchanged.
            if (CameraPlayActivity.curCameraProtocolVersion >= 7) {
                //协议版本号为7及以上的支持哭声侦测
                switch (position) {

                    //列表位置与哭声灵敏度取值顺序相反
                    case 0://关闭
                        // Reversed mapping: row 1 sends 3, row 3 sends 1; notifyMotion undoes this
                        // when redrawing.
                        cryEnabled = 0;
                        crySensitivity = 0;
                        break;
                    case 1://低
                        cryEnabled = 1;
                        crySensitivity = MOTION_LEVEL_HIGH;
                        break;
                    case 2://中
                        cryEnabled = 1;
                        crySensitivity = MOTION_LEVEL_MIDDLE;
                        break;
                    case 3://高
                        cryEnabled = 1;
                        crySensitivity = MOTION_LEVEL_LOW;
                        break;

                }

                //设置哭声侦测
                setCameraCrying();

            } else {
                //不支持协议版本低于7
                showToastWithImg(R.string.current_version_no_support, R.drawable.ic_toast_notice);
            }

        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        // Subscriptions already end at STOP through bindUntilEvent. This also unsubscribes each
        // stored subscription.
        unSubscribeObserver();
    }

    private void unSubscribeObserver() {
        unSubscribe(getDetectionTimeSubscription);
        unSubscribe(setMotionSubscription);
        unSubscribe(getMotionSubscription);
        unSubscribe(getCryDetectionSubscription);
        unSubscribe(setCryDetectionSubscription);
    }

    @Override
    public void timeOutHander(int type) {
        // Posting -999 sends the timed-out request through the same RxBus callback as a real
        // reply, where isCallbackTypeTimeout sees it first.
        switch (type) {
            case typeSetMotion:
                RxBus.getInstance().post("event_camera_set_motion", Integer.valueOf(-999));
                break;
            case typeSetCrying:
                RxBus.getInstance().post("event_camera_set_crying", Integer.valueOf(-999));
                break;
            default:
                break;
        }
    }
}
