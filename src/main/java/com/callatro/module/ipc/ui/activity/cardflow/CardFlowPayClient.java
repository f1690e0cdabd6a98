package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Context;
import android.text.TextUtils;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.pay.AliPayTask;
import app.pay.CloudPayListener;
import app.res.DrawableIds;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;

import b.n.a.f_2;

import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;

import g.n.b_2;

/**
 * Turns a chosen pay way and order id into an Alipay payment and reports loading, cancel and
 * finish states to the listener.
 */
public class CardFlowPayClient {
    private Context context;
    private CloudPayListener payListener;

    public CardFlowPayClient(Context context, CloudPayListener payListener) {
        this.context = context;
        this.payListener = payListener;
    }

    /**
     * Any pay method other than 1 creates no order and shows a prompt to pick a pay way instead.
     */
    public void onPayWaySelected(int payMethod, String orderId) {
        // only Alipay (1) is supported
        if (payMethod == 1) {
            createCloudOrder(orderId);
        } else {
            BaseActivity.showToastRes(StringIds.cloud_storage_select_pay_way);
        }
    }

    /**
     * An empty response only hides the loading indicator: no success callback and no failure toast
     * follow.
     */
    public void cancelOrder(String orderId) {
        showLoading();
        AccountApi.getInstance().getPrivacyPolicy(orderId).S(new b_2<String>() {
            @Override
            public void call(String response) {
                dismissLoading();
                if (!TextUtils.isEmpty(response)) {
                    f_2.f("CardFlowPayClient----cancelCloudServiceOrder result = " + response);
                    // Type 0 counts as success; any other type shows the cancel-failed toast.
                    int type = CloudMessage.getType(response);
                    if (type == 0) {
                        if (payListener != null) {
                            payListener.onCancelOrderSuccess();
                        }
                    } else {
                        BaseActivity.showToastWithIcon(BaseApplication.getContext().getString(StringIds.cloud_storage_cancel_order_failed), DrawableIds.common_ic_toast_failed);
                    }
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                BaseActivity.showToastWithIcon(BaseApplication.getContext().getString(StringIds.cloud_storage_cancel_order_failed), DrawableIds.common_ic_toast_failed);
                f_2.e(throwable, "CardFlowPayClient----cancelCloudServiceOrder");
            }
        });
    }

    private void createCloudOrder(String orderId) {
        AccountApi.getInstance().getDeviceStatus(orderId, 1).S(new b_2<String>() {
            @Override
            public void call(String response) {
                dismissLoading();
                int type = CloudMessage.getType(response);
                if (type == 0) {
                    String realOrderInfo = IpcJsonCodec.parseBody(CloudMessage.getData(response));
                    // Removes every "amp;" so escaped separators become plain ones, e.g.
                    // "a=1&amp;b=2" becomes "a=1&b=2".
                    realOrderInfo = realOrderInfo.replaceAll("amp;", "");
                    startAliPay(realOrderInfo);
                } else {
                    // The non-zero type is appended to the failure text so the server code is
                    // visible to the user.
                    BaseActivity.showToastMessage(context.getString(StringIds.yunshan_card_order_create_fail).concat(String.valueOf(type)));
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                BaseActivity.showToastRes(StringIds.yunshan_card_order_create_fail);
            }
        });
    }

    private void startAliPay(String orderInfo) {
        f_2.b("CardFlowPayClient-- aliPay start");
        new AliPayTask(context, orderInfo, new AliPayTask.PayResultListener() {
            @Override
            public void onSuccess() {
                notifyPayMethod("Alipay");
            }

            // Processing and cancel are reported with the same failure text as a real failure,
            // each formatted with the result status.
            @Override
            public void onProcessing(int resultStatus) {
                f_2.b("CardFlowPayClient--alipay dealing ...");
                BaseActivity.showToastMessage(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), resultStatus));
            }

            @Override
            public void onCancel(int resultStatus) {
                f_2.b("CardFlowPayClient--alipay cancel ...");
                BaseActivity.showToastMessage(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), resultStatus));
            }

            @Override
            public void onFail(int resultStatus) {
                BaseActivity.showToastMessage(String.format(BaseApplication.getContext().getString(StringIds.cloud_service_pay_fail), resultStatus));
            }
        }).pay();

    }

    private void notifyPayMethod(String payMethod) {
        if (payListener != null) {
            payListener.onPayFinished(payMethod);
        }
    }

    private void showLoading() {
        if (payListener != null) {
            payListener.showLoading();
        }
    }

    private void dismissLoading() {
        if (payListener != null) {
            payListener.dismissLoading();
        }
    }

    /**
     * Drops both references. Afterwards the listener-guarded calls do nothing, so late callbacks
     * no longer reach the listener.
     */
    public void release() {
        context = null;
        payListener = null;
    }
}
