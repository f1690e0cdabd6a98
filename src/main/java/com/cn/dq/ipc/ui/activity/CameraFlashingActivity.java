/*
 * Lets the user pick one of three anti-flicker levels from a list and sends the choice to the
 * camera. A tap on a level other than the confirmed one calls IpcApi.setAntiflicker. A negative
 * immediate code ends the attempt. Otherwise a loading timeout starts and the real result arrives
 * later on the "event_set_antiflicker" bus event. On timeout, timeOutHander posts -999 on that
 * same event, so success, failure and timeout all pass through one callback. setPostion carries
 * the requested index from the request to that callback, which only then commits it to
 * flashing_val, selectArray and the app-wide CameraDetail.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.MotionDetectionAdapter;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CameraFlashingActivity extends BaseActivity implements TimeOutHandlerCallback {
    private static final int LIGHT_LEVEL_Light = 0;
    private static final int LIGHT_LEVEL_MIDDLE = 1;
    private static final int LIGHT_LEVEL_Dark = 2;
    /**
     * LIGHT_SIZE is both the loop bound for the three levels 0..2 and the initial capacity of
     * selectArray.
     */
    private static final int LIGHT_SIZE = 3;
    @BindView(R.id.flashing_rv)
    RecyclerView flashing_rv;
    private MotionDetectionAdapter flashAdapter = null;
    /**
     * Maps each level index to whether it shows as selected. The same instance is handed to the
     * adapter in initConfig, and the bus callback rewrites it before calling notifyDataSetChanged.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray(LIGHT_SIZE);
    private Subscription setAntiflickerSubscription;
    /**
     * Type tag passed to openLoadingTimeoutHandler and matched again in timeOutHander to tell
     * which request timed out.
     */
    private final int typeSetAntiflicker = 0;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Index of the level most recently requested. It is set before the request goes out and read
     * when the bus result arrives.
     */
    private int setPostion = -1;
    /**
     * Last level the camera confirmed. It stays -1 until a success, because initConfig only marks
     * the selection and does not set it. So the first tap on any row, including the one already
     * shown as selected, sends a request.
     */
    private int flashing_val = -1;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_flashing;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.flashing_hidden));

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        flashing_rv.setLayoutManager(linearLayoutManager);
        flashing_rv.addItemDecoration(dividerItemDecoration);

        // itemClickListener is assigned where it is declared, so it already exists when initView
        // runs.
        flashing_rv.addOnItemTouchListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        // Registering before any request can be sent means a result event is never posted before
        // this activity listens for it.
        registerRxBus();
        setRxClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the selection and adapter are rebuilt from the current
        // CameraDetail each time the screen becomes visible.
        initConfig();
    }

    @Override
    public void onBackPressed() {
        // super is not called. Leaving goes through ActivityStack.remove, the same path the
        // toolbar arrow uses.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 注册接受事件总线
     */
    private void registerRxBus() {
        mRxManager.on("event_set_antiflicker", new Action1<Integer>() {
            @Override
            public void call(Integer errcode) {
                if (isCallbackTypeTimeout(errcode)) {
                    return;
                }
                // Only code 1 counts as success. Any other code that gets past the timeout check
                // shows the failure toast and leaves the selection unchanged.
                if (errcode == 1) {
                    flashing_val = setPostion;
                    BaseApplicationLike.getInstance().getCameraDetail().setFlashing(flashing_val);
                    // Example: a confirmed level of 2 gives selectArray {0:false, 1:false,
                    // 2:true}, so exactly one row is marked.
                    for (int i = 0; i < LIGHT_SIZE; i++) {
                        if (i == flashing_val) {
                            selectArray.put(i, true);
                        } else {
                            selectArray.put(i, false);
                        }
                    }
                    flashAdapter.notifyDataSetChanged();
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
    }

    private void initConfig() {
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null) {
            int flashingLight = cameraDetail.getFlashing();
            for (int i = 0; i < LIGHT_SIZE; i++) {
                // If the stored value is outside 0..2, no row is marked.
                selectArray.put(i, i == flashingLight);
            }
        } else {
            for (int i = 0; i < LIGHT_SIZE; i++) {
                selectArray.put(i, false);
            }
        }
        // Row positions in the string array are the level indexes 0..2 that are sent to the
        // camera.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.flashing_hidden));
        flashAdapter = new MotionDetectionAdapter(list, selectArray);
        flashing_rv.setAdapter(flashAdapter);
    }

    private void setRxClick() {
        com.jakewharton.rxbinding.view.b.a(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The toolbar back arrow leaves the same way as the hardware back key.
                ActivityStack.getInstance().remove(CameraFlashingActivity.this);
            }
        });
    }

    private void setAntiflicker(int score) {
        showLoading();
        // Must be recorded before the request, because the bus callback copies it into
        // flashing_val on success.
        setPostion = score;
        setAntiflickerSubscription = IpcApi.getInstance().setAntiflicker(score)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer errcode) {
                        // Results that arrive after the activity started finishing are dropped
                        // without touching the UI.
                        if (isFinishing()) return;
                        // A negative code means the request failed at once, so the loading
                        // indicator is hidden here. A non-negative code means the outcome is
                        // awaited on the bus, guarded by the timeout.
                        if (errcode < 0) {
                            hideLoading();
                            showShortToast(R.string.set_failed);
                        } else {
                            openLoadingTimeoutHandler(typeSetAntiflicker, CameraFlashingActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending request callback so it cannot reach this activity after destruction.
        unSubscribe(setAntiflickerSubscription);
        super.onDestroy();
    }

    @Override
    public void timeOutHander(int type) {
        if (type == typeSetAntiflicker) {
            // -999 goes through the normal result path, so the timeout is handled by the same bus
            // callback as a camera reply.
            RxBus.getInstance().post("event_set_antiflicker", -999);
        }
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            // Tapping the already-confirmed level sends nothing.
            if (flashing_val != i) {
                setAntiflicker(i);
            }
        }
    };
}
