/*
 * Shows the access records of the currently selected message camera as a pull-to-refresh list with
 * day headers, fetched from the server one page at a time. A refresh from a swipe, onStart, a bus
 * event or a tap on the empty view resets PAGE to 1, clears the list and calls
 * getCameraAccessRecordsS. A load-more request posts a delayed runnable that raises PAGE and calls
 * the same method. Each page is appended to accessRecordsList, which both the adapter and the
 * section decoration read; handleAccessRecordsList then sets day labels and header or item types
 * before the adapter is notified. Cameras whose getIsMaster() is 0 get an explanatory empty view
 * instead of a request.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AccessRecordsAdapter;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAccessRecords;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.widget.SectionDecoration;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.behavior.FabAnimator;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraAccessMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.access_msg_recyclerView)
    RecyclerView accessMsgRecyclerView;
    @BindView(R.id.access_msg_swipeLayout)
    SwipeRefreshLayout accessMsgSwipeLayout;
    @BindView(R.id.access_msg_fab_top)
    FloatingActionButton accessMsgFabTop;
    private AccessRecordsAdapter accessRecordsAdapter;
    /**
     * Never reassigned after construction, only cleared and refilled in place, so the adapter and
     * the decoration callbacks keep reading the same instance.
     */
    private List<ICameraAccessRecords> accessRecordsList;

    private View emptyView;
    private TextView emptyViewTv;

    private Camera mCamera;

    /**
     * Page size sent with every request; PAGE below is 1-based.
     */
    private static final int SIZE = 20;
    /**
     * Reset to 1 on refresh and raised by each load-more. It is lowered again when a page fails,
     * so the next load-more asks for the same page: PAGE 3 fails, drops to 2, and the next
     * runnable raises it back to 3.
     */
    private int PAGE = 1;

    /**
     * Subscription of the request in flight; it is cancelled before a new request starts, when the
     * camera list is cleared and in onDestroyView.
     */
    private Subscription getPicReqObservable = null;

    /**
     * Kept so onRefresh can remove a pending load-more post before restarting from page 1.
     */
    private Runnable loadMoreRunnable = null;

    /**
     * Day label of the previous row seen by handleAccessRecordsList; a row whose label differs
     * from it starts a new group. Emptied on refresh.
     */
    private String flagDate = "";

    /**
     * Parses vTime strings in year-month-day hour:minute:second form so record times can be
     * compared as milliseconds.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CameraAccessMsgFragment() {
        // Created here, before any view exists, because initView hands this same list to the
        // adapter and the decoration.
        accessRecordsList = new ArrayList<>();
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        Logger.a("CameraAccessMsgFragment   getRootView");
        return inflater.inflate(R.layout.fragment_msg_access_records, container, false);
    }

    @Override
    protected void initView() {
        Logger.a("CameraAccessMsgFragment   initView");

        accessRecordsAdapter = new AccessRecordsAdapter(accessRecordsList);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        accessMsgRecyclerView.setLayoutManager(linearLayoutManager);

        // The decoration gets both the group id and the header text from the row's date label set
        // in handleAccessRecordsList. Positions out of range, or rows without a label, fall into
        // group "-1" with empty header text.
        accessMsgRecyclerView.addItemDecoration(new SectionDecoration(accessRecordsList, mContext, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                if (position < accessRecordsList.size() && position >= 0) {
                    if ((accessRecordsList.get(position).getDate() != null)) {
                        //不同的组添加不同的表头
                        return accessRecordsList.get(position).getDate();
                    }
                }
                return "-1";
            }

            @Override
            public String getGroupFirstLine(int position) {
                if (position < accessRecordsList.size() && position >= 0) {
                    if ((accessRecordsList.get(position).getDate() != null)) {
                        return accessRecordsList.get(position).getDate();// 不同的组显示不同内容
                    }
                }
                return "";
            }
        }));

        accessMsgRecyclerView.setAdapter(accessRecordsAdapter);

        // Inflated without attaching; isUseEmpty(false) keeps it hidden until a load fails, the
        // camera is unusable or nothing was loaded.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, accessMsgRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setVisibility(View.VISIBLE);

        accessRecordsAdapter.setEmptyView(emptyView);
        accessRecordsAdapter.isUseEmpty(false);
        // Keeps load-more from firing while the first page does not fill the screen.
        accessRecordsAdapter.disableLoadMoreIfNotFullPage(accessMsgRecyclerView);
        accessRecordsAdapter.setOnLoadMoreListener(this, accessMsgRecyclerView);
        accessRecordsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        if (accessMsgSwipeLayout != null) {
            accessMsgSwipeLayout.setOnRefreshListener(this);
            accessMsgSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.tool_bar));
        }
    }

    @Override
    protected void initData() {
    }


    /**
     * Subscribes to the named bus events on each onStart. A selection event always scrolls to the
     * top, but it only refreshes when the position differs from AccountTypeState.g(); in that case
     * the position goes to AccountTypeState.e first and the load-more footer is closed.
     */
    private void registerRxBus() {
        mRxManager.a("event_cam_select_access_msg", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                Logger.a("CameraAccessMsgFragment---EVENT_CAM_SELECT_ACCESS_MSG--position = " + position);
                accessMsgRecyclerView.smoothScrollToPosition(0);
                if (AccountTypeState.g() != position) {
                    accessRecordsAdapter.loadMoreComplete();
                    AccountTypeState.e(position);
                    onRefresh();
                    hideFAB();
                }
            }
        }, this);
        mRxManager.a("event_refresh_access_msg", new Action1<Object>() {
            @Override
            public void call(Object obj) {
                onRefresh();
            }
        });
        mRxManager.a("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer flag) {
                // The last two lines undo the disabling done inside showEditLayout, so swipe and
                // load-more stay enabled afterwards.
                AccountTypeState.b(false);
                showEditLayout();
                accessMsgSwipeLayout.setEnabled(true);
                accessRecordsAdapter.setEnableLoadMore(true);
            }
        }, this);
        mRxManager.a("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer flag) {
                onRefresh();
            }
        }, this);

        mRxManager.a("event_camera_list_clear", new Action1<Integer>() {
            @Override
            public void call(Integer flag) {
                // The pending request is cancelled first, so a late response cannot refill the
                // list that is emptied next.
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.a("CameraAccessMsgFragment----onStart---1111");

        RxView.d(accessMsgFabTop).call(false);

        registerRxBus();

        // Each start reloads from page 1 and then turns load-more back on, which onRefresh turned
        // off.
        onRefresh();
        accessRecordsAdapter.setEnableLoadMore(true);

        // Consumes every touch on the RecyclerView while the list holds no rows, so an empty list
        // cannot be scrolled or dragged.
        accessMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (accessRecordsList.size() <= 0) {
                    return true;
                }
                return false;
            }
        });

        // Tapping the empty view shows the spinner and retries the whole load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessMsgSwipeLayout != null) {
                    accessMsgSwipeLayout.setRefreshing(true);
                }
                onRefresh();
            }
        });

    }


    /**
     * Runs only while the fragment is visible. It always cancels the previous request, so at most
     * one request runs at a time, and it reads the camera afresh from the application each time.
     */
    private void getCameraAccessRecordsS() {
        if (!isVisible()) {
            return;
        }
        unSubscribeObservable();

        mCamera = BaseApplicationLike.getInstance().getMsgCamera();
        emptyViewTv.setText(getString(R.string.no_data));
        Logger.a("CameraAccessMsgFragment---getPicReqObservable--mCamera = " + mCamera);
        if (mCamera == null) {
            if (accessRecordsAdapter != null) {
                resetLoaMoreRefreshStatus();
                clearAllNotify();
                // With no camera, the message shown depends on ListUtil.a over the application's
                // camera list: no_data when it is true, get_failed when it is false.
                if (ListUtil.a(BaseApplicationLike.getInstance().getCameras())) {
                    emptyViewTv.setText(getString(R.string.no_data));
                } else {
                    emptyViewTv.setText(getString(R.string.get_failed));

                }
                accessRecordsAdapter.isUseEmpty(true);
            }
            return;
        }

        if (mCamera.getIsMaster() == 0) {
            if (accessRecordsAdapter != null) {
                resetLoaMoreRefreshStatus();
                clearAllNotify();
                accessRecordsAdapter.isUseEmpty(true);
                emptyViewTv.setText(getString(R.string.access_not_main_account));
            }
        } else {
            String uid = mCamera.getUid();
            int masterId = mCamera.getMasterId();
            // Sends the camera uid, the master id, two session values, and the page and size as
            // strings; each callback checks isAdded and isVisible before touching views.
            getPicReqObservable = ApiClient.a().b(uid, String.valueOf(masterId), UserSession.b(), UserSession.g(), String.valueOf(PAGE), String.valueOf(SIZE))
                    .a(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.a("CameraAccessMsgFragment---getPicReqObservable--result = " + result);
                            if (!isAdded() || !isVisible()) {
                                return;
                            }
                            resetLoaMoreRefreshStatus();

                            List<ICameraAccessRecords> list = ApiResultParser.n(result);

                            // When ListUtil.a(list) is true the footer is set to loadMoreEnd;
                            // otherwise the page is appended.
                            if (!ListUtil.a(list)) {
                                accessRecordsAdapter.loadMoreComplete();
                                if (ListUtil.a(accessRecordsList)) {
                                    accessRecordsList.addAll(list);
                                } else {
                                    // Later pages are cut against the time of the last row already
                                    // shown. If that row is at 10:00:00 and the page holds
                                    // 10:00:00 and 09:59:30, the predicate is true only for
                                    // 09:59:30 (strictly older) and for rows whose vTime cannot be
                                    // parsed. The action appends each row it receives.
                                    int size = accessRecordsList.size();
                                    String timeYMDHMS = accessRecordsList.get(size - 1).getvTime();
                                    Date minDateTime = null;
                                    try {
                                        minDateTime = formatter.parse(timeYMDHMS);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        Logger.a(e, "CameraAccessMsgFragment-getCameraAccessRecordsS");
                                    }
                                    // An unparsable cutoff counts as a failed page: the footer
                                    // shows a failure and PAGE steps back so a retry asks for the
                                    // same page.
                                    if (minDateTime == null) {
                                        resetLoaMoreRefreshStatus();
                                        accessRecordsAdapter.loadMoreFail();
                                        if (PAGE > 0) {
                                            PAGE = PAGE - 1;
                                        }
                                        return;
                                    }

                                    final long minDateTimeLong = minDateTime.getTime();

                                    Observable.a(list)
                                            .b(new Func1<ICameraAccessRecords, Boolean>() {
                                                @Override
                                                public Boolean call(ICameraAccessRecords accessRecords) {
                                                    Date dateEach = null;
                                                    try {
                                                        dateEach = formatter.parse(accessRecords.getvTime());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                        Logger.a(e, "CameraAccessMsgFragment-getCameraAccessRecordsS");
                                                    }
                                                    return dateEach == null
                                                            || (dateEach.getTime() < minDateTimeLong);
                                                }
                                            })
                                            .b(new Action1<ICameraAccessRecords>() {
                                                @Override
                                                public void call(ICameraAccessRecords accessRecords) {
                                                    accessRecordsList.add(accessRecords);
                                                }
                                            });


                                }

                            } else {
                                accessRecordsAdapter.loadMoreEnd();
                            }
                            // Also runs after loadMoreEnd, so labels and the empty view are
                            // updated whether or not the page added rows.
                            handleAccessRecordsList();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            Logger.a(e.toString());
                            // PAGE is stepped back even when the fragment is no longer shown, so
                            // the page counter stays consistent.
                            if (PAGE > 0) {
                                PAGE = PAGE - 1;
                            }
                            if (!isAdded() || !isVisible()) {
                                return;
                            }
                            // The failure text replaces the list only when nothing was loaded yet;
                            // rows already shown stay, with a failed footer.
                            if (ListUtil.a(accessRecordsList)) {
                                emptyViewTv.setText(getString(R.string.get_failed));
                                accessRecordsAdapter.isUseEmpty(true);
                            }
                            resetLoaMoreRefreshStatus();
                            accessRecordsAdapter.loadMoreFail();
                        }
                    });
        }
    }

    /**
     * Called on every outcome of a load: it re-enables load-more and swipe and stops the spinner
     * that a refresh or load-more left running.
     */
    private void resetLoaMoreRefreshStatus() {
        accessRecordsAdapter.setEnableLoadMore(true);
        if (accessMsgSwipeLayout != null) {
            accessMsgSwipeLayout.setEnabled(true);
            accessMsgSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds every row's label and type on each call. The label is the vTime formatted by
     * DateUtil.e(), or the today string when DateUtil.a(vTime) is true. A row gets type 1 (header)
     * when its label differs from the previous one, else type 2, so labels today, today, X give 1,
     * 2, 1. A row whose vTime throws ParseException keeps its old label and type.
     */
    private void handleAccessRecordsList() {
        if (!ListUtil.a(accessRecordsList) && mCamera != null) {
            int size = accessRecordsList.size();
            Date date;
            for (int i = 0; i < size; i++) {
                try {
                    date = DateUtil.e().parse(accessRecordsList.get(i).getvTime());
                    String dateStr = DateUtil.e().format(date);
                    accessRecordsList.get(i).setDate((DateUtil.a(accessRecordsList.get(i).getvTime())) ? getResources().getString(R.string.today) : dateStr);
                    if (!flagDate.equals(accessRecordsList.get(i).getDate())) {
                        flagDate = accessRecordsList.get(i).getDate();
                        accessRecordsList.get(i).setItemType(1);
                    } else {
                        accessRecordsList.get(i).setItemType(2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The first row always heads a group, even when flagDate already matched its label
            // from an earlier call.
            accessRecordsList.get(0).setItemType(1);
        } else {
            // Reached when the list is empty or no camera is set; the no-data view is shown.
            emptyViewTv.setText(getString(R.string.no_data));
            accessRecordsAdapter.isUseEmpty(true);
        }
        // Recycled holders are dropped before the full rebind.
        accessMsgRecyclerView.getRecycledViewPool().clear();
        accessRecordsAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.access_msg_fab_top})
    public void UIonClick(View v) {
        switch (v.getId()) {
            case R.id.access_msg_fab_top:
                // The top button scrolls back to the first row and then hides itself.
                accessMsgRecyclerView.smoothScrollToPosition(0);
                hideFAB();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        unSubscribeObservable();
        // Views are released only while the fragment is still visible; the request is cancelled in
        // every case.
        if (isVisible()) {
            accessMsgRecyclerView.setAdapter(null);
            accessMsgRecyclerView = null;
            accessRecordsAdapter = null;
        }
        super.onDestroyView();
    }

    private void unSubscribeObservable() {
        unSubscribe(getPicReqObservable);
    }

    @Override
    public void onRefresh() {
        if (!isVisible()) {
            return;
        }
        // Offline: stops the spinner, empties the list and shows the disconnect message both in
        // the empty view and as a toast, without sending a request.
        if (!NetworkUtil.a()) {
            if (accessMsgSwipeLayout != null) {
                accessMsgSwipeLayout.setRefreshing(false);
            }
            clearAllNotify();
            emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
            accessRecordsAdapter.isUseEmpty(true);
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else {
            hideFAB();
            // A pending load-more must be removed before PAGE is reset, or it would run later and
            // raise the page past 1 again.
            accessMsgRecyclerView.removeCallbacks(loadMoreRunnable);
            PAGE = 1;
            flagDate = "";
            accessRecordsAdapter.loadMoreComplete();
            // Load-more stays off while the first page loads; resetLoaMoreRefreshStatus turns it
            // back on when a response arrives.
            accessRecordsAdapter.setEnableLoadMore(false);
            accessRecordsList.clear();
            accessMsgRecyclerView.getRecycledViewPool().clear();
            accessRecordsAdapter.notifyDataSetChanged();
            if (accessMsgSwipeLayout != null) {
                accessMsgSwipeLayout.setRefreshing(true);
            }
            getCameraAccessRecordsS();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isVisible()) {
            return;
        }
        // Swipe is disabled so a refresh cannot run while a page is loading; it is re-enabled by
        // resetLoaMoreRefreshStatus.
        if (accessMsgSwipeLayout != null) {
            if (accessMsgSwipeLayout.isRefreshing()) {
                accessMsgSwipeLayout.setRefreshing(false);
            }
            accessMsgSwipeLayout.setEnabled(false);
        }
        if (accessMsgRecyclerView != null) {
            loadMoreRunnable = new Runnable() {
                @Override
                public void run() {
                    PAGE = PAGE + 1;
                    if (accessRecordsAdapter != null && accessRecordsAdapter.isLoading()) {
                        accessRecordsAdapter.setEnableLoadMore(false);
                    }
                    getCameraAccessRecordsS();
                }
            };
            // The page counter is raised only when the runnable runs after 1000 ms, so onRefresh
            // can cancel it before any change.
            accessMsgRecyclerView.postDelayed(loadMoreRunnable, 1000);
        }
    }

    /**
     * Empties the shared list and rebinds. The holder pool is cleared only while visible;
     * accessRecordsAdapter must be non-null here.
     */
    private void clearAllNotify() {
        accessRecordsList.clear();

        if (isVisible()) {
            accessMsgRecyclerView.getRecycledViewPool().clear();
        }
        accessRecordsAdapter.notifyDataSetChanged();
    }

    private void showEditLayout() {
        // Has no effect without a camera or for a non-master camera. Otherwise it passes 2 to
        // AccountTypeState.a when AccountTypeState.f() is true, else 1, then disables swipe and
        // load-more and rebinds.
        if (mCamera == null || mCamera.getIsMaster() == 0) {
            return;
        }
        AccountTypeState.a(AccountTypeState.f() ? 2 : 1);
        AccountTypeState.a(false);

        accessMsgSwipeLayout.setEnabled(false);
        accessRecordsAdapter.setEnableLoadMore(false);
        accessRecordsAdapter.notifyDataSetChanged();
    }

    private void hideFAB() {
        // The button is animated out after 500 ms and set to GONE when the animation ends; the
        // null check covers unbind clearing the field in the meantime.
        accessMsgFabTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                FabAnimator.b(accessMsgFabTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (accessMsgFabTop != null) {
                            accessMsgFabTop.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
            }
        }, 500);
    }

}
