package com.callatro.module.ipc.adapter.yl19;

import androidx.annotation.Nullable;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.PathUtils;
import app.res.ArrayRes;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;

import java.util.List;

public class SmartLockUnlockRecordAdapter extends BaseQuickAdapter<YL19UnlockRecord, BaseViewHolder> {
    public SmartLockUnlockRecordAdapter( @Nullable List<YL19UnlockRecord> data) {
        super(LayoutRes2.camera_lock_unlock_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YL19UnlockRecord item) {
        String[] unlockType = BaseApplication.getContext().getResources().getStringArray(ArrayRes.liblock_ble_lock_unlockType);
        int typeInt = item.getUnlockType();
        // Type 3 records clear the stored user name, so the first line is formatted with an empty
        // name.
        if (typeInt == 3){
            item.setLockUserName("");
        }
        String record1 = BaseApplication.getContext().getResources().getString(StringIds.common_ble_lock_unlock_record_first_hint);
        // A type beyond the unlockType array leaves the first hint unformatted.
        if (typeInt < unlockType.length) {
            record1 = String.format(record1, item.getLockUserName(), unlockType[typeInt]);
        }
        String record2 = BaseApplication.getContext().getResources().getString(StringIds.common_ble_lock_unlock_record_second_hint);
        String userName = BaseApplication.getInstance().getCurrentCamera().getName();
        String unlockTimeString;
        // An unlock time of 0 means no time was recorded, and an error text takes its place in the
        // second line.
        if(item.getUnlockTime() != 0L){
            // The time is in seconds. For example, 1600000000 s × 1000 = 1600000000000 ms.
            unlockTimeString = DateUtil.formatUnixDefault(item.getUnlockTime() * 1000L);
            record2 = String.format(record2, userName, unlockTimeString);
        } else {
            unlockTimeString = BaseApplication.getContext().getResources().getString(StringIds.common_ble_lock_get_time_error);
            record2 = String.format(record2, userName, unlockTimeString);
        }
        helper.setText(IdRes.unlock_record_item_first_tv , PathUtils.toSafeText(record1));
        helper.setText(IdRes.unlock_record_item_second_tv , PathUtils.toSafeText(record2));
    }
}
