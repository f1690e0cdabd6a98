/*
 * Lists the options of a multiple-choice popup using the motion_item layout; each item carries its
 * own selected flag, so no separate selection array is needed.
 */
package com.cn.dq.ipc.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.MultipleChooseItem;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

public class MultipleChoosePopAdapter extends BaseQuickAdapter<MultipleChooseItem,BaseViewHolder> {
    public MultipleChoosePopAdapter(List<MultipleChooseItem> datas) {
        super(R.layout.motion_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleChooseItem item) {

        helper.setText(R.id.motion_item_text, item.getItemName());
        ImageView photo_select_item = helper.getView(R.id.motion_item_select);
        // On every bind, true shows the tick and false sets it to GONE.
        RxView.visibility(photo_select_item).call(item.isSelect());
    }
}
