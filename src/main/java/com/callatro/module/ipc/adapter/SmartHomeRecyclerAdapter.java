/*
 * Lists paired smart-home devices, each with its name and an icon chosen from its type code, 1 to
 * 7.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.bean.SmartHomeDevice;

import java.util.List;

public class SmartHomeRecyclerAdapter extends BaseQuickAdapter<SmartHomeDevice, BaseViewHolder> {

    public SmartHomeRecyclerAdapter(@Nullable List<SmartHomeDevice> data) {
        super(LayoutRes2.smart_home_device_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartHomeDevice item) {

        helper.setText(IdRes.tv_smart_home_name, item.getName());
        // Any other type sets no icon, so the image view keeps what the layout or a recycled row
        // last showed. Here type 5 has its own call icon, while SmartHomeAddAdapter maps code 5
        // onto the door bell entry.
        switch (item.getType()) {
            case 1:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_contact_switch_sensor);
                break;
            case 2:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_montion_sensor);
                break;
            case 3:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_smoke_sensor);
                break;
            case 4:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_gas_sensor);
                break;
            case 5:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_call);
                break;
            case 6:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_door_bell);
                break;
            case 7:
                helper.setImageResource(IdRes.iv_smart_home, DrawableIds.common_ic_smart_home_water_sensor);
                break;
        }
    }
}
