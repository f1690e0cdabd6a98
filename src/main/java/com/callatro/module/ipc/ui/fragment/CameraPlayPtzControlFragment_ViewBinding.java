/*
 * Binds the fragment's one control view field from the inflated view and clears it on unbind.
 * findRequiredViewAsType fails in the constructor if the id is missing or has another type.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.app.module.ipc.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;

public class CameraPlayPtzControlFragment_ViewBinding implements Unbinder {
    private CameraPlayPtzControlFragment fragment;

    @UiThread
    public CameraPlayPtzControlFragment_ViewBinding(CameraPlayPtzControlFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mCameraPlayRemoteMachineControlView = Utils.findRequiredViewAsType(source, IdRes.camera_play_remotemachine_controlview, "field 'mCameraPlayRemoteMachineControlView'", CameraPlayRemoteMachineControlView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayPtzControlFragment fragment = this.fragment;
        // Unbind works only once. After the first call the stored fragment is null, so a second
        // call throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mCameraPlayRemoteMachineControlView = null;
    }
}
