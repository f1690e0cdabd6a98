/*
 * Binds camera model entries to rows of the camera_model_item layout, showing one picture, an
 * optional second picture and the model name.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.CameraModel;

import java.util.List;

public class CameraModelAdapter extends BaseQuickAdapter<CameraModel, BaseViewHolder> {

    public CameraModelAdapter(@Nullable List<CameraModel> data) {
        super(R.layout.camera_model_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraModel item) {
        // 相机图片
        helper.setImageResource(R.id.iv_camera1, item.getCamera_pic1());
        // A second picture id of 0 means none. iv_camera2 is then cleared.
        if (item.getCamera_pic2() != 0) {
            helper.setImageResource(R.id.iv_camera2, item.getCamera_pic2());
        } else {
            helper.setImageResource(R.id.iv_camera2, 0);
        }
        // 相机型号
        helper.setText(R.id.tv_camera_model, item.getCamera_model());
    }
}
