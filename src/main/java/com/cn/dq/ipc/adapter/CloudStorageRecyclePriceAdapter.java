/*
 * Lists cloud-storage purchase plans with each plan's total price for its period and an average
 * price per 30 time units, and tracks one selected plan. Selecting redraws every row so only the
 * chosen plan is highlighted. getPrice returns the selected plan's total-price text for display
 * outside the list.
 */
package com.cn.dq.ipc.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CloudSchemes;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CloudStorageRecyclePriceAdapter extends BaseQuickAdapter<CloudSchemes,BaseViewHolder> {

    private int selectPosition=0;
    /**
     * Always two decimals; an average of 9.5 prints as "9.50".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("0.00");
    /**
     * Chosen once when the adapter is created: the escaped sign when DeviceUtil.isChinese holds,
     * otherwise "$".
     */
    private String moneyUnit= DeviceUtil.isChinese(mContext)?"\uffe5":"$";

    public CloudStorageRecyclePriceAdapter(List<CloudSchemes> data) {
        super(R.layout.layout_cloud_storage_buy, data);
    }

    public void setSelectPosition(int position){
        selectPosition=position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudSchemes schemes) {
        LinearLayout ll_cloud_storage_buy= helper.getView(R.id.ll_cloud_storage_buy);
        TextView tv_cloud_storage_total_price=helper.getView(R.id.tv_cloud_storage_total_price);
        TextView tv_cloud_storage_average_price=helper.getView(R.id.tv_cloud_storage_average_price);

        // CloudStorageUtil derives the average from the plan's current price and total time.
        float price= CloudStorageUtil.getEveryMonthPrice(schemes.getCurPrice(),schemes.getTotalTime());

        // Built as currency sign, current price, "/", total time and the time unit string.
        String totalPrice=moneyUnit.concat(String.valueOf(schemes.getCurPrice())).concat("/").concat(String.valueOf(schemes.getTotalTime())).concat(BaseApplicationLike.context().getString(R.string.cloud_service_time_unit));
        String averagePrice=moneyUnit.concat(decimalFormat.format(price)).concat("/30").concat(BaseApplicationLike.context().getString(R.string.cloud_service_time_unit));

        tv_cloud_storage_total_price.setText(totalPrice);
        tv_cloud_storage_average_price.setText(averagePrice);

        ll_cloud_storage_buy.setSelected(selectPosition==helper.getLayoutPosition());

    }
    /**
     * BaseQuickAdapter.getItem returns null for a position outside the list, so an empty list
     * yields just the leading space.
     */
    public String getPrice(){
        CloudSchemes schemes=this.getItem(selectPosition);
        String price="";
        if(schemes!=null){
            price=moneyUnit.concat(String.valueOf(schemes.getCurPrice())).concat("/").concat(String.valueOf(schemes.getTotalTime())).concat(BaseApplicationLike.context().getString(R.string.cloud_service_time_unit));
        }
        return " ".concat(price);
    }
}
