/*
 * Shows the files that FileUtil.getVideoFiles finds in a per-user Downloads folder, newest first,
 * and lets the user open one or select several for deletion. The file list and a selection map
 * keyed by position are shared with VideoAdapter, so every change made here is followed by a
 * notify call on the adapter. On every onStart the fragment registers callbacks for string events
 * on the inherited requestManager and then reloads the list. Those callbacks turn select mode on
 * or off, set every selection at once, or ask before deleting the selected files. A tap either
 * opens the file through FileOpener or flips its selection, depending on the mode that
 * RecordStorage reports.
 */
package com.callatro.module.user.photo;

import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.RxBus;
import com.common.lib.core.image.loader.ImageLoader;
import com.common.lib.core.image.loader.ImageRequestManager;
import com.common.lib.core.utils.ListUtil;
import com.common.lib.core.utils.file.FileUtil;
import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.R2;
import com.callatro.module.user.UserStringIds;
import com.callatro.module.user.adapter.VideoAdapter;
import com.callatro.module.user.utils.FileOpener;
import com.callatro.module.user.utils.ModifiedTimeComparator;

import g.n.b_2;
import g.n.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoFragment extends BaseFragment implements RecyclerView.RecyclerListener {
    @BindView(R2.id.video_scale_listView)
    RecyclerView videoScaleRV;

    @BindView(R2.id.video_title_bar)
    RelativeLayout video_title_bar;
    /**
     * Created in initView. onViewRecycled clears thumbnail requests through it and onDestroyView
     * destroys it, so both rely on initView having run first.
     */
    private ImageRequestManager imageLoader;

    /**
     * This same list instance is handed to VideoAdapter, so it is only cleared and refilled in
     * place and never reassigned; refreshVideoList keeps it ordered newest first.
     */
    private List<File> videoFiles = new ArrayList<>();
    /**
     * Selection state by position in videoFiles, also handed to the adapter. loadVideos writes
     * keys 0..n-1 as false, and the delete check reads keys 0..size()-1, so the keys are expected
     * to stay contiguous from 0.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private VideoAdapter videoAdapter;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        b.k.a.b.a_2.h(video_title_bar).call(AppConfig.getLaunchMode() != 153);
        LinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        videoScaleRV.setHasFixedSize(true);
        videoScaleRV.setLayoutManager(ms);
        // The adapter receives videoFiles and selectedPositions themselves; later code mutates
        // these and then calls a notify method on the adapter.
        videoAdapter = new VideoAdapter(this, LayoutIds.user_video_item, videoFiles, selectedPositions);
        videoScaleRV.setAdapter(videoAdapter);
        imageLoader = ImageLoader.getInstance().with(this);
        // Lets onViewRecycled drop thumbnail loads when rows are recycled.
        videoScaleRV.setRecyclerListener(this);
        videoScaleRV.addOnItemTouchListener(itemClickListener);
        View emptyView = LayoutInflater.from(getActivity()).inflate(LayoutIds.common_empty_view, videoScaleRV, false);
        TextView emptyTv = emptyView.findViewById(IdRes.empty_view_tv);
        emptyTv.setText(UserStringIds.no_data_2);
        emptyTv.setVisibility(View.VISIBLE);
        videoAdapter.setEmptyView(emptyView);
        // The empty view stays off until a load returns no files, at which point loadVideos
        // switches it on, so it does not appear before the first result.
        videoAdapter.isUseEmpty(false);
    }

    /**
     * Registered through addOnItemTouchListener in initView; position indexes videoFiles and
     * selectedPositions alike.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            int i = RecordStorage.getRecordMode();
           // 1：打开视频，2：切换选中状态
           if (i == 1) {
               if (!ListUtil.isEmpty(videoFiles)) {
                   String filesPath = videoFiles.get(position).getPath();
                   f_2.b("VideoFragment-->onSimpleItemClick-->filesPath-->" + filesPath);
                   FileOpener.openFile(filesPath, VideoFragment.this);
               }
           } else if (i == 2) {
               // A missing key reads as false, so the first tap on a position without an entry
               // selects it.
               boolean isSelected = selectedPositions.get(position);
               selectedPositions.put(position, !isSelected);
               videoAdapter.notifyItemChanged(position);
           }
        }
    };

    @Override
    public void onDestroyView() {
        // Adapter, view pool and image loader are released whenever the view is bound. The file
        // list and selection are cleared in every case, after super.
        if (videoScaleRV != null) {
            videoScaleRV.getRecycledViewPool().clear();
            videoScaleRV.setAdapter(null);
            videoScaleRV = null;
            videoAdapter = null;
            imageLoader.destroy();
        }
        super.onDestroyView();
        videoFiles.clear();
        selectedPositions.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is read from disk again each time the fragment starts.
        registerEventListeners();
        loadVideos();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            return inflater.inflate(LayoutIds.user_fragment_video, container, false);
    }

    private void showDeleteDialog() {
        // Without an activity there is no context to build the dialog with.
        if (getActivity() == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .Z(UserStringIds.device_info)
                .h(UserStringIds.is_delete_video)
                .T(UserStringIds.confirm)
                .I(UserStringIds.cancel)
                .Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The loop counter is each file's adapter position, matching the keys in
                        // selectedPositions. loadVideos then reads the folder again, so the list
                        // shows whichever files remain; this reload only happens when the list was
                        // not empty.
                        if (!ListUtil.isEmpty(videoFiles)) {
                            int position = 0;
                            for (File file : videoFiles) {
                                boolean selected = selectedPositions.get(position);
                                if (selected) {
                                    file.delete();
                                }
                                position++;
                            }
                            loadVideos();
                        }
                    }
                });
        MaterialDialog dialog = builder.d();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The first callback turns the placeholder input into the file list. The second applies that
     * list to the adapter and posts HAS_VIDEO or NO_VIDEO on RxBus. The third receives any error
     * thrown along the way.
     */
    private void loadVideos() {
        g.d_2.x("getMp4Video").G(g.r.a_2.d()).z(new d_2<String, List<File>>() {
            @Override
            public List<File> call(String input) {
                StringBuffer sb = new StringBuffer();
                sb.append(File.separator);
                sb.append(BaseApplication.getInstance().getUserInfo().getDirName());
                sb.append(File.separator);
                sb.append(BaseApplication.getInstance().getUserInfo().getUserName());

                // The lookup uses only this path: the public Downloads directory combined with the
                // current user name.
                String path = FileUtil.getPublicDirPath(Environment.DIRECTORY_DOWNLOADS, BaseApplication.getInstance().getUserInfo().getUserName());
                f_2.b("VideoFragment--call-getMp4Video路径-sb->" + sb.toString());
                f_2.b("VideoFragment--call-getMp4Video路径-path->" + path);
                return FileUtil.getVideoFiles(path, BaseApplication.getContext());
            }

        }).G(g.l.c.a_2.b()).S(new b_2<List<File>>() {
            @Override
            public void call(List<File> list) {
                // videoAdapter is null after onDestroyView, so a result that arrives then is
                // dropped by the check below.
                if (isActivityGone()) {
                    return;
                }
                boolean isVisible = isAdded() || isVisible();
                if (isVisible && videoAdapter != null) {
                    if (!ListUtil.isEmpty(list)) {
                        // Every new file starts unselected: for 3 files the map becomes {0:false,
                        // 1:false, 2:false}. Writing this before the sort is harmless because all
                        // the values are equal.
                        selectedPositions.clear();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            selectedPositions.put(i, false);
                        }
                        RxBus.getInstance().post("EVENT_STRING_$_USER_HAS_VIDEO", "");
                        refreshVideoList(list);
                    } else {
                        // An empty result turns the empty view on and tells listeners there are no
                        // videos before the list is cleared.
                        videoAdapter.isUseEmpty(true);
                        RxBus.getInstance().post("EVENT_STRING_$_USER_NO_VIDEO", "");
                        clearVideoList();
                    }
                }

            }
        },
        new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.e(throwable, "video--get error:");
            }
        });
    }

    private void refreshVideoList(List<File> data) {
        videoFiles.clear();
        // Sorts the caller's list in place, newest first, before copying it into the shared list.
        Collections.sort(data, new ModifiedTimeComparator());
        videoFiles.addAll(data);
        videoAdapter.notifyDataSetChanged();
    }

    private void clearVideoList() {
        videoFiles.clear();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Each callback returns early once isActivityGone() reports true, before touching the list or
     * the adapter.
     */
    private void registerEventListeners() {
        requestManager.on("EVENT_STRING_$_USER_DELETE_VIDEO", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                boolean anyPicked = false;

                if (!ListUtil.isEmpty(videoFiles)) {
                    // size() counts stored keys. Because loadVideos writes keys 0..n-1, reading
                    // get(i) for every i below size() covers every file, and the loop stops at the
                    // first selected one.
                    int size = selectedPositions.size();
                    for (int i = 0; i < size; i++) {
                        boolean picked = selectedPositions.get(i);
                        if (picked) {
                            anyPicked = true;
                            break;
                        }
                    }
                }

                if (anyPicked) {
                    showDeleteDialog();
                } else {
                    // Shown when nothing is selected or the list is empty, in place of the delete
                    // dialog.
                    showTipResId(UserStringIds.choose_one_please);
                }
            }
        });

        requestManager.on("EVENT_STRING_$_USER_VIDEO_PICK_ALL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                int size = videoFiles.size();
                for (int i = 0; i < size; i++) {
                    // Every position gets the same value, whatever RecordStorage.isSyncing()
                    // returns at this moment, so this one event can select all files or clear them
                    // all.
                    selectedPositions.put(i, RecordStorage.isSyncing());
                }
                videoAdapter.notifyDataSetChanged();
            }
        });

        requestManager.on("EVENT_STRING_$_USER_VIDEO_EDIT", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                videoAdapter.setSelectMode(true);
                videoAdapter.notifyDataSetChanged();
            }
        });

        requestManager.on("EVENT_STRING_$_USER_VIDEO_EDIT_CANCEL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                int size = videoFiles.size();
                for (int i = 0; i < size; i++) {
                    // Drops every selection before leaving select mode, so the next edit starts
                    // with nothing picked.
                    selectedPositions.put(i, false);
                }
                videoAdapter.setSelectMode(false);
                videoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ImageView photo = baseViewHolder.getView(IdRes.video_scale_image);
        f_2.b("VideoFragment--onViewRecycled photo= " + photo);
        // The lookup can give null for a row without that view. When it is present, its pending
        // image load is cleared and its tag dropped, so the reused view starts without an earlier
        // thumbnail.
        if (photo != null) {
            imageLoader.clear(photo);
            photo.setTag(null);
        }
    }
}
