/*
 * Lists the Wi-Fi networks a camera reports, one row per SMsgAVIoctrlWifiInfo with its SSID and a
 * lock icon. The icon is unlocked when pwd equals unlockedPwd and locked otherwise.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.module.ipc.res.IdRes;
import app.module.ipc.res.LayoutRes2;
import app.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;

import java.util.List;

public class CameraGetWifiAdapter extends BaseQuickAdapter<SMsgAVIoctrlWifiInfo, BaseViewHolder> {

    /**
     * The pwd value that counts as an open network; any other value shows the lock icon.
     */
    private int unlockedPwd = 0;

    public CameraGetWifiAdapter(@Nullable List<SMsgAVIoctrlWifiInfo> data) {
        super(LayoutRes2.item_current_device_wifi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SMsgAVIoctrlWifiInfo item) {
        // Any exception during binding is logged, and the row keeps whatever its view showed
        // before.
        try {
            // A null item leaves the row unchanged.
            if (item != null) {
                helper.setText(IdRes.tv_wifi_name, item.getSsid());
                if (item.getPwd() == unlockedPwd) {
                    helper.setImageResource(IdRes.iv_wifi_icon, DrawableIds.ic_wifi_unlock);
                } else {
                    helper.setImageResource(IdRes.iv_wifi_icon, DrawableIds.ic_wifi_lock);
                }
            }
        } catch (Exception e) {
            Logger.info("CameraGetWifiAdapter-->convert-->" + e.toString());
        }
    }
}
