/*
 * Binds a FourPictureFragment to its inflated layout. The constructor looks up the four
 * FourPictureView panels, the CoordinatorLayout root and the back button inside source, stores
 * them in the fragment's fields and sends clicks on the button to onViewClicked. unbind undoes
 * this by nulling the same fields and removing the click listener, and it can run only once per
 * binding.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.FourPictureView;

public class FourPictureFragment_ViewBinding implements Unbinder {
  private FourPictureFragment target;

  /**
   * Held here as well as in the fragment, so unbind can still remove the listener after the
   * fragment's field has been nulled.
   */
  private View backToCamListView;

  @UiThread
  public FourPictureFragment_ViewBinding(final FourPictureFragment target, View source) {
    this.target = target;

    View view;
    target.fourPictureViewOne = Utils.findRequiredViewAsType(source, R.id.fourPictureViewOne, "field 'fourPictureViewOne'", FourPictureView.class);
    target.fourPictureViewTwo = Utils.findRequiredViewAsType(source, R.id.fourPictureViewTwo, "field 'fourPictureViewTwo'", FourPictureView.class);
    target.fourPictureViewThree = Utils.findRequiredViewAsType(source, R.id.fourPictureViewThree, "field 'fourPictureViewThree'", FourPictureView.class);
    target.fourPictureViewFour = Utils.findRequiredViewAsType(source, R.id.fourPictureViewFour, "field 'fourPictureViewFour'", FourPictureView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.four_picture_container, "field 'rootLayout'", CoordinatorLayout.class);
    // The view is fetched untyped first, so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.backToCamList, "field 'backToCamList' and method 'onViewClicked'");
    target.backToCamList = Utils.castView(view, R.id.backToCamList, "field 'backToCamList'", FloatingActionButton.class);
    backToCamListView = view;
    // The debouncing listener drops rapid repeated taps, so they do not each call onViewClicked.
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
    // target also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
