/*
 * Binds data-card flow orders into rows that show the quota in GB and the validity period, then
 * picks one of two layouts by pay status. Unpaid orders show a countdown to automatic
 * cancellation, the payable price, and enabled cancel and pay buttons whose clicks reach the
 * child-click listener. Other orders show their paid validity range and amount and hide both
 * buttons; once expired, the pay button is reused as a disabled expired label. Because rows are
 * recycled, the pay button's original label is kept in its tag and put back when the view is bound
 * to an unpaid order again.
 */
package com.callatro.module.ipc.adapter;

import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.CardFlowOrder;

import java.util.Date;
import java.util.List;

/**
 * The type Card flow order adapter.
 */
public class CardFlowOrderAdapter extends BaseQuickAdapter<CardFlowOrder, BaseViewHolder> {

    /**
     * Instantiates a new Card flow order adapter.
     *
     * @param data the data
     */
    public CardFlowOrderAdapter(@Nullable List<CardFlowOrder> data) {
        super(R.layout.layout_card_flow_order, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CardFlowOrder item) {
        // The quota is divided by 1024 before formatting, so a quota of 2048 is shown as 2 GB.
        helper.setText(R.id.tv_card_flow_order_total, String.format(mContext.getString(R.string.gb), String.valueOf(item.getQuota() / 1024)))
                .setText(R.id.tv_card_flow_order_valid_day, String.format(mContext.getString(R.string.yunshan_card_scheme_time_limit), item.getPPeriod()));
        if (item.getPay_status() == 0) {
            String tip;
            // Elapsed seconds since the order was created; created_at is in epoch seconds, as the
            // division of the current millis by 1000 shows.
            int seconds = (int) (System.currentTimeMillis() / 1000 - item.getCreated_at());
            // The countdown runs against a 24-hour window. Past 23 hours it counts minutes: 83,000
            // seconds elapsed gives ceil(1383.3)=1384, and 1440-1384=56 minutes. Before that it
            // counts hours rounded up: 7,200 seconds gives 24-2=22 hours.
            if (seconds > 23 * 3600) {
                seconds = (int) (24 * 60 - Math.ceil((float) seconds / 60));
                tip = String.format(mContext.getString(R.string.yunshan_card_order_auto_cancel_min), seconds);
            } else {
                seconds = (int) (24 - Math.ceil((float) seconds / 3600));
                tip = String.format(mContext.getString(R.string.yunshan_card_order_auto_cancel), seconds);
            }

            helper.setText(R.id.tv_card_flow_order_time, tip)
                    .setText(R.id.tv_card_flow_order_price, mContext.getString(R.string.yunshan_card_order_payable) + ":" + item.getPay_price() + mContext.getString(R.string.yuan))
                    .setText(R.id.tv_card_flow_order_status, mContext.getString(R.string.cloud_storage_pending))
                    .setTextColor(R.id.tv_card_flow_order_status, ContextCompat.getColor(mContext, R.color.common_red))
                    .setBackgroundRes(R.id.tv_card_flow_order_status, R.drawable.common_red_border_shape)
                    .setVisible(R.id.tv_card_flow_order_cancel, true)
                    .setVisible(R.id.tv_card_flow_order_pay, true);
            helper.addOnClickListener(R.id.tv_card_flow_order_cancel).addOnClickListener(R.id.tv_card_flow_order_pay);
            TextView pay = helper.getView(R.id.tv_card_flow_order_pay);
            // Restores the label saved in the expired branch, so a recycled view does not keep the
            // expired text.
            if (pay.getTag() instanceof CharSequence) pay.setText((CharSequence) pay.getTag());
            pay.setEnabled(true);
        } else {
            // Start and end times are epoch seconds and are multiplied by 1000L to build the
            // dates.
            String validTime = DateUtil.formatDate(new Date(item.getStart_time() * 1000L), "yyyy-MM-dd") +
                    " - " +
                    DateUtil.formatDate(new Date(item.getEnd_time() * 1000L), "yyyy-MM-dd");
            helper.setText(R.id.tv_card_flow_order_time, String.format(mContext.getString(R.string.cloud_storage_valid_period), validTime))
                    .setText(R.id.tv_card_flow_order_price, String.format(mContext.getString(R.string.cloud_storage_amount_paid), item.getPay_price() + mContext.getString(R.string.yuan)))
                    .setText(R.id.tv_card_flow_order_status, mContext.getString(R.string.cloud_storage_paid))
                    .setTextColor(R.id.tv_card_flow_order_status, ContextCompat.getColor(mContext, R.color.common_font_toolbar))
                    .setGone(R.id.tv_card_flow_order_cancel, false)
                    .setGone(R.id.tv_card_flow_order_pay, false);
            ((TextView)helper.getView(R.id.tv_card_flow_order_status)).setBackground(null);
            // The end time is in seconds and is compared with the current epoch seconds.
            if (System.currentTimeMillis() / 1000>item.getEnd_time()) {
                TextView pay = helper.getView(R.id.tv_card_flow_order_pay);
                // The original label is saved only once, so a view that already holds a tag keeps
                // the first label it had.
                if (pay.getTag() == null) pay.setTag(pay.getText());
                helper.setText(R.id.tv_card_flow_order_pay, mContext.getString(R.string.cloud_storage_expired))
                        .setVisible(R.id.tv_card_flow_order_pay, true)
                        .setEnabled(R.id.tv_card_flow_order_pay, false);
            }
        }
    }
}
