/*
 * Binds the fragment's four slot views, root layout and back button by id; Utils throws if any of
 * them is missing. Clicks on the back button go through a DebouncingOnClickListener to
 * onViewClicked. unbind clears every bound field and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import base.app.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.cameraplay.FourPictureView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FourPictureFragment_ViewBinding implements Unbinder {
  private FourPictureFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View backToCamListView;

  @UiThread
  public FourPictureFragment_ViewBinding(final FourPictureFragment target, View source) {
    this.target = target;

    View view;
    target.fourPictureViewOne = Utils.findRequiredViewAsType(source, IdRes.fourPictureViewOne, "field 'fourPictureViewOne'", FourPictureView.class);
    target.fourPictureViewTwo = Utils.findRequiredViewAsType(source, IdRes.fourPictureViewTwo, "field 'fourPictureViewTwo'", FourPictureView.class);
    target.fourPictureViewThree = Utils.findRequiredViewAsType(source, IdRes.fourPictureViewThree, "field 'fourPictureViewThree'", FourPictureView.class);
    target.fourPictureViewFour = Utils.findRequiredViewAsType(source, IdRes.fourPictureViewFour, "field 'fourPictureViewFour'", FourPictureView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, IdRes.four_picture_container, "field 'rootLayout'", CoordinatorLayout.class);
    // Found as a plain View first, so the same reference can carry the listener and be cast to
    // FloatingActionButton.
    view = Utils.findRequiredView(source, IdRes.backToCamList, "field 'backToCamList' and method 'onViewClicked'");
    target.backToCamList = Utils.castView(view, IdRes.backToCamList, "field 'backToCamList'", FloatingActionButton.class);
    backToCamListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FourPictureFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.fourPictureViewOne = null;
    target.fourPictureViewTwo = null;
    target.fourPictureViewThree = null;
    target.fourPictureViewFour = null;
    target.rootLayout = null;
    target.backToCamList = null;

    backToCamListView.setOnClickListener(null);
    backToCamListView = null;
  }
}
