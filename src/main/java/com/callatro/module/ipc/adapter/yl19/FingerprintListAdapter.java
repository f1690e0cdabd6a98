/*
 * Binds fingerprint entries to rows of the item_fingerprint layout, one row per entry, and sets
 * each row's name text from the entry.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;

import java.util.List;

public class FingerprintListAdapter extends BaseQuickAdapter<YL19Fingerprint.FingerprintItem, BaseViewHolder> {

    public FingerprintListAdapter(@Nullable List<YL19Fingerprint.FingerprintItem> data) {
        super(R.layout.item_fingerprint, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YL19Fingerprint.FingerprintItem item) {
        helper.setText(R.id.fingerprint_name, item.getFgpName());
        // Registers the row container as a child-click view, so a tap goes to the adapter's
        // item-child click listener instead of being handled in this adapter.
        helper.addOnClickListener(R.id.item_fingerprint_rl);
    }
}
