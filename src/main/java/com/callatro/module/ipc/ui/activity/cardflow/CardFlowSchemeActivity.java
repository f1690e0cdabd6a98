/*
 * Lists the data card plans for the current camera and takes the user from choosing a plan to
 * paying for it. initView requests the plan list and passes the parsed result to the adapter built
 * in initData, so the grid fills once the reply arrives. Tapping a plan opens a detail dialog.
 * Confirming it calls createOrder, which on success builds a CardFlowPayClient and starts payment
 * for the new order id. If createOrder gets code 9025, a dialog opens CardFlowOrderActivity
 * instead. onPaySucceed reports the chosen plan's period and quota and then leaves the page.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.cloudstorage.IpcJsonCodec;
import app.device.lock.CloudMessage;
import com.cn.dq.ipc.interf.CloudStoragePayClientCallback;
import com.cn.dq.ipc.R;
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
import com.cn.dq.ipc.util.DeviceUtil;
import com.callatro.module.ipc.adapter.CardFlowSchemeAdapter;
import com.callatro.module.ipc.bean.CardFlowScheme;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量卡套餐列表页面
 */
public class CardFlowSchemeActivity extends BaseActivity implements CloudStoragePayClientCallback {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;
    @BindView(R.id.rv_card_flow_scheme)
    RecyclerView mRecyclerView;

    /**
     * This is assigned in initData. The scheme request callback in initView needs it to be
     * non-null by the time a response arrives.
     */
    private CardFlowSchemeAdapter adapter;

    /**
     * This is set when a scheme is tapped. createOrder and onPaySucceed read it, so a pay result
     * assumes a scheme was chosen first.
     */
    private CardFlowScheme selectedScheme;
    /**
     * Read from BaseApplicationLike in initView. Its uid is sent with both the plan request and
     * order creation.
     */
    private Camera camera;

    /**
     * Starts empty and is given to the adapter in initData. A successful reply replaces it with
     * the parsed list, and showSchemeDetail indexes that list by tapped position.
     */
    private List<CardFlowScheme> schemes = new ArrayList<>();

    /**
     * Created in createOrder each time an order succeeds, and released in onDestroy.
     */
    private CardFlowPayClient presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_flow_scheme;
    }

    /**
     * camera must be non-null because its uid keys the request. Code 0 is success. Any other code
     * goes to showShortErrorToast first, and the code is shown only if it is not handled.
     */
    @Override
    protected void initView() {
        camera = BaseApplicationLike.getInstance().getCurCamera();

        // Loading stays on until a reply or an error arrives. Both handlers hide it unless the
        // page is finishing.
        showLoading();
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).purchaseCard(camera.getUid(), "cn", "apk", DeviceUtil.getAppVersionCode(),
                AppConfig.getUserName(), AppConfig.getLoginToken(), ApiHttp.loginServiceType)
                .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                // Replies that arrive after the page starts finishing are dropped without touching
                // any views.
                if (isFinishing()) return;
                hideLoading();
                int code = CloudMessage.getType(response);
                if (code == 0) {
                    // The field and the adapter get the same parsed list, so the positions used by
                    // showSchemeDetail match what is on screen.
                    schemes = IpcJsonCodec.parseCardFlowSchemes(response);
                    adapter.setNewData(schemes);
                } else if (!showShortErrorToast(code)) {
                    showShortToast(getString(R.string.get_failed) + code);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable response) {
                if (isFinishing()) return;
                hideLoading();
                showShortToast(R.string.get_failed);
            }
        });
    }

    @Override
    protected void initData() {
        titleBarTitleTv.setText(getString(R.string.yunshan_card_scheme_list));
        titleBarOrdersIv.setVisibility(View.GONE);

        // Plans are laid out in two columns.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);

        adapter = new CardFlowSchemeAdapter(schemes);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showSchemeDetail(position);
            }
        });
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        hideLoading();
    }

    /**
     * Nothing is needed here, because this page never calls cancelOrder.
     */
    @Override
    public void onCancelOrderSucceed() {
    }

    @Override
    public void onBackPressed() {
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
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.title_bar_back_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onPaySucceed(String payInfo) {
        if (isFinishing()) return;

        MaterialDialog.Builder hint2 = new MaterialDialog.Builder(this);
        hint2.title(R.string.yunshan_card_scheme_b_success);
        // The quota is divided by 1024 for display, so a quota of 2048 shows as 2.
        hint2.content(String.format(getString(R.string.yunshan_card_scheme_pd_hint),
                selectedScheme.getPPeriod(), selectedScheme.getQuota() / 1024));
        // The dialog cannot be dismissed, so confirm is the only way out, and confirm leaves the
        // page.
        hint2.canceledOnTouchOutside(false);
        hint2.cancelable(false);
        hint2.positiveText(R.string.confirm);
        hint2.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                onBackPressed();
            }
        });
        hint2.show();
    }

    private void showSchemeDetail(int position) {
        // Taps at or past the end of the list are ignored. The chosen plan is stored before the
        // dialog opens, so the confirm callback and the later pay result both use it.
        if (schemes.size() > position) {
            selectedScheme = schemes.get(position);
            MaterialDialog.Builder hint = new MaterialDialog.Builder(this);
            hint.title(R.string.yunshan_card_scheme_detail);
            // The pre-price string is parsed and truncated toward zero, so "19.9" shows as 19. A
            // non-numeric string throws NumberFormatException.
            hint.content(String.format(getString(R.string.yunshan_card_scheme_detail_hint_m),
                    (int) Float.parseFloat(selectedScheme.getPre_price()), selectedScheme.getQuota() / 1024));
            hint.canceledOnTouchOutside(false);
            hint.positiveText(R.string.yunshan_net_flow_recharge);
            hint.negativeText(R.string.cancel);
            hint.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Loading stays up while the order is created. createOrder's failure branches
                    // hide it, and the success branch leaves it up while payment starts.
                    showLoading(false);
                    createOrder(selectedScheme);
                }
            });
            hint.show();
        }
    }

    private void createOrder(CardFlowScheme scheme) {
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).createYunShanOrder(camera.getUid(),
                String.valueOf(scheme.getSchemeId()), scheme.getPkgNo(), AppConfig.getUserId(), 1, 0,
                AppConfig.getUserName(), AppConfig.getLoginToken(), ApiHttp.loginServiceType)
                .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        Logger.i("CardFlowSchemeActivity-call: " + response);
                        // The reply is logged first, then dropped if the page is finishing.
                        if (isFinishing()) return;
                        int code = CloudMessage.getType(response);
                        if (code == 0) {
                            String data = CloudMessage.getData(response);
                            String orderId = IpcJsonCodec.parseOrderId(data);
                            // 拉起支付
                            presenter = new CardFlowPayClient(CardFlowSchemeActivity.this, CardFlowSchemeActivity.this);
                            presenter.onPayWaySelected(1, orderId);
                        } else if (code == 9025) {
                            // 已存在未完成的订单
                            hideLoading();
                            showExistingOrderDialog();
                        } else {
                            // Codes other than 0 and 9025 go to showShortErrorToast first. Only an
                            // unhandled code is appended to the generic failure text.
                            hideLoading();
                            if (!showShortErrorToast(code)) {
                                showShortToast(getString(R.string.yunshan_card_order_create_fail) + code);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable response) {
                        if (isFinishing()) return;
                        hideLoading();
                        showShortToast(R.string.yunshan_card_order_create_fail);
                    }
                });
    }

    private void showExistingOrderDialog() {
        // The reply can arrive while the page is closing. In that case no dialog is shown.
        if (isFinishing()) return;
        // The dialog cannot be cancelled, so confirm is the only way out. Confirm opens
        // CardFlowOrderActivity with position 1 and leaves this page open underneath it.
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.cloud_storage_existing_order)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CardFlowSchemeActivity.this, CardFlowOrderActivity.class);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    }
                }).show();
    }
}
