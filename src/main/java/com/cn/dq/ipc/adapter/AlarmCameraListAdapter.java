/*
 * Shows each camera as a row with its name, and shows the master icon only when the camera's
 * isMaster flag equals 1. The caller picks the row layout, which must contain both view ids.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.Camera;

import java.util.List;

public class AlarmCameraListAdapter extends BaseQuickAdapter<Camera, BaseViewHolder> {
    public AlarmCameraListAdapter(@LayoutRes int layoutResId, @Nullable List<Camera> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Camera item) {
        holder.setText(R.id.pop_tv_camera, item.getName());
        // Any other isMaster value, 0 included, uses GONE, so the icon takes no space in the row.
        holder.getView(R.id.pop_iv_master).setVisibility(item.getIsMaster() == 1 ? View.VISIBLE : View.GONE);
    }
}
