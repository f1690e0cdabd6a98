/*
 * Connects a photo viewer's pager, toolbar, bottom bar, index and count labels, and its share,
 * delete, back and more buttons to its activity. Each of the four buttons gets a debounced
 * listener that calls the activity's single onClick, so the activity must branch on the view it
 * receives. The numbered fields hold those four buttons, so unbind can remove the listeners after
 * the activity fields are nulled.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.HackyViewPager;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {
  private PhotoViewPagerActivity target;

  /**
   * The four numbered fields each hold one clickable view: photo_share, delete_photo, toolbar_back
   * and photo_more, in order of declaration.
   */
  private View view2131755763;

  private View view2131755767;

  private View view2131755294;

  private View view2131755764;

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(PhotoViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // The pager is bound by type only and gets no listener here.
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.photo_share, "field 'photoShare' and method 'onClick'");
    target.photoShare = Utils.castView(view, R.id.photo_share, "field 'photoShare'", ImageView.class);
    view2131755763 = view;
    // The listener captures target, so the button keeps the activity reachable while the listener
    // is attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_photo, "field 'deletePhoto' and method 'onClick'");
    target.deletePhoto = Utils.castView(view, R.id.delete_photo, "field 'deletePhoto'", ImageView.class);
    view2131755767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoIndex = Utils.findRequiredViewAsType(source, R.id.photo_index, "field 'photoIndex'", TextView.class);
    target.photoTotalCount = Utils.findRequiredViewAsType(source, R.id.photo_total_count, "field 'photoTotalCount'", TextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // photo_more is bound for its click alone, so the activity has no field for it and unbind only
    // removes its listener.
    view = Utils.findRequiredView(source, R.id.photo_more, "method 'onClick'");
    view2131755764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewPagerActivity target = this.target;
    // Clearing target first means a second unbind throws here instead of calling
    // setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoViewPager = null;
    target.photoShare = null;
    target.deletePhoto = null;
    target.toolbarBack = null;
    target.photoIndex = null;
    target.photoTotalCount = null;
    target.bottomBar = null;
    target.toolbar = null;

    // Each removal breaks a button's path back to the activity through its listener.
    view2131755763.setOnClickListener(null);
    view2131755763 = null;
    view2131755767.setOnClickListener(null);
    view2131755767 = null;
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755764.setOnClickListener(null);
    view2131755764 = null;
  }
}
