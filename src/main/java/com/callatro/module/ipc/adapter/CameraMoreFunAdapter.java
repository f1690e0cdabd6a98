/*
 * Shows extra-function entries identified by integer codes, mapping codes 1, 3, 4 and 5 to an icon
 * selector and a label resource. For languages other than Chinese and English, the label text is
 * made smaller.
 */
package com.callatro.module.ipc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import app.camera.wakeup.DeviceUtil;
import app.res.DrawableIds;
import app.module.ipc.res.IdRes;
import app.module.ipc.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CameraMoreFunAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Read once in the constructor, so a locale change only takes effect in a new adapter.
     */
    private final String language;

    public CameraMoreFunAdapter(@Nullable List<Integer> data) {
        super(LayoutRes2.camera_more_fun_item, data);
        language = DeviceUtil.getLanguageEnv();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Matching is by substring. Because language is fixed for the adapter, every row gets the
        // same size, so the smaller size never needs resetting.
        if (language != null && (!language.contains("zh") && !language.contains("en"))) {
            ((TextView) helper.getView(IdRes.tv_more_fun_connect_dev_name)).setTextSize(11);
        }
        // Items must be non-null, since the Integer is unboxed for the switch. A code not listed
        // keeps the icon and text the view already had.
        switch (item) {
            case 1:
                helper.setImageResource(IdRes.iv_more_fun_connect_dev, DrawableIds.common_remote_control_selector);
                helper.setText(IdRes.tv_more_fun_connect_dev_name, StringIds.camera_play_remote_control_1);
                break;
            case 3:
                helper.setImageResource(IdRes.iv_more_fun_connect_dev, DrawableIds.common_smart_lock_selector);
                helper.setText(IdRes.tv_more_fun_connect_dev_name, StringIds.smart_lock_main);
                break;
            case 4:
                helper.setImageResource(IdRes.iv_more_fun_connect_dev, DrawableIds.common_humiture_selector);
                helper.setText(IdRes.tv_more_fun_connect_dev_name, StringIds.smart_home_humiture);
                break;
            case 5:
                helper.setImageResource(IdRes.iv_more_fun_connect_dev, DrawableIds.common_smart_home_selector);
                helper.setText(IdRes.tv_more_fun_connect_dev_name, StringIds.smart_home_smart_home_equipment);
                break;
        }
    }
}
