/*
 * Runs the payment flow for a card-flow order. Choosing a pay method sends a server call that pays
 * the order, and the order info in its response is handed to the Alipay wrapper. Outcomes reach
 * the callback given at construction. Cancelling an order is a separate server call with its own
 * success callback and failure toast. Every async handler shares the context and callback fields.
 * Each use of the callback checks it for null, so after release() nulls both, late responses no
 * longer notify anyone.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Context;
import android.text.TextUtils;

import app.device.lock.CloudMessage;
import com.cn.dq.ipc.alipay.Alipay;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;

import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;

import rx.functions.Action1;

public class CardFlowPayClient {
    private Context context;
    private CloudStoragePayClientCallback payListener;

    public CardFlowPayClient(Context context, CloudStoragePayClientCallback payListener) {
        this.context = context;
        this.payListener = payListener;
    }

    /**
     * Any value other than 1 only shows a toast asking the user to pick a pay way. No request is
     * sent, and orderId is not checked here.
     */
    public void onPayWaySelected(int payMethod, String orderId) {
        // only Alipay (1) is supported
        if (payMethod == 1) {
            createCloudOrder(orderId);
        } else {
            BaseActivity.showLongToast(R.string.cloud_storage_select_pay_way);
        }
    }

    /**
     * Shows loading through the callback, then posts the cancel request with the stored user name
     * and login token. A result type of 0 means success and calls onCancelOrderSucceed. Any other
     * type, or a request error, shows the same failure toast.
     */
    public void cancelOrder(String orderId) {
        showLoading();
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).cancelYunShanOrder(orderId, AppConfig.getUserName(), AppConfig.getLoginToken(), ApiHttp.loginServiceType)
                .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                dismissLoading();
                // An empty or null response only hides the loading indicator: there is no toast
                // and no callback.
                if (!TextUtils.isEmpty(response)) {
                    Logger.i("CardFlowPayClient----cancelCloudServiceOrder result = " + response);
                    int type = CloudMessage.getType(response);
                    if (type == 0) {
                        if (payListener != null) {
                            payListener.onCancelOrderSucceed();
                        }
                    } else {
                        BaseActivity.showToastWithImg(BaseApplicationLike.context().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                BaseActivity.showToastWithImg(BaseApplicationLike.context().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.common_ic_toast_failed);
                Logger.e(throwable, "CardFlowPayClient----cancelCloudServiceOrder");
            }
        });
    }

    /**
     * Pays the order with the fixed arguments 1 and 0 next to the order id. On type 0, the data
     * part of the response is unwrapped by IpcJsonCodec.parseBody and passed to Alipay.
     */
    private void createCloudOrder(String orderId) {
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).payYunShanOrder(orderId, 1, 0, AppConfig.getUserName(), AppConfig.getLoginToken(), ApiHttp.loginServiceType)
                .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                dismissLoading();
                // After release() the context is null, so a response that arrives later is dropped
                // here, before any toast or Alipay launch that would need it.
                if (context == null) {
                    return;
                }
                int type = CloudMessage.getType(response);
                if (type == 0) {
                    String realOrderInfo = IpcJsonCodec.parseBody(CloudMessage.getData(response));
                    // Removes every "amp;" so escaped separators become plain ones, e.g.
                    // "a=1&amp;b=2" becomes "a=1&b=2".
                    realOrderInfo = realOrderInfo.replaceAll("amp;", "");
                    startAliPay(realOrderInfo);
                } else {
                    // The failure text has the numeric type appended. For example, a type of 3
                    // gives the message followed directly by "3".
                    BaseActivity.showShortToast(context.getString(R.string.yunshan_card_order_create_fail).concat(String.valueOf(type)));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                BaseActivity.showLongToast(R.string.yunshan_card_order_create_fail);
            }
        });
    }

    /**
     * Builds the Alipay wrapper with the order string and starts it with doPay(). Only onSuccess
     * reaches the listener, as onPaySucceed("Alipay"). Dealing, cancel and error all show the same
     * formatted toast that includes the result status.
     */
    private void startAliPay(String orderInfo) {
        Logger.d("CardFlowPayClient-- aliPay start");
        new Alipay(context, orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                notifyPayMethod("Alipay");
            }

            @Override
            public void onDealing(int resultStatus) {
                Logger.d("CardFlowPayClient--alipay dealing ...");
                BaseActivity.showShortToast(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), resultStatus));
            }

            @Override
            public void onCancel(int resultStatus) {
                Logger.d("CardFlowPayClient--alipay cancel ...");
                BaseActivity.showShortToast(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), resultStatus));
            }

            @Override
            public void onError(int resultStatus) {
                BaseActivity.showShortToast(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), resultStatus));
            }
        }).doPay();

    }

    private void notifyPayMethod(String payMethod) {
        if (payListener != null) {
            payListener.onPaySucceed(payMethod);
        }
    }

    private void showLoading() {
        if (payListener != null) {
            payListener.onShowLoading();
        }
    }

    private void dismissLoading() {
        if (payListener != null) {
            payListener.onHideLoading();
        }
    }

    /**
     * Call this when the owning screen goes away. Pending responses still run afterwards but skip
     * the listener, and the success path of createCloudOrder stops at its context check.
     */
    public void release() {
        context = null;
        payListener = null;
    }
}
