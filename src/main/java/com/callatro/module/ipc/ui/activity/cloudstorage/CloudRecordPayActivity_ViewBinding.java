/*
 * Finds the pay screen's views inside a given root view and stores them in
 * CloudRecordPayActivity's fields. Seven of them get debouncing listeners that call the activity's
 * onViewClicked: the back icon, plus a text and an icon for each of the Alipay, Stripe and WeChat
 * Pay options. The constructor must run first. unbind then clears every field it set, detaches the
 * seven listeners and drops its own references. Because target also marks whether the bindings are
 * live, unbind works once and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.core.ipc.module.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class CloudRecordPayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null value means the bindings
   * are already cleared.
   */
  private CloudRecordPayActivity target;

  /**
   * These private copies exist only so unbind can remove the listeners. By then the matching
   * target fields, such as titleBarBackIv, have already been nulled.
   */
  private View titleBarBackView;

  private View alipayTvView;

  private View alipayIvView;

  private View stripeTvView;

  private View stripeIvView;

  private View wechatPayTvView;

  private View wechatPayIvView;

  @UiThread
  public CloudRecordPayActivity_ViewBinding(final CloudRecordPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The quoted description names
    // both the field and the method that need the view.
    view = Utils.findRequiredView(source, IdRes.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    // The single looked-up view is cast for the field and then reused for the listener, so each
    // clickable id is searched only once.
    target.titleBarBackIv = Utils.castView(view, IdRes.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackView = view;
    // A debouncing listener ignores further clicks until the re-enable it posts on the main thread
    // has run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the tapped view itself, so the one shared handler must tell the
        // seven apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and keep no private copy, since
    // unbind only nulls the field.
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, IdRes.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.cloudServiceGoodsDesTv = Utils.findRequiredViewAsType(source, IdRes.cloud_service_goods_des_tv, "field 'cloudServiceGoodsDesTv'", TextView.class);
    target.cloudServiceDeviceTv = Utils.findRequiredViewAsType(source, IdRes.cloud_service_device_tv, "field 'cloudServiceDeviceTv'", TextView.class);
    target.cloudServiceTimeSectionTv = Utils.findRequiredViewAsType(source, IdRes.cloud_service_time_section_tv, "field 'cloudServiceTimeSectionTv'", TextView.class);
    target.cloudServicePaySumTv = Utils.findRequiredViewAsType(source, IdRes.cloud_service_pay_sum_tv, "field 'cloudServicePaySumTv'", TextView.class);
    // Each payment option binds both its text and its icon to the same handler, so tapping either
    // part reaches onViewClicked.
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv' and method 'onViewClicked'");
    target.cloudServicePayAlipayTv = Utils.castView(view, IdRes.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv'", TextView.class);
    alipayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv' and method 'onViewClicked'");
    target.cloudServicePayAlipayIv = Utils.castView(view, IdRes.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv'", ImageView.class);
    alipayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv' and method 'onViewClicked'");
    target.cloudServicePayStripeTv = Utils.castView(view, IdRes.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv'", TextView.class);
    stripeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv' and method 'onViewClicked'");
    target.cloudServicePayStripeIv = Utils.castView(view, IdRes.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv'", ImageView.class);
    stripeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no cast is made and any view type with id line3 is accepted.
    target.divideLine = Utils.findRequiredView(source, IdRes.line3, "field 'divideLine'");
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayTv = Utils.castView(view, IdRes.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv'", TextView.class);
    wechatPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayIv = Utils.castView(view, IdRes.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv'", ImageView.class);
    wechatPayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cloudServicePayTv = Utils.findRequiredViewAsType(source, IdRes.cloud_service_pay_tv, "field 'cloudServicePayTv'", TextView.class);
    // castView throws if the view with this id is not a CountdownView.
    target.countdownView = Utils.findRequiredViewAsType(source, IdRes.countdownView, "field 'countdownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordPayActivity target = this.target;
    // This guard makes a second unbind fail at once instead of reaching the nulled private views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBackIv = null;
    target.titleBarTitleTv = null;
    target.cloudServiceGoodsDesTv = null;
    target.cloudServiceDeviceTv = null;
    target.cloudServiceTimeSectionTv = null;
    target.cloudServicePaySumTv = null;
    target.cloudServicePayAlipayTv = null;
    target.cloudServicePayAlipayIv = null;
    target.cloudServicePayStripeTv = null;
    target.cloudServicePayStripeIv = null;
    target.divideLine = null;
    target.cloudServicePayWechatPayTv = null;
    target.cloudServicePayWechatPayIv = null;
    target.cloudServicePayTv = null;
    target.countdownView = null;

    // Each anonymous listener captures target, so removing it breaks the path from the view back
    // to the activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    alipayTvView.setOnClickListener(null);
    alipayTvView = null;
    alipayIvView.setOnClickListener(null);
    alipayIvView = null;
    stripeTvView.setOnClickListener(null);
    stripeTvView = null;
    stripeIvView.setOnClickListener(null);
    stripeIvView = null;
    wechatPayTvView.setOnClickListener(null);
    wechatPayTvView = null;
    wechatPayIvView.setOnClickListener(null);
    wechatPayIvView = null;
  }
}
