/*
 * Lists language names in one row layout and shows a check image on each row whose adapter
 * position is true in a SparseBooleanArray shared with the caller.
 */
package com.callatro.module.user.adapter;

import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;

import java.util.List;

public class MultiLanguageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Owned by the caller, who changes it and refreshes the adapter to move the marks; positions
     * never set read as false.
     */
    private SparseBooleanArray selections;

    public MultiLanguageAdapter(List<String> titleList, SparseBooleanArray selections) {
        super(R.layout.common_tv_iv_item, titleList);
        this.selections = selections;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.motion_item_text, item);
        ImageView imageView = helper.getView(R.id.motion_item_select);
        boolean isSelect = selections.get(helper.getAdapterPosition());
        RxView.visibility(imageView).call(isSelect);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions themselves, so an id changes whenever a row moves.
        return position;
    }
}
