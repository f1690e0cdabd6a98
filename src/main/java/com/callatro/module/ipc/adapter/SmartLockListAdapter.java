/*
 * Lists smart locks stored as IpcLock records, and each row shows only the lock's name.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.db.IpcLock;

import java.util.List;

public class SmartLockListAdapter extends BaseQuickAdapter<IpcLock, BaseViewHolder> {
    public SmartLockListAdapter(@Nullable List<IpcLock> data) {
        super(LayoutRes2.smart_lock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IpcLock item) {
        helper.setText(IdRes.smart_lock_item_name_tv,item.getName());
    }
}
