/*
 * Binds card flow purchase plans into rows that show the quota in GB, the pre-price with a
 * currency suffix and the validity period.
 */
package com.callatro.module.ipc.adapter;

import android.widget.TextView;

import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.CardFlowScheme;

import java.util.List;

/**
 * The type Card flow scheme adapter.
 */
public class CardFlowSchemeAdapter
        extends BaseQuickAdapter<CardFlowScheme, BaseViewHolder> {

    /**
     * Instantiates a new Card flow scheme adapter.
     *
     * @param data the data
     */
    public CardFlowSchemeAdapter(List<CardFlowScheme> data) {
        super(R.layout.layout_card_flow_scheme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardFlowScheme item) {
        TextView tvTotal = helper.getView(R.id.tv_card_flow_scheme_flow);
        TextView tvPrice = helper.getView(R.id.tv_card_flow_scheme_price);
        TextView tvValidPeriod = helper.getView(R.id.tv_card_flow_scheme_valid_period);

        // Dividing by 1024 turns a quota of 5120 into "5" before the GB format string is applied.
        tvTotal.setText(String.format(mContext.getString(R.string.gb), String.valueOf(item.getQuota() / 1024)));
        // The pre-price is already a string and has the yuan unit appended by concat, so it must
        // not be null.
        tvPrice.setText(item.getPre_price().concat(mContext.getString(R.string.yuan)));
        tvValidPeriod.setText(String.format(mContext.getString(R.string.yunshan_card_scheme_time_limit), item.getPPeriod()));

    }
}
