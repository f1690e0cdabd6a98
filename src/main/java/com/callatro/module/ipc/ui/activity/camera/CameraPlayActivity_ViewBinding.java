/*
 * Wires the camera play layout's views into fields of a CameraPlayActivity and routes clicks on
 * eight of them to its UIClick method. The constructor looks up each view by id in source and
 * casts it to the field's type. If a view is missing or has the wrong type, it throws an
 * IllegalStateException that names the field. Clickable views are also kept in private fields
 * here, so unbind can detach their listeners later. unbind may run only once after binding: it
 * clears the bound fields on the activity and every listener, and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.camera;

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

import com.callatro.module.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayVerticalControlView;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;

public class CameraPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private CameraPlayActivity target;

  /**
   * This field and the seven View fields below hold each clickable view so unbind can remove its
   * click listener; views without listeners need no such field.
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
   * Must run on the UI thread, with source being the inflated root that holds every id below; any
   * missing id stops binding partway and leaves the earlier fields set.
   */
  @UiThread
  public CameraPlayActivity_ViewBinding(CameraPlayActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, IdRes.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Reused for each clickable view: it is found untyped first, so the same reference can be cast
    // into the field, kept for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, IdRes.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    // The debounced listener drops rapid repeat clicks; the anonymous class captures target, so
    // the view keeps the activity reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight clickable views share UIClick, which has to tell them apart by v, the clicked
        // view.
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
    view = Utils.findRequiredView(source, IdRes.iv_set_cloud_storage, "field 'ivSetCloudStorage' and method 'UIClick'");
    target.ivSetCloudStorage = Utils.castView(view, IdRes.iv_set_cloud_storage, "field 'ivSetCloudStorage'", ImageView.class);
    ivSetCloudStorageView = view;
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
    // The player and layout containers are bound by type only, with no click handling.
    target.mCameraPlayView = Utils.findRequiredViewAsType(source, IdRes.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, IdRes.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.cameraPlayLayout = Utils.findRequiredViewAsType(source, IdRes.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, IdRes.layout_camera_more_functions, "field 'layoutCameraMoreFunctions' and method 'UIClick'");
    target.layoutCameraMoreFunctions = Utils.castView(view, IdRes.layout_camera_more_functions, "field 'layoutCameraMoreFunctions'", RelativeLayout.class);
    layoutCameraMoreFunctionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_camera_ptz_control, "field 'layoutCameraPtzControl' and method 'UIClick'");
    target.layoutCameraPtzControl = Utils.castView(view, IdRes.layout_camera_ptz_control, "field 'layoutCameraPtzControl'", RelativeLayout.class);
    layoutCameraPtzControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug' and method 'UIClick'");
    target.layoutCameraCmdDebug = Utils.castView(view, IdRes.layout_camera_cmd_debug, "field 'layoutCameraCmdDebug'", RelativeLayout.class);
    layoutCameraCmdDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // Both the vertical and the horizontal control views are required, so the layout must contain
    // both whichever orientation is shown.
    target.mCameraPlayVerticalControlView = Utils.findRequiredViewAsType(source, IdRes.camera_play_vertical_control_view, "field 'mCameraPlayVerticalControlView'", CameraPlayVerticalControlView.class);
    target.mCameraPlayHorizontalControlView = Utils.findRequiredViewAsType(source, IdRes.cameraPlayHorizontalControlView, "field 'mCameraPlayHorizontalControlView'", CameraPlayHorizontalControlView.class);
  }

  /**
   * Subclasses that override this must call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    CameraPlayActivity target = this.target;
    // Calling unbind twice fails here instead of reaching the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call fails the check above even if a step below throws.
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity outlives its
    // layout.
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

    // Removing each listener drops the anonymous listener and its captured activity reference;
    // nulling the field means this binding no longer holds the view.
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
