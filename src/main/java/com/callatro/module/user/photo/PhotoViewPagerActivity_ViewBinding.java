/*
 * Wires the photo pager screen's views into its activity and sends four button clicks to the
 * activity's onClick, then undoes this in unbind. The constructor finds each view by id in the
 * source view, casts it to the expected widget type and stores it in the target's fields. It keeps
 * the clickable views in its own fields so that unbind can detach their listeners later. unbind
 * clears the stored target first, so only one call succeeds.
 */
package com.callatro.module.user.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.HackyViewPager;
import com.callatro.module.user.IdRes;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {
  private PhotoViewPagerActivity target;

  private View toolbarBackView;

  private View deletePhotoView;

  private View photoShareView;

  private View photoMoreView;

  @UiThread
  public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing or wrongly typed
    // view produces an error that says which binding needed it.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = Utils.castView(view, IdRes.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one has
    // been dispatched, so one quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.photoIndex = Utils.findRequiredViewAsType(source, IdRes.photo_index, "field 'photoIndex'", TextView.class);
    target.photoTotalCount = Utils.findRequiredViewAsType(source, IdRes.photo_total_count, "field 'photoTotalCount'", TextView.class);
    target.photoViewPager = Utils.findRequiredViewAsType(source, IdRes.photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, IdRes.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, IdRes.delete_photo, "field 'deletePhoto' and method 'onClick'");
    target.deletePhoto = Utils.castView(view, IdRes.delete_photo, "field 'deletePhoto'", ImageView.class);
    deletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.photo_share, "field 'photoShare' and method 'onClick'");
    target.photoShare = Utils.castView(view, IdRes.photo_share, "field 'photoShare'", ImageView.class);
    photoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The more button is bound only for its click and has no field on the activity, so this class
    // holds the only reference that unbind can use to detach it.
    view = Utils.findRequiredView(source, IdRes.photo_more, "method 'onClick'");
    photoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewPagerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before anything else, so a repeated unbind throws instead of touching
    // fields that were already released.
    this.target = null;

    target.toolbarBack = null;
    target.photoIndex = null;
    target.photoTotalCount = null;
    target.photoViewPager = null;
    target.toolbar = null;
    target.bottomBar = null;
    target.deletePhoto = null;
    target.photoShare = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, so the views
    // no longer keep it reachable.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    deletePhotoView.setOnClickListener(null);
    deletePhotoView = null;
    photoShareView.setOnClickListener(null);
    photoShareView = null;
    photoMoreView.setOnClickListener(null);
    photoMoreView = null;
  }
}
