package com.callatro.module.ipc.adapter.yl19;

import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;

import java.util.List;

/**
 * Shows each fingerprint's name. Taps on the row layout reach the adapter's child-click listener.
 */
public class FingerprintListAdapter extends BaseQuickAdapter<YL19Fingerprint.FingerprintItem, BaseViewHolder> {

    public FingerprintListAdapter(@Nullable List<YL19Fingerprint.FingerprintItem> data) {
        super(LayoutRes2.item_fingerprint, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YL19Fingerprint.FingerprintItem item) {
        helper.setText(IdRes.fingerprint_name, item.getFgpName());
        helper.addOnClickListener(IdRes.item_fingerprint_rl);
    }
}
