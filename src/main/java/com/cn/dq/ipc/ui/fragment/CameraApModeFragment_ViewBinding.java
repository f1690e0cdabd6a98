/*
 * Connects CameraApModeFragment to its layout. The constructor looks up each required view and
 * stores it in the matching fragment field. On the add button, preview and play button it installs
 * a debouncing listener that forwards to the fragment's onClick. unbind undoes this once, clearing
 * the fragment fields and the three click listeners.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.LoadingTip;

public class CameraApModeFragment_ViewBinding implements Unbinder {
  private CameraApModeFragment target;

  /**
   * Add camera button, kept so unbind can remove its click listener.
   */
  private View view2131756704;

  /**
   * Preview container, kept so unbind can remove its click listener.
   */
  private View view2131756290;

  /**
   * Play button, kept so unbind can remove its click listener.
   */
  private View view2131756487;

  @UiThread
  public CameraApModeFragment_ViewBinding(final CameraApModeFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout makes the lookup throw, so the layout ids
    // and the field types must match.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'add_camera_btn' and method 'onClick'");
    target.add_camera_btn = Utils.castView(view, R.id.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
    view2131756704 = view;
    // The debouncing listener drops clicks that follow one another too fast, so a double tap does
    // not start an Activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onClick'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", FrameLayout.class);
    view2131756290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.previewCameraName = Utils.findRequiredViewAsType(source, R.id.preview_camera_name, "field 'previewCameraName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_play, "field 'cameraPlay' and method 'onClick'");
    target.cameraPlay = Utils.castView(view, R.id.camera_play, "field 'cameraPlay'", ImageView.class);
    view2131756487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cameraLoading = Utils.findRequiredViewAsType(source, R.id.camera_loading, "field 'cameraLoading'", LoadingTip.class);
    target.cameraModeIdBg = Utils.findRequiredViewAsType(source, R.id.camera_modeId_bg, "field 'cameraModeIdBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraApModeFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.tipLayout = null;
    target.add_camera_btn = null;
    target.preview = null;
    target.previewCameraName = null;
    target.cameraPlay = null;
    target.cameraLoading = null;
    target.cameraModeIdBg = null;

    view2131756704.setOnClickListener(null);
    view2131756704 = null;
    view2131756290.setOnClickListener(null);
    view2131756290 = null;
    view2131756487.setOnClickListener(null);
    view2131756487 = null;
  }
}
