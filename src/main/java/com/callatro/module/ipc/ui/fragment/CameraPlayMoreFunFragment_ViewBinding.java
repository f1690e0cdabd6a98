/*
 * Connects the fragment's cameraPlayMoreFunctionView field to its view in the inflated layout, and
 * clears that field on unbind.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.main.ipc.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.cameraplay.CameraPlayMoreFunctionView;

public class CameraPlayMoreFunFragment_ViewBinding implements Unbinder {
    private CameraPlayMoreFunFragment fragment;

    @UiThread
    public CameraPlayMoreFunFragment_ViewBinding(CameraPlayMoreFunFragment fragment, View source) {
        this.fragment = fragment;
        // Throws if the layout has no view with this id, so the fragment field is non-null after
        // binding.
        fragment.cameraPlayMoreFunctionView = Utils.findRequiredViewAsType(source, IdRes.camera_play_more_function_view, "field 'cameraPlayMoreFunctionView'", CameraPlayMoreFunctionView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraPlayMoreFunFragment target = fragment;
        // A second unbind throws instead of doing nothing, because the fragment reference is
        // nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.cameraPlayMoreFunctionView = null;
    }
}
