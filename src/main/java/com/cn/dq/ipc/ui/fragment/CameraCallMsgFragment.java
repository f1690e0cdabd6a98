/*
 * Shows a paged, pull-to-refresh list of alarm pictures for the camera the application holds as
 * its message camera, with date section headers, and lets a master account select and delete
 * entries. onStart, the empty view, network events and other RxBus events call onRefresh, which
 * resets paging and calls getCameraAlarmPicS; load-more bumps PAGE after a one-second delay and
 * calls the same method. Each reply is merged into alarmPicList, and handlePicList then assigns
 * date labels and header item types and resets the selection. alarmPicList and selectArray are
 * shared by reference with the adapter and the section decoration, while edit mode, select mode
 * and the all-picked flag live in AccountTypeState. Deleting builds either an id-list request or a
 * delete-all request, runs it only after the dialog is confirmed, then removes rows locally,
 * refreshes, or asks the socket for the camera list.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.rxbus.RxBus;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 未接来电图片列表Fragment
 */

public class CameraCallMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Number of records asked for per page, sent as the pageSize argument together with PAGE.
     */
    private static final int SIZE = 20;
    @BindView(R.id.call_msg_recyclerView)
    RecyclerView callMsgRecyclerView;
    @BindView(R.id.call_msg_swipeLayout)
    SwipeRefreshLayout callMsgSwipeLayout;
    @BindView(R.id.call_msg_fab_top)
    FloatingActionButton fabTop;
    @BindView(R.id.call_msg_bottom_delete_layout)
    RelativeLayout callMsgBottomDeleteLayout;
    @BindView(R.id.call_msg_delete_msg)
    ImageView callMsgDeleteMsg;
    private AlarmPicAdapter alarmPicAdapter;
    /**
     * The adapter and SectionDecoration were given this same instance in initView, so it is
     * changed in place with clear, add and remove; the views only update after a notify call.
     */
    private List<ICameraAlarm> alarmPicList = new ArrayList<>();
    /**
     * Ids collected from the selected positions when the delete button is tapped; cleared and
     * rebuilt on each tap.
     */
    private List<String> deleteMsgList = new ArrayList<>();
    /**
     * Selection keyed by list position, not by record id, and shared with the adapter;
     * handlePicList writes false for every position after each page arrives.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    /**
     * Uid of the camera whose pictures are loaded; onStart compares it with the current message
     * camera to decide whether a reload is needed.
     */
    private String curSelectedUid = "";
    /**
     * Date label of the last row seen while handlePicList walks the list; onRefresh clears it so
     * the first row of a fresh load opens a new section.
     */
    private String flagDate="";
    /**
     * Master id of the camera, sent as the mtype argument of the picture request and with both
     * delete requests.
     */
    private int curSelectUserId;
    /**
     * One-based page index: load-more raises it, a failed request lowers it again, and onRefresh
     * puts it back to 1.
     */
    private int PAGE = 1;
    /**
     * Delete request prepared by showDeleteDialog before the dialog opens; it is only started when
     * the user confirms.
     */
    private Observable observable = null;
    private Subscription deleteObservable = null;
    private View emptyView;
    private TextView emptyViewTv;
    /**
     * Handle of the in-flight picture request, unsubscribed by onRefresh and unSubscribeObservable
     * so a late reply cannot append to a list that has been reset.
     */
    private Subscription getPicReqObservable = null;
    /**
     * Generation counter raised by every onRefresh; a delayed load-more compares it with the value
     * it captured and gives up if they differ.
     */
    private int refreshCount = 0;
    /**
     * Kept so showEditLayout can remove the previous pre-draw listener before adding a new one,
     * instead of stacking one more on each call.
     */
    private ViewTreeObserver.OnPreDrawListener fabPreDrawListener = null;
    /**
     * Properties sent with the statistics events; getCameraAlarmPicS fills the
     * userName_modelId_gId key.
     */
    private Properties prop = new Properties();
    /**
     * Set once a page comes back empty; the delete-all path is only taken when this is true.
     */
    private boolean isLoadEnd = false;
    /**
     * Snapshot of the message camera, taken again at the start of each request in
     * getCameraAlarmPicS.
     */
    private Camera mCamera;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the fragment machinery adds it to the
        // parent.
        Logger.a("CameraCallMsgFragment   getRootView");
        return inflater.inflate(R.layout.fragment_msg_call, container, false);
    }

    @Override
    protected void initView() {
        Logger.a("CameraCallMsgFragment   initView");

        // The adapter reads alarmPicList and selectArray directly, so every later change to either
        // needs a notify call to show up.
        alarmPicAdapter = new AlarmPicAdapter(this, alarmPicList, selectArray, 2);
        final WrapContentLinearLayoutManager callLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        callMsgRecyclerView.setLayoutManager(callLayoutManager);
        // Rows are grouped by date: an index outside the list or a row without a date gives "-1",
        // so it joins no real date group. For example, position 5 in a 3-row list returns "-1".
        callMsgRecyclerView.addItemDecoration(new SectionDecoration(alarmPicList, mContext, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                if (position >= alarmPicList.size() || position < 0) {
                    return "-1";
                } else

                    return alarmPicList.get(position).getDate() != null ? alarmPicList.get(position).getDate() : "-1";
            }

            // Header text for a group; an out-of-range index or a missing date gives an empty
            // line.
            @Override
            public String getGroupFirstLine(int position) {
                if (position >= alarmPicList.size() || position < 0) {
                    return "";
                } else

                    return alarmPicList.get(position).getDate() != null ? alarmPicList.get(position).getDate() : "";
            }
        }));
        callMsgRecyclerView.setAdapter(alarmPicAdapter);
        final IImageLoaderstrategy clearer = ImageLoader.getInstance().createImagerLoaderClearer(this);
        // When a row is recycled, its image view is passed to the ImageLoader clearer and its tag
        // is reset, so the reused holder does not carry the previous row's image state.
        callMsgRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                Logger.a("CameraCallMsgFragment--onViewRecycled holder= " + holder);
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                ImageView imageView = viewHolder.getView(R.id.alarm_photo_item_image);
                Logger.a("CameraCallMsgFragment--onViewRecycled alarm_photo_item_image= " + imageView);
                // getView returns null for rows that lack the picture view, such as the footer or
                // empty rows, so those are skipped.
                if (imageView != null) {
                    clearer.clear(CameraCallMsgFragment.this, imageView);
                    imageView.setTag(null);
                }
            }
        });
        // Inflated once and reused; it stays hidden with isUseEmpty(false) until a request
        // settles, so an empty list does not show "no data" while loading.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, callMsgRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setVisibility(View.VISIBLE);
        alarmPicAdapter.setEmptyView(emptyView);
        alarmPicAdapter.isUseEmpty(false);

        // Item taps arrive through mRecyclerViewListener, which opens the viewer or toggles the
        // selection depending on the select mode.
        callMsgRecyclerView.addOnItemTouchListener(mRecyclerViewListener);
        alarmPicAdapter.setOnLoadMoreListener(this, callMsgRecyclerView);
        alarmPicAdapter.openLoadAnimation(2);
        // The swipe layout is null-checked here and in most other places before use.
        if (callMsgSwipeLayout != null) {
            callMsgSwipeLayout.setOnRefreshListener(this);
            callMsgSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.tool_bar));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.a("CameraCallMsgFragment   onStart");
        RxView.d(fabTop).call(false);
        // The RxBus handlers are attached here on each start, not once in initView.
        registerRxBus();
        alarmPicAdapter.setEnableLoadMore(true);
        // Returns true while the list is empty, which consumes touches so an empty list cannot be
        // dragged; once rows exist it returns false and the RecyclerView handles touches normally.
        callMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return alarmPicList.size() <= 0;
            }
        });
        // Tapping the empty view works as a retry: it shows the spinner and runs a full refresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callMsgSwipeLayout != null) {
                    callMsgSwipeLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });

        // mCamera is the snapshot from the previous request; for a master camera outside edit mode
        // the host is told to show its edit control.
        if (mCamera != null && mCamera.getIsMaster() != 0 && !AccountTypeState.isEditMode()) {
            RxBus.getInstance().post("event_msg_edit_view_state", true);
        }

        // A new camera uid triggers a refresh; the same uid refreshes only when nothing is loaded,
        // hiding the edit control first; no camera just shows the empty view. For example, coming
        // back from the picture viewer with 20 rows of the same camera makes no request.
        Camera curCamera = BaseApplicationLike.getInstance().getMsgCamera();
        if (curCamera != null) {
            String uid = curCamera.getUid();
            if (curSelectedUid.equals(uid)) {
                if (ListUtil.isEmpty(alarmPicList)) {
                    RxBus.getInstance().post("event_msg_edit_view_state", false);
                    onRefresh();
                }
            } else {
                onRefresh();
            }
        } else {
            alarmPicAdapter.isUseEmpty(true);
        }
    }


    @Override
    public void onRefresh() {
        // Does nothing while the fragment is hidden, so RxBus events that arrive then do not
        // reload the list.
        if (isVisible()) {
            Logger.a("CameraCallMsgFragment   onRefresh");
            // Raised before the network check, so even an offline refresh voids any load-more
            // still waiting in its one-second delay.
            refreshCount++;
            unSubscribe(getPicReqObservable);
            // Offline: stops the spinner, empties the list and shows the disconnect text plus a
            // toast; PAGE, flagDate and isLoadEnd keep their old values.
            if (!NetworkUtil.isConnected()) {
                callMsgSwipeLayout.setRefreshing(false);
                clearAllNotify();
                emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
                alarmPicAdapter.isUseEmpty(true);
                showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                return;
            }

            // Resets paging for a fresh first page: load-more is closed while page 1 loads and the
            // empty view is hidden, so clearing the list does not flash "no data".
            hideFAB();
            isLoadEnd = false;
            PAGE = 1;
            flagDate="";
            // Ends any footer state left by an earlier page before load-more is turned off.
            alarmPicAdapter.loadMoreComplete();
            alarmPicAdapter.setEnableLoadMore(false);
            alarmPicAdapter.isUseEmpty(false);
            alarmPicList.clear();
            alarmPicAdapter.notifyDataSetChanged();

            if (callMsgSwipeLayout != null) {
                callMsgSwipeLayout.setRefreshing(true);
            }
            getCameraAlarmPicS();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more requests that arrive while the fragment is hidden are ignored.
        if (isVisible()) {
            if (callMsgSwipeLayout != null) {
                if (callMsgSwipeLayout.isRefreshing()) callMsgSwipeLayout.setRefreshing(false);
                // Pull-to-refresh is disabled while a page loads, so a pull cannot start a refresh
                // halfway through; resetLoaMoreRefreshStatus turns it back on when the reply or
                // error arrives.
                callMsgSwipeLayout.setEnabled(false);
            }
            if (callMsgRecyclerView != null) {
                // Captures the refresh generation: if onRefresh runs during the 1000 ms delay, say
                // moving the count from 3 to 4, the runnable returns before touching PAGE or
                // sending a request.
                final int requestRefreshCount = refreshCount;
                callMsgRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestRefreshCount != refreshCount) return;
                        // PAGE is raised only once the delay has passed; the error handler lowers
                        // it again so the next attempt asks for the same page.
                        PAGE++;
                        if (alarmPicAdapter != null && alarmPicAdapter.isLoading()) {
                            alarmPicAdapter.setEnableLoadMore(false);
                        }
                        getCameraAlarmPicS();
                    }
                }, 1000);
            }
        }
    }

    //注册RxBus事件
    private void registerRxBus() {
        mRxManager.registerWithOwner("event_cam_select_call_msg", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                // Selecting a camera scrolls to the top; only a different index is stored and
                // triggers a refresh, while the same index just scrolls.
                callMsgRecyclerView.smoothScrollToPosition(0);
                if (AccountTypeState.getSelectedCameraIndex() != position) {
                    isLoadEnd = false;
                    alarmPicAdapter.loadMoreComplete();
                    AccountTypeState.setSelectedCameraIndex(position);
                    CameraCallMsgFragment.this.onRefresh();
                    hideFAB();
                }

            }
        }, this);
        // Registered with register instead of registerWithOwner; any refresh request from the bus
        // reloads from page 1.
        mRxManager.register("event_refresh_call_msg", new Action1() {
            @Override
            public void call(Object o) {
                onRefresh();
            }
        });

        // An emptied camera list cancels both requests and clears the shown pictures.
        mRxManager.registerWithOwner("event_camera_list_empty", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);
        mRxManager.registerWithOwner("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Edit mode is turned off before showEditLayout so the bottom delete bar is
                // hidden; showEditLayout disables pull-to-refresh and load-more, so both are
                // re-enabled after it.
                AccountTypeState.setEditMode(false);
                showEditLayout();
                callMsgSwipeLayout.setEnabled(true);
                alarmPicAdapter.setEnableLoadMore(true);
            }
        }, this);

        mRxManager.registerWithOwner("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onRefresh();
            }
        }, this);


        mRxManager.registerWithOwner("event_camera_list_clear", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);


        mRxManager.registerWithOwner("event_call_msg_edit", new Action1() {
            @Override
            public void call(Object o) {
                // Edit mode is entered only while no refresh or page load is running; otherwise
                // the user gets a toast, edit mode is forced off and event_delete_msg is posted.
                if (!callMsgSwipeLayout.isRefreshing() && !alarmPicAdapter.isLoading()) {
                    showEditLayout();
                } else {
                    showShortToast(R.string.request_data_ing);
                    AccountTypeState.setEditMode(false);
                    RxBus.getInstance().post("event_delete_msg", "");
                }
            }
        }, this);

        mRxManager.registerWithOwner("event_cancel_edit_call_msg", new Action1() {
            @Override
            public void call(Object o) {
                // Setting all-picked to true makes pickAll clear every selection; showEditLayout
                // then hides the bar and disables scrolling features, which the next lines turn
                // back on.
                AccountTypeState.setAllPicked(true);
                pickAll();
                showEditLayout();
                callMsgSwipeLayout.setEnabled(true);
                alarmPicAdapter.setEnableLoadMore(true);
                alarmPicAdapter.notifyDataSetChanged();
            }
        }, this);

        mRxManager.registerWithOwner("event_edit_all_call_msg", new Action1() {
            @Override
            public void call(Object o) {
                // Toggles between selecting and clearing every loaded position.
                pickAll();
            }
        }, this);


        mRxManager.registerWithOwner("event_msg_position_changed", new Action1<Integer>() {
            @Override
            public void call(Integer curPosition) {
                // Positions beyond the loaded rows are ignored; with 20 rows loaded, position 25
                // does not scroll.
                if (curPosition < alarmPicList.size())
                    callMsgRecyclerView.smoothScrollToPosition(curPosition);
            }
        }, this);

    }

    OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //单选
            int curUserType = AccountTypeState.getSelectMode();
            // Select mode 1 opens the picture viewer, and select mode 2, used in edit mode,
            // toggles the tapped row; any other mode does nothing.
            if (curUserType == 1) {
                if (!ListUtil.isEmpty(alarmPicList)) {
                    StatService.trackCustomKVEvent(getActivity(), "MsgCheck", prop);
                    ArrayList<String> pathList = new ArrayList<>();
                    ArrayList<String> timeList = new ArrayList<>();
                    // The path and time lists are built in list order, so the clicked position
                    // indexes the same entry in both.
                    for (int i = 0, size = alarmPicList.size(); i < size; i++) {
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

            } else if (curUserType == 2) {
                // SparseBooleanArray.get returns false for a key that was never set, so the first
                // tap on such a position marks it selected.
                selectArray.put(position, !selectArray.get(position));
                alarmPicAdapter.notifyDataSetChanged();
            }
        }

    };

    //socket发送获取摄像机列表请求
    private void socketCameraListGet() {
        // Builds the camera-list request from the user name, token and the stored userId, and
        // sends it through SocketSender; the reply is not handled in this class.
        int userId = PreferenceUtil.getInt(BaseApplicationLike.context(), "userId");
        String cmora_list_get_msg = ApiResultParser.buildCameraListGetMsg(UserSession.getUserName(), UserSession.getToken(),userId);
        SocketSender.send(cmora_list_get_msg);
    }


    /**
     * 获取图片URL
     */
    private Observable<String> AlarmPictureRequest(String uid, String mtype, String pageIndex, String pageSize) {
        ApiClient apiClient = ApiClient.getInstance();
        // Page index and size are passed as strings, together with the session user name and
        // token.
        return apiClient.getAlarmPictures(uid, mtype, UserSession.getUserName(), UserSession.getToken(), pageIndex, pageSize);
    }

    //获取图片信息列表
    private void getCameraAlarmPicS() {
        // Three outcomes: a master camera sends a page request, a non-master camera shows the "not
        // main account" text, and no camera shows an empty list whose text depends on how many
        // cameras exist.
        if (!isVisible()) return;
            // The message camera is read again on each call, so a camera switch takes effect on
            // the next refresh or page; the empty text defaults to "no data".
            mCamera = BaseApplicationLike.getInstance().getMsgCamera();
            emptyViewTv.setText(getString(R.string.no_data));

            if (mCamera != null) {
                if (mCamera.getIsMaster() != 0) {
                    curSelectedUid = mCamera.getUid();
                    curSelectUserId = mCamera.getMasterId();
                    // For user name "u", model id 3 and gid "g", the key's value becomes "u_3_g".
                    prop.setProperty("userName_modelId_gId",
                            UserSession.getUserName().concat("_").concat(String.valueOf(mCamera.getModelId())).concat("_").concat(mCamera.getGid()));
                    getPicReqObservable = AlarmPictureRequest(curSelectedUid, String.valueOf(curSelectUserId), String.valueOf(PAGE), String.valueOf(SIZE))
                            .a(new Action1<String>() {

                                @Override
                                public void call(String result) {
                                    Logger.a("CameraCallMsgFragment---getPicReqObservable--result = " + result);
                                    // A reply that arrives after the fragment is detached or
                                    // hidden leaves the list unchanged.
                                    if (isAdded() && isVisible()) {
                                        resetLoaMoreRefreshStatus();
                                        List<ICameraAlarm> thisResultList = ApiResultParser.parseAlarmList(result);
                                        // A non-empty page ends the footer's loading state; the
                                        // first page is added whole.
                                        if (!ListUtil.isEmpty(thisResultList)) {
                                            alarmPicAdapter.loadMoreComplete();
                                            if (ListUtil.isEmpty(alarmPicList))
                                                alarmPicList.addAll(thisResultList);
                                            else {
                                                // Later pages keep only records whose id, parsed as
                                                // an integer, is below the last loaded id, so rows
                                                // repeated from an overlapping page are skipped. For
                                                // example, with last id 120 and a page of 121, 119,
                                                // 118, only 119 and 118 are appended.
                                                int size = alarmPicList.size();
                                                final int lastId = Integer.valueOf(alarmPicList.get(size - 1).getId());
                                                Observable.a(thisResultList)
                                                        .b(new Func1<ICameraAlarm, Boolean>() {
                                                            @Override
                                                            public Boolean call(ICameraAlarm picPhoto) {
                                                                return Integer.valueOf(picPhoto.getId()) < lastId;
                                                            }
                                                        })
                                                        .b(new Action1<ICameraAlarm>() {
                                                            @Override
                                                            public void call(ICameraAlarm picPhoto) {
                                                                alarmPicList.add(picPhoto);
                                                            }
                                                        });
                                            }
                                            StatService.trackCustomKVEvent(getActivity(),
                                                    "MsgRequest", prop);
                                        } else {
                                            // An empty page marks the end of the data; on page 1
                                            // this leads handlePicList to show "no data".
                                            alarmPicAdapter.loadMoreEnd();
                                            isLoadEnd = true;
                                        }
                                        handlePicList();
                                    }
                                }
                            }, new Action1<Throwable>() {

                                @Override
                                public void call(Throwable throwable) {
                                    Logger.a(throwable.toString(), new Object[0]);
                                    // The failed page is undone, with PAGE kept from going below
                                    // 0, so load-more retries the same page.
                                    if (PAGE > 0) {
                                        PAGE--;
                                    }
                                    if (isAdded() && isVisible()) {
                                        // The failure text shows only when nothing is loaded; rows
                                        // that are already shown stay as they were.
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
                    // A camera that is not a master one gets an empty list with the "not main
                    // account" text, and no request is sent.
                    if (alarmPicAdapter != null) {
                        resetLoaMoreRefreshStatus();
                        clearAllNotify();
                        alarmPicAdapter.isUseEmpty(true);
                        emptyViewTv.setText(getString(R.string.access_not_main_account));
                    }
                }

            } else {
                if (alarmPicAdapter != null) {
                    resetLoaMoreRefreshStatus();
                    RxBus.getInstance().post("event_msg_edit_view_state", false);
                    clearAllNotify();
                    alarmPicAdapter.isUseEmpty(true);
                    // With no cameras at all the text is "no data"; when cameras exist but none is
                    // the message camera it is "get failed".
                    int cameraNum = ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras()) ? 0 : BaseApplicationLike.getInstance().getCameras().size();
                    emptyViewTv.setText(cameraNum == 0 ? getString(R.string.no_data) : getString(R.string.get_failed));
                }
            }
    }


    /**
     * 刷新
     */
    private void resetLoaMoreRefreshStatus() {
        // Re-opens load-more and pull-to-refresh and stops the spinner after every request
        // outcome.
        alarmPicAdapter.setEnableLoadMore(true);
        if (callMsgSwipeLayout != null) {
            callMsgSwipeLayout.setEnabled(true);
            callMsgSwipeLayout.setRefreshing(false);
        }
    }


    /**
     * Re-walks the whole list after every page: each position's selection is reset to false, each
     * row gets "today" or its formatted date as its label, and the first row of each date gets
     * item type 1 (header) while the rest get type 2. Times A, A, B give types 1, 2, 1.
     */
    private void handlePicList() {
        if (!ListUtil.isEmpty(alarmPicList) && mCamera != null) {
            selectArray.clear();
            for (int i = 0, size = alarmPicList.size(); i < size; i++) {
                try {
                    selectArray.put(i, false);
                    // The time is parsed and re-formatted with the same DateUtil format; a row
                    // whose time fails to parse keeps its old date and type.
                    Date date = DateUtil.getDateFormat().parse(alarmPicList.get(i).getTime());
                    String dateText = DateUtil.getDateFormat().format(date);
                    alarmPicList.get(i).setDate(DateUtil.isToday(alarmPicList.get(i).getTime()) ? getResources().getString(R.string.today) : dateText);

                    if (!flagDate.equals(alarmPicList.get(i).getDate())) {
                        flagDate = alarmPicList.get(i).getDate();
                        alarmPicList.get(i).setItemType(1);
                    } else {
                        alarmPicList.get(i).setItemType(2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // flagDate carries over from the previous walk, so if row 0 has the same date as the
            // old last row it got type 2; this line makes it a header again.
            alarmPicList.get(0).setItemType(1);
            // Outside edit mode, a master camera's host is told whether the edit control should
            // show, true here for a non-empty list.
            if (mCamera.getIsMaster() != 0 && !AccountTypeState.isEditMode())
                RxBus.getInstance().post("event_msg_edit_view_state", true);

        } else {
            emptyViewTv.setText(getString(R.string.no_data));
            alarmPicAdapter.isUseEmpty(true);
            if (mCamera.getIsMaster() != 0 && !AccountTypeState.isEditMode())
                RxBus.getInstance().post("event_msg_edit_view_state", false);
        }
        // One full notify covers the new rows, labels, item types and reset selection.
        alarmPicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled first, so their callbacks do not reach views that are being
        // torn down.
        unSubscribeObservable();
        if (isVisible()) {
            callMsgRecyclerView.setAdapter(null);
            callMsgRecyclerView = null;
            alarmPicAdapter = null;
        }
        super.onDestroyView();
    }

    private void unSubscribeObservable() {
        unSubscribe(getPicReqObservable);
        unSubscribe(deleteObservable);
    }

    /**
     * 清空图片信息列表
     */
    private void clearAllNotify() {
        // The recycled view pool is emptied only while the fragment is visible, dropping cached
        // row views along with the data.
        alarmPicList.clear();
        if (isVisible())
            callMsgRecyclerView.getRecycledViewPool().clear();
        alarmPicAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.call_msg_fab_top, R.id.call_msg_delete_msg})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.call_msg_fab_top:
                // Scrolls to the first row and then hides the button after its delay.
                callMsgRecyclerView.smoothScrollToPosition(0);
                hideFAB();
                break;
            case R.id.call_msg_delete_msg:
                //批量删除
                if (isDelAll() && isLoadEnd) {
                    showDeleteDialog(null);
                } else {
                    deleteMsgList.clear();
                    for (int i = 0, size = alarmPicList.size(); i < size; i++) {
                        if (selectArray.get(i)) {
                            deleteMsgList.add(alarmPicList.get(i).getId());
                        }
                    }
                    // Nothing selected gives a toast asking the user to choose one.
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
     * 删除图片信息弹出框
     */

    private void showDeleteDialog(final List<String> deleteIdList) {
        // A null or empty id list builds the delete-all request; otherwise the ids go through gson
        // into deleteAlarmPictures. The request is only started if the user confirms.
        if (ListUtil.isEmpty(deleteIdList))
            observable = ApiClient.getInstance().deleteAllAlarmPictures(curSelectedUid, curSelectUserId, UserSession.getUserName(), UserSession.getToken(), 0);
        else {
            Gson gson = new Gson();
            observable = ApiClient.getInstance().deleteAlarmPictures(curSelectedUid, curSelectUserId, gson.b(deleteIdList), UserSession.getUserName(), UserSession.getToken(), 0);
        }
        new MaterialDialog
                .Builder(getActivity())
                .a(R.string.delete_pic)
                .e(R.string.is_delete_pic)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The loading indicator shown here is hidden in both the result handler
                        // and the error handler.
                        showLoading();
                        if (observable != null) {
                            deleteObservable = observable.a(new Action1<String>() {
                                        @Override
                                        public void call(String result) {
                                            Logger.a(result);
                                            int resultCode = ApiResultParser.parseResultCode(result);
                                            // A result code of 0 means success: selection is
                                            // cleared through pickAll, edit mode is left, the host
                                            // is notified, and pull-to-refresh and load-more are
                                            // re-enabled after showEditLayout turned them off.
                                            if (resultCode == 0) {
                                                showShortToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                                                AccountTypeState.setAllPicked(true);
                                                pickAll();
                                                AccountTypeState.setEditMode(false);
                                                showEditLayout();
                                                RxBus.getInstance().post("event_delete_msg", "");
                                                alarmPicAdapter.setEnableLoadMore(true);
                                                callMsgSwipeLayout.setEnabled(true);
                                                // When CameraMsgFragment asks for a refresh, the
                                                // camera list is requested over the socket and the
                                                // list is not updated here.
                                                if (CameraMsgFragment.isShouldRefresh) {
                                                    socketCameraListGet();
                                                } else {
                                                    if (!ListUtil.isEmpty(deleteIdList)) {
                                                        int size = deleteIdList.size();
                                                        // Deleting fewer ids than there are loaded rows
                                                        // removes them locally; deleting all, or as many as
                                                        // are loaded, reloads from page 1. For example, 3 of
                                                        // 20 are removed in place, while 20 of 20 triggers
                                                        // onRefresh.
                                                        if (size < alarmPicList.size()) {
                                                            Observable.a(deleteIdList)
                                                                    .a(AndroidSchedulers.mainThread())
                                                                    .b(new Action1<String>() {
                                                                        @Override
                                                                        public void call(String s) {
                                                                            // Each id removes its first matching row, with an
                                                                            // item-removed notify; if row 0 goes, the new first
                                                                            // row is made a header so its date section keeps its
                                                                            // title.
                                                                            for (int i = 0, picSize = alarmPicList.size(); i < picSize; i++) {
                                                                                if (s.equals(alarmPicList.get(i).getId())) {
                                                                                    alarmPicList.remove(i);
                                                                                    alarmPicAdapter.notifyItemRemoved(i);
                                                                                    if (i == 0)
                                                                                        if (!ListUtil.isEmpty(alarmPicList))
                                                                                            alarmPicList.get(i).setItemType(1);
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
                                            } else
                                                showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                            hideLoading();
                                        }
                                    },

                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Logger.a(throwable.toString(), new Object[0]);
                                            hideLoading();
                                            showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                        }
                                    });
                        }
                    }
                })
                .c().show();
    }


    /**
     * 全部选中
     *
     * @return 是否全部选中
     */
    private boolean isDelAll() {
        // True only if every key from 0 to size-1 is true; this relies on keys being consecutive
        // from 0, as handlePicList and pickAll write them. An empty array returns true.
        boolean flag = true;
        for (int i = 0; i < selectArray.size(); i++) {
            if (!selectArray.get(i)) {
                flag = false;
                break;
            }
        }
        return flag;
    }


    private void pickAll() {
        // Toggle: if all were picked, every loaded position is set to false, otherwise every
        // loaded position is set to true; then the flag is flipped to match.
        int size = alarmPicList.size();
        if (AccountTypeState.isAllPicked()) {
            for (int i = 0; i < size; i++) {
                selectArray.put(i, false);
            }
        } else {
            for (int i = 0; i < size; i++) {
                selectArray.put(i, true);
            }
        }
        alarmPicAdapter.notifyDataSetChanged();
        AccountTypeState.setAllPicked(!AccountTypeState.isAllPicked());
    }


    /**
     * 是否显示编辑布局
     */
    private void showEditLayout() {
        // Has no effect without a camera or for a non-master camera, so the bottom bar and select
        // mode change only for master accounts.
        if (mCamera == null) return;

        if (mCamera.getIsMaster() == 0) return;
        // The bottom delete bar follows edit mode; the old pre-draw listener is removed before the
        // new one is added.
        callMsgBottomDeleteLayout.setVisibility(AccountTypeState.isEditMode() ? View.VISIBLE : View.GONE);
        if (fabPreDrawListener != null) {
            callMsgBottomDeleteLayout.getViewTreeObserver().removeOnPreDrawListener(fabPreDrawListener);
        }
        fabPreDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (callMsgRecyclerView != null && fabTop != null) {
                            // Pins the top button 14 dp above the RecyclerView's bottom on every
                            // frame; for a bottom of 1000 px, a 56 px button and 42 px for 14 dp,
                            // y becomes 902. Returning true lets the frame draw.
                            final int recyclerViewBottom = callMsgRecyclerView.getBottom() - fabTop.getMeasuredHeight() - LocaleUtils.dp2px(getActivity(), 14);
                            fabTop.setY(recyclerViewBottom);
                        }
                        return true;
                    }

                };
        callMsgBottomDeleteLayout.getViewTreeObserver().addOnPreDrawListener(fabPreDrawListener);
        // Select mode 2 makes taps toggle the selection, and mode 1 makes taps open the viewer.
        AccountTypeState.setSelectMode(AccountTypeState.isEditMode() ? 2 : 1);
        AccountTypeState.setAllPicked(false);
        // Pull-to-refresh and load-more are disabled in both cases; callers that leave edit mode
        // switch them back on after this call.
        callMsgSwipeLayout.setEnabled(false);
        alarmPicAdapter.setEnableLoadMore(false);
        // The adapter shows selection marks only while the delete bar is visible.
        alarmPicAdapter.setShowSelected(callMsgBottomDeleteLayout.getVisibility() == View.VISIBLE);
        alarmPicAdapter.notifyDataSetChanged();

    }


    //隐藏FAB
    private void hideFAB() {
        // The hide animation starts after 500 ms; the null check at its end covers the view having
        // been unbound by then.
        fabTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                FabAnimator.hide(fabTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (fabTop != null) {
                            fabTop.setVisibility(View.GONE);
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
