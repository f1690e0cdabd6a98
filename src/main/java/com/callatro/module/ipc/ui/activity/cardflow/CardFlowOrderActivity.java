package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.ListUtils;
import app.cloudstorage.IpcJsonCodec;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.pay.CloudPayListener;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CardFlowOrderAdapter;
import com.callatro.module.ipc.bean.CardFlowOrder;

import g.n.b_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the card data orders of the current camera. Through CloudPayListener, the pay client
 * reports loading, payment and cancellation back to this page.
 */
public class CardFlowOrderActivity extends BaseActivity implements CloudPayListener {
  @BindView(R2.id.title_bar_back_iv)
  ImageView titleBarBackIv;
  @BindView(R2.id.title_bar_title_tv)
  TextView titleBarTitleTv;
  @BindView(R2.id.title_bar_orders_iv)
  ImageView titleBarOrdersIv;
  @BindView(R2.id.rv_card_flow_order)
  RecyclerView mRecyclerView;
  private Camera camera;
  /**
   * Starts empty so the adapter can be built in initData before the first load. Each successful
   * load replaces it, and item clicks index into this field.
   */
  private List<CardFlowOrder> orders =  new ArrayList<>();
  private CardFlowOrderAdapter adapter;
  private CardFlowPayClient presenter;

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_card_flow_order;
  }
  @Override
  protected void initViews() {
    // The current camera must be set, because loadOrders dereferences it.
    camera = BaseApplication.getInstance().getCurrentCamera();
  }

  /**
   * Runs on every onStart and again after a cancel or a finished payment, so the list is fetched
   * anew each time.
   */
  private void loadOrders() {
    AccountApi.getInstance().queryUserDevices(camera.getUid()).S(new b_2<String>() {
      @Override
      public void call(String s) {
        if (isFinishing()) {
          return;
        }
        int type = CloudMessage.getType(s);
        if (type == 0) {
          orders = IpcJsonCodec.parseCardFlowOrders(s);
          adapter.setNewData(orders);
          // The empty view is enabled only after a successful load returns no orders, so it is
          // never shown before the first response.
          if (ListUtils.isEmpty(orders)) {
            adapter.isUseEmpty(true);
          }
        } else {
          if (!handleResponseCode(type)) {
            // For codes the base class does not handle, the numeric code is appended to the
            // failure text.
            showMessageText(getString(StringIds.get_failed).concat(String.valueOf(type)));
          }
        }
      }
    }, new b_2<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (isFinishing()) {
          return;
        }
        showMessageText(getString(StringIds.get_failed));
      }
    });
  }

  @Override
  protected void initData() {
    titleBarTitleTv.setText(getString(StringIds.yunshan_card_scheme));
    titleBarOrdersIv.setVisibility(View.GONE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new CardFlowOrderAdapter(orders);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(CardFlowOrderActivity.this, CardFlowOrderInfoActivity.class);
        CardFlowOrder cardFlowOrder = orders.get(position);
        // A pay status of 0 is passed on as the unpaid flag.
        intent.putExtra("KEY_ORDER_UNPAY", cardFlowOrder.getPay_status() == 0);
        intent.putExtra("KEY_ORDER_ID", cardFlowOrder.getOrder_no());
        intent.putExtra("KEY_ORDER_PERIOD", cardFlowOrder.getPPeriod());
        intent.putExtra("KEY_ORDER_CREATE", cardFlowOrder.getCreated_at());
        intent.putExtra("KEY_ORDER_PRICE", cardFlowOrder.getPay_price());
        // Start and end times are in seconds, and Date takes milliseconds. Multiplying by 1000L
        // keeps the product a long, so 1700000000 becomes 1700000000000.
        String startTimeStr = DateUtil.formatDate(new Date(cardFlowOrder.getStart_time() * 1000L), "yyyy-MM-dd");
        String endTimeStr = DateUtil.formatDate(new Date(cardFlowOrder.getEnd_time() * 1000L), "yyyy-MM-dd");
        intent.putExtra("KEY_ORDER_DURATION", startTimeStr + " - " + endTimeStr);
        startActivity(intent);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        f_2.f("CardFlowOrderActivity-onItemChildClick: " + position);
        // The pay client is created on the first child click and reused after that. onDestroy
        // releases it.
        if (presenter == null) {
          presenter = new CardFlowPayClient(CardFlowOrderActivity.this, CardFlowOrderActivity.this);
        }
        int id = view.getId();
        if (id == IdRes.tv_card_flow_order_pay) {
          // 支付
          presenter.onPayWaySelected(1, orders.get(position).getOrder_no());
        } else if (id == IdRes.tv_card_flow_order_cancel) {
          // 取消订单
          MaterialDialog.d_2 builder = new MaterialDialog.d_2(CardFlowOrderActivity.this);
          builder.h(StringIds.cloud_storage_cancel_order);
          builder.T(StringIds.confirm);
          builder.I(StringIds.cancel);
          builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
              showProgress();
              presenter.cancelOrder(orders.get(position).getOrder_no());
            }
          });
          builder.X();
        }
      }
    });
    View emptyView = LayoutInflater.from(this).inflate(LayoutRes2.common_empty_view, mRecyclerView, false);
    TextView tv_empty = emptyView.findViewById(IdRes.empty_view_tv);
    tv_empty.setText(getString(StringIds.no_data_2));
    a_2.h(tv_empty).call(true);
    adapter.setEmptyView(emptyView);
    // Kept hidden until loadOrders finds no orders.
    adapter.isUseEmpty(false);
  }

  @OnClick(R2.id.title_bar_back_iv)
  public void onViewClicked(View view) {
    if (view.getId() == IdRes.title_bar_back_iv) {
      onBackPressed();
    }
  }

  @Override
  public void showLoading() {
    // The pay client may call back after the page has started finishing. Progress is not touched
    // in that case.
    if (!isFinishing()) {
      showProgress();
    }
  }

  @Override
  public void dismissLoading() {
    if (!isFinishing()) {
      dismissProgress();
    }
  }

  @Override
  public void onPurchased(List<com.android.billingclient.api.i> purchases) {

  }

  @Override
  public void onConsumed() {

  }

  @Override
  public void onResponseCode(int responseCode, List<com.android.billingclient.api.i> purchases) {

  }

  @Override
  public void onUserCancel() {

  }

  @Override
  public void onConsumeFailed() {

  }

  @Override
  public void onCancelOrderSuccess() {
    // Reloads the list so the cancelled order shows its new state.
    if (!isFinishing()) {
      loadOrders();
      showIconToastText(getString(StringIds.cloud_storage_cancel_order_success), DrawableIds.common_ic_toast_success);
    }
  }

  @Override
  public void onPayFinished(String result) {
    if (!isFinishing()) {
      loadOrders();
    }
  }

  @Override
  public void onBackPressed() {
    AppManager.getInstance().finishActivity(this);//************************移出堆栈
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 押入堆栈
    AppManager.getInstance().pushActivity(this);
  }

  @Override
  protected void onDestroy() {
    // The client is released after super.onDestroy and then nulled, so a later child click would
    // create a new one.
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
      presenter = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Loading in onStart refreshes the list whenever the page becomes visible again, for example
    // on return from the order details.
    loadOrders();
  }
}
