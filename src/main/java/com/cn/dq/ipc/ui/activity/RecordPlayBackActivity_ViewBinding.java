package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.GestureGlSurfaceView;
import com.cn.dq.ipc.widget.LoadingTip;

/**
 * Binds nineteen views of the activity. No listeners are set here, so no views are kept beyond the
 * target's own fields.
 */
public class RecordPlayBackActivity_ViewBinding<T extends RecordPlayBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordPlayBackActivity_ViewBinding(T target, View source) {
    // Stored so unbind can clear the same fields. Null afterwards means the binding is already
    // cleared.
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. Some ids
    // differ from the field names: tb fills toolbar, date fills dateTv, and ll_record_play_reload
    // fills llReload.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'toolbar'", RelativeLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.recordNum = Utils.findRequiredViewAsType(source, R.id.record_num, "field 'recordNum'", TextView.class);
    target.recordFileLv = Utils.findRequiredViewAsType(source, R.id.record_file_lv, "field 'recordFileLv'", RecyclerView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.audioOnOff = Utils.findRequiredViewAsType(source, R.id.audio_on_off, "field 'audioOnOff'", ImageView.class);
    target.playbackCurTime = Utils.findRequiredViewAsType(source, R.id.playback_cur_time, "field 'playbackCurTime'", TextView.class);
    target.playbackSeek = Utils.findRequiredViewAsType(source, R.id.playback_seek, "field 'playbackSeek'", SeekBar.class);
    target.playbackDuration = Utils.findRequiredViewAsType(source, R.id.playback_duration, "field 'playbackDuration'", TextView.class);
    target.llReplayControl = Utils.findRequiredViewAsType(source, R.id.ll_replay_control, "field 'llReplayControl'", LinearLayout.class);
    target.playbackFullscreen = Utils.findRequiredViewAsType(source, R.id.playback_fullscreen, "field 'playbackFullscreen'", ImageView.class);
    target.llReload = Utils.findRequiredViewAsType(source, R.id.ll_record_play_reload, "field 'llReload'", LinearLayout.class);
  }

  /**
   * Subclasses must call through. Calling unbind twice throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released while the activity object itself may still be
    // referenced.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.dataLossTxt = null;
    target.tipLayout = null;
    target.playerLayout = null;
    target.dateTv = null;
    target.recordNum = null;
    target.recordFileLv = null;
    target.dateLayout = null;
    target.mGLSurfaceView = null;
    target.player = null;
    target.audioOnOff = null;
    target.playbackCurTime = null;
    target.playbackSeek = null;
    target.playbackDuration = null;
    target.llReplayControl = null;
    target.playbackFullscreen = null;
    target.llReload = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
