/*
 * Binds six views of the inflated layout to the target's fields, routes clicks on the save and
 * go-to buttons to UIClick, and undoes all of this in unbind. The two clickable views are kept in
 * fields because unbind must remove their listeners after the target's own fields are nulled.
 * unbind works once; a second call throws.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.main.module.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.RemoteControlMenu;

public class CameraPlayRemoteMachineControlView_ViewBinding implements Unbinder {
    private CameraPlayRemoteMachineControlView target;

    private View savePtzPointView;
    private View gotoPtzPointView;

    @UiThread
    public CameraPlayRemoteMachineControlView_ViewBinding(
            CameraPlayRemoteMachineControlView target,
            View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field string, when the
        // id is missing or the view has another type, so a layout change shows up at bind time.
        target.ptzLayout = Utils.findRequiredViewAsType(view, R.id.ptz_layout, "field 'ptzLayout'", RelativeLayout.class);
        target.ptzControl = Utils.findRequiredViewAsType(view, R.id.ptz_control, "field 'ptzControl'", RemoteControlMenu.class);
        target.ptzCruiseHorizontal = Utils.findRequiredViewAsType(view, R.id.ptzCruiseHorizontal, "field 'ptzCruiseHorizontal'", ImageView.class);
        target.ptzCruiseVeretical = Utils.findRequiredViewAsType(view, R.id.ptzCruiseVeretical, "field 'ptzCruiseVeretical'", ImageView.class);

        // The view is looked up untyped first so that the same reference can get a click listener
        // and be stored for unbind; it is then cast for the field.
        View savePtzPoint = Utils.findRequiredView(view, R.id.save_ptz_point,
                "field 'savePtzPoint' and method 'UIClick'");
        target.savePtzPoint = Utils.castView(savePtzPoint, R.id.save_ptz_point, "field 'savePtzPoint'", ImageView.class);
        this.savePtzPointView = savePtzPoint;
        // DebouncingOnClickListener filters rapid repeat clicks before doClick passes the clicked
        // view to UIClick, which tells the two buttons apart by id.
        savePtzPoint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.UIClick(clickedView);
            }
        });

        View gotoPtzPoint = Utils.findRequiredView(view, R.id.goto_ptz_point,
                "field 'gotoPtzPoint' and method 'UIClick'");
        target.gotoPtzPoint = Utils.castView(gotoPtzPoint, R.id.goto_ptz_point, "field 'gotoPtzPoint'", ImageView.class);
        this.gotoPtzPointView = gotoPtzPoint;
        gotoPtzPoint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.UIClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local variable and the field is nulled first, so a second call
        // hits the null check and throws.
        CameraPlayRemoteMachineControlView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ptzLayout = null;
        target.ptzControl = null;
        target.ptzCruiseHorizontal = null;
        target.ptzCruiseVeretical = null;
        target.savePtzPoint = null;
        target.gotoPtzPoint = null;

        // Removing the listeners breaks the reference from these views back to the target.
        this.savePtzPointView.setOnClickListener(null);
        this.savePtzPointView = null;

        this.gotoPtzPointView.setOnClickListener(null);
        this.gotoPtzPointView = null;
    }
}
