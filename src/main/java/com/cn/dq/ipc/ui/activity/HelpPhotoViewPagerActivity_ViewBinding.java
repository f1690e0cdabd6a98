/*
 * Binds HelpPhotoViewPagerActivity by finding the toolbar back button, toolbar title, pager,
 * caption text and caption bar in source and assigning them to the activity's fields. Back-button
 * clicks are routed to onViewClicked(View). Only the back button gets a listener, so it is the
 * only view kept here. unbind nulls all five fields, removes that listener and clears target,
 * after which a second unbind throws.
 */
package com.cn.dq.ipc.ui.activity;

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
import com.cn.dq.ipc.widget.HackyViewPager;

public class HelpPhotoViewPagerActivity_ViewBinding<T extends HelpPhotoViewPagerActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  @UiThread
  public HelpPhotoViewPagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need toolbar_back, and it appears in the
    // error if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The field is typed HackyViewPager, so the view with this id must be of that class or the
    // typed lookup fails with the quoted description.
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.help_photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.tvPhotoIndex = Utils.findRequiredViewAsType(source, R.id.tv_help_photo_index, "field 'tvPhotoIndex'", TextView.class);
    target.layoutPhotoIndex = Utils.findRequiredViewAsType(source, R.id.layout_help_photo_index, "field 'layoutPhotoIndex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.photoViewPager = null;
    target.tvPhotoIndex = null;
    target.layoutPhotoIndex = null;

    // The listener is cleared before the reference is dropped, so the button no longer calls into
    // the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
