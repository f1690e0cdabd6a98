/*
 * Shows the details of one cloud-storage order, taken from the app-wide holder, and lets the user
 * cancel the order after a confirmation or pay for it with a chosen method. initView sizes the
 * camera thumbnail, and initData fills the text fields from the order and loads the thumbnail.
 * Button clicks open dialogs, and these drive a CloudStoragePayClient. The client is created
 * lazily and reused for both cancel and pay, and it reports back through the callback methods at
 * the bottom. A successful payment updates the status, posts an RxBus event, stores the pay model
 * back into the holder, opens the result screen and finishes this screen and the order list. A
 * successful cancel posts its own event and closes this screen.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.signature.ObjectKey;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.alipay.CloudStoragePayClient;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.dialog.CloudStoragePayDialog;
import com.jakewharton.rxbinding.view.RxView;

/**
 * 描述:订单详情
 */
public class CloudOrderDetailsActivity extends BaseActivity implements CloudStoragePayClientCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_order_details_camera_image)
    ImageView cameraImage;
    @BindView(R.id.cloud_order_process_layout)
    LinearLayout cloudOrderProcessLayout;
    @BindView(R.id.tv_order_details_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_details_camera_name)
    TextView tvCameraName;
    @BindView(R.id.tv_order_details_amount_paid)
    TextView tvAmountPaid;
    @BindView(R.id.tv_order_details_service)
    TextView tvService;
    @BindView(R.id.tv_order_details_valid_period)
    TextView tvValidPeriod;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_placed_on)
    TextView tvOrderPlacedOn;
    @BindView(R.id.tv_order_auto_cancel)
    TextView tvOrderAutoCancel;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Read from the shared holder in initData. After a payment it is written back with the pay
     * model set.
     */
    private CloudOrderData mCloudOrderData;
    /**
     * Kept so onPaySucceed can dismiss the dialog that started the payment.
     */
    private CloudStoragePayDialog cloudStoragePayDialog = null;
    /**
     * Created on the first cancel or pay and reused after that. It is told to shut down in
     * onDestroy.
     */
    private CloudStoragePayClient cloudStoragePayClient = null;
    /**
     * The pay method passed to payOrder. The dialog callbacks set it to 1 for Alipay, 2 for WeChat
     * and 3 for Stripe.
     */
    private int mPayStyle = 1; // 默认支付宝

    /**
     * Target size of the thumbnail in pixels. Zero means it has not been computed yet.
     */
    private int model_bgW = 0;
    private int model_bgH = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_order_details;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.cloud_storage_order_details));

        // Computed only once. The width is the full screen width and the height is 170 dp
        // converted to pixels.
        if (model_bgW == 0 && model_bgH == 0) {
            model_bgW = DeviceUtil.getScreenWidth();
            model_bgH = DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 170.0F);
        }
    }

    @Override
    protected void initData() {
        // If the holder has no order, every field keeps its layout default and no image is loaded.
        mCloudOrderData = BaseApplicationLike.getInstance().getCloudOrderData();
        if (mCloudOrderData != null) {
            tvCameraName.setText(getString(R.string.camera_name).concat(":").concat(mCloudOrderData.getName()));
            // An unpaid order is shown as pending, with the processing progress visible.
            if (mCloudOrderData.getPayStatus().equals("unpaid")) {
                tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_pending)));
                //待处理，需要显示处理进度。
                RxView.visibility(cloudOrderProcessLayout).call(true);
            } else {
                // For a paid order the status text comes from getStatus. A value other than use,
                // unuse or expired leaves the text as the layout set it.
                switch (mCloudOrderData.getStatus()) {
                    case "use":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_using)));
                        break;
                    case "unuse":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
                        break;
                    case "expired":
                        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_expired)));
                        break;
                }
                //已经支付过的订单不需要显示处理进度。
                RxView.visibility(cloudOrderProcessLayout).call(false);
            }

            String unit;
            // Only the "cn" area uses the localized yuan string, and every other area uses "$".
            // The unit is appended after the price, so a price of 30 in area "us" shows as "30$".
            if ("cn".equals(mCloudOrderData.getArea())) {
                unit = BaseApplicationLike.context().getString(R.string.yuan);
            } else {
                unit = "$";
            }

            // The amount line is filled for every order, but it is shown only when totalTime is
            // below the "valid forever" threshold.
            tvAmountPaid.setText(String.format(getString(R.string.cloud_storage_amount_paid), mCloudOrderData.getPrice() + unit));
            // 永久有效的服务不显示已支付金额
            RxView.visibility(tvAmountPaid).call(mCloudOrderData.getTotalTime() < AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER);
            // The service description is built from the total time and the storage cycle of the
            // order.
            tvService.setText(CloudStorageUtil.getBuyService(mCloudOrderData.getTotalTime(), mCloudOrderData.getStorageCycle()));

            //观看有效期
            tvValidPeriod.setText(mCloudOrderData.getTotalTime() >= AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER ?
                    String.format(getString(R.string.cloud_storage_valid_period), BaseApplicationLike.context().getString(R.string.cloud_storage_service_valid_forever))
                    : CloudStorageUtil.getServiceTime(mCloudOrderData.getStime(), mCloudOrderData.getTotalTime()));
            tvOrderNumber.setText(String.format(getString(R.string.cloud_storage_order_number), mCloudOrderData.getOrderId()));

            // getOrderTime is in seconds. Multiplying by 1000L makes the product a long, so a
            // value such as 1600000000 seconds becomes 1600000000000 ms without overflowing int.
            tvOrderPlacedOn.setText(String.format(getString(R.string.cloud_storage_order_placed_on), DateUtil.formatUnixTime(mCloudOrderData.getOrderTime() * 1000L)));

            // 显示订单自动取消时间
            tvOrderAutoCancel.setText(String.format(getString(R.string.cloud_storage_order_auto_cancel), CloudStorageUtil.getAutoCancelOrderTime(mCloudOrderData.getOrderTime())));

            //设置图片
            showCloudeStorageImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with AppManager, so later finishActivity calls by instance or by
        // class can close it.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Loads the thumbnail from the order's local play file. If there is no such file, it falls
     * back to a built-in image chosen by modelId.
     */
    private void showCloudeStorageImage() {
        int defaultImageRes = R.drawable.kapianji_bg;

        if (mCloudOrderData != null) {
            boolean fileIsExist = FileUtils.fileIsExist(mCloudOrderData.getPlayPath());
            if (fileIsExist) {
                // The tag is the path plus the play time, stored on the ImageView under a view id
                // used as the key. The image is loaded again only when this tag changes, so the
                // same path with a newer playTime reloads, while repeating the same values does
                // nothing.
                String curTag = mCloudOrderData.getPlayPath() + mCloudOrderData.getPlayTime();
                String orginTag = (String) cameraImage.
                        getTag(R.id.tv_order_details_camera_name);
                boolean isNotLoaded;
                isNotLoaded = orginTag == null || !curTag.equals(orginTag);
                if (isNotLoaded) {
                    cameraImage.setTag(R.id.tv_order_details_camera_name, curTag);
                    ImageLoaderBuilder options =
                            new ImageLoaderBuilder(cameraImage).centerCrop();
                    // The signature ties cached copies to playTime. Disk caching is off and memory
                    // caching stays on.
                    options.signature(new ObjectKey(mCloudOrderData.getPlayTime()));
                    options.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
                    options.skipMemoryCache(false);
                    // On error, modelId 1 gets kapianji_bg and any other model gets yaotouji_bg.
                    options.override(model_bgW, model_bgH)
                            .error(mCloudOrderData.getModelId() == 1 ? defaultImageRes : R.drawable.yaotouji_bg);
                    ImageLoaderManager.setImageLoadBuidlerUrl(false, mCloudOrderData.getPlayPath(), options);
                    ImageLoaderManager.getInstance().showImage(this, options.build());

                }
            } else {
                // With no local file, modelId 1 shows kapianji_bg, 4 shows yaotouji_bg, and any
                // other model keeps whatever image is already set.
                if (mCloudOrderData.getModelId() == 1)
                    cameraImage.setImageResource(R.drawable.kapianji_bg);
                else if (mCloudOrderData.getModelId() == 4)
                    cameraImage.setImageResource(R.drawable.yaotouji_bg);

            }
        }
    }

    @OnClick({R.id.toolbar_back, R.id.tv_cancel_order, R.id.tv_pay})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_cancel_order://取消订单
                // Cancelling needs confirmation, and only the positive button sends the cancel
                // request.
                MaterialDialog allow_dialog = new MaterialDialog.Builder(this)
                        .content(R.string.cloud_storage_cancel_order)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (mCloudOrderData != null) {
                                    // The activity serves as both the Context and the callback, so
                                    // the result of the cancel arrives in onCancelOrderSucceed.
                                    if (cloudStoragePayClient == null) {
                                        cloudStoragePayClient = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                                    }
                                    cloudStoragePayClient.cancelOrder(mCloudOrderData.getOrderId());
                                }
                            }
                        })
                        .build();
                // Skips showing the dialog while the activity is finishing, so it does not attach
                // to a window that is closing.
                if (!allow_dialog.isShowing() && !isFinishing()) allow_dialog.show();
                break;
            case R.id.tv_pay:
                // The area decides which pay methods the dialog offers. A missing order or an
                // empty area shows the order failure toast instead.
                if (mCloudOrderData != null && !TextUtils.isEmpty(mCloudOrderData.getArea())) {
                    showPayDialog(mCloudOrderData.getArea());
                } else {
                    showShortToast(R.string.cloud_storage_get_order_fail);
                }
                break;
        }
    }

    /**
     * 显示支付对话框
     */
    private void showPayDialog(String area) {
        // Sets the starting method before the user picks one: "cn" starts with Alipay (1), and
        // every other area starts with Stripe (3). The area is not null here because the caller
        // checked it.
        mPayStyle = area.equals("cn") ? 1 : 3;
        cloudStoragePayDialog = new CloudStoragePayDialog(this, area, new CloudStoragePayDialog.ICloudStoragePayCallback() {
            @Override
            public void onSelectAliPay() {
                mPayStyle = 1;
            }

            @Override
            public void onSelectWeChatPay() {
                // Choosing WeChat still stores 2 and shows a "not supported yet" toast. The pay
                // button then sends whatever style is current.
                mPayStyle = 2;
                showShortToast(R.string.cloud_service_no_support_wx_yet);
            }

            @Override
            public void onSelectStripePay() {
                mPayStyle = 3;
            }

            @Override
            public void onClickedPayButton() {
                if (cloudStoragePayClient == null) cloudStoragePayClient = new CloudStoragePayClient(CloudOrderDetailsActivity.this, CloudOrderDetailsActivity.this);
                // mCloudOrderData is not null here, because the dialog only opens after that check
                // in OnClick.
                cloudStoragePayClient.payOrder(mPayStyle, mCloudOrderData.getOrderId());
            }
        });
        cloudStoragePayDialog.show();
    }

    /**
     * 处理支付成功后的数据
     *
     * @param payModel 支付方式
     */
    private void handlePaySucceed(String payModel) {
        //更新摄像头云存储状态
        CloudStorageUtil.updateCameraCloudStatus();
        // After payment the order counts as paid but unused, so the progress layout is hidden and
        // the status is set to unused.
        RxView.visibility(cloudOrderProcessLayout).call(false);
        tvOrderStatus.setText(String.format(getString(R.string.cloud_storage_order_status), getString(R.string.cloud_storage_unused)));
        RxBus.getInstance().post("event_camera_pay_order_success", Integer.valueOf(1));
        showShortToast(R.string.cloud_service_pay_success);

        // The pay model is stored in the shared holder before the result screen is started.
        mCloudOrderData.setPayModel(payModel);
        BaseApplicationLike.getInstance().setCloudOrderData(mCloudOrderData);
        startActivity(new Intent(this, CloudStoragePayResultActivity.class));
        // Closes the order list screen as well as this one after starting the result screen.
        AppManager.getAppManager().finishActivity(CloudMyOrderActivity.class);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the default back handling finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the dialog reference and tells the pay client to shut down, so it stops reporting
        // to this screen.
        super.onDestroy();
        cloudStoragePayDialog = null;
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
        // Callbacks that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            if (cloudStoragePayDialog != null) cloudStoragePayDialog.dismiss();
            handlePaySucceed(payModel);
        }
    }

    @Override
    public void onCancelOrderSucceed() {
        if (!isFinishing()) {
            showToastWithImg(R.string.cloud_storage_cancel_order_success, R.drawable.ic_toast_success);
            RxBus.getInstance().post("event_camera_cancel_order_success", Integer.valueOf(1));//取消订单成功
            // Finishes by class, so every registered instance of this screen is closed.
            AppManager.getAppManager().finishActivity(CloudOrderDetailsActivity.class);
        }
    }
}
