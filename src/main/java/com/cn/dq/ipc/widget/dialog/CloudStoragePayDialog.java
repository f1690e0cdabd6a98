/*
 * Bottom-anchored dialog for choosing a cloud storage payment method and confirming payment. The
 * constructor inflates the layout at full screen width and two fifths of the screen height. When
 * the area is "cn" it shows the Alipay row; otherwise it shows the Stripe row. The WeChat row is
 * always hidden. One shared click listener routes every tap: a method row moves the selection icon
 * through selectPayStyleUI and notifies the callback, the pay text only notifies, and cancel
 * dismisses. Before each display, show() resets the icon to the area's default.
 */
package com.cn.dq.ipc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.jakewharton.rxbinding.view.RxView;

public class CloudStoragePayDialog {
    private       Dialog                     bottomDialog;
    @NonNull
    private       ICloudStoragePayCallback   mICloudStoragePayCallback;
    /**
     * True only when the constructor's area equals "cn". It picks which payment row is visible and
     * which method show() preselects.
     */
    private       boolean                    isChinaPay;
    /**
     * These icons act as the selection mark, because selectPayStyleUI leaves only the chosen one
     * visible.
     */
    private       ImageView                  ivCloudServiceAliPay;
    private       ImageView                  ivCloudServiceStripePay;
    private       ImageView                  ivCloudServiceWechatPay;

    public CloudStoragePayDialog(Context context, String area, @NonNull ICloudStoragePayCallback iCloudStoragePayCallback) {
        mICloudStoragePayCallback = iCloudStoragePayCallback;
        bottomDialog = new Dialog(context, R.style.BottomDialogPay);


        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_storage_pay, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // The division happens first, so a 1920-pixel-high screen gives 1920 / 5 = 384, then 384 *
        // 2 = 768 pixels.
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 5 * 2;
        contentView.setLayoutParams(layoutParams);
        ImageView ivCancel = contentView.findViewById(R.id.iv_cancel);
        TextView tvCloudServicePay = (TextView) contentView.findViewById(R.id.tv_cloud_service_pay);
        // dialogListener is a field initializer, so it is already assigned by the time the
        // constructor body uses it here.
        tvCloudServicePay.setOnClickListener(dialogListener);
        ivCancel.setOnClickListener(dialogListener);

        // Throws NullPointerException when area is null. Any other value, including "CN", selects
        // the Stripe layout.
        isChinaPay = area.equals("cn");

        TextView tvCloudServicePayAliPay = (TextView) contentView.findViewById(R.id.tv_cloud_service_pay_ali_pay);
        tvCloudServicePayAliPay.setOnClickListener(dialogListener);
        ivCloudServiceAliPay = contentView.findViewById(R.id.iv_cloud_service_pay_ali_pay);
        ivCloudServiceAliPay.setOnClickListener(dialogListener);
        // INVISIBLE is the false state here, so outside "cn" the Alipay row stays hidden but keeps
        // its layout space.
        RxView.visibility(tvCloudServicePayAliPay, View.INVISIBLE).call(isChinaPay);
        RxView.visibility(ivCloudServiceAliPay, View.INVISIBLE).call(isChinaPay);

        TextView tvCloudServicePayStripePay = (TextView) contentView.findViewById(R.id.tv_cloud_service_pay_stripe_pay);
        tvCloudServicePayStripePay.setOnClickListener(dialogListener);
        ivCloudServiceStripePay = contentView.findViewById(R.id.iv_cloud_service_pay_stripe_pay);
        ivCloudServiceStripePay.setOnClickListener(dialogListener);
        // Without a second argument the false state is GONE, so in "cn" the Stripe row takes up no
        // space.
        RxView.visibility(tvCloudServicePayStripePay).call(!isChinaPay);
        RxView.visibility(ivCloudServiceStripePay).call(!isChinaPay);

        TextView tvCloudServicePayWechatPay = (TextView) contentView.findViewById(R.id.tv_cloud_service_pay_wechat_pay);
        tvCloudServicePayWechatPay.setOnClickListener(dialogListener);
        ivCloudServiceWechatPay = contentView.findViewById(R.id.iv_cloud_service_pay_wechat_pay);
        ivCloudServiceWechatPay.setOnClickListener(dialogListener);
        View line3 = contentView.findViewById(R.id.line3);
        // Passing false hides the WeChat row and its divider in every area, although the listener
        // still handles their ids.
        RxView.visibility(tvCloudServicePayWechatPay).call(false);
        RxView.visibility(ivCloudServiceWechatPay).call(false);
        RxView.visibility(line3).call(false);

        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
    }

    public void show() {
        if (null != bottomDialog) {
            // Code 1 means Alipay and 3 means Stripe. Each show() restores this default, replacing
            // any selection tapped during an earlier display.
            selectPayStyleUI(isChinaPay ? 1 : 3);
            bottomDialog.show();
        }
    }

    public void dismiss() {
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Sets exactly the matching icon to VISIBLE and the others to GONE (1 Alipay, 2 WeChat, 3
     * Stripe). Any other value hides all three.
     */
    private void selectPayStyleUI(int payStyle) {
        RxView.visibility(ivCloudServiceAliPay).call(payStyle == 1);
        RxView.visibility(ivCloudServiceStripePay).call(payStyle == 3);
        RxView.visibility(ivCloudServiceWechatPay).call(payStyle == 2);
    }

    public interface ICloudStoragePayCallback {
        void onClickedPayButton();

        void onSelectAliPay();

        void onSelectStripePay();

        void onSelectWeChatPay();
    }

    /**
     * A method reacts the same way whether its icon or its text is tapped, and the selection mark
     * is updated before the callback fires.
     */
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    if (null != bottomDialog) {
                        bottomDialog.dismiss();
                    }
                    break;
                case R.id.iv_cloud_service_pay_ali_pay:
                case R.id.tv_cloud_service_pay_ali_pay:
                    selectPayStyleUI(1);
                    mICloudStoragePayCallback.onSelectAliPay();
                    break;
                case R.id.iv_cloud_service_pay_stripe_pay:
                case R.id.tv_cloud_service_pay_stripe_pay:
                    selectPayStyleUI(3);
                    mICloudStoragePayCallback.onSelectStripePay();
                    break;
                case R.id.iv_cloud_service_pay_wechat_pay:
                case R.id.tv_cloud_service_pay_wechat_pay:
                    selectPayStyleUI(2);
                    mICloudStoragePayCallback.onSelectWeChatPay();
                    break;
                // Tapping pay leaves the dialog open; the caller closes it through dismiss() when
                // it chooses.
                case R.id.tv_cloud_service_pay:
                    mICloudStoragePayCallback.onClickedPayButton();
                    break;
                default:
                    break;
            }
        }
    };
}
