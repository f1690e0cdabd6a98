/*
 * Binds downloaded cloud-storage recordings into rows with a file name, progress and status, a
 * select marker and a thumbnail. Selection state lives in a SparseBooleanArray keyed by layout
 * position and shared with the caller, and select mode shows or hides the marker. Thumbnails are
 * fetched only after setDownloadDir has been called. Preferences keyed by the file's absolute path
 * give the image path, bucket and end point, a RemoteImageTask resolves a local file, and a tag on
 * the image view drops results for rows rebound in the meantime.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.camera.wakeup.PreferenceUtil;
import app.res.DrawableIds;
import app.base.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import app.base.common.lib.image.ImageRequestBuilder;
import app.base.common.lib.image.RemoteImageTask;
import app.base.common.lib.image.loader.ImageLoaderHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.module.ipc.bean.DownloadRecordBean;

import java.io.File;
import java.util.List;

public class CloudStorageDownloadFileAdapter extends BaseQuickAdapter<DownloadRecordBean, CloudStorageDownloadFileAdapter.DownloadViewHolder> {

    private String downloadDir = null;
    private boolean selectMode;
    // 存储item选中状态
    private SparseBooleanArray selectedItems;

    private Context context;


    /**
     * The selection array is kept as passed and may be null, in which case the markers are left
     * unchanged.
     */
    public CloudStorageDownloadFileAdapter(List<DownloadRecordBean> items, SparseBooleanArray selectedItems, Context context) {
        super(LayoutRes2.cloud_storage_download_item, items);
        this.selectedItems = selectedItems;
        this.context = context;

    }


    @Override
    protected void convert(final DownloadViewHolder viewHolder, DownloadRecordBean item) {
        // Select mode is read on each bind; setSelectMode does not refresh the list.
        viewHolder.getView(IdRes.download_file_select).setVisibility(selectMode ? View.VISIBLE : View.GONE);

        if (selectedItems != null) {
            // Positions missing from the array count as unselected.
            viewHolder.getView(IdRes.download_file_select).setSelected(selectedItems.get(viewHolder.getLayoutPosition(), false));
        }

        viewHolder.setText(IdRes.download_file_name, item.getDownloadRecord().getFileName());

        // 9995: download finished
        if (item.getDownloadRecord().getState() == 9995) {
            viewHolder.setProgress(IdRes.download_progress, 100, 100);
            // A reused view may have shown an indeterminate bar, so it is turned off for finished
            // rows.
            viewHolder.setProgressIndeterminate(IdRes.download_progress, false);
            viewHolder.setVisible(IdRes.download_percent, false);
            viewHolder.setText(IdRes.download_status, BaseApplication.getContext().getResources().getString(StringIds.cloud_storage_download_completed));

        } else if (item.getDownloadRecord().getState() != 9996) {
            // A download still running may get a finished row's view: its bar, percent and status
            // start empty until the next status update fills them in.
            viewHolder.setProgress(IdRes.download_progress, 0, 100);
            viewHolder.setVisible(IdRes.download_percent, true);
            viewHolder.setText(IdRes.download_percent, "");
            viewHolder.setText(IdRes.download_status, "");
        }

        // Without a non-empty download directory no thumbnail work runs, and the image view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(downloadDir)) {

            final ImageView imageView = viewHolder.getView(IdRes.download_img);
            // The file is the download directory path, a separator and the record's file name; its
            // absolute path is the preference key.
            File file = new File(RecordStorage.getDownloadDirPath(downloadDir)
                    .concat(File.separator)
                    .concat(item.getDownloadRecord().getFileName()));
            String imgPath = PreferenceUtil.getStringFromAltPrefs(context, file.getAbsolutePath(), "");
            // Bucket and end point use the path plus a suffix as key and fall back to the item's
            // own values; the image path falls back to an empty string.
            String bucketName = PreferenceUtil.getStringFromAltPrefs(context, file.getAbsolutePath().concat("bucket_name"), item.getBucket_name());
            String endPoint = PreferenceUtil.getStringFromAltPrefs(context, file.getAbsolutePath().concat("end_point"), item.getEnd_point());
            final DownloadRecordBean boundItem = item;
            // The bound item is stored on the view, so a callback that finishes after the view has
            // been rebound compares unequal and returns.
            imageView.setTag(IdRes.download_img, boundItem);
            RemoteImageTask remoteImageTask = new RemoteImageTask() {

                @Override
                protected void onResult(boolean hasUpdate, String filePath) {
                    // hasUpdate is not checked; the path is loaded while the view still shows this item.
                    if (imageView.getTag(IdRes.download_img) != boundItem) {
                        return;
                    }
                    loadThumbnail(filePath, imageView);
                }

            };
            remoteImageTask.fetch(imgPath, bucketName, endPoint);
        }
    }

    /**
     * Loads the returned path as a local source with center crop, using the default image as
     * placeholder and error image.
     */
    private void loadThumbnail(String filePath, ImageView imageView) {
        ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(imageView);
        imageRequestBuilder.centerCrop();
        imageRequestBuilder.setPlaceholder(DrawableIds.yaotouji_bg);
        imageRequestBuilder.setErrorImage(DrawableIds.yaotouji_bg);
        imageRequestBuilder.setCacheFlag(32);
        ImageLoaderHelper.setSource(true, filePath, imageRequestBuilder);
        ImageLoaderHelper.getInstance().loadWithContext(context, imageRequestBuilder.build());

    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public static class DownloadViewHolder extends BaseViewHolder {

        public DownloadViewHolder(View view) {
            super(view);
        }

        /**
         * Lets convert switch a progress bar between indeterminate and determinate, and returns
         * the holder for chaining.
         */
        public BaseViewHolder setProgressIndeterminate(int viewId, boolean indeterminate) {
            ProgressBar progressBar = getView(viewId);
            progressBar.setIndeterminate(indeterminate);
            return this;
        }
    }

}
