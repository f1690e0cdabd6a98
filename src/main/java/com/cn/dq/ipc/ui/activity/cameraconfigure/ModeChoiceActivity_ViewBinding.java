/*
 * Binds a ModeChoiceActivity's views, found under a root view, onto its fields, and sends clicks
 * on five of them to the activity's UIClick method. The constructor looks up each required view by
 * id and casts it to the field's type. It keeps each clickable view in a private field so that
 * unbind can detach its listener later. Construct only after the activity's layout is in place,
 * and call unbind at most once, because a second call throws.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class ModeChoiceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind and doubles as the flag for whether the
   * bindings have already been cleared.
   */
  private ModeChoiceActivity target;

  /**
   * Keeps the toolbar_back view so unbind can remove its click listener. The other view fields do
   * the same for their own clickable views.
   */
  private View view2131755294;

  private View view2131755738;

  private View view2131755740;

  private View view2131755744;

  private View view2131755741;

  @UiThread
  public ModeChoiceActivity_ViewBinding(ModeChoiceActivity target) {
    // Uses the window's decor view as the search root, so every required id must already be in the
    // activity's content. Utils.findRequiredView throws if a view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeChoiceActivity_ViewBinding(final ModeChoiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap cannot run UIClick
    // twice. All five clickable views pass their click to the same UIClick method, which tells
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The title view has no listener, so it is only cast and assigned and no view field is kept
    // for it.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qrcode_configuration, "field 'qrcode_configuration' and method 'UIClick'");
    target.qrcode_configuration = Utils.castView(view, R.id.qrcode_configuration, "field 'qrcode_configuration'", LinearLayout.class);
    view2131755740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lan_configuration, "field 'lanConfiguration' and method 'UIClick'");
    target.lanConfiguration = Utils.castView(view, R.id.lan_configuration, "field 'lanConfiguration'", LinearLayout.class);
    view2131755744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_configuration, "field 'smartConfiguration' and method 'UIClick'");
    target.smartConfiguration = Utils.castView(view, R.id.smart_configuration, "field 'smartConfiguration'", LinearLayout.class);
    view2131755741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_question, "field 'ivToolbarQuestion' and method 'UIClick'");
    target.ivToolbarQuestion = Utils.castView(view, R.id.toolbar_question, "field 'ivToolbarQuestion'", ImageView.class);
    view2131755738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Like the title, this label is bound without a click listener.
    target.tvQrcodeConfiguration = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_configuration, "field 'tvQrcodeConfiguration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeChoiceActivity target = this.target;
    // A second unbind finds target already null and fails fast instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.qrcode_configuration = null;
    target.lanConfiguration = null;
    target.smartConfiguration = null;
    target.ivToolbarQuestion = null;
    target.tvQrcodeConfiguration = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity. Each view field is nulled after its listener is removed.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755740.setOnClickListener(null);
    view2131755740 = null;
    view2131755744.setOnClickListener(null);
    view2131755744 = null;
    view2131755741.setOnClickListener(null);
    view2131755741 = null;
    view2131755738.setOnClickListener(null);
    view2131755738 = null;
  }
}
