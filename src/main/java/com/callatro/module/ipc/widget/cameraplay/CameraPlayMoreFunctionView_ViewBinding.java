/*
 * Connects CameraPlayMoreFunctionView's view fields and its UIClick handler to the inflated
 * layout, and undoes the connection on unbind. The constructor looks up each view by resource id,
 * assigns eight fields and wires three clickable layouts to UIClick. unbind may run only once; it
 * clears those fields and detaches the listeners.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraPlayMoreFunctionView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CameraPlayMoreFunctionView target;

  /**
   * These are kept only so unbind can detach their click listeners.
   */
  private View childrenSongView;
  private View childrenStoryView;
  private View petSongView;

  @UiThread
  public CameraPlayMoreFunctionView_ViewBinding(CameraPlayMoreFunctionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the quoted field description names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, IdRes.view_camera_play_more_features_layout, "field 'rootView'", LinearLayout.class);
    target.ivChildrenSong = Utils.findRequiredViewAsType(source, IdRes.iv_children_song, "field 'ivChildrenSong'", ImageView.class);
    target.ivChildrenStory = Utils.findRequiredViewAsType(source, IdRes.iv_children_story, "field 'ivChildrenStory'", ImageView.class);
    target.ivChildrenPet = Utils.findRequiredViewAsType(source, IdRes.iv_pet_song, "field 'ivChildrenPet'", ImageView.class);
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, IdRes.more_fun_recyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    target.rlLayoutAmusement = Utils.findRequiredViewAsType(source, IdRes.layout_amusement, "field 'rlLayoutAmusement'", RelativeLayout.class);
    target.llLayoutAmusement = Utils.findRequiredViewAsType(source, IdRes.ll_layout_amusement, "field 'llLayoutAmusement'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, IdRes.line, "field 'viewLine'");
    View view;
    view = Utils.findRequiredView(source, IdRes.layout_children_song, "method 'UIClick'");
    childrenSongView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach UIClick, which
    // receives the clicked view and branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_children_story, "method 'UIClick'");
    childrenStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_pet_song, "method 'UIClick'");
    petSongView = view;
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
    CameraPlayMoreFunctionView target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivChildrenSong = null;
    target.ivChildrenStory = null;
    target.ivChildrenPet = null;
    target.moreFunRecyclerView = null;
    target.rlLayoutAmusement = null;
    target.llLayoutAmusement = null;
    target.viewLine = null;

    // The listeners are removed so these views stop pointing back at the target; the stored views
    // are then dropped.
    childrenSongView.setOnClickListener(null);
    childrenSongView = null;
    childrenStoryView.setOnClickListener(null);
    childrenStoryView = null;
    petSongView.setOnClickListener(null);
    petSongView = null;
  }
}
