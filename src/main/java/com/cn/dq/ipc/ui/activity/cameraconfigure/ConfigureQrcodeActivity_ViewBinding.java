/*
 * Binds the QR screen's views by id into the activity's fields and routes clicks on four of them
 * to UIClick. The view references are kept so unbind can detach those listeners later. unbind
 * clears everything and may be called only once.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ConfigureQrcodeActivity_ViewBinding implements Unbinder {
  private ConfigureQrcodeActivity target;

  /**
   * This field and the three below hold the clickable views so unbind can remove their listeners.
   */
  private View view2131755294;

  private View view2131755610;

  private View view2131755611;

  private View view2131755608;

  @UiThread
  public ConfigureQrcodeActivity_ViewBinding(ConfigureQrcodeActivity target) {
    // Binds against the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigureQrcodeActivity_ViewBinding(final ConfigureQrcodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a renamed or removed view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before handing the view to UIClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The title is only assigned and gets no click handler.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.configure_qrcode_next, "field 'configure_qrcode_next' and method 'UIClick'");
    target.configure_qrcode_next = Utils.castView(view, R.id.configure_qrcode_next, "field 'configure_qrcode_next'", TextView.class);
    view2131755611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_img, "field 'qrCodeImg' and method 'UIClick'");
    target.qrCodeImg = Utils.castView(view, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    view2131755608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder' and method 'UIClick'");
    target.configureQrcodeReminder = Utils.castView(view, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder'", TextView.class);
    view2131755610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigureQrcodeActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.configure_qrcode_next = null;
    target.qrCodeImg = null;
    target.configureQrcodeReminder = null;

    // Clearing each listener and reference keeps the views from holding onto the activity.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755611.setOnClickListener(null);
    view2131755611 = null;
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
    view2131755610.setOnClickListener(null);
    view2131755610 = null;
  }
}
