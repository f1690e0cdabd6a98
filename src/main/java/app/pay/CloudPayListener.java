/*
 * Callbacks a payment client uses to report purchase, consume, cancel and finish outcomes and to
 * show or hide a loading indicator.
 */
package app.pay;

import com.android.billingclient.api.i;

import java.util.List;

public interface CloudPayListener {
    void onConsumeFailed();
    void onConsumed();
    void onPurchased(List<i> vBillingList);
    void onResponseCode(int vResponseCode, List<i> vList);
    void onUserCancel();
    void onCancelOrderSuccess();
    void onPayFinished(String vType);
    void showLoading();
    void dismissLoading();
}
