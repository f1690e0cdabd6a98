/*
 * Binds scanned cameras into list rows: each row shows a masked ID, the IP address and hardware
 * version with localized labels, and whether the camera has a pan-tilt head. Rows for entries
 * without a uuid are blanked.
 */
package com.callatro.module.ipc.adapter;

import android.text.TextUtils;

import app.base.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.CameraScan;

import java.util.List;

public class CameraScanAdapter extends BaseQuickAdapter<CameraScan, BaseViewHolder> {

    public CameraScanAdapter(List<CameraScan> data) {
        super(LayoutRes2.camera_scan_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CameraScan cameraScan) {
        // Rows with a null or empty uuid get their text cleared.
        if (!TextUtils.isEmpty(cameraScan.getUuid())) {
            // Only the first four uuid characters are kept and a fixed mask replaces the rest, so
            // the uuid needs at least four characters; "ab12cd34" becomes "ab12xxxxxxxxxxxx".
            String uuid = cameraScan.getUuid().substring(0, 4) + "xxxxxxxxxxxx";
            helper.setText(IdRes.camera_uuid_4, "ID:" + uuid);
            helper.setText(IdRes.camera_ip_addr, BaseApplication.getContext().getString(StringIds.IP_add) + ":" + cameraScan.getIp());
            helper.setText(IdRes.camera_hw_info, BaseApplication.getContext().getString(StringIds.hw_ver) + ":" + cameraScan.getHw());
            // Only a ptz value of exactly 1 shows the head text; any other value shows the no-head
            // text.
            helper.setText(IdRes.camera_ptz, cameraScan.getPtz() == 1 ?
                    mContext.getString(StringIds.head_device) : mContext.getString(StringIds.no_head_device));
        } else {
            helper.setText(IdRes.camera_uuid_4, "");
            helper.setText(IdRes.camera_ip_addr, "");
            helper.setText(IdRes.camera_hw_info, "");
            helper.setText(IdRes.camera_ptz, "");
        }
    }

}
