/*
 * Lists the guest users of a smart lock, one row per SmartLockGuest.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.SmartLockGuest;

import java.util.List;

public class SmartLockGuestListAdapter extends BaseQuickAdapter<SmartLockGuest, BaseViewHolder> {
    public SmartLockGuestListAdapter(@Nullable List<SmartLockGuest> data) {
        super(LayoutRes2.smart_lock_guest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartLockGuest item) {
        String guest = BaseApplication.getContext().getString(StringIds.smart_lock_guest_user);
        // The label is the localized guest string with the uid appended directly and no separator,
        // so uid 3 shows as that string followed by "3".
        helper.setText(IdRes.smart_lock_item_name_tv, guest+item.getUid());
    }
}
