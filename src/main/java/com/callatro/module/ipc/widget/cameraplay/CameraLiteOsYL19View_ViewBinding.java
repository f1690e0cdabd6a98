/*
 * Connects the two TextView fields of CameraLiteOsYL19View to the views with ids one_key_unlock
 * and enter_lock_main inside source, and clears them again on unbind.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraLiteOsYL19View_ViewBinding implements Unbinder {
  private CameraLiteOsYL19View target;

  @UiThread
  public CameraLiteOsYL19View_ViewBinding(CameraLiteOsYL19View target, View source) {
    this.target = target;

    target.oneKeyUnlock = Utils.findRequiredViewAsType(source, R.id.one_key_unlock, "field 'oneKeyUnlock'", TextView.class);
    target.enterLockMain = Utils.findRequiredViewAsType(source, R.id.enter_lock_main, "field 'enterLockMain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraLiteOsYL19View target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneKeyUnlock = null;
    target.enterLockMain = null;
  }
}
