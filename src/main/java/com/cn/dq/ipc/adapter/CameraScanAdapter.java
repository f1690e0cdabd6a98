/*
 * Shows devices found by a scan, one row each, with a masked ID, the IP address, the hardware
 * version and whether the device has a pan-tilt head.
 */
package com.cn.dq.ipc.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CameraScan;

import java.util.List;

public class CameraScanAdapter extends BaseQuickAdapter<CameraScan, BaseViewHolder> {

    public CameraScanAdapter(List<CameraScan> datas) {
        super(R.layout.camera_scan_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraScan item) {


        String uuid = item.getUuid();
        // Rows with a null or empty uuid get their text cleared.
        if (!TextUtils.isEmpty(uuid)) {
            // Keeps the first four characters and appends twelve x's. For example, "ABCD5678..."
            // is shown as ID:ABCDxxxxxxxxxxxx. A uuid shorter than four characters throws
            // StringIndexOutOfBoundsException.
            String uuid_4 = item.getUuid().substring(0, 4) + "xxxxxxxxxxxx";

            helper.setText(R.id.camera_uuid_4, "ID:" + uuid_4);

            helper.setText(R.id.camera_ip_addr,
                    BaseApplicationLike.getInstance().getApplication().getString(R.string.IP_add) + ":" + item.getIp());

            helper.setText(R.id.camera_hw_info, BaseApplicationLike.getInstance().getApplication().getString(R.string.hw_ver) + ":" + item.getHw());

            // A ptz value of 1 shows the head text; any other value shows the no-head text.
            helper.setText(R.id.camera_ptz, item.getPtz() == 1 ? mContext.getString(R.string.head_device)
                    : mContext.getString(R.string.no_head_device));
        } else {
            helper.setText(R.id.camera_uuid_4, "");
            helper.setText(R.id.camera_ip_addr, "");
            helper.setText(R.id.camera_hw_info, "");
            helper.setText(R.id.camera_ptz, "");
        }

    }

}
