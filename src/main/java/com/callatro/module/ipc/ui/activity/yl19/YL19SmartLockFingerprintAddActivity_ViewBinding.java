/*
 * Binds views by id into YL19SmartLockFingerprintAddActivity's fields and routes clicks on the
 * back and add buttons to its UIClick; unbind undoes both.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockFingerprintAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private YL19SmartLockFingerprintAddActivity target;

  /**
   * The back and add button views are kept so unbind can detach their listeners.
   */
  private View toolbarBackView;

  private View addFingerprintBtnView;

  @UiThread
  public YL19SmartLockFingerprintAddActivity_ViewBinding(final YL19SmartLockFingerprintAddActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the layout lacks the
    // id, so layout and fields must stay in step.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not call UIClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.addFgpTitleTv = Utils.findRequiredViewAsType(source, R.id.add_fgp_resp_title, "field 'addFgpTitleTv'", TextView.class);
    target.fingerprintNameEdt = Utils.findRequiredViewAsType(source, R.id.fingerprint_name_edt, "field 'fingerprintNameEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_fingerprint_btn, "field 'addFingerprintBtn' and method 'UIClick'");
    target.addFingerprintBtn = Utils.castView(view, R.id.add_fingerprint_btn, "field 'addFingerprintBtn'", TextView.class);
    addFingerprintBtnView = view;
    // Same debounced routing for the add button, whose click leads to validation and sending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.addFgpRl = Utils.findRequiredViewAsType(source, R.id.add_fgp_rl, "field 'addFgpRl'", RelativeLayout.class);
    target.addFgpCl = Utils.findRequiredViewAsType(source, R.id.add_fgp_cl, "field 'addFgpCl'", ConstraintLayout.class);
    target.addFgpContentTv = Utils.findRequiredViewAsType(source, R.id.add_fgp_resp_content, "field 'addFgpContentTv'", TextView.class);
    target.fingerprintImg = Utils.findRequiredViewAsType(source, R.id.fingerprint_img, "field 'fingerprintImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YL19SmartLockFingerprintAddActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity must not touch them after unbind.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.addFgpTitleTv = null;
    target.fingerprintNameEdt = null;
    target.addFingerprintBtn = null;
    target.addFgpRl = null;
    target.addFgpCl = null;
    target.addFgpContentTv = null;
    target.fingerprintImg = null;

    // Listeners are removed so the views no longer call into the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    addFingerprintBtnView.setOnClickListener(null);
    addFingerprintBtnView = null;
  }
}
