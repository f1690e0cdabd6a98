/*
 * Binds the views of an IrMatchingActivity layout to the activity's fields and attaches listeners
 * that forward to the activity. The constructor looks up each id under a root view, casts it to
 * the field's widget type and stores it. Six of these views also get debounced click listeners
 * that call UIClick, and the power-on view also gets a touch listener that calls speakerTouch.
 * Those six views are kept in private fields so that unbind can later detach the listeners and
 * null every bound field. The expected order is one construction followed by at most one unbind.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class IrMatchingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private IrMatchingActivity target;

  /**
   * Back-button view, kept only so unbind can remove its click listener; the five similar fields
   * below do the same for their views.
   */
  private View view2131755294;

  private View view2131755272;

  private View view2131755273;

  private View view2131755274;

  private View view2131755277;

  private View view2131755278;

  @UiThread
  public IrMatchingActivity_ViewBinding(IrMatchingActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public IrMatchingActivity_ViewBinding(final IrMatchingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the description string in its message, if the id is absent
    // under source, so a layout that drops one of these ids fails at binding instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755294 = view;
    // The debouncing listener ignores clicks that arrive before the previous debounced click has
    // been processed, so rapid repeated taps reach UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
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
    view2131755272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // The value speakerTouch returns decides whether the touch is consumed; under standard View
    // dispatch, returning true stops the view's own touch handling, and so the click listener
    // above, for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.speakerTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_left, "field 'matchIrLeft' and method 'UIClick'");
    target.matchIrLeft = Utils.castView(view, R.id.match_ir_left, "field 'matchIrLeft'", ImageView.class);
    view2131755273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_right, "field 'matchIrRight' and method 'UIClick'");
    target.matchIrRight = Utils.castView(view, R.id.match_ir_right, "field 'matchIrRight'", ImageView.class);
    view2131755274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so unbind only has to null this field.
    target.matchIrBottomBg = Utils.findRequiredView(source, R.id.match_ir_bottom_bg, "field 'matchIrBottomBg'");
    view = Utils.findRequiredView(source, R.id.match_ir_cancel, "field 'matchIrCancel' and method 'UIClick'");
    target.matchIrCancel = Utils.castView(view, R.id.match_ir_cancel, "field 'matchIrCancel'", TextView.class);
    view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_ok, "field 'matchIrOk' and method 'UIClick'");
    target.matchIrOk = Utils.castView(view, R.id.match_ir_ok, "field 'matchIrOk'", TextView.class);
    view2131755278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.deviceAnswerOp = Utils.findRequiredViewAsType(source, R.id.device_answer_op, "field 'deviceAnswerOp'", TextView.class);
    target.matchIrPrompt = Utils.findRequiredViewAsType(source, R.id.match_ir_Prompt, "field 'matchIrPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrMatchingActivity target = this.target;
    // Clearing target before the other resets makes a repeated unbind throw instead of running
    // twice.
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

    // Removing the listeners means the views no longer hold listener objects that reference the
    // activity.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755272.setOnClickListener(null);
    view2131755272.setOnTouchListener(null);
    view2131755272 = null;
    view2131755273.setOnClickListener(null);
    view2131755273 = null;
    view2131755274.setOnClickListener(null);
    view2131755274 = null;
    view2131755277.setOnClickListener(null);
    view2131755277 = null;
    view2131755278.setOnClickListener(null);
    view2131755278 = null;
  }
}
