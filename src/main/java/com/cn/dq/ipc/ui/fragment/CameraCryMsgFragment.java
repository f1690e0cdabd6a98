/*
 * Shows a paged list of alarm records for the camera returned by getMsgCamera(), with
 * pull-to-refresh, load-more, date section headers, image preview and multi-select deletion.
 * onRefresh resets the paging state and calls getCameraAlarmVoiceS, which requests page PAGE of
 * SIZE records through ApiClient. The parsed records are merged into alarmPicList, and
 * handlePicList then sets each row's date label and item type and redraws the list. alarmPicList
 * and selectArray are the same instances handed to AlarmPicAdapter and SectionDecoration, so they
 * are changed in place and never replaced, and selection is keyed by list position. Event handlers
 * registered in onStart drive refreshes, edit mode and camera switches, while onClick and
 * showDeleteDialog build and run delete requests.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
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
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.UserSession;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @desc:哭声信息
 */

public class CameraCryMsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.cry_msg_recyclerView)
    RecyclerView cryMsgRecyclerView;
    @BindView(R.id.cry_msg_swipeLayout)
    SwipeRefreshLayout cryMsgSwipeLayout;
    @BindView(R.id.cry_msg_fab_top)
    FloatingActionButton cryMsgFabTop;
    @BindView(R.id.cry_msg_delete_msg)
    ImageView cryMsgDeleteMsg;
    @BindView(R.id.cry_msg_bottom_delete_layout)
    RelativeLayout cryMsgBottomDeleteLayout;
    private AlarmPicAdapter alarmVoiceAdapter;
    /**
     * Shared by reference with the adapter and the section decoration, so every change here must
     * be followed by an adapter notify call.
     */
    private List<ICameraAlarm> alarmPicList = new ArrayList<>();
    private Camera mCamera;
    /**
     * Reused buffer of the ids of selected rows, refilled on each delete tap.
     */
    private List<String> deleteMsgList = new ArrayList<>();
    private TextView emptyViewTv;
    private View emptyView;
    /**
     * Selection flags keyed by list position; a position that was never set reads as false.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    /**
     * Empty until the first request, so the first onStart with a camera always sees a different
     * uid and refreshes.
     */
    private String curSelectedUid = "";
    private int curSelectUserId;
    /**
     * Delete request built in showDeleteDialog and subscribed only from the dialog button
     * callback.
     */
    private Observable observable = null;
    /**
     * Held so that unSubscribeObservable and onRefresh can cancel in-flight delete and page
     * requests.
     */
    private Subscription deleteObservable = null, getPicReqObservable = null;
    /**
     * Kept so that onRefresh can cancel a delayed load-more that has not run yet.
     */
    private Runnable loadMoreTask;
    /**
     * Kept so that showEditLayout can remove the previous pre-draw listener before adding a new
     * one.
     */
    private ViewTreeObserver.OnPreDrawListener fabPreDrawListener;
    private static final int SIZE = 20;
    /**
     * One-based page index: onRefresh resets it to 1, the load-more task increments it, and a
     * failed request decrements it.
     */
    private int PAGE = 1;
    /**
     * Date label of the last group header assigned by handlePicList; it is reset only by
     * onRefresh, so it carries over between pages.
     */
    private String flagDate = "";
    /**
     * Set when a page comes back with no records; onClick uses it to decide whether a full
     * selection can be sent as a delete-all.
     */
    private boolean isLoadEnd = false;

    /**
     * Row taps branch on AccountTypeState.a(): 1 opens the picture viewer for the whole list, and
     * 2 toggles the tapped row's selection flag.
     */
    OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {


            int state = AccountTypeState.a();
            switch (state) {
                case 1:
                    // The viewer is opened only when ListUtil.a does not report true for the list.
                    if ( ! ListUtil.a(alarmPicList)) {
                        Bundle bundle = new Bundle();
                        ArrayList<String> pathList = new ArrayList<>();
                        ArrayList<String> timeList = new ArrayList<>();
                        // Builds parallel path and time lists in list order, so the passed
                        // position indexes the same record in both.
                        for (int i = 0, size = alarmPicList.size(); i < size; i++) {
                            pathList.add(alarmPicList.get(i).getPicPath());
                            timeList.add(alarmPicList.get(i).getTime());
                        }

                        Intent intent = new Intent(getActivity(), CameraAlarmPicActivity.class);
                        intent.setAction("OPEN_ALARM_PIC_LIST");
                        bundle.putStringArrayList("pathList", pathList);
                        bundle.putStringArrayList("timeList", timeList);
                        bundle.putString("curCamUid", curSelectedUid);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                    break;
                case 2:
                    // Flips the flag for this position; an unset position reads as false, so the
                    // first tap selects the row.
                    selectArray.put(position, ! selectArray.get(position));
                    alarmVoiceAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the view is returned unattached.
        return inflater.inflate(R.layout.fragment_msg_cry, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The adapter gets the same list and selection array that this fragment mutates, so it
        // sees changes without being handed new collections.
        alarmVoiceAdapter = new AlarmPicAdapter(this, alarmPicList, selectArray, 1);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        cryMsgRecyclerView.setLayoutManager(linearLayoutManager);
        //增加分组装饰
        cryMsgRecyclerView.addItemDecoration(new SectionDecoration(alarmPicList, mContext, new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                // An out-of-range position or a null date maps to the shared group id "-1" instead
                // of throwing.
                if (position < alarmPicList.size() && position >= 0) {
                    if (alarmPicList.get(position).getDate() != null) {
                        return alarmPicList.get(position).getDate();
                    }
                    return "-1";
                }
                return "-1";
            }

            @Override
            public String getGroupFirstLine(int position) {
                // Header text follows the same range and null rules but falls back to an empty
                // string.
                if (position < alarmPicList.size() && position >= 0) {
                    if (alarmPicList.get(position).getDate() != null) {
                        return alarmPicList.get(position).getDate();
                    }
                    return "";
                }
                return "";
            }
        }));

        cryMsgRecyclerView.setAdapter(alarmVoiceAdapter);
        IImageLoaderstrategy imageLoaderstrategy = ImageLoader.a().createImagerLoaderClearer(this);
        // When a row is recycled, the image load tied to its ImageView is cleared and its tag
        // dropped, so the reused holder starts without the old image binding.
        cryMsgRecyclerView.setRecyclerListener(
                new RecyclerView.RecyclerListener() {
                    @Override
                    public void onViewRecycled(RecyclerView.ViewHolder holder) {
                        ImageView imageView = ((BaseViewHolder) holder).getView(R.id.alarm_photo_item_image);

                        if (imageView != null) {
                            imageLoaderstrategy.clear(CameraCryMsgFragment.this, imageView);

                            imageView.setTag(null);
                        }

                    }
                });
        // Inflated against the RecyclerView for layout params but not attached; it stays hidden
        // through isUseEmpty(false) until a load decides the list is empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, cryMsgRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setVisibility(View.VISIBLE);
        alarmVoiceAdapter.setEmptyView(emptyView);
        alarmVoiceAdapter.isUseEmpty(false);
        cryMsgRecyclerView.addOnItemTouchListener(mRecyclerViewListener);
        // Binds load-more to this RecyclerView; the adapter then calls onLoadMoreRequested when
        // the end of the list is reached.
        alarmVoiceAdapter.setOnLoadMoreListener(this, cryMsgRecyclerView);
        alarmVoiceAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);


        if (cryMsgSwipeLayout != null) {
            cryMsgSwipeLayout.setOnRefreshListener(this);
            cryMsgSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.tool_bar));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RxView.d(cryMsgFabTop).call(false);
        registerRxBus();
        alarmVoiceAdapter.setEnableLoadMore(true);

        // Returns true, consuming the touch, while the list is empty, and lets touches through
        // once rows exist.
        cryMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return alarmPicList.size() <= 0;
            }
        });
        // Tapping the empty view shows the spinner and starts a full refresh, which acts as a
        // retry after an error or no-data state.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cryMsgSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        });

        // Shows the edit control only when the camera's getIsMaster() is non-zero and
        // AccountTypeState.f() is false.
        if (mCamera != null && mCamera.getIsMaster() != 0 && ! AccountTypeState.f()) {
            RxBus.a().a("event_msg_edit_view_state", true);
        }

        // Decides whether to reload. For the same camera uid, it refreshes only when ListUtil.a
        // reports true for the list. A different uid, such as the empty initial value against any
        // camera, always refreshes. With no camera, only the empty view is enabled.
        Camera curSelectCamera = BaseApplicationLike.getInstance().getMsgCamera();

        if (curSelectCamera != null) {
            String curUid = curSelectCamera.getUid();
            if (curSelectedUid.equals(curUid)) {
                if (ListUtil.a(alarmPicList)) {
                    RxBus.a().a("event_msg_edit_view_state", false);
                    onRefresh();
                }
            } else {
                onRefresh();
            }
        } else {
            alarmVoiceAdapter.isUseEmpty(true);
        }
    }

    @Override
    public void onRefresh() {
        // Skipped while the fragment is not visible, which makes refresh requests from events
        // ignored when hidden.
        if ( ! isVisible()) return;

        // Offline: stops the spinner, clears the rows and shows the disconnect message in the
        // empty view instead of sending a request.
        if ( ! NetworkUtil.a()) {
            cryMsgSwipeLayout.setRefreshing(false);
            clearAllNotify();
            emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
            alarmVoiceAdapter.isUseEmpty(true);
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);

            return;
        }

        // Cancels the pending load-more task and the running page request before resetting PAGE,
        // so a late response cannot append an old page to the cleared list.
        hideFAB();
        cryMsgRecyclerView.removeCallbacks(loadMoreTask);
        unSubscribe(getPicReqObservable);
        isLoadEnd = false;
        PAGE = 1;
        flagDate = "";
        alarmVoiceAdapter.loadMoreComplete();
        // Load-more stays disabled during the refresh, and resetLoaMoreRefreshStatus turns it back
        // on when the request ends.
        alarmVoiceAdapter.setEnableLoadMore(false);
        alarmVoiceAdapter.isUseEmpty(false);
        alarmPicList.clear();
        // Clears the recycled view pool because item types for the same positions can change after
        // reload.
        cryMsgRecyclerView.getRecycledViewPool().clear();
        alarmVoiceAdapter.notifyDataSetChanged();
        if (cryMsgSwipeLayout != null) {
            cryMsgSwipeLayout.setRefreshing(true);
        }
        getCameraAlarmVoiceS();
    }

    @Override
    public void onLoadMoreRequested() {

        if ( ! isVisible()) return;

        // Stops any pull-to-refresh and disables swiping so that a refresh cannot start while a
        // page is loading; resetLoaMoreRefreshStatus re-enables it.
        if (cryMsgSwipeLayout != null) {
            if (cryMsgSwipeLayout.isRefreshing()) {
                cryMsgSwipeLayout.setRefreshing(false);
            }
            cryMsgSwipeLayout.setEnabled(false);
        }

        if (cryMsgRecyclerView != null) {
            // Waits 1000 ms, then increments PAGE and fetches. For example, right after a refresh
            // PAGE is 1, so the first load-more requests page 2.
            cryMsgRecyclerView.postDelayed(loadMoreTask = new Runnable() {
                                               @Override
                                               public void run() {
                                                   PAGE++;
                                                   // If the adapter still reports loading, load-more is
                                                   // switched off so it cannot fire again before this
                                                   // request finishes.
                                                   if (alarmVoiceAdapter != null && alarmVoiceAdapter.isLoading()) {
                                                       alarmVoiceAdapter.setEnableLoadMore(false);
                                                   }
                                                   getCameraAlarmVoiceS();
                                               }
                                           }
                    , 1000);
        }
    }


    private void registerRxBus() {


        // Each event name string is passed to mRxManager.a together with the handler to run for
        // it.
        mRxManager.a("event_refresh_cry_msg", new Action1() {
            @Override
            public void call(Object o) {
                onRefresh();
            }
        });

        // An emptied camera list cancels both requests and clears the rows.
        mRxManager.a("event_camera_list_empty", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);

        // On disconnect, AccountTypeState.b(false) is called, the edit layout is recomputed, and
        // swipe and load-more are re-enabled.
        mRxManager.a("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                AccountTypeState.b(false);
                showEditLayout();
                cryMsgSwipeLayout.setEnabled(true);
                alarmVoiceAdapter.setEnableLoadMore(true);
            }
        }, this);

        mRxManager.a("event_netword_connet", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onRefresh();
            }
        }, this);


        mRxManager.a("event_camera_list_clear", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);

        // Edit mode is entered only when no refresh or page load is in progress. Otherwise a busy
        // toast is shown and event_delete_msg is posted to undo the edit request.
        mRxManager.a("event_cry_msg_edit", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if ( ! cryMsgSwipeLayout.isRefreshing() &&
                        ! alarmVoiceAdapter.isLoading()) {
                    showEditLayout();
                } else {
                    showShortToast(R.string.request_data_ing);
                    AccountTypeState.b(false);
                    RxBus.a().a("event_delete_msg", "");
                }
            }
        }, this);

        // Cancelling edit calls AccountTypeState.a(true) before pickAll, which takes its selection
        // value from !AccountTypeState.b(). It then recomputes the edit layout and re-enables
        // swipe and load-more.
        mRxManager.a("event_cancel_edit_cry_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                AccountTypeState.a(true);
                pickAll();
                showEditLayout();
                cryMsgSwipeLayout.setEnabled(true);
                alarmVoiceAdapter.setEnableLoadMore(true);
                alarmVoiceAdapter.notifyDataSetChanged();

            }
        }, this);

        mRxManager.a("event_edit_all_cry_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                pickAll();
            }
        }, this);
        // Camera switch: always scrolls to the top, but reloads only when the id differs from
        // AccountTypeState.g() or the current list is empty. The new id is stored through
        // AccountTypeState.e before refreshing.
        mRxManager.a("event_cam_select_cry_msg", new Action1<Integer>() {
            @Override
            public void call(final Integer integer) {
                cryMsgRecyclerView.smoothScrollToPosition(0);
                if (AccountTypeState.g() == integer &&
                        ! ListUtil.a(alarmPicList)) return;
                isLoadEnd = false;
                alarmVoiceAdapter.loadMoreComplete();
                AccountTypeState.e(integer);
                onRefresh();
                hideFAB();
            }
        }, this);

        mRxManager.a("event_msg_position_changed", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Scrolls only when the position exists in the current list, which ignores indexes
                // beyond the loaded rows.
                if (integer < alarmPicList.size()) {
                    cryMsgRecyclerView.smoothScrollToPosition(integer);
                }
            }
        }, this);

        mRxManager.a("event_notify_cry_msg", new Action1<Integer>() {
            @Override
            public void call(Integer cameraId) {
                // Clears the rows and shows the spinner without starting a request itself.
                clearAllNotify();
                if (cryMsgSwipeLayout != null) {
                    cryMsgSwipeLayout.setRefreshing(true);
                }
            }
        }, this);
    }


    /**
     * Builds a camera-list command from the stored userId and session values and sends it over the
     * socket instead of HTTP.
     */
    private void socketCameraListGet() {
        int userId = PreferenceUtil.b(BaseApplicationLike.context(), "userId");
        String cmdReqCameraList = ApiResultParser.a(UserSession.b(), UserSession.g(), userId);

        SocketSender.a(cmdReqCameraList);
    }


    private void getCameraAlarmVoiceS() {
        if ( ! isVisible()) return;

        // Re-reads the selected camera on every request, so a camera change between pages takes
        // effect on the next page.
        mCamera = BaseApplicationLike.getInstance().getMsgCamera();

        if (mCamera == null) {
            picEmpty(getString(R.string.no_data));
            return;
        }
        Logger.a("CameraCryMsgFragment  getCameraAlarmVoiceS Version = " + mCamera.getProtocolVersion());

        // Protocol versions 1 to 6 are reported as unsupported, while 0 and 7 or higher go on. For
        // example, version 6 stops here and version 7 is requested.
        if (mCamera.getProtocolVersion() > 0 && mCamera.getProtocolVersion() < 7) {
            resetLoaMoreRefreshStatus();
            picEmpty(getString(R.string.current_version_no_support));
            return;
        }

        Logger.a("CameraCryMsgFragment  getCameraAlarmVoiceS mCamera = " + mCamera);

        // Stores the uid and master id so that later delete requests target the same camera.
        curSelectedUid = mCamera.getUid();
        curSelectUserId = mCamera.getMasterId();

        // Page and size are sent as strings; for example, the second load-more after a refresh
        // sends "3" and "20".
        getPicReqObservable = ApiClient.a().c(curSelectedUid, curSelectUserId + "", UserSession.b(), UserSession.g(), String.valueOf(PAGE), String.valueOf(SIZE)).a(new Action1<String>() {
            @Override
            public void call(String result) {

                Logger.a("CameraCryMsgFragment---getPicReqObservable--result = " + result);

                // A result is dropped if the fragment has been detached or hidden while the
                // request ran.
                if (isAdded() && isVisible()) {
                    resetLoaMoreRefreshStatus();
                    List<ICameraAlarm> pics = ApiResultParser.k(result);
                    // A non-empty page is appended, and an empty page (per ListUtil.a) ends
                    // load-more.
                    if ( ! ListUtil.a(pics)) {
                        alarmVoiceAdapter.loadMoreComplete();
                        //有下一页
                        if (ListUtil.a(alarmPicList)) {
                            alarmPicList.addAll(pics);
                        } else {
                            // Keeps only records whose id is lower than the last loaded id, which
                            // drops overlaps when pages shift. For example, with last id 120, a
                            // page of 125, 119 and 118 appends only 119 and 118.
                            final int size = alarmPicList.size();
                            final int lastId = Integer.valueOf(alarmPicList.get(size - 1).getId());
                            Observable.a(pics).b(new Func1<ICameraAlarm, Boolean>() {
                                @Override
                                public Boolean call(ICameraAlarm picListBean) {
                                    int curId = Integer.valueOf(picListBean.getId());
                                    if (curId < lastId) {
                                        return true;
                                    }
                                    return false;
                                }
                            }).b(new Action1<ICameraAlarm>() {
                                @Override
                                public void call(ICameraAlarm picListBean) {
                                    alarmPicList.add(picListBean);

                                }
                            });
                        }
                    } else {
                        alarmVoiceAdapter.loadMoreEnd();
                        isLoadEnd = true;
                    }
                    // Runs after both branches so that labels, headers and the empty state always
                    // match the current list.
                    handlePicList();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.a(throwable.toString(), new Object[0]);
                // Steps PAGE back so that the next load-more retries the same page. For example,
                // if page 3 fails, PAGE returns to 2 and the next attempt increments it to 3
                // again.
                if (PAGE > 0) {
                    PAGE--;
                }
                if (isAdded() && isVisible()) {

                    if (alarmVoiceAdapter != null) {
                        // The failure text replaces the list only when nothing is loaded;
                        // otherwise existing rows stay and load-more is marked failed.
                        if (ListUtil.a(alarmPicList)) {
                            emptyViewTv.setText(getString(R.string.get_failed));
                            alarmVoiceAdapter.isUseEmpty(true);
                            alarmVoiceAdapter.notifyDataSetChanged();
                        }
                        resetLoaMoreRefreshStatus();
                        alarmVoiceAdapter.loadMoreFail();
                    }

                }
            }
        });

    }

    /**
     * Resets the loading controls, hides the edit control, clears the rows and shows the given
     * text in the empty view.
     */
    private void picEmpty(String emptyDesc) {
        resetLoaMoreRefreshStatus();
        RxBus.a().a("event_msg_edit_view_state", false);
        clearAllNotify();
        emptyViewTv.setText(emptyDesc);
        alarmVoiceAdapter.isUseEmpty(true);
    }

    /**
     * Called on every completion path to re-enable load-more and swiping and to stop the spinner.
     */
    private void resetLoaMoreRefreshStatus() {
        Logger.a("CameraCryMsgFragment----resetLoaMoreRefreshStatus---");
        alarmVoiceAdapter.setEnableLoadMore(true);
        if (cryMsgSwipeLayout != null) {
            cryMsgSwipeLayout.setEnabled(true);
            cryMsgSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Recomputes labels and item types for the whole list, not just the new page, and then redraws
     * it.
     */
    private void handlePicList() {

        Logger.a("CameraCryMsgFragment----handlePicList---");
        if (ListUtil.a(alarmPicList) || mCamera == null) {
            emptyViewTv.setText(getString(R.string.no_data));
            alarmVoiceAdapter.isUseEmpty(true);
            if (mCamera != null && mCamera.getIsMaster() != 0 && ! AccountTypeState.f()) {
                RxBus.a().a("event_msg_edit_view_state", false);
            }
        } else {
            // Every position is reset to unselected, so loading a page drops earlier selections.
            selectArray.clear();
            for (int i = 0, taksQueueSize = alarmPicList.size(); i < taksQueueSize; i++) {
                try {
                    selectArray.put(i, false);
                    // Each time is parsed and reformatted with DateUtil.e(), and the label becomes
                    // the today string when DateUtil.a reports true for that time. A parse failure
                    // leaves that record's label and type unchanged, but its selection flag is
                    // already set to false.
                    Date date = DateUtil.e().parse(alarmPicList.get(i).getTime());
                    String basicDate = DateUtil.e().format(date);

                    alarmPicList.get(i).setDate(DateUtil.a(alarmPicList.get(i).getTime()) ? getResources().getString(R.string.today) : basicDate);
                    // Type 1 marks the first row of a new date label and type 2 marks a
                    // continuation. For example, the labels Today, Today and a later date give
                    // types 1, 2, 1.
                    if ( ! flagDate.equals(alarmPicList.get(i).getDate())) {
                        flagDate = alarmPicList.get(i).getDate();
                        alarmPicList.get(i).setItemType(1);
                    } else {
                        alarmPicList.get(i).setItemType(2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Forces the first row to be a header, because flagDate carries over from the previous
            // call and may already equal the first label.
            alarmPicList.get(0).setItemType(1);

            if (mCamera.getIsMaster() != 0 && ! AccountTypeState.f()) {
                RxBus.a().a("event_msg_edit_view_state", true);
            }
        }

        // The pool is cleared because existing positions may have switched between the two item
        // types.
        cryMsgRecyclerView.getRecycledViewPool().clear();
        alarmVoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled first so their callbacks do not run against views that are being
        // torn down.
        unSubscribeObservable();

        if (isVisible()) {
            cryMsgRecyclerView.setAdapter(null);
            cryMsgRecyclerView = null;
            alarmVoiceAdapter = null;
        }

        super.onDestroyView();
    }

    private void unSubscribeObservable() {
        unSubscribe(getPicReqObservable);
        unSubscribe(deleteObservable);
    }

    /**
     * Empties the shared list in place and redraws; the recycled pool is cleared only while the
     * fragment is visible.
     */
    private void clearAllNotify() {
        alarmPicList.clear();
        if (isVisible()) {
            cryMsgRecyclerView.getRecycledViewPool().clear();
        }
        alarmVoiceAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.cry_msg_delete_msg, R.id.cry_msg_fab_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cry_msg_delete_msg:
                // If not every row is selected, or more pages may exist, the ids of selected
                // positions are sent. Only a full selection after the last page becomes a
                // delete-all request. For example, 40 loaded rows all selected with isLoadEnd
                // false still send 40 ids.
                if ( ! isDelAll() || ! isLoadEnd) {
                    deleteMsgList.clear();
                    for (int i = 0, size = alarmPicList.size(); i < size; i++) {
                        if (selectArray.get(i)) {
                            deleteMsgList.add(alarmPicList.get(i).getId());
                        }
                    }
                    if (ListUtil.a(deleteMsgList)) {
                        showShortToast(R.string.choose_one_please);
                        return;
                    }
                    showDeleteDialog(deleteMsgList);
                } else {
                    showDeleteDialog(null);
                }
                break;
            // Scrolls to the top and then hides the button.
            case R.id.cry_msg_fab_top:
                cryMsgRecyclerView.smoothScrollToPosition(0);
                hideFAB();
                break;
        }
    }

    private void showDeleteDialog(final List<String> ids) {

        // When ListUtil.a reports true for ids, the request overload without ids is used.
        // Otherwise the ids are passed through new Gson().b into the overload that takes them.
        if (ListUtil.a(ids)) {
            observable = ApiClient.a().a(curSelectedUid, curSelectUserId, UserSession.b(), UserSession.g(), 1);
        } else {
            observable = ApiClient.a().a(curSelectedUid, curSelectUserId, new Gson().b(ids), UserSession.b(), UserSession.g(), 1);
        }

        //meterial design dialog
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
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
                                public void call(String s) {
                                    Logger.a(s);
                                    // A parsed status of 0 takes the success path. It resets the
                                    // selection and edit mode, posts event_delete_msg, re-enables
                                    // load-more and swiping, and then updates the list.
                                    if (ApiResultParser.d(s) == 0) {
                                        showShortToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                                        AccountTypeState.a(true);
                                        pickAll();
                                        AccountTypeState.b(false);
                                        RxBus.a().a("event_delete_msg", "");
                                        showEditLayout();
                                        alarmVoiceAdapter.setEnableLoadMore(true);
                                        cryMsgSwipeLayout.setEnabled(true);
                                        // When CameraMsgFragment.isShouldRefresh is set, the
                                        // camera list is requested over the socket instead of
                                        // updating this list.
                                        if (CameraMsgFragment.isShouldRefresh) {
                                            socketCameraListGet();
                                        } else {
                                            if (ListUtil.a(ids)) {
                                                onRefresh();
                                            } else {
                                                // Fewer ids than rows are removed locally, one
                                                // linear search per id; otherwise the list is
                                                // reloaded. For example, deleting 3 of 20 rows
                                                // removes them in place, and deleting 20 of 20
                                                // refreshes.
                                                if (ids.size() < alarmPicList.size()) {
                                                    Observable.a(ids).a(rx.a.b.a.a()).b(new Action1<String>() {
                                                        @Override
                                                        public void call(String id) {
                                                            for (int i = 0, size = alarmPicList.size(); i < size; i++) {
                                                                if (id.equals(alarmPicList.get(i).getId())) {
                                                                    alarmPicList.remove(i);
                                                                    alarmVoiceAdapter.notifyItemRemoved(i);
                                                                    // If the removed row was the first one, the new
                                                                    // first row becomes a header so its date label is
                                                                    // still drawn.
                                                                    if (i == 0 && ! ListUtil.a(alarmPicList)) {
                                                                        alarmPicList.get(0).setItemType(1);
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    onRefresh();
                                                }
                                            }
                                        }
                                    } else {
                                        showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                    }
                                    // The loading indicator is hidden on both the success and the
                                    // failure status.
                                    hideLoading();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.a(throwable.toString(), new Object[0]);
                                    hideLoading();
                                    showShortToast(getString(R.string.delete).concat(getString(R.string.fail_desc)));
                                }
                            });
                        }
                    }
                }).c();

        dialog.show();


    }

    /**
     * Returns true only if every key from 0 to size-1 reads true, and also returns true for an
     * empty selection array.
     */
    private boolean isDelAll() {
        for (int i = 0, size = selectArray.size(); i < size; i++) {
            if ( ! selectArray.get(i)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Sets every loaded position to !AccountTypeState.b(), redraws the list, and passes the same
     * value to AccountTypeState.a(boolean).
     */
    private void pickAll() {
        boolean isSelected = ! AccountTypeState.b();
        for (int i = 0, size = alarmPicList.size(); i < size; i++) {
            selectArray.put(i, isSelected);
        }
        alarmVoiceAdapter.notifyDataSetChanged();
        AccountTypeState.a(isSelected);
    }

    private void showEditLayout() {
        // Applies only when the camera's getIsMaster() is non-zero; the delete bar is shown when
        // AccountTypeState.f() is true.
        if (mCamera != null && mCamera.getIsMaster() != 0) {
            cryMsgBottomDeleteLayout.setVisibility(AccountTypeState.f() ? View.VISIBLE : View.GONE);
            // Removes the previous pre-draw listener first, so repeated calls keep just one.
            cryMsgBottomDeleteLayout.getViewTreeObserver().removeOnPreDrawListener(fabPreDrawListener);
            cryMsgBottomDeleteLayout.getViewTreeObserver().addOnPreDrawListener(
                    fabPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (cryMsgRecyclerView != null && cryMsgFabTop != null) {
                                // On each pre-draw, places the top button above the list bottom by
                                // its own height plus LocaleUtils.a(activity, 14); returning true
                                // lets the frame draw.
                                float screenHeight = cryMsgRecyclerView.getBottom() - cryMsgFabTop.getMeasuredHeight() - LocaleUtils.a(getActivity(), 14);
                                cryMsgFabTop.setY(screenHeight);
                            }
                            return true;
                        }
                    });
            // Passes 2 when the delete bar is shown and 1 otherwise, the same values the row click
            // listener switches on.
            AccountTypeState.a(AccountTypeState.f() ? 2 : 1);
            AccountTypeState.a(false);
            // Swiping and load-more stay off while editing and are re-enabled by the cancel,
            // disconnect and delete handlers.
            cryMsgSwipeLayout.setEnabled(false);
            alarmVoiceAdapter.setEnableLoadMore(false);
            alarmVoiceAdapter.setShowSelected(cryMsgBottomDeleteLayout.getVisibility() == View.VISIBLE);
            alarmVoiceAdapter.notifyDataSetChanged();
        }
    }

    private void hideFAB() {
        // After 500 ms, animates the button with FabAnimator.b and sets it to GONE when the
        // animation ends, if the view is still bound.
        cryMsgFabTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                FabAnimator.b(cryMsgFabTop, new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (cryMsgFabTop != null) {
                            cryMsgFabTop.setVisibility(View.GONE);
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
