/*
 * Looks up the views of the cloud-record payment screen inside a root view and stores them in
 * fields of the given CloudRecordPayActivity. Clicks on the back icon and on six payment-option
 * text and image views all go to that activity's onViewClicked. The constructor must run before
 * the activity reads any of those fields. unbind reverses it by nulling every field it set and
 * removing the seven click listeners, and it may be called only once per binding.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

/**
 * Implements Unbinder so its owner can release the bindings when the screen goes away; it holds
 * the activity only until unbind.
 */
public class CloudRecordPayActivity_ViewBinding implements Unbinder {
  private CloudRecordPayActivity target;

  /**
   * Each clickable view is kept in its own field, apart from the activity field, so unbind can
   * still detach its listener after the activity's fields are nulled.
   */
  private View titleBarBackIvView;

  private View cloudServicePayAlipayTvView;

  private View cloudServicePayAlipayIvView;

  private View cloudServicePayStripeTvView;

  private View cloudServicePayStripeIvView;

  private View cloudServicePayWechatPayTvView;

  private View cloudServicePayWechatPayIvView;

  @UiThread
  public CloudRecordPayActivity_ViewBinding(CloudRecordPayActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // hierarchy can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudRecordPayActivity_ViewBinding(final CloudRecordPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    // castView fails with an error naming the field if the found view is not an ImageView, rather
    // than a bare ClassCastException later.
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackIvView = view;
    // The debouncing listener drops further clicks that arrive before the main thread has finished
    // with the current one, so a quick double tap calls onViewClicked once; target is captured by
    // this anonymous class, which is why unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
    target.cloudServiceGoodsDesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_goods_des_tv, "field 'cloudServiceGoodsDesTv'", TextView.class);
    target.cloudServiceDeviceTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_device_tv, "field 'cloudServiceDeviceTv'", TextView.class);
    target.cloudServiceTimeSectionTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_time_section_tv, "field 'cloudServiceTimeSectionTv'", TextView.class);
    target.cloudServicePaySumTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_pay_sum_tv, "field 'cloudServicePaySumTv'", TextView.class);
    // The six payment-option views follow the same pattern: look up, cast, remember for unbind,
    // and forward the click with the clicked view so the activity can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv' and method 'onViewClicked'");
    target.cloudServicePayAlipayTv = Utils.castView(view, R.id.cloud_service_pay_alipay_tv, "field 'cloudServicePayAlipayTv'", TextView.class);
    cloudServicePayAlipayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv' and method 'onViewClicked'");
    target.cloudServicePayAlipayIv = Utils.castView(view, R.id.cloud_service_pay_alipay_iv, "field 'cloudServicePayAlipayIv'", ImageView.class);
    cloudServicePayAlipayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv' and method 'onViewClicked'");
    target.cloudServicePayStripeTv = Utils.castView(view, R.id.cloud_service_pay_stripe_tv, "field 'cloudServicePayStripeTv'", TextView.class);
    cloudServicePayStripeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv' and method 'onViewClicked'");
    target.cloudServicePayStripeIv = Utils.castView(view, R.id.cloud_service_pay_stripe_iv, "field 'cloudServicePayStripeIv'", ImageView.class);
    cloudServicePayStripeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, since the field type is only View; the layout id and the
    // field name differ here.
    target.divideLine = Utils.findRequiredView(source, R.id.line3, "field 'divideLine'");
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayTv = Utils.castView(view, R.id.cloud_service_pay_wechat_pay_tv, "field 'cloudServicePayWechatPayTv'", TextView.class);
    cloudServicePayWechatPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv' and method 'onViewClicked'");
    target.cloudServicePayWechatPayIv = Utils.castView(view, R.id.cloud_service_pay_wechat_pay_iv, "field 'cloudServicePayWechatPayIv'", ImageView.class);
    cloudServicePayWechatPayIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound without listeners, so unbind only nulls their fields.
    target.cloudServicePayTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_pay_tv, "field 'cloudServicePayTv'", TextView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudRecordPayActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the once-only check holds from here on.
    this.target = null;

    // After these assignments, later access to these fields through the activity fails fast with a
    // NullPointerException instead of reaching detached views.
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

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the stored view releases it from this binding.
    titleBarBackIvView.setOnClickListener(null);
    titleBarBackIvView = null;
    cloudServicePayAlipayTvView.setOnClickListener(null);
    cloudServicePayAlipayTvView = null;
    cloudServicePayAlipayIvView.setOnClickListener(null);
    cloudServicePayAlipayIvView = null;
    cloudServicePayStripeTvView.setOnClickListener(null);
    cloudServicePayStripeTvView = null;
    cloudServicePayStripeIvView.setOnClickListener(null);
    cloudServicePayStripeIvView = null;
    cloudServicePayWechatPayTvView.setOnClickListener(null);
    cloudServicePayWechatPayTvView = null;
    cloudServicePayWechatPayIvView.setOnClickListener(null);
    cloudServicePayWechatPayIvView = null;
  }
}
