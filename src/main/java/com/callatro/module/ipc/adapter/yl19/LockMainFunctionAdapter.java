/*
 * Shows lock function entries as rows that pair a text label with an icon, both taken straight
 * from each bean.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.yl19lock.LockMainFunctionBean;

import java.util.List;

public class LockMainFunctionAdapter extends BaseQuickAdapter<LockMainFunctionBean, BaseViewHolder> {
    public LockMainFunctionAdapter(@Nullable List<LockMainFunctionBean> data) {
        super(R.layout.camera_lock_item_unlock_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockMainFunctionBean item) {
        // Nothing is looked up or formatted here: the bean holds the finished text and a drawable
        // resource id, so a row's content changes only by changing the bean.
        helper.setText(R.id.tv_item_unlock, item.getContextText());
        helper.setImageResource(R.id.iv_item_unlock, item.getDrawableResId());
    }
}
