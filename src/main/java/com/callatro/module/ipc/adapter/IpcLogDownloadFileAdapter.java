/*
 * Shows download items with a progress bar, a status text and a selection marker. Rows still
 * downloading show their percentage and hide the marker. Finished rows show a full bar and the
 * completed text, plus a marker shown only in edit mode. The marker's checked state is read by
 * layout position from a SparseBooleanArray that the caller owns and updates. Changes to that
 * array or to edit mode appear only after the rows are bound again.
 */
package com.callatro.module.ipc.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.DownloadRecFilesBean;

import java.util.List;

public class IpcLogDownloadFileAdapter extends BaseQuickAdapter<DownloadRecFilesBean, BaseViewHolder> {

    private boolean editFlag = false;

    /**
     * Checked flags keyed by layout position, shared with the caller; may be null.
     */
    private SparseBooleanArray checkedStates;

    /**
     * The context argument is not kept; only the list and the checked-state map are stored.
     */
    public IpcLogDownloadFileAdapter(List<DownloadRecFilesBean> list, SparseBooleanArray checkedStates, Context context) {
        super(LayoutRes2.ipc_log_download_item, list);
        this.checkedStates = checkedStates;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {

        // Progress runs from 0 to 100, and the percent text tracks it. This branch hides and
        // clears the selection marker.
        if (item.isNeedDownload()) {
            helper.getView(IdRes.download_file_select).setVisibility(View.GONE);
            helper.getView(IdRes.download_file_select).setSelected(false);
            helper.setMax(IdRes.download_progress, 100);
            helper.setProgress(IdRes.download_progress, item.getDownloadPercent());
            helper.setText(IdRes.download_percent, item.getDownloadPercent() + "%");
            helper.setVisible(IdRes.download_percent, true);
            helper.setText(IdRes.download_status, BaseApplication.getContext().getResources().getString(StringIds.cloud_storage_downloading));
            helper.setText(IdRes.download_file_name, item.getSaveName());
        } else {
            helper.getView(IdRes.download_file_select).setVisibility(editFlag ? View.VISIBLE : View.GONE);
            if (checkedStates != null) {
                // A position missing from the map reads as unchecked.
                helper.getView(IdRes.download_file_select).setSelected(checkedStates.get(helper.getLayoutPosition(), false));
            }

            // Finished rows force the bar to 100 out of 100 and hide the percentage text.
            helper.setMax(IdRes.download_progress, 100);
            helper.setProgress(IdRes.download_progress, 100);
            helper.setText(IdRes.download_file_name, item.getSaveName());
            helper.setVisible(IdRes.download_percent, false);
            helper.setText(IdRes.download_status, BaseApplication.getContext().getResources().getString(StringIds.cloud_storage_download_completed));
        }
    }

    /**
     * Only stores the flag, so the caller must refresh the list for the markers to change.
     */
    public void setEditMode(boolean b) {
        editFlag = b;
    }
}
