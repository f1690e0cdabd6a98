/*
 * Lists camera log files by name and formatted size. An optional upload button sends its clicks to
 * the adapter's child click listener.
 */
package com.callatro.lib.common.adapter;

import android.view.View;

import app.device.R;
import app.util.file.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.CameraLogFile;

import java.util.List;

public class CameraLogFileAdapter extends BaseQuickAdapter<CameraLogFile, BaseViewHolder> {

    private boolean showUpload;

    public CameraLogFileAdapter(List<CameraLogFile> data) {
        super(R.layout.common_camera_log_file_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraLogFile item) {

        helper.setText(R.id.camera_log_file_name, item.getFileName());
        // The raw getFilelen() value is turned into readable size text by
        // FileUtils.formatFileSize.
        helper.setText(R.id.camera_log_file_size, FileUtils.formatFileSize(item.getFilelen()));
        // Only when showUpload is set does binding register the click and make the button visible;
        // otherwise the button keeps the layout's default.
        if (showUpload) {
            helper.addOnClickListener(R.id.camera_log_upload);
            helper.getView(R.id.camera_log_upload).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read at bind time, so it affects only rows bound after the call.
     */
    public void setShowUpload(boolean showUpload) {
        this.showUpload = showUpload;
    }
}
