/*
 * Connects CameraPlayMoreFunctionView to its layout. The constructor finds each required view by
 * id, stores it in the target's fields, and gives the song, story and pet-song tiles debouncing
 * click listeners that call target.UIClick. unbind reverses this by nulling the fields and
 * removing the listeners, and it may run only once.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraPlayMoreFunctionView_ViewBinding implements Unbinder {
  private CameraPlayMoreFunctionView target;

  /**
   * The three clickable tiles are kept so unbind can detach their listeners.
   */
  private View childrenSongView;
  private View childrenStoryView;
  private View petSongView;

  @UiThread
  public CameraPlayMoreFunctionView_ViewBinding(CameraPlayMoreFunctionView target) {
    // Uses the target view itself as the root that ids are searched in.
    this(target, target);
  }

  @UiThread
  public CameraPlayMoreFunctionView_ViewBinding(final CameraPlayMoreFunctionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has a
    // different type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_camera_play_more_features_layout, "field 'rootView'", LinearLayout.class);
    target.ivChildrenSong = Utils.findRequiredViewAsType(source, R.id.iv_children_song, "field 'ivChildrenSong'", ImageView.class);
    target.ivChildrenStory = Utils.findRequiredViewAsType(source, R.id.iv_children_story, "field 'ivChildrenStory'", ImageView.class);
    target.ivChildrenPet = Utils.findRequiredViewAsType(source, R.id.iv_pet_song, "field 'ivChildrenPet'", ImageView.class);
    target.moreFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.more_fun_recyclerView, "field 'moreFunRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_children_song, "method 'UIClick'");
    childrenSongView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches UIClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_children_story, "method 'UIClick'");
    childrenStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UIClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pet_song, "method 'UIClick'");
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
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivChildrenSong = null;
    target.ivChildrenStory = null;
    target.ivChildrenPet = null;
    target.moreFunRecyclerView = null;

    // Removing the listeners drops the tiles' references back to target.
    childrenSongView.setOnClickListener(null);
    childrenSongView = null;
    childrenStoryView.setOnClickListener(null);
    childrenStoryView = null;
    petSongView.setOnClickListener(null);
    petSongView = null;
  }
}
