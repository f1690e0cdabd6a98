/*
 * Fills CameraPlayView's player layout, GL and surface views, network info widgets, loading tip,
 * direction arrow and mobile network warning with views looked up by id, and clears them again in
 * unbind. Each lookup is required and type-checked, so the layout must keep these ids and view
 * classes. Unlike the control view binding, it attaches no listeners.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.GestureGlSurfaceView;
import com.cn.dq.ipc.widget.LoadingTip;

public class CameraPlayView_ViewBinding implements Unbinder {
  private CameraPlayView target;

  /**
   * Looks the views up inside CameraPlayView itself.
   */
  @UiThread
  public CameraPlayView_ViewBinding(CameraPlayView target) {
    this(target, target);
  }

  @UiThread
  public CameraPlayView_ViewBinding(CameraPlayView target, View source) {
    this.target = target;

    // Throws if R.id.player is absent or is not a RelativeLayout, and the same check applies to
    // each line below.
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
    // The field named mTextureView holds a SurfaceView, which is the type checked here.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.sfv, "field 'mTextureView'", SurfaceView.class);
    target.netInfoLayout = Utils.findRequiredViewAsType(source, R.id.net_info, "field 'netInfoLayout'", LinearLayout.class);
    target.netSpeed = Utils.findRequiredViewAsType(source, R.id.real_time_speed, "field 'netSpeed'", TextView.class);
    target.wifiRssiIV = Utils.findRequiredViewAsType(source, R.id.wifi_rssi, "field 'wifiRssiIV'", ImageView.class);
    target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.mDirectArrow = Utils.findRequiredViewAsType(source, R.id.directArrow, "field 'mDirectArrow'", ImageView.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPlayView target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, CameraPlayView's view fields are null, so code that runs later must not use
    // them.
    target.player = null;
    target.mGLSurfaceView = null;
    target.mTextureView = null;
    target.netInfoLayout = null;
    target.netSpeed = null;
    target.wifiRssiIV = null;
    target.dataLossTxt = null;
    target.tipLayout = null;
    target.mDirectArrow = null;
    target.mobileNetWarn = null;
  }
}
