/*
 * Shows how much data the current camera's card has used. initView reads the camera from
 * BaseApplicationLike, requests its card record by uid and, on success, fills the date, total,
 * used and ring-progress views. The reply type picks the outcome: 0 shows the data, 14001 shows a
 * non-cancelable dialog that leaves the page, and any other type or a network error shows a
 * failure toast. Buttons open the scheme and order pages. The page adds itself to AppManager in
 * onCreate, removes itself in onBackPressed, and clears the application's current camera in
 * onDestroy.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import app.cloudstorage.IpcJsonCodec;
import app.device.lock.CloudMessage;
import com.cn.dq.ipc.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.http.RetrofitClient;
import com.callatro.module.ipc.widget.RingProgressBar;

import rx.functions.Action1;

import java.util.Locale;

/**
 * ARouter can open this page through this path.
 */
@Route(path = "/camera/CardFlowInfoActivity")
public class CardFlowInfoActivity extends BaseActivity {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.title_bar_orders_iv)
    ImageView titleBarOrdersIv;
    @BindView(R.id.rpBar_card_flow)
    RingProgressBar rpBarCardFlow;
    @BindView(R.id.iv_card_flow_status)
    ImageView ivCardFlowStatus;
    @BindView(R.id.tv_card_flow_total)
    TextView tvCardFlowTotal;
    @BindView(R.id.tv_card_flow_use)
    TextView tvCardFlowUse;
    @BindView(R.id.tv_card_flow_date)
    TextView tvCardFlowDate;
    @BindView(R.id.tv_card_flow_go_now)
    TextView tvCardFlowGoNow;
    @BindView(R.id.tv_card_flow_order)
    TextView tvCardFlowOrder;
    /**
     * Read from the application object in initView. Its uid keys the card query.
     */
    private Camera camera;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_flow_info;
    }

    @Override
    protected void initView() {
        // Precondition: a current camera must already be set when this page starts, because its
        // uid is read right away on the next line.
        camera = BaseApplicationLike.getInstance().getCurCamera();
        showLoading();
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).queryCard(camera.getUid())
                .compose(RxSchedulers.<String>io_main()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The reply can arrive after the user has left the page. Returning early avoids
                // touching views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // The result code is read from the raw reply string. 0 is the only success branch,
                // 14001 has its own dialog, and all other codes fall through to the toast branch.
                int resultCode = CloudMessage.getType(s);
                if (resultCode == 0) {
                    String data =CloudMessage.getData(s);
                    // The payload is taken from the reply by getData and then read field by field.
                    // The date text is shown as is, and the three flow values feed the labels and
                    // the ring.
                    String inv_data =IpcJsonCodec.parseInvDate(data);
                    float ftotal =IpcJsonCodec.parseLPFlow(data);
                    float fuse =IpcJsonCodec.parseUPFlow(data);
                    float total =IpcJsonCodec.parseTPFlow(data);
                    tvCardFlowDate.setText(inv_data);
                    // Flow values are divided by 1024 and shown with two decimals inside the gb
                    // string. For example, ftotal 2048 becomes "2.00". Locale.US keeps the decimal
                    // separator a dot whatever the device language is.
                    tvCardFlowTotal.setText(String.format(getString(R.string.gb), String.format(Locale.US, "%.2f", ftotal / 1024)));
                    tvCardFlowUse.setText(String.format(getString(R.string.gb), String.format(Locale.US, "%.2f", fuse / 1024)));
                    // The ring shows ftotal as a percentage of total, truncated to an int. For
                    // example, ftotal 512 and total 2048 give 100*512/2048 = 25.
                    int progress = (int) ((100.0f * ftotal) / total);
                    rpBarCardFlow.setProgress(progress);
                } else if (resultCode == 14001) {
                    // the card is not supported: leave the page once confirmed
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(CardFlowInfoActivity.this);
                    builder.content(R.string.yunshan_card_not_support);
                    builder.positiveText(R.string.confirm);
                    builder.cancelable(false);
                    builder.canceledOnTouchOutside(false);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    });
                    builder.show();
                } else {
                    // The generic failure toast appears only when showShortErrorToast returns
                    // false for this code.
                    if (!showShortErrorToast(resultCode)) {
                        showToastWithImg(CardFlowInfoActivity.this.getString(R.string.cloud_storage_get_record_fail),
                                R.drawable.common_ic_toast_failed);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // A network or parsing failure gets the same failure toast as an unknown result
                // code, but with no code-specific message attempted first.
                showToastWithImg(CardFlowInfoActivity.this.getString(R.string.cloud_storage_get_record_fail),
                        R.drawable.common_ic_toast_failed);
            }
        });
    }

    @Override
    protected void initData() {
        titleBarTitleTv.setText(getString(R.string.yunshan_card_scheme));
        // The orders icon of the shared title bar is hidden here, and orders are reached through
        // the tvCardFlowOrder button instead.
        titleBarOrdersIv.setVisibility(View.GONE);
    }

    /**
     * One handler serves three ids: back leaves the page, go-now opens CardFlowSchemeActivity and
     * order opens CardFlowOrderActivity.
     */
    @OnClick({R.id.title_bar_back_iv, R.id.tv_card_flow_go_now, R.id.tv_card_flow_order})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (id == R.id.tv_card_flow_go_now) {
            startActivity(new Intent(this, CardFlowSchemeActivity.class));
        } else if (id == R.id.tv_card_flow_order) {
            startActivity(new Intent(this, CardFlowOrderActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this page from AppManager's stack before the normal back handling, matching
        // addActivity in onCreate. The 14001 dialog also leaves through this method.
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Clears the application-wide current camera when this page is destroyed.
        // CardFlowOrderActivity, started from here, reads that camera while this page is still
        // alive.
        BaseApplicationLike.getInstance().setCurCamera(null);
        super.onDestroy();
    }
}
