/*
 * Shows the log files of the application's current camera in a pull-to-refresh list and opens a
 * detail screen when one is tapped. onCreate subscribes to two bus events, initData attaches this
 * activity as the camera's listener and builds the adapter over logFiles, and initViews schedules
 * a refresh 100 ms later that sends IO control 32774 to the camera. Replies arrive as bus events:
 * a non-empty list replaces logFiles, a failure event empties it, and both stop the spinner. Send
 * failures of type 32774 and connection failures are reported with toasts, but only for the UID of
 * this screen's camera.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.core.module.ipc.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.CameraLogFileAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraLogFile;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.widget.LoadingTip;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraLogFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IOCtrlListener {

    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.camera_log_file_recyclerView)
    RecyclerView cameraLogFileRecyclerView;
    @BindView(R.id.camera_log_file_swipeLayout)
    SwipeRefreshLayout cameraLogFileSwipeLayout;
    /**
     * Given to CameraLogFileAdapter in initData and only changed in place with clear and addAll,
     * each change followed by notifyDataSetChanged.
     */
    private List<CameraLogFile> logFiles = new ArrayList<>();

    private CameraLogFileAdapter fileAdapter;
    private Camera camera;
    /**
     * Handle to the 100 ms startup timer, released in onDestroy so the timer callback does not run
     * after the activity is destroyed.
     */
    private Subscription refreshSubscription;

    /**
     * Replaces the whole content instead of appending, so receiving the same reply twice leaves no
     * duplicate rows.
     */
    private void fillLogDatasList(List<CameraLogFile> dataList) {
        logFiles.clear();
        logFiles.addAll(dataList);
        fileAdapter.notifyDataSetChanged();
    }

    private void clearLogDataList() {
        logFiles.clear();
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 注册IPC解析的反向事件
     */
    private void registerEvents() {
        // Only a list that ListUtils.isEmpty reports as non-empty updates the rows and stops the
        // spinner; an empty reply leaves the old rows and the spinner as they were.
        rxManager.subscribe("EVENT_LIST_CAM_FILELOG_$_CAMERA_LOG_FILE_LIST", new Action1<List<CameraLogFile>>() {
            @Override
            public void call(List<CameraLogFile> dataList) {
                // Bus events can arrive while the activity is finishing; returning early keeps the
                // handler from touching its views then.
                if (isFinishing()) return;

                if (!ListUtils.isEmpty(dataList)) {
                    fillLogDatasList(dataList);
                    cameraLogFileSwipeLayout.setRefreshing(false);
                }
            }
        });

        // Every failure event clears the list and stops the spinner; the Integer value carried by
        // the event is not read.
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_LOG_FILE_LIST_FAIL", new Action1<Integer>() {
            @Override
            public void call(Integer dataList) {
                if (isFinishing()) return;
                clearLogDataList();
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 刷新日志文件
     */
    private void refreshLogFiles() {
        if (NetworkUtil.isNetworkAvailable()) {
            // The spinner is turned on before the request, and it is the reply handlers or
            // sendIoCtrlFailed that turn it off.
            cameraLogFileSwipeLayout.setRefreshing(true);
            requestLogFiles();
        } else {
            BaseActivity.showMessageRes(R.string.camera_netwrok_disconnect);
        }
    }

    @OnClick(R.id.toolbar_back)
    public void UIClick(View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_log_file_avtivity;
    }

    @Override
    protected void initViews() {
        startDelayedRefresh();
    }

    /**
     * 请求日志列表
     */
    private void requestLogFiles() {
        // camera is set in initData and cleared in onDestroy, so a request outside that window is
        // dropped without any message.
        if (camera != null) {
            // Sends IO control type 32774 with no payload; sendIoCtrlFailed checks for this same
            // type to report a failed request.
            camera.sendIOCtrl(32774, null);
        }
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.camera_log));
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Registering makes this activity receive sendIoCtrlFailed, sendIoCtrlSuccess and
        // onCameraConnectFailed for the camera; onDestroy unregisters it.
        camera.registerIOTCListener(this);

        if (cameraLogFileSwipeLayout != null) {
            cameraLogFileSwipeLayout.setOnRefreshListener(this);
            cameraLogFileSwipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.common_always_toolbar));
        }

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        cameraLogFileRecyclerView.setLayoutManager(manager);
        cameraLogFileRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        fileAdapter = new CameraLogFileAdapter(logFiles);
        cameraLogFileRecyclerView.setAdapter(fileAdapter);
        // The click listener is added as an item touch listener on the RecyclerView instead of
        // being set on the adapter.
        cameraLogFileRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager, matching the pushActivity call in onCreate,
        // before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(R.string.device_unconnect);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        registerEvents();
    }

    @Override
    protected void onDestroy() {
        // The pending startup timer is cancelled first so its callback cannot fire during or after
        // teardown.
        unsubscribe(refreshSubscription);
        super.onDestroy();
        // Unregistering and clearing camera makes requestLogFiles and the UID checks in the
        // callbacks do nothing afterwards.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    /**
     * 刷新日志列表
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable()) {
            // When offline, no request is sent, the tip layout changes and the spinner stops.
            tipLayout.setLoadingTip(11);
            cameraLogFileSwipeLayout.setRefreshing(false);
        } else {
            // The pull gesture has already shown the spinner, so unlike refreshLogFiles no
            // setRefreshing(true) is needed here.
            requestLogFiles();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if (camera != null && camera.getUid().equals(uid)) {
            // Only a failure of the list request stops the spinner; failures of other control
            // types are ignored on this screen.
            if (ioCtrlSet.IOCtrlType == 32774) {
                BaseActivity.showMessageRes(R.string.get_log_error);
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if (camera != null && camera.getUid().equals(uid)) {
            int ioCtrlType = ioCtrlSet.IOCtrlType;
        }
    }

    private void startDelayedRefresh() {
        // The network is checked both here and in refreshLogFiles; when offline this branch shows
        // the disconnect message and refreshLogFiles is not called.
        refreshSubscription = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        if (NetworkUtil.isNetworkAvailable()) {
                            refreshLogFiles();
                        } else {
                            BaseActivity.showMessageRes(R.string.camera_netwrok_disconnect);
                        }
                    }
                });
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes logFiles directly, the same list the adapter draws from; the tapped
            // entry's file name is passed to CameraLogInfoActivity as the "fileName" extra.
            if (!ListUtils.isEmpty(logFiles)) {
                CameraLogFile info = logFiles.get(position);
                Intent intent = new Intent(CameraLogFileActivity.this, CameraLogInfoActivity.class);
                intent.putExtra("fileName", info.getFileName());
                startActivity(intent);
            }
        }
    };
}
