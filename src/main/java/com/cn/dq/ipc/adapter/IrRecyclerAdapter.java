/*
 * Lists IR entries already added, with each row showing the brand and a model text taken from the
 * IR id.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.IrData;
import com.cn.dq.ipc.util.StringUtils;

import java.util.List;

public class IrRecyclerAdapter extends BaseQuickAdapter<IrData, BaseViewHolder> {

    public IrRecyclerAdapter(@Nullable List<IrData> data) {
        super(R.layout.added_ir_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IrData item) {
        helper.setText(R.id.added_ir_brand_tv, item.getBrand());
        // The model text is the IR id passed twice through StringUtils.skip with "|" as the
        // marker.
        String rModel = StringUtils.skip(StringUtils.skip(item.getIrId(), "|"), "|");
        helper.setText(R.id.added_ir_name_tv,rModel);
    }
}
