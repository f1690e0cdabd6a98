/*
 * Lists a smart lock's guest users, labelling each row with a localized prefix followed by the
 * guest's uid.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.SmartLockGuest;

import java.util.List;

public class SmartLockGuestListAdapter extends BaseQuickAdapter<SmartLockGuest, BaseViewHolder> {
    public SmartLockGuestListAdapter(@Nullable List<SmartLockGuest> data) {
        super(R.layout.smart_lock_guest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SmartLockGuest smartLockGuest) {
        // Prefix and uid are concatenated with no separator, so any spacing has to come from the
        // string resource.
        baseViewHolder.setText(R.id.smart_lock_item_name_tv, BaseApplicationLike.context().getString(R.string.smart_lock_guest_user) + smartLockGuest.getUid());
    }
}
