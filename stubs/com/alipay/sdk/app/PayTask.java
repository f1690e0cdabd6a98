/*
 * Stands in for the pay task of the Alipay SDK (alipaysdk-android 15.8.12, served): it hands the
 * order to the Alipay app or to Alipay's web checkout, which must not be reached. Only the members
 * the program calls (alipay.Alipay): the constructor and payV2. No Alipay app or checkout is
 * there, so the order is not paid: the answer is the SDK's "6001" (payment not completed by the
 * user).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment not completed");
        result.put("result", "");
        return result;
    }
}
