/*
 * Butter Knife binder for BasePicActivity: it looks up the photo view, the pager and the save and
 * share buttons, and routes both button clicks to onClick. unbind clears these fields and
 * listeners and throws if it is called a second time.
 */
package com.callatro.lib.common.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.common.lib.core.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.HackyViewPager;
import com.github.chrisbanes.photoview.PhotoView;

public class BasePicActivity_ViewBinding implements Unbinder {
  private BasePicActivity target;

  /**
   * Kept so that unbind can remove the click listener from the save button.
   */
  private View viewAlarmPicSave;

  private View viewAlarmPicShare;

  @UiThread
  public BasePicActivity_ViewBinding(final BasePicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type, naming the field
    // in the message.
    target.alarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.alarm_pic_photoView, "field 'alarmPicPhotoView'", PhotoView.class);
    target.alarmPicVP = Utils.findRequiredViewAsType(source, R.id.alarm_pic_view_pager, "field 'alarmPicVP'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.alarm_pic_save, "field 'alarmPicSave' and method 'onClick'");
    target.alarmPicSave = Utils.castView(view, R.id.alarm_pic_save, "field 'alarmPicSave'", ImageView.class);
    viewAlarmPicSave = view;
    // A debouncing listener ignores further clicks until the next frame, so a double tap does not
    // start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_pic_share, "field 'alarmPicShare' and method 'onClick'");
    target.alarmPicShare = Utils.castView(view, R.id.alarm_pic_share, "field 'alarmPicShare'", ImageView.class);
    viewAlarmPicShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePicActivity target = this.target;
    // A second unbind fails because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmPicPhotoView = null;
    target.alarmPicVP = null;
    target.alarmPicSave = null;
    target.alarmPicShare = null;

    viewAlarmPicSave.setOnClickListener(null);
    viewAlarmPicSave = null;
    viewAlarmPicShare.setOnClickListener(null);
    viewAlarmPicShare = null;
  }
}
