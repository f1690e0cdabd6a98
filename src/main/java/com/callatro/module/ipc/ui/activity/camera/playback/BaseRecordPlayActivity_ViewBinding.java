/*
 * ButterKnife binding for BaseRecordPlayActivity. The constructor assigns 25 required views found
 * in source to the activity's fields and attaches no listeners. Among them are the
 * GestureGlSurfaceView video surface, the RulerView time ruler, the LoadingTip and the
 * cloud-storage controls. unbind nulls the same 25 fields.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.camera.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.cameraplay.GestureGlSurfaceView;
import com.callatro.timerulerview.RulerView;

public class BaseRecordPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null afterwards marks the binding as cleared.
   */
  private BaseRecordPlayActivity target;

  @UiThread
  public BaseRecordPlayActivity_ViewBinding(BaseRecordPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is not of the given class, so
    // a mismatched layout fails when the binding is created. The toolbar field comes from the id
    // tb.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'toolbar'", RelativeLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    // playerLayout and player are two separate RelativeLayouts, taken from the ids player_layout
    // and player.
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    // Bound by its concrete GestureGlSurfaceView class, so the layout element must be that class
    // or a subclass of it for the cast to pass.
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.playbackFullscreen = Utils.findRequiredViewAsType(source, R.id.playback_fullscreen, "field 'playbackFullscreen'", ImageView.class);
    // Field names and ids differ here: llReload comes from ll_record_play_reload and editRecordBtn
    // from edit_record_download_btn.
    target.llReload = Utils.findRequiredViewAsType(source, R.id.ll_record_play_reload, "field 'llReload'", LinearLayout.class);
    target.editRecordBtn = Utils.findRequiredViewAsType(source, R.id.edit_record_download_btn, "field 'editRecordBtn'", ImageView.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.time_ruler_view, "field 'mRulerView'", RulerView.class);
    // The ids for these fields share the cloud_storage and file-button naming, while the fields
    // use m-prefixed names; match them by id when changing the layout.
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_hint, "field 'mTvHint'", TextView.class);
    target.mIvSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch_btn, "field 'mIvSoundSwitch'", ImageView.class);
    target.mIvScreenshot = Utils.findRequiredViewAsType(source, R.id.screenshot_btn, "field 'mIvScreenshot'", ImageView.class);
    target.mIvDownloadFile = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'mIvDownloadFile'", ImageView.class);
    target.mIvDeleteFile = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'mIvDeleteFile'", ImageView.class);
    target.mIvPlayAndPause = Utils.findRequiredViewAsType(source, R.id.playback_file_play_pause, "field 'mIvPlayAndPause'", ImageView.class);
    target.cloudStorageOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'cloudStorageOperation'", LinearLayout.class);
    target.mRlytNext = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_next, "field 'mRlytNext'", RelativeLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecordPlayActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here is one the constructor assigned, in the same order; activity code
    // running after unbind must check these fields for null.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dataLossTxt = null;
    target.tipLayout = null;
    target.playerLayout = null;
    target.dateTv = null;
    target.mGLSurfaceView = null;
    target.dateLayout = null;
    target.player = null;
    target.playbackFullscreen = null;
    target.llReload = null;
    target.editRecordBtn = null;
    target.mobileNetWarn = null;
    target.mRulerView = null;
    target.mTvHint = null;
    target.mIvSoundSwitch = null;
    target.mIvScreenshot = null;
    target.mIvDownloadFile = null;
    target.mIvDeleteFile = null;
    target.mIvPlayAndPause = null;
    target.cloudStorageOperation = null;
    target.mRlytNext = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
  }
}
