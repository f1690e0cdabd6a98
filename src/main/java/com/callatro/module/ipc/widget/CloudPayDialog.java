/*
 * Builds a bottom-anchored payment chooser dialog and forwards each tap to a PayListener. The
 * constructor inflates and sizes the layout, wires one shared click listener to every option's
 * label and icon, and passes each row's views a flag, some fixed and some derived from whether the
 * country is "cn". showDialog resets the selected option to the regional default before showing,
 * and option taps update it through selectPayType before the listener is called.
 */
package com.callatro.module.ipc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.lib.res.R;

public class CloudPayDialog {

  /**
   * Receives every tap callback; the constructor requires it non-null and never replaces it.
   */
  @NonNull
  private PayListener listener;
  /**
   * True only when the country passed to the constructor equals "cn"; it decides the default
   * selection in showDialog and the flags passed for the Ali Pay and Google Pay rows.
   */
  private boolean isChinese;
  private ImageView stripePayIcon;
  private ImageView aliPayIcon;
  private ImageView wechatPayIcon;
  private ImageView googlePayIcon;
  private Dialog dialog;

  public CloudPayDialog(@NonNull Context context, String personalInformationCountry,
      @NonNull PayListener listener) {
    this.listener = listener;
    dialog = new Dialog(context, R.style.BottomDialogPay);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_storage_pay, null);
    dialog.setContentView(view);
    // setContentView has given the view the window's layout params by now, so this read must come
    // after it; the freshly inflated view has none because it was inflated without a parent.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    //设置宽度
    layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    // Integer division runs first, so a 1920-pixel-high screen gives 1920 / 5 = 384, times 2 = 768
    // pixels, with any remainder dropped.
    layoutParams.height =
        context.getResources().getDisplayMetrics().heightPixels / 5 * 2;
    view.setLayoutParams(layoutParams);

    ImageView ivCancel = view.findViewById(R.id.iv_cancel);
    TextView tvPay = view.findViewById(R.id.tv_cloud_service_pay);
    // onClickListener is a field initializer, which runs before this constructor body, so it is
    // already set here.
    tvPay.setOnClickListener(onClickListener);
    ivCancel.setOnClickListener(onClickListener);
    // A null country throws NullPointerException here; only the exact lowercase "cn" sets
    // isChinese.
    isChinese = personalInformationCountry.equals("cn");
    TextView aliPayTv = view.findViewById(R.id.tv_cloud_service_pay_ali_pay);
    aliPayTv.setOnClickListener(onClickListener);
    aliPayIcon = view.findViewById(R.id.iv_cloud_service_pay_ali_pay);
    aliPayIcon.setOnClickListener(onClickListener);
    b.k.a.b.a_2.i(aliPayTv, 4).call(isChinese);
    b.k.a.b.a_2.i(aliPayIcon, 4).call(isChinese);

    TextView stripePayTv = view.findViewById(R.id.tv_cloud_service_pay_stripe_pay);
    stripePayTv.setOnClickListener(onClickListener);
    stripePayIcon = view.findViewById(R.id.iv_cloud_service_pay_stripe_pay);
    stripePayIcon.setOnClickListener(onClickListener);
    // Stripe and WeChat rows receive a constant false, while the Ali Pay and Google Pay flags
    // follow the region in opposite directions.
    b.k.a.b.a_2.h(stripePayTv).call(false);
    b.k.a.b.a_2.h(stripePayIcon).call(false);

    TextView googlePayTv = view.findViewById(R.id.tv_cloud_service_pay_google_pay);
    googlePayTv.setOnClickListener(onClickListener);
    googlePayIcon = view.findViewById(R.id.iv_cloud_service_pay_google_pay);
    googlePayIcon.setOnClickListener(onClickListener);
    b.k.a.b.a_2.h(googlePayTv).call(!isChinese);
    b.k.a.b.a_2.h(googlePayIcon).call(!isChinese);

    TextView wechatPayTv = view.findViewById(R.id.tv_cloud_service_pay_wechat_pay);
    wechatPayTv.setOnClickListener(onClickListener);
    wechatPayIcon = view.findViewById(R.id.iv_cloud_service_pay_wechat_pay);
    wechatPayIcon.setOnClickListener(onClickListener);
    View line3 = view.findViewById(R.id.line3);
    b.k.a.b.a_2.h(wechatPayTv).call(false);
    b.k.a.b.a_2.h(wechatPayIcon).call(false);
    b.k.a.b.a_2.h(line3).call(false);

    // Outside taps cancel the dialog; getWindow may return null, so gravity and animation are
    // applied only when a window exists.
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
      //设置弹出动画
      window.setWindowAnimations(R.style.BottomDialog_Animation);
    }
  }

  /**
   * Each icon receives whether the code matches it; callers use 1 for Ali Pay, 2 for WeChat Pay
   * and 3 for Stripe, and Google Pay has no code here.
   */
  private void selectPayType(int typeStripe) {
    b.k.a.b.a_2.h(aliPayIcon).call(typeStripe == 1);
    b.k.a.b.a_2.h(stripePayIcon).call(typeStripe == 3);
    b.k.a.b.a_2.h(wechatPayIcon).call(typeStripe == 2);
    b.k.a.b.a_2.h(stripePayIcon).call(typeStripe == 4);
  }

  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }


  public void showDialog() {
    if (dialog != null) {
      // Every show resets the selection to the regional default, 1 for "cn" and 3 otherwise,
      // discarding any earlier tap.
      selectPayType(isChinese ? 1 : 3);
      dialog.show();
    }
  }

  /**
   * Option callbacks fire on every tap, including a tap on the option already selected;
   * onCloudServicePay fires only from the pay button.
   */
  public interface PayListener {

    public void onStripePay();

    public void onAliPay();

    public void onWechatPay();

    public void onGooglePay();

    public void onCloudServicePay();
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Label and icon of the same option share one branch, so both targets behave alike; the
      // cancel icon only dismisses and calls no listener method.
      final int i = v.getId();
      if (i == R.id.iv_cancel) {
        if (dialog != null) {
          dialog.dismiss();
        }
      }
      // 阿里支付
      else if (i == R.id.tv_cloud_service_pay_ali_pay ||
          i == R.id.iv_cloud_service_pay_ali_pay) {
        selectPayType(1);
        listener.onAliPay();
      }
      //stripe支付
      else if (i == R.id.tv_cloud_service_pay_stripe_pay ||
          i == R.id.iv_cloud_service_pay_stripe_pay) {
        selectPayType(3);
        listener.onStripePay();
      }
      //微信支付
      else if (i == R.id.tv_cloud_service_pay_wechat_pay ||
          i == R.id.iv_cloud_service_pay_wechat_pay) {
        selectPayType(2);
        listener.onWechatPay();
      }
      //谷歌支付
      else if (i == R.id.tv_cloud_service_pay_google_pay ||
          i == R.id.iv_cloud_service_pay_google_pay) {
        // Google Pay taps skip selectPayType, leaving the icons as the previous selection left
        // them.
        listener.onGooglePay();
      } else if (i == R.id.tv_cloud_service_pay) {
        listener.onCloudServicePay();
      }
    }
  };

}
