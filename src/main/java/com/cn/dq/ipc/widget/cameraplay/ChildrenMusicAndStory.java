/*
 * Drives a popup list of children's songs, stories and harp tracks for the current camera, and
 * tells the camera what to play. Opening the popup through showChildrenSSPop loads the list for a
 * style from a cache or the server, then asks the device for its playback status.
 * handleChildrenSSCallback takes the device's 66-byte status reply and updates the title bar, the
 * spinning style icon and the command the play button sends next. Selecting a row or tapping the
 * play button both go through setChildrenSong, which packs the target path, command and style into
 * one IO control message. Progress and errors are reported to the host through
 * IChildrenMusicHandle.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.ChildrenSongStoryAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ChildrenSSResp;
import com.cn.dq.ipc.tools.ByteUtil;
import com.cn.dq.ipc.util.CacheUtils;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.popupWindow.CustomPopWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 儿歌音乐列表 ChildrenMusicAndStory
 *
 */
public class ChildrenMusicAndStory implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list shared with the adapter built in handleListView, so it is cleared and refilled
     * in place rather than replaced, and every change is followed by a notify call.
     */
    private List<ChildrenSSResp> childrenSSList = new ArrayList<>();// 儿歌列表

    private ChildrenSongStoryAdapter childrenSSAdapter;
    /**
     * 非实时状态弹出框提示框
     */
    private Snackbar snackbar = null;
    /**
     * Taken from the application's current camera once in init; every IO control send is skipped
     * while it is null.
     */
    private Camera mCamera;
    /**
     * 播放儿歌的目标路径
     */
    private String childrenSSPath = "";
    /**
     * 正在播放儿歌的路径
     */
    private String playingPath = "";
    private CustomPopWindow childrenSSPopWindow;// 儿歌popuWindow
    /**
     * Style whose list is currently loaded; it starts at -1 so the first getChildrenSSList call
     * always loads, and row taps send this style to the device.
     */
    private int lastStyle = -1;
    private View anchorView, childrenSSTitleView;
    /**
     * 控制播放
     * 1： 设置儿歌
     * 0： 停止
     */
    private byte childrenSSCommand = 1;
    /**
     * Adapter position of the selected row, or -1 when none; it is reset on every reload so an old
     * index never points into a new list.
     */
    private int lastPositionChildrenSS = -1;
    private Context mContext;
    private ImageView childrenSSStatusIv;// 儿歌播放暂停按钮
    private TextView childrenSSNameTv;// 儿歌的名字
    private ImageView childrenSSStyleIv;// 儿歌种类
    /**
     * Spins the style icon while the device reports playing; it is created in init only after the
     * icon has been looked up.
     */
    private ObjectAnimator rotationAnim;// 播放动画
    private IChildrenMusicHandle mChildrenMusicHandle;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 播放的类型 0： 播放儿歌 1： 播放故事 2： 播放竖琴
     */
    private int playingStyle;


    /**
     * The callback must be stored before init runs, because init ends by calling
     * childrenMusicInitSuccess on it.
     */
    ChildrenMusicAndStory(Context context, View anchorView, IChildrenMusicHandle callback) {
        this.mContext = context;
        this.anchorView = anchorView;
        mChildrenMusicHandle = callback;
        this.isFirstPlay = true;
        init(anchorView);
    }

    /**
     * True until the first send in setChildrenSong, so the play statistic is recorded once per
     * instance; destroy sets it back to true.
     */
    private boolean isFirstPlay;

    List<ChildrenSSResp> getChildrenSSList() {
        return childrenSSList;
    }

    public CustomPopWindow getChildrenSSPopWindow() {
        return childrenSSPopWindow;
    }

    /**
     * Order matters here: handleListView must run before the animator is built, since it is what
     * looks up childrenSSStyleIv, the animator's target.
     */
    private void init(View anchorView) {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_camrea_list, null);
        contentView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        handleListView(mContext, contentView);
        // Both sizes are passed as -1, the value of MATCH_PARENT.
        childrenSSPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(contentView).size(-1, -1).create();
        // Built once with empty text and no timeout; handleChildrenSSCallback fills in the song
        // name and stopPlayMusic dismisses it.
        snackbar = SnackbarUtils.Indefinite(anchorView, "").getSnackbar();
        rotationAnim = ObjectAnimator.ofFloat(childrenSSStyleIv, "rotation", 0f, 359f);
        rotationAnim.setRepeatCount(Animation.INFINITE);
        rotationAnim.setDuration(2000);
    }

    /**
     * A tap on the row already selected does nothing; otherwise the old and new rows are redrawn,
     * the new row's path becomes the target and a play command goes out with lastStyle. Example:
     * tapping row 2 and then row 5 redraws row 2 as unselected, selects row 5 and leaves
     * lastPositionChildrenSS at 5.
     */
    private OnItemClickListener onRVItemClick = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            if (lastPositionChildrenSS != position) {
                if (!ListUtil.isEmpty(childrenSSList)) {
                    childrenSSAdapter.setSelectPosition(position);
                    if (lastPositionChildrenSS >= 0) {
                        childrenSSAdapter.notifyItemChanged(lastPositionChildrenSS);
                    }
                    lastPositionChildrenSS = position;
                    childrenSSAdapter.notifyItemChanged(position);
                    childrenSSPath = childrenSSList.get(position).getPath();
                    childrenSSCommand = 1;
                    setChildrenSong(lastStyle);
                    if (mChildrenMusicHandle != null) {
                        mChildrenMusicHandle.childrenMusicDownloading();
                    }
                } else {
                    // Reached only when the list is empty, so the popup is closed instead.
                    ChildrenMusicAndStory.this.childrenSSPopWindow.dissmiss();
                }
            }
        }
    };

    /**
     * 点击儿歌故事的弹出框
     * @param context
     */
    private void handleListView(Context context, View contentView) {
        /**c.设置标题*/
        ViewStub vs = contentView.findViewById(R.id.pop_vs_childrenss);
        // A ViewStub can be inflated only once, so this method must run just once per instance;
        // init is its only caller here.
        childrenSSTitleView = vs.inflate();
        childrenSSNameTv = childrenSSTitleView.findViewById(R.id.pop_tv_children_song_name);
        childrenSSStyleIv = childrenSSTitleView.findViewById(R.id.pop_iv_children_song_style);
        childrenSSStatusIv = childrenSSTitleView.findViewById(R.id.pop_iv_children_song_status);

        swipeRefreshLayout = contentView.findViewById(R.id.pop_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.tool_bar));
        RecyclerView titleRecyclerView = contentView.findViewById(R.id.pop_rv_camera);
        WrapContentLinearLayoutManager titleLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        titleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        titleRecyclerView.setLayoutManager(titleLayoutManager);
        childrenSSAdapter = new ChildrenSongStoryAdapter(R.layout.item_pop_children_song, childrenSSList);
        titleRecyclerView.setAdapter(childrenSSAdapter);
        titleRecyclerView.addOnItemTouchListener(onRVItemClick);
        // Taps are throttled to one per two seconds and send whatever childrenSSCommand holds,
        // with playingStyle, so the same button starts or stops depending on the last device
        // status.
        RxView.clicks(childrenSSStatusIv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                setChildrenSong(playingStyle);
            }
        });
        // The adapter shows this view when the list is empty and isUseEmpty is on;
        // getChildrenSSList switches it off while a request is pending.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, titleRecyclerView, false);
        TextView emptyViewTv = emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setText(mContext.getString(R.string.no_data_2));
        RxView.visibility(emptyViewTv).call(true);
        childrenSSAdapter.setEmptyView(emptyView);
        Logger.d("ChildrenMusicAndStory--handleListView mChildrenMusicHandle = " + mChildrenMusicHandle);
        if (mChildrenMusicHandle != null) {
            mChildrenMusicHandle.childrenMusicInitSuccess();
        }
    }

    /**
     * 获取儿歌播放状态
     */
    private void getChildrenSSStatus() {
        // Only devices at protocol version 9 or later are asked; for older ones the title bar
        // keeps its last values.
        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_9 && mCamera != null) {
            //发送命令获取儿歌播放状态和路径[ IOCtrl-命令方式]
            mCamera.sendIOCtrl(33890, null);
        }
    }

    /**
     * 设置儿歌
     */
    private void setChildrenSong(int style) {
        Logger.d("--ChildrenMusicAndStory-- childrenSSCommand = " + childrenSSCommand + " ;playingPath =  " + playingPath + " ;childrenSSPath =  " +
                childrenSSPath + " ; style = " + style);
        // With no target path yet, meaning nothing was selected and no list has loaded, nothing is
        // sent.
        if (TextUtils.isEmpty(childrenSSPath)) {
            return;
        }
        if (isFirstPlay) {
            isFirstPlay = false;
            MtaUtil.statisticsWithNameMidGid(BaseApplicationLike.getInstance().getCurCamera(), "PlayChildrenSong");
        }
        //发送命令给Camera设置儿歌和命令播放方式
        if (mCamera != null) {
            // The style int is narrowed to a byte, so only its low 8 bits reach the device.
            byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlChildrenSong(childrenSSPath, childrenSSCommand, (byte) style);
            mCamera.sendIOCtrl(33888, data);
        }
    }

    /**
     * ChildrenSSCallback
     * 'path', 64 字节
     * 'status', 'B'
     * 'style', 'B'
     *
     * @param ret
     */
    void handleChildrenSSCallback(byte[] ret) {
        // ret must hold at least 66 bytes: bytes 0 to 63 are the path, byte 64 the status and byte
        // 65 the style, each read unsigned through & 0xFF, so 0xFF reads as 255, not -1.
        byte[] children_path_result = new byte[64];
        int playingStatus = ret[64] & 0xFF;
        playingStyle = ret[65] & 0xFF;
        System.arraycopy(ret, 0, children_path_result, 0, 64);
        // trim drops leading and trailing characters at or below a space, NUL padding included,
        // before the path is shown or compared with list entries.
        playingPath = ByteUtil.byteArrayToString(children_path_result, 0, children_path_result.length).trim();
        Logger.d("--ChildrenMusicAndStory-- EVENT_IPC_CHILDREN_SONG path=" + playingPath + " ; status =" + playingStatus + " ; style = " + playingStyle);
        // An empty reported path leaves the current target and title alone; otherwise the device's
        // track becomes the target, so the next play button tap acts on it.
        if (!TextUtils.isEmpty(playingPath)) {
            childrenSSPath = playingPath;
            childrenSSNameTv.setText(StringUtils.getChildrenSSName(playingPath));
            childrenSSStyleIv.setImageResource(getPlayDrawableId(playingStyle));
        }

        // Status 1 flips the next command to 0 so the play button sends stop, and every other
        // handled status ends in stopPlayMusic, which sets it back to 1. Status 2 changes nothing.
        // Statuses 3, 4 and 5 set the matching row's needDownload flag, true for 3 and false for 4
        // and 5, and 5 also reports the song by name. Any other value, such as 6, shows a failure
        // snackbar.
        if (playingStatus == 0) {   //停止
            stopPlayMusic();
        } else if (playingStatus == 1) {   //正在播放

            if (snackbar != null) {
                // The text comes from a format resource filled with the song name derived from the
                // path; the action's handler is empty, so tapping it only dismisses the snackbar.
                snackbar.setText(String.format(mContext.getString(R.string.play_song_now), StringUtils.getChildrenSSName(playingPath)))
                        .setAction(R.string.know, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
            if (rotationAnim != null) {
                rotationAnim.start();
            }
            childrenSSStatusIv.setImageResource(R.drawable.children_stop_nor);
            childrenSSCommand = 0;
        } else if (playingStatus == 2) {   //设备已经收到配置信息，但是还没有播放
        } else if (playingStatus == 3) {   //设备成功接收数据并存储
            changePositionWithPath(playingPath, true);
            stopPlayMusic();
        } else if (playingStatus == 5) {   //设备接收数据，但是无法存储，已经删除此首歌曲
            changePositionWithPath(playingPath, false);
            if (mChildrenMusicHandle != null) {
                mChildrenMusicHandle.childrenDownloadFail(StringUtils.getChildrenSSName(playingPath));
            }
            stopPlayMusic();
        } else if (playingStatus == 4) {  // 设备接收数据，但是无法存储，但是可以尝试播放这首歌曲
            changePositionWithPath(playingPath, false);
            stopPlayMusic();
        } else {                        // 不成功，提示用户
            SnackbarUtils.Short(anchorView, mContext.getString(R.string.play_song_failed)).danger().show();
            stopPlayMusic();
        }
    }

    /**
     * 暂停儿歌播放
     */
    public void stopPlayMusic() {
        // Puts the title bar back in its stopped look and sets the next command to 1, so the play
        // button then requests playback again.
        if (childrenSSStatusIv != null) {
            childrenSSStatusIv.setImageResource(R.drawable.children_play_nor);
        }
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        // cancel leaves the icon at whatever angle it had reached rather than snapping it back to
        // 0.
        if (rotationAnim != null && (rotationAnim.isStarted() || rotationAnim.isRunning())) {
            rotationAnim.cancel();
        }
        childrenSSCommand = 1;
    }

    /**
     * 建立连接失败
     */
    public void onConnectFailed() {
    }


    /**
     * 根据path改变item的背景色和状态
     *
     * @param playingPath
     */
    private void changePositionWithPath(String playingPath, boolean isDownloading) {
        // Finds the first row whose path equals playingPath, sets its needDownload flag to the
        // given value and redraws only that row; an empty list or no match, which leaves pos at
        // -1, changes nothing.
        int pos = -1;
        if (ListUtil.isEmpty(childrenSSList)) {
            return;
        }
        int size = childrenSSList.size();
        for (int i = 0; i < size; i++) {
            if (playingPath.equals(childrenSSList.get(i).getPath())) {
                pos = i;
                childrenSSList.get(i).setNeedDownload(isDownloading);
                break;
            }
        }

        Logger.i("--ChildrenMusicAndStory--  changePositionWithPath pos = " + pos);

        if (pos >= 0) {
            //设置字体高亮
            if (childrenSSAdapter != null) {
                childrenSSAdapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * 获取儿歌的列表
     *
     * @param style
     * @param isManualRefresh
     */
    private void getChildrenSSList(int style, boolean isManualRefresh) {
        /**
         * 类型变化、列表为空或手动刷新时清空数据重新获取
         */
        if (lastStyle != style || ListUtil.isEmpty(childrenSSList) || isManualRefresh) {
            // Clears the selection, hides the title bar and empties the shared list before
            // loading, so rows of a previous style never show while the new ones arrive.
            childrenSSAdapter.setSelectPosition(-1);
            lastPositionChildrenSS = -1;
            lastStyle = style;
            childrenSSTitleView.setVisibility(View.GONE);
            childrenSSList.clear();
            childrenSSAdapter.notifyDataSetChanged();
            // Locale categories exist only from API 26; older versions read the single default
            // locale.
            Locale locale;
            if (Build.VERSION.SDK_INT >= 26) {
                locale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                locale = Locale.getDefault();
            }
            /**获取系统当前的语言*/
            String key = locale.getLanguage().concat("-").concat(Locale.getDefault().getCountry()).toLowerCase();
            /**用于记录列表缓存key*/
            String cacheKey = "childrenSS".concat(key).concat(String.valueOf(style));
            /**清空列表缓存*/
            if (isManualRefresh) {
                // Deleting the entry first makes the lookup below miss, so a manual refresh always
                // goes to the server. Example: language "en", country "US" and style 1 give the
                // key "childrenSSen-us1".
                CacheUtils.getInstance().remove(cacheKey);
            }
            /**获取缓存*/
            String listCache = CacheUtils.getInstance().getString(cacheKey);
            Logger.d("--ChildrenMusicAndStory-- getMusicList cacheKey = " + cacheKey + " ;listCache= " + listCache);
            /**如果缓存为空*/
            if (TextUtils.isEmpty(listCache)) {
                // On a cache miss the loading indicator is shown and the empty view is held back
                // until a result or an error arrives.
                if (mChildrenMusicHandle != null) {
                    mChildrenMusicHandle.childrenMusicLoading();
                }
                childrenSSAdapter.isUseEmpty(false);
                String device_language = DeviceUtil.getLanguageForChildSong();
                // Without a language from DeviceUtil no request is made; the user gets the failure
                // hint and the popup closes.
                if (device_language != null) {
                    ApiHttp.getInstance().getMusicList(AppConfig.getUserName(), AppConfig.getLoginToken(),
                            String.valueOf(1), String.valueOf(500), style, device_language)
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String result) {
                                    Logger.d("--ChildrenMusicAndStory---getMusicList--result = " + result);
                                    if (mChildrenMusicHandle != null) {
                                        mChildrenMusicHandle.childrenMusicHideLoading();
                                    }
                                    /**如果刷新中，隐藏刷新控件*/
                                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    // handleListResult gets the style and cache key captured when
                                    // this request was made, even if lastStyle has changed since.
                                    handleListResult(result, style, cacheKey);
                                    /**缓存列表时间为一天*/
                                    if (!ListUtil.isEmpty(childrenSSList)) {
                                        // Only a response that produced rows is stored by this
                                        // line.
                                        CacheUtils.getInstance().put(cacheKey, result, 86400);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure the empty view is switched back on, both progress
                                    // indicators are cleared and the popup closes.
                                    childrenSSAdapter.isUseEmpty(true);
                                    childrenSSAdapter.notifyDataSetChanged();
                                    if (mChildrenMusicHandle != null) {
                                        mChildrenMusicHandle.childrenMusicHideLoading();
                                        mChildrenMusicHandle.childrenMusicHint(mContext.getString(R.string.get_failed));
                                    }
                                    /**如果刷新中，隐藏刷新控件*/
                                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    Logger.e(throwable, "--ChildrenMusicAndStory---getMusicList--throwable = " + throwable);
                                    childrenSSPopWindow.dissmiss();
                                }
                            });
                } else {
                    if (mChildrenMusicHandle != null) {
                        mChildrenMusicHandle.childrenMusicHideLoading();
                        mChildrenMusicHandle.childrenMusicHint(mContext.getString(R.string.get_failed));
                    }
                    this.childrenSSPopWindow.dissmiss();
                }
            } else {
                /**如果列表缓存不为空*/
                try {
                    // Cached text goes through the same parser as a fresh response; a
                    // JSONException from a bad entry is only logged, leaving the list as emptied
                    // above.
                    handleListResult(listCache, style, cacheKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e(e, "--ChildrenMusicAndStory---listCache--throwable: ");
                }
            }
        }

    }


    private void handleListResult(String result, int style, String cacheKey) {
        Logger.d("--ChildrenMusicAndStory-- getMusicList handleListResult ");
        // Rows are appended to the list that getChildrenSSList emptied, so it ends up holding only
        // this result.
        List<ChildrenSSResp> list = JsonParser.parseChildrenSSList(result);
        if (!ListUtil.isEmpty(list)) {
            childrenSSList.addAll(list);
            childrenSSAdapter.notifyDataSetChanged();
            if (!ListUtil.isEmpty(childrenSSList)) {
                // With no target yet, the first row becomes the target and playingStyle takes
                // lastStyle, so the play button can start it at once; an existing target, such as
                // one reported by the device, just has its name shown. Example: the first opening
                // of style 1 returning rows A and B targets A and shows the story icon.
                if (TextUtils.isEmpty(childrenSSPath)) {
                    playingStyle = lastStyle;
                    childrenSSPath = childrenSSList.get(0).getPath();
                    childrenSSNameTv.setText(childrenSSList.get(0).getName());
                    childrenSSStyleIv.setImageResource(getPlayDrawableId(style));
                } else {
                    childrenSSNameTv.setText(StringUtils.getChildrenSSName(childrenSSPath));
                }
                childrenSSTitleView.setVisibility(View.VISIBLE);
            } else {
                /**故事放空的情况*/
                if (mChildrenMusicHandle != null) {
                    mChildrenMusicHandle.childrenMusicHint(mContext.getString(R.string.no_data_2));
                }
                this.childrenSSPopWindow.dissmiss();
                childrenSSAdapter.isUseEmpty(true);
                childrenSSAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty parse result shows the empty view and writes an empty entry to the cache
            // for one day.
            childrenSSAdapter.isUseEmpty(true);
            childrenSSAdapter.notifyDataSetChanged();
            CacheUtils.getInstance().put(cacheKey, "", 86400);
            if (mChildrenMusicHandle != null) {
                mChildrenMusicHandle.childrenMusicHint(mContext.getString(R.string.no_data_2));
            }
        }
    }

    /**
     * Any value other than 0, 1 or 2, such as 7, falls back to the song icon.
     */
    private int getPlayDrawableId(int playingStyle) {
        int drawableId = R.drawable.children_song_common;
        switch (playingStyle) {
            //0播放音乐,1播放故事,2播放竖琴
            case 0:
                drawableId = R.drawable.children_song_common;
                break;
            case 1:
                drawableId = R.drawable.children_story_common;
                break;
            case 2:
                drawableId = R.drawable.ic_pet_music_common;
                break;
            default:
                break;
        }
        return drawableId;
    }

    void showChildrenSSPop(int style) {
        // The list is loaded or reused first, then the adapter learns the style, the device is
        // asked for its status, and the popup opens below anchorView.
        getChildrenSSList(style, false);
        childrenSSAdapter.setCurStyle(style);
        Logger.d("--ChildrenMusicAndStory-- showChildrenSSPop style = " + style + " ;childrenSSCommand = " + childrenSSCommand);
        getChildrenSSStatus();
        this.childrenSSPopWindow.showAsDropDown(anchorView);
    }

    public void hideChildrenSSpop() {
        if (childrenSSPopWindow != null) {
            childrenSSPopWindow.dissmiss();
        }
    }

    //=====================退出=============================
    public void destroy() {
        // Only the statistic flag and the context reference are reset; the popup, views and list
        // are left as they are.
        this.isFirstPlay = true;
        mContext = null;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current style and skips the cache; the spinner is stopped by
        // the network request's result or error handler.
        getChildrenSSList(lastStyle, true);
    }
}
