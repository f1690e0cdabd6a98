/*
 * Looks up six required views inside a source view, stores them in the activity's fields, and
 * routes clicks on the back and more icons to the activity's onClick through debouncing listeners.
 * The constructor does all binding at once; unbind undoes it and may run only once, since it
 * clears target and throws when target is already null.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.HackyViewPager;

public class PhotoViewPagerActivity_ViewBinding<T extends PhotoViewPagerActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View toolbarBackView;
  private View photoMoreView;

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from source; the
    // view is cast separately because it also receives a listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.photoIndex = Utils.findRequiredViewAsType(source, R.id.photo_index, "field 'photoIndex'", TextView.class);
    target.photoTotalCount = Utils.findRequiredViewAsType(source, R.id.photo_total_count, "field 'photoTotalCount'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.photo_more, "field 'photoMore' and method 'onClick'");
    target.photoMore = Utils.castView(view, R.id.photo_more, "field 'photoMore'", ImageView.class);
    photoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.photoIndex = null;
    target.photoTotalCount = null;
    target.photoViewPager = null;
    target.toolbar = null;
    target.photoMore = null;

    // Listeners are removed before the references are dropped so the views stop calling back into
    // the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    photoMoreView.setOnClickListener(null);
    photoMoreView = null;

    this.target = null;
  }
}
