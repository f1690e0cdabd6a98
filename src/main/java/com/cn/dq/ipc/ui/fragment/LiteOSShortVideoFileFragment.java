/*
 * Shows a camera's short-video recordings as a paged, date-grouped list with pull-to-refresh and
 * load-more, plays a tapped item and deletes checked items. onRefresh resets paging and calls
 * getLiteOSShortVideoFile, whose success handler merges a page into liteOSVideoFileList;
 * handleFileList then assigns date labels and header/row item types and resets the per-position
 * arrays. The list, selectArray and stateArray are shared with the adapter by position, so they
 * must keep the same length and order. A tap in mode 1 plays a cached file or downloads it first,
 * a tap in mode 2 toggles a check, and the delete button turns the checks into a confirmed delete
 * request.
 */
package com.cn.dq.ipc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CloudStorageFileAdapter;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiDefaults;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.SessionInfo;
import com.cn.dq.ipc.base.WindowHelper;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.interf.CloudStorageFragmentEventCallback;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtil;
import com.cn.dq.ipc.util.TimeZoneUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.SectionDecoration;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.b;
import com.orhanobut.logger.c;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.c_2;
import rx.functions.Action1;
import rx.functions.Func1;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadStatus;

/**
 * Implements the refresh and load-more listener interfaces so the swipe layout calls onRefresh and
 * the adapter calls onLoadMoreRequested.
 */
public class LiteOSShortVideoFileFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.cloud_storage_file_swipeLayout)
    SwipeRefreshLayout liteOSVideoFileSwipeLayout;
    @BindView(R.id.cloud_storage_file_recyclerView)
    RecyclerView liteOSVideoFileRecyclerView;
    @BindView(R.id.download_file_btn)
    ImageView downloadFileBtn;
    @BindView(R.id.cloud_storage_operation)
    LinearLayout liteOSVideoOperation;
    @BindView(R.id.delete_file_btn)
    ImageView deleteFileBtn;

    //CallBack
    private CloudStorageFragmentEventCallback fragmentCallback;

    private CloudStorageFileAdapter liteOSVideoFileAdapter;
    /**
     * Handed to both the adapter and the section decoration, so it is cleared and refilled in
     * place rather than replaced; replacing it would leave both holding the old list.
     */
    private List<CloudStorageFileItem> liteOSVideoFileList = new ArrayList<>();
    /**
     * Per-position checked flags for select mode, read by the adapter; keys are list positions and
     * are rebuilt in handleFileList after every page.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();
    /**
     * Per-position "currently playing" flags; a tap in mode 1 sets only the tapped position to
     * true.
     */
    private SparseBooleanArray stateArray = new SparseBooleanArray();
    /**
     * Reused buffer for a partial delete; deleteFile clears it before each fill.
     */
    private List<String> deleteFileIdList = new ArrayList<>();
    private TextView emptyViewTv;
    private Camera mCamera;
    /**
     * Page size sent with every list request.
     */
    private static final int SIZE = 20;
    /**
     * One-based page index: onRefresh sets it to 1, load-more increments it, and a failed request
     * decrements it so the same page is asked for again.
     */
    private int PAGE = 1;
    /**
     * Set when a page comes back empty; deleteFile needs it to treat "every loaded item checked"
     * as "every video on the server".
     */
    private boolean isLoadEnd = false;  //是否加载到最后
    /**
     * Date label of the last group header handed out; handleFileList compares each item with it to
     * decide whether the item opens a new date group. Only onRefresh resets it to "".
     */
    private String flagDate = "";

    /**
     * Kept so onDestroyView can cancel them; each stays null until its request starts. The two
     * download fields are also cancelled before each new download and when a cached file is
     * played.
     */
    private Subscription getFileObservable = null;
    private Subscription deleteObservable = null;
    private Subscription downloadObservable = null;
    private Subscription downloadFileObservable = null;

    /**
     * Returns the live list itself, so a caller that changes it bypasses the adapter
     * notifications.
     */
    public List<CloudStorageFileItem> getLiteOSVideoFileList() {
        return liteOSVideoFileList;
    }

    /**
     * Receives playback and status events; tap, download and delete paths call it, some directly,
     * so it should be set before the list is used.
     */
    public void setFragmentCallback(CloudStorageFragmentEventCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params.
        return inflater.inflate(R.layout.fragment_cloud_storage_file, container, false);
    }

    @Override
    protected void initView() {
        b.f(downloadFileBtn).call(false);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Item changes never resize the RecyclerView itself, so it can skip relayout of its
        // parent.
        liteOSVideoFileRecyclerView.setHasFixedSize(true);
        liteOSVideoFileRecyclerView.setLayoutManager(layoutManager);
        liteOSVideoFileRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        liteOSVideoFileAdapter = new CloudStorageFileAdapter(this, liteOSVideoFileList, selectArray, stateArray);
        // Groups rows by their date string. A position outside the list or an item without a date
        // maps to group "-1" with an empty header line, so stale positions during removals cannot
        // throw.
        liteOSVideoFileRecyclerView.addItemDecoration(new SectionDecoration(liteOSVideoFileList, getActivity(), new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                if(position < liteOSVideoFileList.size() && position >= 0){
                    if(liteOSVideoFileList.get(position).getDate() != null){
                        return liteOSVideoFileList.get(position).getDate();
                    }else {
                        return "-1";
                    }
                }
               return "-1";
            }

            @Override
            public String getGroupFirstLine(int position) {
                if(position < liteOSVideoFileList.size() && position >= 0){
                    if(liteOSVideoFileList.get(position).getDate() != null){
                        return liteOSVideoFileList.get(position).getDate();
                    }else {
                        return "";
                    }
                }
                return "";
            }
        }));

        liteOSVideoFileRecyclerView.setAdapter(liteOSVideoFileAdapter);

        // Inflated once and kept hidden with isUseEmpty(false); it is shown, with different text,
        // only when a load fails on an empty list, a page yields nothing or the network is down.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, liteOSVideoFileRecyclerView, false);
        emptyViewTv = (TextView) view.findViewById(R.id.empty_view_tv);
        b.f(emptyViewTv).call(true);
        liteOSVideoFileAdapter.setEmptyView(view);
        liteOSVideoFileAdapter.isUseEmpty(false);
        // Taps arrive through mRecyclerViewListener as a touch listener on the RecyclerView.
        liteOSVideoFileRecyclerView.addOnItemTouchListener(mRecyclerViewListener);
        liteOSVideoFileAdapter.setOnLoadMoreListener(this, liteOSVideoFileRecyclerView);
        liteOSVideoFileAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        if(liteOSVideoFileSwipeLayout != null){
            liteOSVideoFileSwipeLayout.setOnRefreshListener(this);
            if(getActivity() != null){
                liteOSVideoFileSwipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tool_bar));
            }
        }
        setRxClick();
        liteOSVideoFileAdapter.setEnableLoadMore(true);
        // The request reads mCamera, so initData must already have run.
        onRefresh();
    }

    @Override
    protected void initData() {
        // Read from the application's current camera; every list and delete request uses its uid
        // and master id.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        unSubscribeObservable();
        if (isVisible()){
            liteOSVideoFileRecyclerView.setAdapter(null);
            liteOSVideoFileRecyclerView = null;
            liteOSVideoFileAdapter = null;
        }
        liteOSVideoFileList.clear();
        selectArray.clear();
        stateArray.clear();
        deleteFileIdList.clear();
        super.onDestroyView();
    }

    private void unSubscribeObservable(){
        unSubscribe(getFileObservable);
        unSubscribe(deleteObservable);
        unSubscribe(downloadObservable);
        unSubscribe(downloadFileObservable);
    }

    /**
     * 设置RxJava点击监听
     */
    private void setRxClick(){
        // Each click on the delete button runs deleteFile.
        b.a(deleteFileBtn).c(new Action1() {
            @Override
            public void call(Object o) {
                deleteFile();
            }
        });
    }

    /**
     * Chooses delete-all or delete-by-id. Only when every loaded item is checked and the last page
     * is reached does the list hold every video, so null is passed and showDeleteDialog sends the
     * request without ids. Otherwise ids of checked positions are collected: with five items and
     * positions 1 and 3 checked, the ids of items 1 and 3 are sent. No checks gives a toast
     * instead.
     */
    private void deleteFile(){
        if (isSelectedAll() && isLoadEnd) {
            showDeleteDialog(null);
        }else {
            deleteFileIdList.clear();
            int size = liteOSVideoFileList.size();
            for(int i = 0; i< size; i++){
                if (selectArray.get(i)){
                    deleteFileIdList.add(liteOSVideoFileList.get(i).getId());
                }
            }
            if (ListUtil.isEmpty(deleteFileIdList)) {
                showShortToast(R.string.choose_one_please);
            }else {
                showDeleteDialog(deleteFileIdList);
            }
        }
    }

    /**
     * downloadCloudStorageVideoFile
     */
    public void downloadCloudStorageVideoFile(final String videoPath) {
        unSubscribe(downloadObservable);
        unSubscribe(downloadFileObservable);
        final RxDownload rxDownload = RxDownload.a().a(5).b(10);

        downloadObservable = com.obvivia.OssHelper.getInstance().getVideoUrl(videoPath)
                .a(new Action1<String>() {
                       @Override
                       public void call(String ossUrl) {
                           c.a((Object) ("LiteOSShortVideoFileFragment--OSS url=" + ossUrl));
                           String saveDir = WindowHelper.getCacheDir(getActivity(), "liteos_short_video");
                           // The item click handler looks files up by this same name, so a
                           // finished download is played from disk on the next tap without
                           // downloading again.
                           final String fileName = StringUtil.getFileName(videoPath);
                           if (!TextUtils.isEmpty(fileName)) {
                               c.a((Object) "fileName -----> ".concat(fileName));

                               downloadFileObservable = rxDownload.b(ossUrl,fileName, saveDir)
                                             .b(rx.c.a.d())
                                             .a(rx.a.b.a.a())
                                             .b(new c_2<DownloadStatus>() {
                                                 @Override
                                                 public void onNext(DownloadStatus status) {
                                                     //下载进度
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     // The toast and hide-loading only happen while the
                                                     // host is not finishing.
                                                     if (!isFinishing()) {
                                                         showShortToast(getString(R.string.cloud_storage_play_error));
                                                         fragmentCallback.videoHideLoading();
                                                     }
                                                 }

                                                 @Override
                                                 public void onCompleted() {
                                                     // Completion carries no path, so the file is
                                                     // searched by name again; if it is not found,
                                                     // startVideo is not called.
                                                     String localPath = FileUtils.findLocalFile(fileName);
                                                     if (fragmentCallback != null && localPath != null) {
                                                         fragmentCallback.startVideo(localPath);
                                                     }
                                                 }
                                             });
                           }else {
                               // A path that yields no file name gives nothing to save as, so it
                               // is reported as a play error.
                               if (!isFinishing()) {
                                   showShortToast(getString(R.string.cloud_storage_play_error));
                                   fragmentCallback.videoHideLoading();
                               }
                           }
                       }
                },new Action1() {
                       @Override
                       public void call(Object o) {
                           // Error callback of the URL lookup; declared as a raw Action1, so the
                           // argument is cast to Throwable.
                           Throwable throwable = (Throwable) o;
                           showShortToast(R.string.cloud_storage_play_error);
                           if (fragmentCallback != null) {
                               fragmentCallback.videoHideLoading();
                           }
                           c.a((Object) ("throwable --- " + throwable.toString()));
                       }
                });

    }

    /**
     * 获取liteOS短视频列表
     */
    private void getLiteOSShortVideoFile() {
        getFileObservable = liteOSShortVideoFileRequest(String.valueOf(PAGE), String.valueOf(SIZE)).a(new Action1<String>() {
            @Override
            public void call(String s) {
                c.a((Object) ("result : " + s));
                // Load-more and pull-to-refresh are re-enabled before parsing, even when the
                // result is then ignored.
                resetLoaMoreRefreshStatus();
                if (isVisible()) {
                    final List<CloudStorageFileItem> tmpList = ApiDefaults.parseVideoList(s);
                    if (!ListUtil.isEmpty(tmpList)) {
                        liteOSVideoFileAdapter.loadMoreComplete();
                        if (ListUtil.isEmpty(liteOSVideoFileList)) {
                            liteOSVideoFileList.addAll(tmpList);
                        } else {
                            final int size = liteOSVideoFileList.size();
                            final int lastId = Integer.valueOf(liteOSVideoFileList.get(size - 1).getId());
                            // The page is filtered in memory and each surviving item appended in
                            // page order.
                            Observable
                                    .a(tmpList)
                                    .b(new Func1<CloudStorageFileItem, Boolean>() {
                                        @Override
                                        public Boolean call(CloudStorageFileItem item) {
                                            return Integer.valueOf(item.getId()) < lastId;
                                        }
                                    })
                                    .c(new Action1<Object>() {
                                        @Override
                                        public void call(Object item) {
                                            liteOSVideoFileList.add((CloudStorageFileItem) item);
                                        }
                                    });
                        }
                    } else {
                        // An empty page marks the end of the data and stops further load-more.
                        liteOSVideoFileAdapter.loadMoreEnd();
                        isLoadEnd = true;
                    }
                    // Runs in both branches, so headers and per-position arrays are rebuilt, and
                    // an empty first page shows the "no data" text.
                    handleFileList();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                c.b(throwable.toString());
                // Undoes the increment from onLoadMoreRequested so the next load-more asks for the
                // same page. A failed refresh takes PAGE from 1 to 0, and the next load-more
                // raises it back to 1.
                if (PAGE > 0) {
                    PAGE--;
                }
                if (isVisible()) {
                    // The failure text appears only when nothing is loaded; otherwise existing
                    // rows stay and the adapter shows its load-more failure state.
                    if (ListUtil.isEmpty(liteOSVideoFileList)) {
                        emptyViewTv.setText(getString(R.string.get_failed));
                        liteOSVideoFileAdapter.isUseEmpty(true);
                        liteOSVideoFileAdapter.notifyDataSetChanged();
                    }
                    resetLoaMoreRefreshStatus();
                    liteOSVideoFileAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 清空所有列表项并刷新
     */
    private void clearAllNotify() {
        // The recycled view pool is also cleared when visible, so no old row views are reused for
        // the emptied list.
        liteOSVideoFileList.clear();
        if (isVisible()) {
            liteOSVideoFileRecyclerView.getRecycledViewPool().clear();
        }
        liteOSVideoFileAdapter.notifyDataSetChanged();
    }

    /**
     * SwipeRefreshLayout 触发刷新时回调
     */
    @Override
    public void onRefresh() {
        // Offline, the spinner stops, the list is emptied and the disconnect message shown.
        // Online, paging state is reset and load-more stays disabled until the request ends, when
        // resetLoaMoreRefreshStatus enables it again. The sparse arrays are not cleared here;
        // handleFileList rebuilds them from the new list.
        if (!NetworkUtil.isNetworkAvailable()) {
            liteOSVideoFileSwipeLayout.setRefreshing(false);
            clearAllNotify();
            emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));
            liteOSVideoFileAdapter.isUseEmpty(true);
            showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
        } else  {
            isLoadEnd = false;
            PAGE = 1;
            flagDate = "";
            liteOSVideoFileAdapter.loadMoreComplete();
            liteOSVideoFileAdapter.setEnableLoadMore(false);
            liteOSVideoFileAdapter.isUseEmpty(false);
            liteOSVideoFileList.clear();
            liteOSVideoFileAdapter.notifyDataSetChanged();
            if(liteOSVideoFileSwipeLayout != null){
                liteOSVideoFileSwipeLayout.setRefreshing(true);
            }
            getLiteOSShortVideoFile();
        }
    }


    /**
     *Adapter上拉加载监听时回调
     */
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is stopped and disabled so both loads do not run at once. The page is
        // advanced and the request sent 1000 ms later on the RecyclerView's queue;
        // resetLoaMoreRefreshStatus re-enables refresh when the request ends.
        if (isVisible()) {
            if (liteOSVideoFileSwipeLayout != null) {
                if (liteOSVideoFileSwipeLayout.isRefreshing()) {
                    liteOSVideoFileSwipeLayout.setRefreshing(false);
                }
                liteOSVideoFileSwipeLayout.setEnabled(false);
            }
            if (liteOSVideoFileRecyclerView != null) {
                liteOSVideoFileRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PAGE++;
                        if (liteOSVideoFileAdapter != null && liteOSVideoFileAdapter.isLoading()) {
                            liteOSVideoFileAdapter.setEnableLoadMore(false);
                        }
                        getLiteOSShortVideoFile();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 点击监听
     */
    private OnItemClickListener mRecyclerViewListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //1：播放模式，2：选择模式
            int mode = WindowHelper.getMode();
            // Play mode stops current playback, marks the tapped row as playing, shows loading,
            // then plays a cached copy or downloads one.
            if (mode == 1) {
                if (!ListUtil.isEmpty(liteOSVideoFileList)) {
                    //停止视频本地或线上的播放
                    fragmentCallback.stopVideo();

                    int size = liteOSVideoFileList.size();
                    for (int i = 0; i < size; i++) {
                        // Tapping position 2 of 4 gives false, false, true, false, so only that
                        // row is shown as playing.
                        stateArray.put(i, position == i);         //是否为当前播放视频
                    }
                    liteOSVideoFileAdapter.notifyDataSetChanged();
                    CloudStorageFileItem fileItem = liteOSVideoFileList.get(position);
                    if (fragmentCallback != null) {
                        fragmentCallback.videoLoading();
                    }

                    //Check LocalVideo
                    String fileName = StringUtil.getFileName(fileItem.getVideoPath());
                    if (!TextUtils.isEmpty(fileName)) {
                        final String jcVideo = FileUtils.findLocalFile(fileName);
                        if(jcVideo != null){
                            c.a((Object) ("jcVideo path ---> " + jcVideo));
                            // Pending downloads are cancelled so an earlier tap's download cannot
                            // finish and start its video after this one.
                            unSubscribe(downloadObservable);
                            unSubscribe(downloadFileObservable);
                            if(fragmentCallback != null){
                                fragmentCallback.startVideo(jcVideo);
                            }
                        }else {
                            c.a((Object) "jcVideo path is null");
                            downloadCloudStorageVideoFile(fileItem.getVideoPath());
                        }
                    } else if (fragmentCallback != null) {
                        fragmentCallback.videoHideLoading();
                    }

                }
            } else if (mode == 2) {
                // SparseBooleanArray.get returns false for a missing key, so the first tap on a
                // row checks it. Passing a payload lets the adapter rebind that row partially
                // instead of fully.
                boolean isChecked = !selectArray.get(position);
                selectArray.put(position, isChecked);
                liteOSVideoFileAdapter.notifyItemChanged(position, "");
            }
        }
    };


    /**
     * 重置SwipeRefreshLayout和LoadMore的状态
     */
    private void resetLoaMoreRefreshStatus() {
        // Called from both request callbacks so neither gesture stays disabled after a request; on
        // failure only while visible.
        liteOSVideoFileAdapter.setEnableLoadMore(true);
        if (liteOSVideoFileSwipeLayout != null) {
            liteOSVideoFileSwipeLayout.setEnabled(true);
            liteOSVideoFileSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 初始化文件列表
     */
    private void handleFileList() {
        // For every item this clears the check and playing flags, sets a date label (the "today"
        // string for today's items, the formatted time otherwise) and marks the first item of each
        // date group as type 1, the header, and the rest as type 2. Dates A, A, B give types 1, 2,
        // 1. An item whose time fails to parse keeps its earlier label and type.
        if(!ListUtil.isEmpty(liteOSVideoFileList) && mCamera != null){
            // Only selectArray is cleared; stateArray entries are overwritten with false, so any
            // playing marker is lost when a page loads.
            selectArray.clear();
            int size = liteOSVideoFileList.size();
            for (int i = 0; i < size; i++) {
                selectArray.put(i, false);
                stateArray.put(i, false);
                try {
                    Date date = TimeZoneUtil.getFormatter().parse(liteOSVideoFileList.get(i).getTime());
                    String fileDate = TimeZoneUtil.getFormatter().format(date);
                    // SectionDecoration takes both the group id and the header text from this
                    // label.
                    liteOSVideoFileList.get(i).setDate(TimeZoneUtil.isToday(liteOSVideoFileList.get(i).getTime()) ? getResources().getString(R.string.today) : fileDate);
                    if(!flagDate.equals(liteOSVideoFileList.get(i).getDate())){
                        flagDate = liteOSVideoFileList.get(i).getDate();
                        liteOSVideoFileList.get(i).setItemType(1);
                    }else {
                        liteOSVideoFileList.get(i).setItemType(2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // flagDate carries over from earlier passes, so the first item could otherwise be
            // typed as a row; this keeps position 0 a header.
            liteOSVideoFileList.get(0).setItemType(1);
        }else {
            // An empty list or a missing camera shows the "no data" text.
            emptyViewTv.setText(getString(R.string.no_data));
            liteOSVideoFileAdapter.isUseEmpty(true);
        }
        liteOSVideoFileAdapter.notifyDataSetChanged();
    }

    /**
     * 取消编辑
     * 1、正常模式
     * 2、不显示选中状态
     * 3、下拉刷新可用
     * 4、可以加载更多
     */
    public void cloudStorageFileCancelEdit() {
        // Setting pick-all to true right before cloudStorageFilePickAll makes that call write
        // false into every position and flip the flag back to false, so all checks are cleared.
        c.a((Object) "CloudStorageFileFragment cancel Edit");
        b.f(liteOSVideoOperation).call(false);
        WindowHelper.setMode(WindowHelper.isMultiSelect()? 2 : 1);
        liteOSVideoFileAdapter.setShowSelected(false);
        liteOSVideoFileSwipeLayout.setEnabled(true);
        liteOSVideoFileAdapter.setEnableLoadMore(true);
        WindowHelper.setPickAll(true);
        cloudStorageFilePickAll();
    }

    /**
     * 开始编辑
     * 1、正在刷新禁止编辑
     * 2、选择多选（全选)
     * 3、显示全选状态
     * 4、下拉刷新不可用
     * 5、不可以再加载更多
     */
    public void cloudStorageFileEdit() {
        // Refused while a refresh or load is in progress so positions cannot shift under the
        // checks. Pick-all is set to false so the next cloudStorageFilePickAll checks every item;
        // refresh and load-more are disabled while editing.
        c.a((Object) "CloudStorageFileFragment start Edit");
        if (liteOSVideoFileSwipeLayout.isRefreshing() || liteOSVideoFileAdapter.isLoading()) {
            showShortToast(R.string.request_data_ing);
        } else {
            b.f(liteOSVideoOperation).call(true);
            WindowHelper.setPickAll(false);
            WindowHelper.setMode(WindowHelper.isMultiSelect()? 2 : 1);
            liteOSVideoFileAdapter.setShowSelected(true);
            liteOSVideoFileSwipeLayout.setEnabled(false);
            liteOSVideoFileAdapter.setEnableLoadMore(false);
            liteOSVideoFileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * PickAll
     */
    public void cloudStorageFilePickAll() {
        // Toggles: writes the inverse of the current pick-all flag into every position, then flips
        // the flag, so calls alternate between check-all and uncheck-all. With the flag false,
        // every item becomes checked and the flag becomes true.
        c.a((Object) "CloudStorageFileFragment pickAll");
        int size = liteOSVideoFileList.size();
        for (int i = 0; i < size; i++) {
            selectArray.put(i, !WindowHelper.isPickAll());
        }
        liteOSVideoFileAdapter.notifyDataSetChanged();
        WindowHelper.setPickAll(!WindowHelper.isPickAll());
    }

    /**
     * 是否全部选中
     */
    private boolean isSelectedAll() {
        // Checks keys 0 to size-1, relying on handleFileList having put one key per list position.
        // An empty array returns true, which deleteFile combines with isLoadEnd.
        int size = selectArray.size();
        for (int i = 0; i < size; i++) {
            if (!selectArray.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * showDeleteDialog
     *
     * @param videoIds 要删除的视频id，为空时删除全部
     */
    private void showDeleteDialog(final List<String> videoIds) {
        // The request is built up front and only subscribed when the positive button is pressed. A
        // null or empty id list selects the variant without ids; otherwise the ids are sent as a
        // JSON array.
        Observable<String> deleteRequest;
        if (ListUtil.isEmpty(videoIds)) {
            deleteRequest = ApiClient.getInstance().deleteVideos(mCamera.getUid(), mCamera.getMasterId(), SessionInfo.getSessionId(), SessionInfo.getAccessToken());
        } else {
            deleteRequest = ApiClient.getInstance().deleteVideos(mCamera.getUid(), mCamera.getMasterId(), new Gson().toJson(videoIds), SessionInfo.getSessionId(), SessionInfo.getAccessToken());
        }
        // Without a host activity no dialog is built and nothing is sent.
        if (getActivity() == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.a(getActivity())
                .a(R.string.delete_video)
                .e(R.string.is_delete_video)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        if (deleteRequest != null) {
                            deleteObservable = deleteRequest.a(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    c.a((Object) s);
                                    int code = ApiDefaults.getResultCode(s);
                                    // A result code of 0 means success: selection, edit mode,
                                    // load-more and refresh are reset, and the parent is told
                                    // through updateStatus(false).
                                    if (code == 0) {
                                        showShortToast(getString(R.string.delete).concat(getString(R.string.success_desc)));
                                        // Same pick-all step as cancel edit, so every check is
                                        // cleared.
                                        WindowHelper.setPickAll(true);
                                        cloudStorageFilePickAll();
                                        WindowHelper.setMultiSelect(false);
                                        WindowHelper.setMode(1);
                                        liteOSVideoFileAdapter.setEnableLoadMore(true);
                                        liteOSVideoFileSwipeLayout.setEnabled(true);
                                        liteOSVideoFileAdapter.setShowSelected(false);
                                        liteOSVideoFileAdapter.notifyDataSetChanged();

                                        //回调
                                        fragmentCallback.updateStatus(false);
                                        //更新
                                        if(!ListUtil.isEmpty(videoIds)){
                                            // With fewer ids than loaded items, each is removed in
                                            // place with an item-removed notification; otherwise
                                            // the list is reloaded from page 1.
                                            if(videoIds.size() < liteOSVideoFileList.size()){
                                                Observable.a(videoIds).a(rx.a.b.a.a()).c(new Action1<Object>() {
                                                    @Override
                                                    public void call(Object item) {
                                                        String id = (String) item;
                                                        int size = liteOSVideoFileList.size();
                                                        // Linear search per id; the loop breaks after the
                                                        // first match because the removal shrinks the list
                                                        // below the cached size.
                                                        for(int i = 0; i < size; i++){
                                                            if(id.equals(liteOSVideoFileList.get(i).getId())){
                                                                liteOSVideoFileList.remove(i);
                                                                liteOSVideoFileAdapter.notifyItemRemoved(i);
                                                                //更新
                                                                if(i == 0 && !ListUtil.isEmpty(liteOSVideoFileList)){
                                                                    liteOSVideoFileList.get(0).setItemType(1);
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                });
                                            }else {
                                                onRefresh();
                                            }
                                        }else {
                                            onRefresh();
                                        }

                                    } else {
                                        showShortToast(getString(R.string.delete_failed));
                                    }
                                    // Loading is hidden after both a success code and a failure
                                    // code; the error callback hides it too.
                                    hideLoading();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    c.b(throwable.toString());
                                    hideLoading();
                                    showShortToast(getString(R.string.delete_failed));
                                }
                            });
                        }

                    }
                })
                .c();
        // The dialog is not shown if the activity is finishing, lacks window focus or the dialog
        // is already showing.
        if (getActivity().isFinishing() || !getActivity().hasWindowFocus() || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 请求liteOS视频列表
     */
    private Observable<String> liteOSShortVideoFileRequest(String page, String size) {
        // Page and size are sent as strings; session id and access token are read from SessionInfo
        // at call time.
        return ApiClient.getInstance().getVideoList(mCamera.getUid(), String.valueOf(mCamera.getMasterId()), SessionInfo.getSessionId(), SessionInfo.getAccessToken(), page, size);
    }

}
