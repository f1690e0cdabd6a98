/*
 * Lists the current camera's card orders and lets the user open, pay for or cancel one. initView
 * takes the camera, and initData builds the RecyclerView, the adapter and its empty view. onStart
 * calls loadOrders, so the list is fetched again each time the page becomes visible. Tapping a row
 * opens CardFlowOrderInfoActivity with the order's fields as extras. The pay and cancel buttons go
 * through a CardFlowPayClient created on first use, and its success callbacks reload the list. The
 * orders field is the list the adapter shows and the list the click handlers index, so loadOrders
 * replaces both together.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import app.cloudstorage.IpcJsonCodec;
import app.device.lock.CloudMessage;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.R;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.http.RetrofitClient;
import com.callatro.module.ipc.adapter.CardFlowOrderAdapter;
import com.callatro.module.ipc.bean.CardFlowOrder;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the card data orders of the current camera. Through CloudStoragePayClientCallback, the pay client
 * reports loading, payment and cancellation back to this page.
 */
public class CardFlowOrderActivity extends BaseActivity implements CloudStoragePayClientCallback {
  @BindView(R.id.title_bar_back_iv)
  ImageView titleBarBackIv;
  @BindView(R.id.title_bar_title_tv)
  TextView titleBarTitleTv;
  @BindView(R.id.title_bar_orders_iv)
  ImageView titleBarOrdersIv;
  @BindView(R.id.rv_card_flow_order)
  RecyclerView mRecyclerView;
  private Camera camera;
  /**
   * Starts empty so the adapter built in initData has a list before the first reply. loadOrders
   * later assigns the parsed list here and passes the same object to the adapter.
   */
  private List<CardFlowOrder> orders =  new ArrayList<>();
  private CardFlowOrderAdapter adapter;
  /**
   * Null until the first pay or cancel click creates it. onDestroy releases it.
   */
  private CardFlowPayClient presenter;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_card_flow_order;
  }
  @Override
  protected void initView() {
    camera = BaseApplicationLike.getInstance().getCurCamera();
  }

  /**
   * Queries the server with the camera uid and the stored login details, then swaps in the parsed
   * orders. After a failure the old list stays on screen.
   */
  private void loadOrders() {
    RetrofitClient.getDefault(ApiHttp.HOST_TYPE).queryYunShanOrder(camera.getUid(), AppConfig.getUserId(),
            AppConfig.getUserName(), AppConfig.getLoginToken(), ApiHttp.loginServiceType)
        .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
      @Override
      public void call(String s) {
        if (isFinishing()) {
          return;
        }
        int type = CloudMessage.getType(s);
        if (type == 0) {
          orders = IpcJsonCodec.parseCardFlowOrders(s);
          adapter.setNewData(orders);
          // The empty placeholder is enabled only once an empty list has really come back, so the
          // no-data text does not show before the first reply.
          if (ListUtil.isEmpty(orders)) {
            adapter.isUseEmpty(true);
          }
        } else {
          if (!showShortErrorToast(type)) {
            // The result code is appended to the failure text. For example, type 5 shows the
            // get_failed text followed by "5".
            showShortToast(getString(R.string.get_failed).concat(String.valueOf(type)));
          }
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (isFinishing()) {
          return;
        }
        showShortToast(getString(R.string.get_failed));
      }
    });
  }

  @Override
  protected void initData() {
    titleBarTitleTv.setText(getString(R.string.yunshan_card_scheme));
    titleBarOrdersIv.setVisibility(View.GONE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    // Fixed size tells RecyclerView that changes to the items do not change its own size, so it
    // can skip relayout of itself.
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new CardFlowOrderAdapter(orders);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(CardFlowOrderActivity.this, CardFlowOrderInfoActivity.class);
        // position indexes orders, the same list the adapter holds, so it picks the tapped row.
        CardFlowOrder cardFlowOrder = orders.get(position);
        // An order is passed as unpaid only when pay_status is 0. Any other value is passed as
        // false.
        intent.putExtra("KEY_ORDER_UNPAY", cardFlowOrder.getPay_status() == 0);
        intent.putExtra("KEY_ORDER_ID", cardFlowOrder.getOrder_no());
        intent.putExtra("KEY_ORDER_PERIOD", cardFlowOrder.getPPeriod());
        intent.putExtra("KEY_ORDER_CREATE", cardFlowOrder.getCreated_at());
        intent.putExtra("KEY_ORDER_PRICE", cardFlowOrder.getPay_price());
        // start_time and end_time are in seconds and Date expects milliseconds. The long literal
        // 1000L makes the product a long, so 86400 becomes 86400000 without int overflow.
        String startTimeStr = DateUtil.formatDate(new Date(cardFlowOrder.getStart_time() * 1000L), "yyyy-MM-dd");
        String endTimeStr = DateUtil.formatDate(new Date(cardFlowOrder.getEnd_time() * 1000L), "yyyy-MM-dd");
        // The result looks like "yyyy-MM-dd - yyyy-MM-dd".
        intent.putExtra("KEY_ORDER_DURATION", startTimeStr + " - " + endTimeStr);
        startActivity(intent);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        Logger.i("CardFlowOrderActivity-onItemChildClick: " + position);
        // The pay client is created on the first child click. This activity is passed twice, once
        // as the context and once as the callback.
        if (presenter == null) {
          presenter = new CardFlowPayClient(CardFlowOrderActivity.this, CardFlowOrderActivity.this);
        }
        int id = view.getId();
        // Pay goes straight to the client. Cancel first asks for confirmation in a dialog.
        if (id == R.id.tv_card_flow_order_pay) {
          // 支付
          presenter.onPayWaySelected(1, orders.get(position).getOrder_no());
        } else if (id == R.id.tv_card_flow_order_cancel) {
          // 取消订单
          MaterialDialog.Builder builder = new MaterialDialog.Builder(CardFlowOrderActivity.this);
          builder.content(R.string.cloud_storage_cancel_order);
          builder.positiveText(R.string.confirm);
          builder.negativeText(R.string.cancel);
          builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              // The loading indicator is shown before cancelOrder. The client's onHideLoading and
              // onCancelOrderSucceed callbacks come back through the methods below.
              showLoading();
              presenter.cancelOrder(orders.get(position).getOrder_no());
            }
          });
          builder.show();
        }
      }
    });
    // The empty view is inflated with the RecyclerView as parent only for its layout params. false
    // leaves it unattached so the adapter can place it.
    View emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, mRecyclerView, false);
    TextView tv_empty = emptyView.findViewById(R.id.empty_view_tv);
    tv_empty.setText(getString(R.string.no_data_2));
    // Forces the empty text visible, so the placeholder always shows its message when it is in
    // use.
    RxView.visibility(tv_empty).call(true);
    adapter.setEmptyView(emptyView);
    // Kept off until loadOrders receives a successful empty reply.
    adapter.isUseEmpty(false);
  }

  @OnClick(R.id.title_bar_back_iv)
  public void onViewClicked(View view) {
    if (view.getId() == R.id.title_bar_back_iv) {
      onBackPressed();
    }
  }

  @Override
  public void onShowLoading() {
    // Each pay-client callback checks isFinishing, since it may arrive after the user has left.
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
    // The list reload is asynchronous, so the success toast appears before the refreshed list.
    if (!isFinishing()) {
      loadOrders();
      showToastWithImg(getString(R.string.cloud_storage_cancel_order_success), R.drawable.common_ic_toast_success);
    }
  }

  @Override
  public void onPaySucceed(String result) {
    // The result string is not used here. A successful payment only triggers a reload.
    if (!isFinishing()) {
      loadOrders();
    }
  }

  @Override
  public void onBackPressed() {
    AppManager.getAppManager().finishActivity(this);//************************移出堆栈
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 押入堆栈
    AppManager.getAppManager().addActivity(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The client is released once and set to null, so a later callback path sees no client.
    if (presenter != null) {
      presenter.release();
      presenter = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Loading in onStart rather than initView refreshes the list every time the page comes back,
    // for example after returning from CardFlowOrderInfoActivity.
    loadOrders();
  }
}
