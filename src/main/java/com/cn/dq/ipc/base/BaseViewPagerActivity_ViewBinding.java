/*
 * Connects BaseViewPagerActivity's four @BindView fields and its back button click to views found
 * in a given source view, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the source. Each lookup fails if the view is missing or has the wrong
 * type, and the error names the quoted field.
 */
package com.cn.dq.ipc.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.NoScrollViewPager;
import com.cn.dq.ipc.widget.PagerSlidingTabStrip;

public class BaseViewPagerActivity_ViewBinding implements Unbinder {
  private BaseViewPagerActivity target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view2131755294;

  @UiThread
  public BaseViewPagerActivity_ViewBinding(BaseViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseViewPagerActivity_ViewBinding(final BaseViewPagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and forwards the rest to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ordersPagerTabstrip = Utils.findRequiredViewAsType(source, R.id.orders_pager_tabstrip, "field 'ordersPagerTabstrip'", PagerSlidingTabStrip.class);
    target.ordersPager = Utils.findRequiredViewAsType(source, R.id.orders_pager, "field 'ordersPager'", NoScrollViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseViewPagerActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.ordersPagerTabstrip = null;
    target.ordersPager = null;

    view2131755294.setOnClickListener(null);
    view2131755294 = null;
  }
}
