/*
 * Base fragment for a list of camera alarm entries: a RecyclerView in a SwipeRefreshLayout, an
 * AlarmPicAdapter2 over alarmPicList, a back-to-top FAB, and three dropdown filter buttons. Views
 * are injected through BaseMsgFragment_ViewBinding, and the presenter and adapter are supplied
 * from outside this class. A swipe or a tap on the empty view goes to onRefresh, which either
 * reports a network error or resets load-more and calls presenter.doRefresh. The presenter then
 * drives the IBaseListView callbacks that toggle the spinner, clear the list or end load-more.
 */
package com.cn.dq.ipc.msg;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AlarmPicAdapter2;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.IBaseListView;
import com.cn.dq.ipc.base.IBasePresenter;
import com.cn.dq.ipc.base.LazyLoadFragment;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.image.imageload.IImageLoaderStrategy;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.behavior.FabAnimator;
import com.cn.dq.ipc.widget.dropdownview.DropdownButton;
import com.cn.dq.ipc.widget.dropdownview.DropdownListView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseMsgFragment<T extends IBasePresenter> extends LazyLoadFragment<T>
		implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {


	@BindView(R.id.recycler_view)
	RecyclerView		msgRecyclerView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout      msgRefreshLayout;
	@BindView(R.id.msg_fab_top)
	FloatingActionButton msgFabTop;
	@BindView(R.id.msg_bottom_delete_layout)
	RelativeLayout msgBottomDeleteLayout;
	@BindView(R.id.msg_delete_btn)
	ImageView		msgDeleteBtn;
	@BindView(R.id.camera_picker)
	DropdownButton cameraPickerBtn;
	@BindView(R.id.motion_type_picker)
	DropdownButton motionTypePickerBtn;
	@BindView(R.id.motion_time_picker)
	DropdownButton motionTimePickerBtn;
	@BindView(R.id.tab_picker_layout)
	LinearLayout tabPickerLayout;
	@BindView(R.id.dropdownCameraListView)
	DropdownListView dropdownCameraListView;
	@BindView(R.id.dropdownMotionTypeListView)
	DropdownListView dropdownMotionTypeListView;
	@BindView(R.id.dropdownCalendarView)
	DropdownListView dropdownCalendarView;
	@BindView(R.id.mask)
	View             			mask;

	/**
	 * Never created in this class. A subclass must assign it before onRefresh, onShowNetError,
	 * onShowNoMore, clearAllNotify or notifyNoPermission run, since they use it without a null
	 * check.
	 */
	protected AlarmPicAdapter2		alarmPicAdapter;

	protected Camera mCamera;

	protected View emptyView;

	/**
	 * Backing list read by the touch listener; it is cleared in place, so any holder of the same
	 * list instance sees it empty.
	 */
	protected List<ICameraAlarm> alarmPicList = new ArrayList<>();

	protected IImageLoaderStrategy clearer = null;
	protected TextView emptyViewTv;


	/**
	 * 显示进度条
	 */
	@Override
	public void onShowLoading() {

		// Skipped when the layout is unbound or the fragment is hidden. The change is posted to
		// the layout's message queue, and the null check is repeated inside because the binding
		// can be cleared before the post runs.
		if (msgRefreshLayout != null && isVisible()) {
			msgRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					if (msgRefreshLayout != null)
					{
						msgRefreshLayout.setRefreshing(true);
					}
				}
			});
		}
	}

	@Override
	public void onHideLoading() {
		// Same posting and checks as onShowLoading, but turns the spinner off.
		if (msgRefreshLayout != null && isVisible()) {


			msgRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					if (msgRefreshLayout != null)
					{
						msgRefreshLayout.setRefreshing(false);
					}
				}
			});
		}
	}


	@Override
	public void setPresenter(T presenter) {

	}

	@Override
	public void onSetAdapter(List<?> list) {

	}


	@Override
	public void onShowNetError() {

		// Acts only while views are bound: it stops the spinner, empties the list, shows the
		// disconnect text in the empty view, enables that view and shows a failure toast.
		if (msgRefreshLayout != null)
		{
			msgRefreshLayout.setRefreshing(false);
			clearAllNotify();

			emptyViewTv.setText(getString(R.string.camera_netwrok_disconnect));

			alarmPicAdapter.isUseEmpty(true);
			showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
		}


	}

	@Override
	public void onShowNoMore() {
		alarmPicAdapter.loadMoreEnd();
	}

	@Override
	protected int attachLayoutId() {
		return R.layout.fragment_list;
	}

	@Override
	protected void initView(View view) {
		WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		msgRecyclerView.setLayoutManager(mLayoutManager);
		// Declares that adapter changes do not alter the RecyclerView's own size, so item updates
		// need no re-layout of its parent.
		msgRecyclerView.setHasFixedSize(true);

		// 列表为空时拦截触摸事件
		msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true while the list is empty consumes every touch, so the RecyclerView
				// itself never scrolls or handles the gesture.
				return alarmPicList.size() <= 0;
			}
		});

		if (msgRefreshLayout != null)
		{
			msgRefreshLayout.setOnRefreshListener(this);

			if (getActivity() != null) {
				msgRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tool_bar));
			}
		}


		//---------------------------------
		//  初始化emptyview
		//---------------------------------
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, msgRecyclerView,false);

		// The empty view takes its layout params from the list but is not attached here (attach
		// flag false).
		emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
		RxView.visibility(emptyViewTv).call(true);

		// A tap on the empty view starts a refresh through emptyClick.
		emptyView.setOnClickListener(emptyClick);
	}

	@Override
	protected void initData() throws NullPointerException{

		List<Camera> list = BaseApplicationLike.getInstance().getCameras();
		// With no cameras, mCamera stays null and the app-level message camera is left as it was;
		// otherwise the first camera becomes the default for both.
		if(!ListUtil.isEmpty(list)){
			mCamera = list.get(0);
			BaseApplicationLike.getInstance().setMsgCamera(mCamera);
		}
	}



	@Override
	public void fetchData() {
	}


	private View.OnClickListener emptyClick = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// Ignores taps while a refresh is running, so repeated taps cannot start a second
			// request.
			if (msgRefreshLayout != null  && !msgRefreshLayout.isRefreshing())
			{
				msgRefreshLayout.setRefreshing(true);
				onRefresh();
			}

		}



	};


	@Override
	public void onRefresh() {

		Logger.d("BaseMsgFragment onRefresh");

		// When offline, nothing is reset and only the presenter's error path runs.
		if (!NetUtils.isNetworkConnected()) {

			presenter.doShowNetError();


		} else {

			// Before reloading, the FAB is hidden, pending load-more is ended and disabled, and
			// the empty view is turned off, so none of them show mid-refresh; then the spinner is
			// set and the presenter refreshes.
			hideFAB();
			alarmPicAdapter.loadMoreComplete();
			alarmPicAdapter.setEnableLoadMore(false);

			alarmPicAdapter.isUseEmpty(false);

			if (msgRefreshLayout != null)
			{
				msgRefreshLayout.setRefreshing(true);
			}

			presenter.doRefresh();
		}
	}

	/**
	 * 清除全部通知
	 */
	protected void clearAllNotify(){
		// Recycled item views are discarded only when the fragment is visible and the list is
		// still bound; the adapter is notified in every case.
		alarmPicList.clear();
		if (isVisible() && msgRecyclerView != null)
			msgRecyclerView.getRecycledViewPool().clear();
		alarmPicAdapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏FAB
	 */
		protected void hideFAB() {
				// Waits 500 ms, then animates the FAB out and sets it INVISIBLE at the end,
				// keeping its layout space; the null check covers the view being unbound by then.
				msgFabTop.postDelayed(new Runnable() {
					@Override
					public void run() {
						//隐藏FAB
						FabAnimator.hide(msgFabTop, new ViewPropertyAnimatorListener() {
							@Override
							public void onAnimationStart(View view) {

							}

							@Override
							public void onAnimationEnd(View view) {

								if (msgFabTop != null)
								RxView.visibility(msgFabTop,View.INVISIBLE).call(false);
							}

							@Override
							public void onAnimationCancel(View view) {

							}
						});
					}
				}, 500);
	}

	/**
	 * 设置筛选按钮是否可用
	 *
	 * @param b
	 */
	protected void enableDropDown(boolean b) {
		cameraPickerBtn.setEnabled(b);
		motionTypePickerBtn.setEnabled(b);
		motionTimePickerBtn.setEnabled(b);
	}


	protected void notifyNoPermission()
	{
		Logger.d("BaseMsgFragment alarmPicAdapter No Permission");
		// Sends false on the event_msg_edit_view_state bus event, disables pull-to-refresh and
		// empty-view taps so no refresh can start, shows the no-access text and empties the list.
		RxBus.getInstance().post("event_msg_edit_view_state",false);
		emptyViewTv.setText(getString(R.string.access_not_main_account));
		msgRefreshLayout.setEnabled(false);
		emptyView.setEnabled(false);
		alarmPicAdapter.isUseEmpty(true);
		alarmPicList.clear();
		alarmPicAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The FAB is set INVISIBLE each time the fragment starts.
		RxView.visibility(msgFabTop,View.INVISIBLE).call(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d("BaseMsgFragment onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.d("BaseMsgFragment onDestroy");

		// Drops the fragment's own references to the list and adapter once the fragment is
		// finished.
		msgRecyclerView = null;
		alarmPicAdapter = null;
	}
}
