/*
 * Binds camera log file entries to list rows, showing each file's name and its size formatted by
 * FileUtils. When the upload flag is on, each row also shows an upload button, and clicks on it go
 * to the adapter's child-click listener.
 */
package com.cn.dq.ipc.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.CameraLogFile;
import com.cn.dq.ipc.util.io.FileUtils;

import java.util.List;

public class CameraLogFileAdapter extends BaseQuickAdapter<CameraLogFile, BaseViewHolder> {


    /**
     * Read on every bind, so a change only affects rows bound after it.
     */
    private boolean isShowUpload;

    public void setShowUpload(boolean showUpload) {
        isShowUpload = showUpload;
    }

    public CameraLogFileAdapter(List<CameraLogFile> datas) {
        super(R.layout.camera_log_file_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraLogFile item) {

        helper.setText(R.id.camera_log_file_name, item.getFileName());
        helper.setText(R.id.camera_log_file_size, FileUtils.FormatFileSize(item.getFilelen()));

        if(isShowUpload) {
            helper.addOnClickListener(R.id.camera_log_upload);
            helper.getView(R.id.camera_log_upload).setVisibility(View.VISIBLE);
        }

    }

}
