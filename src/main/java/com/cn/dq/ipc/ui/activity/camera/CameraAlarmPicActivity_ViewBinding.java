/*
 * Connects a CameraAlarmPicActivity to its layout. The constructor looks up the photo view, the
 * view pager and the save and share icons by id, and stores them in the activity's fields. Clicks
 * on both icons go to the activity's single onClick, which tells them apart by the view it
 * receives. unbind reverses all of this and may be called only once per binding.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class CameraAlarmPicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there; that null is how a second unbind is detected.
   */
  private CameraAlarmPicActivity target;

  /**
   * The clickable views are kept here as well as in the activity's fields, so unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View alarmPicSaveView;
  private View alarmPicShareView;

  @UiThread
  public CameraAlarmPicActivity_ViewBinding(CameraAlarmPicActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraAlarmPicActivity_ViewBinding(final CameraAlarmPicActivity target, View source) {
    this.target = target;

    View view;
    target.alarmPicPhotoView = Utils.findRequiredViewAsType(source, R.id.alarm_pic_photoView, "field 'alarmPicPhotoView'", PhotoView.class);
    target.alarmPicVP = Utils.findRequiredViewAsType(source, R.id.alarm_pic_view_pager, "field 'alarmPicVP'", HackyViewPager.class);
    // The description string is what the lookup reports if the id is missing or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.alarm_pic_save, "field 'alarmPicSave' and method 'onClick'");
    target.alarmPicSave = Utils.castView(view, R.id.alarm_pic_save, "field 'alarmPicSave'", ImageView.class);
    alarmPicSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after the previous click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_pic_share, "field 'alarmPicShare' and method 'onClick'");
    target.alarmPicShare = Utils.castView(view, R.id.alarm_pic_share, "field 'alarmPicShare'", ImageView.class);
    alarmPicShareView = view;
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
    CameraAlarmPicActivity target = this.target;
    // Clearing target before nulling the fields makes any later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmPicPhotoView = null;
    target.alarmPicVP = null;
    target.alarmPicSave = null;
    target.alarmPicShare = null;

    alarmPicSaveView.setOnClickListener(null);
    alarmPicSaveView = null;
    alarmPicShareView.setOnClickListener(null);
    alarmPicShareView = null;
  }
}
