/*
 * Runs cloud-storage payments through two channels and reports the outcomes to a CloudPayListener.
 * payOrder picks the channel. The Alipay path asks AccountApi for order data, cleans it and hands
 * it to AliPayTask. The Google path starts an in-app purchase through NativeBillingManager, and
 * startGooglePay registers the PurchaseListener that forwards purchase, cancel and error results.
 * Other methods consume purchases with zero, one or two retries, cancel an order through
 * AccountApi and log purchase records, and each listener call is null-checked.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.billing.manager.NativeBillingManager;
import app.billing.manager.PurchaseListener;
import app.rx.RxSubscriptions;

import g.k;

import java.util.List;

import b.n.a.f_2;

public class CloudStoragePayClient {

    /**
     * Used only to build the AliPayTask in startAlipay.
     */
    private Context context;
    /**
     * Holds the handle for the latest Alipay order request; a second requestAlipayOrder call
     * replaces it, so cancelSubscriptions reaches only the newest one.
     */
    private k orderSubscription;
    /**
     * Holds the handle for the latest cancelCloudOrder request, replaced the same way on each
     * call.
     */
    private k cancelSubscription;
    /**
     * May be null; every call on it is guarded by a null check.
     */
    private CloudPayListener listener;


    public CloudStoragePayClient(Context context, CloudPayListener vListener) {
        this.context = context;
        listener = vListener;
    }

    /**
     * Dispatches on payWay: 1 requests an Alipay order for id with an empty level, 2 only shows a
     * not-supported message, 3 does nothing, 4 starts a Google purchase, and any other value asks
     * the user to pick a way. For example payOrder(4, "", "sku1") does nothing, because case 4
     * requires a non-empty id before passing purchaseId on.
     */
    public void payOrder(int payWay, String id, String purchaseId) {
        f_2.h("PayTag").k("CloudStoragePayClient--payOrder-->" + payWay);
        switch (payWay) {
            case 1: {
                requestAlipayOrder("Alipay", id, "");
            }
            break;
            case 2: {
                BaseActivity.showMessageRes(StringIds.cloud_service_no_support_wx_yet);
                break;
            }
            case 3: {
            }
            break;
            case 4: {
                if (id != null && !id.isEmpty())
                    googlePay(purchaseId);
            }
            break;
            default:
                BaseActivity.showMessageRes(StringIds.cloud_storage_select_pay_way);
        }
    }

    /**
     * Sends the user name, login token, order id, pay type and level through
     * AccountApi.setDeviceName and keeps the returned handle in orderSubscription. On a result,
     * loading is dismissed first and an empty body is dropped silently. Only a CloudMessage type
     * of 0 together with payType "Alipay" leads to startAlipay, and any other type ends with no
     * message. On an error, loading is dismissed and a get_failed message is shown.
     */
    private void requestAlipayOrder(final String payType, final String orderId, final String level) {
        this.orderSubscription = AccountApi.getInstance().setDeviceName(AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(), orderId, payType, level)
                .S(new g.n.b_2<String>() {
                    @Override
                    public void call(String result) {
                        stopLoading();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        f_2.h("PayTag").k("CloudStoragePayClient--call-result->" + result);
                        if (CloudMessage.getType(result) == 0) {
                            switch (payType) {
                                case "Alipay": {
                                    // Turns HTML-escaped separators back into plain ones, e.g.
                                    // "a=1&amp;b=2" becomes "a=1&b=2", before the string goes to
                                    // the Alipay SDK.
                                    String data = CloudMessage.getData(result).replaceAll("amp;","");
                                    startAlipay(data);
                                }
                                break;
                            }
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopLoading();
                        BaseActivity.showMessageRes(StringIds.get_failed);
                        f_2.e(throwable, "CloudStoragePayClient-----  reqOrderForAliPay ");
                    }
                });
    }

    /**
     * 启动google支付
     */
    public void startGooglePay(Activity activity) {
        // Registers with init2 the only PurchaseListener in this class, which sends non-empty
        // purchase lists to onPurchased, cancellation to onUserCancel and error codes through
        // notifyResponseCode.
        NativeBillingManager.init2(activity, new PurchaseListener() {
            @Override
            public void onPurchases(List<i> vList) {
                f_2.h("PayTag").k("CloudStoragePayClient--onPaySuccess-purchaseList->" + vList.toString());
                if (vList != null && vList.size() != 0) {
                            notifyPurchased(vList);
                }
            }

            @Override
            public void onCancelled() {
                notifyUserCancel();
                f_2.h("PayTag").k("CloudStoragePayClient--onUserCancel-->");
            }

            @Override
            public void onError(int vResponseCode) {
                f_2.h("PayTag").k("CloudStoragePayClient--responseCode-返回出错码->" + vResponseCode);
                List<i> mPurchase = null;
                // The current in-app purchases are looked up only for code 7. For any other code
                // mPurchase stays null and notifyResponseCode drops the call, so onResponseCode
                // fires only for code 7 with a non-null query result.
                if (vResponseCode == 7) {
                    mPurchase = CloudStoragePayClient.getInAppPurchases();
                    if (mPurchase != null) {
                        f_2.h("PayTag").k("CloudStoragePayClient--responseCode-mPurchase->" + mPurchase.toString());
                    }
                }
                notifyResponseCode(vResponseCode, mPurchase);
            }
        });
    }

    /**
     * Shows a failure toast and stops for a null or empty purchaseId; otherwise hands the id
     * straight to NativeBillingManager.startInAppPurchase without showing loading.
     */
    public void googlePay(String purchaseId) {
        f_2.h("PayTag").k("CloudStoragePayClient--googlePay-purchaseId->" + purchaseId);
        if (TextUtils.isEmpty(purchaseId) || purchaseId == null) {
            BaseActivity.showIconToastText("purchaseId is null", LayoutRes2.common_ic_toast_failed);
            return;
        }
        NativeBillingManager.startInAppPurchase(purchaseId);
    }

    //==============================================================================================
    //=========支付宝支付
    //==============================================================================================

    private void startAlipay(String vInfo) {
        f_2.b("CloudStoragePayClient-- aliPay start");
        // Only onSuccess reaches the listener, as onPayFinished("Alipay"). Processing, cancel and
        // failure each format their code into the same cloud_service_pay_fail text and show it.
        AliPayTask task = new AliPayTask(context, vInfo, new AliPayTask.PayResultListener() {
            @Override
            public void onSuccess() {
                notifyPayFinished("Alipay");
            }

            @Override
            public void onProcessing(int code) {
                f_2.b("CloudStoragePayClient--alipay dealing ...");
                BaseActivity.showMessageText(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), code));
            }

            @Override
            public void onCancel(int code) {
                f_2.b("CloudStoragePayClient--alipay cancel ...");
                BaseActivity.showMessageText(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), code));
            }

            @Override
            public void onFail(int code) {
                BaseActivity.showMessageText(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), code));
            }
        });
        task.pay();
    }

    /**
     * 查询应用内购买记录并输出日志
     */
    public void queryPurchaseHistory() {

        // Passes "inapp" to acknowledgePurchase2. The callback only logs each entry, and only when
        // b() on the response returns 0 and the list is non-null; nothing reaches the listener.
        NativeBillingManager.acknowledgePurchase2("inapp", new com.android.billingclient.api.k() {
            @Override
            public void a(com.android.billingclient.api.f_2 responseCode, List<j> purchases) {
                if (responseCode.b() == 0 && purchases != null) {
                    for (int i = 0; i < purchases.size(); i++) {
                        f_2.h("PayTag")
                                .k("CloudRecordPayActivity--onPurchaseHistoryResponse-购买记录：->" + purchases.get(i).toString());

                    }
                }
            }
        });

    }

    /**
     * get inapp all purchases from query
     */
    public static List<i> getInAppPurchases() {

        // Returns the "inapp" query result as is. The error callback in startGooglePay checks it
        // for null before logging it.
        List<i> mPurchaseQueryResult = NativeBillingManager.queryPurchases("inapp");
        return mPurchaseQueryResult;
    }

    public void logInAppPurchases() {

        // Runs the same query as getInAppPurchases, but only logs the list, and only when it is
        // non-null.
        List<i> mPurchase = NativeBillingManager.queryPurchases("inapp");
        if (mPurchase != null) {
            f_2.h("PayTag").k("CloudRecordPayActivity--onResume-mPurchase->" + mPurchase.toString());
        }
    }

    /**
     * 取消订阅
     */
    public void cancelSubscriptions() {

        // Either handle is still null if its request was never started on this instance.
        RxSubscriptions.unsubscribeQuietly(orderSubscription);
        RxSubscriptions.unsubscribeQuietly(cancelSubscription);

    }

    /**
     * 查询订单消耗并重试
     */
    public void consumePurchase(i purchase) {
        // A failed attempt here falls back to consumePurchaseNoRetry, so one call makes at most
        // two attempts before onConsumeFailed. Success at either step gives onConsumed.
        NativeBillingManager.consumePurchaseLogged(purchase, new h_2() {
            @Override
            public void a(com.android.billingclient.api.f_2 responseCode, String purchaseToken) {

                if (responseCode.b() == 0) {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费成功");
                    notifyConsumeSucceeded();
                } else {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费失败");
                    consumePurchaseNoRetry(purchase);
                }
            }
        });
    }

    /**
     * 查询订单消耗不重试
     */
    public void consumePurchaseNoRetry(i purchase) {

        // Last step of the consume chain: a failure here ends in onConsumeFailed and makes no
        // further attempt.
        NativeBillingManager.consumePurchaseLogged(purchase, new h_2() {
            @Override
            public void a(com.android.billingclient.api.f_2 responseCode, String purchaseToken) {
                if (responseCode.b() == 0) {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费成功");
                    notifyConsumeSucceeded();
                } else {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费失败");
                    notifyConsumeFailed();
                }
            }
        });
    }

    /**
     * 通过接口取消云服务订单
     */
    public void cancelCloudOrder(String orderId){
        // Loading is shown before the request and dismissed at the start of both the result and
        // the error callback.
        startLoading();
        cancelSubscription = AccountApi.getInstance().getUserAgreement(AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(), orderId)
                .S(new g.n.b_2<String>() {
                    @Override
                    public void call(String result) {
                        stopLoading();
                        // An empty reply dismisses loading but neither notifies the listener nor
                        // shows the failure toast.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        f_2.f("CloudStoragePayClient----cancelCloudServiceOrder result = " + result);
                        // Type 0 gives onCancelOrderSuccess; any other type shows the same failure
                        // toast as a request error.
                        if (CloudMessage.getType(result) == 0) {
                            if (listener != null) {
                                listener.onCancelOrderSuccess();
                            }
                        } else {
                            BaseActivity.showIconToastText(BaseApplication.getContext().getString(StringIds.cloud_storage_cancel_order_failed),
                                    LayoutRes2.common_ic_toast_failed);
                        }
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopLoading();
                        BaseActivity.showIconToastText(BaseApplication.getContext().getString(StringIds.cloud_storage_cancel_order_failed),
                                LayoutRes2.common_ic_toast_failed);
                        f_2.e(throwable, "CloudStoragePayClient----cancelCloudServiceOrder");
                    }
                });
    }

    /**
     * 查询订单消耗，失败时交给consumePurchase重试
     */
    public void retryConsume(i purchase) {
        // Heads the longest chain: a failure here calls consumePurchase, which can fall back to
        // consumePurchaseNoRetry, so one call makes up to three attempts. For example fail, fail,
        // succeed gives a single onConsumed, and three failures give a single onConsumeFailed.
        NativeBillingManager.consumePurchaseLogged(purchase, new h_2() {
            @Override
            public void a(com.android.billingclient.api.f_2 responseCode, String purchaseToken) {


                if (responseCode.b() == 0) {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费成功");
                    notifyConsumeSucceeded();
                } else {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费失败");
                    consumePurchase(purchase);
                }
            }
        });
    }


    /**
     * 消耗订单，失败时直接通知不重试
     */
    public void acknowledgePurchase(i purchase) {
        // Consume the purchase with a callback
        NativeBillingManager.consumePurchase(purchase, new h_2() {
            @Override
            public void a(@NonNull com.android.billingclient.api.f_2 responseCode, @NonNull String purchaseToken) {
                // Makes one attempt only, through consumePurchase and not the
                // consumePurchaseLogged used by the retry chain. A b() of 0 reports onConsumed,
                // and anything else reports onConsumeFailed.
                if (responseCode.b() == 0) {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费成功");
                    notifyConsumeSucceeded();
                } else {
                    f_2.h("PayTag").k("CloudRecordPayActivity--onConsumeResponse-->消费失败");
                       notifyConsumeFailed();
                }

            }
        });
    }

    /**
     * Passes vList on unchanged; the PurchaseListener callback calls this only for a non-empty
     * list.
     */
    private void notifyPurchased(List<i> vList) {
        if (listener != null) {
            listener.onPurchased(vList);
        }
    }

    private void notifyConsumeFailed() {
        if (listener != null) {
            listener.onConsumeFailed();
        }
    }

    private void notifyConsumeSucceeded() {
        if (listener != null) {
            listener.onConsumed();
        }
    }

    /**
     * Unlike the other helpers, this also requires a non-null list, so a null vList silently drops
     * the code.
     */
    private void notifyResponseCode(int vResponseCode, List<i> vList) {
        if (listener != null && vList != null) {
            f_2.h("PayTag").k("CloudStoragePayClient--onGoogleResponseCodeCallback-->" + vList.toString());
            listener.onResponseCode(vResponseCode, vList);
        }
    }

    private void notifyUserCancel() {
        if (listener != null) {
            listener.onUserCancel();
        }
    }

    /**
     * Called at the start of each result and error callback of the two AccountApi requests.
     */
    private void stopLoading() {
        if (listener != null) {
            listener.dismissLoading();
        }
    }

    private void notifyPayFinished(String vTag) {
        if (listener != null) {
            listener.onPayFinished(vTag);
        }
    }

    /**
     * Only cancelCloudOrder calls this.
     */
    private void startLoading() {
        if (listener != null) {
            listener.showLoading();
        }
    }

}
