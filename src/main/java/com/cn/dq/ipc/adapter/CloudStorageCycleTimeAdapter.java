/*
 * Lists cloud retention-cycle choices as a number followed by the time unit, and keeps one
 * selected position. Changing the selection redraws every row, so only the chosen row is in its
 * selected state.
 */
package com.cn.dq.ipc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;

import java.util.List;

public class CloudStorageCycleTimeAdapter extends BaseQuickAdapter<Integer,BaseViewHolder>{
    /**
     * Starts at 0, so the first cycle is selected before any call to setSelectPosition.
     */
    private int selectPosition=0;
    public CloudStorageCycleTimeAdapter(List<Integer> data) {
        super(R.layout.item_cloud_storage_recycle_time, data);
    }

    public void setSelectPosition(int position){
        this.selectPosition=position;
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer recycleTime) {
        TextView tv_cloud_record_time=(TextView) helper.getView(R.id.tv_cloud_record_time);
        tv_cloud_record_time.setText(String.valueOf(recycleTime).concat(BaseApplicationLike.context().getString(R.string.cloud_service_time_unit)));
        // Compared against the layout position, so the marker follows the row's place in the list,
        // not the value it holds.
        tv_cloud_record_time.setSelected(selectPosition==helper.getLayoutPosition());
    }

}
