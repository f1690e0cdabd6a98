/*
 * Shows one cloud storage order read from CloudOrderHolder and lets the user cancel it or pay for
 * it. initViews fills the views from the order, creates a CloudStoragePayClient with this activity
 * as its CloudPayListener, calls startGooglePay and loads the camera snapshot, so every later
 * result arrives through the listener methods below. The pay button opens CloudPayDialog, whose
 * callbacks pick a channel and call payOrder. For Google purchases, onPurchased and onResponseCode
 * send the purchase to AccountApi.removeMember and, on code 0, call retryConsume; onConsumed then
 * calls queryDevice and onPaySuccess. onPaySuccess stores the payment method in the holder, opens
 * the result screen and closes this one.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.rx.RxBus;
import com.callatro.lib.common.image.ImageLoadBuilder;
import com.callatro.lib.common.image.loader.ImageLoader;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.util.file.FileUtils;
import app.pay.CloudPayListener;
import app.pay.CloudStoragePayClient;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import app.device2.LiteOsSettings;
import app.cloudstorage.CloudOrderHolder;
import app.cloudstorage.CloudStorageUtil;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.i;
import com.bumptech.glide.q.d_2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.CloudOrderData;
import com.callatro.module.ipc.widget.CloudPayDialog;

import g.k;
import g.n.b_2;

import java.util.List;

public class CloudOrderDetailsActivity extends BaseActivity implements CloudPayListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.iv_order_details_camera_image)
    ImageView cameraImage;
    @BindView(R2.id.tv_order_details_valid_period)
    TextView tvValidPeriod;
    @BindView(R2.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R2.id.tv_order_placed_on)
    TextView tvOrderPlacedOn;
    @BindView(R2.id.tv_order_auto_cancel)
    TextView tvOrderAutoCancel;
    @BindView(R2.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R2.id.tv_pay)
    TextView tvPay;
    @BindView(R2.id.cloud_order_process_layout)
    LinearLayout cloudOrderProcessLayout;
    @BindView(R2.id.tv_order_details_camera_name)
    TextView tvCameraName;
    @BindView(R2.id.tv_order_details_order_status)
    TextView tvOrderStatus;
    @BindView(R2.id.tv_order_details_amount_paid)
    TextView tvAmountPaid;
    @BindView(R2.id.tv_order_details_service)
    TextView tvService;

    /**
     * Set once in initViews from CloudOrderHolder and written back to the holder by onPaySuccess.
     * It stays null when the holder is empty; the views then keep their layout text and the pay
     * button only shows an error message.
     */
    private CloudOrderData cloudOrderData;
    //支付渠道：1 支付宝，2 微信，3 Stripe，4 Google Pay
    private int payChannel = 1;
    /**
     * Rebuilt on every startPay call; onPayFinished and onConsumed dismiss it, and onDestroy drops
     * the reference.
     */
    private CloudPayDialog payChannelSelector;
    /**
     * Created in initViews only when an order exists. The cancel and pay handlers create it if it
     * is still null, and onDestroy cancels its subscriptions and clears it.
     */
    private CloudStoragePayClient orderPresenter;
    /**
     * Passed to the image override in loadCameraImage together with cameraImageHeight; initData
     * fills both only while both are still 0.
     */
    private int screenWidth = 0;
    private int cameraImageHeight = 0;

    /**
     * Holds what S returns for the latest removeMember request. onPurchased and onResponseCode
     * both overwrite it, so onDestroy unsubscribes only the most recent one.
     */
    private k payOrderSubscription = null;
    /**
     * Holds the queryDevice request started by onConsumed; onDestroy unsubscribes it.
     */
    private k queryOrderSubscription = null;
    private MaterialDialog warningDialog = null;

    /**
     * Copied from the order in initViews. onResponseCode matches purchases against it, and
     * onCloudServicePay sends it with payOrder.
     */
    private String productId;


    /**
     * ButterKnife routes the back, cancel and pay views here, and the method branches on the view
     * id. Cancel only builds a confirmation dialog; cancelCloudOrder runs from the lambda given to
     * the builder, and its result comes back in onCancelOrderSuccess.
     */
    @OnClick({R2.id.toolbar_back, R2.id.tv_cancel_order, R2.id.tv_pay})
    public void OnClick(View view) {
        int i = view.getId();
        if (i == R.id.toolbar_back) {
            onBackPressed();

        } else if (i == R.id.tv_cancel_order) {
            MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
            builder.h(R.string.cloud_storage_cancel_order);
            builder.T(R.string.confirm);
            builder.I(R.string.cancel);
            builder.Q((dialog, which) -> {
                if (cloudOrderData != null) {
                    if (orderPresenter == null) {
                        orderPresenter = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                    }
                    orderPresenter.cancelCloudOrder(cloudOrderData.getOrderId());
                }
            });
            MaterialDialog dialog = builder.d();
            // The dialog is not shown while the activity is finishing, so it is never attached to
            // a window that is closing.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }

        } else if (i == R.id.tv_pay) {
            // startPay calls area.equals("cn"), so the order and a non-empty area must both be
            // present before it runs.
            if (cloudOrderData == null || TextUtils.isEmpty(cloudOrderData.getArea())) {
                showMessageRes(R.string.cloud_storage_get_order_fail);
            } else {
                startPay(cloudOrderData.getArea());
            }
        }

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_order_details;
    }

    @Override
    protected void initViews() {

        // When the holder has no order, the whole block is skipped: no pay client is created and
        // no image is loaded.
        cloudOrderData = CloudOrderHolder.getInstance().getOrderData();
        f_2.h("PayTag").k("CloudOrderDetailsActivity--initData-mCloudOrderData->" + cloudOrderData);
        if (cloudOrderData != null) {

            //摄像机名称
            String tempText = getString(R.string.camera_name).concat(":").concat(cloudOrderData.getName());
            tvCameraName.setText(tempText);

            //订单状态 待支付，已支付，过期
            if (cloudOrderData.getPayStatus().equals("unpaid")) {
                // Unpaid orders pass TRUE to the process layout call, and every paid status passes
                // FALSE, so the cancel and pay row depends only on payment status.
                tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_pending)));
                a_2.h(cloudOrderProcessLayout).call(Boolean.TRUE);
            } else {
                //已付款
                String cloudStatus = cloudOrderData.getStatus();

                // A paid status other than "use", "unuse" or "expired" matches no case and leaves
                // tvOrderStatus with its layout text.
                switch (cloudStatus) {
                    case "use": {
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_using)));
                        break;
                    }
                    case "unuse": {
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
                        break;
                    }
                    case "expired": {
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_expired)));
                        break;
                    }
                }

                a_2.h(cloudOrderProcessLayout).call(Boolean.FALSE);
            }


            //货币单位
            String unit = "cn".equals(cloudOrderData.getArea()) ? BaseApplication.getContext().getString(R.string.yuan) : "$";
            // A price of 9.9 in any area other than "cn" renders as "9.9$"; in "cn" the localized
            // yuan string follows the number instead.
            tvAmountPaid.setText(String.format(getString(R.string.cloud_storage_amount_paid), cloudOrderData.getPrice() + unit));
            // The amount row receives the result of totalTime < LiteOsSettings.sessionTimeoutSec.
            // The valid-period text below uses the same threshold to choose the "forever" wording.
            a_2.h(tvAmountPaid).call(cloudOrderData.getTotalTime() < LiteOsSettings.sessionTimeoutSec);
            tvService.setText(CloudStorageUtil.formatServiceValidity(cloudOrderData.getTotalTime(), cloudOrderData.getStorageCycle()));


            //订单有效期
            String validPeriod = cloudOrderData.getTotalTime() >= LiteOsSettings.sessionTimeoutSec ?
                    String.format(getString(R.string.cloud_storage_valid_period), BaseApplication.getContext().getString(R.string.cloud_storage_service_valid_forever)) :
                    CloudStorageUtil.formatValidPeriod(cloudOrderData.getStime(), cloudOrderData.getTotalTime());
            // At or above the threshold, the "forever" string fills the valid-period format; below
            // it, formatValidPeriod builds the text from stime and totalTime.
            tvValidPeriod.setText(validPeriod);


            tvOrderNumber.setText(String.format(getString(R.string.cloud_storage_order_number), cloudOrderData.getOrderId()));
            // The 1000L literal forces long arithmetic, so a seconds value such as 1,700,000,000
            // becomes 1,700,000,000,000 ms without overflowing int.
            tvOrderPlacedOn.setText(String.format(getString(R.string.cloud_storage_order_placed_on), DateUtil.formatUnixDefault(cloudOrderData.getOrderTime() * 1000L)));
            tvOrderAutoCancel.setText(String.format(getString(R.string.cloud_storage_order_auto_cancel), CloudStorageUtil.getRemainingHours(cloudOrderData.getOrderTime())));

            // The client is built here with this activity as both context and listener, and
            // startGooglePay runs before the user has pressed pay.
            orderPresenter = new CloudStoragePayClient(this, this);
            orderPresenter.startGooglePay(this);

            loadCameraImage();
            // productId is used later by onResponseCode to pick the matching purchase and by
            // onCloudServicePay in payOrder.
            productId = cloudOrderData.getProductId();
        }

    }


    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.cloud_storage_order_details));
        //图片宽高获取
        if (screenWidth == 0 && cameraImageHeight == 0) {
            screenWidth = DeviceUtil.getScreenWidth();
            cameraImageHeight = DeviceUtil.dpToPx(BaseApplication.getContext(), 170.0F);
        }

    }


    @Override
    public void onBackPressed() {
        // Matches the pushActivity call in onCreate, removing this screen from AppManager before
        // the default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCancelOrderSuccess and onPaySuccess close this screen through AppManager instead of
        // calling finish() directly.
        AppManager.getInstance().pushActivity(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request results are released here, so a late response cannot run its callback
        // against a destroyed screen through these subscriptions.
        unsubscribe(payOrderSubscription);
        unsubscribe(queryOrderSubscription);
        payChannelSelector = null;
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }

        if (orderPresenter != null) {
            orderPresenter.cancelSubscriptions();
            orderPresenter = null;
        }

    }


    /**
     * The area sets the default channel, and the dialog callbacks then change it. Only
     * onCloudServicePay sends a request, using the last channel chosen: area "us", then Stripe,
     * then the pay action gives payOrder(3, orderId, productId).
     */
    private void startPay(String area) {

        if (area.equals("cn")) {
            payChannel = 1;
        } else {
            payChannel = 4;
        }
        payChannelSelector = new CloudPayDialog(CloudOrderDetailsActivity.this, area,
                new CloudPayDialog.PayListener() {
                    @Override
                    public void onWechatPay() {
                        // WeChat records channel 2 but only shows an unsupported message; no
                        // request is sent until onCloudServicePay.
                        payChannel = 2;
                        showMessageRes(R.string.cloud_service_no_support_wx_yet);
                    }

                    @Override
                    public void onAliPay() {
                        payChannel = 1;
                    }

                    @Override
                    public void onCloudServicePay() {
                        if (orderPresenter == null) {
                            orderPresenter = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                        }

                        // payOrder is sent only for a non-null, non-empty order id; otherwise the
                        // tap does nothing.
                        if (cloudOrderData.getOrderId() != null && !cloudOrderData.getOrderId().isEmpty()) {
                            orderPresenter.payOrder(payChannel, cloudOrderData.getOrderId(), productId);
                        }

                    }


                    @Override
                    public void onStripePay() {
                        payChannel = 3;
                    }

                    @Override
                    public void onGooglePay() {
                        payChannel = 4;
                    }
                });

        payChannelSelector.showDialog();
    }


    @Override
    public void showLoading() {
        showProgress();

    }

    @Override
    public void dismissLoading() {
        dismissProgress();

    }


    @Override
    public void onPayFinished(String paymentMethod) {

        // Late results for a closing screen are dropped. Otherwise the channel dialog closes
        // before the success flow runs.
        if (isFinishing()) {
            return;
        }

        if (payChannelSelector != null) {
            payChannelSelector.dismissDialog();
        }

        onPaySuccess(paymentMethod);

    }

    @Override
    public void onResponseCode(int responseCode, List<i> list) {
        //查找与商品 id 匹配的购买记录
        i item = null;
        // Checks every entry of each purchase's e() list against productId. The loop never breaks,
        // so the last match wins, and a null productId matches nothing.
        for (int j = 0; j < list.size(); j++) {
            if (productId != null) {
                for (int k = 0; k < list.get(j).e().size(); k++) {
                    if (list.get(j).e().get(k).equals(productId)) {
                        item = list.get(j);
                    }
                }
            }
        }

        // The matched item's string form is wrapped in brackets, the same list form
        // String.valueOf(list) gives in onPurchased.
        String itemListStr = "[" + item + "]";
        // Copied into an effectively final local so the anonymous callback can read it.
        i finalItem = item;
        payOrderSubscription = AccountApi.getInstance().removeMember(cloudOrderData.getOrderId(), itemListStr).S(new b_2<String>() {
            @Override
            public void call(String s) {
                // Code 0 leads to retryConsume. Any other code is shown after the prompt, so code
                // 3 gives "<prompt>:3".
                int code = CloudMessage.getType(s);
                if (code == 0) {
                    if (finalItem != null) {
                        orderPresenter.retryConsume(finalItem);
                    }
                } else {
                    String tempText = getString(R.string.google_payment_failed_prompt) + ":" + code;
                    showIconToastText(tempText, R.drawable.common_ic_toast_failed);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.h("PayTag").k("CloudOrderDetailsActivity--call-throwable->" + throwable);
            }
        });
    }

    /**
     * activateCloudCamera runs, the status changes to unused, and a success event is posted. The
     * payment method is stored on the order and in the holder before CloudStoragePayResultActivity
     * starts. Then the order list and this screen are closed.
     */
    private void onPaySuccess(String paymentMethod) {

        CloudStorageUtil.activateCloudCamera();

        a_2.h(cloudOrderProcessLayout).call(Boolean.FALSE);
        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_PAY_ORDER_SUCCESS", 1);
        showMessageRes(R.string.cloud_service_pay_success);
        cloudOrderData.setPayModel(paymentMethod);
        CloudOrderHolder.getInstance().setOrderData(cloudOrderData);
        Intent intent = new Intent(CloudOrderDetailsActivity.this, CloudStoragePayResultActivity.class);
        startActivity(intent);
        AppManager.getInstance().finishActivityByClass(CloudMyOrderActivity.class);

        AppManager.getInstance().finishActivity(this);

    }


    @Override
    public void onCancelOrderSuccess() {

        // Ignored while finishing. Otherwise it posts a cancel event and closes this screen
        // through AppManager by its class.
        if (isFinishing()) {
            return;
        }
        showIconToastRes(R.string.cloud_storage_cancel_order_success, R.drawable.common_ic_toast_success);
        RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_CANCEL_ORDER_SUCCESS", 1);
        AppManager.getInstance().finishActivityByClass(CloudOrderDetailsActivity.class);

    }


    @Override
    public void onUserCancel() {

    }


    @Override
    public void onConsumed() {

        if (isFinishing()) {
            return;
        }

        if (payChannelSelector != null) {
            payChannelSelector.dismissDialog();
        }

        // Any successful queryDevice response leads to onPaySuccess with "Googlepay", since the
        // body is not checked. An error never reaches onPaySuccess.
        queryOrderSubscription = AccountApi.getInstance().queryDevice(cloudOrderData.getOrderId()).S(new b_2<String>() {
            @Override
            public void call(String s) {
                f_2.h("PayTag").k("CloudRecordPayActivity--call-googlePayOrderPay-s>" + s);
                onPaySuccess("Googlepay");

            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.h("PayTag").k("CloudOrderDetailsActivity--call-throwable->" + throwable);
            }
        });

    }


    @Override
    public void onConsumeFailed() {

        // The dialog is built only the first time. Later failures while this screen lives show
        // the same dialog again.
        if (warningDialog == null) {
            MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
            builder.Z(R.string.warm_reminder);
            builder.h(R.string.order_not_generated);
            builder.T(R.string.confirm);
            builder.I(R.string.cancel);

            builder.f(false);
            builder.e(false);

            builder.Q((dialog, which) -> dialog.dismiss());
            warningDialog = builder.d();
        }

        if (!warningDialog.isShowing()) {
            warningDialog.show();
        }

    }

    @Override
    public void onPurchased(List<i> list) {

        // Expects a non-empty list. Only the first purchase is consumed, but the whole list goes
        // to removeMember as its String.valueOf form.
        final i item = list.get(0);
        payOrderSubscription = AccountApi.getInstance().removeMember(cloudOrderData.getOrderId(), String.valueOf(list)).S(new b_2<String>() {
            @Override
            public void call(String s) {
                int code = CloudMessage.getType(s);
                if (code == 0) {
                    orderPresenter.retryConsume(item);
                } else {
                    String tempText = getString(R.string.google_payment_failed_prompt) + ":" + code;
                    showIconToastText(tempText, R.drawable.common_ic_toast_failed);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.h("PayTag").k("CloudOrderDetailsActivity--call-throwable->" + throwable);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void loadCameraImage() {
        if (cloudOrderData == null) {
            return;
        }

        // The tag key R.id.tv_order_details_camera_name stores playPath + playTime on the image
        // view. "/a.jpg" with time 1000 gives "/a.jpg1000", so reloading the same file and time
        // skips a second load.
        if (FileUtils.isFileExists(cloudOrderData.getPlayPath())) {
            String tempVersion = cloudOrderData.getPlayPath() + cloudOrderData.getPlayTime();
            String oldVersion = (String) cameraImage.getTag(R.id.tv_order_details_camera_name);
            boolean needToLoad = true;
            if (oldVersion != null) {
                needToLoad = !tempVersion.equals(oldVersion);
            }

            if (needToLoad) {
                cameraImage.setTag(R.id.tv_order_details_camera_name, tempVersion);
                final ImageLoadBuilder builder = new ImageLoadBuilder(cameraImage);
                builder.centerCrop();
                builder.signature(new d_2(cloudOrderData.getPlayTime()));
                builder.diskCacheStrategy(32);
                builder.skipMemoryCache(false);
                builder.override(screenWidth, cameraImageHeight);

                // With a file present, modelId 1 uses kapianji_bg as the placeholder, and every
                // other model uses yaotouji_bg.
                int placeholderRes = R.drawable.yaotouji_bg;
                if (cloudOrderData.getModelId() == 1) {
                    placeholderRes = R.drawable.kapianji_bg;
                }
                builder.placeholder(placeholderRes);
                ImageLoader.setLoadPath(false, cloudOrderData.getPlayPath(), builder);
                ImageLoader.getInstance().loadImage(this, builder.build());
            }
        } else {
            // Without a file, only models 1 and 4 get a fixed picture; any other modelId leaves
            // the image view unchanged.
            if (cloudOrderData.getModelId() == 1) {
                cameraImage.setImageResource(R.drawable.kapianji_bg);
            } else if (cloudOrderData.getModelId() == 4) {
                cameraImage.setImageResource(R.drawable.yaotouji_bg);
            }
        }


    }


}
