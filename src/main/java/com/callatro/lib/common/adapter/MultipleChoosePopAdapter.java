/*
 * Popup list of multiple-choice items, each row showing the item's name and a mark driven by the
 * item's own isSelect flag.
 */
package com.callatro.lib.common.adapter;

import android.widget.ImageView;

import app.device.R;

import b.k.a.b.a_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.MultipleChooseItem;

import java.util.List;

public class MultipleChoosePopAdapter extends BaseQuickAdapter<MultipleChooseItem, BaseViewHolder> {

    public MultipleChoosePopAdapter(List<MultipleChooseItem> mValue) {
        super(R.layout.common_tv_iv_item, mValue);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleChooseItem item) {
        helper.setText(R.id.motion_item_text, item.getItemName());

        ImageView motionSelect = helper.getView(R.id.motion_item_select);
        // Selection comes from the item itself, so toggling a choice means updating the item and
        // rebinding its row.
        a_2.h(motionSelect).call(item.isSelect());

    }
}
