/*
 * Binds the detailed description screen's toolbar and two text views under a root view into the
 * activity's fields, and sends toolbar back clicks, debounced, to onViewClicked. unbind nulls
 * those fields, detaches the listener, and throws if it is called a second time.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class HelpDetailedDescription_ViewBinding implements Unbinder {
  private HelpDetailedDescription target;

  /**
   * Kept so unbind can detach the back view's click listener.
   */
  private View view7f0b00b7;

  @UiThread
  public HelpDetailedDescription_ViewBinding(HelpDetailedDescription target) {
    // Searches the whole window, so views in the activity content resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpDetailedDescription_ViewBinding(final HelpDetailedDescription target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing or mistyped view throws an IllegalStateException here.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view7f0b00b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvDetailedDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_detailed_description_title, "field 'tvDetailedDescriptionTitle'", TextView.class);
    target.tvDetailedDescriptionContent = Utils.findRequiredViewAsType(source, R.id.tv_detailed_description_content, "field 'tvDetailedDescriptionContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpDetailedDescription target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvDetailedDescriptionTitle = null;
    target.tvDetailedDescriptionContent = null;

    // Detaching the listener drops the reference to the activity that the view holds through the
    // anonymous listener.
    view7f0b00b7.setOnClickListener(null);
    view7f0b00b7 = null;
  }
}
