/*
 * Finds the views of SmartLockMainActivity in its layout and assigns them to its @BindView fields,
 * checking the type of each typed view. The four views named in @OnClick get debouncing click
 * listeners that forward to UIClick, which suppresses rapid repeated taps. Those four views are
 * kept in fields so unbind can detach their listeners after clearing the activity's fields.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class SmartLockMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already released.
   */
  private SmartLockMainActivity target;

  /**
   * This field and the three below hold the four clickable views so that unbind can remove their
   * listeners later.
   */
  private View view2131755294;
  private View view2131755836;
  private View view2131755837;
  private View view2131755839;

  @UiThread
  public SmartLockMainActivity_ViewBinding(SmartLockMainActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLockMainActivity_ViewBinding(final SmartLockMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    // castView checks that the found view really is an ImageView before it is assigned.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    // The title is only assigned and gets no listener, since it is not among the click ids.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_smart_lock_btn, "field 'addSmartLockBtn' and method 'UIClick'");
    target.addSmartLockBtn = Utils.castView(view, R.id.add_smart_lock_btn, "field 'addSmartLockBtn'", ImageView.class);
    view2131755836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_network_tv, "field 'lockNetworkTv' and method 'UIClick'");
    target.lockNetworkTv = Utils.castView(view, R.id.lock_network_tv, "field 'lockNetworkTv'", TextView.class);
    view2131755837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_standard_tv, "field 'lockStandardTv' and method 'UIClick'");
    target.lockStandardTv = Utils.castView(view, R.id.lock_standard_tv, "field 'lockStandardTv'", TextView.class);
    view2131755839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UIClick(clickedView);
      }
    });
    // The two underline views are bound as plain View, with no cast and no listener.
    target.lockNetworkView = Utils.findRequiredView(source, R.id.lock_network_view, "field 'lockNetworkView'");
    target.lockStandardView = Utils.findRequiredView(source, R.id.lock_standard_view, "field 'lockStandardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLockMainActivity target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.addSmartLockBtn = null;
    target.lockNetworkTv = null;
    target.lockStandardTv = null;
    target.lockNetworkView = null;
    target.lockStandardView = null;

    // The listener's inner class holds the activity, so it is detached to stop the view keeping
    // the activity reachable.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755836.setOnClickListener(null);
    view2131755836 = null;
    view2131755837.setOnClickListener(null);
    view2131755837 = null;
    view2131755839.setOnClickListener(null);
    view2131755839 = null;
  }
}
