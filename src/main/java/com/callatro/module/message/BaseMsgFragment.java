/*
 * Serves as the base screen for a list of camera alarm messages, with a pull-to-refresh list, a
 * scroll-to-top button, picker dropdowns and an empty view. initData picks the first known camera
 * and stores it in the application as the playback camera; initView then sets up the list, the
 * refresh spinner and the empty view. A refresh checks the network, resets the adapter's load-more
 * and empty state, starts the spinner and asks for data through MsgEvents. The load callbacks stop
 * the spinner and swap the empty text. alarmList and adapter are shared with subclasses; adapter
 * is never assigned here, so a subclass must set it before refresh or load callbacks run.
 */
package com.callatro.module.message;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;

import app.rx.RxBus;

import base.common.app.core.presenter.alarm.AlarmPresenter;
import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.LazyLoadFragment;
import com.callatro.lib.common.base.LifecycleListener;
import com.callatro.lib.common.base.PagedCallback;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.behavior.BehaviorUtils;
import com.callatro.lib.common.widget.dropdownview.DropdownButton;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class BaseMsgFragment<T extends LifecycleListener>
    extends LazyLoadFragment<T>
    implements PagedCallback<T>, SwipeRefreshLayout.OnRefreshListener {
  @BindView(Resources.recycler_view)
  RecyclerView msgRecyclerView;
  @BindView(Resources.refresh_layout)
  SwipeRefreshLayout msgRefreshLayout;
  @BindView(Resources.msg_fab_top)
  FloatingActionButton msgFabTop;
  @BindView(Resources.msg_bottom_delete_layout)
  RelativeLayout msgBottomDeleteLayout;
  @BindView(Resources.msg_delete_btn)
  ImageView msgDeleteBtn;

  @BindView(Resources.camera_picker)
  DropdownButton cameraPickerBtn;
  @BindView(Resources.motion_type_picker)
  DropdownButton motionTypePickerBtn;
  @BindView(Resources.motion_time_picker)
  DropdownButton motionTimePickerBtn;
  @BindView(Resources.tab_picker_layout)
  LinearLayout tabPickerLayout;

  @BindView(Resources.dropdownCameraListView)
  DropdownListView dropdownCameraListView;
  @BindView(Resources.dropdownMotionTypeListView)
  DropdownListView dropdownMotionTypeListView;
  @BindView(Resources.dropdownCalendarView)
  DropdownListView dropdownCalendarView;

  @BindView(Resources.mask)
  View mask;

  protected View emptyView;
  protected TextView emptyTextView;

  protected AlarmPicAdapter2 adapter;
  protected List<ICameraAlarm> alarmList = new ArrayList<>();

  protected Camera currentCamera;

  protected AlarmPresenter presenter2 = null;

  @Override
  protected int getLayoutId() {
    return LayoutResources.fragment_list;
  }

  // init with data
  @Override
  protected void initData() throws NullPointerException {
    // 初始化 currentCamera，并保存一个对象引用到 BaseApplication
    List<Camera> cameras = BaseApplication.getInstance().getCameras();
    // Only a non-empty camera list sets currentCamera; otherwise it stays null and the playback
    // camera is left unchanged.
    if (!ListUtils.isEmpty(cameras)) {
      currentCamera = cameras.get(0);
      BaseApplication.getInstance().setPlaybackCamera(currentCamera);
    }
  }

  /**
   * Does nothing here; subclasses that load data must override it.
   */
  @Override
  public void fetchData() {

  }

  // set ui
  @Override
  protected void initView(View view) {
    // Vertical, non-reversed layout; the wrapping manager comes from the shared widget library.
    LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(
        getActivity(), LinearLayoutManager.VERTICAL, false);
    msgRecyclerView.setLayoutManager(linearLayoutManager);
    msgRecyclerView.setHasFixedSize(true);
    // Returning true from an OnTouchListener consumes the event before the RecyclerView sees it.
    // So an empty alarmList (size 0 gives true) blocks scrolling and taps on the list, and any
    // entries (for example size 3 gives false) let the list handle touches normally.
    msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return alarmList.size() > 0 ? false : true;
      }
    });

    // The guard leaves the refresh setup out when the layout was not bound, while the empty view
    // below is still built.
    if (null != msgRefreshLayout) {
      msgRefreshLayout.setOnRefreshListener(this);
      if (null != getActivity()) {
        msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
            ColorResources.common_always_toolbar));
      }
    }

    // Passing the list as parent with attachToRoot false gives the empty view layout params that
    // fit the list without adding it; the adapter decides when it shows.
    emptyView =
        LayoutInflater.from(getActivity()).inflate(LayoutResources.common_empty_view, msgRecyclerView, false);
    emptyTextView = emptyView.findViewById(Resources.empty_view_tv);
    a_2.h(emptyTextView).call(true);
    // A tap on the empty view starts a refresh (see emptyClickListener).
    emptyView.setOnClickListener(emptyClickListener);
  }

  @Override
  public void onLoadStart() {
    // Ends the adapter's load-more state as soon as a load starts.
    adapter.loadMoreEnd();
  }

  @Override
  public void clearAlarms() {
    // Despite its name, this only turns the spinner on, and only while the fragment is visible.
    // Posting defers the call until the layout has run. The null check inside the Runnable covers
    // views cleared by unbind before it runs.
    if (msgRefreshLayout != null && isVisible()) {
      msgRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
          if (null != msgRefreshLayout) {
            msgRefreshLayout.setRefreshing(true);
          }
        }
      });
    }
  }

  @Override
  public void onLoadError() {
    // Does nothing once the views are unbound. Otherwise it stops the spinner, empties the list,
    // puts the network-disconnect text into the empty view, lets the adapter show that view and
    // shows a failure toast.
    if (msgRefreshLayout != null) {
      msgRefreshLayout.setRefreshing(false);
      clearAlarms2();
      emptyTextView.setText(getString(StringResources.camera_netwrok_disconnect));
      adapter.isUseEmpty(true);
      showToastWithDuration(StringResources.camera_netwrok_disconnect, DrawableResources.common_ic_toast_failed);
    }
  }

  /**
   * Does nothing here; subclasses receive loaded items by overriding it.
   */
  @Override
  public void onLoadItems(List<?> alarms) {

  }

  @Override
  public void dismissLoading() {
    // Posted like clearAlarms, with the same visibility and null guards, but it turns the spinner
    // off.
    if (msgRefreshLayout != null && isVisible()) {
      msgRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
          if (null != msgRefreshLayout) {
            msgRefreshLayout.setRefreshing(false);
          }
        }
      });
    }
  }

  /**
   * Empties the shared list in place, so an adapter that holds this same list sees the change once
   * notifyDataSetChanged runs.
   */
  protected void clearAlarms2() {
    alarmList.clear();
    // drop recycled item views so that old holders are not reused
    if(isVisible() && msgRecyclerView != null){
      RecyclerView.RecycledViewPool pool = msgRecyclerView.getRecycledViewPool();
      pool.clear();
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    f_2.b("BaseMsgFragment onDestroy");
    // Drops the list and adapter so they are not held past destroy; any later call that uses
    // adapter would fail with a null reference.
    msgRecyclerView = null;
    adapter = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    f_2.b("BaseMsgFragment onDestroyView");
  }

  @Override
  public void onRefresh() {
    f_2.b("BaseMsgFragment onRefresh");
    // With no network it only posts the no-network event and returns, leaving the adapter and
    // spinner state as they were.
    if (!NetworkUtil.isNetworkAvailable()) {
      MsgEvents.showNoNetwork();
      return;
    }
    hideFabTopDelayed();

    // Load-more is closed and turned off while the list reloads. The empty view is hidden so it
    // does not flash before new results arrive.
    adapter.loadMoreComplete();
    adapter.setEnableLoadMore(false);
    adapter.isUseEmpty(false);

    if(null != msgRefreshLayout) {
      msgRefreshLayout.setRefreshing(true);
    }

    // The data request goes out through MsgEvents; results come back through the load callbacks.
    MsgEvents.requestData();
  }

  @Override
  public void onStart() {
    super.onStart();

    // The scroll-to-top button starts hidden each time the fragment starts.
    a_2.i(msgFabTop, View.INVISIBLE).call(false);
  }

  /**
   * Keeps the three dropdown buttons in step so filters cannot change on their own.
   */
  protected void setPickersEnabled(boolean enabled) {
    cameraPickerBtn.setEnabled(enabled);
    motionTypePickerBtn.setEnabled(enabled);
    motionTimePickerBtn.setEnabled(enabled);
  }

  protected void hideFabTopDelayed() {

    // Waits 500 ms, then plays the hide animation. The button is marked INVISIBLE only when the
    // animation ends, checked for null because the view may be unbound by then.
    msgFabTop.postDelayed(new Runnable() {
      @Override
      public void run() {
        BehaviorUtils.hide(msgFabTop, new ViewPropertyAnimatorListener() {
          @Override
          public void onAnimationStart(View v) {
          }

          @Override
          public void onAnimationEnd(View v) {
            if (msgFabTop != null) {
              a_2.i(msgFabTop, View.INVISIBLE).call(false);
            }
          }

          @Override
          public void onAnimationCancel(View v) {
          }
        });
      }
    }, 500);
  }

  /**
   * Does nothing here; subclasses react to camera changes by overriding it.
   */
  @Override
  public void onCameraChanged(T lifecycleListener) {
  }

  /**
   * Ignores taps while a refresh is running, so repeated taps do not send duplicate requests.
   */
  private View.OnClickListener emptyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (msgRefreshLayout != null && !msgRefreshLayout.isRefreshing()) {
        msgRefreshLayout.setRefreshing(true);
        onRefresh();
      }
    }
  };

  /**
   * Turns the screen into a read-only "no permission" state. It posts false on the edit-view-state
   * bus event, shows the access text, and turns off both pull-to-refresh and the empty-view tap.
   * The adapter is told to use its empty view before the list is cleared and refreshed, so the
   * cleared list shows that message.
   */
  protected void showNoPermission() {
    f_2.b("BaseMsgFragment alarmPicAdapter No Permission");
    RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
    emptyTextView.setText(getString(StringResources.access_not_main_account));
    msgRefreshLayout.setEnabled(false);
    emptyView.setEnabled(false);
    adapter.isUseEmpty(true);
    alarmList.clear();
    adapter.notifyDataSetChanged();
  }
}
