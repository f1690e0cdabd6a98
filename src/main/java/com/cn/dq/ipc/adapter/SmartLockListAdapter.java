/*
 * Lists smart locks by name, one row per SmartLock, with the row layout fixed to smart_lock_item.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.db.SmartLock;

import java.util.List;

public class SmartLockListAdapter extends BaseQuickAdapter<SmartLock, BaseViewHolder> {
    public SmartLockListAdapter(@Nullable List<SmartLock> data) {
        super(R.layout.smart_lock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartLock item) {
        helper.setText(R.id.smart_lock_item_name_tv, item.getName());
    }
}
