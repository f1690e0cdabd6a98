/*
 * Binds administrator transfer records to list rows. It chooses text and controls by which side of
 * the transfer the logged-in user is on and by the record's status. convert formats the lock name
 * into a description, adding the share name on the user_id side, and turns the seconds timestamp
 * into a date string. For status 0 it shows the pending buttons, while showTransferState handles
 * statuses below 4 by showing a label and disabling the row. The refuse and accept children are
 * registered for click callbacks on every row, and the owning screen acts on them.
 */
package com.callatro.module.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.common.bean.lock.AdminTransferInfo;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.DateUtil;

import java.util.List;

public class AdminTransferAdapter extends BaseQuickAdapter<AdminTransferInfo, BaseViewHolder>{

    public AdminTransferAdapter(@Nullable List<AdminTransferInfo> data) {
        super(R.layout.user_lock_admim_transfer_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdminTransferInfo item) {
        String transferName = "";
        // ctime is a decimal string of seconds, and multiplying by 1000L in long arithmetic gives
        // milliseconds, e.g. "120" becomes 120000. A non-numeric ctime makes parseInt throw.
        String transferTime = DateUtil.formatUnixTime(Integer.parseInt(item.getCtime()) * 1000L);
        int transferState = item.getStatus();

        // user_id is matched first, so a record whose user_id and share_id both equal the current
        // id takes this branch.
        if (String.valueOf(AppConfig.getUserId()).equals(item.getUser_id())) {
            transferName = String.format(BaseApplicationLike.context().getResources().getString(R.string.common_ble_admin_transfer_desc2),
                    item.getLock_name(), item.getShare_name());
            // setGone's boolean is the visibility. On the user_id side a pending row shows only
            // the refuse control.
            if (transferState == 0) {
                helper.setGone(R.id.tv_admin_transfer_state, false);
                helper.setGone(R.id.ll_refuse_transfer, true);
                helper.setGone(R.id.ll_accept_transfer, false);

                helper.setChecked(R.id.ll_admin_transfer, true);
                helper.setEnabled(R.id.ll_admin_transfer, true);
            } else if (transferState < 4) {
                showTransferState(helper, transferState);
            }
        } else if (String.valueOf(AppConfig.getUserId()).equals(item.getShare_id())) {
            transferName = String.format(BaseApplicationLike.context().getResources().getString(R.string.common_ble_admin_transfer_desc1), item.getLock_name());
            // On the share_id side a pending row shows both the refuse and the accept control.
            if (transferState == 0) {
                helper.setGone(R.id.tv_admin_transfer_state, false);
                helper.setGone(R.id.ll_refuse_transfer, true);
                helper.setGone(R.id.ll_accept_transfer, true);

                helper.setChecked(R.id.ll_admin_transfer, true);
                helper.setEnabled(R.id.ll_admin_transfer, true);
            } else if(transferState < 4) {
                showTransferState(helper, transferState);
            }
        }
        // Rows matching neither id get an empty name but still show their time.
        helper.setText(R.id.tv_admin_transfer_name, transferName);
        helper.setText(R.id.tv_admin_transfer_time, transferTime);

        // Registered for every row, including rows whose controls are hidden.
        helper.addOnClickListener(R.id.ll_refuse_transfer);
        helper.addOnClickListener(R.id.ll_accept_transfer);
    }

    /**
     * The status indexes user_transfer_state directly. For example, status 2 shows the array's
     * third entry, hides both buttons, and unchecks and disables the row container.
     */
    private void showTransferState(BaseViewHolder helper, int transferState) {
        helper.setGone(R.id.tv_admin_transfer_state, true);
        helper.setGone(R.id.ll_refuse_transfer, false);
        helper.setGone(R.id.ll_accept_transfer, false);

        String[] stateArr = BaseApplicationLike.context().getResources().getStringArray(R.array.user_transfer_state);
        helper.setText(R.id.tv_admin_transfer_state, stateArr[transferState]);

        helper.setChecked(R.id.ll_admin_transfer, false);
        helper.setEnabled(R.id.ll_admin_transfer, false);
    }
}
