/*
 * Lists the log files held by the app's current camera and opens one when it is tapped. initData
 * starts a 100 ms timer on the main thread. If the network is up when it fires, the spinner is
 * shown and IO control type 32774 is sent to the camera; pull-to-refresh sends the same request
 * again. The replies do not come through the IOCtrlListener methods but as RxBus events. These
 * refill or clear cameraLogFiles, the list given to the adapter, and stop the spinner. Only a send
 * failure of type 32774 is handled on the listener side. The camera listener is registered in
 * initView and removed in onDestroy.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraLogFileAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraLogFile;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraLogFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.camera_log_file_recyclerView)
    RecyclerView cameraLogFileRecyclerView;
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.camera_log_file_swipeLayout)
    SwipeRefreshLayout cameraLogFileSwipeLayout;

    /**
     * Taken from BaseApplicationLike in initView and set to null in onDestroy, so the null checks
     * below skip any camera call made after teardown.
     */
    private Camera mCamera;
    /**
     * The list handed to the adapter. It is refilled in place by notifyChanged and
     * notifyChangedEmpty rather than replaced, and the click listener indexes into it by row
     * position.
     */
    private List<CameraLogFile> cameraLogFiles = new ArrayList<>();

    private CameraLogFileAdapter cameraLogFileAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_log_file_avtivity;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_log));

        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        // Registers this activity for send results and connect failures. onDestroy unregisters it,
        // so the two calls must stay paired.
        mCamera.registerIOTCListener(this);

        if (cameraLogFileSwipeLayout != null) {
            cameraLogFileSwipeLayout.setOnRefreshListener(this);
            cameraLogFileSwipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tool_bar));
        }

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cameraLogFileRecyclerView.setLayoutManager(mLayoutManager);
        cameraLogFileRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        cameraLogFileAdapter = new CameraLogFileAdapter(cameraLogFiles);
        cameraLogFileRecyclerView.setAdapter(cameraLogFileAdapter);

        // The row click is attached as a RecyclerView touch listener, not through the adapter's
        // own click setter.
        cameraLogFileRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    @Override
    protected void initData() {
        // The first load is deferred through the timer rather than started here directly.
        autoRefreshDelay();
    }

    @Override
    public void onRefresh() {
        // With no network, tip state 11 is shown, nothing is requested and the spinner stops; the
        // rows already listed stay as they are.
        if (!NetUtils.isNetworkConnected()) {
            tipLayout.setLoadingTip(11);
            cameraLogFileSwipeLayout.setRefreshing(false);
            return;
        }
        fileDownLoadStart();
    }

    /**
     * Replaces every row with the given list and redraws. For example, 3 old rows and 5 new ones
     * leave exactly the 5 new ones.
     */
    private void notifyChanged(List<CameraLogFile> list) {
        cameraLogFiles.clear();
        cameraLogFiles.addAll(list);

        cameraLogFileAdapter.notifyDataSetChanged();
    }

    /**
     * Drops every row, so a failed fetch shows an empty list instead of stale results.
     */
    private void notifyChangedEmpty() {
        cameraLogFiles.clear();

        cameraLogFileAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        // Registered in onCreate, once per instance, so the bus handlers exist before the first
        // request can be answered.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds the startup timer so onDestroy can cancel it if the screen closes within the 100 ms
     * delay.
     */
    private Subscription refreshSubscription;

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer cannot fire into a screen being torn down.
        unSubscribe(refreshSubscription);

        super.onDestroy();

        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
        }
    }

    private void fileDownLoadStart() {
        if (mCamera != null) {
            // Sends IO control type 32774 with no payload. The answer arrives later as an RxBus
            // event, or as sendIoCtrlFailed with the same type.
            mCamera.sendIOCtrl(32774, null);
        }
    }

    private void autoRefreshDelay() {
        refreshSubscription = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The timer can still fire after finish() has been called, so it bails out
                        // instead of touching views.
                        if (isFinishing()) {
                            return;
                        }
                        boolean b = NetUtils.isNetworkConnected();
                        if (b) {
                            // Without a network only a toast is shown and the spinner is never
                            // started, so nothing is left spinning.
                            autoRefresh();
                        } else {
                            showShortToast(R.string.camera_netwrok_disconnect);
                        }
                    }
                });
    }

    private void autoRefresh() {
        // The network is checked again here because autoRefresh can also be reached outside the
        // timer path.
        boolean b = NetUtils.isNetworkConnected();
        if (b) {
            // Shows the spinner for a refresh started in code, since no swipe gesture set it.
            cameraLogFileSwipeLayout.setRefreshing(true);

            fileDownLoadStart();
        } else {
            showShortToast(R.string.camera_netwrok_disconnect);
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_log_file_list", new Action1<List<CameraLogFile>>() {
            @Override
            public void call(List<CameraLogFile> cameraLogFiles) {
                if (isFinishing()) {
                    return;
                }
                // Rows are replaced and the spinner stopped only when the list has entries.
                if (!ListUtil.isEmpty(cameraLogFiles)) {
                    notifyChanged(cameraLogFiles);
                    cameraLogFileSwipeLayout.setRefreshing(false);
                }
            }
        });
        mRxManager.on("event_camera_log_file_list_fail", new Action1<Integer>() {
            @Override
            public void call(Integer success) {
                if (isFinishing()) {
                    return;
                }

                // A failure event of any value clears the rows and stops the spinner.
                notifyChangedEmpty();
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.toolbar_back})
    public void UIClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack before the normal back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Guards the get() below against an empty list. The position is used unchecked as an
            // index into cameraLogFiles.
            if (!ListUtil.isEmpty(cameraLogFiles)) {
                CameraLogFile cameraLogFile = cameraLogFiles.get(position);

                Intent intent = new Intent(CameraLogFileActivity.this, CameraLogInfoActivity.class);
                // CameraLogInfoActivity reads "fileName" and downloads that file from the camera.
                intent.putExtra("fileName", cameraLogFile.getFileName());
                startActivity(intent);
            }
        }
    };

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) {
            return;
        }

        int type = ioCtrlSet.IOCtrlType;
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) {
            return;
        }

        int type = ioCtrlSet.IOCtrlType;
        // Only a failed send of type 32774 is handled. It shows an error toast and stops the
        // spinner that autoRefresh or a swipe started.
        switch (type) {
            case 32774:
                showShortToast(R.string.get_log_error);
                cameraLogFileSwipeLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Hides any loading indicator left by the base class and tells the user the device is not
        // connected.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
