/*
 * Binds the views of the IR matching screen's layout to fields of an IrMatchingActivity and routes
 * their events to it, then undoes both on unbind. The constructor looks up each required view in
 * the given source view, casts it to its field type and stores it on the target. The six clickable
 * views also get listeners and are kept in this binder's own fields. unbind may run only once: it
 * drops the target reference, clears every bound field and detaches the listeners from the kept
 * views.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.app.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IrMatchingActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses it as the sign that the binding is still live; a second unbind
     * finds null and throws.
     */
    private IrMatchingActivity target;

    /**
     * The clickable views are held here, apart from the target's fields, so unbind can still reach
     * them to remove listeners after it has nulled those fields.
     */
    private View toolbarBackView;

    private View powerOnView;

    private View leftView;

    private View rightView;

    private View cancelView;

    private View okView;

    @UiThread

    @SuppressLint("ClickableViewAccessibility")
    public IrMatchingActivity_ViewBinding(final IrMatchingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the quoted field and method when the id is
        // missing from the source view, so the layout and the activity must stay in step.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        // castView checks the found view against ImageView and names the field in the error on a
        // mismatch.
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // Clicks go through ButterKnife's debouncing listener, which ignores rapid repeat clicks,
        // and reach the shared UIClick handler with the tapped view as argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.matchIrOp1 = Utils.findRequiredViewAsType(source, R.id.match_ir_op1, "field 'matchIrOp1'", TextView.class);
        target.matchIrOp2 = Utils.findRequiredViewAsType(source, R.id.match_ir_op2, "field 'matchIrOp2'", TextView.class);
        target.irMatchIndexTv = Utils.findRequiredViewAsType(source, R.id.ir_match_index_tv, "field 'irMatchIndexTv'", TextView.class);
        target.irMatchModelTv = Utils.findRequiredViewAsType(source, R.id.ir_match_model_tv, "field 'irMatchModelTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.match_ir_power_on, "field 'matchIrPowerOn', method 'UIClick', and method 'speakerTouch'");
        target.matchIrPowerOn = Utils.castView(view, R.id.match_ir_power_on, "field 'matchIrPowerOn'", ImageView.class);
        powerOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // Android calls the touch listener before click handling, so when speakerTouch returns
        // true for an event, that event is consumed and the click listener above does not fire for
        // it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.speakerTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.match_ir_left, "field 'matchIrLeft' and method 'UIClick'");
        target.matchIrLeft = Utils.castView(view, R.id.match_ir_left, "field 'matchIrLeft'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.match_ir_right, "field 'matchIrRight' and method 'UIClick'");
        target.matchIrRight = Utils.castView(view, R.id.match_ir_right, "field 'matchIrRight'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // The bottom background is bound as a plain View, so no cast or type check is applied and
        // any view type with that id is accepted.
        target.matchIrBottomBg = Utils.findRequiredView(source, R.id.match_ir_bottom_bg, "field 'matchIrBottomBg'");
        view = Utils.findRequiredView(source, R.id.match_ir_cancel, "field 'matchIrCancel' and method 'UIClick'");
        target.matchIrCancel = Utils.castView(view, R.id.match_ir_cancel, "field 'matchIrCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.match_ir_ok, "field 'matchIrOk' and method 'UIClick'");
        target.matchIrOk = Utils.castView(view, R.id.match_ir_ok, "field 'matchIrOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.deviceAnswerOp = Utils.findRequiredViewAsType(source, R.id.device_answer_op, "field 'deviceAnswerOp'", TextView.class);
        target.matchIrPrompt = Utils.findRequiredViewAsType(source, R.id.match_ir_Prompt, "field 'matchIrPrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IrMatchingActivity target = this.target;
        // Nulling the target before the fields means a failure partway through still leaves the
        // binding marked as released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.matchIrOp1 = null;
        target.matchIrOp2 = null;
        target.irMatchIndexTv = null;
        target.irMatchModelTv = null;
        target.matchIrPowerOn = null;
        target.matchIrLeft = null;
        target.matchIrRight = null;
        target.matchIrBottomBg = null;
        target.matchIrCancel = null;
        target.matchIrOk = null;
        target.deviceAnswerOp = null;
        target.matchIrPrompt = null;

        // Detaching the listeners removes the anonymous handlers, which hold the activity through
        // the captured target, from the views; the power view needs both its click and its touch
        // listener cleared.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        powerOnView.setOnClickListener(null);
        powerOnView.setOnTouchListener(null);
        powerOnView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
