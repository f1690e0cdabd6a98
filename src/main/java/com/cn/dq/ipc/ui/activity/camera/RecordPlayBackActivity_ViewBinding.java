/*
 * Wires RecordPlayBackActivity's toolbar, record list, player surface and playback controls to the
 * views of its layout by id, and releases those references on unbind. Both constructors end in the
 * same lookups. unbind is single-use and throws if repeated.
 */
package com.cn.dq.ipc.ui.activity.camera;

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

public class RecordPlayBackActivity_ViewBinding implements Unbinder {
  private RecordPlayBackActivity target;

  @UiThread
  public RecordPlayBackActivity_ViewBinding(RecordPlayBackActivity target) {
    // Looks up views under the window's decor view, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordPlayBackActivity_ViewBinding(RecordPlayBackActivity target, View source) {
    // Kept so unbind knows which activity to clear and can detect a second call.
    this.target = target;

    // Field and id names differ in places, e.g. toolbar comes from tb, llReload from
    // ll_record_play_reload and editRecordBtn from edit_record_download_btn, so renaming a layout
    // id means changing the matching lookup here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'toolbar'", RelativeLayout.class);
    // Any missing id, or a view of a class other than the one passed, throws at bind time, which
    // stops the activity before a null field can be used later.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
    // Custom widgets are type-checked too: tip_layout must be a LoadingTip and glSurfaceView a
    // GestureGlSurfaceView, not just any View.
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.recordNum = Utils.findRequiredViewAsType(source, R.id.record_num, "field 'recordNum'", TextView.class);
    target.recordFileLv = Utils.findRequiredViewAsType(source, R.id.record_file_lv, "field 'recordFileLv'", RecyclerView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.audioOnOff = Utils.findRequiredViewAsType(source, R.id.audio_on_off, "field 'audioOnOff'", ImageView.class);
    // The current-time label, seek bar and duration label are looked up separately, so each needs
    // its own id in the layout.
    target.playbackCurTime = Utils.findRequiredViewAsType(source, R.id.playback_cur_time, "field 'playbackCurTime'", TextView.class);
    target.playbackSeek = Utils.findRequiredViewAsType(source, R.id.playback_seek, "field 'playbackSeek'", SeekBar.class);
    target.playbackDuration = Utils.findRequiredViewAsType(source, R.id.playback_duration, "field 'playbackDuration'", TextView.class);
    target.llReplayControl = Utils.findRequiredViewAsType(source, R.id.ll_replay_control, "field 'llReplayControl'", LinearLayout.class);
    target.playbackFullscreen = Utils.findRequiredViewAsType(source, R.id.playback_fullscreen, "field 'playbackFullscreen'", ImageView.class);
    target.llReload = Utils.findRequiredViewAsType(source, R.id.ll_record_play_reload, "field 'llReload'", LinearLayout.class);
    target.editRecordBtn = Utils.findRequiredViewAsType(source, R.id.edit_record_download_btn, "field 'editRecordBtn'", ImageView.class);
    target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPlayBackActivity target = this.target;
    // A null target means unbind already ran; it throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null, so after unbind the activity must not touch these views.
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
    target.editRecordBtn = null;
    target.mobileNetWarn = null;
  }
}
