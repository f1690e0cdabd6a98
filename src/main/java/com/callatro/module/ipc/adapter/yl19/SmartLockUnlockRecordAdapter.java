/*
 * Turns unlock records into two-line rows. The first line names the lock user and the unlock
 * method. The second names the current camera and the unlock time. Each line is a string resource
 * filled by String.format and passed through HTML formatting before it is set on its TextView.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.support.annotation.Nullable;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;

import java.util.List;

public class SmartLockUnlockRecordAdapter extends BaseQuickAdapter<YL19UnlockRecord, BaseViewHolder> {
    public SmartLockUnlockRecordAdapter( @Nullable List<YL19UnlockRecord> data) {
        super(R.layout.camera_lock_unlock_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YL19UnlockRecord item) {
        // The label array is fetched on every bind, and a record's unlock type is used directly as
        // an index into it.
        String[] unlockType = BaseApplicationLike.context().getResources().getStringArray(R.array.liblock_ble_lock_unlockType);
        int typeInt = item.getUnlockType();
        // For type 3 the user name is blanked on the record itself, not just in the shown text, so
        // later reads of that record also see an empty name.
        if (typeInt == 3){
            item.setLockUserName("");
        }
        String record1 = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_first_hint);
        // Only a type below the array length fills the template; otherwise record1 keeps the raw
        // template text.
        if (typeInt < unlockType.length) {
            record1 = String.format(record1, item.getLockUserName(), unlockType[typeInt]);
        }
        String record2 = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_second_hint);
        // The camera name comes from the application's current camera, not from the record, so
        // every row shows the same name.
        String userName = BaseApplicationLike.getInstance().getCurCamera().getName();
        String unlockTimeString;
        // Unlock time is in seconds and is multiplied by 1000L as a long to give milliseconds, for
        // example 1,000 s becomes 1,000,000 ms. A value of 0 is treated as no time, and the
        // time-error string fills that slot instead.
        if(item.getUnlockTime() != 0L){
            unlockTimeString = DateUtil.formatUnixTime(item.getUnlockTime() * 1000L);
            record2 = String.format(record2, userName, unlockTimeString);
        } else {
            unlockTimeString = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_get_time_error);
            record2 = String.format(record2, userName, unlockTimeString);
        }
        helper.setText(R.id.unlock_record_item_first_tv , StringUtils.formatHtmlStr(record1));
        helper.setText(R.id.unlock_record_item_second_tv , StringUtils.formatHtmlStr(record2));
    }
}
