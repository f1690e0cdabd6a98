/*
 * Binds the views of IrMatchingActivity's layout into its fields. It sends their clicks to its
 * UIClick method and the power-on button's touches to speakerTouch. The constructor looks up each
 * required view in the source view, casts it into the target's field and attaches listeners.
 * unbind later clears those fields and listeners. Views that carry listeners are also kept in
 * private fields, so unbind can detach them without going through the target; unbind works once,
 * and after it a further call throws.
 */
package com.cn.dq.ipc.ui.activity;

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

public class IrMatchingActivity_ViewBinding<T extends IrMatchingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * This and the following View fields hold each view that got a listener, so unbind can remove
   * the listener; unbind nulls them afterwards.
   */
  private View toolbarBackView;

  private View matchIrPowerOnView;

  private View matchIrLeftView;

  private View matchIrRightView;

  private View matchIrCancelView;

  private View matchIrOkView;

  @UiThread
  public IrMatchingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text naming the
    // field and method is used only in that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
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
    // This button gets both a click and a touch listener; when speakerTouch returns true the touch
    // is consumed and Android does not go on to produce a click, so UIClick runs only for touches
    // that speakerTouch leaves unconsumed.
    view = Utils.findRequiredView(source, R.id.match_ir_power_on, "field 'matchIrPowerOn', method 'UIClick', and method 'speakerTouch'");
    target.matchIrPowerOn = Utils.castView(view, R.id.match_ir_power_on, "field 'matchIrPowerOn'", ImageView.class);
    matchIrPowerOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.speakerTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_left, "field 'matchIrLeft' and method 'UIClick'");
    target.matchIrLeft = Utils.castView(view, R.id.match_ir_left, "field 'matchIrLeft'", ImageView.class);
    matchIrLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_right, "field 'matchIrRight' and method 'UIClick'");
    target.matchIrRight = Utils.castView(view, R.id.match_ir_right, "field 'matchIrRight'", ImageView.class);
    matchIrRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    // matchIrBottomBg is bound as a plain View, with no cast and no listener, so unbind only nulls
    // its field.
    target.matchIrBottomBg = Utils.findRequiredView(source, R.id.match_ir_bottom_bg, "field 'matchIrBottomBg'");
    view = Utils.findRequiredView(source, R.id.match_ir_cancel, "field 'matchIrCancel' and method 'UIClick'");
    target.matchIrCancel = Utils.castView(view, R.id.match_ir_cancel, "field 'matchIrCancel'", TextView.class);
    matchIrCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.match_ir_ok, "field 'matchIrOk' and method 'UIClick'");
    target.matchIrOk = Utils.castView(view, R.id.match_ir_ok, "field 'matchIrOk'", TextView.class);
    matchIrOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UIClick(v);
      }
    });
    target.deviceAnswerOp = Utils.findRequiredViewAsType(source, R.id.device_answer_op, "field 'deviceAnswerOp'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the very end, so only the first unbind gets past this check and any
    // repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Listeners are removed from the held views so they stop calling into the activity after
    // unbinding; the power-on view needs both its click and touch listeners cleared.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    matchIrPowerOnView.setOnClickListener(null);
    matchIrPowerOnView.setOnTouchListener(null);
    matchIrPowerOnView = null;
    matchIrLeftView.setOnClickListener(null);
    matchIrLeftView = null;
    matchIrRightView.setOnClickListener(null);
    matchIrRightView = null;
    matchIrCancelView.setOnClickListener(null);
    matchIrCancelView = null;
    matchIrOkView.setOnClickListener(null);
    matchIrOkView = null;

    this.target = null;
  }
}
