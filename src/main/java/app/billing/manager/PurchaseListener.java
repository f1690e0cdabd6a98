/*
 * Receives the result of a purchase flow: the purchase list, a cancellation, or an error response
 * code.
 */
package app.billing.manager;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {

    /**
     * 返回原始数据 支付信息
     */
    public void onPurchases(List<Purchase> purchases);

    /**
     * 支付取消
     */
    public void onCancelled();

    /**
     * 支付错误
     */
    public void onError(int code);
}
