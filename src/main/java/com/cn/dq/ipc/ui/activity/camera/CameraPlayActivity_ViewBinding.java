/*
 * Connects CameraPlayActivity's view fields to views in its layout by ID, and sends clicks on
 * eight of those views to the activity's UIClick method. The constructor looks up each view under
 * a root view, casts it to the field's type and assigns it on the activity. Clickable views also
 * get a debouncing listener and are kept in this object's own fields. unbind reverses all of that:
 * it nulls the activity's fields and detaches the listeners, and it can succeed only once per
 * instance.
 */
package com.cn.dq.ipc.ui.activity.camera;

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
import com.cn.dq.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;

public class CameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private CameraPlayActivity target;

  /**
   * This field and the seven like it hold only the views that got a click listener, so unbind can
   * detach those listeners after the activity's fields are cleared.
   */
  private View toolbarBackView;

  private View cameraSettingView;

  private View ivSetCloudStorageView;

  private View fullScreenPortraitPlayView;

  private View fullScreenLandPlayView;

  private View layoutCameraMoreFunctionsView;

  private View layoutCameraPtzControlView;

  private View layoutCameraCmdDebugView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set; otherwise every required lookup below fails.
   */
  @UiThread
  public CameraPlayActivity_ViewBinding(CameraPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException, naming the quoted field, when an ID is absent
   * under source. castView fails the same way when the view is not the field's type. A layout
   * missing any ID here therefore stops binding at once instead of leaving a null field behind.
   */
  @UiThread
  public CameraPlayActivity_ViewBinding(final CameraPlayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Lookup and cast are split into two calls so the untyped view can also be kept in
    // toolbarBackView for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been released
    // back on the main thread, so a fast double tap reaches UIClick once. All eight clickable
    // views share UIClick, which gets the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_setting, "field 'cameraSetting' and method 'UIClick'");
    target.cameraSetting = Utils.castView(view, R.id.camera_setting, "field 'cameraSetting'", ImageView.class);
    cameraSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_cloud_storage, "field 'ivSetCloudStorage' and method 'UIClick'");
    target.ivSetCloudStorage = Utils.castView(view, R.id.iv_set_cloud_storage, "field 'ivSetCloudStorage'", ImageView.class);
    ivSetCloudStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay' and method 'UIClick'");
    target.fullScreenPortraitPlay = Utils.castView(view, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay'", ImageView.class);
    fullScreenPortraitPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen_land_play, "field 'fullScreenLandPlay' and method 'UIClick'");
    target.fullScreenLandPlay = Utils.castView(view, R.id.full_screen_land_play, "field 'fullScreenLandPlay'", ImageView.class);
    fullScreenLandPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Views with no click handling use findRequiredViewAsType, which looks up and casts in one
    // step and keeps no extra handle here.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_camera_more_functions, "field 'layoutCameraMoreFunctions' and method 'UIClick'");
    target.layoutCameraMoreFunctions = Utils.castView(view, R.id.layout_camera_more_functions, "field 'layoutCameraMoreFunctions'", RelativeLayout.class);
    layoutCameraMoreFunctionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera_ptz_control, "field 'layoutCameraPtzControl' and method 'UIClick'");
    target.layoutCameraPtzControl = Utils.castView(view, R.id.layout_camera_ptz_control, "field 'layoutCameraPtzControl'", RelativeLayout.class);
    layoutCameraPtzControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug' and method 'UIClick'");
    target.layoutCameraCmdDebug = Utils.castView(view, R.id.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug'", RelativeLayout.class);
    layoutCameraCmdDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The vertical and horizontal control views are both required, so the layout must contain both
    // IDs whatever the screen orientation.
    target.mCameraPlayVerticalControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_vertical_control_view, "field 'mCameraPlayVerticalControlView'", CameraPlayVerticalControlView.class);
    target.mCameraPlayHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.cameraPlayHorizontalControlView, "field 'mCameraPlayHorizontalControlView'", CameraPlayHorizontalControlView.class);
  }

  /**
   * Clears the binding. target is nulled before anything else, so a second call throws
   * IllegalStateException instead of touching fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from keeping the old view tree
    // reachable.
    target.toolbar = null;
    target.toolbar_back = null;
    target.toolbar_title = null;
    target.cameraSetting = null;
    target.ivSetCloudStorage = null;
    target.fullScreenPortraitPlay = null;
    target.fullScreenLandPlay = null;
    target.mCameraPlayView = null;
    target.playerLayout = null;
    target.cameraPlayLayout = null;
    target.layoutCameraMoreFunctions = null;
    target.layoutCameraPtzControl = null;
    target.layoutCameraCmdDebug = null;
    target.mCameraPlayVerticalControlView = null;
    target.mCameraPlayHorizontalControlView = null;

    // Each anonymous listener captured target, so removing it cuts the link from these views back
    // to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    cameraSettingView.setOnClickListener(null);
    cameraSettingView = null;
    ivSetCloudStorageView.setOnClickListener(null);
    ivSetCloudStorageView = null;
    fullScreenPortraitPlayView.setOnClickListener(null);
    fullScreenPortraitPlayView = null;
    fullScreenLandPlayView.setOnClickListener(null);
    fullScreenLandPlayView = null;
    layoutCameraMoreFunctionsView.setOnClickListener(null);
    layoutCameraMoreFunctionsView = null;
    layoutCameraPtzControlView.setOnClickListener(null);
    layoutCameraPtzControlView = null;
    layoutCameraCmdDebugView.setOnClickListener(null);
    layoutCameraCmdDebugView = null;
  }
}
