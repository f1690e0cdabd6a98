/*
 * Shows a list of strings with a selection mark per row. The selected flags come from a
 * SparseBooleanArray shared with the caller and keyed by adapter position.
 */
package com.callatro.lib.common.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import app.device.R;

import b.k.a.b.a_2;
import b.n.a.f_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MotionDetectionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds the same object the caller passes in, so the caller's changes appear when rows are
     * rebound; positions without an entry read as false.
     */
    private SparseBooleanArray selectedStates;

    public MotionDetectionAdapter(List<String> mValue, SparseBooleanArray selectedStates) {
        super(R.layout.common_tv_iv_item, mValue);
        this.selectedStates = selectedStates;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        f_2.b("MotionDetectionAdapter--convert-item->" + item);
        helper.setText(R.id.motion_item_text, item);
        // The row whose text equals lock_del_group_title is drawn in red and all others in black.
        // The color is reset on each bind because views are reused.
        if (item.equals(mContext.getString(R.string.lock_del_group_title))) {
            helper.setTextColor(R.id.motion_item_text, mContext.getResources().getColor(R.color.common_red));
        } else {
            helper.setTextColor(R.id.motion_item_text, mContext.getResources().getColor(R.color.common_font_black));
        }

        ImageView motionSelect = helper.getView(R.id.motion_item_select);
        // The flag is looked up by the holder's current adapter position rather than by the item,
        // so the array must stay in step with list order.
        boolean select = selectedStates.get(helper.getAdapterPosition());
        a_2.h(motionSelect).call(select);

    }
}
