/*
 * Lists smart home devices, setting each row's name from the device and picking the icon by its
 * AppConfig type code. The adapter holds no state beyond the base adapter's data list.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.SmartHomeDevice;

import java.util.List;

public class SmartHomeRecyclerAdapter extends BaseQuickAdapter<SmartHomeDevice, BaseViewHolder> {
    public SmartHomeRecyclerAdapter(@Nullable List<SmartHomeDevice> data) {
        super(R.layout.smart_home_device_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartHomeDevice item) {
        helper.setText(R.id.tv_smart_home_name, item.getName());
        // A type with no case keeps whatever icon the layout or the row's previous bind set. The
        // name above is refreshed on every bind.
        switch (item.getType()) {
            case AppConfig.SMART_HOME_CONTACT_SWITCH_SENSOR:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_contact_switch_sensor);
                break;
            case AppConfig.SMART_HOME_MONTION_SENSOR:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_montion_sensor);
                break;
            case AppConfig.SMART_HOME_SMOKE_SENSOR:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_smoke_sensor);
                break;
            case AppConfig.SMART_HOME_GAS_SENSOR:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_gas_sensor);
                break;
            // SMART_HOME_CALL has its own icon here, while the add list draws it with the door
            // bell icon.
            case AppConfig.SMART_HOME_CALL:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_call);
                break;
            case AppConfig.SMART_HOME_DOOR_BELL:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_door_bell);
                break;
            case AppConfig.SMART_HOME_WATER_SENSOR:
                helper.setImageResource(R.id.iv_smart_home, R.drawable.ic_smart_home_water_sensor);
                break;
        }
    }
}
