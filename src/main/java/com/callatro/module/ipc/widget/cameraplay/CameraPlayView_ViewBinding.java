/*
 * Connects CameraPlayView to its layout: it looks up the player container, the GL surface, the
 * surface view, the network speed, signal and data-loss widgets, the loading tip, the direction
 * arrow and the mobile-network warning, then assigns each to a field on the target. No listeners
 * are attached. unbind sets every field to null and refuses a second call.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.module.ipc.R;

import com.callatro.module.ipc.widget.LoadingTip;

public class CameraPlayView_ViewBinding implements Unbinder {
    private CameraPlayView target;

    @UiThread
    public CameraPlayView_ViewBinding(CameraPlayView target, View source) {
        this.target = target;

        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
        // The view under this id must be a GestureGlSurfaceView, or binding fails.
        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
        // The field is named mTextureView, but it is typed and cast as SurfaceView.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.sfv, "field 'mTextureView'", SurfaceView.class);
        target.netInfoLayout = Utils.findRequiredViewAsType(source, R.id.net_info, "field 'netInfoLayout'", LinearLayout.class);
        target.netSpeed = Utils.findRequiredViewAsType(source, R.id.real_time_speed, "field 'netSpeed'", TextView.class);
        target.wifiRssiIV = Utils.findRequiredViewAsType(source, R.id.wifi_rssi, "field 'wifiRssiIV'", ImageView.class);
        target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
        target.mDirectArrow = Utils.findRequiredViewAsType(source, R.id.directArrow, "field 'mDirectArrow'", ImageView.class);
        target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayView target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the two lists must stay in step
        // when views are added.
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
