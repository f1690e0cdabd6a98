/*
 * Lists added IR devices, showing each device's brand and a name derived from its IR id.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.camera.wakeup.PathUtils;
import app.res.IdRes;
import app.res.LayoutRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.IrData;

import java.util.List;

public class IrRecyclerAdapter extends BaseQuickAdapter<IrData, BaseViewHolder> {
    public IrRecyclerAdapter(@Nullable List<IrData> data) {
        super(LayoutRes2.added_ir_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IrData item) {
        helper.setText(IdRes.added_ir_brand_tv,item.getBrand());
        // removeLastSegment with "|" runs twice, the second time on the first result, and what
        // remains becomes the displayed name.
        String irId = PathUtils.removeLastSegment(item.getIrId(),"|");
        String name = PathUtils.removeLastSegment(irId,"|");
        helper.setText(IdRes.added_ir_name_tv,name);
    }
}
