/*
 * Finds the camera-play activity's toolbar, play view, control views and buttons in a view tree
 * and assigns them to the activity's fields. Five of them (back, setting, portrait and landscape
 * fullscreen, video quality) are wired to the activity's UIClick through debouncing listeners.
 * Each clickable view is also kept in a private field so unbind can detach its listener. unbind
 * nulls every assigned activity field, detaches those listeners, and can run only once.
 */
package com.cn.dq.ipc.ui.activity.liteos;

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
import com.cn.dq.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;

public class LiteOsCameraPlayActivity_ViewBinding implements Unbinder {
  private LiteOsCameraPlayActivity target;

  /**
   * Kept only so unbind can remove the toolbar_back listener; the other four view fields play the
   * same role for their buttons.
   */
  private View view2131755294;

  private View view2131755423;

  private View view2131755428;

  private View view2131755427;

  private View view2131755719;

  @UiThread
  public LiteOsCameraPlayActivity_ViewBinding(LiteOsCameraPlayActivity target) {
    // Searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteOsCameraPlayActivity_ViewBinding(final LiteOsCameraPlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found as a plain View, cast for the field, stored for
    // unbind, then given a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Throws IllegalStateException when the id is absent; the message names both the field and
    // UIClick, so the failing binding can be identified.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    // Throws if the found view is not an ImageView.
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    view2131755294 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables itself on
    // the main thread, so a rapid double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // UIClick receives the clicked view, so it must tell the five buttons apart by the view,
        // for example by its id.
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_setting, "field 'cameraSetting' and method 'UIClick'");
    target.cameraSetting = Utils.castView(view, R.id.camera_setting, "field 'cameraSetting'", ImageView.class);
    view2131755423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay' and method 'UIClick'");
    target.fullScreenPortraitPlay = Utils.castView(view, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay'", ImageView.class);
    view2131755428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen_land_play, "field 'fullScreenLandPlay' and method 'UIClick'");
    target.fullScreenLandPlay = Utils.castView(view, R.id.full_screen_land_play, "field 'fullScreenLandPlay'", ImageView.class);
    view2131755427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    target.mCameraLiteOsControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_vertical_control_view, "field 'mCameraLiteOsControlView'", CameraLiteOsControlView.class);
    target.mCameraLiteOsHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.cameraLiteOsHorizontalControlView, "field 'mCameraLiteOsHorizontalControlView'", CameraLiteOsHorizontalControlView.class);
    // The quality label is a TextView yet still routes clicks to UIClick.
    view = Utils.findRequiredView(source, R.id.liteos_video_quality, "field 'liteosVideoQuality' and method 'UIClick'");
    target.liteosVideoQuality = Utils.castView(view, R.id.liteos_video_quality, "field 'liteosVideoQuality'", TextView.class);
    view2131755719 = view;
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
    LiteOsCameraPlayActivity target = this.target;
    // target is cleared right after this check, so a repeat call is caught here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no references to these views after unbind.
    target.toolbar = null;
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.cameraSetting = null;
    target.fullScreenPortraitPlay = null;
    target.fullScreenLandPlay = null;
    target.mCameraPlayView = null;
    target.cameraPlayLayout = null;
    target.mCameraLiteOsControlView = null;
    target.mCameraLiteOsHorizontalControlView = null;
    target.liteosVideoQuality = null;

    // The listeners capture target, so detaching them breaks the link from the views back to the
    // activity.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755423.setOnClickListener(null);
    view2131755423 = null;
    view2131755428.setOnClickListener(null);
    view2131755428 = null;
    view2131755427.setOnClickListener(null);
    view2131755427 = null;
    view2131755719.setOnClickListener(null);
    view2131755719 = null;
  }
}
