/*
 * Screen that shows one cloud-storage order and pays for it within a 30-minute window. initView
 * sets the payment options by locale: Alipay is shown on a Chinese-language device, Stripe
 * otherwise, and WeChat Pay is always hidden. initData reads the order from the application-wide
 * holder and fills in the device name, service, time span and amount. A tap on the pay text is
 * throttled; if the countdown has ended it leads to the order list, otherwise a
 * CloudStoragePayClient pays using mPayStyle and the order id. The client reports back through the
 * CloudStoragePayClientCallback methods. On success the order, with its payModel set, goes back
 * into the shared holder before the result screen opens.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.alipay.CloudStoragePayClient;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class CloudRecordPayActivity extends BaseActivity implements CloudStoragePayClientCallback {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.cloud_service_device_tv)
    TextView cloudServiceDeviceTv;
    @BindView(R.id.cloud_service_goods_des_tv)
    TextView cloudServiceGoodsDesTv;
    @BindView(R.id.cloud_service_time_section_tv)
    TextView cloudServiceTimeSectionTv;
    @BindView(R.id.cloud_service_pay_alipay_tv)
    TextView cloudServicePayAlipayTv;
    @BindView(R.id.cloud_service_pay_alipay_iv)
    ImageView cloudServicePayAlipayIv;
    @BindView(R.id.cloud_service_pay_wechat_pay_tv)
    TextView cloudServicePayWechatPayTv;
    @BindView(R.id.cloud_service_pay_wechat_pay_iv)
    ImageView cloudServicePayWechatPayIv;
    @BindView(R.id.cloud_service_pay_stripe_tv)
    TextView cloudServicePayStripeTv;
    @BindView(R.id.cloud_service_pay_stripe_iv)
    ImageView cloudServicePayStripeIv;
    @BindView(R.id.line3)
    View divideLine;
    @BindView(R.id.cloud_service_pay_sum_tv)
    TextView cloudServicePaySumTv;
    @BindView(R.id.cloud_service_pay_tv)
    TextView cloudServicePayTv;
    @BindView(R.id.countdownView)
    CountdownView countdownView;

    /**
     * Order shared through the application object; if it is null, no details are shown and a pay
     * tap does nothing.
     */
    private CloudOrderData mCloudOrderData;
    private CloudStoragePayClient cloudStoragePayClient;
    private Subscription getOrderSubscription = null;

    /**
     * Holds a code from the key above selectPayStyle (1, 2 or 3), which is passed unchanged to
     * payOrder.
     */
    private int mPayStyle;

    /**
     * Set to true by the countdown end listener; after that a pay tap shows the timeout dialog
     * instead of paying.
     */
    private boolean isCountDownEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that finishActivity(this), used on back and on success,
        // can close this screen.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_record_pay;
    }

    @Override
    protected void initView() {
        titleBarTitleTv.setText(getString(R.string.cloud_service_order_pay));
        boolean isChinese = DeviceUtil.isChinese(this);
        visibleView(isChinese);
        // The default method matches the visible option: on a Chinese-language device 1 selects
        // Alipay, otherwise 3 selects Stripe.
        selectPayStyle(isChinese ? 1 : 3);
        countdownView.setOnCountdownEndListener(endListener);
        // 30 * 60 * 1000 = 1,800,000 ms, which gives a 30-minute payment window before endListener
        // fires.
        countdownView.start(30 * 60 * 1000);
    }

    /**
     * RxView.visibility sets a view to GONE for false, so the hidden options take no space; the
     * divider appears only together with Alipay.
     */
    private void visibleView(boolean isChinese){
        RxView.visibility(cloudServicePayAlipayTv).call(isChinese);
        RxView.visibility(cloudServicePayAlipayIv).call(isChinese);
        RxView.visibility(divideLine).call(isChinese);
        RxView.visibility(cloudServicePayWechatPayTv).call(false);
        RxView.visibility(cloudServicePayWechatPayIv).call(false);
        RxView.visibility(cloudServicePayStripeTv).call(!isChinese);
        RxView.visibility(cloudServicePayStripeIv).call(!isChinese);
    }

    @Override
    protected void initData() {
        // This screen depends on an earlier screen having stored the order in BaseApplicationLike.
        mCloudOrderData = BaseApplicationLike.getInstance().getCloudOrderData();
        if (mCloudOrderData != null) {
            cloudServiceDeviceTv.setText(getString(R.string.camera_name).concat(" : ").concat(mCloudOrderData.getName()));
            cloudServiceGoodsDesTv.setText(CloudStorageUtil.getBuyService(mCloudOrderData.getTotalTime(), mCloudOrderData.getStorageCycle()));
            cloudServiceTimeSectionTv.setText(CloudStorageUtil.getServiceTime(mCloudOrderData.getStime(), mCloudOrderData.getTotalTime()));
            String cur;
            // The currency is appended after the price, so a price of 20 shows as 20 plus the yuan
            // string on a Chinese-language device and as 20$ elsewhere.
            if (DeviceUtil.isChinese(this)) {
                cur = BaseApplicationLike.context().getString(R.string.yuan);
            } else {
                cur = "$";
            }
            cloudServicePaySumTv.setText(String.format(getString(R.string.cloud_storage_amount_paid), mCloudOrderData.getPrice() + cur));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pay clicks are set up here rather than through @OnClick so that they can be throttled
        // with RxView.
        setClickThrottle();
    }

    private void setClickThrottle() {
        // throttleFirst passes the first tap and drops any further taps for the next 2 seconds, so
        // quick repeat taps do not start several payments.
        RxView.clicks(cloudServicePayTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isCountDownEnd) {
                    new MaterialDialog.Builder(CloudRecordPayActivity.this)
                        .content(getString(R.string.order_pay_timeout))
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(CloudRecordPayActivity.this, CloudMyOrderActivity.class);
                                intent.putExtra("position", 1);
                                startActivity(intent);
                                // Leaving through onBackPressed also finishes this screen through
                                // AppManager, so the expired order page does not stay on the
                                // stack.
                                onBackPressed();
                            }
                        }).build().show();
                }
                else {
                    if (mCloudOrderData != null) {
                        // The activity serves as both the context and the callback, so loading and
                        // success events come back to onShowLoading, onHideLoading and
                        // onPaySucceed.
                        cloudStoragePayClient = new CloudStoragePayClient(CloudRecordPayActivity.this, CloudRecordPayActivity.this);
                        cloudStoragePayClient.payOrder(mPayStyle, mCloudOrderData.getOrderId());
                    }
                }
            }
        });
    }

    @OnClick({R.id.cloud_service_pay_alipay_tv, R.id.cloud_service_pay_alipay_iv, R.id.cloud_service_pay_stripe_tv, R.id.cloud_service_pay_stripe_iv,
            R.id.cloud_service_pay_wechat_pay_tv, R.id.cloud_service_pay_wechat_pay_iv, R.id.title_bar_back_iv})
    public void onViewClicked(View view) {
        // Only the Alipay and Stripe views change the selection; WeChat taps just show a toast, so
        // style 2 is never chosen from this screen.
        switch (view.getId()) {
            case R.id.cloud_service_pay_alipay_tv:
            case R.id.cloud_service_pay_alipay_iv:
                selectPayStyle(1);
                break;
            case R.id.cloud_service_pay_wechat_pay_tv:
            case R.id.cloud_service_pay_wechat_pay_iv:
                showShortToast(R.string.cloud_service_no_support_wx_yet);
                break;
            case R.id.cloud_service_pay_stripe_tv:
            case R.id.cloud_service_pay_stripe_iv:
                selectPayStyle(3);
                break;
            case R.id.title_bar_back_iv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // 1 = Alipay, 2 = WeChat Pay, 3 = Stripe
    private void selectPayStyle(int style) {
        // Exactly one icon ends up selected for codes 1 to 3; for example, style 3 selects only
        // the Stripe icon, and any other value would select none.
        mPayStyle = style;
        RxView.selected(cloudServicePayAlipayIv).call(mPayStyle == 1);
        RxView.selected(cloudServicePayWechatPayIv).call(mPayStyle == 2);
        RxView.selected(cloudServicePayStripeIv).call(mPayStyle == 3);
    }

    private void handlePaySucceed(String payModel) {
        // mCloudOrderData is not null here, because payOrder runs only when it is set; the
        // payModel is stored so the result screen can read it back from the shared holder.
        CloudStorageUtil.updateCameraCloudStatus();
        showShortToast(R.string.cloud_service_pay_success);
        mCloudOrderData.setPayModel(payModel);
        BaseApplicationLike.getInstance().setCloudOrderData(mCloudOrderData);
        startActivity(new Intent(this, CloudStoragePayResultActivity.class));
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen through AppManager first, then lets the default back handling run.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The pay client is told to stop and is dropped here, and the countdown view is nulled;
        // endListener checks for that null.
        unSubscribe(getOrderSubscription);
        super.onDestroy();
        countdownView = null;
        if (cloudStoragePayClient != null) {
            cloudStoragePayClient.setDestroy();
            cloudStoragePayClient = null;
        }
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        hideLoading();
    }

    @Override
    public void onPaySucceed(String payModel) {
        // A success that arrives while the screen is finishing is ignored, so no navigation starts
        // from a closing activity.
        if (!isFinishing()) {
            handlePaySucceed(payModel);
        }
    }

    @Override
    public void onCancelOrderSucceed() {}

    private CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            // The flag is set only while the screen is alive, and the null check covers a
            // countdown view already cleared in onDestroy.
            if (!isFinishing()) {
                isCountDownEnd = true;
                if (countdownView != null) {
                    countdownView.stop();
                }
            }
        }
    };
}
