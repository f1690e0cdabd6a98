/*
 * Shows one data card order passed in through Intent extras, and lets the user cancel or pay it
 * while it is unpaid. initView reads the extras, fills the text views and uses the unpay flag to
 * choose which buttons appear. initData sets up the title bar. A CardFlowPayClient is built on the
 * first cancel or pay tap, kept in presenter for later taps, and released in onDestroy. The client
 * reports back through the CloudStoragePayClientCallback methods, and a successful cancel or
 * payment shows a toast and leaves the page.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.R;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;

import java.util.Date;

/**
 * 流量卡订单详情页面
 */
public class CardFlowOrderInfoActivity extends BaseActivity implements CloudStoragePayClientCallback {

    private Camera camera;

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;
    @BindView(R.id.tv_card_flow_info_status)
    TextView tvStatus;
    @BindView(R.id.tv_card_flow_info_id0)
    TextView tvOrderId0;
    @BindView(R.id.tv_card_flow_info_name)
    TextView tvOrderPeriod;
    @BindView(R.id.tv_card_flow_info_duration)
    TextView tvOrderDuration;
    @BindView(R.id.tv_card_flow_info_id)
    TextView tvOrderId1;
    @BindView(R.id.tv_card_flow_info_create)
    TextView tvCreateTime;
    @BindView(R.id.tv_card_flow_info_price)
    TextView tvPrice;
    @BindView(R.id.tv_card_flow_info_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_card_flow_info_pay)
    TextView tvPay;
    @BindView(R.id.tv_card_flow_info_paid)
    TextView tvPaid;

    /**
     * Taken from KEY_ORDER_ID. It is shown in both id views and passed unchanged to cancelOrder
     * and onPayWaySelected.
     */
    private String orderId;

    /**
     * Null until the first cancel or pay tap, then reused by later taps. onDestroy releases it and
     * sets it back to null.
     */
    private CardFlowPayClient presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_flow_order_info;
    }

    @Override
    protected void initView() {
        camera = BaseApplicationLike.getInstance().getCurCamera();

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to defaults. A missing unpay flag is false, so the paid
            // layout is shown, numbers become 0 and strings become null.
            boolean unpay = intent.getBooleanExtra("KEY_ORDER_UNPAY", false);
            orderId = intent.getStringExtra("KEY_ORDER_ID");
            // The creation time arrives as int seconds and is scaled to milliseconds for Date.
            // Multiplying by 1000L makes the result a long, so 1600000000 becomes 1600000000000
            // with no int overflow. A missing extra gives 0, which is the epoch.
            long created = intent.getIntExtra("KEY_ORDER_CREATE", 0) * 1000L;
            int period = intent.getIntExtra("KEY_ORDER_PERIOD", 0);
            String price = intent.getStringExtra("KEY_ORDER_PRICE");

            // The same formatted order number fills both id views.
            String id = String.format(getString(R.string.cloud_storage_order_number), orderId);
            Date date = new Date(created);
            Logger.i("CardFlowOrderInfoActivity-initData: " + date + "    " + created);
            tvCreateTime.setText(String.format(getString(R.string.cloud_storage_order_placed_on), DateUtil.formatDate(date)));
            tvOrderId0.setText(id);
            tvOrderId1.setText(id);
            // period goes into the time-limit string, and that result goes into the service
            // string.
            String period2 = String.format(getString(R.string.cloud_storage_service),
                    String.format(getString(R.string.yunshan_card_scheme_time_limit), period));
            tvOrderPeriod.setText(period2);
            // Unpaid layout: status and payable price are shown, and cancel and pay are visible.
            // The validity line is GONE, which is RxView.visibility's default, and the paid mark
            // is INVISIBLE so it keeps its layout space.
            if (unpay) {
                tvStatus.setText(getString(R.string.yunshan_card_order_p_waiting));
                tvPrice.setText(getString(R.string.yunshan_card_order_payable) + ":" + price + getString(R.string.yuan));
                RxView.visibility(tvCancel).call(true);
                RxView.visibility(tvPay).call(true);
                RxView.visibility(tvOrderDuration).call(false);
                RxView.visibility(tvPaid, View.INVISIBLE).call(false);
            } else {
                tvStatus.setText(getString(R.string.cloud_storage_paid));
                String duration = intent.getStringExtra("KEY_ORDER_DURATION");
                tvOrderDuration.setText(String.format(getString(R.string.cloud_storage_valid_period), duration));
                tvPrice.setText(String.format(getString(R.string.cloud_storage_amount_paid), price + getString(R.string.yuan)));
                RxView.visibility(tvOrderDuration).call(true);
                RxView.visibility(tvPaid).call(true);
                RxView.visibility(tvCancel, View.INVISIBLE).call(false);
                RxView.visibility(tvPay, View.INVISIBLE).call(false);
            }
        }
    }

    @Override
    protected void initData() {
        titleBarTitleTv.setText(getString(R.string.cloud_storage_order_details));
        titleBarOrdersIv.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading() {
        // Pay client callbacks can arrive after the page has started finishing. The guard skips UI
        // work in that case.
        if (!isFinishing()) {
            showLoading();
        }
    }

    @Override
    public void onHideLoading() {
        if (!isFinishing()) {
            hideLoading();
        }
    }

    @Override
    public void onCancelOrderSucceed() {
        if (!isFinishing()) {
            showToastWithImg(getString(R.string.cloud_storage_cancel_order_success), R.drawable.common_ic_toast_success);
            // Leaves through onBackPressed so the AppManager bookkeeping runs as well.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Pairs with addActivity in onCreate, then lets the default back handling finish the page.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the client only if a tap created one. Setting it to null stops later code from
        // using a released client.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.title_bar_back_iv, R.id.tv_card_flow_info_cancel, R.id.tv_card_flow_info_pay})
    public void onViewClicked(View view) {
        // One handler serves all three clickable views, which are told apart by id.
        int id = view.getId();
        if (id == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (id == R.id.tv_card_flow_info_cancel) {
            // 取消订单
            if (presenter == null) {
                // Built before the dialog is shown, so the confirm callback finds a client.
                presenter = new CardFlowPayClient(this, this);
            }
            MaterialDialog.Builder hint4 = new MaterialDialog.Builder(this);
            hint4.content(R.string.cloud_storage_cancel_order);
            hint4.positiveText(R.string.confirm);
            hint4.negativeText(R.string.cancel);
            hint4.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Cancelling starts only after the user confirms. Dismissing the dialog leaves
                    // the order as it was.
                    showLoading();
                    presenter.cancelOrder(orderId);
                }
            });
            hint4.show();
        } else if (id == R.id.tv_card_flow_info_pay) {

            // Unlike cancel, paying starts at once with no confirmation. Loading is shown before
            // the client is built.
            showLoading();
            if (presenter == null) {
                presenter = new CardFlowPayClient(this, this);
            }
            presenter.onPayWaySelected(1, orderId);
        }
    }

    @Override
    public void onPaySucceed(String payInfo) {
        // On success a toast is shown and the page closes through onBackPressed.
        if (!isFinishing()) {
            showToastWithImg(R.string.cloud_service_pay_success, R.drawable.common_ic_toast_success);
            onBackPressed();
        }
    }
}
