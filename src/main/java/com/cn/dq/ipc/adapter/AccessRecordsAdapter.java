/*
 * Binds each access record to one row of the access_records_item layout, showing its time and its
 * content text. The list given to the constructor becomes the base adapter's data.
 */
package com.cn.dq.ipc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.ICameraAccessRecords;

import java.util.List;

/**
 * 访问记录adapter
 */
public class AccessRecordsAdapter extends BaseQuickAdapter<ICameraAccessRecords, BaseViewHolder> {

    public AccessRecordsAdapter(List<ICameraAccessRecords> mData) {
        super(R.layout.access_records_item, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, ICameraAccessRecords item) {
        helper.setText(R.id.tv_access_time, item.getvTime())
                .setText(R.id.tv_access_user, item.getvContent());
    }
}
