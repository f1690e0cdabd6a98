/*
 * Wires a ModeChoiceActivity to its layout. The constructor looks up each required view in source
 * by id and casts it into the matching field of target. Five of those views also get a debouncing
 * click listener that forwards every click to target.UIClick. The clickable views are kept in
 * private fields so unbind can later detach their listeners. unbind clears the target's view
 * fields and removes the listeners, and it may run only once, because a second call throws
 * IllegalStateException.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModeChoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ModeChoiceActivity target;

  /**
   * Held only so unbind can remove the click listener of the toolbar_back view. The other View
   * fields below do the same for their own clickable views.
   */
  private View view2400;

  private View view2305;

  private View view2404;

  private View view2401;

  private View view2314;

  @UiThread
  public ModeChoiceActivity_ViewBinding(final ModeChoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description text names
    // the field and method in that error so the failing binding can be found.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2400 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so a quick double tap does not run UIClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Bound without a listener, so no reference to this view is kept for unbind.
    target.toolbar_title = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.qrcode_configuration, "field 'qrcode_configuration' and method 'UIClick'");
    target.qrcode_configuration = Utils.castView(view, IdRes.qrcode_configuration, "field 'qrcode_configuration'", LinearLayout.class);
    view2401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The field name and the id differ here (lanConfiguration against lan_configuration). Only the
    // id decides which view is found.
    view = Utils.findRequiredView(source, IdRes.lan_configuration, "field 'lanConfiguration' and method 'UIClick'");
    target.lanConfiguration = Utils.castView(view, IdRes.lan_configuration, "field 'lanConfiguration'", LinearLayout.class);
    view2404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.smart_configuration, "field 'smartConfiguration' and method 'UIClick'");
    target.smartConfiguration = Utils.castView(view, IdRes.smart_configuration, "field 'smartConfiguration'", LinearLayout.class);
    view2305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.toolbar_question, "field 'ivToolbarQuestion' and method 'UIClick'");
    target.ivToolbarQuestion = Utils.castView(view, IdRes.toolbar_question, "field 'ivToolbarQuestion'", ImageView.class);
    view2314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Plain text view with no click handling, bound last. It needs no stored reference.
    target.tvQrcodeConfiguration = Utils.findRequiredViewAsType(source, IdRes.tv_qrcode_configuration, "field 'tvQrcodeConfiguration'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ModeChoiceActivity target = this.target;
    // this.target is cleared right after this check, so any later unbind finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.qrcode_configuration = null;
    target.lanConfiguration = null;
    target.smartConfiguration = null;
    target.ivToolbarQuestion = null;
    target.tvQrcodeConfiguration = null;

    // Each anonymous listener captures target, so its listener is detached before the reference is
    // dropped. Otherwise a view still in the tree would keep the activity reachable.
    view2400.setOnClickListener(null);
    view2400 = null;
    view2401.setOnClickListener(null);
    view2401 = null;
    view2404.setOnClickListener(null);
    view2404 = null;
    view2305.setOnClickListener(null);
    view2305 = null;
    view2314.setOnClickListener(null);
    view2314 = null;
  }
}
