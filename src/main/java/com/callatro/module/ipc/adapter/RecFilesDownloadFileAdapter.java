/*
 * Shows recording downloads with progress, status and, for finished files, a thumbnail read from
 * the local download folder. Each bind first clears the image, so a recycled row never keeps
 * another file's picture. Pending rows show a percent bar with a waiting or downloading text.
 * Finished rows show a full bar, the completed text and an edit-mode marker read from the caller's
 * SparseBooleanArray by layout position. They also show a thumbnail once setSavePath has set a
 * folder and the file exists there.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import app.core.lib.common.image.ImageRequest;
import app.core.lib.common.image.loader.ImageLoader;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import b.n.a.f_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;

import java.io.File;
import java.util.List;

public class RecFilesDownloadFileAdapter extends BaseQuickAdapter<DownloadRecFilesBean, BaseViewHolder> {

    private boolean editFlag = false;
    /**
     * Folder key passed to RecordStorage.getDownloadRecordPath; while it is null or empty, no
     * thumbnails load.
     */
    private String savePath = null;
    /**
     * Context that scopes the thumbnail display calls.
     */
    private Context context;
    /**
     * Checked flags keyed by layout position, owned by the caller; positions not in the map read
     * as unchecked.
     */
    private SparseBooleanArray checkedStates;

    public RecFilesDownloadFileAdapter(List<DownloadRecFilesBean> list, SparseBooleanArray checkedStates, Context context) {
        super(LayoutRes2.cloud_storage_download_item, list);
        this.checkedStates = checkedStates;
        this.context = context;
    }

    /**
     * The placeholder and error image share a background chosen by the current camera's model id,
     * so a file that fails to load still shows it. The image itself is loaded from the file's URI.
     */
    private void showThumbnail(File f, ImageView image) {
        int resId;
        if (BaseApplication.getInstance().getCurrentCamera().getModelId() == 4) {
            //摇头机
            resId = DrawableIds.yaotouji_bg;
        } else {
            //其他机型
            resId = DrawableIds.kapianji_bg;
        }
        ImageRequest request = new ImageRequest(image);
        request.reset();
        request.placeholder(resId);
        request.error(resId);
        request.setFileUri(Uri.fromFile(f));
        ImageLoader.getInstance().display(context, request.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {

        ((ImageView) helper.getView(IdRes.download_img)).setImageDrawable(null);
        if (item.isNeedDownload()) {
            helper.setMax(IdRes.download_progress, 100);
            helper.setProgress(IdRes.download_progress, item.getDownloadPercent());
            helper.setText(IdRes.download_percent, item.getDownloadPercent() + "%");
            helper.setVisible(IdRes.download_percent, true);
            // The marker is hidden while downloading; selection applies only to finished files.
            helper.getView(IdRes.download_file_select).setVisibility(View.GONE);
            // Status text shows the waiting text at 0 percent and the downloading text above it.
            helper.setText(IdRes.download_status, BaseApplication.getContext().getResources().getString(item.getDownloadPercent() == 0 ? StringIds.cloud_storage_wait_download : StringIds.cloud_storage_downloading));
            helper.setText(IdRes.download_file_name, item.getSaveName());
        } else {
            // In edit mode the marker shows, and its selected state is read from checkedStates by
            // layout position.
            helper.getView(IdRes.download_file_select).setVisibility(editFlag ? View.VISIBLE : View.GONE);
            if (checkedStates != null) {
                helper.getView(IdRes.download_file_select).setSelected(checkedStates.get(helper.getLayoutPosition(), false));
            }
            // Finished rows force the bar to 100 out of 100 and hide the percentage text.
            helper.setMax(IdRes.download_progress, 100);
            helper.setProgress(IdRes.download_progress, 100);
            helper.setText(IdRes.download_file_name, item.getSaveName());
            helper.setVisible(IdRes.download_percent, false);
            helper.setText(IdRes.download_status, BaseApplication.getContext().getResources().getString(StringIds.cloud_storage_download_completed));

            if (!TextUtils.isEmpty(savePath)) {
                f_2.b("RecordDownloadActivity-->RecFilesDownloadFileAdapter--convert-->");

                ImageView image = helper.getView(IdRes.download_img);
                // The path is the record folder for savePath, then a separator, then the item's
                // save name.
                File f = new File(RecordStorage.getDownloadRecordPath(savePath).concat(File.separator).concat(item.getSaveName()));
                f_2.b("RecordDownloadActivity-->RecFilesDownloadFileAdapter--convert-getAbsolutePath->" + f.getAbsolutePath());
                f_2.h("RecordDownloadActivity").k("f-->" + f);
                // A missing file leaves the image empty, as cleared at the top of convert.
                if (f.exists()) {
                    showThumbnail(f, image);
                }
            }

        }
    }

    /**
     * Only stores the flag, so it applies the next time the rows are bound.
     */
    public void setEditMode(boolean b) {
        editFlag = b;
    }

    /**
     * Stored only; thumbnails appear for finished rows on their next bind.
     */
    public void setSavePath(String path) {
        savePath = path;
    }
}
