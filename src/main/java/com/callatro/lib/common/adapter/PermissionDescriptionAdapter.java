/*
 * Binds each PermissionDescriptionInfo in the list to one common_permission_description_itme row,
 * showing the permission's name, its explanation and a status label. The label text is read from
 * the Context given at construction, so that Context must stay usable for as long as the adapter
 * binds rows.
 */
package com.callatro.lib.common.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.R;
import com.callatro.lib.common.bean.lock.PermissionDescriptionInfo;

import java.util.List;

/**
 * @Describe 权限开启
 */
public class PermissionDescriptionAdapter extends BaseQuickAdapter<PermissionDescriptionInfo, BaseViewHolder> {

    /**
     * Used only to resolve the status label strings in convert.
     */
    private Context context;

    public PermissionDescriptionAdapter(@Nullable List<PermissionDescriptionInfo> data, Context context) {
        super(R.layout.common_permission_description_itme, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PermissionDescriptionInfo item) {
        helper.setText(R.id.tv_authority_title, item.getPermissionName());
        helper.setText(R.id.tv_authority_context, item.getPermissionIllustrate());
        // An item whose isOpen() is true gets the already-open label; any other item gets the
        // set-up prompt.
        String permissionName = item.isOpen() ? context.getString(R.string.common_ble_already_open)
                : context.getString(R.string.common_set);
        helper.setText(R.id.tv_setting_prompt, permissionName);
    }


}
