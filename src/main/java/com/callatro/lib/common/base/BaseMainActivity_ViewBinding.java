/*
 * Fills BaseMainActivity's three view fields from the given source view and clears them again on
 * unbind. Each lookup requires the view to exist with the expected type, failing at construction
 * otherwise. The stored target lets unbind run only once.
 */
package com.callatro.lib.common.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.bnvex.BottomNavigationViewEx;
import com.callatro.lib.common.widget.bnvex.LazyNoSwipeViewPager;

import app.lib.common.core.ViewIds;

public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  @UiThread
  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    this.target = target;

    target.tabHostLayout = Utils.findRequiredViewAsType(source, ViewIds.tabHostLayout, "field 'tabHostLayout'", FrameLayout.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, ViewIds.tabhost, "field 'mTabHost'", BottomNavigationViewEx.class);
    target.realtabcontent = Utils.findRequiredViewAsType(source, ViewIds.realtabcontent, "field 'realtabcontent'", LazyNoSwipeViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMainActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to these views.
    target.tabHostLayout = null;
    target.mTabHost = null;
    target.realtabcontent = null;
  }
}
