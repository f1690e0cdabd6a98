/*
 * Connects UserCameraPhotoActivity's fields to views looked up under a source view and routes five
 * clickable views to UIClick. The one-argument constructor uses the activity window's decor view
 * as that source. Each clickable view is kept in a field so that unbind can detach its listener,
 * and unbind also nulls every bound field on the activity. It can run only once, because it clears
 * target and throws if called again.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class UserCameraPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a second call.
   */
  private UserCameraPhotoActivity target;

  /**
   * These five fields hold the clickable views only so unbind can remove their listeners; they are
   * named as they stand.
   */
  private View view2131755883;

  private View view2131755885;

  private View view2131755767;

  private View view2131755887;

  private View view2131755294;

  @UiThread
  public UserCameraPhotoActivity_ViewBinding(UserCameraPhotoActivity target) {
    // Binding against the decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCameraPhotoActivity_ViewBinding(final UserCameraPhotoActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_edit, "field 'photoEdit' and method 'UIClick'");
    target.photoEdit = Utils.castView(view, R.id.photo_edit, "field 'photoEdit'", ImageView.class);
    view2131755883 = view;
    // Debouncing listeners stop rapid repeated taps from reaching UIClick back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_bar_edit_cancel, "field 'photoBarEditCancel' and method 'UIClick'");
    target.photoBarEditCancel = Utils.castView(view, R.id.photo_bar_edit_cancel, "field 'photoBarEditCancel'", TextView.class);
    view2131755885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.photoBarEditTitle = Utils.findRequiredViewAsType(source, R.id.photo_bar_edit_title, "field 'photoBarEditTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_bar_edit_pick_all, "field 'photoBarEditPickAll' and method 'UIClick'");
    target.photoBarEditPickAll = Utils.castView(view, R.id.photo_bar_edit_pick_all, "field 'photoBarEditPickAll'", TextView.class);
    view2131755887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.photoBarEditLayout = Utils.findRequiredViewAsType(source, R.id.photo_bar_edit_layout, "field 'photoBarEditLayout'", RelativeLayout.class);
    target.flUserPhotoFragment = Utils.findRequiredViewAsType(source, R.id.fl_user_photo_fragment, "field 'flUserPhotoFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_photo, "field 'deletePhoto' and method 'UIClick'");
    target.deletePhoto = Utils.castView(view, R.id.delete_photo, "field 'deletePhoto'", ImageView.class);
    view2131755767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.bottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar_layout, "field 'bottomBarLayout'", RelativeLayout.class);
    // The back arrow has no field in the activity, so only its click is bound here.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'UIClick'");
    view2131755294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCameraPhotoActivity target = this.target;
    // A second unbind, or one after the bindings are cleared, fails here instead of touching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the check above.
    this.target = null;

    target.toolBarTitle = null;
    target.photoEdit = null;
    target.photoBarEditCancel = null;
    target.photoBarEditTitle = null;
    target.photoBarEditPickAll = null;
    target.photoBarEditLayout = null;
    target.flUserPhotoFragment = null;
    target.deletePhoto = null;
    target.bottomBarLayout = null;

    // Listeners are detached so the views no longer reach UIClick on the activity.
    view2131755883.setOnClickListener(null);
    view2131755883 = null;
    view2131755885.setOnClickListener(null);
    view2131755885 = null;
    view2131755887.setOnClickListener(null);
    view2131755887 = null;
    view2131755767.setOnClickListener(null);
    view2131755767 = null;
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
  }
}
