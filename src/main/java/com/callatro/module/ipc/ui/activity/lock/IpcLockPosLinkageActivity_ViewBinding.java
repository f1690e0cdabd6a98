/*
 * Wires IpcLockPosLinkageActivity to its inflated layout. It assigns the five view fields by
 * resource id and attaches a DebouncingOnClickListener to the back button, the position selector
 * and the confirm button. Each of these listeners forwards the click to UIClick. The three clicked
 * views are kept in fields so that unbind can detach their listeners, and unbind also nulls the
 * activity's view fields.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.SwitchView;

public class IpcLockPosLinkageActivity_ViewBinding implements Unbinder {
  private IpcLockPosLinkageActivity activity;

  /**
   * Held only so unbind can remove the click listener; the next two fields serve the same purpose.
   */
  private View toolbarBackView;

  private View posLinkageSelectView;

  private View posLinkageOkView;

  @UiThread
  public IpcLockPosLinkageActivity_ViewBinding(final IpcLockPosLinkageActivity target, View source) {
    this.activity = target;

    View view;
    // The back view needs both a field and a click handler, so it is looked up once and then cast
    // with castView.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
    target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.smartLockLinkageSwitch = Utils.findRequiredViewAsType(source, R.id.pos_linkage_switch, "field 'smartLockLinkageSwitch'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn' and method 'UIClick'");
    target.posLinkageSelectBtn = Utils.castView(view, R.id.pos_linkage_select_btn, "field 'posLinkageSelectBtn'", RelativeLayout.class);
    posLinkageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    target.linkageSelectTV = Utils.findRequiredViewAsType(source, R.id.pos_linkage_select_tv, "field 'linkageSelectTV'", TextView.class);
    // The confirm button has no field in the activity, so it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.smart_lock_pos_linkage_ok, "method 'UIClick'");
    posLinkageOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IpcLockPosLinkageActivity target = this.activity;
    // A second unbind throws, because the first call cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.smartLockLinkageSwitch = null;
    target.posLinkageSelectBtn = null;
    target.linkageSelectTV = null;

    // Listeners are removed so these views no longer call UIClick on the activity after unbind.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    posLinkageSelectView.setOnClickListener(null);
    posLinkageSelectView = null;
    posLinkageOkView.setOnClickListener(null);
    posLinkageOkView = null;
  }
}
