/*
 * Shows the list of log files stored on the camera and opens a file's contents on tap. Each
 * onStart schedules an automatic refresh after a 100 ms delay, and pulling down refreshes by hand.
 * Both call fileDownLoadStart, which asks IpcApi for the list. The rows arrive later on the
 * "event_camera_log_file_list" or "event_camera_log_file_list_fail" bus events, whose callbacks
 * refill or empty the list and stop the refresh indicator. A negative immediate code from the
 * request stops the indicator at once.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.bean.CameraLogFile;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.widget.LoadingTip;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 日志文件列表
 */
public class CameraLogFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.camera_log_file_recyclerView)
    RecyclerView cameraLogFileRecyclerView;
    @BindView(R.id.tip_layout)
    LoadingTip tipLayout;
    @BindView(R.id.camera_log_file_swipeLayout)
    SwipeRefreshLayout cameraLogFileSwipeLayout;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * The adapter is built with this list, so the code clears and refills it in place instead of
     * reassigning it.
     */
    private List<CameraLogFile> cameraLogFiles = new ArrayList<CameraLogFile>();
    private CameraLogFileAdapter cameraLogFileAdapter;
    private Subscription refreshSubscription;
    private Subscription fileDownLoadStartSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_log_file_avtivity;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.camera_log));
        //下拉刷新时
        if (cameraLogFileSwipeLayout != null) {
            cameraLogFileSwipeLayout.setOnRefreshListener(this);
            cameraLogFileSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.tool_bar));
        }
        // 初始化数据
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cameraLogFileRecyclerView.setLayoutManager(linearLayoutManager);
        cameraLogFileRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cameraLogFileAdapter = new CameraLogFileAdapter(cameraLogFiles);
        cameraLogFileRecyclerView.setAdapter(cameraLogFileAdapter);
        // Item taps reach itemClickListener through a touch listener on the list, not through the
        // adapter.
        cameraLogFileRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * 下拉刷新接口实现
     */
    @Override
    public void onRefresh() {
        // Without a network the tip is shown and the refresh indicator is stopped.
        if (!NetworkUtil.isNetworkAvailable()) {
            // Offline, the tip shows its server-error state and the indicator is stopped at once,
            // because no request is sent.
            tipLayout.setLoadingTip(LoadingTip.LoadStatus.sereverError);
            cameraLogFileSwipeLayout.setRefreshing(false);
        } else {
            fileDownLoadStart();
        }
    }

    /**
     * 填充数据
     */
    private void notifyChanged(List<CameraLogFile> cameraLogFiles) {
        // Clearing first replaces the rows instead of appending to them. An incoming list of 3
        // files shows exactly 3 rows.
        this.cameraLogFiles.clear();
        this.cameraLogFiles.addAll(cameraLogFiles);
        cameraLogFileAdapter.notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    private void notifyChangedEmpty() {
        this.cameraLogFiles.clear();
        cameraLogFileAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("---------------------onCreate-----------------");
        ActivityStack.getInstance().add(this);
        // Subscribed in onCreate so result events are handled for every refresh from the first
        // onStart on.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the screen requests the list again.
        autoRefreshDelay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unSubscribe(refreshSubscription);
        // Both pending subscriptions are released so no callback reaches this activity after
        // destruction.
        unSubscribe(fileDownLoadStartSubscription);
        super.onDestroy();
    }

    /**
     * 开始拉取日志文件列表
     */
    private void fileDownLoadStart() {
        fileDownLoadStartSubscription = IpcApi.getInstance().getLogFileList()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer errcode) {
                        // A reply arriving while the activity is finishing is ignored.
                        if (isFinishing()) return;
                        // A negative code means the request failed at once. On this path the
                        // indicator is stopped here rather than by a bus event.
                        if (errcode < 0) {
                            showShortToast(R.string.get_log_error);
                            cameraLogFileSwipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 延迟自动刷新数据
     */
    private void autoRefreshDelay() {
        // Subscribes to an Observable built with a 100 ms argument. When it emits, the network is
        // checked and the refresh starts.
        refreshSubscription = Observable.b(100L, TimeUnit.MILLISECONDS, rx.a.b.a.a()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The network is checked here and again inside autoRefresh, so losing the
                // connection in between still gives the toast instead of a request.
                if (NetworkUtil.isNetworkAvailable()) {
                    autoRefresh();
                } else {
                    showShortToast(R.string.camera_netwrok_disconnect);
                }
            }
        });
    }

    /**
     * 自动刷新数据
     */
    private void autoRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            // Turns the indicator on in code, since an automatic refresh does not come from a pull
            // gesture.
            cameraLogFileSwipeLayout.setRefreshing(true);
            fileDownLoadStart();
        } else {
            showShortToast(R.string.camera_netwrok_disconnect);
        }
    }

    /**
     * 注册事件总线
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_log_file_list", new Action1<List<CameraLogFile>>() {
            @Override
            public void call(List<CameraLogFile> cameraLogFiles) {
                // An empty list clears the old rows, and the refresh indicator is stopped either
                // way.
                if (!ListUtil.isEmpty(cameraLogFiles)) {
                    notifyChanged(cameraLogFiles);
                } else {
                    notifyChangedEmpty();
                }
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });
        mRxManager.on("event_camera_log_file_list_fail", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A failed fetch empties the list rather than leaving old rows that may no longer
                // match the camera.
                notifyChangedEmpty();
                cameraLogFileSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * UI事件点击
     */
    @OnClick({R.id.toolbar_back})
    public void UIClick(View view) {
        // Bound by Butter Knife to the toolbar back arrow, and leaves the same way as the hardware
        // back key.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 按键点击事件
     */
    @Override
    public void onBackPressed() {
        // super is not called. Leaving goes only through ActivityStack.remove.
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 点击事件
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            // The tapped position indexes cameraLogFiles directly, so the list and the adapter
            // rows must stay in step.
            if (!ListUtil.isEmpty(cameraLogFiles)) {
                CameraLogFile cameraLogFile = cameraLogFiles.get(i);
                Intent intent = new Intent(CameraLogFileActivity.this, CameraLogInfoActivity.class);
                // The "fileName" key must match what CameraLogInfoActivity reads in onStart.
                intent.putExtra("fileName", cameraLogFile.getFileName());
                startActivity(intent);
            }
        }
    };
}
