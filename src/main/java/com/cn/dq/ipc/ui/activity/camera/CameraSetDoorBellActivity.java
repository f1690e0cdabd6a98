/*
 * Shows the doorbell entries a camera reports, grouped by device UID, and lets the user change an
 * entry's type and push flag, or delete every entry of one device. The read is requested through
 * IpcApi, but the list itself arrives later as a JSON string on the "event_camera_get_door_bell"
 * bus event, which fills mDoorBellList and rebuilds the adapter rows. Edits and deletes change
 * mDoorBellList in place and then send the whole list back through setDoorBell. The device's
 * answer comes as "event_camera_set_door_bell", or a loading timeout posts -999 on that same
 * event.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.DoorBellListAdapter;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.bean.DoorBell;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LockScreenUtil;
import com.cn.dq.ipc.widget.DoorBellGroup;
import com.cn.dq.ipc.widget.DoorBellItem;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as its own TimeOutHandlerCallback, so the loading timeout opened after a set command
 * returns to timeOutHandler.
 */
public class CameraSetDoorBellActivity extends BaseActivity implements TimeOutHandlerCallback {

	@BindView(R.id.toolbar_back)
	ImageView toolbar_back;
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	@BindView(R.id.rv_door_bell)
	RecyclerView mRecyclerView;

	private DoorBellListAdapter adapter;
	private List<MultiItemEntity> recyclerViewList;// 装载用于adapter的数据

	/**
	 * Number of distinct device groups built by the last rebuild; it is set only in
	 * notifyExpandableListView.
	 */
	private int deviceCount = 0;
	/**
	 * Distinct UIDs in first-seen order, one per group row.
	 */
	private List<String> groups;
	private int position = -1;//记录修改的设备位置
	/**
	 * Push flag, "1" or "0", chosen in the edit dialog; it is preset from the edited entry and
	 * changed by the push switch listener.
	 */
	private String ispushSwitch = "0";
	/**
	 * Working copy of all doorbell entries; it is both the source of the rows and the payload sent
	 * by setDoorBell, so edits land here first.
	 */
	private List<DoorBell> mDoorBellList;
	/**
	 * "doorbell" or "call", as chosen with the edit dialog's two check boxes; read by the dialog's
	 * positive button.
	 */
	private String doorbell_call;
	/**
	 * Loading type passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
	 */
	private final int type_doorbell = 1;
	private TextView emptyViewTv;

	/**
	 * Kept so onStop can release each pending request.
	 */
	private Subscription getDoorBellSubscription;
	private Subscription setDoorBellSubscription;
	private Subscription updateDoorBellSubscription;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_camera_doorbell_set;
	}

	@Override
	protected void initView() {
		//设置toolbar_title
		toolbar_title.setText(getString(R.string.door_bell));

		// The lists start empty so the adapter can be built before any data arrives.
		recyclerViewList = new ArrayList<>();
		mDoorBellList = new ArrayList<>();
		groups = new ArrayList<>();

		//设置adapter
		adapter = new DoorBellListAdapter(recyclerViewList);
		WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(adapter);

		//设置默认emptyView
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecyclerView, false);
		emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
		emptyViewTv.setText(getString(R.string.doorbell_set_empty));
		emptyViewTv.setVisibility(View.VISIBLE);
		// The empty view is attached now but shown only when a load finds nothing, a delete leaves
		// nothing, or the read fails; its text is set for each case.
		adapter.setEmptyView(emptyView);

		//默认不显示emptyView
		adapter.isUseEmpty(false);

		//默认展开列表
		adapter.expandAll();
	}

	@Override
	protected void initData() {
		// Only starts the request; the results come through the bus handlers registered in
		// onCreate.
		getCameraDoorBell();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and removed again in onBackPressed.
		AppManager.getAppManager().addActivity(this);

		//RxBus and Register callback
		registerRxBus();

		// The tip dialog is shown only when DeviceUtil asks for it and the API level is 23 or
		// above.
		if (DeviceUtil.needShowLockScreenTip() && DeviceUtil.getSdkInt() >= 23) {
			//显示息屏拒接提示弹窗
			showLockScreenDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending get, set and update subscriptions; the bus handlers also check
		// isFinishing before touching views.
		unSubscribe(updateDoorBellSubscription);
		unSubscribe(getDoorBellSubscription);
		unSubscribe(setDoorBellSubscription);
	}

	@Override
	public void onBackPressed() {
		AppManager.getAppManager().removeActivity(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void registerRxBus() {
		// Receives the doorbell list as JSON; an empty or null result shows the empty view instead
		// of rows.
		mRxManager.on("event_camera_get_door_bell", new Action1<String>() {
			@Override
			public void call(String result) {
				if (!isFinishing()) {
					hideLoading();
					if (!TextUtils.isEmpty(result)) {
						// Replaces the whole working list with the parsed DoorBell objects.
						mDoorBellList = JSONArray.parseArray(result, DoorBell.class);
						notifyExpandableListView();
					} else {
						emptyViewTv.setText(getString(R.string.doorbell_set_empty));
						adapter.isUseEmpty(true);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		mRxManager.on("event_camera_set_door_bell", new Action1<Integer>() {
			@Override
			public void call(Integer status) {
				// Statuses that isCallbackTypeTimeout flags are ignored here; for any other status
				// loading is hidden, and only 0x01 refreshes the rows and shows a toast.
				if (!isFinishing() && !isCallbackTypeTimeout(status)) {
					hideLoading();
					// Rows are rebuilt from mDoorBellList, which already holds the edit or delete
					// that was sent.
					if (status == 0x01) {
						//设置成功,显示toast
						showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
						//本地设置成功后，需要刷新UI，显示开关按钮是否已打开
						notifyExpandableListView();
					}
				}
			}
		});

		// A long press on a group row carries the device UID; confirming the dialog deletes every
		// entry with that UID.
		mRxManager.on("event_group_long_click", new Action1<String>() {
			@Override
			public void call(String uid) {
				if (!isFinishing() && !TextUtils.isEmpty(uid)) {
					//显示删除dialog
					showDeleteDialog(uid);
				}
			}
		});

		// A tap on a child row opens the edit dialog for that entry.
		mRxManager.on("event_child_click", new Action1<DoorBellItem>() {
			@Override
			public void call(DoorBellItem doorbellItem) {
				if (!isFinishing()) {
					//显示更新dialog
					showUpdateKey(doorbellItem);
				}
			}
		});
	}

	//-------------------  息屏拒接设置提示弹窗  -------------------

	/**
	 * 息屏拒接设置提示弹窗
	 */
	private void showLockScreenDialog() {
		MaterialDialog dialog = new MaterialDialog.Builder(this)// 创建MaterialDialog的构建器
				.customView(R.layout.dialog_lock_screen_display, true)
				.positiveText(R.string.set_right_now)
				.positiveColor(ContextCompat.getColor(this, R.color.red))
				.negativeText(R.string.not_set)
				.negativeColor(ContextCompat.getColor(this, R.color.red))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						//跳转到系统息屏拒接设置界面
						LockScreenUtil.openLockScreenSetting(CameraSetDoorBellActivity.this);
					}
				}).build();// 创建MaterialDialog

		// The image is set and the dialog shown only when the custom view was inflated; otherwise
		// no dialog appears.
		if (dialog.getCustomView() != null) {
			ImageView imageView = (ImageView) dialog.getCustomView().findViewById(R.id.lock_screen_image);
			// A Chinese locale gets the Chinese screenshot, and every other locale gets the
			// English one.
			imageView.setImageResource((DeviceUtil.isChinese(this))
					? R.drawable.lock_screen_cn
					: R.drawable.lock_screen_en);
			dialog.show();
		}
	}

	/**
	 * Rebuilds the adapter rows from mDoorBellList in two passes: the first collects distinct
	 * UIDs, the second makes a group per UID and adds one child per matching entry. Example:
	 * entries [A/k1, B/k2, A/k3] give group A (k1, k3) and group B (k2), so deviceCount is 2. Null
	 * entries are skipped in both passes.
	 */
	private void notifyExpandableListView() {
		// Reset first so repeated calls do not duplicate groups or rows.
		groups.clear();
		recyclerViewList.clear();
		deviceCount = 0;

		if (!ListUtil.isEmpty(mDoorBellList)) {
			Observable.from(mDoorBellList).subscribe(new Action1<DoorBell>() {
				@Override
				public void call(DoorBell doorBell) {
					if (doorBell != null) {
						if (!groups.contains(doorBell.getUID())) {
							groups.add(doorBell.getUID());
						}
					}
				}
			});

			Observable.from(groups).subscribe(new Action1<String>() {
				@Override
				public void call(final String uid) {
					deviceCount++;
					// The group title is the device string followed by the UID.
					final DoorBellGroup group = new DoorBellGroup(getString(R.string.device) + uid, uid);
					Observable.from(mDoorBellList).filter(new Func1<DoorBell, Boolean>() {
						@Override
						public Boolean call(DoorBell doorBell) {
							return doorBell != null && uid.equals(doorBell.getUID());
						}
					}).subscribe(new Action1<DoorBell>() {
						@Override
						public void call(DoorBell doorBell) {
							Logger.d("CameraSetDoorBell----DoorBell = " + doorBell);
							DoorBellItem doorBellItem = new DoorBellItem(doorBell.getType(), doorBell.getKey(), doorBell.getUID(), doorBell.getIsPush());
							group.addSubItem(doorBellItem);
						}
					});
					recyclerViewList.add(group);
				}
			});

		} else {
			// When ListUtil reports the list empty, the screen switches to the empty view.
			emptyViewTv.setText(getString(R.string.doorbell_set_empty));
			adapter.isUseEmpty(true);
		}

		// Runs in both branches so the cleared or rebuilt rows are drawn.
		adapter.notifyDataSetChanged();
	}

	private void getCameraDoorBell() {
		showLoading();
		//发送获取设置的门铃的指令
		getDoorBellSubscription = IpcApi.getInstance().getDoorBell()
				.compose(RxSchedulers.io_main())
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer status) {
						// Only a negative status is handled here, as a failed send; a non-negative
						// status leaves loading on until the list arrives on the bus.
						if (!isFinishing() && status < 0) {
							hideLoading();
							emptyViewTv.setText(getString(R.string.get_doorbell_info_failed));
							adapter.isUseEmpty(true);
							adapter.notifyDataSetChanged();
							showToastWithImg(R.string.get_doorbell_info_failed, R.drawable.ic_toast_failed);
						}
					}
				});
	}

	/**
	 * 发送设置的门铃的指令
	 */
	private void setDoorBell() {
		showLoading();
		//发送设置的门铃的指令
		//转换为json
		String doorBellString;
		// After the last entry is deleted, the JsonParser doorbell string is sent instead of an
		// empty JSON array.
		if (mDoorBellList.size() <= 0) {
			doorBellString = JsonParser.packageDeleteAllDoorBell();
		} else {
			// Otherwise the whole list is serialized with fastjson, not only the changed entry.
			doorBellString = JSON.toJSONString(mDoorBellList);
		}
		Logger.d("CameraSetDoorBell----doorBellString = " + doorBellString);
		setDoorBellSubscription = IpcApi.getInstance().setDoorBell(doorBellString, "null")
				.compose(RxSchedulers.io_main())
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer status) {
						if (!isFinishing()) {
							// A negative status means the command failed to send; otherwise
							// loading stays on until the set-result event or the timeout arrives.
							if (status < 0) {
								hideLoading();
								//发送设置的门铃的指令失败,显示toast
								showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
							} else {
								//发送设置的门铃的指令成功,打开loading超时处理机制
								openLoadingTimeoutHandler(type_doorbell, CameraSetDoorBellActivity.this);
							}
						}
					}
				});
	}

	@OnClick({R.id.toolbar_back})
	public void UIClick(View view) {
		// Only the back arrow is bound; it goes through onBackPressed so the activity is also
		// removed from AppManager.
		switch (view.getId()) {
			case R.id.toolbar_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	private void showDeleteDialog(final String uid) {
		new MaterialDialog.Builder(this).title(R.string.delete_device)
				.content(R.string.is_delete_device)
				.positiveText(R.string.confirm)
				.negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						deleteDevice(uid);
					}
				}).build().show();
	}

	/**
	 * Views of the currently open edit dialog; showUpdateKey reassigns them each time it runs, and
	 * switchOnClickListener uses them.
	 */
	RelativeLayout isPushLayout;
	CheckBox switch_door_bell;
	CheckBox switch_call;

	/**
	 * Opens an edit dialog for one entry, preset from its type and push flag. Confirming builds a
	 * new DoorBellItem from doorbell_call and ispushSwitch and passes it to updateDevice.
	 */
	private void showUpdateKey(final DoorBellItem doorBellItem) {
		MaterialDialog dialog = new MaterialDialog.Builder(this) // 创建MaterialDialog的构建器
				.title(String.format(getString(R.string.doorbell_set_now), doorBellItem.getKey()))
				.customView(R.layout.door_bell_dialog, true)
				.positiveText(R.string.confirm) // 设置positiveButton显示的文本
				.negativeText(R.string.cancel) // 设置negativeButton显示的文本
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if (doorbell_call.equals("call")) {//拨打电话情况下,ispush永远为1.
							updateDevice(new DoorBellItem("call", doorBellItem.getKey(), doorBellItem.getUid(), "1"));
						} else {
							updateDevice(new DoorBellItem("doorbell", doorBellItem.getKey(), doorBellItem.getUid(), ispushSwitch));
						}
					}
				}).build();// 创建MaterialDialog

		if (dialog.getCustomView() != null) {
			isPushLayout = (RelativeLayout) dialog.getCustomView().findViewById(R.id.ispush_layout);
			switch_door_bell = (CheckBox) dialog.getCustomView().findViewById(R.id.switch_door_bell);
			switch_call = (CheckBox) dialog.getCustomView().findViewById(R.id.switch_call);
			switch_door_bell.setOnClickListener(switchOnClickListener);
			switch_call.setOnClickListener(switchOnClickListener);
			// For this one UID the doorbell choice is hidden.
			if (doorBellItem.getUid().equals("40000000")) {
				RxView.visibility(switch_door_bell).call(false);
			}
			SwitchView switch_call_is_push = (SwitchView) dialog.getCustomView().findViewById(R.id.call_ispush_switch);
			switch_call_is_push.setOnStateChangedListener(recorderChangedListener);
			// A "doorbell" entry shows the push row with its saved flag; a "call" entry hides that
			// row and resets ispushSwitch to "0".
			if (doorBellItem.getType().equals("doorbell")) {
				doorbell_call = "doorbell";
				ispushSwitch = doorBellItem.getIsPush();
				RxView.visibility(isPushLayout).call(true);
				switch_door_bell.setChecked(true);
				switch_call.setChecked(false);
				if (ispushSwitch.equals("1")) {
					switch_call_is_push.toggleSwitch(true);
				} else {
					switch_call_is_push.toggleSwitch(false);
				}
			} else if (doorBellItem.getType().equals("call")) {
				doorbell_call = "call";
				ispushSwitch = "0";
				switch_call_is_push.toggleSwitch(false);
				RxView.visibility(isPushLayout).call(false);
				switch_door_bell.setChecked(false);
				switch_call.setChecked(true);
			}
			dialog.show();
		}
	}

	/**
	 * Keeps the two check boxes acting as a radio pair and shows the push row only for "doorbell".
	 */
	private View.OnClickListener switchOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.switch_door_bell:
					doorbell_call = "doorbell";
					RxView.visibility(isPushLayout).call(true);
					switch_door_bell.setChecked(true);
					switch_call.setChecked(false);
					break;
				case R.id.switch_call:
					doorbell_call = "call";
					RxView.visibility(isPushLayout).call(false);
					switch_door_bell.setChecked(false);
					switch_call.setChecked(true);
					break;
			}
		}
	};

	/**
	 * Turns the switch and records "1" for on or "0" for off in ispushSwitch, which the dialog's
	 * positive button reads.
	 */
	private SwitchView.OnStateChangedListener recorderChangedListener = new SwitchView.OnStateChangedListener() {
		@Override
		public void toggleToOn(SwitchView v) {
			v.toggleSwitch(true);
			ispushSwitch = "1";
		}

		@Override
		public void toggleToOff(SwitchView v) {
			v.toggleSwitch(false);
			ispushSwitch = "0";
		}
	};

	/**
	 * Removes every entry with the given UID and sends the shortened list. A copy is iterated so
	 * that mDoorBellList can be changed during the pass. Example: [A/k1, B/k2, A/k3] with uid A
	 * leaves [B/k2]; if nothing remains, setDoorBell sends the delete-all string.
	 */
	private void deleteDevice(final String uid) {
		List<DoorBell> list = new ArrayList<>();
		list.addAll(mDoorBellList);
		Observable.from(list).filter(new Func1<DoorBell, Boolean>() {
			@Override
			public Boolean call(DoorBell doorBell) {
				Logger.d("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
				return uid.equals(doorBell.getUID());
			}
		}).subscribe(new Action1<DoorBell>() {
			@Override
			public void call(DoorBell doorBell) {
				Logger.d("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
				mDoorBellList.remove(doorBell);
			}
		});
		setDoorBell();
	}

	/**
	 * Finds the entry that matches both UID and key, copies the type and push flag onto it, then
	 * sends the list. Observable.from runs filter and then map for each element in turn on the
	 * calling thread, so position, which filter raises once per element, is the index of the
	 * matched entry when map runs. Example: a match at the third entry gives position 2.
	 */
	private void updateDevice(final DoorBellItem doorBellItem) {
		// Starts at -1 so the first increment gives index 0.
		position = -1;
		List<DoorBell> list = new ArrayList<>();
		list.addAll(mDoorBellList);
		updateDoorBellSubscription = Observable.from(list).filter(new Func1<DoorBell, Boolean>() {
			@Override
			public Boolean call(DoorBell doorBell) {
				++position;
				return  doorBell.getUID().equals(doorBellItem.getUid()) && doorBellItem.getKey().equals(doorBell.getKey());
			}
		}).map(new Func1<DoorBell, Integer>() {
			@Override
			public Integer call(DoorBell doorBell) {
				// Writes to mDoorBellList, not the copy; position is valid for both because the
				// copy keeps the same order.
				mDoorBellList.get(position).setType(doorBellItem.getType());
				mDoorBellList.get(position).setIsPush(doorBellItem.getIsPush());
				return 0x01;
			}
		}).subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer integer) {
				// setDoorBell sends the list and opens the timeout once the send succeeds.
				setDoorBell();
				unSubscribe(updateDoorBellSubscription);
			}
		});
	}

	@Override
	public void timeOutHandler(int loadingType) {
		switch (loadingType) {
			case type_doorbell:
				RxBus.getInstance().post("event_camera_set_door_bell", -999);
				break;
			default:
				break;
		}
	}
}
