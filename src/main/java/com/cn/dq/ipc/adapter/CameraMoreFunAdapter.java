/*
 * Renders shortcuts to devices that can connect to a camera. Each item is an integer code from
 * AppConfig, and the code selects an icon and a label. The language environment is read once, when
 * the adapter is built, and it is used to shrink label text for languages other than Chinese or
 * English.
 */
package com.cn.dq.ipc.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.util.DeviceUtil;

import java.util.List;

public class CameraMoreFunAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private final String languageEnv;

    public CameraMoreFunAdapter(@Nullable List<Integer> data) {
        super(R.layout.camera_more_fun_item, data);
        // Read only once, so a language change while this adapter exists is not picked up.
        languageEnv = DeviceUtil.getLanguageEnv();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // A null language leaves the size alone. For example, a value containing "fr" has neither
        // "zh" nor "en", so the label is set to 11 scaled pixels.
        if (languageEnv != null && !languageEnv.contains("zh") && !languageEnv.contains("en")) {
            ((TextView) helper.getView(R.id.tv_more_fun_connect_dev_name)).setTextSize(11);
        }
        // The switch unboxes the Integer, so a null entry in the list would throw
        // NullPointerException.
        switch (item) {

            case AppConfig.CAMERA_CONNECT_DEV_REMOTE_CONTROL:
                // 遥控器
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.camera_remote_control_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.camera_play_remote_control_1);
                break;
            case AppConfig.CAMERA_CONNECT_DEV_SMART_LOCK:
                // 智能锁
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.camera_smart_lock_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_lock_main);
                break;
            case AppConfig.CAMERA_CONNECT_DEV_HUMITURE:
                // 温湿度计
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.camera_humiture_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_home_humiture);
                break;
            case AppConfig.CAMERA_CONNECT_DEV_SMART_HOME:
                // 智能家居
                helper.setImageResource(R.id.iv_more_fun_connect_dev, R.drawable.camera_smart_home_selector);
                helper.setText(R.id.tv_more_fun_connect_dev_name, R.string.smart_home_smart_home_equipment);
                break;
            // An unknown code leaves the icon and label as the layout, or an earlier binding of a
            // recycled row, left them.
            default:
                break;
        }
    }
}
