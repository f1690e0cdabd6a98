/*
 * Lists cloud-storage purchase plans, one row per CloudSchemes entry, and tracks one selected row.
 * Each row shows the plan's current price over its total time, and a rate per 30 time units from
 * CloudStorageUtil.calcDailyRate formatted to two decimals. The selection starts at position 0.
 * setSelectedPosition redraws every row, which clears the old highlight, and the getters read the
 * plan at that position to build the checkout text and the product id.
 */
package com.callatro.module.ipc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.wakeup.DeviceUtil;
import app.util.format.LocaleDecimalFormat;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudStorageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.CloudSchemes;

import java.util.List;

public class CloudStorageRecyclePriceAdapter extends BaseQuickAdapter<CloudSchemes, BaseViewHolder> {

    /**
     * Layout position of the chosen plan; it is not checked against the list size.
     */
    private int selectedPosition = 0;
    private LocaleDecimalFormat priceFormat = new LocaleDecimalFormat("0.00");
    /**
     * The symbol is chosen once, from the device language at construction time.
     */
    private String currencySymbol = DeviceUtil.isChineseLanguage() ? "￥" : "$";

    public CloudStorageRecyclePriceAdapter(List<CloudSchemes> list) {
        super(LayoutRes2.layout_cloud_storage_buy, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CloudSchemes cloudSchemes) {
        LinearLayout linearLayout = baseViewHolder.getView(IdRes.ll_cloud_storage_buy);
        TextView tvPriceMonthly = baseViewHolder.getView(IdRes.tv_cloud_storage_total_price);
        TextView tvPrice30Days = baseViewHolder.getView(IdRes.tv_cloud_storage_average_price);
        // The rate is computed from the plan's price and total time, then formatted by priceFormat
        // below.
        float priceRate = CloudStorageUtil.calcDailyRate(cloudSchemes.getCurPrice(), cloudSchemes.getTotalTime());
        StringBuilder monthlyCost = new StringBuilder(currencySymbol)
                .append(cloudSchemes.getCurPrice())
                .append("/")
                .append(cloudSchemes.getTotalTime())
                .append(BaseApplication.getContext().getString(StringIds.cloud_service_time_unit));

        // For example, with the "0.00" pattern a rate of 3.333 shows as 3.33, followed by "/30"
        // and the time unit.
        StringBuilder averageCost = new StringBuilder(currencySymbol)
                .append(priceFormat.format(priceRate))
                .append("/30")
                .append(BaseApplication.getContext().getString(StringIds.cloud_service_time_unit));
        tvPriceMonthly.setText(monthlyCost);
        tvPrice30Days.setText(averageCost);
        // Comparing with the holder's layout position makes only the row at selectedPosition
        // highlighted.
        linearLayout.setSelected(selectedPosition == baseViewHolder.getLayoutPosition());
    }

    public String getSelectedPriceText() {
        CloudSchemes item = getItem(selectedPosition);
        // The leading space is always present, so with no plan at the selected position the result
        // is " ".
        return " " + (item != null ? currencySymbol
                + item.getCurPrice()
                + "/"
                + item.getTotalTime()
                + BaseApplication.getContext().getString(StringIds.cloud_service_time_unit) : "");
    }

    public String getSelectedProduceId() {
        CloudSchemes item = getItem(selectedPosition);
        // Returns an empty string when no plan exists at the selected position.
        return item != null ? item.getProduce_id() : "";
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, because the previously highlighted row must also be redrawn.
        notifyDataSetChanged();
    }
}
