/*
 * Binds log download records to rows that show either a download in progress or a finished file.
 * Rows still downloading show a percent bar and hide the selection mark. Finished rows show a full
 * bar and, when selection mode is on, a selection mark whose state comes from the supplied
 * SparseBooleanArray, indexed by layout position.
 */
package com.cn.dq.ipc.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.DownloadRecFilesBean;

import java.util.List;

public class IpcLogDownloadFileAdapter extends BaseQuickAdapter<DownloadRecFilesBean,BaseViewHolder> {
    private String uid = null;
    private SparseBooleanArray selectArray;
    private Context context;
    private boolean isShowSelected;

    public IpcLogDownloadFileAdapter(List<DownloadRecFilesBean> datas, SparseBooleanArray selectArray, Context context) {
        super(R.layout.ipc_log_download_item, datas);
        this.selectArray = selectArray;
        this.context = context;
    }

    /**
     * Only read while binding, so the caller must refresh the list for a change to show.
     */
    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {
        // Both branches set every view they touch because rows are recycled; clearing the selected
        // state here stops a mark left by a finished row from showing on a downloading one.
        if (item.isNeedDownload()) {
            helper.getView(R.id.download_file_select).setVisibility(View.GONE);
            helper.getView(R.id.download_file_select).setSelected(false);
            // A max of 100 lets the stored percent feed the bar directly: 37 fills 37 of 100 and
            // the label reads 37%.
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, item.getDownloadPercent());
            helper.setText(R.id.download_percent,item.getDownloadPercent()+"%");
            helper.setVisible(R.id.download_percent,true);
            helper.getView(R.id.download_file_select).setVisibility(View.GONE);
            helper.setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_downloading));
            helper.setText(R.id.download_file_name,item.getSaveName());
        } else {
            helper.getView(R.id.download_file_select).setVisibility(isShowSelected?View.VISIBLE:View.GONE);
            if (selectArray != null) {
                // Positions never written to the array read as false, so unmarked rows show as
                // unselected.
                helper.getView(R.id.download_file_select).setSelected(selectArray.get(helper.getLayoutPosition(),false));
            }
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, 100);
            helper.setText(R.id.download_file_name,item.getSaveName());
            helper.setVisible(R.id.download_percent,false);
            helper.setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_completed));
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
