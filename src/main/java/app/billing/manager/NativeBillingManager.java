/*
 * Wraps one process-wide Google Play BillingClient in static fields so that purchases, purchase
 * queries, acknowledgement and consumption all go through the same client. init2 must run first.
 * It builds the client with a purchase-update callback that forwards results to a
 * PurchaseListener, stores the activity and starts connecting; every other public method throws
 * IllegalArgumentException while the client is null. startInAppPurchase asks for details of one
 * in-app SKU and launches the purchase flow with the first result, and the outcome arrives later
 * through the listener given to init2. The connected flag changes only in the connection
 * callbacks, and several methods that find it false start a new connection without waiting for it.
 */
package app.billing.manager;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.core.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.k;

import java.util.Arrays;
import java.util.List;

public class NativeBillingManager {

    /**
     * Null until init2 runs; each method checks it before use and throws IllegalArgumentException
     * when it is null.
     */
    private static BillingClient billingClient;
    /**
     * Set to true by a setup result of OK and to false by a disconnect; any other setup result
     * leaves it as it was. It starts false, so a billing call made before the first setup callback
     * starts another connection.
     */
    private static boolean connected;
    /**
     * The activity on which launchBillingFlow shows the purchase screen; set by init2 from the
     * same activity that builds the client.
     */
    private static Activity activity;

    /**
     * Returns as soon as the connection has been requested, because connected is only updated when
     * the callback runs later; callers that reconnect carry on with their request before the
     * connection is known to be up.
     */
    private static void connectBillingClient() {
        if (billingClient == null) {
            throw new IllegalArgumentException("Please call init(); first!");
        }
        billingClient.startConnection(new BillingClientStateListener() {
            /**
             * 连接是否成功
             */
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                //返回0 代表连接成功
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    //计费服务不可用时不记录日志
                } else {
                    // Every code other than OK and BILLING_UNAVAILABLE is logged; neither failure
                    // branch changes connected.
                    Logger.tag("PayTag").log("NativeBillingClientManager--onBillingSetupFinished-connectionService-连接失败code->" + billingResult.getResponseCode());
                }
            }
            /**
             * 连接断开
             */
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * Each call builds a new client and captures this listener in its purchase callback, so the
     * latest call decides where purchase results go.
     */
    public static void init2(Activity activity, @NonNull PurchaseListener listener) {
        //构建BillingClient
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        //用于监听Google Play系统购买后的返回
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                Logger.tag("PayTag").log("NativeBillingClientManager--onPurchasesUpdated-->");
                // A result of OK with a null list does not match here or the cancel branch, so it
                // reaches onError with the OK code.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {

                    // Purchases are only passed on here; nothing is acknowledged or consumed
                    // unless acknowledgePurchase2 or a consume method is called.
                    listener.onPurchases(purchases);
                    Logger.tag("PayTag").log("NativeBillingClientManager--onPurchasesUpdated-获取原始数据支付信息->" + purchases);
                } else if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // 用户取消
                    listener.onCancelled();
                } else {
                    // 处理错误
                    if (purchases != null) {
                        Logger.tag("PayTag").log("NativeBillingClientManager--onPurchasesUpdated--purchases->" + purchases.toString());
                    }
                    Logger.tag("PayTag").log("NativeBillingClientManager--onPurchasesUpdated-getDebugMessage->" + billingResult.getDebugMessage());
                    // The listener gets the raw BillingResponseCode, not a message.
                    listener.onError(billingResult.getResponseCode());
                }
            }
        });
        // The Play Billing builder rejects build() unless pending purchases are enabled, so this
        // call must come before build().
        builder.enablePendingPurchases();
        billingClient = builder.build();
        // Stored after the client is built, so launchBillingFlow2 finds both set once init2 has
        // returned.
        NativeBillingManager.activity = activity;
        //尝试连接Google Play
        connectBillingClient();
    }


    /**
     * 启动付款
     */
    private static BillingResult launchBillingFlow2(@NonNull SkuDetails skuDetails) {
        // Both fields are needed, since the flow is shown on the stored activity. When
        // disconnected, a reconnect starts but launchBillingFlow still runs at once, and the
        // returned BillingResult reports the outcome.
        if (activity == null || billingClient == null) {
            throw new IllegalArgumentException("launchBillingFlow(); error . Please call init(); first!");
        }
        if (!connected) {
            connectBillingClient();
        }

        // Only the SKU details are set, so the flow buys exactly the product that the details
        // query returned.
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams params = builder.build();

        //返回响应码
        return billingClient.launchBillingFlow(activity, params);
    }

    /**
     * Passes the token and listener straight to the client's d method; unlike the purchase and
     * consume methods, it does not check or restore the connection.
     */
    public static void acknowledgePurchase2(String token, k listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        billingClient.d(token, listener);

    }

    /**
     * Runs synchronously and returns the list only when the response code is OK, otherwise null,
     * so callers must handle null. It does not reconnect when connected is false.
     */
    public static List<Purchase> queryPurchases(String skuType) {
        List<Purchase> purchasesList = null;
        if (billingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        Logger.tag("PayTag").log("NativeBillingClientManager--queryPurchases-getResponseCode->" + result.getResponseCode());
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchasesList = result.getPurchasesList();
        }
        return purchasesList;
    }

    /**
     * 开始购买流程 由此开始
     */
    public static void startInAppPurchase(String skuId) {
        // Starts an asynchronous details query and returns; a failed query produces no exception,
        // return value or listener call.
        if (billingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }
        if (!connected) {
            connectBillingClient();
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Details are requested for the INAPP type only.
        builder.setType(BillingClient.SkuType.INAPP);
        // Wraps the single id in a one-element list; a null skuId gives a list that holds null.
        builder.setSkusList(Arrays.asList(skuId));
        SkuDetailsParams params = builder.build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Logger.tag("PayTag").log("NativeBillingClientManager-startInAppPurchase-onSkuDetailsResponse->" + billingResult.toString() + "\n");
                // Only the list is checked, not the response code; a null or empty list ends the
                // flow after the log line above, with nothing reported to the caller.
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    Logger.tag("PayTag").log("NativeBillingClientManager-startInAppPurchase-onSkuDetailsResponse->" + "billingResult->" + billingResult.toString() + "" + "  ,skuDetailsList--> " + skuDetailsList.toString());
                    /**
                     * 支付流程
                     */
                    BillingResult buildLaunchBillFlowResult = launchBillingFlow2(skuDetailsList.get(0));
                    Logger.tag("PayTag").log("NativeBillingClientManager-startInAppPurchase-onSkuDetailsResponse->调起Google支付:->" + buildLaunchBillFlowResult.toString());
                }
            }
        });
    }

    /**
     * 消耗商品
     */
    public static void consumePurchaseLogged(@NonNull Purchase purchase, ConsumeResponseListener listener) {
        if (billingClient == null) {
            throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        }
        if (!connected) {
            connectBillingClient();
        }
        Logger.tag("PayTag").log("NativeBillingClientManager--consumeAsync-getPurchaseState->" + purchase.getPurchaseState());
        Logger.tag("PayTag").log("NativeBillingClientManager--consumeAsync-purchase->" + purchase);

        //判断是否已经支付
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams params = builder.build();
            //消耗结果走回调
            billingClient.consumeAsync(params, listener);
        }
    }

    /**
     * 消耗商品
     */
    public static void consumePurchase(@NonNull Purchase purchase, ConsumeResponseListener listener) {
        // Consumption is asynchronous; its result reaches only the given listener, and the
        // connected flag is not checked again after a reconnect starts.
        if (billingClient == null) {
            throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        }
        if (!connected) {
            connectBillingClient();
        }

        //判断是否已经支付
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams params = builder.build();
            //消耗结果走回调
            billingClient.consumeAsync(params, listener);
        }
    }


}
