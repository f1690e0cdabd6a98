/*
 * Shows the Wi-Fi networks a camera reports as rows, each with its SSID and a lock or unlock icon.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.SMsgAVIoctrlWifiInfo;
import com.orhanobut.logger.Logger;

import java.util.List;

public class CameraGetWifiAdapter extends BaseQuickAdapter<SMsgAVIoctrlWifiInfo, BaseViewHolder> {
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public CameraGetWifiAdapter(int layoutResId) {
        super(layoutResId);
    }
    /**
     * Compared with getPwd(): a value of 0 shows the open-network icon, and any other value shows
     * the lock icon.
     */
    private int NOT_ENCRYPTED = 0;
    public CameraGetWifiAdapter(int layoutResId, @Nullable List<SMsgAVIoctrlWifiInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Uses the item_current_device_wifi layout, which holds the name and icon views bound below.
     */
    public CameraGetWifiAdapter(@Nullable List<SMsgAVIoctrlWifiInfo> data) {
        super(R.layout.item_current_device_wifi, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SMsgAVIoctrlWifiInfo sMsgAVIoctrlWifiInfo) {
        // Null entries are skipped. A failure while binding is logged instead of thrown, which can
        // leave that row partly set.
        if (sMsgAVIoctrlWifiInfo != null) {
            try {
                holder.setText(R.id.tv_wifi_name, sMsgAVIoctrlWifiInfo.getSsid());
                if (sMsgAVIoctrlWifiInfo.getPwd() == NOT_ENCRYPTED) {
                    holder.setImageResource(R.id.iv_wifi_icon, R.drawable.ic_wifi_unlock);
                } else {
                    holder.setImageResource(R.id.iv_wifi_icon, R.drawable.ic_wifi_lock);
                }
            } catch (Exception e) {
                Logger.d("CameraGetWifiAdapter-->convert-->" + e.toString());
            }
        }
    }
}
