/*
 * Shows the device types that can be added, turning each Integer type code from AppConfig into an
 * icon and a name. The adapter keeps no state of its own; the base adapter calls convert once per
 * bound row.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;

import java.util.List;

/**
 * The row layout is fixed to smart_home_add_item; only the data list comes from the caller.
 */
public class SmartHomeAddAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public SmartHomeAddAdapter(@Nullable List<Integer> data) {
        super(R.layout.smart_home_add_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        // The Integer is unboxed for the switch, so a null entry throws NullPointerException. A
        // code with no case leaves the icon and text as the layout or a previous bind left them.
        switch (item) {
            case AppConfig.SMART_HOME_CONTACT_SWITCH_SENSOR:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_contact_switch_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_contact_switch_sensor);
                break;
            case AppConfig.SMART_HOME_MONTION_SENSOR:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_montion_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_montion_sensor);
                break;
            case AppConfig.SMART_HOME_SMOKE_SENSOR:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_smoke_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_smoke_sensor);
                break;
            case AppConfig.SMART_HOME_GAS_SENSOR:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_gas_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_gas_sensor);
                break;
            // Call and door bell codes fall through to the same icon and label, so both appear as
            // one kind of entry.
            case AppConfig.SMART_HOME_CALL:
            case AppConfig.SMART_HOME_DOOR_BELL:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_door_bell);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_door_bell_button);
                break;
            case AppConfig.SMART_HOME_WATER_SENSOR:
                helper.setImageResource(R.id.iv_smart_home_device, R.drawable.ic_smart_home_water_sensor);
                helper.setText(R.id.tv_smart_home_device_name, R.string.smart_home_water_sensor);
                break;
        }
    }
}
