/*
 * Lists storage cycle lengths as selectable items, each labelled with the number and a localized
 * unit, and marks one index as selected.
 */
package com.callatro.module.ipc.adapter;

import android.widget.TextView;

import app.base.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;

import java.util.List;

public class CloudStorageCycleTimeAdapter  extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is selected before any call.
     */
    private int selectedIndex=0;

    /**
     * Instantiates a new Cloud storage cycle time adapter.
     *
     * @param data the data
     */
    public CloudStorageCycleTimeAdapter(List<Integer> data) {
        super(LayoutRes2.item_cloud_storage_recycle_time, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        TextView itemView = holder.getView(IdRes.tv_cloud_record_time);
        itemView.setText(String.valueOf(integer).concat(BaseApplication.getContext().getString(StringIds.cloud_service_time_unit)));
        // Selection is matched by layout position, not by value.
        itemView.setSelected(selectedIndex==holder.getLayoutPosition());
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, so the old selection is cleared and the new one is marked.
        notifyDataSetChanged();
    }
}
