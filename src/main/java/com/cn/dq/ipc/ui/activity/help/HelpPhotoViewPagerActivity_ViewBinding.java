/*
 * Binds five views of a photo pager help screen to its activity, including a HackyViewPager and a
 * page-index label. Only the toolbar back arrow gets a listener, a debounced one that forwards to
 * UIClick. The binding keeps that view in toolbarBackView so unbind can detach it.
 */
package com.cn.dq.ipc.ui.activity.help;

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

public class HelpPhotoViewPagerActivity_ViewBinding implements Unbinder {
  private HelpPhotoViewPagerActivity target;

  private View toolbarBackView;

  @UiThread
  public HelpPhotoViewPagerActivity_ViewBinding(HelpPhotoViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpPhotoViewPagerActivity_ViewBinding(final HelpPhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The message passed here names both the field and UIClick, and it appears in the
    // IllegalStateException thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the final target parameter, so the listener keeps the activity reachable until
        // unbind clears it.
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.help_photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.tvPhotoIndex = Utils.findRequiredViewAsType(source, R.id.tv_help_photo_index, "field 'tvPhotoIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpPhotoViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.photoViewPager = null;
    target.tvPhotoIndex = null;

    // toolbarBackView is the same object as target.toolbarBack, kept here because the activity
    // field was just nulled.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
