/*
 * Shows a camera's alarm pictures as a paged list grouped under date headers, with
 * pull-to-refresh, load-more, a scroll-to-top button and an edit mode for selecting and deleting
 * messages. onRefresh resets the paging state and calls getCameraAlarmPicS, which requests one
 * page and hands the parsed rows to handlePicList to set dates, item types and selection flags.
 * onLoadMoreRequested bumps PAGE after a delay, and refreshCount lets a later refresh cancel that
 * pending page. Bus events drive camera switching, network changes and edit mode, while
 * AccountTypeState holds the shared edit, select-all and selected-camera state read by the click
 * and delete paths.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AlarmPicAdapter;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.bus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.image.imageload.IImageLoaderstrategy;
import com.cn.dq.ipc.image.imageload.ImageLoader;
import com.cn.dq.ipc.ui.activity.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.widget.SectionDecoration;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.behavior.FabAnimator;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tencent.stat.StatService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * description: 摄像头动态消息
 */
public class CameraMotionMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Views bound by id from fragment_msg_motion, so they are usable from initView onward.
     */
    @BindView(R.id.motion_msg_swipeLayout)
    SwipeRefreshLayout motionMsgSwipeLayout;
    @BindView(R.id.motion_msg_recyclerView)
    RecyclerView motionMsgRecyclerView;
    @BindView(R.id.motion_msg_bottom_delete_layout)
    RelativeLayout motionMsgBottomDeleteLayout;
    @BindView(R.id.motion_msg_delete_msg)
    ImageView motionMsgDeleteMsg;

    @BindView(R.id.motion_msg_fab_top)
    FloatingActionButton fabTop;

    /**
     * Page size, sent as the num argument of every picture request.
     */
    private static final int SIZE = 20;
    private AlarmPicAdapter alarmPicAdapter;
    /**
     * Rows shown by the adapter and the section decoration; both read this same list, so every
     * change must be followed by an adapter notify.
     */
    private List<ICameraAlarm> alarmPicList = new ArrayList<>();
    private List<String> deleteMsgList = new ArrayList<>();
    private Camera mCamera;
    /**
     * Selection flag per row index of alarmPicList; handlePicList and pickAll write keys 0 to
     * size-1, which isDelAll and onClick rely on.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    /**
     * Uid of the camera whose pictures were last requested; empty until the first request, which
     * onStart uses to tell a first start from a camera change.
     */
    private String curSelectedUid = "";
    private int curSelectUserId;
    private View emptyView;
    private TextView emptyViewTv;
    /**
     * Date of the last row typed by handlePicList; reset only by onRefresh, so it carries over
     * between pages.
     */
    private String flagDate = "";
    /**
     * One-based page number of the last requested page; the error handler steps it back so the
     * next load-more retries the same page.
     */
    private int PAGE = 1;
    /**
     * Incremented by each visible refresh; a delayed load-more compares its captured copy to drop
     * itself after a refresh.
     */
    private int refreshCount = 0;
    /**
     * Kept so showEditLayout can remove the previous listener before adding a new one, leaving at
     * most one installed.
     */
    private ViewTreeObserver.OnPreDrawListener fabPreDrawListener = null;
    /**
     * Delete request built in showDeleteDialog before the dialog opens and run only on confirm.
     */
    private Observable observable = null;
    private Subscription deleteObservable = null;
    private Subscription getPicReqObservable = null;
    /**
     * Key-value pairs sent with the MsgRequest and MsgCheck statistics events.
     */
    private Properties prop = new Properties();

    /**
     * True once a page came back empty; only then can a full selection be sent as a delete-all
     * request.
     */
    private boolean isLoadEnd = false;


    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        Logger.a("CameraMotionMsgFragment   getRootView");
        return inflater.inflate(R.layout.fragment_msg_motion, container, false);
    }

    @Override
    protected void initView() {
        Logger.a("CameraMotionMsgFragment   initView");
        // The adapter gets the same list and selection array instances, so later in-place edits
        // reach it without re-passing them.
        alarmPicAdapter = new AlarmPicAdapter(this, alarmPicList, selectArray, 0);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), 1, false);
        motionMsgRecyclerView.setLayoutManager(linearLayoutManager);
        //动态初始化图片列表RecyclerView
        SectionDecoration sectionDecoration = new SectionDecoration(alarmPicList, mContext, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                // Group key for the decoration: the row's date, or "-1" when the position is
                // outside the list or the date is unset.
                return position < alarmPicList.size() && position >= 0 ? (alarmPicList.get(position).getDate() != null ? alarmPicList.get(position).getDate() : "-1") : "-1";
            }

            @Override
            public String getGroupFirstLine(int position) {
                // Header text for the group: the row's date, or an empty string in the same
                // out-of-range or null cases.
                return position < alarmPicList.size() && position >= 0 ? (alarmPicList.get(position).getDate() != null ? alarmPicList.get(position).getDate() : "") : "";
            }
        });
        motionMsgRecyclerView.addItemDecoration(sectionDecoration);
        motionMsgRecyclerView.setAdapter(alarmPicAdapter);
        final IImageLoaderstrategy clearer = ImageLoader.getInstance().createImagerLoaderClearer(CameraMotionMsgFragment.this);
        motionMsgRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                Logger.a("CameraMotionMsgFragment--onViewRecycled holder= " + holder);
                ImageView alarm_photo_item_image = ((BaseViewHolder)holder).getView(R.id.alarm_photo_item_image);
                Logger.a("CameraMotionMsgFragment--onViewRecycled alarm_photo_item_image= " + alarm_photo_item_image);
                if (alarm_photo_item_image != null) {
                    clearer.clear(CameraMotionMsgFragment.this, alarm_photo_item_image);
                    alarm_photo_item_image.setTag(null);
                }
            }
        });
        // Inflated against the RecyclerView for layout params but not attached; the adapter places
        // it.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, motionMsgRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setVisibility(View.VISIBLE);
        alarmPicAdapter.setEmptyView(emptyView);
        // Kept hidden until a load finishes, so an empty list during the first request shows no
        // empty message.
        alarmPicAdapter.isUseEmpty(false);
        motionMsgRecyclerView.addOnItemTouchListener(mRecyclerViewListener);

        alarmPicAdapter.setOnLoadMoreListener(this, motionMsgRecyclerView);
        alarmPicAdapter.openLoadAnimation(2);

        if (motionMsgSwipeLayout != null) {
            motionMsgSwipeLayout.setOnRefreshListener(this);
            motionMsgSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.tool_bar));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.a("CameraMotionMsgFragment   onStart");
        RxView.d(fabTop).call(false);

        registerRxBus();
        alarmPicAdapter.setEnableLoadMore(true);
        // Returning true while the list is empty consumes touches, so the RecyclerView's own touch
        // handling is skipped then.
        motionMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return alarmPicList.size() <= 0;
            }
        });
        // Tapping the empty view retries the load with the refresh spinner shown.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (motionMsgSwipeLayout != null) {
                    motionMsgSwipeLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });


        //进入动态消息时判断用户级别
        if (mCamera != null && mCamera.getIsMaster() != 0 && !AccountTypeState.isEditing()) {
            RxBus.getInstance().post("event_msg_edit_view_state", true);
        }

        // Same uid with an empty list reloads; a different uid reloads only when an earlier uid
        // exists; on first start, with curSelectedUid still empty, nothing is requested here.
        Camera mCam = BaseApplicationLike.getInstance().getMsgCamera();
        if (mCam != null) {
            String uid = mCam.getUid();
            if (curSelectedUid.equals(uid)) {
                if (ListUtil.isEmpty(alarmPicList)) {
                    RxBus.getInstance().post("event_msg_edit_view_state", false);
                    onRefresh();
                }
            } else if (!TextUtils.isEmpty(curSelectedUid)) {
                onRefresh();
            }
        } else {
            alarmPicAdapter.isUseEmpty(true);
        }

    }


    @Override
    public void onRefresh() {
        if (isVisible()) {
            // Counted before the network check, so even an offline refresh cancels a pending
            // delayed load-more.
            refreshCount++;
            if (!NetworkUtil.isNetworkAvailable()) {
                motionMsgSwipeLayout.setRefreshing(false);
                clearAllNotify();
                emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
                alarmPicAdapter.isUseEmpty(true);
                showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                return;
            }

            hideFAB();
            isLoadEnd = false;
            PAGE = 1;
            flagDate = "";
            // Ends any load-more in progress and disables it during the refresh;
            // resetLoaMoreRefreshStatus re-enables it when the reply or error arrives.
            alarmPicAdapter.loadMoreComplete();
            alarmPicAdapter.setEnableLoadMore(false);
            // Empty view stays hidden while the list is cleared, so it does not flash before the
            // reply.
            alarmPicAdapter.isUseEmpty(false);
            alarmPicList.clear();
            alarmPicAdapter.notifyDataSetChanged();
            if (motionMsgSwipeLayout != null) {
                motionMsgSwipeLayout.setRefreshing(true);
            }
            getCameraAlarmPicS();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (isVisible()) {
            if (motionMsgSwipeLayout != null) {
                if (motionMsgSwipeLayout.isRefreshing()) {
                    motionMsgSwipeLayout.setRefreshing(false);
                }
                motionMsgSwipeLayout.setEnabled(false);
            }

            if (motionMsgRecyclerView != null) {
                final int requestRefreshCount = refreshCount;
                motionMsgRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // PAGE is only incremented after the 1000 ms delay; a refresh that runs
                        // inside that window cancels this page request.
                        if (requestRefreshCount != refreshCount) {
                            return;
                        }
                        PAGE++;
                        // If the adapter is still in its loading state, load-more is switched off
                        // so no second request starts before this one finishes.
                        if (alarmPicAdapter != null && alarmPicAdapter.isLoading()) {
                            alarmPicAdapter.setEnableLoadMore(false);
                        }

                        getCameraAlarmPicS();
                    }
                }, 1000L);

            }
        }
    }

    private void registerRxBus() {

        mRxManager.on("event_cam_select_motion_msg", new Action1() {
            @Override
            public void call(Object o) {
                onSelectCamera((Integer) o);
            }

            public void onSelectCamera(Integer camIndex) {
                // Scrolls to top on every selection, but reloads only when the index differs from
                // the one stored in AccountTypeState.
                motionMsgRecyclerView.smoothScrollToPosition(0);
                if (AccountTypeState.getSelectedCamera() != camIndex) {
                    isLoadEnd = false;
                    alarmPicAdapter.loadMoreComplete();
                    AccountTypeState.setSelectedCamera(camIndex);
                    onRefresh();
                    hideFAB();
                }
            }
        }, this);
        mRxManager.on("event_refresh_motion_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                onRefresh();
            }
        });
        mRxManager.on("event_camera_list_empty", new Action1() {
            @Override
            public void call(Object o) {
                onCameraListEmpty((Integer) o);
            }

            public void onCameraListEmpty(Integer action) {
                // An emptied or cleared camera list drops pending requests and the shown rows.
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);
        mRxManager.on("event_netword_disconnet", new Action1() {
            @Override
            public void call(Object o) {
                onNetworkDisconnected((Integer) o);
            }

            public void onNetworkDisconnected(Integer disconnect) {
                // Leaves select mode; showEditLayout disables refresh and load-more, so both are
                // enabled again right after.
                AccountTypeState.setSelectable(false);
                showEditLayout();
                motionMsgSwipeLayout.setEnabled(true);
                alarmPicAdapter.setEnableLoadMore(true);
            }
        }, this);
        mRxManager.on("event_netword_connet", new Action1() {
            @Override
            public void call(Object o) {
                onNetworkConnected((Integer) o);
            }

            public void onNetworkConnected(Integer connect) {
                onRefresh();
            }
        }, this);
        mRxManager.on("event_camera_list_clear", new Action1() {
            @Override
            public void call(Object o) {
                onCameraListClear((Integer) o);
            }

            public void onCameraListClear(Integer clear) {
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);
        mRxManager.on("event_motion_msg_edit", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Edit mode is entered only when no refresh or page load is running; otherwise
                // selection is turned off and event_delete_msg is posted instead.
                if (!motionMsgSwipeLayout.isRefreshing() && !alarmPicAdapter.isLoading()) {
                    showEditLayout();
                } else {
                    showShortToast(R.string.request_data_ing);
                    AccountTypeState.setSelectable(false);
                    RxBus.getInstance().post("event_delete_msg", "");
                }
            }
        }, this);
        mRxManager.on("event_cancel_edit_motion_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Setting all-selected to true first makes pickAll clear every selection and flip
                // the flag back to false.
                AccountTypeState.setAllSelected(true);
                pickAll();
                showEditLayout();
                motionMsgSwipeLayout.setEnabled(true);
                alarmPicAdapter.setEnableLoadMore(true);
                alarmPicAdapter.notifyDataSetChanged();
            }
        }, this);
        mRxManager.on("event_edit_all_motion_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                pickAll();
            }
        }, this);
        mRxManager.on("event_msg_position_changed", new Action1() {
            @Override
            public void call(Object o) {
                onPositionChanged((Integer) o);
            }

            public void onPositionChanged(Integer position) {
                // Scrolls only to a position within the loaded rows.
                if (position < alarmPicList.size()) {
                    motionMsgRecyclerView.smoothScrollToPosition(position);
                }
            }
        }, this);


    }

    /**
     * Sends a camera-list request over the socket, built from the session name, token and the
     * userId stored in preferences.
     */
    private void socketCameraListGet() {
        int uid = PreferenceUtil.getInt(BaseApplicationLike.context(), "userId");
        String pkg = ApiResultParser.buildCameraListRequest(UserSession.getUserName(),
                UserSession.getToken(), uid);
        SocketSender.send(pkg);
    }

    /**
     * The page number is passed as desc and the page size as num, as getCameraAlarmPicS calls it.
     */
    private Observable<String> AlarmPictureRequest(String uid, String userId, String desc, String num) {
        return (ApiClient.getInstance().getAlarmPictures(uid, userId, UserSession.getUserName(), UserSession.getToken(), desc, num));
    }


    /**
     * Reads the message camera on every call, so the uid and master id used by the viewer and
     * delete requests follow the latest camera.
     */
    private void getCameraAlarmPicS() {
        if (isVisible()) {
            mCamera = BaseApplicationLike.getInstance().getMsgCamera();
            if (mCamera != null) {
                curSelectedUid = mCamera.getUid();
                curSelectUserId = mCamera.getMasterId();
                // Statistics key built as user name, model id and gid joined by underscores.
                prop.setProperty("userName_modelId_gId", UserSession.getUserName().concat("_").concat(String.valueOf(mCamera.getModelId())).concat("_").concat(mCamera.getGid()));
                // The first Action1 handles the reply string and the second handles a Throwable.
                getPicReqObservable = AlarmPictureRequest(curSelectedUid, String.valueOf(curSelectUserId), String.valueOf(PAGE), String.valueOf(SIZE))
                        .a(new Action1<String>() {

                            @Override
                            public void call(String result) {
                                onPicsLoaded(result);
                            }

                            public void onPicsLoaded(String result) {
                                Logger.a("CameraMotionMsgFragment---getPicReqObservable--result = " + result);
                                // The reply may arrive after the fragment is detached or hidden;
                                // then it is ignored.
                                if (isAdded() && isVisible()) {
                                    resetLoaMoreRefreshStatus();
                                    List<ICameraAlarm> pics = ApiResultParser.parseAlarmPics(result);
                                    if (!ListUtil.isEmpty(pics)) {
                                        alarmPicAdapter.loadMoreComplete();
                                        if (ListUtil.isEmpty(alarmPicList)) {
                                            alarmPicList.addAll(pics);
                                        } else {
                                            int size = alarmPicList.size();
                                            // Ids must be decimal integer strings, since
                                            // Integer.valueOf parses them.
                                            final int lastId = Integer.valueOf(alarmPicList.get(size - 1).getId());
                                            // 只追加比列表最后一条更早的消息
                                            Observable.a(pics)
                                                    .b(new Func1<ICameraAlarm, Boolean>() {
                                                        @Override
                                                        public Boolean call(ICameraAlarm pic) {
                                                            return Integer.valueOf(pic.getId()) < lastId;
                                                        }
                                                    })
                                                    .b(new Action1<ICameraAlarm>() {
                                                        @Override
                                                        public void call(ICameraAlarm pic) {
                                                            alarmPicList.add(pic);
                                                        }
                                                    });
                                        }

                                        StatService.trackCustomKVEvent(getActivity(), "MsgRequest", prop);
                                    } else {
                                        // An empty page marks the end of the data, which lets a
                                        // full selection be sent as a delete-all.
                                        alarmPicAdapter.loadMoreEnd();
                                        isLoadEnd = true;
                                    }

                                    handlePicList();
                                }
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onPicsError(throwable);
                            }

                            public void onPicsError(Throwable e) {
                                Logger.a(e.toString(), new Object[0]);
                                // Steps back so the failed page is requested again. With PAGE 3
                                // failing, it becomes 2 and the next load-more asks for 3 again.
                                if (PAGE > 0) {
                                    PAGE--;
                                }
                                if (isAdded() && isVisible()) {
                                    // The failure text is shown only when nothing is loaded;
                                    // loaded rows stay visible.
                                    if (ListUtil.isEmpty(alarmPicList)) {
                                        emptyViewTv.setText(getString(R.string.get_failed));
                                        alarmPicAdapter.isUseEmpty(true);
                                        alarmPicAdapter.notifyDataSetChanged();
                                    }
                                    resetLoaMoreRefreshStatus();
                                    alarmPicAdapter.loadMoreFail();
                                }
                            }
                        });
            } else {
                // Without a message camera the list is cleared and the empty text depends on
                // whether any camera exists at all.
                if (alarmPicAdapter != null) {
                    resetLoaMoreRefreshStatus();
                    RxBus.getInstance().post("event_msg_edit_view_state", false);
                    clearAllNotify();
                    alarmPicAdapter.isUseEmpty(true);

                    if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                        emptyViewTv.setText(getString(R.string.no_data));
                    } else {
                        emptyViewTv.setText(getString(R.string.get_failed));
                    }
                }
            }
        }
    }

    /**
     * Re-enables load-more and pull-to-refresh and stops the spinner; called at the end of every
     * request outcome.
     */
    private void resetLoaMoreRefreshStatus() {
        alarmPicAdapter.setEnableLoadMore(true);
        if (motionMsgSwipeLayout != null) {
            motionMsgSwipeLayout.setEnabled(true);
            motionMsgSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Recomputes date labels, item types and selection for the whole list after each load; every
     * selection is reset to false here.
     */
    private void handlePicList() {
        if (!ListUtil.isEmpty(alarmPicList) && mCamera != null) {
            selectArray.clear();
            int size = alarmPicList.size();
            for (int q = 0; q < size; q++) {
                try {
                    selectArray.put(q, false);
                    // The stored time is parsed and reformatted with the same DateUtil format,
                    // giving the row's date string, or the today label when DateUtil says it is
                    // today.
                    Date dateValue = DateUtil.getDateFormat().parse(alarmPicList.get(q).getTime());
                    String currentDate = DateUtil.getDateFormat().format(dateValue);
                    alarmPicList.get(q).setDate(DateUtil.isToday(alarmPicList.get(q).getTime()) ? getResources().getString(R.string.today) : currentDate);
                    // Type 1 marks the first row of a new date, type 2 a row that continues the
                    // previous date. A row whose time fails to parse keeps its earlier date and
                    // type.
                    if (!flagDate.equals(alarmPicList.get(q).getDate())) {
                        flagDate = alarmPicList.get(q).getDate();
                        alarmPicList.get(q).setItemType(1);
                    } else {
                        alarmPicList.get(q).setItemType(2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Needed because flagDate survives between loads. If every row shares date D and
            // flagDate is already D from the previous pass, row 0 would get type 2 without this
            // line.
            alarmPicList.get(0).setItemType(1);

            // Only master cameras (getIsMaster non-zero) show the edit control, and only when not
            // already editing.
            if (mCamera.getIsMaster() != 0 && !AccountTypeState.isEditing()) {
                RxBus.getInstance().post("event_msg_edit_view_state", true);
            }
        } else {
            emptyViewTv.setText(getString(R.string.no_data));
            alarmPicAdapter.isUseEmpty(true);
            if (mCamera.getIsMaster() != 0 && !AccountTypeState.isEditing()) {
                RxBus.getInstance().post("event_msg_edit_view_state", false);
            }
        }
        alarmPicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        unSubscribeObservable();
        if (isVisible()) {
            motionMsgRecyclerView.setAdapter(null);
            motionMsgRecyclerView = null;
            alarmPicAdapter = null;
        }
        super.onDestroyView();
    }

    private void unSubscribeObservable() {
        unSubscribe(getPicReqObservable);
        unSubscribe(deleteObservable);
    }


    /**
     * Also clears the recycled view pool, so no recycled holder keeps an old row's views.
     */
    private void clearAllNotify() {
        alarmPicList.clear();
        if (isVisible()) {
            motionMsgRecyclerView.getRecycledViewPool().clear();
        }
        alarmPicAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.motion_msg_fab_top, R.id.motion_msg_delete_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.motion_msg_fab_top:
                motionMsgRecyclerView.smoothScrollToPosition(0);
                hideFAB();
                break;
            case R.id.motion_msg_delete_msg:
                // When every row is selected and no more pages exist, the whole server list is
                // selected, so a delete-all is sent with no id list.
                if (isDelAll() && isLoadEnd)  {
                    showDeleteDialog(null);
                } else {
                    // Otherwise the ids of rows whose flag is true are collected in list order.
                    deleteMsgList.clear();
                    int size = alarmPicList.size();
                    for (int i = 0; i < size; i++) {
                        if (selectArray.get(i)) {
                            deleteMsgList.add(alarmPicList.get(i).getId());
                        }
                    }
                    if (ListUtil.isEmpty(deleteMsgList)) {
                        showShortToast(R.string.choose_one_please);
                    } else {
                        showDeleteDialog(deleteMsgList);
                    }
                }
                break;
        }
    }

    /**
     * A null or empty ids list means delete-all; otherwise the ids are serialized with Gson and
     * sent as one request.
     */
    private void showDeleteDialog(final List<String> ids) {
        if (ListUtil.isEmpty(ids)) {
            observable = ApiClient.getInstance().deleteAllAlarmPics(curSelectedUid, curSelectUserId, UserSession.getUserName(), UserSession.getToken(), 0);
        } else {
            String deleteIds = new Gson().b(ids);
            observable = ApiClient.getInstance().deleteAlarmPics(curSelectedUid, curSelectUserId, deleteIds, UserSession.getUserName(), UserSession.getToken(), 0);
        }
        new MaterialDialog.Builder(getActivity())
                .a(R.string.delete_pic)
                .e(R.string.is_delete_pic)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();

                        if (observable != null) {
                            deleteObservable = observable.a(new Action1<String>() {

                                @Override
                                public void call(String response) {
                                    onDeleted(response);
                                }

                                // A result code of 0 counts as success. Selection is cleared, edit
                                // mode left and paging re-enabled before the list is updated.
                                public void onDeleted(String response) {
                                    Logger.a(response);
                                    if (ApiResultParser.parseResultCode(response) == 0) {
                                        showShortToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                                        AccountTypeState.setAllSelected(true);
                                        pickAll();
                                        AccountTypeState.setSelectable(false);
                                        showEditLayout();
                                        RxBus.getInstance().post("event_delete_msg", "");
                                        alarmPicAdapter.setEnableLoadMore(true);
                                        motionMsgSwipeLayout.setEnabled(true);

                                        // When CameraMsgFragment.isShouldRefresh is set, only the
                                        // socket camera-list request is sent; the list is not
                                        // touched here.
                                        if (CameraMsgFragment.isShouldRefresh) {
                                            socketCameraListGet();
                                        } else {
                                            if (!ListUtil.isEmpty(ids)) {
                                                // Deleting fewer ids than loaded rows removes them
                                                // in place; deleting all loaded rows, or a
                                                // delete-all, reloads instead.
                                                if (ids.size() < alarmPicList.size()) {
                                                    Observable.a(ids)
                                                            .a(rx.a.b.a.a())
                                                            .b(new Action1<String>() {
                                                                @Override
                                                                public void call(String removeId) {
                                                                    int size = alarmPicList.size();
                                                                    // The loop stops after the first match, so the size
                                                                    // read before the removal is never passed.
                                                                    for (int j = 0; j < size; j++) {
                                                                        if (removeId.equals(alarmPicList.get(j).getId())) {
                                                                            alarmPicList.remove(j);
                                                                            alarmPicAdapter.notifyItemRemoved(j);

                                                                            // The row that takes the removed place becomes a header
                                                                            // when it starts its date group, so its date is still shown.
                                                                            if (j < alarmPicList.size() && (j == 0 || !TextUtils.equals(alarmPicList.get(j - 1).getDate(), alarmPicList.get(j).getDate()))) {
                                                                                alarmPicList.get(j).setItemType(1);
                                                                                alarmPicAdapter.notifyItemChanged(j);
                                                                            }
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    onRefresh();
                                                }
                                            } else {
                                                onRefresh();
                                            }
                                        }

                                    } else {
                                        showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                    }
                                    hideLoading();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onDeleteError(throwable);
                                }

                                // A failed request only hides the loading indicator and shows the
                                // fail toast; selection and edit state stay as they are.
                                public void onDeleteError(Throwable e) {
                                    Logger.a(e.toString(), new Object[0]);
                                    hideLoading();
                                    showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                }
                            });
                        }
                    }
                }).c().show();

    }

    /**
     * 是否全删了
     */
    private boolean isDelAll() {
        // Reads keys 0 to size-1 in order and stops at the first false; with no entries it returns
        // true.
        int size = selectArray.size();
        boolean result = true;
        for (int i = 0; i < size; i++) {
            if (!selectArray.get(i)) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Toggles select-all: when AccountTypeState says all are selected, every flag is cleared,
     * otherwise every flag is set; the stored flag is then flipped.
     */
    private void pickAll() {
        int size = alarmPicList.size();
        if (AccountTypeState.isAllSelected()) {
            for (int q = 0; q < size; q++) {
                selectArray.put(q, false);
            }
        } else {
            for (int q = 0; q < size; q++) {
                selectArray.put(q, true);
            }
        }
        alarmPicAdapter.notifyDataSetChanged();
        AccountTypeState.setAllSelected(AccountTypeState.isAllSelected() ? false : true);
    }

    /**
     * Applies only to master cameras. It shows the delete bar while editing, pins the
     * scroll-to-top button above the list bottom and disables refresh and load-more; callers that
     * leave edit mode re-enable them.
     */
    private void showEditLayout() {
        if (mCamera != null && mCamera.getIsMaster() != 0) {
            motionMsgBottomDeleteLayout.setVisibility(AccountTypeState.isEditing() ? View.VISIBLE : View.GONE);
            if (fabPreDrawListener != null) {
                motionMsgBottomDeleteLayout.getViewTreeObserver().removeOnPreDrawListener(fabPreDrawListener);
            }
            fabPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (motionMsgRecyclerView != null && fabTop != null) {
                        // Places the button 14 dp above the list bottom; with a bottom of 1000 px,
                        // a 112 px button and 42 px from dp2px, y is 846.
                        int y = motionMsgRecyclerView.getBottom() - fabTop.getMeasuredHeight() - LocaleUtils.dp2px(getActivity(), 14F);
                        fabTop.setY(y);
                    }
                    return true;
                }
            };
            motionMsgBottomDeleteLayout.getViewTreeObserver().addOnPreDrawListener(fabPreDrawListener);
            // Edit mode 2 means selecting and 1 means browsing, as read by the item click
            // listener.
            AccountTypeState.setEditMode(AccountTypeState.isEditing() ? 2 : 1);
            AccountTypeState.setAllSelected(false);
            motionMsgSwipeLayout.setEnabled(false);
            alarmPicAdapter.setEnableLoadMore(false);
            // Checkboxes show exactly when the delete bar is visible.
            alarmPicAdapter.setShowSelected(motionMsgBottomDeleteLayout.getVisibility() == View.VISIBLE);
            alarmPicAdapter.notifyDataSetChanged();
        }
    }

    OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            int mode = AccountTypeState.getEditMode();
            if (mode == 1) {
                if (!ListUtil.isEmpty(alarmPicList)) {
                    StatService.trackCustomKVEvent(getActivity(), "MsgCheck", prop);
                    ArrayList<String> pathList = new ArrayList<>();
                    ArrayList<String> timeList = new ArrayList<>();
                    int size = alarmPicList.size();
                    for (int i = 0; i < size; i++) {
                        pathList.add(alarmPicList.get(i).getPicPath());
                        timeList.add(alarmPicList.get(i).getTime());
                    }
                    Intent intent = new Intent(getActivity(), CameraAlarmPicActivity.class);
                    intent.setAction("OPEN_ALARM_PIC_LIST");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("pathList", pathList);
                    bundle.putStringArrayList("timeList", timeList);
                    bundle.putString("curCamUid", curSelectedUid);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else if (mode == 2) {
                selectArray.put(position, !selectArray.get(position));
                alarmPicAdapter.notifyDataSetChanged();
            }
        }
    };


    private void hideFAB() {
        // Waits 500 ms before animating the button out, then hides it only if the view still
        // exists when the animation ends.
        fabTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                FabAnimator.hide(fabTop, new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View v) {

                    }

                    @Override
                    public void onAnimationEnd(View v) {
                        if (fabTop != null) {
                            fabTop.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View v) {

                    }
                });
            }
        }, 500);
    }


}
