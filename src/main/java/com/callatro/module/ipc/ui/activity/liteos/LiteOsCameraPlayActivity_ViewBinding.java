/*
 * Binds the views of a LiteOsCameraPlayActivity layout to that activity's fields and routes clicks
 * on five of them to its UIClick method. The constructor must run on the UI thread after the
 * layout is inflated. Each lookup searches the given source view and throws if an id is absent or
 * its view is not of the declared class. The five clickable views are also kept in this object's
 * own fields, so unbind can detach their listeners after the activity fields are cleared; unbind
 * may run only once.
 */
package com.callatro.module.ipc.ui.activity.liteos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraLiteOsYL19View;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;

public class LiteOsCameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LiteOsCameraPlayActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the other four View
   * fields below.
   */
  private View toolbarBackView;

  private View cameraSettingView;

  private View fullScreenPortraitPlayView;

  private View fullScreenLandPlayView;

  private View liteosVideoQualityView;

  @UiThread
  public LiteOsCameraPlayActivity_ViewBinding(LiteOsCameraPlayActivity target, View source) {
    this.target = target;

    // Each looked-up view is cast to the declared class, so a layout change that swaps a widget
    // type makes this constructor throw at once instead of failing later.
    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    View view;
    // The description string names both the field and the click method, so an error raised for a
    // missing view reports both.
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable task, posted to the main
    // thread, has run, and then forwards to doClick. All five handlers call the same UIClick,
    // which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.camera_setting, "field 'cameraSetting' and method 'UIClick'");
    target.cameraSetting = Utils.castView(view, IdRes.camera_setting, "field 'cameraSetting'", ImageView.class);
    cameraSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.full_screen_portrait_play, "field 'fullScreenPortraitPlay' and method 'UIClick'");
    target.fullScreenPortraitPlay = Utils.castView(view, IdRes.full_screen_portrait_play, "field 'fullScreenPortraitPlay'", ImageView.class);
    fullScreenPortraitPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.full_screen_land_play, "field 'fullScreenLandPlay' and method 'UIClick'");
    target.fullScreenLandPlay = Utils.castView(view, IdRes.full_screen_land_play, "field 'fullScreenLandPlay'", ImageView.class);
    fullScreenLandPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // The three control views and the play view are plain lookups with no listeners, so unbind
    // only nulls their fields.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, IdRes.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, IdRes.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    target.mCameraLiteOsControlView = Utils.findRequiredViewAsType(source, IdRes.camera_play_vertical_control_view, "field 'mCameraLiteOsControlView'", CameraLiteOsControlView.class);
    target.mCameraLiteOsHorizontalControlView = Utils.findRequiredViewAsType(source, IdRes.cameraLiteOsHorizontalControlView, "field 'mCameraLiteOsHorizontalControlView'", CameraLiteOsHorizontalControlView.class);
    target.mCameraLiteOsYL19View = Utils.findRequiredViewAsType(source, IdRes.camera_play_19_view, "field 'mCameraLiteOsYL19View'", CameraLiteOsYL19View.class);
    view = Utils.findRequiredView(source, IdRes.liteos_video_quality, "field 'liteosVideoQuality' and method 'UIClick'");
    target.liteosVideoQuality = Utils.castView(view, IdRes.liteos_video_quality, "field 'liteosVideoQuality'", TextView.class);
    liteosVideoQualityView = view;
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
    LiteOsCameraPlayActivity target = this.target;
    // A second unbind call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above trips on any later call even if a
    // listener removal below throws.
    this.target = null;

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
    target.mCameraLiteOsYL19View = null;
    target.liteosVideoQuality = null;

    // Listener removal uses the saved view references, which stay usable after the activity fields
    // are nulled above.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraSettingView.setOnClickListener(null);
    cameraSettingView = null;
    fullScreenPortraitPlayView.setOnClickListener(null);
    fullScreenPortraitPlayView = null;
    fullScreenLandPlayView.setOnClickListener(null);
    fullScreenLandPlayView = null;
    liteosVideoQualityView.setOnClickListener(null);
    liteosVideoQualityView = null;
  }
}
