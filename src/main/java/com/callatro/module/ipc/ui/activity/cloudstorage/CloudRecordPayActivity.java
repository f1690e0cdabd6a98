/*
 * Runs the payment step for a cloud-storage order. initViews reads the pending order from
 * CloudOrderHolder, shows its device name, validity, period and price, and creates a
 * CloudStoragePayClient. initData picks the payment option by device language and starts the
 * countdown. The pay button, bound in onStart, either shows a timeout dialog once the countdown
 * has ended or asks the client to pay the order with the selected type and the intent's product
 * id. The client answers through the CloudPayListener callbacks, which report to AccountApi and,
 * when the result type is 0, consume the purchase or move to the result screen.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DeviceUtil;
import app.pay.CloudPayListener;
import app.pay.CloudStoragePayClient;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudOrderHolder;
import app.cloudstorage.CloudStorageUtil;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.Purchase;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.bean.CloudOrderData;

import rx.Subscription;
import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CloudRecordPayActivity extends BaseActivity implements CloudPayListener {
  @BindView(4248)
  ImageView titleBarBackIv;

  @BindView(4250)
  TextView titleBarTitleTv;

  @BindView(3260)
  TextView cloudServiceDeviceTv;

  @BindView(3261)
  TextView cloudServiceGoodsDesTv;

  @BindView(3272)
  TextView cloudServiceTimeSectionTv;

  @BindView(3267)
  TextView cloudServicePaySumTv;

  @BindView(3264)
  TextView cloudServicePayAlipayTv;

  @BindView(3263)
  ImageView cloudServicePayAlipayIv;

  @BindView(3271)
  TextView cloudServicePayWechatPayTv;

  @BindView(3270)
  ImageView cloudServicePayWechatPayIv;

  @BindView(3266)
  TextView cloudServicePayStripeTv;

  @BindView(3265)
  ImageView cloudServicePayStripeIv;

  @BindView(3269)
  TextView cloudServicePayTv;

  @BindView(3312)
  CountdownView countdownView;

  @BindView(3654)
  View divideLine;
  /**
   * Taken from CloudOrderHolder in initViews. initViews checks it for null, but the pay button and
   * the payment callbacks read it without a check.
   */
  private CloudOrderData orderData;
  private Subscription countdownSubscription = null;
  /**
   * Set only by the countdown end listener. The pay button reads it to choose between the timeout
   * dialog and a payment request.
   */
  private boolean countdownFinished = false;

  /**
   * Built on the first onOrderNotGenerated call. While it is non-null, later calls show nothing.
   */
  private MaterialDialog orderNotGeneratedDialog = null;

  private Subscription orderSubscription = null;

  /**
   * Written only by selectPayMethod. The pay button passes it to payOrder.
   */
  private int selectedPayType;

  private CloudStoragePayClient payPresenter;

  /**
   * Read from the "ProductId" intent extra, so it is null when the extra is absent.
   * onGoogleResponseCode compares it against purchase SKUs.
   */
  private String productId;

  private Subscription payOrderSubscription = null;
  private CountdownView.OnCountdownEndListener countdownEndListener = new CountdownView.OnCountdownEndListener() {
    @Override
    public void onEnd(CountdownView countdownView) {
      // The activity is returning early because it is closing, so its state is not touched.
      if (isFinishing()) {
        return;
      }
      countdownFinished = true;
      // The null check is needed because onDestroy nulls the countdown view.
      if (CloudRecordPayActivity.this.countdownView != null) {
        CloudRecordPayActivity.this.countdownView.stop();
      }
    }
  };

 

  /**
   * The order is stored back in the holder, with its pay model set, before the result screen
   * starts. The activity is then closed through AppManager, where onCreate registered it.
   */
  private void finishPaySuccess(String payModel) {
    CloudStorageUtil.activateCloudCamera();
    BaseActivity.showMessageRes(StringIds.cloud_service_pay_success);
    orderData.setPayModel(payModel);
    CloudOrderHolder.getInstance().setOrderData(orderData);
    startActivity(new Intent (this, CloudStoragePayResultActivity.class));
    AppManager.getInstance().finishActivity(this);
  }

  @OnClick({4248, 3264, 3263, 3271, 3270, 3266, 3265})
  public void onViewClicked(View view) {
    // Ids are compared against IdRes constants. Both the text and the icon of a payment option
    // select it. WeChat only shows a not-supported message and leaves the current selection
    // unchanged.
    int id = view.getId();
    if (id == IdRes.title_bar_back_iv) {
      onBackPressed();
    } else if (id == IdRes.cloud_service_pay_alipay_tv || id == IdRes.cloud_service_pay_alipay_iv) {
      selectPayMethod(1);
    } else if (id == IdRes.cloud_service_pay_wechat_pay_tv || id == IdRes.cloud_service_pay_wechat_pay_iv) {
      showMessageRes(StringIds.cloud_service_no_support_wx_yet);
    } else if (id == IdRes.cloud_service_pay_stripe_tv || id == IdRes.cloud_service_pay_stripe_iv) {
      selectPayMethod(4);
    }
  }

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_cloud_record_pay;
  }

  @Override
  protected void initViews() {
    orderData = CloudOrderHolder.getInstance().getOrderData();
    if (orderData != null) {
      cloudServiceDeviceTv.setText(getString(StringIds.camera_name).concat(" : ").concat(orderData.getName()));
      cloudServiceGoodsDesTv.setText(CloudStorageUtil.formatServiceValidity(orderData.getTotalTime(), orderData.getStorageCycle()));
      cloudServiceTimeSectionTv.setText(CloudStorageUtil.formatValidPeriod(orderData.getStime(), orderData.getTotalTime()));
      // When the language is Chinese the currency is the localized yuan string, otherwise "$". It
      // is appended to the price, so a price of 9.9 shows as "9.9$".
      String currency = (DeviceUtil.isChineseLanguage()) ? BaseApplication.getContext().getString(StringIds.yuan) : "$";
      cloudServicePaySumTv.setText(String.format(getString(StringIds.cloud_storage_amount_paid),
          orderData.getPrice() + currency));
    }
    // payPresenter is created here; onResume, onDestroy, the pay button and the payment callbacks
    // all use it.
    payPresenter = new CloudStoragePayClient(this, this);
    payPresenter.startGooglePay(this);
    productId = getIntent().getStringExtra("ProductId");
    Logger.t("PayTag").d("CloudRecordPayActivity--initData-purchaseId->" + productId);
  }

  @Override
  protected void initData() {
    titleBarTitleTv.setText(getString(StringIds.cloud_service_order_pay));
    // For Chinese the Alipay option is shown and type 1 is selected. Otherwise the Stripe option
    // is shown and type 4 is selected.
    boolean isChinese = DeviceUtil.isChineseLanguage();
    showPaymentOptions(isChinese);
    selectPayMethod(isChinese ? 1 : 4);
    countdownView.setOnCountdownEndListener(countdownEndListener);
    //半个小时订单支付时间
    countdownView.start(30 * 60 * 1000);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  protected void onDestroy() {
    // The subscriptions are released before super.onDestroy, so their callbacks stop reaching the
    // closing activity.
    unsubscribe(countdownSubscription);
    unsubscribe(orderSubscription);
    unsubscribe(payOrderSubscription);
    super.onDestroy();
    countdownView = null;
    // The pay client's own subscriptions are cancelled, and the field is cleared so it is not used
    // again.
    if (payPresenter != null) {
      payPresenter.cancelSubscriptions();
      payPresenter = null;
    }
  }

  // Pay types: 1 = Alipay, 2 = WeChat Pay, 4 = online payment
  private void selectPayMethod(int payMethod) {
    // Each icon is marked selected only when its type matches. For example, type 4 selects the
    // Stripe icon and clears the Alipay and WeChat icons.
    selectedPayType = payMethod;
    RxView.selected(cloudServicePayAlipayIv).call((selectedPayType == 1));
    RxView.selected(cloudServicePayWechatPayIv).call((selectedPayType == 2));
    RxView.selected(cloudServicePayStripeIv).call((selectedPayType == 4));
  }

  private void bindPayButtonClick() {
    // throttleFirst lets only the first click in each 2-second window through, so a quick double
    // tap sends one payment request.
    RxView.clicks(cloudServicePayTv)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {

            if (countdownFinished) {
              //如果云存储服务下单超时相关弹框提示
              MaterialDialog.Builder timeOutDialog =
                  new MaterialDialog.Builder(CloudRecordPayActivity.this);
              timeOutDialog.content(getString(StringIds.order_pay_timeout));
              timeOutDialog.positiveText(StringIds.confirm);
              timeOutDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                    @NonNull DialogAction which) {

                  // Confirming opens the order list with "position" 1 and then leaves this screen.
                  Intent intent = new Intent(CloudRecordPayActivity.this, CloudMyOrderActivity.class);
                  intent.putExtra("position", 1);
                  startActivity(intent);
                  onBackPressed();
                }
              });
              MaterialDialog timeOutMDialog = timeOutDialog.build();
              timeOutMDialog.show();
            } else {
              // With a null or empty order id the click does nothing.
              if (orderData.getOrderId() != null && !orderData.getOrderId().isEmpty()) {
                Logger.t("PayTag").d("CloudRecordPayActivity--call-->确认支付");
                payPresenter.payOrder(selectedPayType, orderData.getOrderId(), productId);
              }
            }
          }
        });
  }

  private void showPaymentOptions(boolean isChina) {
    // The WeChat option is always hidden. The Alipay option and the divider show only for Chinese,
    // and the Stripe option only for other languages.
    RxView.visibility(cloudServicePayAlipayTv).call((isChina));
    RxView.visibility(cloudServicePayAlipayIv).call((isChina));
    RxView.visibility(divideLine).call((isChina));
    RxView.visibility(cloudServicePayWechatPayTv).call((false));
    RxView.visibility(cloudServicePayWechatPayIv).call((false));
    RxView.visibility(cloudServicePayStripeTv).call((!isChina));
    RxView.visibility(cloudServicePayStripeIv).call((!isChina));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The click stream is subscribed here, so it is set up each time the activity starts.
    bindPayButtonClick();
  }

  @Override
  protected void onResume() {
    super.onResume();

    payPresenter.logInAppPurchases();
    payPresenter.queryPurchaseHistory();
    // getInAppPurchases is static and may return null, so the result is logged only when present.
    List<Purchase> purchaseList = CloudStoragePayClient.getInAppPurchases();
    if (purchaseList != null) {
      Logger.t("PayTag").d("CloudRecordPayActivity--onResume-mPurchase->" + purchaseList.toString());
    }
  }

  @Override
  public void hideLoading() {
    this.dismissProgress();
  }

  @Override
  public void showLoading() {
    this.showProgress();
  }

  @Override
  public void onGooglePaySuccess(List<Purchase> purchaseList) {
    Logger.t("PayTag").d("CloudRecordPayActivity--onGooglePaySuccess-purchaseList->" + purchaseList);
    // get(0) requires the list to hold at least one purchase. That first purchase is the one
    // consumed later.
    Purchase purchaseItem = purchaseList.get(0);
    orderSubscription = AccountApi.getInstance().removeMember(orderData.getOrderId(), String.valueOf(purchaseList))
        .subscribe(new Action1<String>() {
          @Override
          public void call(String result) {
            Logger.t("PayTag").d("CloudRecordPayActivity--call-result->" + result);
            int type = CloudMessage.getType(result);
            // Result type 0 triggers another consume attempt for the first purchase. Any other
            // type is shown in a failure toast with the type appended, such as ":3".
            if (type == 0) {
              payPresenter.retryConsume(purchaseItem);
            } else {
              showIconToastText(getString(StringIds.google_payment_failed_prompt).concat(":").concat(String.valueOf(type)), DrawableIds.common_ic_toast_failed);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Logger.t("PayTag").d("CloudRecordPayActivity--call-throwable->" + throwable);
          }
        });
  }

  @Override
  public void googlePayOrderPay() {
    // The order id is sent to queryDevice. Type 0 finishes the payment with pay model "Googlepay",
    // and other types show a failure toast. Errors are dropped without a message.
    payOrderSubscription = AccountApi.getInstance().queryDevice(orderData.getOrderId()).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        Logger.t("PayTag").d("CloudRecordPayActivity--call-googlePayOrderPay-s>" + s);
        int type = CloudMessage.getType(s);
        if (type == 0) {
          finishPaySuccess("Googlepay");
        } else {
          showIconToastText(getString(StringIds.google_payment_failed_prompt).concat(":").concat(String.valueOf(type)), DrawableIds.common_ic_toast_failed);
        }

      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
      }
    });
  }

  @Override
  public void onPaySuccess(String payMethod) {
    // A result that arrives while the activity is closing does not start the result screen a
    // second time.
    if (isFinishing()) {
      return;
    }
    finishPaySuccess(payMethod);
  }

  @Override
  public void onOrderNotGenerated() {
    if (orderNotGeneratedDialog == null) {
      // The dialog cannot be closed with the back key or an outside touch, and its confirm button
      // only dismisses it.
      MaterialDialog.Builder dialog = new MaterialDialog.Builder (this);
      dialog.title(StringIds.warm_reminder);
      dialog.content(StringIds.order_not_generated);
      dialog.positiveText(StringIds.confirm);
      dialog.negativeText(StringIds.cancel);
      dialog.cancelable(false);
      dialog.canceledOnTouchOutside(false);

      dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog,
            @NonNull DialogAction which) {
          dialog.dismiss();
        }
      });

      orderNotGeneratedDialog = dialog.build();
      if (!orderNotGeneratedDialog.isShowing()) {
        orderNotGeneratedDialog.show();
      }
    }
  }

  @Override
  public void onGoogleResponseCode(int responseCode, List<Purchase> list) {
    Logger.t("PayTag").d("CloudRecordPayActivity--onGoogleResponseCode-code->"+responseCode);
    List<Purchase> purchaseList = list;
    Purchase purchaseItem = null;
    // Every SKU of every purchase is compared with productId, and the last match wins. With a null
    // productId nothing matches.
    for (int i = 0; i < purchaseList.size(); i++) {
      if(productId == null) {
          continue;
      }
      for (int j = 0; j< purchaseList.get(i).getSkus().size(); ++j) {
        if(purchaseList.get(i).getSkus().get(j).equals(productId)) {
          purchaseItem = purchaseList.get(i);
        }
      }
    }
    // The match is wrapped in brackets. With no match, string concatenation gives "[null]".
    String str = "[" +purchaseItem +"]";
    Logger.t("PayTag").d("CloudRecordPayActivity--onGoogleResponseCode-purchaseList->"+str);
    Purchase finalPurchaseItem = purchaseItem;
    Logger.t("PayTag").d("CloudRecordPayActivity--onGoogleResponseCode-curPurchase->"+finalPurchaseItem);
    orderSubscription = AccountApi.getInstance().removeMember(orderData.getOrderId(), str)
      .subscribe(new Action1<String>() {
        @Override
        public void call(String result) {
          Logger.t("PayTag").d("CloudRecordPayActivity--call-返回->"+result);
          int type = CloudMessage.getType(result);
          if (type == 0) {
            // A consume is attempted only when a purchase matched productId.
            if(finalPurchaseItem == null) return;
              payPresenter.retryConsume(finalPurchaseItem);
          } else {
            showIconToastText(getString(StringIds.google_payment_failed_prompt).concat(":").concat(String.valueOf(type)), DrawableIds.common_ic_toast_failed);
          }
        }
      }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Logger.t("PayTag").d("CloudRecordPayActivity--call-throwable->"+throwable);
          }
        });

  }

  @Override
  public void onGoogleUserCancel() {
    // The cancellation is only logged, and the order and countdown are left unchanged.
    Logger.t("PayTag").d("CloudRecordPayActivity--onGoogleUserCancel-->");
  }

  @Override
  public void onBillingServiceReady() {

  }
}
