/*
 * Shows the camera's night-vision sensitivity as a single-choice list of LIGHT_SIZE rows and lets
 * the user change it. onCreate registers two RxBus handlers and the back click. Each onStart
 * rebuilds the list with nothing selected and asks IpcApi for the current level. The level itself
 * arrives later on event_camera_get_nv_sensitivity, and a tap on another row sends a set request
 * whose outcome comes on event_camera_set_nv_sensitivity. If neither event arrives in time,
 * timeOutHander posts -999 on the matching event so the same handler still runs.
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
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.c;
import com.tutk.IOTC.Packet;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CameraNVSensitivityActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nv_sensitivity_rv)
    RecyclerView motion_rv;
    /**
     * Created in initConfig during onStart; both bus handlers call notifyDataSetChanged on it, so
     * they depend on onStart having run first.
     */
    private MotionDetectionAdapter NVAdapter = null;

    private static final int LIGHT_LEVEL_Light = 0;
    private static final int LIGHT_LEVEL_MIDDLE = 1;
    private static final int LIGHT_LEVEL_Dark = 2;
    private static final int LIGHT_SIZE = 3;
    private List<String> night_version_levelList;
    /**
     * Maps row index to its checked flag and is shared with the adapter, so updating it and
     * notifying redraws the marks; after a get result of 1 it holds {0:false, 1:true, 2:false}.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray(LIGHT_SIZE);
    /**
     * Level the camera last confirmed, -1 until the first get result; row taps are compared
     * against it.
     */
    int nv_sensitivity = -1;
    /**
     * Level asked for by the last set call, copied into nv_sensitivity only when the camera
     * answers with success.
     */
    private int setPostion = -1;
    /**
     * Passed to openLoadingTimeoutHandler and handed back to timeOutHander to tell which request
     * expired.
     */
    private final int typeGetNVSensitivity = 0;
    private final int typeSetNVSensitivity = 1;

    private Subscription getNVSensitivitySubscription;
    private Subscription setCameraNVSensitivitySubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_nv_sensitivity;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.night_sensitivity));

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        motion_rv.setLayoutManager(linearLayoutManager);
        motion_rv.addItemDecoration(dividerItemDecoration);
        motion_rv.addOnItemTouchListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        registerRxBus();
        setRxClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initConfig();
        getNVSensitivity();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping the row already in effect sends nothing; any other row, even while
            // nv_sensitivity is still -1, starts a set request.
            if (nv_sensitivity != position) {
                setCameraNVSensitivity(position);
            }
        }
    };

    private void getNVSensitivity() {
        showLoading();

        // This Integer only says whether the request went out: a negative value ends loading with
        // a failure toast, otherwise loading stays up until the bus event or the timeout.
        getNVSensitivitySubscription = IpcApi.getInstance().getNVSensitivity().b(new Action1<Integer>() {
            @Override
            public void call(Integer aResult) {
                onGetNvSensitivityResult(aResult);
            }

            public void onGetNvSensitivityResult(Integer result) {

                // Skips UI work when the result lands after the activity began finishing.
                if (isFinishing()) return;

                if (result.intValue() < 0) {
                    hideLoading();
                    showShortToast(getString(R.string.get_night_sensitivity_fail));
                    return;
                }

                openLoadingTimeoutHandler(typeGetNVSensitivity,CameraNVSensitivityActivity.this);

            }
        });
    }
    private void registerRxBus() {
        mRxManager.on("event_camera_get_nv_sensitivity", new Action1<Integer>() {
            @Override
            public void call(Integer nvSensitivity) {
                onNvSensitivityReceived(nvSensitivity);
            }

            public void onNvSensitivityReceived(Integer nvSensitivity) {
                // Checked first; when it reports a timeout the handler returns without touching
                // nv_sensitivity or the selection.
                if (isCallbackTypeTimeout(nvSensitivity)){
                    return;
                }

                nv_sensitivity = nvSensitivity.intValue();

                c.a("CameraNVSensitivityActivity--registerRxBus event_camera_get_nv_sensitivity nvSensitivity=" + nvSensitivity);


                // Checks exactly the row equal to the reported level; a value outside 0..2 leaves
                // every row unchecked.
                for (int i = 0; i < LIGHT_SIZE; i++) {
                    selectArray.put(i, (i == nvSensitivity.intValue()));
                }
                NVAdapter.notifyDataSetChanged();
            }
        });

        mRxManager.on("event_camera_set_nv_sensitivity", new Action1<Integer>() {
            @Override
            public void call(Integer nvSensitivity) {
                onNvSensitivitySetResult(nvSensitivity);
            }


            public void onNvSensitivitySetResult(Integer result) {
                if (isCallbackTypeTimeout(result)){
                    return;
                }

                c.a("CameraNVSensitivityActivity--registerRxBus event_camera_set_nv_sensitivity nvSensitivity=" + result);

                int set_result = result.intValue();

                // Only 1 counts as success. Then setPostion becomes the current level and the list
                // is redrawn, so tapping row 2 moves the check from row 1 to row 2. Any other
                // value keeps the old selection.
                if (set_result == 1) {
                    nv_sensitivity = setPostion;
                    for (int i = 0; i < LIGHT_SIZE; i++) {
                        selectArray.put(i, (i == nv_sensitivity));
                    }
                    NVAdapter.notifyDataSetChanged();
                    showShortToast(R.string.set_success);

                } else {
                    showShortToast(R.string.set_failed);
                }

            }
        });
    }
    private void initConfig() {
        // Runs on every onStart, so coming back to the screen clears all rows until the fresh get
        // result arrives.
        night_version_levelList = Arrays.asList(getResources().getStringArray(R.array.night_vision));
        for (int i = 0; i < LIGHT_SIZE; i++)
            selectArray.put(i, false);
        NVAdapter = new MotionDetectionAdapter(night_version_levelList, selectArray);
        motion_rv.setAdapter(NVAdapter);

    }
    private void setRxClick() {
        com.jakewharton.rxbinding.view.b.a(toolbarBack).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onToolbarBackClicked(aVoid);
            }

            public void onToolbarBackClicked(Void aVoid) {
                ActivityStack.getInstance().finishActivity(CameraNVSensitivityActivity.this);
            }
        });
    }

    private void setCameraNVSensitivity(int nvSensitivity) {
        showLoading();

        // Saved before sending because the set result event carries only a status, not the level
        // that was requested.
        setPostion = nvSensitivity;

        // The row index is converted to bytes with Packet.intToByteArray_Little before it is sent.
        setCameraNVSensitivitySubscription = IpcApi.getInstance().setNVSensitivity(Packet.intToByteArray_Little(nvSensitivity)).b(new Action1<Integer>() {
            @Override
            public void call(Integer aInteger) {
                onSetNvSensitivityResult(aInteger);
            }

            public void onSetNvSensitivityResult(Integer result) {
                if (isFinishing()) {
                    return;
                }
                if (result.intValue() < 0) {

                    hideLoading();
                    showShortToast(R.string.set_failed);

                }else{
                    openLoadingTimeoutHandler(typeSetNVSensitivity,CameraNVSensitivityActivity.this);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {

        // Releases both stored request subscriptions before the base class teardown runs.
        unSubscribe(getNVSensitivitySubscription);
        unSubscribe(setCameraNVSensitivitySubscription);

        super.onDestroy();
    }

    @Override
    public void timeOutHander(int type) {

        // Posts -999 on the event matching the expired request, so a timeout goes through the same
        // bus handler as a real answer.
        switch (type){
            case typeGetNVSensitivity:{

                RxBus.getInstance().post("event_camera_get_nv_sensitivity", -999);

            }
            break;
            case typeSetNVSensitivity:{
                RxBus.getInstance().post("event_camera_set_nv_sensitivity", -999);
            }
            break;
        }

    }
}
