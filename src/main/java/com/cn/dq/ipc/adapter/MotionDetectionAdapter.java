/*
 * Lists motion-detection options as text rows, each with a tick whose visibility follows the
 * supplied SparseBooleanArray, keyed by adapter position.
 */
package com.cn.dq.ipc.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

public class MotionDetectionAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    private SparseBooleanArray selectArray;
    public MotionDetectionAdapter(List<String> datas, SparseBooleanArray selectArray) {
        super(R.layout.motion_item, datas);
        this.selectArray = selectArray;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.motion_item_text, item);
        ImageView photo_select_item = helper.getView(R.id.motion_item_select);

        // Positions never set read as false; RxView.visibility shows the tick for true and sets it
        // to GONE for false.
        boolean select = selectArray.get(helper.getAdapterPosition());
        RxView.visibility(photo_select_item).call(select);
    }
}
