/*
 * Wires the camera photo screen's views into UserCameraPhotoActivity and sends every tap on its
 * five buttons to the single UIClick method, which tells them apart by view id. The constructor
 * finds each view in the source view, casts it to the declared widget type and assigns it to the
 * activity's field. It keeps the clickable views in this class's own fields so unbind can detach
 * their listeners. unbind nulls the target first, so a second call throws IllegalStateException.
 */
package com.callatro.module.user.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.user.IdRes;

public class UserCameraPhotoActivity_ViewBinding implements Unbinder {
  private UserCameraPhotoActivity target;

  private View toolbarBackView;

  private View photoEditView;

  private View photoBarEditCancelView;

  private View photoBarEditPickAllView;

  private View deletePhotoView;

  @UiThread
  public UserCameraPhotoActivity_ViewBinding(final UserCameraPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Views that are only displayed or toggled are looked up and cast in one step, with no
    // listener attached.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, IdRes.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    // Clickable views are looked up once and then used three ways: cast into the activity's field,
    // stored here for unbind, and given a listener.
    view = Utils.findRequiredView(source, IdRes.photo_edit, "field 'photoEdit' and method 'UIClick'");
    target.photoEdit = Utils.castView(view, IdRes.photo_edit, "field 'photoEdit'", ImageView.class);
    photoEditView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is
    // dispatched, so UIClick runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.photo_bar_edit_cancel, "field 'photoBarEditCancel' and method 'UIClick'");
    target.photoBarEditCancel = Utils.castView(view, IdRes.photo_bar_edit_cancel, "field 'photoBarEditCancel'", TextView.class);
    photoBarEditCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.photoBarEditTitle = Utils.findRequiredViewAsType(source, IdRes.photo_bar_edit_title, "field 'photoBarEditTitle'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.photo_bar_edit_pick_all, "field 'photoBarEditPickAll' and method 'UIClick'");
    target.photoBarEditPickAll = Utils.castView(view, IdRes.photo_bar_edit_pick_all, "field 'photoBarEditPickAll'", TextView.class);
    photoBarEditPickAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.photoBarEditLayout = Utils.findRequiredViewAsType(source, IdRes.photo_bar_edit_layout, "field 'photoBarEditLayout'", RelativeLayout.class);
    target.flUserPhotoFragment = Utils.findRequiredViewAsType(source, IdRes.fl_user_photo_fragment, "field 'flUserPhotoFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, IdRes.delete_photo, "field 'deletePhoto' and method 'UIClick'");
    target.deletePhoto = Utils.castView(view, IdRes.delete_photo, "field 'deletePhoto'", ImageView.class);
    deletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.bottomBarLayout = Utils.findRequiredViewAsType(source, IdRes.bottom_bar_layout, "field 'bottomBarLayout'", RelativeLayout.class);
    // The back button has no field on the activity and is bound only for its click. Its id matches
    // the toolbar_back branch in UIClick, which calls onBackPressed.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "method 'UIClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCameraPhotoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any later unbind fail fast instead of working on
    // views that were already released.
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

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    photoEditView.setOnClickListener(null);
    photoEditView = null;
    photoBarEditCancelView.setOnClickListener(null);
    photoBarEditCancelView = null;
    photoBarEditPickAllView.setOnClickListener(null);
    photoBarEditPickAllView = null;
    deletePhotoView.setOnClickListener(null);
    deletePhotoView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
