/*
 * Shows the photo files saved in the signed-in account's folder under the Downloads directory as a
 * four-column grid, with a full-width day header above each run of files from the same day.
 * loadPhotos runs on every onStart and lists the files in its first callback. Its second callback
 * passes them to buildPhotoItems, which rebuilds photoItems and selectedMap in place. Those two
 * collections are shared with PhotoAdapter and SectionDecoration, so every change is followed by
 * notifyDataSetChanged. RxBus events through rxManager switch edit mode, select or clear every
 * row, and start the delete confirmation, which deletes the selected files and reloads.
 */
package com.callatro.module.user.photo;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rx.RxBus;
import app.common.lib.core.image.loader.ImageLoader;
import app.common.lib.core.image.loader.ImageLoaderFactory;
import app.camera.wakeup.ListUtils;
import app.util.file.FileUtils;

import b.k.a.b.a_2;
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
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.R2;
import com.callatro.module.user.UserStringIds;
import com.callatro.module.user.adapter.PhotoAdapter;
import com.callatro.module.user.utils.FileOpener;
import com.callatro.module.user.utils.ModifiedTimeComparator;
import com.callatro.module.user.utils.SectionDecoration;

import g.n.b_2;
import g.n.d_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PhotoFragment extends BaseFragment implements RecyclerView.RecyclerListener {

    @BindView(R2.id.photo_grid_view)
    RecyclerView photoGridView;

    @BindView(R2.id.alarm_item_date)
    TextView alarmItemDate;

    @BindView(R2.id.photo_title_bar)
    RelativeLayout photo_title_bar;

    private PhotoAdapter photoAdapter;

    /**
     * Flat grid model with header rows and photo rows mixed, so grid positions and indexes into
     * this list are the same thing. It is cleared and refilled in place and never replaced,
     * because the adapter and the decoration hold this same list object.
     */
    private List<PhotoInfo> photoItems = new ArrayList<>();

    /**
     * Selection flags keyed by photoItems position, header rows included. buildPhotoItems writes a
     * false entry for every row.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();

    /**
     * The day key used for grouping. Two files start separate groups when their formatted strings
     * differ.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

    private ImageLoader imageLoader = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(LayoutIds.user_fragment_photo, rootView, false);
    }

    @Override
    protected void initView() {
        a_2.h(photo_title_bar).call(AppConfig.getLaunchMode() != 153);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        photoGridView.setHasFixedSize(true);
        photoGridView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(PhotoFragment.this, photoItems, selectedMap);
        photoGridView.addItemDecoration(new SectionDecoration(photoItems, getActivity(), new SectionDecoration.SectionProvider() {
            @Override
            public String getGroupId(int pos) {
                // Positions outside the list, and rows without a date, get the shared id "-1" and
                // an empty name, so the decoration never reads past the end of photoItems.
                if (pos < photoItems.size() && pos >= 0 && photoItems.get(pos).getDate() != null) {
                    return photoItems.get(pos).getDate();
                }
                return "-1";
            }

            @Override
            public String getGroupName(int pos) {
                if (pos < photoItems.size() && pos >= 0 && photoItems.get(pos).getDate() != null) {
                    return photoItems.get(pos).getDate();
                }
                return "";
            }
        }));
        photoGridView.setAdapter(photoAdapter);
        imageLoader = ImageLoaderFactory.getInstance().create(this);
        photoGridView.setRecyclerListener(this);
        photoGridView.addOnItemTouchListener(itemClickListener);

        View emptyView = LayoutInflater.from(getActivity()).inflate(LayoutIds.common_empty_view,
                photoGridView,
                false);
        photoAdapter.setEmptyView(emptyView);
        TextView emptyViewTv = emptyView.findViewById(IdRes.empty_view_tv);
        emptyViewTv.setText(UserStringIds.no_data_2);
        emptyViewTv.setVisibility(View.VISIBLE);
        photoAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until loadPhotos finds no files, so the screen does not
        // flash "no data" before the first load ends.
        photoAdapter.isUseEmpty(false);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows and the empty view take the whole row of 4 spans. Photo rows take 1
                // span, so four photos fit on each line under a header.
                return photoAdapter.isHeaderItem(position) ? layoutManager.getSpanCount() :
                        ListUtils.isEmpty(photoItems) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // The null check keeps a second teardown from running. The image loader is destroyed only
        // when the grid still exists.
        if (photoGridView != null) {
            photoGridView.getRecycledViewPool().clear();
            photoGridView.setAdapter(null);
            photoGridView = null;
            photoAdapter = null;
            imageLoader.destroy();
        }
        super.onDestroyView();
        // The lists are emptied after super.onDestroyView so the next view starts from nothing.
        // loadPhotos refills them on the next onStart.
        photoItems.clear();
        selectedMap.clear();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on every onStart picks up files that were deleted or added while another
        // screen was in front.
        loadPhotos();

        registerEventListeners();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Load requests are cancelled and the tag is reset on recycled cells, so a reused cell
        // does not show, or later receive, the previous row's image.
        ImageView iv = ((BaseViewHolder) holder).getView(IdRes.photo_item_image);
        if (iv != null) {
            imageLoader.clear(iv);
            iv.setTag(null);
        }
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Record mode 1 opens the tapped photo. Record mode 2 toggles its selection. Any other
            // mode does nothing.
            int mode = RecordStorage.getRecordMode();
            if (mode == 1) {
                PhotoInfo photoInfo = (PhotoInfo) adapter.getItem(position);
                // Header rows carry index -1, so the index check stops a tap on a day header from
                // opening a file.
                int index = photoInfo != null ? photoInfo.getIndex() : position;
                if (index >= 0) {
                    f_2.b("PhotoFragment-->onSimpleItemClick-photoInfo.getFile().getPath()->" + photoInfo.getFile()
                            .getPath());
                    FileOpener.open(photoInfo.getFile()
                            .getPath(), PhotoFragment.this);
                }
            } else if (mode == 2) {
                // SparseBooleanArray.get returns false for a missing key, so an untracked position
                // is treated as unselected and becomes selected.
                boolean isSelected = selectedMap.get(position);
                selectedMap.put(position, !isSelected);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showDeleteDialog() {
        if (getActivity() == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.Z(UserStringIds.device_info);
        builder.h(UserStringIds.is_delete_pic);
        builder.T(UserStringIds.confirm);
        builder.I(UserStringIds.cancel);

        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Only rows that are both selected and real photos (index >= 0) are deleted, so a
                // selected header never removes the file it points at. The reload then clears the
                // whole selection.
                if (!ListUtils.isEmpty(photoItems)) {
                    for (int i = 0; i < photoItems.size(); i++) {
                        boolean selected = selectedMap.get(i);
                        if (selected && photoItems.get(i).getIndex() >= 0) {
                            FileUtils.deleteFile(photoItems.get(i).getFile());
                        }
                    }
                    loadPhotos();
                }
            }
        });

        MaterialDialog dialog = builder.d();
        // The dialog is shown only while the activity is not finishing, because a window cannot be
        // shown for a finishing activity.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    private void loadPhotos() {
        // The first callback lists the account's Downloads folder and passes that list to the
        // second callback. The second callback checks that the fragment is still usable, posts a
        // has-photo or no-photo event on RxBus, and then rebuilds the grid. A failure is only
        // logged, and the current grid is left as it was.
        g.d_2.x("getPhoto").G(g.r.a_2.d()).z(new d_2<String, List<File>>() {
            @Override
            public List<File> call(String id) {
                File dir = FileUtils.getDirectory(Environment.DIRECTORY_DOWNLOADS,
                        BaseApplication.getInstance().getUserInfo().getAccount());
                return FileUtils.listFiles(dir, getContext());
            }
        }).G(g.l.c.a_2.b()).S(new b_2<List<File>>() {
            @Override
            public void call(List<File> files) {
                if (isActivityGone()) {
                    return;
                }
                // This check also covers the window after onDestroyView, when photoAdapter has
                // been set to null but a listing may still arrive.
                if (!(isAdded() || isVisible()) || photoAdapter == null) {
                    return;
                }
                if (!ListUtils.isEmpty(files)) {
                    RxBus.getInstance().post("EVENT_STRING_$_USER_HAS_PHOTO", "");
                } else {
                    // The empty view is switched on only when the listing is empty.
                    // buildPhotoItems still runs so that old rows are cleared.
                    photoAdapter.isUseEmpty(true);
                    RxBus.getInstance().post("EVENT_STRING_$_USER_NO_PHOTO", "");
                }
                buildPhotoItems(files);
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.e(throwable, "photoFragment--getImg error:");
            }
        });
    }

    /**
     * Example: sorted files f0 and f1 from day A and f2 from day B become [header A, f0 (index 0),
     * f1 (index 1), header B, f2 (index 2)]. selectedMap then holds keys 0 to 4, all false. A
     * header reuses the file of the first photo in its group.
     */
    private void buildPhotoItems(List<File> photos) {
        photoItems.clear();
        selectedMap.clear();
        // Files from the same day must be next to each other after this sort. A new header starts
        // at every change of day string, so a day that shows up twice in the order gets two
        // headers.
        Collections.sort(photos, new ModifiedTimeComparator());
        int index = 0;
        String currDate = "";
        int cnt = photos.size();
        for (int i = 0; i < cnt; i++) {
            File f = photos.get(i);
            Date d = new Date(f.lastModified());
            String day = dateFormat.format(d);
            // currDate starts as "", which never equals a formatted day, so the first file always
            // opens a header.
            if (!day.equals(currDate)) {
                currDate = day;
                // category
                PhotoInfo category = new PhotoInfo();
                category.setFile(f);
                category.setDate(day);
                category.setType(1);
                // An index of -1 and type 1 mark a header. Open, delete and the delete check all
                // skip rows with a negative index.
                category.setIndex(-1);
                // header
                photoItems.add(category);
                selectedMap.put(index, false);
                index++;
            }
            PhotoInfo info = new PhotoInfo();
            info.setFile(f);
            info.setDate(day);
            // index here is the file's position in the sorted list, not its row in the grid. It
            // stays >= 0 for every photo.
            info.setIndex(i);
            info.setType(2);
            photoItems.add(info);
            selectedMap.put(index, false);
            index++;
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void registerEventListeners() {
        // 删除照片广播
        rxManager.on("EVENT_STRING_$_USER_DELETE_PHOTO", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                boolean isSelected = false;
                if (!ListUtils.isEmpty(photoItems)) {
                    // The loop runs only while selectedMap.size() keeps pace with photoItems,
                    // which buildPhotoItems ensures. It stops at the first selected photo row. A
                    // list with only headers selected asks the user to choose a photo.
                    int cnt = selectedMap.size();
                    for (int i = 0; i < cnt; i++) {
                        if (selectedMap.get(i) && photoItems.get(i).getIndex() >= 0) {
                            isSelected = true;
                            break;
                        }
                    }
                }

                if (isSelected) {
                    showDeleteDialog();
                } else {
                    showTipResId(UserStringIds.choose_one_please);
                }
            }
        });

        // 全选广播
        rxManager.on("EVENT_STRING_$_USER_PHOTO_PICK_ALL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                int cnt = photoItems.size();
                for (int i = 0; i < cnt; i++) {
                    // Every row, headers included, takes the current RecordStorage.isSyncing()
                    // value, not a fixed true.
                    selectedMap.put(i, RecordStorage.isSyncing());
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        // 编辑广播
        rxManager.on("EVENT_STRING_$_USER_PHOTO_EDIT", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                // Select mode changes how the adapter draws rows. notifyDataSetChanged redraws the
                // visible cells so the change shows at once.
                photoAdapter.setSelectMode(true);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // 编辑取消广播
        rxManager.on("EVENT_STRING_$_USER_PHOTO_EDIT_CANCEL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isActivityGone()) {
                    return;
                }
                int cnt = photoItems.size();
                for (int i = 0; i < cnt; i++) {
                    // The flags are cleared before leaving select mode, so entering edit mode
                    // again starts with nothing selected.
                    selectedMap.put(i, false);
                }
                photoAdapter.setSelectMode(false);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }
}
