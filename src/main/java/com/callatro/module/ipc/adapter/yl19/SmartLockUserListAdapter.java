/*
 * Shows lock users as rows with an icon for their user type, their numeric id and their name.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;

import java.util.List;

public class SmartLockUserListAdapter extends BaseQuickAdapter<YL19LockUserItem, BaseViewHolder> {
    public SmartLockUserListAdapter(@Nullable List<YL19LockUserItem> data) {
        super(R.layout.camera_lock_smart_lock_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, YL19LockUserItem yl19LockUserItem) {
        // Type 0 gets the admin icon and type 1 the user icon. Any other type sets no icon, so the
        // view keeps whatever icon it already showed.
        if (yl19LockUserItem.getUserType() == 0){
            holder.setImageResource(R.id.smart_lock_item_iv, R.drawable.common_ic_admin);
        } else if (yl19LockUserItem.getUserType() == 1){
            holder.setImageResource(R.id.smart_lock_item_iv, R.drawable.common_ic_user);
        }
        // The id is turned into a String so the text overload of setText is used, not the one that
        // takes a string resource id.
        holder.setText(R.id.smart_lock_item_id_tv, String.valueOf(yl19LockUserItem.getUser_id()));
        holder.setText(R.id.smart_lock_item_name_tv, yl19LockUserItem.getLockUserName());
    }
}
