/*
 * Shows the smart-home device types a user can add, mapping each integer type code to an icon and
 * a name string. Codes 1 to 4 and 6 to 7 use the same icons as SmartHomeRecyclerAdapter uses for
 * those types.
 */
package com.callatro.module.ipc.adapter;

import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmartHomeAddAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public SmartHomeAddAdapter(@Nullable List<Integer> data) {
        super(LayoutRes2.smart_home_add_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer is unboxed here, so a null entry throws NullPointerException. Codes outside
        // 1 to 7 set nothing, so the views keep what the layout or a previous bind left in them.
        switch (item) {
            case 1:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_contact_switch_sensor);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_contact_switch_sensor);
                break;
            case 2:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_montion_sensor);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_montion_sensor);
                break;
            case 3:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_smoke_sensor);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_smoke_sensor);
                break;
            case 4:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_gas_sensor);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_gas_sensor);
                break;
            // Case 5 has no statements and falls through to case 6, so it shows the door bell icon
            // and the door bell button name. SmartHomeRecyclerAdapter instead gives type 5 its own
            // call icon.
            case 5:

            case 6:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_door_bell);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_door_bell_button);
                break;
            case 7:
                helper.setImageResource(IdRes.iv_smart_home_device, DrawableIds.common_ic_smart_home_water_sensor);
                helper.setText(IdRes.tv_smart_home_device_name, StringIds.smart_home_water_sensor);
                break;
        }

    }
}
