/*
 * Shows a popup, sized to match its parent, listing audio items for the current camera, and sends
 * play and stop commands to that camera over IO control. The list comes from a per-language,
 * per-style cache, or else from AccountApi. initPopup runs once from the constructor and builds
 * the views, adapter and rotation animator. showPopup then loads the list, asks the camera for its
 * status and shows the popup. songList is the one list the adapter displays, so changes to it are
 * followed by adapter notifies, while onPlayStatusEvent sets the current path, style and the
 * command byte that the status button sends next.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import app.net.account.AccountApi;
import app.camera.wakeup.ByteUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.UserMsgCache;
import app.json.parser.JsonException;
import app.log.core.Logger;
import app.rx.binding.view.RxView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.popupWindow.CustomPopup;
import com.callatro.module.ipc.adapter.ChildrenSongStoryAdapter;
import com.callatro.module.ipc.bean.ChildrenSSResp;
import com.google.android.material.snackbar.Snackbar;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import reactive.functions.ActionCallback;

public class ChildrenMusicAndStory implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built on songList itself, so it displays whatever is added to or cleared from that list.
     */
    private ChildrenSongStoryAdapter adapter;
    private ObjectAnimator rotateAnimator;
    private CustomPopup popupWindow;
    /**
     * Shared with the adapter and returned by getSongList; it is cleared and refilled but never
     * reassigned.
     */
    private List<ChildrenSSResp> songList = new ArrayList<>();
    private ImageView statusView, styleView;
    private View songView, parentView;
    private TextView nameView;
    private Camera camera;
    private Context context;
    private Snackbar snackbar = null;
    /**
     * Path of the item the next command targets. It is set by an item click, by the first loaded
     * item while it is still empty, or by a non-empty path reported by the camera. While it is
     * empty, sendSongCommand sends nothing.
     */
    private String childrenSongPath = "";
    /**
     * Path last reported by the camera in onPlayStatusEvent; used for download-state updates and
     * the names shown in messages.
     */
    private String playingPath = "";
    /**
     * Style of the list now held in songList; -1 means nothing has been loaded yet, so the first
     * loadMusicList call never takes its early return.
     */
    private int currentStyle = -1;
    /**
     * Byte sent by the status button. It is 1 at start, after an item click and after
     * resetPlayState, and 0 once the camera reports status 1.
     */
    private byte command = 1;
    private SwipeRefreshLayout refreshLayout;
    private CameraPlayListener musicCallback;
    /**
     * Style sent by the status button; taken from the camera's report, or copied from currentStyle
     * when the first item becomes the target.
     */
    private int style;
    /**
     * Row highlighted by the last item click, or -1 when none; kept in step with the adapter's
     * selected position.
     */
    private int selectedPosition = -1;

    /**
     * initPopup runs here, so the views, adapter and popup all exist before any other method is
     * called.
     */
    ChildrenMusicAndStory(Context context, View parentView, CameraPlayListener mChildrenMusicHandle) {
        this.context = context;
        this.parentView = parentView;
        this.musicCallback = mChildrenMusicHandle;
        initPopup(parentView);
    }

    /**
     * Sends the target path, the command byte and the style, cast to a byte, to the camera as IO
     * control 33888. Nothing is sent when no path has been chosen yet or when no camera was found
     * as the popup was built.
     */
    private void sendSongCommand(int style) {
        Logger.i("--ChildrenMusicAndStory-- childrenSSCommand = " + command + " ;playingPath =  " + playingPath + " ;childrenSSPath =  " + childrenSongPath + " ; style = " + style);
        if (TextUtils.isEmpty(childrenSongPath)) return;

        if (null != camera) {
            //发送播放/停止命令
            byte[] bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlChildrenSong(childrenSongPath, command, (byte) style);
            camera.sendIOCtrl(33888, bytes);
        }
    }

    /**
     * 更新列表指定对象的下载状态
     *
     * @param path 歌曲等的路径
     * @param needDownload 是否需要下载
     */
    private void updateDownloadState(String path, boolean needDownload) {
        if (ListUtils.isEmpty(songList)) return;
        // Only the first item whose path matches is changed; pos stays -1 when nothing matches,
        // and then no row is redrawn.
        int pos = -1;
        for (int i = 0, size = songList.size(); i < size; i++) {
            if (path.equals(songList.get(i).getPath())) {
                pos = i;
                songList.get(i).setNeedDownload(needDownload);
                break;
            }
        }
        Logger.w("--ChildrenMusicAndStory--  changePositionWithPath pos = " + pos);
        if (pos >= 0 && adapter != null) { // 判断列表更新
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * Fills songList for the given style. With isScan false it returns at once when that style is
     * already loaded and non-empty. Otherwise it clears the selection and the list, then reads the
     * cache, falling back to the network when the cached value is empty. With isScan true the
     * cached entry is dropped first, so the list is requested again whenever a language code is
     * available.
     */
    private void loadMusicList(int style, boolean isScan) {
        if (currentStyle == style && !ListUtils.isEmpty(songList) && !isScan) return; // 判断列表刷新

        // Resetting the highlight before the clear keeps a stale selection from landing on a row
        // of the new list.
        adapter.setSelectedPosition(-1);
        selectedPosition = -1;
        currentStyle = style;
        songView.setVisibility(View.GONE);
        songList.clear();
        adapter.notifyDataSetChanged();
        // 拼接缓存相关的key, 缓存过期后加载网络，否则读取缓存
        final String cacheKey = "childrenSS"
                + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY).getLanguage() : Locale.getDefault().getLanguage()
        ).concat("-").concat(Locale.getDefault().getCountry()).toLowerCase()
                .concat(String.valueOf(style)).concat(camera.getGid());
        // With display language en, country US, style 1 and gid 42, the key built above is
        // childrenSSen-us142; only the language-country part goes through toLowerCase, before
        // style and gid are appended.
        if (isScan) UserMsgCache.getInstance().remove(cacheKey); // 移除缓存以便重新加载
        final String listCache = UserMsgCache.getInstance().get(cacheKey);
        Logger.i("--ChildrenMusicAndStory-- getMusicList cacheKey = " + cacheKey + " ;listCache= " + listCache);
        // A missing or empty cache entry sends the request; any non-empty text is parsed from the
        // cache instead.
        if (TextUtils.isEmpty(listCache)) {
            if (musicCallback != null) {
                musicCallback.onStart3();
            }
            // Hides the empty view while the request is in flight; the error callback, or
            // handleListResult on an empty result, turns it back on.
            adapter.isUseEmpty(false);
            String languageCode = DeviceUtil.getLanguageCode();
            // Without a language code no request is made; the user gets the failure message and
            // the popup closes.
            if (languageCode != null) {
                // The request takes "1" and "500" as strings, the style, and the camera gid parsed
                // as an int, so the gid must be numeric or parseInt throws before anything is
                // sent.
                AccountApi.getInstance().updateNickname(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), String.valueOf(1), String.valueOf(500), style, languageCode, Integer.parseInt(this.camera.getGid())).subscribe(new ActionCallback<String>() {
                    @Override
                    public void call(String s) {
                        Logger.i("--ChildrenMusicAndStory---getMusicList--result = " + s);

                        // onReconnect follows the earlier onStart3 on success and on error alike.
                        if (musicCallback != null) {
                            musicCallback.onReconnect();
                        }

                        // Ends the pull-to-refresh spinner when this load came from onRefresh.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // If handling throws, the put below is skipped, so an unparsable response
                        // is not cached. An empty list keeps the "" that handleListResult stores.
                        handleListResult(s, style, cacheKey);
                        if (!ListUtils.isEmpty(songList)) {
                            UserMsgCache.getInstance().put(cacheKey, s, 86400);
                        }
                    }
                }, new ActionCallback<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shows the empty view in place of the list that was cleared above.
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();

                        if (musicCallback != null) {
                            musicCallback.onReconnect();
                            musicCallback.onMessage(context.getString(R.string.get_failed));
                        }

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        Logger.e(throwable, "--ChildrenMusicAndStory---getMusicList--throwable = " + throwable);
                        // A failed fetch also closes the popup, after the message and the refresh
                        // state are handled.
                        popupWindow.dismiss();
                    }
                });
            } else {
                if (musicCallback != null) {
                    musicCallback.onReconnect();
                    musicCallback.onMessage(context.getString(R.string.get_failed));
                }
                popupWindow.dismiss();
            }
        } else {//获取缓存
            // A cached value that cannot be parsed is only logged, which leaves songList empty
            // after the clear above.
            try {
                handleListResult(listCache, style, cacheKey);
            } catch (JsonException e) {
                e.printStackTrace();
                Logger.e(e, "--ChildrenMusicAndStory---listCache--throwable: ");
            }
        }
    }

    /**
     * Asks the camera for its current status with IO control 33890 and no payload. This is skipped
     * unless RecordStorage.getLastSyncTime() is at least 9, and also when there is no camera.
     */
    private void requestCurrentStatus() {
        if (RecordStorage.getLastSyncTime() >= 9) {
            if (null != camera) {
                camera.sendIOCtrl(33890, null);
            }
        }
    }

    /**
     * Maps style 0, 1 and 2 to their own drawables; any other value keeps the style-0 drawable, so
     * style 7 yields children_song_common.
     */
    private int getDefaultIcon(int style) {
        int res = R.drawable.children_song_common;
        switch (style) {
            case 0:
                res = R.drawable.children_song_common;
                break;
            case 1:
                res = R.drawable.children_story_common;
                break;
            case 2:
                res = R.drawable.ic_pet_music_common;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Parses the JSON text and appends it to songList, which loadMusicList has just cleared. The
     * first item becomes the command target only when no path is set yet; otherwise the existing
     * target's file name stays on the bar. A result with no items shows the empty view, stores an
     * empty string under cacheKey and reports no data.
     */
    private void handleListResult(String listCache, int style, String cacheKey) {
        Logger.i("--ChildrenMusicAndStory-- getMusicList handleListResult ");
        final List<ChildrenSSResp> array = IpcJsonCodec.parseChildrenSSList(listCache);//缓存json转为List
        if (!ListUtils.isEmpty(array)) {
            songList.addAll(array);
            adapter.notifyDataSetChanged();
            if (!ListUtils.isEmpty(songList)) {
                if (TextUtils.isEmpty(childrenSongPath)) {
                    // Copies currentStyle so that the status button sends the style of the list
                    // the new target came from.
                    this.style = currentStyle;
                    childrenSongPath = songList.get(0).getPath();
                    nameView.setText(songList.get(0).getName());
                    styleView.setImageResource(getDefaultIcon(style));
                } else {
                    nameView.setText(PathUtils.getFileName(childrenSongPath));
                }
                // The now-playing bar inflated from the ViewStub is shown only once a target path
                // exists, which both branches above ensure.
                songView.setVisibility(View.VISIBLE);
            } else {
                if (musicCallback != null) {
                    musicCallback.onMessage(context.getString(R.string.no_data_2));
                }
                popupWindow.dismiss();
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
            // The empty string is stored with the same 86400 lifetime argument that a real result
            // gets.
            UserMsgCache.getInstance().put(cacheKey, "", 86400);
            if (musicCallback != null) {
                musicCallback.onMessage(context.getString(R.string.no_data_2));
            }
        }
    }

    /**
     * Wires the views inside the popup content. The ViewStub can be inflated only once, so this
     * must run a single time, which initPopup does from the constructor. It ends by telling the
     * listener that the list view is ready.
     */
    private void initViews(Context context, @NonNull View view) {
        songView = ((ViewStub) view.findViewById(R.id.pop_vs_childrenss)).inflate();
        nameView = songView.findViewById(R.id.pop_tv_children_song_name);
        styleView = songView.findViewById(R.id.pop_iv_children_song_style);
        statusView = songView.findViewById(R.id.pop_iv_children_song_status);


        refreshLayout = view.findViewById(R.id.pop_srl);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.common_always_toolbar));

        final RecyclerView recyclerView = view.findViewById(R.id.pop_rv_camera);
        final LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChildrenSongStoryAdapter(R.layout.item_pop_children_song, songList);
        recyclerView.setAdapter(adapter);
        // Row clicks reach itemClickListener as a touch listener on the RecyclerView.
        recyclerView.addOnItemTouchListener(itemClickListener);

        // The status button resends the command for the current target, using the style field
        // rather than currentStyle. throttleFirst drops further taps within 2 seconds of one that
        // was handled.
        RxView.clicks(statusView)
                .throttleFirst(2, TimeUnit.SECONDS)// 在上一次时间发出后的下一个duration间隔内整个时间之前发出的时候，将不会被处理。
                .subscribe(new ActionCallback<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendSongCommand(style);
                    }
                });

        //设置空提示
        View emptyView = LayoutInflater.from(this.context).inflate(R.layout.common_empty_view, recyclerView, false);
        TextView tv = emptyView.findViewById(R.id.empty_view_tv);
        tv.setText(this.context.getString(R.string.no_data_2));
        RxView.visibility(tv).call(true);
        adapter.setEmptyView(emptyView);
        Logger.i("ChildrenMusicAndStory--handleListView mChildrenMusicHandle = " + musicCallback);
        if (musicCallback != null) {
            musicCallback.onListViewReady();
        }
    }

    /**
     * 初始化popup并且初始化view
     */
    private void initPopup(View view) {
        // The camera is read once here, so later changes to the application's current camera do
        // not reach this instance.
        camera = BaseApplication.getInstance().getCurrentCamera();
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_camrea_list, null);
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
        initViews(context, contentView);
        CustomPopup.Builder builder = new CustomPopup.Builder(context);
        builder.setContentView(contentView);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow = builder.build();

        // Created after initViews because styleView is only assigned there. It spins the style
        // icon from 0 to 359 degrees every 2000 ms and repeats until resetPlayState cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(styleView, "rotation", 0f, 359f).setDuration(2000L);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Loads the list first, then sets the adapter's style for its default icons, asks the camera
     * for its status and shows the popup below parentView.
     */
    void showPopup(int style) {
        // 获取列表数据
        loadMusicList(style, false);
        // 默认列表图标
        adapter.setStyleType(style);

        Logger.i("--ChildrenMusicAndStory-- showChildrenSSPop style = " + style + " ;childrenSSCommand = " + command);
        requestCurrentStatus();
        popupWindow.showAsDropDown(parentView);
    }

    /**
     * Returns the UI to the stopped state: play icon, no snackbar, no rotation, and command 1 for
     * the next status-button tap. Nulling snackbar lets the next status 1 report create and show a
     * fresh one.
     */
    public void resetPlayState() {
        if (statusView != null) {
            statusView.setImageResource(R.drawable.children_play_nor);
        }

        //停止播放时关闭提示
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        snackbar = null;

        //停止播放动画
        if (rotateAnimator != null && (rotateAnimator.isStarted() || rotateAnimator.isRunning()))
            rotateAnimator.cancel();

        command = 1;
    }

    /**
     * A click on the row that is already selected does nothing. Otherwise the old and new rows are
     * redrawn, the clicked item becomes the target, and command 1 is sent with the loaded list's
     * style before onStop2 is called. With an empty list a click just closes the popup.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (selectedPosition == position) return;
            if (!ListUtils.isEmpty(songList)) {
                ChildrenMusicAndStory.this.adapter.setSelectedPosition(position);
                // Redraws the row that was highlighted before so its highlight clears; skipped
                // when nothing was selected.
                if (selectedPosition >= 0) {
                    ChildrenMusicAndStory.this.adapter.notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                ChildrenMusicAndStory.this.adapter.notifyItemChanged(selectedPosition);
                childrenSongPath = songList.get(position).getPath();
                command = 1;
                sendSongCommand(currentStyle);
                if (musicCallback != null)
                    musicCallback.onStop2();
            } else {
                popupWindow.dismiss();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same style with isScan true, which bypasses the early return
        // and drops the cache entry.
        loadMusicList(currentStyle, true);
    }

    /**
     * Drops the context and snackbar references; the methods that read strings from context should
     * not be called after this.
     */
    public void release() {
        context = null;
        snackbar = null;
    }

    /**
     * Returns the live list that the adapter shows, not a copy.
     */
    List<ChildrenSSResp> getSongList() {
        return songList;
    }

    public CustomPopup getPopupWindow() {
        return popupWindow;
    }

    /**
     * Decodes a status report. Bytes 0 to 63 hold the path, byte 64 the status and byte 65 the
     * style, both read as unsigned, so data must be at least 66 bytes long. For example, data[64]
     * = 1 and data[65] = 2 give status 1 and style 2, which starts the rotation, shows the stop
     * icon and sets command to 0.
     */
    void onPlayStatusEvent(byte[] data) {
        int contentLens = 64;
        byte[] pathBytes = new byte[contentLens];
        int status = data[contentLens] & 0xff;
        style = data[contentLens + 1] & 0xff;
        System.arraycopy(data, 0, pathBytes, 0, contentLens);
        // trim also strips NUL characters, since they sort below the space, so a field with no
        // path becomes empty and leaves the current target unchanged.
        playingPath = ByteUtil.bytesToString(pathBytes, 0, contentLens).trim();
        Logger.i("--ChildrenMusicAndStory-- EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG path=" + playingPath + " ; status =" + status + " ; style = " + style);
        if (!TextUtils.isEmpty(playingPath)) {
            childrenSongPath = playingPath;
            nameView.setText(PathUtils.getFileName(childrenSongPath));
            styleView.setImageResource(getDefaultIcon(style));
        }
        // Status 0 resets; 1 marks playing; 2 is ignored; 3 flags the reported item as needing
        // download; 4 and 5 clear that flag, and 5 also passes the file name to onError; any other
        // value shows an error snackbar. Every branch except 1 and 2 ends in resetPlayState.
        if (status == 0) {
            resetPlayState();
        } else if (status == 1) {
            // The now-playing snackbar is created only once per playing run; repeated status 1
            // reports keep the one already shown until resetPlayState clears it.
            if (snackbar == null) {
                snackbar = SnackBarHelper.make(parentView, "").getSnackbar();
                snackbar.setText(String.format(context.getString(R.string.play_song_now), PathUtils.getFileName(playingPath)))
                        .setAction(R.string.know, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }

            if (rotateAnimator != null) {
                rotateAnimator.start();
            }
            statusView.setImageResource(R.drawable.children_stop_nor);
            command = 0;
        } else if (status == 2) {
            // 不做处理
        } else if (status == 3) {
            updateDownloadState(playingPath, true);
            resetPlayState();
        } else if (status == 5) {
            updateDownloadState(playingPath, false);
            if (musicCallback != null)
                musicCallback.onError(PathUtils.getFileName(playingPath));
            resetPlayState();
        } else if (status == 4) {
            updateDownloadState(playingPath, false);
            resetPlayState();
        } else { // 播放异常
            SnackBarHelper errorSnackBar = SnackBarHelper.makeError(parentView, context.getString(R.string.play_song_failed));
            errorSnackBar.show();
            resetPlayState();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null)popupWindow.dismiss();
    }

}
