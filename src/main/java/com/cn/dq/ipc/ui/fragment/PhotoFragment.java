/*
 * Lists photo files from storage in a four-column grid grouped under month/day headers, with
 * selection and deletion driven by RxBus events. onStart registers the event handlers and calls
 * getPhoto, which loads the files on a new thread and passes them back on the main thread to
 * notifyData. notifyData rebuilds files as header and photo entries and resets selectArray. Both
 * collections are shared by reference with PhotoAdapter and SectionDecoration, so they are changed
 * in place and never reassigned. A tap either opens PhotoViewPagerActivity or toggles selection,
 * depending on Config's photo mode, and a confirmed delete removes the selected files and reloads.
 */
package com.cn.dq.ipc.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.cn.dq.ipc.adapter.PhotoAdapter;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.PhotoInfo;
import com.cn.dq.ipc.image.imageload.IImageLoaderStrategy;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ui.activity.photovideo.PhotoViewPagerActivity;
import com.cn.dq.ipc.util.FileComparator;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.SectionDecoration;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 图片展示
 */

public class PhotoFragment extends BaseFragment implements RecyclerView.RecyclerListener {

    @BindView(R.id.photo_grid_view)
    RecyclerView photoGridView;
    @BindView(R.id.alarm_item_date)
    TextView alarmItemDate;

    private PhotoAdapter photoAdapter;
    /**
     * Flattened adapter list: a header entry (item type 1, position -1) comes before each new
     * date. Photo entries (item type 2) follow, and their position is the index in the sorted file
     * list.
     */
    private List<PhotoInfo> files = new ArrayList<>();
    /**
     * Selection flag per adapter position in files; after notifyData its keys run from 0 to
     * size-1, matching files one to one.
     */
    private SparseBooleanArray selectArray = new SparseBooleanArray();

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

    /**
     * Created in initView, used to clear recycled images, and destroyed in onDestroyView.
     */
    private IImageLoaderStrategy clearer = null;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    protected void initView() {
        // RecyclerView 控制, 4列
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);

        photoGridView.setHasFixedSize(true);
        photoGridView.setLayoutManager(gridLayoutManager);

        photoAdapter = new PhotoAdapter(this, files, selectArray);
        // 顶部提示条 - 日期展示
        photoGridView.addItemDecoration(new SectionDecoration(files, getActivity(), new SectionDecoration.DecorationCallback() {
            @Override
            public String getGroupId(int position) {
                int size = files.size();
                if ((position >= size) || (position < 0)) {
                    return "-1";
                }
                return files.get(position).getDate() != null ? files.get(position).getDate() : "-1";
            }

            @Override
            public String getGroupFirstLine(int position) {
                // Same checks as getGroupId, but returns an empty string as the header text.
                int size = files.size();
                if ((position >= size) || (position < 0)) {
                    return "";
                }
                return files.get(position).getDate() != null ? files.get(position).getDate() : "";
            }
        }));
        photoGridView.setAdapter(photoAdapter);

        clearer = ImageLoaderManager.getInstance().createImageLoaderClearer(this);
        // Routes recycling to onViewRecycled so each item image is cleared before its holder is
        // reused.
        photoGridView.setRecyclerListener(this);
        photoGridView.addOnItemTouchListener(photoItemClickListener);

        // 空视图
        photoAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, photoGridView, false));
        // The empty view stays off until getPhoto finds no files.
        photoAdapter.isUseEmpty(false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all four columns. While files is empty, every position, such as the
                // empty view, spans four; otherwise each photo takes one column.
                return photoAdapter.isHeader(position) ? gridLayoutManager.getSpanCount() : ListUtil.isEmpty(files) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();

        registerRxBus();

        // 获取所有 PHOTO
        getPhoto();
    }

    /**
     * RxBus 方式注册
     */
    private void registerRxBus() {
        // 删除
        mRxManager.on("event_delete_photo", new Action1<String>() {
            @Override
            public void call(String message) {
                // Every handler returns early once the fragment is finishing.
                if (isFinishing()) return;

                // 是否选中文件
                boolean hasSelect = false;
                // Only a selected photo entry counts. Selected headers have position -1, so
                // selecting only headers shows the toast instead of the delete dialog.
                if (!ListUtil.isEmpty(files)) {
                    int size = selectArray.size();
                    for (int i = 0; i < size; i++) {
                        if (selectArray.get(i)) {
                            int position = files.get(i).getPosition();
                            if (position >= 0) {
                                hasSelect = true;
                                break;
                            }
                        }
                    }
                }

                if (hasSelect) deletePhoto();
                else showShortToast(R.string.choose_one_please);
            }
        });

        // 全选
        mRxManager.on("event_photo_pick_all", new Action1<String>() {
            @Override
            public void call(String message) {
                if (isFinishing()) return;

                int size = files.size();
                for (int i =0; i < size; i++) {
                    // Marks every entry, headers included, with the flag from
                    // Config.isSelectAll(), so the same event both selects all and deselects all.
                    selectArray.put(i, Config.isSelectAll());
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        // 编辑
        mRxManager.on("event_photo_edit", new Action1<String>() {
            @Override
            public void call(String message) {
                if (isFinishing()) return;

                // Only switches the adapter to showing selection marks; selectArray is left as it
                // is.
                photoAdapter.setShowSelected(true);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // 编辑 - 取消 编辑模式
        mRxManager.on("event_photo_edit_cancel", new Action1<String>() {
            @Override
            public void call(String message) {
                if (isFinishing()) return;

                // Clears every flag before hiding the marks, so edit mode starts again with
                // nothing selected.
                int size = files.size();
                for (int i =0; i < size; i++) {
                    selectArray.put(i, false);
                }
                photoAdapter.setShowSelected(false);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取所有 图片
     */
    private void getPhoto() {
        // The first observeOn moves the map, and with it the storage scan, onto a new thread; the
        // second brings the result back to the main thread for the adapter.
        Observable.just("getPhoto")
                .observeOn(Schedulers.newThread())
                .map(new Func1<String, List<File>>() {
                    @Override
                    public List<File> call(String s) {
                        String folderPath = File.separator + "eSmartCam" + File.separator + "eSmartCam_photo";
                        // Scans this relative folder path through FileUtils, using the fragment's
                        // context.
                        return FileUtils.getImageFileFromSD(folderPath, getContext());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {
                        // The parameter shadows the files field; it is the freshly loaded list.
                        if (isFinishing()) {
                            return;
                        }
                        // 当页面不可见 就不设置页面相关数据
                        if ((!isAdded() && !isVisible()) || photoAdapter == null) {
                            return;
                        }

                        // Other screens learn through RxBus whether any photo exists; only an
                        // empty result turns the empty view on.
                        if (!ListUtil.isEmpty(files)){
                            RxBus.getInstance().post("hasPhoto", "");
                        }else {
                            photoAdapter.isUseEmpty(true);
                            RxBus.getInstance().post("noPhoto", "");
                        }

                        notifyData(files);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, and the grid keeps its previous contents.
                        Logger.e(throwable, "photoFragment--getImg error:");
                    }
                });
    }

    /**
     * notify data
     */
    private void notifyData(List<File> datas) {
        // Both collections are emptied in place because the adapter and the decoration hold these
        // same instances.
        files.clear();
        selectArray.clear();

        String tempDate = "";
        File file;
        PhotoInfo photoInfo;
        int temp = 0;

        // sort by time
        Collections.sort(datas, new FileComparator());

        // Example after sorting: A and B dated 03/01 and C dated 03/02 give [header 03/01, A(0),
        // B(1), header 03/02, C(2)], with selectArray keys 0 to 4 all false. temp tracks the next
        // adapter position.
        for (int i = 0, size = datas.size(); i < size; i++) {
            file = datas.get(i);
            Date date = new Date(file.lastModified());
            String photoDate = sdf.format(date);
            // A header is added only when the date differs from the previous file's date, so
            // grouping relies on the sort placing equal dates next to each other.
            if (!photoDate.equals(tempDate)) {
                tempDate = photoDate;
                photoInfo = new PhotoInfo();
                photoInfo.setDate(photoDate);
                photoInfo.setItemType(1);
                photoInfo.setPosition(-1);
                files.add(photoInfo);
                selectArray.put(temp, false);
                temp++;
            }
            photoInfo = new PhotoInfo();
            photoInfo.setFile(file);
            photoInfo.setDate(photoDate);
            photoInfo.setPosition(i);
            photoInfo.setItemType(2);
            files.add(photoInfo);
            selectArray.put(temp, false);
            temp++;
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * item click listener
     */
    @SuppressWarnings("ConstantConditions")
    OnItemClickListener photoItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The mode is read from Config on each click, so edit state set elsewhere decides what
            // a tap does.
            int photoMode = Config.getPhotoMode();

            // view
            if (photoMode == Config.PHOTO_MODE_NORMAL) {
                PhotoInfo photoInfo = (PhotoInfo) adapter.getItem(position);

                // Falls back to the adapter position when the item is null; a header's stored -1
                // means nothing opens.
                int imgPosition = position;
                if (photoInfo != null) {
                    imgPosition = photoInfo.getPosition();
                }
                if (imgPosition >= 0) {
                    Intent it = new Intent(getActivity(), PhotoViewPagerActivity.class);
                    // Passes the photo's index in the sorted file list, such as 2 for C in the
                    // notifyData example, not its adapter position 4.
                    it.putExtra("photo_position", imgPosition);
                    startActivity(it);
                }
                // pick mode
            } else if (photoMode == Config.PHOTO_MODE_PICK) {
                // Toggles by adapter position, so headers can be selected too.
                boolean select = selectArray.get(position);
                selectArray.put(position, !select);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 删除图片
     */
    private void deletePhoto() {
        if (getActivity() != null) {
            MaterialDialog dialog_deletePhoto = new MaterialDialog.Builder(getActivity())
                    .title(R.string.device_info)
                    .content(R.string.is_delete_pic)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Deletes the file of every entry whose flag is set, then getPhoto
                            // reloads, which rebuilds files and clears all flags.
                            if (!ListUtil.isEmpty(files)) {
                                for (int i = 0; i < files.size(); i++) {
                                    if (selectArray.get(i)) {
                                        File file = files.get(i).getFile();
                                        FileUtils.deleteQuietly(file);
                                    }
                                }
                                // 重新刷新页面
                                getPhoto();
                            }
                        }
                    })
                    .build();
            // The dialog is shown only while the host activity is not finishing.
            if (!getActivity().isFinishing()) {
                dialog_deletePhoto.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The grid is torn down whenever its view was bound. The lists below are always
        // emptied.
        if (photoGridView != null) {
            // Clearing the pool and detaching the adapter release the held item views. Nulling
            // photoAdapter makes late getPhoto results return early.
            photoGridView.getRecycledViewPool().clear();
            photoGridView.setAdapter(null);
            photoGridView = null;
            photoAdapter = null;
            // clearer.destroy runs only inside this branch, after the grid had been bound.
            clearer.destroy();
        }
        super.onDestroyView();
        files.clear();
        selectArray.clear();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder is cast to BaseViewHolder; only items with a photo_item_image view are
        // cleared, and the image's tag is dropped as well.
        ImageView imageView = ((BaseViewHolder) holder).getView(R.id.photo_item_image);
        if (imageView != null) {
            clearer.clear(imageView);
            imageView.setTag(null);
        }
    }
}
