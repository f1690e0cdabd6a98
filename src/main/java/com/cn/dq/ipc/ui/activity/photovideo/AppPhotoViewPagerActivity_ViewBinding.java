/*
 * Connects AppPhotoViewPagerActivity's back button, index and total-count texts and photo pager to
 * the matching views under a root view. A click on the back button is forwarded to the activity's
 * onClick. unbind clears all four fields and takes the click listener off the button again.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.HackyViewPager;

public class AppPhotoViewPagerActivity_ViewBinding implements Unbinder {
  private AppPhotoViewPagerActivity target;

  private View toolbarBackView;

  @UiThread
  public AppPhotoViewPagerActivity_ViewBinding(AppPhotoViewPagerActivity target) {
    // With no root given, the window's decor view is searched for all four ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppPhotoViewPagerActivity_ViewBinding(final AppPhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws here; the message names both the field and the onClick method that
    // need it.
    view = Utils.findRequiredView(source, R.id.app_toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.app_toolbar_back, "field 'toolbarBack'", ImageView.class);
    // Kept in this object, apart from the activity field, so unbind can still remove the listener
    // after clearing toolbarBack.
    toolbarBackView = view;
    // The debouncing listener drops taps that come in too fast, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoIndex = Utils.findRequiredViewAsType(source, R.id.app_photo_index, "field 'photoIndex'", TextView.class);
    target.photoTotalCount = Utils.findRequiredViewAsType(source, R.id.app_photo_total_count, "field 'photoTotalCount'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.app_photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPhotoViewPagerActivity target = this.target;
    // target is nulled right after this check, so a second unbind call always throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.photoIndex = null;
    target.photoTotalCount = null;
    target.photoViewPager = null;

    // Removing the listener stops later clicks from calling onClick on an activity whose bindings
    // are gone.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
