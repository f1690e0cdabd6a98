/*
 * Lists the MP4 recordings found under an eSmartCam_video folder, lets the user play one or select
 * several for deletion, and keeps the list in step with bus events. Each onStart registers the
 * RxBus handlers and rescans for files on a background thread. The result arrives on the main
 * thread, where files and the position-keyed selectVideo array are rebuilt and the adapter is
 * refreshed. Both collections are handed to VideoAdapter in initView, so their indexes must stay
 * aligned: selection key i refers to files.get(i). Edit, select-all, cancel and delete events sent
 * from elsewhere drive the selection mode, and a confirmed delete triggers a full reload.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.VideoAdapter;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.image.imageload.IImageLoaderStrategy;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ui.activity.photovideo.SimplePlayActivity;
import com.cn.dq.ipc.util.FileComparator;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class   VideoFragment extends BaseFragment implements RecyclerView.RecyclerListener {
    @BindView(R.id.video_scale_listView)
    RecyclerView videoScaleRV;

    private VideoAdapter videoAdapter;//视频
    /**
     * Refilled in place by notifyData and notifyDataEmpty rather than reassigned, so the reference
     * handed to VideoAdapter in initView stays the one being changed.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Image-loader clearer that releases each recycled row's thumbnail in onViewRecycled; it is
     * created in initView and destroyed in onDestroyView.
     */
    private IImageLoaderStrategy clearer;

    /**
     * Selection state keyed by list position, where true means picked. Each non-empty load resets
     * every index to false, pick mode flips single entries, and deleteVideo reads it by index.
     */
    private SparseBooleanArray selectVideo = new SparseBooleanArray();


    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override   
    protected void initView() {
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        videoScaleRV.setHasFixedSize(true);
        videoScaleRV.setLayoutManager(mLayoutManager);

        // The adapter receives the same files list and selection array that the fragment mutates,
        // and the later notify calls tell it to redraw.
        videoAdapter = new VideoAdapter(this, R.layout.video_item, files, selectVideo);
        videoScaleRV.setAdapter(videoAdapter);

        clearer = ImageLoaderManager.getInstance().createImageLoaderClearer(this);

        // Registers this fragment as the recycler listener so that onViewRecycled can free
        // thumbnails when rows are recycled.
        videoScaleRV.setRecyclerListener(this);
        videoScaleRV.addOnItemTouchListener(onItemClickListener);

        //设置空View的显示
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, videoScaleRV, false);
        TextView emptyTv = emptyView.findViewById(R.id.empty_view_tv);
        emptyTv.setText(R.string.no_data_2);
        emptyTv.setVisibility(View.VISIBLE);
        videoAdapter.setEmptyView(emptyView);
        // The empty view stays off until a load returns no files, so an empty list before the
        // first scan completes shows nothing.
        videoAdapter.isUseEmpty(false);
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In normal mode a tap plays the file at that position. In pick mode it toggles that
            // position's selection and redraws only that row. Any other mode value does nothing.
            int mode = Config.getPhotoMode();

            if (mode == Config.PHOTO_MODE_NORMAL) {
                if (!ListUtil.isEmpty(files)) {
                    Intent intent = new Intent(getActivity(), SimplePlayActivity.class);
                    // The player receives the absolute path as "url" and the bare file name as
                    // "fileName".
                    intent.putExtra("url", files.get(position).getAbsolutePath());
                    intent.putExtra("fileName", files.get(position).getName());
                    startActivity(intent);
                }
            } else if (mode == Config.PHOTO_MODE_PICK) {
                //临时判断选中与否
                boolean select = selectVideo.get(position);

                selectVideo.put(position, !select);
                videoAdapter.notifyItemChanged(position);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The recycler, adapter and image clearer are torn down whenever the view is bound. The
        // file list and selection are cleared on every call.
        if (videoScaleRV != null) {
            videoScaleRV.getRecycledViewPool().clear();
            videoScaleRV.setAdapter(null);
            videoScaleRV = null;
            videoAdapter = null;

            clearer.destroy();

        }
        super.onDestroyView();

        files.clear();

        selectVideo.clear();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the folder is rescanned each time the fragment is started and
        // picks up files added or removed in the meantime.
        registerRxBus();
        getMp4Video();
    }

    /********
     * RxBus注册事件
     **********************************************************************************/
    private void registerRxBus() {
        mRxManager.on("event_delete_video", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    boolean b = false;

                    if (!ListUtil.isEmpty(files)) {
                        // Scans keys 0..size-1. Each load writes one key per file from 0 upward,
                        // so this covers every row. The delete dialog opens only if at least one
                        // entry is true; otherwise a toast asks for a choice.
                        int size = selectVideo.size();
                        for (int i = 0; i < size; i++) {
                            if (selectVideo.get(i)) {
                                b = true;
                                break;
                            }
                        }
                    }
                    if (b) {
                        deleteVideo();
                    } else {
                        showShortToast(R.string.choose_one_please);
                    }
                }
            }
        });

        // 全选视频
        mRxManager.on("event_video_pick_all", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    int size = files.size();

                    for (int i = 0; i < size; i++) {
                        // Every row takes the same value from Config.isSelectAll(), so this one
                        // event either selects all rows or clears all of them, depending on that
                        // flag.
                        selectVideo.put(i, Config.isSelectAll());
                    }

                    videoAdapter.notifyDataSetChanged();
                }
            }
        });


        mRxManager.on("event_video_edit", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    // Turns on the selection markers for every row without changing which rows are
                    // picked.
                    videoAdapter.setShowSelected(true);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });

        mRxManager.on("event_video_edit_cancel", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!isFinishing()) {
                    int size = files.size();

                    for (int i = 0; i < size; i++) {
                        // Leaving edit mode clears every pick before hiding the markers, so a
                        // later edit starts with nothing selected.
                        selectVideo.put(i, false);
                    }
                    videoAdapter.setShowSelected(false);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        if (getActivity() != null) {
            MaterialDialog dialog_deleteVideo = new MaterialDialog.Builder(getActivity())
                    .title(R.string.device_info)
                    .content(R.string.is_delete_video)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!ListUtil.isEmpty(files)) {
                                // Index i advances in step with the iteration over files, so
                                // selection key i matches files.get(i). For example, with keys
                                // {0:false, 1:true, 2:true}, the second and third files are
                                // deleted. The reload that follows rebuilds the list and selection
                                // from what is still on disk.
                                int i = 0;
                                for (File file : files) {
                                    if (selectVideo.get(i)) {
                                        file.delete();
                                    }
                                    i++;
                                }
                                getMp4Video();
                            }
                        }
                    }).build();
            // The confirmation dialog is shown only while the host activity is not finishing.
            if (!getActivity().isFinishing()) {
                dialog_deleteVideo.show();
            }
        }
    }

    /***********
     * 获取手机eSmartCam_video目录下的所有Mp4文件
     ***********************************************************************************/
    private void getMp4Video() {
        // The first observeOn moves the map, and so the disk scan, onto a fresh thread. The second
        // brings the result back to the main thread for all list and adapter changes.
        Observable.just("getMp4Video").observeOn(Schedulers.newThread()).map(new Func1<String, List<File>>() {
            @Override
            public List<File> call(String s) {
                StringBuffer sb = new StringBuffer();
                sb.append(File.separator).append("eSmartCam").append(File.separator).append("eSmartCam_video");

                return FileUtils.getMp4FileFromSD(sb.toString(), BaseApplicationLike.context());
            }
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> list) {
                        if (!isFinishing()) {
                            // The result is dropped if the view was torn down in the meantime,
                            // because onDestroyView nulls videoAdapter.
                            if ((isAdded() || isVisible()) && videoAdapter != null) {
                                if (!ListUtil.isEmpty(list)) {

                                    // Selection is rebuilt with one false entry per new file, so 3
                                    // files give keys 0, 1 and 2, all false. This keeps picks from
                                    // an earlier list from pointing at different files.
                                    selectVideo.clear();
                                    int size = list.size();


                                    for (int i = 0; i < size; i++) {
                                        selectVideo.put(i, false);
                                    }


                                    // "hasVideo" and "noVideo" tell other bus listeners whether
                                    // any recording exists.
                                    RxBus.getInstance().post("hasVideo", "");
                                    notifyData(list);
                                } else {
                                    videoAdapter.isUseEmpty(true);
                                    RxBus.getInstance().post("noVideo", "");
                                    notifyDataEmpty();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Logger.e(throwable, "video--get error:");
                    }
                });

    }

    private void notifyData(List<File> data) {
        files.clear();
        // Sorts with FileComparator before copying in, so positions and selection keys follow that
        // order.
        Collections.sort(data, new FileComparator());
        files.addAll(data);
        videoAdapter.notifyDataSetChanged();
    }

    private void notifyDataEmpty() {
        files.clear();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The holder is cast to the adapter's BaseViewHolder. The thumbnail's pending load is
        // cleared and its tag is nulled before the row is reused.
        ImageView photo = ((BaseViewHolder) holder).getView(R.id.video_scale_image);

        Logger.d("VideoFragment--onViewRecycled photo= " + photo);
        if (photo != null) {
            clearer.clear(photo);
            photo.setTag(null);
        }

    }
}
