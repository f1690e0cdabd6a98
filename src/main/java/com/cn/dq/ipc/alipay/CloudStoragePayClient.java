/*
 * Pays or cancels a cloud-storage order and reports loading, payment success and cancel success to
 * an optional CloudStoragePayClientCallback. payOrder chooses the path from the pay style. WeChat
 * only shows a "not supported" toast. Alipay goes straight to the server pay call. Stripe first
 * shows a card dialog, turns the card into a token through StripePay, and then makes the same
 * server call with that token. For Alipay, a successful server reply carries the string handed to
 * the Alipay wrapper, and that wrapper's result decides success. The two server subscriptions are
 * kept in fields so that setDestroy can release them.
 */
package com.cn.dq.ipc.alipay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.util.ToastUitl;
import com.orhanobut.logger.Logger;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardMultilineWidget;

import rx.Subscription;
import rx.functions.Action1;

public class CloudStoragePayClient {

    /**
     * Used both to build the Stripe card widget and dialog and to drive the Alipay wrapper.
     */
    private Context mContext;
    /**
     * May be null; every notice goes through the null-checked helpers at the bottom of the class.
     */
    private CloudStoragePayClientCallback mPayClientCallback;

    /**
     * Each new pay or cancel request overwrites its field, so setDestroy only releases the latest
     * request of each kind.
     */
    private Subscription payOrderSubscription;
    private Subscription cancelOrderSubscription;

    public CloudStoragePayClient(Context mContext, CloudStoragePayClientCallback payClientCallback) {
        this.mContext = mContext;
        this.mPayClientCallback = payClientCallback;
    }

    /**
     * payStyle is expected to be one of the PayConfig FLAG values; any other value, such as 0,
     * only asks the user to pick a payment method. Alipay sends an empty Stripe token.
     */
    public void payOrder(int payStyle, final String orderId) {
        switch (payStyle) {
            case PayConfig.FLAG_WX_PAY:
                ToastUitl.show(R.string.cloud_service_no_support_wx_yet);
                break;
            case PayConfig.FLAG_ALI_PAY:
                handleCloudStorageOrder("Alipay", orderId, "");
                break;
            case PayConfig.FLAG_STRIPE_PAY:
                showStripeCard(orderId);
                break;
            default:
                ToastUitl.show(R.string.cloud_storage_select_pay_way);
                break;
        }
    }

    /**
     * 显示信用卡view
     * @param orderId
     */
    private void showStripeCard(final String orderId) {
        // A new widget is built for each dialog, and the card is only read when the user confirms.
        final CardMultilineWidget cardMultilineWidget = new CardMultilineWidget(mContext);

        new MaterialDialog.Builder(mContext)
                .customView(cardMultilineWidget, true)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Loading is shown before tokenizing. It is hidden in onError on a token
                        // failure, or by handleCloudStorageOrder once the server answers.
                        onShowLoadingCallback();
                        // A null card is not checked here; StripePay reports it as error code 100.
                        Card card = cardMultilineWidget.getCard();
                        new StripePay(mContext, card, new StripePay.StripePayResultCallBack() {

                            @Override
                            public void onSuccess(String tokenId) {
                                Logger.d("CloudStoragePayClient----------tokenId received");
                                handleCloudStorageOrder("Stripe", orderId, tokenId);
                            }

                            @Override
                            public void onError(int error_code) {
                                Logger.d("CloudStoragePayClient----------error_code = " + error_code + " ; " + Thread.currentThread().getName());
                                onHideLoadingCallback();
                                // 100 is StripePay's null-card code and gets its own message.
                                // Other codes, for example 103 for a failed expiry check, are
                                // formatted into the generic pay-fail text.
                                if (error_code == 100) {
                                    ToastUitl.show(BaseApplicationLike.context().getString(R.string.cloud_service_pay_credit_card_error));
                                } else {
                                    ToastUitl.show(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), error_code));
                                }

                            }
                        });
                    }
                }).show();
    }

    /**
     * 处理云购买订单
     *
     * @param payModel    支付方式
     * @param orderId     订单id
     * @param stripeToken 信用卡交易token
     */
    private void handleCloudStorageOrder(final String payModel, String orderId, String stripeToken) {
        // The request is signed with the stored user name and login token, and is kept so
        // setDestroy can unsubscribe it.
        payOrderSubscription = ApiHttp.getInstance().payCloudStorageOrder(AppConfig.getUserName(), AppConfig.getLoginToken(), orderId, payModel, stripeToken)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // Loading is hidden on every reply. An empty reply does nothing else, so
                        // the user sees no message.
                        onHideLoadingCallback();
                        if (!TextUtils.isEmpty(result)) {
                            Logger.d("CloudStoragePayClient-----  reqOrderForAliPay ： " + result);
                            // Type 0 is success. For Alipay the data field becomes the Alipay
                            // order string. For Stripe the reply itself counts as paid and only
                            // onPaySucceed fires.
                            int type = JsonParser.getType(result);
                            if (type == 0) {
                                switch (payModel) {
                                    case "Alipay":
                                        // This removes every "amp;" so HTML-escaped ampersands
                                        // become plain ones before the string reaches Alipay, e.g.
                                        // "a=1&amp;b=2" becomes "a=1&b=2".
                                        String temp = JsonParser.getData(result).replaceAll("amp;", "");
                                        aliPay(temp);
                                        break;
                                    case "Stripe":
                                        onPaySucceedCallback(payModel);
                                        break;
                                }
                            } else {
                                //stripe信用卡购买单独处理
                                if (payModel.equals("Stripe")) {
                                    String message = JsonParser.getStripeMessage(result);
                                    if (TextUtils.isEmpty(message)) {
                                        ToastUitl.show(R.string.get_failed);
                                    } else {
                                        ToastUitl.show(message);
                                    }
                                } else {
                                    ToastUitl.show(R.string.get_failed);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onHideLoadingCallback();
                        ToastUitl.show(R.string.get_failed);
                        Logger.e(throwable, "CloudStoragePayClient-----  reqOrderForAliPay ");
                    }
                });
    }

    /**
     * 调用支付流程
     *
     * @param aliPayInfo 需要传入的支付宝参数
     */

    private void aliPay(String aliPayInfo) {
        Logger.d("CloudStoragePayClient-- aliPay start");
        // doPay starts the Alipay flow. Only onSuccess leads to onPaySucceed; the dealing, error
        // and cancel results all show the pay-fail message with their code.
        new Alipay(mContext, aliPayInfo, new Alipay.AlipayResultCallBack() {

            @Override
            public void onSuccess() {
                onPaySucceedCallback("Alipay");
            }

            @Override
            public void onDealing(int code) {
                Logger.d("CloudStoragePayClient--alipay dealing ...");
                ToastUitl.show(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), code));
            }

            @Override
            public void onError(int error_code) {
                ToastUitl.show(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), error_code));
            }

            @Override
            public void onCancel(int code) {
                Logger.d("CloudStoragePayClient--alipay cancel ...");
                ToastUitl.show(String.format(BaseApplicationLike.context().getString(R.string.cloud_service_pay_fail), code));
            }
        }).doPay();
    }

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    public void cancelOrder(String orderId) {
        // Unlike payOrder, cancel shows loading itself. Type 0 calls onCancelOrderSucceed. Any
        // other type or a thrown error shows the failure toast with an image, and an empty reply
        // only hides loading.
        onShowLoadingCallback();
        cancelOrderSubscription = ApiHttp.getInstance().cancelCloudServiceOrder(AppConfig.getUserName(), AppConfig.getLoginToken(), orderId)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        onHideLoadingCallback();
                        if (!TextUtils.isEmpty(result)) {
                            Logger.i("CloudStoragePayClient----cancelCloudServiceOrder result = " + result);
                            int type = JsonParser.getType(result);
                            if (type == 0) {
                                if (mPayClientCallback != null) {
                                    mPayClientCallback.onCancelOrderSucceed();
                                }

                            } else {
                                ToastUitl.showToastWithImg(BaseApplicationLike.context().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.ic_toast_failed);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onHideLoadingCallback();
                        ToastUitl.showToastWithImg(BaseApplicationLike.context().getString(R.string.cloud_storage_cancel_order_failed), R.drawable.ic_toast_failed);
                        Logger.e(throwable, "CloudStoragePayClient----cancelCloudServiceOrder");
                    }
                });
    }

    /**
     * These three helpers let the class run without a callback, silently dropping the notices.
     */
    private void onShowLoadingCallback() {
        if (mPayClientCallback != null) {
            mPayClientCallback.onShowLoading();
        }
    }

    private void onHideLoadingCallback() {
        if (mPayClientCallback != null) {
            mPayClientCallback.onHideLoading();
        }
    }

    private void onPaySucceedCallback(String payModel) {
        if (mPayClientCallback != null) {
            mPayClientCallback.onPaySucceed(payModel);
        }
    }

    /**
     * Releases both stored server subscriptions through RxUtils. Either field is still null if
     * that request was never started.
     */
    public void setDestroy() {
        RxUtils.unSubscribe(payOrderSubscription);
        RxUtils.unSubscribe(cancelOrderSubscription);
    }
}
